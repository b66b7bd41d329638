/*
 * Runs the screen where the user chooses, pans and saves a background image. onCreate connects the
 * PhotoView to panning and tap handling, shows any saved background, and builds a strip of
 * thumbnails whose tags decide what a click does: a null tag opens the system picker, and a path
 * decodes that asset into the view. Picked images arrive in onActivityResult and are decoded at
 * the view's size, waiting for a layout listener if the view has no size yet. The set button hands
 * the visible crop to SaveBackgroundTask.
 */
package sybenia.nacce.bg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.AppUtils;
import com.appstorage.files.PrivateStorage;
import com.common.data.ActivityHooks;
import com.common.data.ConfigStore;
import com.talvoza.lockscreennow.DrawableIds;
import com.talvoza.lockscreennow.LayoutIds;
import com.talvoza.lockscreennow.ViewIds;

import java.io.File;

import sybenia.nacce.DimenRes;
import sybenia.nacce.WindowHelper;

public class BackgroundActivity extends Activity implements
        View.OnClickListener {

    /**
     * Request code that marks the picker's result in onActivityResult; results with any other code
     * are ignored there.
     */
    private final int pickRequestCode = 50609;
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowHelper.applyStatusBarVisibility(this);

        this.setContentView(LayoutIds.background);

        this.photoView = (PhotoView) this.findViewById(ViewIds.background);
        // Single taps go through ToggleControlsListener to show or hide the controls, while drags
        // pan the image.
        this.photoView.setOnTouchListener(new PanTouchListener(this.photoView,
                new ToggleControlsListener(this)));

        //If a background was saved before, load it.
        loadSavedBackground(this.photoView);

        int size = this.getResources().getDimensionPixelSize(DimenRes.bg_thumbnail_size);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(size, size);
        lp.bottomMargin = lp.topMargin = lp.rightMargin = lp.leftMargin = 1;

        LinearLayout backgrounds = (LinearLayout) this
                .findViewById(ViewIds.backgrounds);

        // Stored setting holding asset paths separated by semicolons; each entry becomes one
        // thumbnail after the pick button.
        String[] paths = ConfigStore.getString("BGmceJvfNiT2qn7htvcv",
                this).split(";");

        // Runs one more time than there are paths, because index 0 is the pick button and index i
        // shows paths[i - 1].
        for (int i = 0; i < paths.length + 1; ++i) {
            ImageView bg = new ImageView(this);
            if (i == 0) {
                //'pick image' button
                bg.setTag(null);
                bg.setImageResource(DrawableIds.pick_image);
            } else {
                bg.setTag(paths[i - 1]);
                String path = paths[i - 1];
                final int thumbnailSize = 128;

                Bitmap b = new AssetBitmapLoader(path, thumbnailSize,
                        thumbnailSize, this).loadScaledBitmap();

                if (b != null) {
                    // Center-crops the loaded image to a 128 by 128 square; a null result from the
                    // loader skips the crop and is passed on as null.
                    b = ThumbnailUtils.extractThumbnail(b, thumbnailSize,
                            thumbnailSize);
                }

                bg.setImageBitmap(b);
            }

            bg.setOnClickListener(this);

            backgrounds.addView(bg, lp);
        }

        this.findViewById(ViewIds.set_background).setOnClickListener(this);

        ActivityHooks.attach(this);
    }

    /**
     * Shows the image saved by SaveBackgroundTask if its file exists and decodes; otherwise a
     * DefaultBackgroundLoader waits for layout, because the fallback asset is scaled to the view's
     * size.
     */
    public static void loadSavedBackground(PhotoView photoView) {
        File savedBackground = PrivateStorage.getFile("b9A9c8k1gr9ounD2Gd1U",
                photoView.getContext());
        Bitmap bg = null;
        if (savedBackground.exists()) {
            bg = BitmapFactory.decodeFile(savedBackground.getAbsolutePath());
        }

        if (bg != null) {
            photoView.setBitmap(bg);
        } else {
            photoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new DefaultBackgroundLoader(photoView));
        }
    }

    /**
     * Handles clicks from the various buttons on this page.
     *
     * @param v View clicked
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.set_background) {
            // Gets only the part currently visible in the view; it is null when no image is set or
            // none has been drawn yet, and then nothing is saved.
            final Bitmap b = this.photoView.getBitmap();

            if (b != null) {
                new SaveBackgroundTask(this)
                        .execute(b);
            }
        } else {
            String path = ((String) v.getTag());
            if (path == null) {
                try {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    this.startActivityForResult(i, this.pickRequestCode);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast("No app found to pick local image.",
                            this);
                }
            } else {
                // Decodes at the view's current size and replaces the image, which resets any
                // panning.
                this.photoView.setBitmap(BackgroundActivity.decodeAsset(
                        this, path, this.photoView));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.pickRequestCode && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri imgUri = data.getData();

            // The loader scales to the view's size, so decoding waits for layout while the view
            // still has no size.
            if (this.photoView.getWidth() > 0 && this.photoView.getHeight() > 0) {
                this.photoView.setBitmap(this.decodeUri(imgUri));
            } else {
                this.photoView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new UriBackgroundLoader(this, imgUri));
            }
        }
    }

    Bitmap decodeUri(final Uri imgUri) {
        return new UriBitmapLoader(imgUri, this.photoView.getWidth(),
                this.photoView.getHeight(), this).loadScaledBitmap();
    }

    static Bitmap decodeAsset(Context context, String asset, View resizeTo) {
        return new AssetBitmapLoader(asset, resizeTo.getWidth(),
                resizeTo.getHeight(), context).loadScaledBitmap();
    }

}
