/*
 * A preference row with its own layout holding rate, share and feedback views. A tap runs the
 * matching app helper and a long press shows a toast naming the action. The listeners are attached
 * each time the row's view is bound.
 */
package sybenia.nacce.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.app.AppUtils;
import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.Strings;
import com.talvoza.lockscreennow.ViewIds;

public class ConnectPreference extends Preference implements
		View.OnClickListener, View.OnLongClickListener {
	public ConnectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(LayoutIds.connect);
		// The row is not selectable, so it ignores taps on itself; only its three child views
		// respond.
		setSelectable(false);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// If the layout lacks any of these ids, findViewById returns null and bindListeners
		// throws, so the bound layout must contain all three.
		bindListeners(view.findViewById(ViewIds.rate));
		bindListeners(view.findViewById(ViewIds.share));
		bindListeners(view.findViewById(ViewIds.feedback));
	}

	private void bindListeners(View view) {
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Context context = getContext();
		int id = view.getId();
		if (id == ViewIds.rate) {
			AppUtils.rateApp(context);
		} else if (id == ViewIds.share) {
			AppUtils.shareApp(context, context.getString(Strings.share_message));
		} else if (id == ViewIds.feedback) {
			AppUtils.sendFeedback(context);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		Context context = getContext();
		int id = view.getId();
		if (id == ViewIds.rate) {
			AppUtils.showToast("rate the app", context);
		} else if (id == ViewIds.share) {
			AppUtils.showToast("share the app", context);
		} else if (id == ViewIds.feedback) {
			AppUtils.showToast("send feedback", context);
		}
		// Returning true consumes the long press, so onClick does not also fire for it.
		return true;
	}
}
