/*
 * Builds the gesture unlock panel. The constructor inflates a gesture overlay, puts it in draw
 * mode with this object as its callback, and stacks it over the draggable view. A correct gesture
 * unlocks the locker. A wrong one plays the error sound and, when a password is stored, lazily
 * adds a hidden recovery passcode view and an icon that switches between the gesture and passcode
 * views. Several methods walk up from the overlay with getParent(), so they depend on the view
 * nesting that the constructor chose from whether a password existed.
 */
package com.talvoza.lockscreennow;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.util.ViewInflater;
import com.talvoza.lockscreennow.gesture.Callback;
import com.talvoza.lockscreennow.gesture.GestureController;
import sybenia.nacce.passcode.PasscodeCallback;
import sybenia.nacce.passcode.PasscodeController;
import sybenia.nacce.passcode.PasscodeMode;

final class GestureLockPanel extends LockPanelBase implements View.OnClickListener, Callback, PasscodeCallback
{
    /**
     * toggleIcon and passcodeView stay null until the first wrong gesture with a password stored.
     * onClick is registered only on toggleIcon at that moment, so it never runs before both fields
     * are set.
     */
    private ImageView toggleIcon;
    private GestureOverlayView gestureOverlay;
    private View passcodeView;
    
    GestureLockPanel(Locker locker, RelativeLayout container, View dragableView)
    {
        super(locker);
        gestureOverlay = (GestureOverlayView) ViewInflater.inflate(LayoutIds.gesture_overlay, locker.mContext);
        // A settings flag decides whether the drawn stroke stays visible on screen.
        boolean visible = SettingsActivity.isShowGesture(locker.mContext);
        gestureOverlay.setGestureVisible(visible);
        new GestureController(gestureOverlay).startDrawMode(this);

        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With no password, the overlay's parent is the container. With a password, the overlay
        // sits one level deeper inside a frame. setPanelVisible and onGestureWrong repeat this
        // same check to pick the right ancestor, so all three checks must agree.
        if (SettingsActivity.getPassword(locker.mContext) == null)
        {
            container.addView(dragableView, parentParams);
            container.addView(gestureOverlay, parentParams);
        }
        else
        {
            // Wrapped in a frame so a recovery passcode view can later be added beside it
            FrameLayout panel = new FrameLayout(locker.mContext);
            panel.addView(dragableView, parentParams);
            panel.addView(gestureOverlay, parentParams);
            container.addView(panel, parentParams);
        }
    }
    
    @Override
    final void setPanelVisible(boolean visible)
    {
        // Both branches reach the container: with no password it is the overlay's parent, and with
        // a password it is the parent of the frame. Hiding therefore removes the whole panel,
        // including any added passcode view.
        ViewInflater.setVisible(SettingsActivity.getPassword(locker.mContext) == null ? (View) gestureOverlay.getParent() : (View) gestureOverlay.getParent().getParent(), visible);
    }

    @Override
    public final void onGestureDone(Gesture gesture, int mode)
    {
        locker.unlock();
    }

    @Override
    public final void onGestureWrong(int mode)
    {
        if (locker.mPlayer != null)
        {
            locker.mPlayer.play(SettingsSoundActivity.getErrorSoundUri(locker.mContext));
        }
        
        // Lazily add the hidden recovery passcode view and the icon toggling to it
        if (passcodeView == null && SettingsActivity.getPassword(locker.mContext) != null)
        {
            // The overlay's grandparent is the container passed to the constructor. The cast
            // matches that constructor's RelativeLayout parameter.
            RelativeLayout root = (RelativeLayout) gestureOverlay.getParent().getParent();
            View.inflate(locker.mContext, LayoutIds.passcode, root);
            // View.inflate with a root attaches the layout and returns the root, not the new view,
            // so the new view is fetched as the last child.
            passcodeView = root.getChildAt(root.getChildCount() - 1);
            passcodeView.setVisibility(View.GONE);
            // The controller checks input against the stored password. A match calls
            // onPasscodeEntered, which unlocks; a wrong entry calls onMismatch.
            new PasscodeController(passcodeView.findViewById(ViewIds.root)).startConfirm(SettingsActivity.getPassword(locker.mContext), this, "Enter recovery password", "Wrong password");
            toggleIcon = PasswordActivity.addKeypadIcon(root, DrawableIds.password);
            toggleIcon.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v)
    {
        // Switching hides or shows the frame holding the draggable view and the overlay as one
        // unit. The icon then shows the mode a tap would switch to, and it is updated only when
        // the keypad icon setting is on.
        if (passcodeView.getVisibility() == View.VISIBLE)
        {
            ((View) gestureOverlay.getParent()).setVisibility(View.VISIBLE);
            passcodeView.setVisibility(View.GONE);
            if (SettingsActivity.isKeypadIconEnabled(locker.mContext))
            {
                toggleIcon.setImageResource(DrawableIds.password);
            }
        }
        else
        {
            ((View) gestureOverlay.getParent()).setVisibility(View.GONE);
            passcodeView.setVisibility(View.VISIBLE);
            if (SettingsActivity.isKeypadIconEnabled(locker.mContext))
            {
                toggleIcon.setImageResource(DrawableIds.gesture);
            }
        }
    }

    @Override
    public final void onCancel()
    {
        // Cancelling gives key feedback only; it does not leave the passcode view.
        if (SettingsSoundActivity.isSoundEnabled(locker.mContext))
        {
            PasscodeController.playKeySound(locker.mContext);
        }
    }

    @Override
    public final void onPasscodeEntered(String passcode, PasscodeMode mode)
    {
        locker.unlock();
    }
    
    @Override
    public final void onMismatch(PasscodeMode mode)
    {
        // A mismatch only plays the error sound when a player exists. Nothing counts attempts, and
        // the passcode view stays open.
        if (locker.mPlayer != null)
        {
            locker.mPlayer.play(SettingsSoundActivity.getErrorSoundUri(locker.mContext));
        }
    }
}
