/*
 * Gives the screen tests one way to launch MainActivity, grant its permissions, click, press back,
 * run posted work and check which screens are visible. Before each test it resets MainActivity's
 * static ad counters, which would otherwise keep values from earlier tests in the same process.
 */
package com.Solvidex.mathphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the program does, with the ad counters that outlive an activity reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void resetCounters() {
        MainActivity.actionCounter = 0;
        MainActivity.isInnerAds = false;
    }

    void launch() {
        // setup() takes the activity through create, start, resume and visible, so it is showing
        // when launch returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Click and back both drain the main looper, so posted ad callbacks and screen changes have
     * happened before the next assertion.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void back() {
        activity.onBackPressed();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks every known screen: those listed must be VISIBLE and all the others INVISIBLE, not
     * GONE. A failure names the screen by its resource entry name.
     */
    void assertShows(int... screens) {
        int[] all = {R.id.start_screen, R.id.subject_screen, R.id.camera_layout, R.id.scan_screen,
                R.id.result_screen};
        for (int screen : all) {
            boolean shown = false;
            for (int s : screens) {
                shown |= s == screen;
            }
            assertEquals(activity.getResources().getResourceEntryName(screen),
                    shown ? View.VISIBLE : View.INVISIBLE, activity.findViewById(screen).getVisibility());
        }
    }
}
