/*
 * Shows the first bundled background once the view has been laid out, used when no saved
 * background could be loaded. It unregisters itself on the first layout pass with a non-zero size,
 * so the decode runs once and at the view's real size.
 */
package sybenia.nacce.bg;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.common.data.ConfigStore;

final class DefaultBackgroundLoader implements ViewTreeObserver.OnGlobalLayoutListener {

    private final PhotoView view;

    DefaultBackgroundLoader(PhotoView view) {
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        if (this.view.getWidth() > 0 && this.view.getHeight() > 0) {
            this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            // Fall back to the first bundled background.
            Bitmap b = BackgroundActivity.decodeAsset(
                    this.view.getContext(),
                    ConfigStore.getString("BGmceJvfNiT2qn7htvcv",
                            this.view.getContext()).split(";", 2)[0], this.view);

            this.view.setBitmap(b);
        }
    }
}
