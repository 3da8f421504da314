/*
 * Launches MainSplash, reuses the exact intent it starts to build MainActivity, prints the toolbar
 * title, tab labels and skill labels from the resulting screen, and then ends the activity's
 * lifecycle. Nothing is asserted, so the run passes whatever the screen shows, unless a view
 * lookup or cast fails.
 */
package com.landevex.lifeskills;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Starts the app as the launcher does, with Robolectric as its host: MainSplash, then, after its
 * 7 seconds, the activity it asks for, and prints what that screen shows. Not part of the test
 * run (its name matches no test pattern); run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainSplash splash = Robolectric.setupActivity(MainSplash.class);
        // Seven seconds of looper time fire the splash's delayed start; any less and next would be
        // null.
        idleMainLooper(7, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup runs create, start, resume and visible, so findViewById finds views that are laid
        // out.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("== " + toolbar.getTitle() + " ==");
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("[tab] " + tabs.getTabAt(i).getText());
        }
        RecyclerView items = main.findViewById(R.id.items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Children are cast to TextView, which also covers Buttons; only children that have
            // been laid out are printed.
            System.out.println("[skill] " + ((TextView) items.getChildAt(i)).getText());
        }
        // Pausing, stopping and destroying the activity also runs its teardown code within the
        // same run.
        controller.pause().stop().destroy();
    }
}
