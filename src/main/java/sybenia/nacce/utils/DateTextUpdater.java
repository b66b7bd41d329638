/*
 * Formats today's date for a TextView in one of three styles, from full weekday and month names to
 * both abbreviated. The periodic base class redraws it once a day. A static helper builds sample
 * strings of the styles that actually look different in the current locale, for a settings list.
 */
package sybenia.nacce.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public final class DateTextUpdater extends PeriodicTextUpdater {
	/**
	 * Index 0 shows full names, 1 shortens the weekday, 2 also shortens the month; none show the
	 * year.
	 */
	private static final int[] FORMAT_FLAGS = {
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_NO_YEAR,
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY,
			DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY
					| DateUtils.FORMAT_ABBREV_MONTH };

	/**
	 * Any value other than "1" or "2", null included, falls back to the full style at index 0.
	 */
	String style;

	public DateTextUpdater(TextView textView, String style) {
		super(textView);
		this.style = style;
	}

	@Override
	protected final String formatText() {
		long time = System.currentTimeMillis();
		String dateString;
		if ("1".equals(style)) {
			dateString = DateUtils.formatDateTime(textView.getContext(), time,
					FORMAT_FLAGS[1]);
		} else if ("2".equals(style)) {
			dateString = DateUtils.formatDateTime(textView.getContext(), time,
					FORMAT_FLAGS[2]);
		} else {
			dateString = DateUtils.formatDateTime(textView.getContext(), time,
					FORMAT_FLAGS[0]);
		}
		return dateString;
	}

	@Override
	protected final long getInterval() {
		// This is 86,400,000 ms. The base class aligns to multiples of it counted from the epoch,
		// so redraws fall on UTC day boundaries.
		return 1000 * 60 * 60 * 24;
	}

	/**
	 * The result is always a prefix of the three styles, so entry i matches style "i". Styles that
	 * would look the same are left off: if weekday abbreviations equal the full names, only style
	 * 0 is returned. If only month names match, styles 0 and 1 are returned.
	 */
	public static String[] getDateFormats(Context context) {
		String[] formats;
		DateFormatSymbols dfs = DateFormatSymbols.getInstance();
		boolean monthsAreShort = arraysEqual(dfs.getMonths(),
				dfs.getShortMonths());
		boolean weekdaysAreShort = arraysEqual(dfs.getWeekdays(),
				dfs.getShortWeekdays());
		long time = System.currentTimeMillis();

		if (weekdaysAreShort) {
			formats = new String[] { DateUtils.formatDateTime(context, time,
					FORMAT_FLAGS[0]) };
		} else {
			if (monthsAreShort && !weekdaysAreShort) {
				formats = new String[] {
						DateUtils.formatDateTime(context, time, FORMAT_FLAGS[0]),
						DateUtils.formatDateTime(context, time, FORMAT_FLAGS[1]) };
			} else {
				formats = new String[] {
						DateUtils.formatDateTime(context, time, FORMAT_FLAGS[0]),
						DateUtils.formatDateTime(context, time, FORMAT_FLAGS[1]),
						DateUtils.formatDateTime(context, time, FORMAT_FLAGS[2]) };
			}
		}

		return formats;
	}

	/**
	 * Compares each element over s1's length only, so s2 must be at least as long as s1.
	 */
	private static boolean arraysEqual(String[] s1, String[] s2) {
		for (int i = 0; i < s1.length; i++) {
			if (!s1[i].equals(s2[i]))
				return false;
		}
		return true;
	}
}
