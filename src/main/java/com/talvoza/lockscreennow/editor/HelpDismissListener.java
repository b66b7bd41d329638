/*
 * Stores edit_help_shown as true when the help dialog's button is pressed, so onCreate stops
 * showing help on its own.
 */
package com.talvoza.lockscreennow.editor;

import android.content.DialogInterface;

final class HelpDismissListener implements DialogInterface.OnClickListener {
	HelpDismissListener(EditorActivity activity) {
		this.activity = activity;
	}

	final EditorActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditorPrefs.savePref(activity, "edit_help_shown", true);
	}
}
