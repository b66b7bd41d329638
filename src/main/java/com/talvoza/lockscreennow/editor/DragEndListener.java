/*
 * Callback that receives the view whose drag has just finished.
 */
package com.talvoza.lockscreennow.editor;

import android.view.View;

interface DragEndListener {

	void onDragEnd(View v);
}
