package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: does nothing until the app overrides it.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
