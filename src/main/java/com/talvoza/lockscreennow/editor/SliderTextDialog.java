/*
 * Anchored dialog for editing the activity's slider text view: its message, color, centering and
 * size. The constructor looks the view up in the activity. createContentView wires the message
 * field to onEditorAction, the color and centering buttons to onClick, and both size buttons to
 * one TextSizeAdjuster. Each change updates the live view and is saved to the shared settings at
 * once.
 */
package com.talvoza.lockscreennow.editor;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.SettingsActivity;
import com.talvoza.lockscreennow.Strings;
import com.talvoza.lockscreennow.ViewIds;
import net.margaritov.preference.colorpicker.b;

public final class SliderTextDialog extends AnchoredDialog implements View.OnClickListener, TextView.OnEditorActionListener {
	
	EditorActivity activity;
	TextView sliderText;

	public SliderTextDialog(EditorActivity activity, View anchor) {
		super(activity, anchor);
		this.activity = activity;
		// The activity's layout must already contain ViewIds.slider, or sliderText is null.
		sliderText = (TextView) activity.findViewById(ViewIds.slider);
		
		// Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
		// appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected final View createContentView() {
		View content = View.inflate(activity, LayoutIds.edit_slider, null);
		EditText edit = (EditText) content.findViewById(ViewIds.slider);
		// The hint shows the same default text that getSliderMessage uses for an empty message.
		if (SettingsActivity.isGestureEnabled(activity)) {
			edit.setHint(Strings.default_slider_message_gesture);
        } else {
            edit.setHint(Strings.default_slider_message_slide);
        }
		edit.setText(EditorPrefs.getStoredSliderMessage(activity));
		edit.setOnEditorActionListener(this);
		content.findViewById(ViewIds.msg_color).setOnClickListener(this);
		content.findViewById(ViewIds.msg_center_h).setOnClickListener(this);
		content.findViewById(ViewIds.msg_center_v).setOnClickListener(this);
		// One adjuster serves both buttons and tells them apart by view id.
		TextSizeAdjuster listener = new TextSizeAdjuster(this);
		content.findViewById(ViewIds.msg_dec).setOnTouchListener(listener);
		content.findViewById(ViewIds.msg_inc).setOnTouchListener(listener);
		return content;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action saves. The text is stored as typed, but the view shows
		// getSliderMessage, so saving an empty field displays the default message.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			EditorPrefs.savePref(activity, "slider_message", v.getText().toString());
			sliderText.setText(EditorPrefs.getSliderMessage(activity));
		}
		// Returning false leaves the Done action to the default handling.
		return false;
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.msg_color) {
			b dialog = new b(activity, sliderText.getCurrentTextColor(), activity.getString(Strings.slider_color));
			// ColorSelectedListener updates sliderText and saves slider_color.
			dialog.d = new ColorSelectedListener(this);
			dialog.show();
		} else if (id == ViewIds.msg_center_h) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sliderText.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			sliderText.setLayoutParams(params);
			
			SharedPreferences.Editor editor = SettingsActivity.getPrefs(activity).edit();
			editor.putBoolean("msg_h", true);
			// Setting msg_h and dropping msg_x is the inverse of DragEndSaver, which stores msg_x
			// and removes msg_h.
			editor.remove("msg_x");
			editor.commit();
		} else if (id == ViewIds.msg_center_v) {
			// centerVertically also drops bottom alignment; the saved keys mirror the horizontal
			// case with msg_v and msg_y.
			EditorPrefs.centerVertically(sliderText);
			
			SharedPreferences.Editor editor = SettingsActivity.getPrefs(activity).edit();
			editor.putBoolean("msg_v", true);
			editor.remove("msg_y");
			editor.commit();
		}
	}
}
