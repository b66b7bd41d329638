/*
 * Robolectric tests for BackgroundActivity that use real native graphics and run AsyncTask work on
 * the calling thread, so image loads and saves finish inside the call that starts them. Each test
 * opens the activity through open(), which runs pending main-thread work and draws once so
 * PhotoView has its transform before anything is asserted. touch() feeds synthetic motion events
 * straight to a view. The tests cover the thumbnail bar, panning and tap toggling of the controls,
 * picking an image from another app, saving the visible crop, and UriBitmapLoader's
 * subsample-then-scale sizing.
 */
package sybenia.nacce.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.appstorage.files.PrivateStorage;
import com.talvoza.lockscreennow.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {
    /**
     * Expected pixel colours of the bundled blue and green backgrounds, with full alpha in the top
     * byte.
     */
    private static final int BLUE = 0xFF0D47A1;
    private static final int GREEN = 0xFF1B5E20;
    private final Application app = RuntimeEnvironment.getApplication();
    private BackgroundActivity activity;

    @Before
    public void setUp() {
        // Without this inline executor the assertions right after a click or result would race the
        // background task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void open() {
        activity = Robolectric.buildActivity(BackgroundActivity.class, new Intent(app, BackgroundActivity.class))
                .setup().get();
        // Runs main-thread work queued during setup, such as loading the first background, before
        // the first draw.
        shadowOf(Looper.getMainLooper()).idle();
        // The tests read view.transform only after a draw, because a pan takes effect on the next
        // draw.
        draw();
    }

    private void draw() {
        PhotoView view = activity.photoView;
        // The bitmap takes the view's laid-out size, and createBitmap throws if either side is 0,
        // so this needs a measured view.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; each event goes straight to
        // the view's dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap plain(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void opensOnFirstBundledBackgroundWithThumbnailsInListOrder() {
        open();
        assertEquals(BLUE, activity.photoView.bitmap.getPixel(0, 0));
        LinearLayout bar = (LinearLayout) activity.findViewById(ViewIds.backgrounds);
        // The first entry has no tag and opens the image picker, as
        // pickedImageIsDecodedToTheViewSize shows. The other three carry asset paths in list
        // order.
        assertEquals(4, bar.getChildCount());
        assertNull(bar.getChildAt(0).getTag());
        assertEquals("backgrounds/blue.png", bar.getChildAt(1).getTag());
        assertEquals("backgrounds/green.png", bar.getChildAt(2).getTag());
        assertEquals("backgrounds/purple.png", bar.getChildAt(3).getTag());
    }

    @Test
    public void thumbnailShowsItsImagePanAndTapToggleControls() {
        open();
        ((LinearLayout) activity.findViewById(ViewIds.backgrounds)).getChildAt(2).performClick();
        draw();
        PhotoView view = activity.photoView;
        assertEquals(GREEN, view.bitmap.getPixel(0, 0));
        // a tall image in a wider view covers the width and pans vertically
        assertFalse(view.transform.horizontal);
        // A scale of width / 90 means the image is stretched to the view width from 90 pixels; for
        // a 360-wide view that is 4.
        assertEquals(view.getWidth() / 90f, view.transform.scale, 0.001f);
        float centred = view.transform.offset;
        // The image starts centred, so an overflow of 200 gives an offset of -100, with the image
        // shifted up by half its excess.
        assertEquals(-view.transform.overflow / 2, centred, 0.5f);

        touch(view, MotionEvent.ACTION_DOWN, 10, 100);
        touch(view, MotionEvent.ACTION_MOVE, 10, 130);
        draw();
        // Dragging down 30 pixels raises the offset by exactly 30.
        assertEquals(centred + 30, view.transform.offset, 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, 10, 5000);
        draw();
        // A drag far past the top edge clamps the offset at 0, so the image top never leaves the
        // view top.
        assertEquals(0f, view.transform.offset, 0f);
        touch(view, MotionEvent.ACTION_UP, 10, 5000);

        // The controls are the container of the set-background button.
        View controls = (View) activity.findViewById(ViewIds.set_background).getParent();
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        // A down and up at the same point counts as a tap. idleFor runs posted work due within one
        // second, such as a delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, controls.getVisibility());
        // A second tap brings the controls back.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void panStepIsAppliedOnceAcrossRedraws() {
        open();
        PhotoView view = activity.photoView;
        touch(view, MotionEvent.ACTION_DOWN, 10, 100);
        touch(view, MotionEvent.ACTION_MOVE, 10, 130);
        draw();
        // Taking a second draw after the move must not add the 30-pixel step again, so a pending
        // pan delta is consumed once.
        float panned = view.transform.offset;
        draw();
        assertEquals(panned, view.transform.offset, 0f);
    }

    @Test
    public void pickedImageIsDecodedToTheViewSize() throws Exception {
        open();
        ((LinearLayout) activity.findViewById(ViewIds.backgrounds)).getChildAt(0).performClick();
        // Tapping the untagged entry starts an ACTION_PICK for images, expecting a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(50609, pick.requestCode);

        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 2000×4000 image, far larger than the view, so it must be scaled down.
            plain(2000, 4000, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI to the activity's result handler, and decoding runs
        // synchronously.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap shown = activity.photoView.bitmap;
        assertEquals(Color.RED, shown.getPixel(0, 0));
        // A tall image is scaled to cover the view width exactly.
        assertEquals(activity.photoView.getWidth(), shown.getWidth());
    }

    @Test
    public void noPickerShowsToast() {
        open();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the pick intent, and the activity is expected to catch it and show a toast.
        shadowOf(app).checkActivities(true);
        ((LinearLayout) activity.findViewById(ViewIds.backgrounds)).getChildAt(0).performClick();
        assertEquals("No app found to pick local image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setBackgroundSavesVisibleCropForNextScreen() {
        open();
        PhotoView view = activity.photoView;
        // A 90×400 image that is taller than the view's shape.
        view.setBitmap(plain(90, 400, Color.YELLOW));
        draw();
        activity.findViewById(ViewIds.set_background).performClick();
        // Lets the save finish and the activity finish itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // This is the same private-storage name the activity writes the background to.
        File saved = PrivateStorage.getFile("b9A9c8k1gr9ounD2Gd1U", app);
        assertTrue(saved.exists());

        // A fresh activity must load the saved crop instead of the first bundled image.
        open();
        Bitmap shown = activity.photoView.bitmap;
        assertNotNull(shown);
        // the crop keeps the view's shape at the image's width
        assertEquals(90, shown.getWidth());
        // For a 320×480 view, the height is round(90 × 480 / 320) = 135.
        assertEquals(Math.round(90f * view.getHeight() / view.getWidth()), shown.getHeight());
    }

    @Test
    public void failedWriteShowsMessageAndStays() {
        open();
        // A directory at the file's path makes opening it for writing fail.
        assertTrue(PrivateStorage.getFile("b9A9c8k1gr9ounD2Gd1U", app).mkdirs());
        activity.findViewById(ViewIds.set_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to set background", ShadowToast.getTextOfLatestToast());
        // On a failed write the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loaderSubsamplesThenScalesToCoverWithoutUpscaling() throws Exception {
        File file = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            plain(800, 200, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        // wider than the target: sampled by 2 on the height, which then fits
        Bitmap b = new UriBitmapLoader(uri, 30, 70, app).loadScaledBitmap();
        assertEquals(280, b.getWidth());
        assertEquals(70, b.getHeight());
        // narrower than the target: sampled by 2 on the width, which then fits
        b = new UriBitmapLoader(uri, 300, 50, app).loadScaledBitmap();
        assertEquals(300, b.getWidth());
        assertEquals(75, b.getHeight());
        // smaller than the target: kept as it is
        b = new UriBitmapLoader(uri, 1000, 1000, app).loadScaledBitmap();
        assertEquals(800, b.getWidth());
        // An unreadable file yields null instead of throwing.
        assertNull(new UriBitmapLoader(Uri.fromFile(new File(app.getCacheDir(), "none.png")), 10, 10, app)
                .loadScaledBitmap());
    }
}
