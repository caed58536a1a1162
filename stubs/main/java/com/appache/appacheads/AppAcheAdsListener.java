package com.appache.appacheads;

/**
 * Stand-in for the AppAche ads listener (the SDK is not served here).
 */
public interface AppAcheAdsListener {

    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
