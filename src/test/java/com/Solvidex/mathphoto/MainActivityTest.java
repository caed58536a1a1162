/*
 * Covers MainActivity's start flow and navigation. Permissions are asked one at a time, and the
 * More button opens the store link or falls back to the web page. Back steps from the subjects to
 * the start screen and then finishes the activity. Watching a video unlocks a locked subject, and
 * the unlock is kept in shared preferences across launches.
 */
package com.Solvidex.mathphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void startWithPermissionsGrantedShowsSubjects() {
        grantAll();
        launch();
        assertShows(R.id.start_screen);
        click(R.id.btn_start);
        assertShows(R.id.subject_screen);
    }

    @Test
    public void startAsksForCameraThenStorageAndADenialStays() {
        // No permissions are granted here, so the start tap must request the camera first.
        launch();
        click(R.id.btn_start);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.MY_PERMISSIONS_REQUEST_CAMERA, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertShows(R.id.start_screen);

        // The request result is replayed as granted after the app really holds the permission.
        // Only then does the storage request follow, and the subject screen appears once storage
        // is granted too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.MY_PERMISSIONS_REQUEST_STORAGE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertShows(R.id.start_screen);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertShows(R.id.subject_screen);
    }

    @Test
    public void moreGamesOpensTheStoreAppOrElseTheWebPage() {
        launch();
        click(R.id.btn_more);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.market_app)), started.getData());

        // No app opens market://, a browser opens the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_web)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(R.id.btn_more);
        // The store intent cannot open, so this second tap must start the web URL instead.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backWalksFromSubjectsToStartThenCloses() {
        grantAll();
        launch();
        click(R.id.btn_start);
        // The counter is zeroed before each back so that no ad is due and back moves at once.
        MainActivity.actionCounter = 0;
        back();
        assertShows(R.id.start_screen);
        assertFalse(activity.isFinishing());
        MainActivity.actionCounter = 0;
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchingTheVideoUnlocksALockedSubject() {
        grantAll();
        launch();
        click(R.id.btn_start);
        assertTrue(activity.findViewById(R.id.btn_geometry).getPaddingLeft() > 0);
        click(R.id.btn_geometry);
        // Tapping a locked subject keeps the subject screen and opens the ads dialog.
        assertShows(R.id.subject_screen);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        shown.findViewById(R.id.btn_watch).performClick();
        idle();
        assertFalse(shown.isShowing());
        // The unlock is stored under the button's resource id written as a string, with the value
        // "true".
        String key = String.valueOf(R.id.btn_geometry);
        assertEquals("true", activity.getSharedPreferences(activity.getPackageName(),
                Context.MODE_PRIVATE).getString(key, ""));
        assertUnlocked(R.id.btn_geometry, true);
        click(R.id.btn_geometry);
        assertShows(R.id.camera_layout);

        // A second launch must read the stored flag back: geometry stays unlocked, while physics,
        // whose video was never watched, stays locked.
        launch();
        assertUnlocked(R.id.btn_geometry, true);
        assertUnlocked(R.id.btn_physics, false);
    }

    /**
     * Both signs of the unlock state must agree: zero left padding together with the
     * R.drawable.button image means unlocked, and nonzero padding with any other image means
     * locked.
     */
    private void assertUnlocked(int id, boolean unlocked) {
        ButtonView button = activity.findViewById(id);
        assertEquals(unlocked, button.getPaddingLeft() == 0);
        assertEquals(unlocked, shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.button);
    }
}
