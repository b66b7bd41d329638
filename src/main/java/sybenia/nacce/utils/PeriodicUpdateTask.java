/*
 * The callback posted by a PeriodicTextUpdater; each run redraws that updater and schedules its
 * next run.
 */
package sybenia.nacce.utils;

final class PeriodicUpdateTask implements Runnable {
	final PeriodicTextUpdater updater;

	PeriodicUpdateTask(PeriodicTextUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {
		updater.update();
	}
}
