/*
 * Adds a time cooldown to the countdown: after each reset, the next ad slot also waits
 * refreshSeconds.
 */
package sybenia.nacce.free;

final class RefreshingAdState extends CountdownAdState {
    final LockerAdManager refreshingManager;
    private final int refreshSeconds;
    /**
     * Zero means no cooldown applies before the first reset.
     */
    private long cooldownEnd = 0;

    RefreshingAdState(LockerAdManager adManager, int initialCount, int resetValue, int refreshSeconds) {
        super(adManager, initialCount, resetValue);
        refreshingManager = adManager;
        this.refreshSeconds = refreshSeconds;
    }

    @Override
    protected final boolean isReady() {
        return super.isReady() && System.currentTimeMillis() >= cooldownEnd;
    }

    @Override
    public final void restartCountdown() {
        super.restartCountdown();
        // With the default refresh of 300 this is now plus 300,000 ms; the int product stays exact
        // up to 2,147,483 seconds.
        cooldownEnd = System.currentTimeMillis() + refreshSeconds * 1000;
    }
}
