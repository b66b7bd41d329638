/*
 * Connects the keypad to the current passcode state and the indicator. Key taps edit the state's
 * input buffer and the indicator progress. Once the input reaches the indicator's length, the
 * state either submits or reports a mismatch. The states replace the controller's state field
 * themselves, through delayed tasks, to move between the new, confirm and change steps.
 */
package sybenia.nacce.passcode;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

public final class PasscodeController implements KeyTapListener {
    TextView titleView;
    PasscodeIndicatorView indicator;
    public PasscodeState state;

    public PasscodeController(View container) {
        titleView = (TextView) container.findViewById(ViewIds.title);
        indicator = (PasscodeIndicatorView) container.findViewById(ViewIds.indicator);
        ((PasscodeKeypadView) container.findViewById(ViewIds.keypad)).setOnKeyTapListener(this);
    }

    @Override
    public final void onKeyTap(char code) {
        // state is read without a null check, so startNewPasscode or startConfirm must run first.
        // A full buffer ignores all keys, including 'r', until a state clears or replaces it.
        if (state.getInput().length()>= indicator.getPasscodeLength()) {
            return;
        }
        // 'r' removes the last digit, 'l' changes no input
        if (code != 'l') {
            if (code == 'r') {
                if (state.getInput().length() > 0) {
                    state.getInput().setLength(state.getInput().length() - 1);
                    indicator.setProgress(state.getInput().length());
                }
            } else {
                state.getInput().append(code);
                indicator.setProgress(state.getInput().length());
            }
        }
        // Every tap that passes the guard, digit or not, calls onCancel.
        state.listener.onCancel();

        // Example with length 4 and input "123": tapping '5' makes "1235" with progress 4, and the
        // state decides between submit and mismatch.
        if (state.getInput().length() == indicator.getPasscodeLength()) {
            if (state.matches()) {
                state.submit();
            } else {
                state.notifyMismatch();
            }
        }
    }

    public final void startNewPasscode(int length, PasscodeCallback listener, String... strings) {
        state = new NewPasscodeState(this, length, listener, strings);
    }

    public final void startConfirm(String passcode, PasscodeCallback listener, String... strings) {
        state = new ConfirmState(this, passcode, listener, strings);
    }

    public static void playKeySound(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.playSoundEffect(AudioManager.FX_KEY_CLICK, -1.0f);
    }
}
