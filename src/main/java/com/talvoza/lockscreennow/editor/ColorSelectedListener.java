/*
 * Applies a chosen color to the owning SliderTextDialog's slider text and stores it under
 * slider_color.
 */
package com.talvoza.lockscreennow.editor;

import net.margaritov.preference.colorpicker.d;

final class ColorSelectedListener implements d {

	final SliderTextDialog owner;
	
	ColorSelectedListener(SliderTextDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void a(int color) {
		owner.sliderText.setTextColor(color);
		EditorPrefs.savePref(owner.activity, "slider_color", color);
	}
}
