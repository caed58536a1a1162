/*
 * LoadAd ignores its ad id and context, marks the dialog loaded and calls onAdLoaded at once;
 * dismissing the shown placeholder then calls onAdClosed, so setListener must come first.
 */
package com.appache.appacheads;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the AppAche dialog ad: every load fills, the shown ad is a plain placeholder, and
 * dismissing it closes the ad.
 */
public class AdsDialogOld extends DialogFragment {

    private AppAcheAdsListener listener;
    private boolean loaded;

    public void setListener(AppAcheAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adId, Context context) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(48, 48, 48, 48);
        view.setText("Ad");
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onAdClosed();
    }
}
