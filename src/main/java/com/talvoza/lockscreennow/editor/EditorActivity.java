/*
 * Runs the editor screen: it builds the time, date, message and optional battery views from saved
 * preferences and makes each one draggable, with drag-end listeners that save positions. The
 * settings button opens a menu whose items go through showDialogForItem to numbered dialogs
 * created in onCreateDialog, which edit and save the views' look. onResume and onPause start and
 * stop the clock, and a visible battery, together with the activity. setupClock and initBattery
 * are public and static and take only a layout.
 */
package com.talvoza.lockscreennow.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.common.DensityUtils;
import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.MenuIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.ViewIds;

import sybenia.nacce.WindowHelper;
import sybenia.nacce.battery.BatteryHolder;
import sybenia.nacce.battery.BatteryView;
import sybenia.nacce.bg.BackgroundActivity;
import sybenia.nacce.bg.PhotoView;
import sybenia.nacce.utils.ClockDisplay;

public class EditorActivity extends Activity implements View.OnClickListener {
	ClockDisplay clock;
	/**
	 * Null until the battery is first shown; BatteryDialog creates it later and afterwards hides
	 * it with GONE rather than removing it.
	 */
	BatteryHolder batteryHolder;
	int dragDistance = 0;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		WindowHelper.applyStatusBarVisibility(this);
		setContentView(LayoutIds.editor);

