/*
 * Plays a sound URI at half volume on a single reused MediaPlayer. stop marks the player for
 * release: it is freed at once if idle, or by the completion callback after the current sound
 * ends.
 */
package sybenia.nacce.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public final class SoundPlayer implements MediaPlayer.OnCompletionListener {
	private Context context;
	private MediaPlayer player;
	private boolean stopRequested = false;

	public SoundPlayer(Context context) {
		this.context = context;
		this.player = new MediaPlayer();
	}

	public final void play(Uri uri) {
		if (uri != null) {
			// After release the player field is null, so a later play throws a
			// NullPointerException here, which the empty catch swallows, and nothing plays.
			try {
				// reset puts the player back into the idle state so it can take a new data source
				// after an earlier play.
				player.reset();
				player.setDataSource(context, uri);
				player.setVolume(0.5f, 0.5f);
				player.setOnCompletionListener(this);
				player.prepare();
				player.start();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		if (stopRequested) {
			releasePlayer();
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public final void stop() {
		stopRequested = true;
		if (player != null && !player.isPlaying()) {
			releasePlayer();
		}
	}
}
