/*
 * Draws one bitmap scaled to fill the view and panned along one axis, and can return the visible
 * part as a new bitmap. The ImageTransform is built lazily on the first draw with a non-zero size
 * and dropped by setBitmap, so its scale, overflow and centered start always match the current
 * image and view. PanTouchListener writes drag steps into the transform and invalidates; onDraw
 * folds them into the offset.
 */
package sybenia.nacce.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.MathUtils;

public class PhotoView extends View {

    Bitmap bitmap;
    ImageTransform transform;
    private Paint paint;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.bitmap != null) {
            int width = this.getWidth();
            int height = this.getHeight();

            // ImageTransform divides by the view's size, so nothing is built or drawn until the
            // view has one.
            if (width != 0 && height != 0) {
                if (this.transform == null) {
                    this.transform = new ImageTransform(this);
                }

                this.transform.matrix.reset();
                this.transform.matrix.postScale(this.transform.scale,
                        this.transform.scale);

                // Apply the drag step once while keeping the image covering the view.
                this.transform.offset = MathUtils.clamp(this.transform.offset
                        + this.transform.dragDelta, -this.transform.overflow, 0f);
                // Clearing the delta keeps a step from being added twice; with overflow 1480, an
                // offset of -740 plus a drag of +900 gives 160, clamped to 0, so the image's left
                // edge stays at the view's left edge.
                this.transform.dragDelta = 0f;

                if (this.transform.horizontal) {
                    this.transform.matrix.postTranslate(this.transform.offset, 0f);
                } else {
                    this.transform.matrix.postTranslate(0f, this.transform.offset);
                }

                canvas.drawBitmap(this.bitmap, this.transform.matrix,
                        this.paint);
            }
        }
    }

    /**
     * Selects the image to show, resetting the transform manipulations.
     *
     * @param b Bitmap of the source image
     */
    public void setBitmap(Bitmap b) {
        this.bitmap = b;
        // Force re-creation of transform in onDraw
        this.transform = null;
        this.invalidate();
    }

    /**
     * Maps the visible window back to bitmap pixels: on the cropped axis its length is the view's
     * size divided by the scale and its start is -offset / scale, capped so the crop stays inside
     * the bitmap. A 2560x1920 bitmap in a 1080x1920 view at offset -740 gives x 740, width 1080,
     * full height.
     */
    public Bitmap getBitmap() {
        Bitmap b = this.bitmap;

        if (b != null) {
            if (this.transform != null) {
                if (this.transform.horizontal) {
                    // Height is fixed. Only crop horizontally.
                    int bh = b.getHeight();
                    int viewHeight = this.getHeight();
                    int viewWidth = this.getWidth();
                    int bw = Math.min(Math.round(1f * viewWidth * bh
                            / viewHeight), b.getWidth());

                    int x = Math.min(Math
                            .round(-this.transform.offset / this.transform.scale), b
                            .getWidth()
                            - bw);
                    b = Bitmap.createBitmap(b, x, 0, bw, bh);
                } else {
                    int bw = b.getWidth();
                    int viewHeight = this.getHeight();
                    int viewWidth = this.getWidth();
                    int bh = Math.min(Math.round(1f * viewHeight * bw
                            / viewWidth), b.getHeight());

                    int y = Math.min(Math
                            .round(-this.transform.offset / this.transform.scale), b
                            .getHeight()
                            - bh);
                    b = Bitmap.createBitmap(b, 0, y, bw, bh);
                }
            } else {
                // Not drawn yet, so there is no crop to apply.
                b = null;
            }
        }
        return b;
    }

}
