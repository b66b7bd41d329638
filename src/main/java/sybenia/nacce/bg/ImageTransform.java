/*
 * Holds the scale and pan state for drawing a bitmap so it fills a PhotoView; it is built from the
 * view's size and its bitmap, which must be non-null and sized.
 */
package sybenia.nacce.bg;

import android.graphics.Matrix;

final class ImageTransform {

	final PhotoView view;
	Matrix matrix;
	final float scale;
	final float overflow;
	final boolean horizontal;
	float dragDelta;
	float offset;

	ImageTransform(PhotoView view) {
		this.view = view;
		this.dragDelta = 0f;
		this.matrix = new Matrix();

		final float viewWidth = view.getWidth();
		final float viewHeight = view.getHeight();
		final float imgWidth = view.bitmap.getWidth();
		final float imgHeight = view.bitmap.getHeight();

		final float rs = 1f * imgWidth / imgHeight;
		final float rd = 1f * viewWidth / viewHeight;

		if (rs > rd) {
			// source image is wider than dest view. roll horizontally
			this.horizontal = true;
		} else {
			this.horizontal = false;
		}

		// The image is scaled so one side fits the view exactly and the other overflows on the pan
		// axis. For a 1080x1920 view and a 2560x1920 image: horizontal, scale 1, overflow 1480,
		// start offset -740, which centers it.
		if (this.horizontal) {
			this.scale = viewHeight / imgHeight;
			this.overflow = this.scale * imgWidth - viewWidth;
		} else {
			this.scale = viewWidth / imgWidth;
			this.overflow = this.scale * imgHeight - viewHeight;
		}

		this.offset = -this.overflow * 0.5f;
	}
}
