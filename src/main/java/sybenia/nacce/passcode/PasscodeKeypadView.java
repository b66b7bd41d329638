/*
 * Draws a 3-by-4 keypad by slicing a single bitmap into cells, and maps touches back to keys. The
 * key index is col + 3*row, and a tap emits the character at that index in "123456789l0r". Digits
 * fill the first three rows and the middle of the last, and 'l' and 'r' are the bottom-left and
 * bottom-right keys, each shown only when its bit is set in extraKeys. A tap counts only if the
 * finger goes down and up on the same key without leaving it, and is then passed to the
 * KeyTapListener.
 */
package sybenia.nacce.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class PasscodeKeypadView extends View {
    private float keySize;
    private float keyGap;
    @SuppressWarnings("FieldCanBeLocal")
    private final int extraKeys;
    private Bitmap keypadBitmap;
    private Rect srcRect;
    private RectF dstRect;
    private Paint paint;
    /**
     * Index of the key under the current gesture, or -1 when none is held.
     */
    private int pressedKey = -1;
    private KeyTapListener keyTapListener;

    public PasscodeKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TypedArray styleable = context.obtainStyledAttributes(attrs, StyleableIds.PasscodeKeypadView, 0, 0);
            // Missing sizes default to 0, so the layout must set keySize and keyGap for the view
            // to get any area.
            keySize = styleable.getDimension(StyleableIds.PasscodeKeypadView_keySize, 0);
            //noinspection SuspiciousNameCombination
            keyGap = styleable.getDimension(StyleableIds.PasscodeKeypadView_keyGap, 0);
            extraKeys = styleable.getInteger(StyleableIds.PasscodeKeypadView_extraKeys, 0);
            styleable.recycle();
        } else {
            // Preview values: 72 dp keys, 24 dp gaps and only the left extra key.
            keySize = (int) dpToPx(72);
            keyGap = (int) dpToPx(24);
            extraKeys = 1;
        }

        keypadBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.keypad);
        srcRect = new Rect();
        dstRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private float dpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) Math.ceil(getDrawWidth()), (int) Math.ceil(getDrawHeight()));
    }

    private float getDrawWidth() {
        // Three columns with two gaps; 72 px keys and 24 px gaps give 264 px.
        return keySize*3 + keyGap*2;
    }

    private float getDrawHeight() {
        // Four rows with three gaps; the same values give 360 px.
        return keySize*4 + keyGap*3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (width<=0 || height<=0) {
            return;
        }

        // Cell size of the bitmap, which is split into three square columns.
        int cellSize = keypadBitmap.getWidth()/3;
        float x = (width - getDrawWidth())*0.5f;
        // The grid is centred, matching the origin keyAt computes for touches.
        float y = (height - getDrawHeight())*0.5f;

        // first three row
        for (int row=0; row < 3; row += 1) {
            for (int col=0; col < 3; col += 1) {
                drawKey(row, col, canvas, x, y, keySize+keyGap, cellSize);
            }
        }

        // last row
        drawKey(3 /*row*/, 1 /*col*/, canvas, x, y, keySize+keyGap, cellSize);
        if (hasLeftExtraKey()) {
            drawKey(3 /*row*/, 0 /*col*/, canvas, x, y, keySize+keyGap, cellSize);
        }
        if (hasRightExtraKey()) {
            drawKey(3 /*row*/, 2 /*col*/, canvas, x, y, keySize+keyGap, cellSize);
        }
    }

    private void drawKey(int row, int col, Canvas canvas, float startX, float startY, float space, int cellSize) {
        // Example: with a 300 px wide bitmap, cellSize is 100 and key (3, 1) reads x 100..200, y
        // 300..400.
        srcRect.set(cellSize*col, cellSize*row, cellSize*(col+1), cellSize*(row+1));
        // Each cell is scaled to keySize whatever the bitmap's resolution.
        dstRect.set(col*space + startX, row*space + startY, col*space + startX + keySize, row*space + startY + keySize);

        canvas.drawBitmap(keypadBitmap, srcRect, dstRect, paint);
    }

    private boolean hasLeftExtraKey() {
        return (extraKeys&1) != 0;
    }

    private boolean hasRightExtraKey() {
        return (extraKeys&2) != 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyAt(event);
                if (pressedKey == -1) {
                    // Returning false for a touch outside any key lets the gesture go elsewhere,
                    // and this view then receives no MOVE or UP for it.
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedKey >= 0 && pressedKey != keyAt(event)) {
                    // Sliding off the key cancels the press; moving back onto it does not restore
                    // it.
                    pressedKey = -1;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pressedKey >= 0 && pressedKey == keyAt(event) && keyTapListener != null) {
                    // 'l' and 'r' come from indexes 9 and 11, which keyAt returns only when the
                    // matching extra key is enabled.
                    keyTapListener.onKeyTap("123456789l0r".charAt(pressedKey));
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressedKey = -1;
                break;
        }
        return true;
    }

    /**
     * Returns col + 3*row, or -1 for gaps, points outside the grid, and disabled extra keys.
     */
    private int keyAt(MotionEvent event) {
        float x = (getWidth() - getDrawWidth())*0.5f;
        float y = (getHeight() - getDrawHeight())*0.5f;
        float pX = event.getX();
        float pY = event.getY();
        if (pX < x || pX >= x + getDrawWidth()) {
            return -1;
        }
        // Position is measured in key-plus-gap steps, and a fractional part above
        // keySize/(keySize+keyGap) falls in a gap. With 72 px keys and 24 px gaps the limit is
        // 0.75, so an offset of 80 px (0.83) is a gap and 100 px (1.04) is column 1.
        float positionX = (pX - x)/(keySize+keyGap);
        if (positionX - ((int) positionX) > keySize/(keySize+keyGap)) {
            return -1;
        }
        if (pY < y || pY >= y + getDrawHeight()) {
            return -1;
        }
        float positionY = (pY - y)/ (keySize+keyGap);
        if (positionY - ((int) positionY) > keySize/(keySize+keyGap)) {
            return -1;
        }

        // Rows 0 to 2 need no such check, since all nine of their keys always exist.
        if ((int) positionY==3) {
            if ((int) positionX==0 && !hasLeftExtraKey()) {
                return -1;
            }
            if ((int) positionX==2 && !hasRightExtraKey()) {
                return -1;
            }
        }
        // Example: column 1 in row 3 gives 1 + 9 = 10, which maps to '0'.
        return (int) positionX + 3*((int) positionY);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops tap reporting.
     */
    public void setOnKeyTapListener(KeyTapListener listener) {
        keyTapListener = listener;
    }
}
