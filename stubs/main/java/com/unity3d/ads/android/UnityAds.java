package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for Unity Ads 1.x: ready once init has run, and a shown video plays through at once.
 */
public class UnityAds {

    private static IUnityAdsListener listener;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return listener != null;
    }

    public static boolean canShowAds() {
        return listener != null;
    }

    public static boolean show() {
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("video", false);
        listener.onHide();
        return true;
    }
}
