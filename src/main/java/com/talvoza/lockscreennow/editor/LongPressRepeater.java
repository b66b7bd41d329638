package com.talvoza.lockscreennow.editor;

final class LongPressRepeater implements Runnable {

	final LongPressListener owner;

	LongPressRepeater(LongPressListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// repeat the action while the view stays pressed
		owner.onAction(owner.pressedView);
		// Schedules the next repeat 150 ms later. The flag tells the release handler not to fire
		// the action again.
		owner.handler.postDelayed(owner.repeatRunnable, 150);
		owner.longPressed = true;
	}
}
