package net.margaritov.preference.colorpicker;

/**
 * Stand-in for an outside colour picker library's listener, not served under this name: gets the
 * colour the user confirmed.
 */
public interface d {
    void a(int color);
}
