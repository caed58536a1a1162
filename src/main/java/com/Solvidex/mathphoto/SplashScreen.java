package com.Solvidex.mathphoto;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial at startup if one loads in time, then opens MainActivity; after 5 s it
 * opens MainActivity without one.
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Whichever comes first, ad load or timeout, sets this, and the other then does nothing; both
     * run on the main thread. Leaving the screen sets it too.
     */
    boolean started;
    InterstitialAd mInterstitialAd;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.tester_id)).build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_inter));
        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {
                // An ad that loads after the timeout is not shown.
                if (!started) {
                    started = true;
                    mInterstitialAd.show();
                }
            }

            // When the ad is shown, MainActivity opens only once it is closed.
            public void onAdClosed() {

                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(intent);
                SplashScreen.this.finish();
            }
        });
        mInterstitialAd.loadAd(adRequest);



        // Opens the main screen after five seconds if no ad has been shown yet
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the ad was already shown, whose close callback opens MainActivity
                // instead.
                if (!started) {
                    started = true;
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    SplashScreen.this.startActivity(intent);
                    SplashScreen.this.finish();
                }
            }
        }, 5000);


    }

    /**
     * Leaving before either has run cancels the timeout, and a later ad is not shown.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        started = true;
        super.onDestroy();
    }
}