		final RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.root);
		clock = setupClock(layout);

		// The tap listener gets the dialog id that onCreateDialog maps to DateTimeDialog, and the
		// drag end saves dt_x and dt_y.
		layout.findViewById(ViewIds.dt).setOnTouchListener(
				new ViewDragListener(this, new GestureDetector(this,
						new TapGestureListener(this, 601241)),
						new DateTimeDragListener(this)));

		layout.findViewById(ViewIds.slider).setOnTouchListener(
				new ViewDragListener(this, new GestureDetector(this,
						new TapGestureListener(this,
								601242)), new DragEndSaver(this)));

		// Null when the battery is hidden in preferences, so no touch wiring is added here;
		// BatteryDialog adds the same wiring when it creates the view.
		batteryHolder = initBattery(layout);
		if (batteryHolder != null) {
			batteryHolder.view.setOnTouchListener(new ViewDragListener(this,
					new GestureDetector(this, new TapGestureListener(this,
							60323)), new BatteryDragListener(this)));
		}

		final View settings = layout.findViewById(ViewIds.settings);
		settings.setOnClickListener(this);

		BackgroundActivity.loadSavedBackground((PhotoView) layout
				.findViewById(ViewIds.background));
		final SharedPreferences prefs = SettingsActivity.getPrefs(this);
		// The help dialog appears on every start until its OK button stores edit_help_shown.
		if (!prefs.getBoolean("edit_help_shown", false)) {
			showDialog(60128);
		}
	}

	/**
	 * Styles and places the time, date and message views from preferences and returns a
	 * ClockDisplay over the time and date views. For each view, a saved x becomes the left margin,
	 * otherwise the view is centered horizontally. A saved y becomes the top margin; failing that,
	 * a vertical-center flag centers the view; failing that, a default applies. With no keys
	 * saved, the block sits at a top margin of 80 converted by DensityUtils, and the message is
	 * bottom-aligned with a bottom margin of 80 converted the same way.
	 */
	public static ClockDisplay setupClock(View layout) {
		Context context = layout.getContext();
		final TextView timeView = (TextView) layout.findViewById(ViewIds.time);
		final SharedPreferences prefs = SettingsActivity.getPrefs(context);
		timeView.setTextColor(prefs.getInt("time_color", Color.WHITE));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				EditorPrefs.getTimeSize(context));

		TextView dateView = (TextView) layout.findViewById(ViewIds.date);
		dateView.setTextColor(prefs.getInt("date_color", Color.WHITE));
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				EditorPrefs.getDateSize(context));

		View dt = layout.findViewById(ViewIds.dt);
		resetRightMargin(dt);
		LayoutParams lp = (LayoutParams) dt.getLayoutParams();
		if (prefs.contains("dt_x")) {
			lp.leftMargin = prefs.getInt("dt_x", 0);
		} else {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}
		if (prefs.contains("dt_y")) {
			lp.topMargin = prefs.getInt("dt_y", 0);
		} else if (prefs.contains("dt_v")) {
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		} else {
			lp.topMargin = (int) DensityUtils.toPixels(80, dt.getContext());
		}

		final TextView slider = (TextView) layout.findViewById(ViewIds.slider);
		slider.setText(EditorPrefs.getSliderMessage(context));
		slider.setTextColor(prefs.getInt("slider_color", Color.WHITE));
		slider.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				EditorPrefs.getSliderSize(context));

		resetRightMargin(slider);
		lp = (LayoutParams) slider.getLayoutParams();
		if (prefs.contains("msg_x")) {
			lp.leftMargin = prefs.getInt("msg_x", 0);
		} else {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}
		if (prefs.contains("msg_y")) {
			lp.topMargin = prefs.getInt("msg_y", 0);
		} else if (prefs.contains("msg_v")) {
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lp.bottomMargin = (int) DensityUtils.toPixels(80, slider.getContext());
		}

		return new ClockDisplay(timeView,
				EditorPrefs.isTimeFormat(context), dateView,
				EditorPrefs.getDateFormat(context));
	}

	/**
	 * Sets the right margin to Integer.MIN_VALUE on the view's own layout params and reapplies
	 * them before its position rules are set.
	 */
	private static void resetRightMargin(View v) {
		LayoutParams lp = (LayoutParams) v.getLayoutParams();
		lp.rightMargin = Integer.MIN_VALUE;
		v.setLayoutParams(lp);
	}

	/**
	 * Returns null when the battery is hidden in preferences, leaving the view to be created later
	 * by BatteryDialog.
	 */
	public static BatteryHolder initBattery(RelativeLayout layout) {
		final boolean shown = EditorPrefs.isBatteryShown(layout.getContext());
		return shown ? addBatteryView(layout) : null;
	}

	/**
	 * Adds a new battery view at child index 1, so it draws above the first child and below later
	 * ones, then positions and sizes it from preferences. battery_x defaults to 0, and without
	 * battery_y the view is aligned to the parent's bottom.
	 */
	static BatteryHolder addBatteryView(RelativeLayout layout) {
		final BatteryView batteryView = new BatteryView(layout.getContext());
		final int padding = (int) DensityUtils.toPixels(8, layout.getContext());
		batteryView.setPadding(padding, padding, padding, padding);
		layout.addView(batteryView, 1);
		final LayoutParams lp = (LayoutParams) batteryView.getLayoutParams();
		final SharedPreferences prefs = SettingsActivity
				.getPrefs(batteryView.getContext());
		lp.leftMargin = prefs.getInt("battery_x", 0);
		if (prefs.contains("battery_y")) {
			lp.topMargin = prefs.getInt("battery_y", 0);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		batteryView.setBatterySize(EditorPrefs.getBatterySize(batteryView
				.getContext()));
		return new BatteryHolder(batteryView);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.settings) {
			// Newer systems get a popup anchored at the button; older ones fall back to the
			// options menu, which onCreateOptionsMenu fills only on those versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				PopupMenu popup = new PopupMenu(this, v);
				this.getMenuInflater()
						.inflate(MenuIds.editor, popup.getMenu());
				popup.setOnMenuItemClickListener(new MenuItemListener(this));
				popup.show();
			} else {
				openOptionsMenu();
			}
		}
	}

	void showDialogForItem(MenuItem item) {
		final int id = item.getItemId();
		if (id == ViewIds.dt) {
			showDialog(601241);
		} else if (id == ViewIds.slider) {
			showDialog(601242);
		} else if (id == ViewIds.battery) {
			showDialog(60323);
		} else if (id == ViewIds.help) {
			showDialog(60128);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.onCreateOptionsMenu(menu);
			getMenuInflater().inflate(MenuIds.editor, menu);
			return true;
		}
		// On newer systems the items live in the popup, so the options menu stays as the base
		// class builds it.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Always returns true, even for ids that showDialogForItem ignores.
		showDialogForItem(item);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 60128:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, LayoutIds.edit_help,
					null);
			TextView msg = (TextView) view.findViewById(ViewIds.msg);
			msg.setText(Html
					.fromHtml("<b><font color='red'>Drag to move</font></b> date, time, message, battery"
							+ "<br/><b><font color='red'>Tap item to show</font></b> settings panel"
							+ "<br/><b><font color='red'>Drag to move</font></b> settings panel"));
			builder.setView(view);
			builder.setPositiveButton("OK, got it",
					new HelpDismissListener(this));
			dialog = builder.create();
			break;
		case 601241:
			dialog = new DateTimeDialog(this,
					findViewById(ViewIds.dt));
			break;
		case 60323:
			// The battery view is null here if the battery has not been shown yet; BatteryDialog
			// then sets its anchor itself.
			dialog = new BatteryDialog(this, getBatteryView());
			break;
		case 601242:
			dialog = new SliderTextDialog(this, findViewById(ViewIds.slider));
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		clock.start();
		// A battery hidden with GONE was already stopped by BatteryDialog, so only a visible one
		// is started or stopped here.
		if (isBatteryVisible()) {
			batteryHolder.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		clock.stop();
		if (isBatteryVisible()) {
			batteryHolder.stop();
		}
	}

	private boolean isBatteryVisible() {
		return batteryHolder != null && batteryHolder.view.getVisibility() == View.VISIBLE;
	}

	public final BatteryView getBatteryView() {
		return batteryHolder != null ? batteryHolder.view : null;
	}
}
