package sybenia.nacce.passcode;

import qlocker.common.passcode.PasscodeListener;

/**
 * The listener is cast back, so it must be the PasscodeListener given to the constructor.
 */
final class ChangeDelayTask implements Runnable {
    final ChangePasscodeState state;

    ChangeDelayTask(ChangePasscodeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.changeController.state = new NewPasscodeState(state.changeController, state.length, (PasscodeListener) state.listener, state.newHint, state.reenterHint, state.changeWrongHint);
    }
}
