/*
 * Keeps a time view and a date view current by pairing two periodic updaters, each setting its
 * text and then rescheduling itself. Setting changes stop one updater, change it, then redraw it.
 */
package sybenia.nacce.utils;

import android.widget.TextView;

public final class ClockDisplay {
	protected TimeTextUpdater timeUpdater;
	protected DateTextUpdater dateUpdater;

	public ClockDisplay(TextView timeTextView, boolean twentyFourHour,
			TextView dateTextView, String dateStyle) {
		this.timeUpdater = new TimeTextUpdater(timeTextView, twentyFourHour);
		this.dateUpdater = new DateTextUpdater(dateTextView, dateStyle);
	}

	public final void start() {
		// Stopping first removes any pending callbacks, so calling start again never leaves two
		// schedules running.
		stop();
		timeUpdater.update();
		dateUpdater.update();
	}

	public final void stop() {
		timeUpdater.stop();
		dateUpdater.stop();
	}

	public final void setTwentyFourHour(boolean use) {
		timeUpdater.stop();
		timeUpdater.twentyFourHour = use;
		timeUpdater.update();
	}

	public final void setDateStyle(String style) {
		dateUpdater.stop();
		dateUpdater.style = style;
		dateUpdater.update();
	}
}
