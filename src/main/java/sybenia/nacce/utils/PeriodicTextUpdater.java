/*
 * Base for text views that are redrawn on a fixed period. Subclasses supply the text and the
 * period. update sets the text and posts a task that calls update again, which loops until stop
 * removes the pending task.
 */
package sybenia.nacce.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

public abstract class PeriodicTextUpdater {
	protected abstract long getInterval();

	protected abstract String formatText();

	private Handler handler;
	private Runnable updateTask;
	TextView textView;

	public PeriodicTextUpdater(TextView textView) {
		this.textView = textView;
		this.handler = new Handler();
		this.updateTask = new PeriodicUpdateTask(this);
	}

	protected final void update() {
		textView.setText(formatText());
		long now = System.currentTimeMillis();
		// Example: with a 60,000 ms interval and now at 45,000 ms into the minute, the next run is
		// posted 15,000 ms ahead on the uptime clock.
		long interval = getInterval();
		// schedule the next update at the start of the next interval
		handler.postAtTime(updateTask,
				interval - now % interval + SystemClock.uptimeMillis());
	}

	protected final void stop() {
		handler.removeCallbacks(updateTask);
	}
}
