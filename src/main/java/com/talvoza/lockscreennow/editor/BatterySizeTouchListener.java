/*
 * Resizes the battery from the dialog's dec and inc buttons. onPress loads the saved size, each
 * onAction steps it by 8 within 24 to 72 and applies it, and onRelease saves it, so onPress must
 * come before the other two.
 */
package com.talvoza.lockscreennow.editor;

import android.view.View;

import com.common.MathUtils;
import com.talvoza.lockscreennow.ViewIds;

import sybenia.nacce.battery.BatteryView;

final class BatterySizeTouchListener extends LongPressListener {
	private float batterySize;

	BatterySizeTouchListener(BatteryDialog dialog) {
		this.dialog = dialog;
	}
	final BatteryDialog dialog;

	@Override
	protected final void onPress(View v) {
		batterySize = EditorPrefs.getBatterySize(dialog.getContext());
	}

	@Override
	protected final void onAction(View v) {
		if (v.getId() == ViewIds.inc) {
			// For example, 68 steps up to 76 and is clamped to 72, and 24 steps down to 16 and is
			// clamped back to 24.
			batterySize = MathUtils.clamp(batterySize + 8.0F, 24.0F, 72.0F);
		} else {
			batterySize = MathUtils.clamp(batterySize - 8.0F, 24.0F, 72.0F);
		}
		// Without a battery view the size is only saved; the battery takes it when shown.
		if (dialog.anchor != null) {
			((BatteryView) dialog.anchor).setBatterySize(batterySize);
		}
	}

	@Override
	protected final void onRelease(View v) {
		EditorPrefs.savePref(dialog.getContext(), "battery_size", batterySize);
	}
}
