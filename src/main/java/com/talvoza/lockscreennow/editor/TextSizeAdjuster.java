/*
 * Changes the slider text size in 1 sp steps while msg_inc or msg_dec is held, starting from the
 * saved size and saving the result on release. Example: from a saved 20, a short press on increase
 * shows 21 and stores 21.
 */
package com.talvoza.lockscreennow.editor;

import android.util.TypedValue;
import android.view.View;

import com.talvoza.lockscreennow.ViewIds;

final class TextSizeAdjuster extends LongPressListener {
	
	final SliderTextDialog owner;
	
	TextSizeAdjuster(SliderTextDialog owner) {
		this.owner = owner;
	}

	private float textSize;

	@Override
	protected final void onPress(View v) {
		textSize = EditorPrefs.getSliderSize(owner.activity);
	}

	@Override
	protected final void onAction(View v) {
		int id = v.getId();
		if (id == ViewIds.msg_inc) {
			textSize++;
			owner.sliderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} else if (id == ViewIds.msg_dec) {
			// decreaseSize keeps the size above 0.
			textSize = EditorPrefs.decreaseSize(textSize);
			owner.sliderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	@Override
	protected final void onRelease(View v) {
		EditorPrefs.savePref(owner.activity, "slider_size", textSize);
	}
}
