/*
 * Builds the battery panel of the editor: a checkbox that shows or hides the battery, buttons that
 * resize it, and a button that resets its position. Toggling the checkbox saves show_battery and
 * starts or stops the battery holder. The first time the battery is needed, it creates the view
 * through EditorActivity.addBatteryView; after that it only changes the view's visibility. The
 * anchor field is the battery view that the size and reset actions work on, so it is set here once
 * a view is created.
 */
package com.talvoza.lockscreennow.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.ViewIds;

import sybenia.nacce.battery.BatteryView;

public final class BatteryDialog extends AnchoredDialog implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public BatteryDialog(Context context, View anchor) {
		super(context, anchor);
	}

	@Override
	protected final View createContentView() {
		final View dialog = View.inflate(getContext(),
				LayoutIds.edit_battery, null);
		final CheckBox checkbox = (CheckBox) dialog.findViewById(ViewIds.show_battery);
		final boolean shown = EditorPrefs.isBatteryShown(getContext());
		checkbox.setChecked(shown);
		checkbox.setOnCheckedChangeListener(this);
		// The main row is highlighted only while the battery is shown, and onCheckedChanged keeps
		// this in step with the checkbox.
		AnchoredDialog.setHighlighted(dialog.findViewById(ViewIds.main), shown);

		// One listener serves both buttons and tells them apart by view id.
		final View.OnTouchListener sizeListener = new BatterySizeTouchListener(this);
		dialog.findViewById(ViewIds.dec).setOnTouchListener(sizeListener);
		dialog.findViewById(ViewIds.inc).setOnTouchListener(sizeListener);

		dialog.findViewById(ViewIds.reset_position).setOnClickListener(this);

		return dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (buttonView.getId() == ViewIds.show_battery) {
			// The owner activity must be an EditorActivity, since its battery holder is read and
			// replaced here.
			final EditorActivity activity = (EditorActivity) getOwnerActivity();
			EditorPrefs.savePref(activity, "show_battery", isChecked);
			AnchoredDialog.setHighlighted(findViewById(ViewIds.main), isChecked);
			boolean create = false;
			if (isChecked) {
				if (activity.batteryHolder == null) {
					create = true;
					activity.batteryHolder = EditorActivity.addBatteryView((RelativeLayout) activity.findViewById(ViewIds.root));
					// This gives the new view the same drag wiring, with the same dialog id, that
					// onCreate gives a battery shown at start.
					activity.batteryHolder.view
							.setOnTouchListener(new ViewDragListener(activity,
									new GestureDetector(activity, new TapGestureListener(activity,
											60323)),
									new BatteryDragListener(activity)));
				} else {
					activity.batteryHolder.view.setVisibility(View.VISIBLE);
				}
				activity.batteryHolder.start();
				if (create) {
					// The dialog may have been built while no battery view existed, leaving anchor
					// null; pointing it at the new view lets resizing and reset reach it.
					anchor = activity.getBatteryView();
				}
			} else {
				// Reached only after an earlier check or with the battery shown at start, so
				// batteryHolder is set by then.
				activity.batteryHolder.view.setVisibility(View.GONE);
				activity.batteryHolder.stop();
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ViewIds.reset_position) {
			// Without these keys, addBatteryView falls back to x 0 and bottom alignment. The live
			// view, if there is one, gets the same layout below.
			final SharedPreferences.Editor e = SettingsActivity.getPrefs(getContext()).edit();
			e.remove("battery_x");
			e.remove("battery_y");
			e.commit();
			if (anchor == null) {
				return;
			}
			final BatteryView b = (BatteryView) anchor;
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();
			lp.leftMargin = 0;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			b.setLayoutParams(lp);
		}

	}

}
