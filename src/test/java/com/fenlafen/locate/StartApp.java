/*
 * Finds the launcher activity through the package manager's launch intent and starts it with
 * Robolectric. It then lets the main looper run through the start-up animation, prints the texts
 * of the window and of any showing dialog, and renders the window to a PNG under target/screens.
 * Nothing is asserted; the printout and the image are the output. NATIVE graphics mode makes
 * Canvas drawing produce real pixels, so the bitmap is not blank.
 */
package com.fenlafen.locate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The start: runs the launcher from the manifest, as the device's home screen would, and shows its screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Taking the class by name from the intent makes the test follow the manifest. asSubclass
        // throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the boot animation, then the login panel fading in
        for (int i = 0; i < 8; i++) {
            // Each round sleeps 200 ms of real time, giving other threads a chance to post their
            // results, then advances the main looper by one second. Eight rounds give 1.6 s of
            // wall time and 8 s of looper time.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + "\n" + texts(root));
        // The latest dialog is null when none was ever shown, and it may already be dismissed, so
        // it is printed only while showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog\n" + texts(dialog.getWindow().getDecorView()));
        }
        // Fixed EXACTLY specs of 1080x1920 make the layout and the bitmap the same size, whatever
        // display the test runs with.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, so the result is ignored. The path
        // is relative to the working directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, launcher.getSimpleName() + ".png"))) {
            // The quality value does not matter for PNG, which is lossless. The try block closes
            // the stream even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
