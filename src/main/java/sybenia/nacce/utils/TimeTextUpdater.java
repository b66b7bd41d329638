/*
 * Shows the current time as an hour and zero-padded minutes, in 24-hour form or 12-hour form
 * without an AM/PM marker. The periodic base class redraws it every minute.
 */
package sybenia.nacce.utils;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public final class TimeTextUpdater extends PeriodicTextUpdater {
	boolean twentyFourHour;

	public TimeTextUpdater(TextView textView, boolean twentyFourHour) {
		super(textView);
		this.twentyFourHour = twentyFourHour;
	}

	@Override
	protected final String formatText() {
		Calendar calendar = Calendar.getInstance();
		int hour;
		if (twentyFourHour) {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		} else {
			hour = calendar.get(Calendar.HOUR);
			// Calendar.HOUR runs from 0 to 11, so midnight and noon read as 12, for example 12:05
			// rather than 0:05.
			if (hour == 0)
				hour = 12;
		}
		return String.format(Locale.US, "%d:%02d", hour,
				calendar.get(Calendar.MINUTE));
	}

	@Override
	protected final long getInterval() {
		// This is 60,000 ms; the base class aligns each redraw to the start of the next minute.
		return 1000 * 60;
	}
}
