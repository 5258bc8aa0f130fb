/*
 * Drives the app under Robolectric from the splash screen to the folder list and saves a picture
 * of each screen. The Choreographer is paused, so animation progress follows the main looper's
 * clock, which play advances in 20 ms steps. The activity the splash screen starts is read from
 * its shadow and built with that same intent.
 */
package com.cynolia.mxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cynolia.mxplayer.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: `mvn -q test -Dtest=Launch -Dvideos=DIR` runs the app on the videos of DIR and
 * writes a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The folder screen checks permissions and queries the MediaStore in its onCreate, so this
        // setup has to come before any activity is built.
        Videos.grantStorageAndRegisterMediaStore();
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        play(2000);
        screen(splash, "splash");
        play(2000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Resolving the class from the intent keeps the run on whichever screen the splash
        // actually started.
        Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity folders = Robolectric.buildActivity(started, next).setup().get();
        play(500);
        screen(folders, "folders");
    }

    private static void play(int millis) {
        // Small steps rather than one jump let each frame see the clock move, so animations
        // advance as they would on a screen.
        for (int i = 0; i < millis; i += 20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void screen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view has a size only after setup and the looper steps, and a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
