package sybenia.nacce.passcode;

/**
 * The listener is cast back, so it must be the PasscodeCallback given to the constructor.
 */
final class ChangeDelayTask implements Runnable {
    final ChangePasscodeState state;

    ChangeDelayTask(ChangePasscodeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.changeController.state = new NewPasscodeState(state.changeController, state.length, (PasscodeCallback) state.listener, state.newHint, state.reenterHint, state.changeWrongHint);
    }
}
