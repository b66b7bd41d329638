/*
 * Decodes a picked image into the activity's PhotoView once the view has a size, since the loader
 * scales to that size; it unregisters itself first so the decode runs on one layout pass only.
 */
package sybenia.nacce.bg;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewTreeObserver;

final class UriBackgroundLoader implements ViewTreeObserver.OnGlobalLayoutListener {

    final BackgroundActivity activity;
    private final Uri uri;

    UriBackgroundLoader(BackgroundActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        if (this.activity.photoView.getWidth() > 0 && this.activity.photoView.getHeight() > 0) {
            this.activity.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            Bitmap b = activity.decodeUri(uri);
            this.activity.photoView.setBitmap(b);
        }
    }
}
