/*
 * Shows a dialog fragment inflated from a layout the caller chooses; its watch button plays a
 * video through MainActivity.showUnityAd and then closes the dialog. initDialog must run before
 * the fragment creates its view, because onCreateView inflates layoutId and onClick casts the
 * stored activity to MainActivity.
 */
package com.Solvidex.mathphoto;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ads dialog for a locked subject: its button plays a video through the activity's
 * showUnityAd().
 */
public class Dialog extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private int layoutId;

    public void initDialog(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        view.findViewById(R.id.btn_watch).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) activity).showUnityAd();
        dismiss();
    }
}
