/*
 * Turns key labels into points on a laid-out PasscodeKeypadView, taken as a 3-by-4 grid of square
 * keys centred in the view, and sends a down and an up at each key centre.
 */
package com.talvoza.lockscreennow;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.util.ReflectionHelpers;

import sybenia.nacce.passcode.PasscodeKeypadView;

/** Taps keys of a laid-out keypad view at their centres: digits, 'l' and 'r'. */
final class Keypad {
    static void tap(PasscodeKeypadView keypad, String keys) {
        float size = ReflectionHelpers.<Float>getField(keypad, "keySize");
        float gap = ReflectionHelpers.<Float>getField(keypad, "keyGap");
        // With width 480, size 100 and gap 20 the grid is 340 wide, so left = 70.
        float left = (keypad.getWidth() - (size * 3 + gap * 2)) / 2;
        float top = (keypad.getHeight() - (size * 4 + gap * 3)) / 2;
        for (char key : keys.toCharArray()) {
            // Row-major index: '0' is 10, so column 1, row 3; a character not listed gives -1, a
            // point left of the grid.
            int index = "123456789l0r".indexOf(key);
            float x = left + (index % 3) * (size + gap) + size / 2;
            float y = top + (index / 3) * (size + gap) + size / 2;
            touch(keypad, x, y);
        }
    }

    /** Puts a finger down and lifts it at one point of the view. */
    static void touch(PasscodeKeypadView keypad, float x, float y) {
        long now = SystemClock.uptimeMillis();
        keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keypad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
