/*
 * Walks the app from its launcher intent. For each screen it builds the activity through create,
 * start and resume, and runs pending main-thread work. It then draws the window's decor view into
 * a bitmap, saves it as a numbered PNG under target/screens, and follows the next activity that
 * screen started. The walk stops after five screens or when a screen starts nothing.
 */
package com.ar.garderen.monedamagicacompleto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, follows each screen it opens, and prints and pictures
 * each one under target/screens. Not part of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // intent becomes null when a screen starts no activity, which ends the walk; the cap of 5
        // bounds it if screens keep starting one another.
        for (int n = 1; intent != null && n <= 5; n++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs queued main-looper tasks so that layout and posted work finish before the view
            // is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The step number in the name keeps a screen that appears twice from overwriting its
            // earlier picture.
            File file = new File(dir, n + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + n + ": " + screen.getSimpleName() + " (" + file + ")");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
