/*
 * Resolves MAIN/LAUNCHER within the app's own package through the package manager and checks that
 * the first match is SettingsActivity. It then starts that activity with the resolved intent,
 * draws its decor view into an ARGB bitmap using native graphics, and writes it as a PNG. The
 * file's only check is that it is not empty.
 */
package com.talvoza.lockscreennow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, from the manifest's MAIN/LAUNCHER intent, and saves a
 * picture of its window to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void launcherIntentOpensSettings() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match; this throws IndexOutOfBoundsException if nothing in the package
        // answers the launcher intent.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(SettingsActivity.class.getName(), info.activityInfo.name);

        Intent intent = new Intent(launcher).setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The decor has its laid-out size after setup(); a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream fails to open.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
