/*
 * Checks MainSplash's delayed hand-off: after create, nothing starts until 7000 ms of main-looper
 * time have passed, and then MainActivity is launched and the splash finishes.
 */
package com.landevex.lifeskills;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainSplashTest {
    @Test
    public void opensMainActivityAfterSevenSeconds() {
        MainSplash splash = Robolectric.buildActivity(MainSplash.class).create().get();
        // Advancing the clock by 6999 ms, one short of the delay, proves that the launch is not
        // early.
        idleMainLooper(6999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // One more millisecond reaches exactly 7000 ms, so the two halves together pin the delay
        // to that value.
        idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
