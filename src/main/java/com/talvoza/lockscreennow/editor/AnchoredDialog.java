/*
 * Base dialog shown next to an anchor view: it opens without a title or dim and closes on an
 * outside touch, and the subclass's createContentView supplies its content. It listens to its own
 * show and dismiss events. It highlights the anchor while open and, once shown, places the window
 * above or below the anchor. Dragging the content then moves the window up or down through
 * DialogDragListener.
 */
package com.talvoza.lockscreennow.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvoza.lockscreennow.DrawableIds;

import sybenia.nacce.utils.UiPreferences;

public abstract class AnchoredDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	
	/**
	 * May be null; then nothing is highlighted and the window keeps its default position.
	 */
	View anchor;
	
	public AnchoredDialog(Context context, View anchor) {
		super(context);
		
		// Must run before any content is set, which happens later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		
		setOnShowListener(this);
		setOnDismissListener(this);
		
		this.anchor = anchor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View contentView = createContentView();
		contentView.setOnTouchListener(new DialogDragListener(this));
		setContentView(contentView);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	protected abstract View createContentView();
	
	@Override
	public void onShow(DialogInterface dialog) {
		setHighlighted(anchor, true);
		
		if (anchor != null) {
			// place the dialog below the anchor, or above it when there is more room there
			getWindow().setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Compares the room below the anchor with the room above it inside its parent, and a
			// tie goes below. Example: a parent 1000 tall with anchor top 300 and bottom 400 has
			// 600 below versus 300 above, so lp.y becomes 400. The other branch subtracts the
			// decor view height so the window's bottom edge meets the anchor's top.
			if (((View) anchor.getParent()).getHeight() - anchor.getBottom() >= anchor.getTop()) {
				lp.y = anchor.getBottom();
			} else {
				lp.y = anchor.getTop() - getWindow().getDecorView().getHeight();
			}
			if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT || (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT && !UiPreferences.getBoolean(getContext(), "show_status_bar", true))) {
				int top = lp.y;
				Resources res = getContext().getResources();
				int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
				// On these API levels y is reduced by the system status_bar_height dimension, or
				// by 0 when that resource is missing; a 50 px status bar turns y 400 into 350.
				int statusBarHeight = statusBarHeightId > 0 ? res.getDimensionPixelSize(statusBarHeightId) : 0;
				lp.y = -statusBarHeight + top;
			}
			getWindow().setAttributes(lp);
		}
	}

	public static void setHighlighted(View view, boolean highlighted) {
		if (view != null) {
			if (highlighted) {
				view.setBackgroundResource(DrawableIds.highlight);
			} else {
				// Color 0 is fully transparent, so this removes the highlight background.
				view.setBackgroundColor(0);
			}
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		setHighlighted(anchor, false);
	}
}
