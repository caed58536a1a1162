/*
 * Checks when ads appear and how they hold back screen changes. The splash screen shows its
 * interstitial and then starts MainActivity with the banner, while leaving the splash early starts
 * nothing. In MainActivity an ad comes due on every second counted action, and on back the ad
 * alternates between the Google interstitial and the AppAche dialog. The screen change waits until
 * the ad closes.
 */
package com.Solvidex.mathphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AdsTest extends ScreenTestBase {

    @Test
    public void splashShowsItsInterstitialThenOpensMainWithTheBanner() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        assertTrue(splash.started);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertShows(R.id.start_screen);
        // The banner reads "Ad" once its loadAd has run.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adVi)).getText().toString());
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnOpensNothingLater() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class)
                .create().start().resume();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Five seconds of main-looper time pass after destroy, so any delayed start the splash had
        // posted would already have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void anActionDueForAnAdThatIsNotLoadedYetStillMoves() {
        grantAll();
        launch();
        click(R.id.btn_start);
        // A fresh interstitial has had no loadAd call, so it is not loaded when the back press,
        // the second action, comes due for an ad.
        activity.interstitial = new InterstitialAd(activity);
        back();
        assertShows(R.id.start_screen);
    }

    @Test
    public void everySecondActionShowsAnAdAndMovesWhenItClosesTakingTurnsOnBack() {
        grantAll();
        launch();
        click(R.id.btn_start);
        assertShows(R.id.subject_screen);

        // Second action: the Google interstitial, which closes at once; the move follows.
        activity.onBackPressed();
        assertShows(R.id.subject_screen);
        // Showing the interstitial clears its loaded flag, but its close callback is only posted,
        // so the screen changes at the idle() below.
        assertFalse(activity.interstitial.isLoaded());
        idle();
        assertShows(R.id.start_screen);
        // After the ad the counter is back at 0, so the next ad comes two actions later.
        assertEquals(0, MainActivity.actionCounter);

        // Next turn on back: the AppAche dialog; the move waits until it is dismissed.
        click(R.id.btn_start);
        back();
        assertShows(R.id.subject_screen);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
        assertShows(R.id.start_screen);

        // A forward action counts too: the interstitial, then the subject screen.
        click(R.id.btn_more);
        activity.findViewById(R.id.btn_start).performClick();
        assertShows(R.id.start_screen);
        idle();
        assertShows(R.id.subject_screen);
    }
}
