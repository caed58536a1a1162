/*
 * Stores and reads string values in the app's private SharedPreferences file, named after the
 * package and keyed by caller-chosen ids; the main activity keeps subject unlock flags here under
 * view ids.
 */
package com.Solvidex.mathphoto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DataKeeper {

    public Activity activity;
    public SharedPreferences sPref;

    public DataKeeper(Activity act) {
        activity = act;

    }

    public String loadText(String id) {
        // Stays empty for a missing key or if reading throws, so callers can compare with equals
        // without a null check.
        String result = "";
        try {
            sPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            result = sPref.getString(id, "");
        } catch (Exception ea) {
        }
        return result;
    }

    public void saveText(String id, String text) {
        sPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(id, text);
        // apply writes to disk in the background, but the new value is visible to loadText at
        // once.
        ed.apply();

    }
}
