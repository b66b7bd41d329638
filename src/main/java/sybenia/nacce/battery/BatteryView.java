/*
 * Draws in fixed proportions of size: the battery icon in a size-by-size square at the top-left
 * padding, the bolt in the same square when charging, then white text. Until setBatterySize runs,
 * size is 0 and the view measures as padding only.
 */
package sybenia.nacce.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.common.DensityUtils;
import com.talvoza.lockscreennow.DrawableIds;

/**
 * The battery icon, a bolt over it while charging, and the level in percent beside it.
 */
public class BatteryView extends View {
    private final Drawable battery;
    private final Drawable bolt;
    private final Paint paint;
    private int size;
    private int level;
    private boolean charging;

    public BatteryView(Context context) {
        super(context);
        battery = context.getDrawable(DrawableIds.battery);
        bolt = context.getDrawable(DrawableIds.bolt);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * Size of the icon in dp; the text is half as tall.
     */
    public void setBatterySize(float size) {
        // Stores pixels, e.g. 20 dp at density 2.0 gives 40 px with 20 px text; requestLayout is
        // needed because the measured size depends on it.
        this.size = (int) DensityUtils.toPixels(size, getContext());
        paint.setTextSize(this.size * 0.5f);
        requestLayout();
        invalidate();
    }

    public void setBatteryLevel(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is 2.5 sizes to fit icon and text, ignoring the measure specs: 40 px gives 100
        // wide by 40 tall, plus padding.
        setMeasuredDimension(getPaddingLeft() + size * 5 / 2 + getPaddingRight(),
                getPaddingTop() + size + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        battery.setBounds(left, top, left + size, top + size);
        battery.draw(canvas);
        if (charging) {
            bolt.setBounds(left, top, left + size, top + size);
            bolt.draw(canvas);
        }
        // The text starts 0.2 sizes right of the icon, with its baseline at 70% of the icon's
        // height: 48 and 28 px for a size of 40.
        canvas.drawText(level + "%", left + size * 1.2f, top + size * 0.7f, paint);
    }
}
