/*
 * Checks the splash screen's timing with frames following the clock. After 2.5 s it is still open;
 * by 3.5 s it has finished, started the folder list and set a fade-in transition.
 */
package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynolia.mxplayer.activities.MainFolderActivity;
import com.cynolia.mxplayer.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void afterItsTwoAnimationPhasesItFinishesAndFadesIntoTheFolderList() {
        // Frames then follow the clock, so the animations take their real 2 s and 1 s.
        ShadowChoreographer.setPaused(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 2500 ms is past the first 2 s phase but inside the 1 s second phase, so the screen must
        // still be open.
        play(2500);
        assertFalse(splash.isFinishing());

        play(1000);
        // By 3500 ms both phases, 3000 ms in all, have ended, with 500 ms to spare for finishing.
        assertTrue(splash.isFinishing());
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(MainFolderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // This reads the enter animation passed to overridePendingTransition.
        assertEquals(R.anim.abc_fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
    }

    /** Advances the clock frame by frame, as a screen would show the animations. */
    private static void play(int millis) {
        for (int i = 0; i < millis; i += 20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
