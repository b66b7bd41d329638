/*
 * Runs 400 ms after a new passcode is typed. It switches the controller to confirming that exact
 * input with the re-enter and wrong hints.
 */
package sybenia.nacce.passcode;

final class NewPasscodeDelayTask implements Runnable {
    final NewPasscodeState state;

    NewPasscodeDelayTask(NewPasscodeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.controller.state = new ConfirmState(state.controller, state.input.toString(), state.listener, state.reenterHint, state.wrongHint);
    }
}
