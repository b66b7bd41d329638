/*
 * A Runnable that asks the locker service to start its overlay when its handler runs it. stop
 * cancels that pending post and releases the shared static wake lock.
 */
package sybenia.nacce.utils;

import android.os.Handler;
import android.os.PowerManager;

import sybenia.nacce.LockerService;

public final class LockerTimer implements Runnable {
	public LockerService service;
	public Handler handler;
	/**
	 * The wake lock is static, so all instances share it; null means it is not held, which is all
	 * isWakeLockHeld checks.
	 */
	public static PowerManager.WakeLock wakeLock;

	public LockerTimer(LockerService service) {
		this.service = service;
		this.handler = new Handler();
	}

	public final void stop() {
		handler.removeCallbacks(this);
		releaseWakeLock();
	}

	@Override
	public final void run() {
		service.startOverlayService();
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public static boolean isWakeLockHeld() {
		return wakeLock != null;
	}
}
