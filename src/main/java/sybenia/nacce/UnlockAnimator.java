package sybenia.nacce;

/**
 * Animates the lock screen out when it unlocks.
 */
public interface UnlockAnimator {
    /**
     * Runs onEnd once the animation has finished, never after cancel().
     */
    void start(Runnable onEnd);

    /**
     * Stops the animation and puts the lock screen back as it was.
     */
    void cancel();
}
