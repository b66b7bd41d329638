/*
 * Decodes an image from a stream in two passes, first reading only its bounds and then decoding
 * with a sample size, and scales the result so it covers the target size while keeping its aspect
 * ratio. Subclasses supply only openStream, which is called twice per load and must return a fresh
 * stream from the start each time. Any failure, including an IOException passed through
 * openStream, ends in null.
 */
package sybenia.nacce.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

abstract class ScaledBitmapLoader {

    protected Context context;
    private int targetWidth;
    private int targetHeight;

    public ScaledBitmapLoader(int targetWidth, int targetHeight, Context context) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.context = context;
    }

    public final Bitmap loadScaledBitmap() {
        try {
            Bitmap b = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream stream = this.openStream();
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;

            // Bounds stay unset when the stream is not a decodable image, and then null is
            // returned.
            if (sourceWidth > 0 && sourceHeight > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;

                final float rs = (sourceWidth * 1f) / (sourceHeight * 1f);
                final float rd = (this.targetWidth * 1f) / (this.targetHeight * 1f);

                // The sample size is the whole-number ratio on the axis that will be matched to
                // the target; for a 4000x3000 source and a 1080x1920 target, rs 1.33 is above rd
                // 0.56, so it is 3000 / 1920, which is 1.
                if (rs > rd) {
                    options.inSampleSize = Math.max(1, sourceHeight / this.targetHeight);
                } else {
                    options.inSampleSize = Math.max(1, sourceWidth / this.targetWidth);
                }

                stream = this.openStream();
                b = BitmapFactory.decodeStream(stream, null, options);
                stream.close();

                if (b != null) {
                    int newWidth;
                    int newHeight;

                    int width = b.getWidth();
                    int height = b.getHeight();

                    // Images larger than the target are scaled down so the matching side equals
                    // the target and the other side, rounded up, covers it; smaller ones are
                    // returned as decoded. In the example, 4000x3000 becomes 2560x1920.
                    if ((width * 1f) / (height * 1f) > (this.targetWidth * 1f) / (this.targetHeight * 1f)) {
                        if (height > this.targetHeight) {
                            newWidth = (int) Math.ceil(1d * width * this.targetHeight
                                    / height);
                            newHeight = this.targetHeight;
                        } else {
                            return b;
                        }
                    } else if (width > this.targetWidth) {
                        newWidth = this.targetWidth;
                        newHeight = (int) Math.ceil(1d * height * this.targetWidth
                                / width);
                    } else {
                        return b;
                    }

                    b = Bitmap.createScaledBitmap(b, newWidth, newHeight, false);
                    return b;
                }
            }
        } catch (IOException e) {
        }
        return null;
    }

    abstract InputStream openStream();

}
