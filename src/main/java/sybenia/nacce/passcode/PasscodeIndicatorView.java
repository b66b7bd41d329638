/*
 * Draws a centred row of circles, one per passcode digit, filling the first progress circles fully
 * and the rest faintly. Its size depends only on the item count, size and gap, so changing the
 * length triggers a relayout while changing progress only redraws. Item size and gap come from
 * styled attributes, defaulting to 12 dp.
 */
package sybenia.nacce.passcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PasscodeIndicatorView extends View {
    private float itemSize;
    private float itemGap;
    private Paint paint;
    private int progress;

    private int passcodeLength = 4;

    public PasscodeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TypedArray styleable = context.obtainStyledAttributes(attrs, StyleableIds.PasscodeIndicatorView, 0, 0);
            itemSize = styleable.getDimension(StyleableIds.PasscodeIndicatorView_itemSize, -1);
            // getDimension returns the -1 default when the attribute is absent, so a negative
            // value selects the 12 dp default truncated to whole pixels.
            if (itemSize<0) {
                itemSize = (int) defaultSize();
            }
            itemGap = styleable.getDimension(StyleableIds.PasscodeIndicatorView_itemGap, -1);
            if (itemGap<0) {
                itemGap = (int) defaultSize();
            }
            styleable.recycle();
        } else {
            itemSize = (int) defaultSize();
            itemGap = (int) defaultSize();
            // Layout previews show two filled circles.
            progress = 2;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    private float defaultSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always asks for exactly the row's size.
        setMeasuredDimension((int) Math.ceil(getDrawWidth()), (int) Math.ceil(getDrawHeight()));
    }

    private float getDrawWidth() {
        // Example: 4 items of 12 px with 12 px gaps give 4*12 + 3*12 = 84 px.
        return passcodeLength * itemSize + (passcodeLength-1) * itemGap;
    }

    private float getDrawHeight() {
        return itemSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (width<=0 || height<=0) {
            return;
        }

        // The row is centred horizontally; firstX is the first circle's centre.
        float centerY = height*0.5f;
        // With width 100 and draw width 84, the row starts 8 px in and the first centre is at 8 +
        // 6 = 14 px.
        float firstX = (width-getDrawWidth())*0.5f + itemSize*0.5f;
        float space = itemSize+itemGap;
        // The radius is half the item size, so neighbouring circles are separated by exactly the
        // gap.
        float size = itemSize*0.5f;

        paint.setAlpha(255);
        for (int i = 0; i < progress; i += 1) {
            canvas.drawCircle(firstX + i * space, centerY, size, paint);
        }

        // Alpha 64 out of 255 draws the remaining slots at about a quarter opacity.
        paint.setAlpha(64);
        for (int i = progress; i < passcodeLength; i += 1) {
            canvas.drawCircle(firstX + i * space, centerY, size, paint);
        }
    }

    public void setProgress(int value) {
        if (progress!=value) {
            progress = value;
            // invalidate is enough because the measured size does not depend on progress.
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setPasscodeLength(int length) {
        if (passcodeLength!=length) {
            passcodeLength = length;
            requestLayout();
        }
    }

    public int getPasscodeLength() {
        return passcodeLength;
    }
}
