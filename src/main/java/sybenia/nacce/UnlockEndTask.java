/*
 * Passed to UnlockAnimator.start; when the animation ends, it removes the overlay and stops the
 * service.
 */
package sybenia.nacce;

final class UnlockEndTask implements Runnable {
    final LockerOverlayService service;

    UnlockEndTask(LockerOverlayService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.removeOverlay();
    }
}
