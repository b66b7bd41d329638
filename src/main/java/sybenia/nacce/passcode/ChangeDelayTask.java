/*
 * Runs 400 ms after the current passcode is confirmed during a change. It replaces the
 * controller's state with a NewPasscodeState built from the stored length and hints.
 */
package sybenia.nacce.passcode;

final class ChangeDelayTask implements Runnable {
    final ChangePasscodeState state;

    ChangeDelayTask(ChangePasscodeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.controller.state = new NewPasscodeState(state.controller, state.length, state.listener, state.newHint, state.reenterHint, state.changeWrongHint);
    }
}
