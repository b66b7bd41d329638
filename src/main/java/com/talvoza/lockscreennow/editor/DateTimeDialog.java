/*
 * Builds the date and time panel: buttons that center the time and date block or hand its time or
 * date view to a color listener, buttons that resize either text, a 24-hour checkbox and a date
 * format spinner. Each change is applied to the live views or the activity's clock and saved to
 * preferences under keys that setupClock reads when the editor is built again.
 */
package com.talvoza.lockscreennow.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.Strings;
import com.talvoza.lockscreennow.ViewIds;
import sybenia.nacce.utils.DateTextUpdater;
import net.margaritov.preference.colorpicker.b;

public final class DateTimeDialog extends AnchoredDialog implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * The editor that owns this dialog; the size and color listeners reach its views and
	 * preferences through this field.
	 */
	EditorActivity activity;

	public DateTimeDialog(EditorActivity context, View anchor) {
		super(context, anchor);
		this.activity = context;
	}

	@Override
	protected final View createContentView() {
		final View dialog = View.inflate(activity,
				LayoutIds.edit_date_time, null);

		dialog.findViewById(ViewIds.dt_center_h).setOnClickListener(this);
		dialog.findViewById(ViewIds.dt_center_v).setOnClickListener(this);
		dialog.findViewById(ViewIds.time_color).setOnClickListener(this);
		dialog.findViewById(ViewIds.date_color).setOnClickListener(this);

		final View.OnTouchListener sizeListener = new TextSizeTouchListener(this);
		dialog.findViewById(ViewIds.time_dec).setOnTouchListener(sizeListener);
		dialog.findViewById(ViewIds.time_inc).setOnTouchListener(sizeListener);
		dialog.findViewById(ViewIds.date_dec).setOnTouchListener(sizeListener);
		dialog.findViewById(ViewIds.date_inc).setOnTouchListener(sizeListener);

		final CheckBox checkbox = (CheckBox) dialog
				.findViewById(ViewIds.time_format);
		checkbox.setChecked(EditorPrefs.isTimeFormat(activity));
		checkbox.setOnCheckedChangeListener(this);

		final Spinner spinner = (Spinner) dialog
				.findViewById(ViewIds.date_format);
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
				android.R.layout.simple_spinner_item,
				DateTextUpdater.getDateFormats(activity));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The saved format is a position index stored as a decimal string by onItemSelected; an
		// index beyond the adapter's entries leaves the spinner's default selection.
		int i = Integer.parseInt(EditorPrefs.getDateFormat(activity));
		if (i < adapter.getCount()) {
			spinner.setSelection(i);
		}
		spinner.setOnItemSelectedListener(this);

		return dialog;
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		if (id == ViewIds.dt_center_h) {
			View dt = activity.findViewById(ViewIds.dt);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dt.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			dt.setLayoutParams(lp);
			SharedPreferences.Editor e = SettingsActivity.getPrefs(activity).edit();
			e.putBoolean("dt_h", true);
			// setupClock centers horizontally only when dt_x is absent, so removing it keeps the
			// centering after the editor is rebuilt.
			e.remove("dt_x");
			e.commit();
		} else if (id == ViewIds.dt_center_v) {
			EditorPrefs.centerVertically(activity
					.findViewById(ViewIds.dt));
			SharedPreferences.Editor e = SettingsActivity.getPrefs(activity).edit();
			e.putBoolean("dt_v", true);
			// setupClock checks dt_y before dt_v, so dt_y must be removed for the vertical
			// centering to be used on the next load.
			e.remove("dt_y");
			e.commit();
		} else if (id == ViewIds.time_color) {
			final TextView t = (TextView) activity.findViewById(ViewIds.time);
			final b timeBuilder = new b(
					activity, t.getCurrentTextColor(),
					activity.getString(Strings.time_color));
			// The listener set on d recolors this time view and saves time_color; the date branch
			// below does the same with date_color.
			timeBuilder.d = new TimeColorListener(
					this, t);
			timeBuilder.show();
		} else if (id == ViewIds.date_color) {
			final TextView t = (TextView) activity.findViewById(ViewIds.date);
			final b dateBuilder = new b(
					activity, t.getCurrentTextColor(),
					activity.getString(Strings.date_color));
			dateBuilder.d = new DateColorListener(
					this, t);
			dateBuilder.show();
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (buttonView.getId() == ViewIds.time_format) {
			// The clock is switched at once so the preview matches the saved time_format.
			activity.clock.setTwentyFourHour(isChecked);
			EditorPrefs.savePref(activity, "time_format", isChecked);
		}
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (parent.getId() == ViewIds.date_format) {
			// The position is stored as text, for example position 2 becomes "2", and both
			// setDateStyle and the date_format2 key take that form.
			String s = position + "";
			activity.clock.setDateStyle(s);
			EditorPrefs.savePref(activity, "date_format2", s);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
