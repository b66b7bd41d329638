/*
 * Resizes the time or date text from four shared buttons. onPress picks the target view from the
 * button id and loads its saved size, onAction changes the size, and onRelease saves it under
 * time_size or date_size.
 */
package com.talvoza.lockscreennow.editor;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talvoza.lockscreennow.ViewIds;

final class TextSizeTouchListener extends LongPressListener {
	private float textSize;
	/**
	 * Null until the first onPress, so onAction needs a press before it.
	 */
	private TextView sizeView;

	TextSizeTouchListener(DateTimeDialog dateTimeDialog) {
		this.owner = dateTimeDialog;
	}

	final DateTimeDialog owner;

	@Override
	protected final void onPress(View v) {
		int id = v.getId();
		if (id == ViewIds.time_dec || id == ViewIds.time_inc) {
			sizeView = (TextView) owner.activity.findViewById(ViewIds.time);
			textSize = EditorPrefs.getTimeSize(owner.activity);
		} else if (id == ViewIds.date_dec || id == ViewIds.date_inc) {
			sizeView = (TextView) owner.activity.findViewById(ViewIds.date);
			textSize = EditorPrefs.getDateSize(owner.activity);
		}
	}

	@Override
	protected final void onAction(View v) {
		int id = v.getId();
		if (id == ViewIds.time_inc || id == ViewIds.date_inc) {
			// Each action adds 1 sp with no upper limit, for example 40 becomes 41.
			textSize = textSize + 1;
			sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} else if (id == ViewIds.time_dec || id == ViewIds.date_dec) {
			// Decreases go through EditorPrefs.decreaseSize rather than a plain subtraction.
			textSize = EditorPrefs.decreaseSize(textSize);
			sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	@Override
	protected final void onRelease(View v) {
		int id = v.getId();
		if (id == ViewIds.time_inc || id == ViewIds.time_dec) {
			EditorPrefs.savePref(owner.activity, "time_size", textSize);
		} else if (id == ViewIds.date_inc || id == ViewIds.date_dec) {
			EditorPrefs.savePref(owner.activity, "date_size", textSize);
		}
	}
}
