/*
 * Base for lock screens. LockerOverlayService builds a subclass by reflection through a public
 * constructor taking the inflated ViewGroup, forwards screen and unlock events to the hooks, and
 * asks it for an UnlockAnimator. Subclasses must keep that one-argument constructor.
 */
package sybenia.nacce;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A lock screen over the view that LockerOverlayService shows; the service calls these hooks.
 */
public abstract class LockerBase {
    public final Context mContext;
    public final ViewGroup mLockScreenView;

    public LockerBase(ViewGroup lockScreenView) {
        mLockScreenView = lockScreenView;
        // The context comes from the view, so it is the overlay service that inflated it.
        mContext = lockScreenView.getContext();
    }

    protected void onScreenOn() {
    }

    protected void onScreenOff() {
    }

    /**
     * Called once the lock screen has been removed.
     */
    public void recycle() {
    }

    public abstract UnlockAnimator getUnlockAnimator();

    public abstract String getUnlockAnimationName();

    public void onUnlockAnimationStart() {
    }

    public void onUnlockAnimationCancel() {
    }
}
