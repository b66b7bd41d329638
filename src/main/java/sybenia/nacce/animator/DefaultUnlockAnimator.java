/*
 * An UnlockAnimator that builds one 300 ms property animation on the locker's root view, chosen by
 * name, and listens for its end itself. cancel restores every property the three animations touch,
 * whichever one ran.
 */
package sybenia.nacce.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import sybenia.nacce.LockerBase;
import sybenia.nacce.UnlockAnimator;

/**
 * Moves the lock screen out the way the locker's animation name says: "slide" to the right,
 * "zoom" growing as it fades, and "fade" (or any other name) fading out.
 */
public final class DefaultUnlockAnimator extends AnimatorListenerAdapter implements UnlockAnimator {
    private final LockerBase locker;
    private Animator animator;
    private Runnable onEnd;

    public DefaultUnlockAnimator(LockerBase locker) {
        this.locker = locker;
    }

    @Override
    public final void start(Runnable onEnd) {
        this.onEnd = onEnd;
        View view = locker.mLockScreenView;
        String name = locker.getUnlockAnimationName();
        if ("slide".equals(name)) {
            // Translates by the view's current width, e.g. 0 to 1080 px on a 1080-px-wide screen,
            // so the view ends fully off the right edge.
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, view.getWidth());
        } else if ("zoom".equals(name)) {
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        } else {
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        }
        animator.setDuration(300);
        // The animator reports to this object, whose onAnimationEnd forwards to onEnd.
        animator.addListener(this);
        animator.start();
    }

    @Override
    public final void cancel() {
        // Cleared first: cancelling also reports an end, which must not finish the unlock.
        onEnd = null;
        // cancel() must follow start(); before start, animator is null.
        animator.cancel();
        View view = locker.mLockScreenView;
        view.setTranslationX(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        // All four properties are reset regardless of which animation ran, which restores the view
        // fully.
        view.setAlpha(1f);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
