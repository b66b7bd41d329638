/*
 * Adds nothing to BatteryMonitor; it only gives the pairing of monitor and view its own type.
 */
package sybenia.nacce.battery;

/**
 * The battery view of a lock screen or the editor, with the monitor that keeps it current.
 */
public final class BatteryHolder extends BatteryMonitor {
    public BatteryHolder(BatteryView view) {
        super(view);
    }
}
