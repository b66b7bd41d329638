/*
 * Test helper that records every MediaPlayer Robolectric creates and tells whether one of them is
 * playing a given URI. The constructor installs global Robolectric hooks, so it must run before
 * the code under test creates players. Media info gives each source a 1000 ms length with no
 * preparation delay.
 */
package com.talvoza.lockscreennow;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Watches the app's media players; every sound lasts a second. */
final class Sounds {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    Sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    boolean playing(Uri uri) {
        for (ShadowMediaPlayer player : players) {
            // Only players in the STARTED state count, and the URI is turned into a DataSource so
            // it compares equal to the one the player was given.
            if (player.getState() == ShadowMediaPlayer.State.STARTED
                    && DataSource.toDataSource(uri.toString()).equals(player.getDataSource())) {
                return true;
            }
        }
        return false;
    }
}
