/*
 * Runs 800 ms after a mismatch, restoring the prompt text and syncing the indicator to whatever
 * was typed since the input was cleared.
 */
package sybenia.nacce.passcode;

final class ConfirmDelayTask implements Runnable {
    final ConfirmState state;

    ConfirmDelayTask(ConfirmState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.controller.titleView.setText(state.hint);
        state.controller.indicator.setProgress(state.input.length());
    }
}
