/*
 * Turns touch events on a PhotoView into pans along the axis the image overflows, and feeds the
 * same events to a gesture detector for taps. Drag steps go into the transform's dragDelta and are
 * applied by the next draw, so this listener never clamps or moves the matrix itself.
 */
package sybenia.nacce.bg;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PanTouchListener implements View.OnTouchListener {

	final PhotoView view;
	private final GestureDetector gestureDetector;
	private float lastPosition;

	PanTouchListener(PhotoView view,
			GestureDetector.SimpleOnGestureListener toggleControlsListener) {
		this.view = view;

		this.gestureDetector = new GestureDetector(view.getContext(),
				toggleControlsListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (this.view.bitmap != null) {
			this.gestureDetector.onTouchEvent(event);

			// Nothing to pan until the view has been drawn.
			if (this.view.transform == null) {
				return true;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are read on the pan axis only, so finger motion on the
				// other axis is ignored.
				this.lastPosition = this.view.transform.horizontal ? event
						.getRawX() : event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				final float currentPosition;

				if (this.view.transform.horizontal) {
					currentPosition = event.getRawX();
				} else {
					currentPosition = event.getRawY();
				}

				// Adds up the steps since the last draw. The next onDraw adds them to the clamped
				// offset once.
				this.view.transform.dragDelta += currentPosition
						- this.lastPosition;

				this.lastPosition = currentPosition;
				this.view.invalidate();
				break;

			case MotionEvent.ACTION_UP:
				break;

			default:
				break;
			}
		}

		// Returning true for every event, ACTION_DOWN included, keeps the later moves of the
		// gesture coming to this listener.
		return true;
	}
}
