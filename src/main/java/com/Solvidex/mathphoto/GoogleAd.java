/*
 * Loads a banner into the adVi view of the passed activity at construction, marking the tester id
 * as a test device. The context must be an Activity whose content view is already set.
 */
package com.Solvidex.mathphoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GoogleAd extends Application {

    Activity activity;

    public GoogleAd(Context context) {
        activity = (Activity) context;
        initBanner(context);
    }

    private void initBanner(final Context context) {
        AdView mAdView = activity.findViewById(R.id.adVi);
        mAdView.loadAd(new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.tester_id)).build());
    }
}
