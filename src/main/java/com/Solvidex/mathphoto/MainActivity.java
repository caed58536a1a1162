/*
 * Runs a single-activity flow of screens switched by visibility: start, subject choice, camera, a
 * timed scan animation, and a result showing a random number. Clicks and back presses raise a
 * shared counter. showMixInterstitial then either navigates at once or shows an ad, and in that
 * case the ad's close listener performs the same navigation, steered by the move field. The camera
 * is opened in initCamera and released when leaving the camera screen, on pause and on destroy;
 * CustomPictureCallback saves the shot and calls switchCameraToScan. Locked subjects open a
 * dialog, and a completed Unity video stores an unlock flag through DataKeeper.
 */
package com.Solvidex.mathphoto;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appache.appacheads.AdsDialogOld;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

/**
 * Implements the Unity listener for video events and one click listener shared by all buttons,
 * dispatched by view id in onClick.
 */
public class MainActivity extends AppCompatActivity implements IUnityAdsListener,
        View.OnClickListener {

    /**
     * Static, so the count survives activity recreation. Clicks and back presses add 1;
     * showMixInterstitial shows an ad once it reaches 2 and an ad is loaded, and resets it to 0.
     */
    static int actionCounter = 0;
    ButtonView capture;
    /**
     * The camera_layout frame, set in initCamera; the camera preview is added to it and removed
     * from it.
     */
    FrameLayout mFrame;
    CameraPreview preview;
    /**
     * Picks the preferred ad source on back: set false after the inner dialog shows and true after
     * the Google interstitial shows. It starts false, so the first ad shown is Google's.
     */
    static boolean isInnerAds;
    /**
     * Vertical laser offset in pixels, stepped by 3 on the main thread and read by the animation
     * thread to decide when to turn.
     */
    int laserY;
    /**
     * View id of the locked subject button last tapped; onVideoCompleted unlocks this id.
     */
    private int currentSubjectId;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created on the main thread, so runnables posted from the animation thread run there.
     */
    private Handler laserHandler = new Handler();
    Camera mCamera;
    private DataKeeper dataKeeper;
    private CustomPictureCallback mPictureCallback;
    AdsDialogOld dial;
    /**
     * Holds "back" or "forward"; showMixInterstitial and both ad close listeners read it to decide
     * which navigation to perform.
     */
    String move = "forward";

    /**
     * True while laserY is increasing, false while it is decreasing.
     */
    boolean up;
    /**
     * Set by CustomPictureCallback before switchCameraToScan; null if no file was made or decoding
     * failed.
     */
    Bitmap currentPhoto;
    ImageView laser;
    ImageView progressLine;
    /**
     * Starts at minus the progress line's width and grows by 1 per frame; the scan ends when it
     * reaches 0.
     */
    int progressX;

    private Dialog dialog;
    public InterstitialAd interstitial;
    private GoogleAd googleAd;

    /**
     * Request codes matched in onRequestPermissionsResult; camera is requested first, then
     * storage.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    final int MY_PERMISSIONS_REQUEST_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initDataKeeper must run before initButtons, which reads unlock flags, and initAd needs
        // the content view for the banner lookup.
        initInterstitial();
        initDataKeeper();
        initAd();
        initDialogs();
        initListeners();
        initButtons();
    }


    private void initLaser() {
        laser = findViewById(R.id.laser);
        laserY = 0;
        up = true;
        progressLine = findViewById(R.id.progress_line);
        // getWidth is 0 if the line has not been laid out yet; then progressX starts at 0, the
        // loop never runs and the result appears at once.
        progressX = -progressLine.getWidth();
        Log.e(TAG, "" + findViewById(R.id.scan_screen).getHeight());


        // Moves the laser up and down until the progress line has slid fully in, then shows the result
        new Thread(new Runnable() {
            @Override
            public void run() {
                // progressX only grows inside the posted runnable, so the loop lasts until the
                // main thread has applied enough frames. For a 500-pixel line that is about 500
                // passes of at least 10 ms each.
                while (progressX < 0) {

                    laserHandler.post(new Runnable() {
                        @Override
                        public void run() {


                            // Moves 3 pixels per frame in the current direction.
                            laserY = up ? laserY + 3 : laserY - 3;
                            laser.setTranslationY(laserY);
                            // Post-increment: the line is placed at the old value, then progressX
                            // moves one pixel toward 0.
                            progressLine.setTranslationX(progressX++);
                        }
                    });

                    // Bounce test: with an 800-pixel frame and a 50-pixel laser, laserY turns back
                    // once it passes 750. It turns forward again below 0, and the image is swapped
                    // at each turn.
                    if (laserY > findViewById(R.id.laser_frame).getHeight() - laser.getHeight()) {
                        up = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) findViewById(R.id.laser)).setImageResource(R.mipmap.laser_scan);
                            }
                        });
                    } else if (laserY < 0) {
                        up = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) findViewById(R.id.laser)).setImageResource(R.mipmap.laser_scan_flipped);
                            }
                        });
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Hands over to the result screen on the main thread once the progress line has
                // reached 0.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult();
                    }
                });

            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Counts the press and records a back move. On the result, camera and subject screens,
        // navigation goes through showMixInterstitial. While only the scan screen is visible, the
        // press does nothing.
        move = "back";
        actionCounter++;

        if (findViewById(R.id.result_screen).getVisibility() == View.VISIBLE) {
            showMixInterstitial(true);

        } else if (findViewById(R.id.scan_screen).getVisibility() != View.VISIBLE) {
            if (findViewById(R.id.camera_layout).getVisibility() == View.VISIBLE) {
                showMixInterstitial(true);

            } else if (findViewById(R.id.subject_screen).getVisibility() == View.VISIBLE) {
                showMixInterstitial(true);
            } else {
                // Start screen: default back handling.
                super.onBackPressed();
            }
        }
    }

    /**
     * The preview is removed before the camera is released; mCamera must not be used until
     * initCamera opens it again. After a failed open there is neither.
     */
    private void switchCameraToSubject() {

        findViewById(R.id.camera_layout).setVisibility(View.INVISIBLE);
        if (mCamera != null) {
            mFrame.removeView(preview);
            mCamera.release();
        }
        findViewById(R.id.subject_screen).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_start_layout).setVisibility(View.VISIBLE);

    }

    private void switchSubjectToStart() {
        findViewById(R.id.start_screen).setVisibility(View.VISIBLE);
        findViewById(R.id.subject_screen).setVisibility(View.INVISIBLE);
    }

    private void switchResultToCamera() {
        findViewById(R.id.result_screen).setVisibility(View.INVISIBLE);
        findViewById(R.id.camera_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_result_layout).setVisibility(View.INVISIBLE);
        // The camera was released when the scan began, so a new one is opened and a new preview
        // added.
        initCamera();
    }

    private void initButtons() {
        // Unlock flags are stored under the button's view id as text, with key
        // String.valueOf(R.id.btn_geometry) and value "true"; an unlocked button gets the plain
        // button image and zero padding.
        if (dataKeeper.loadText(String.valueOf(R.id.btn_geometry)).equals("true")) {
            ((ButtonView) findViewById(R.id.btn_geometry)).
                    setImageResource(R.drawable.button);
            findViewById(R.id.btn_geometry).setPadding(0, 0, 0, 0);

        }
        if (dataKeeper.loadText(String.valueOf(R.id.btn_physics)).equals("true")) {
            ((ButtonView) findViewById(R.id.btn_physics)).
                    setImageResource(R.drawable.button);
            findViewById(R.id.btn_physics).setPadding(0, 0, 0, 0);
        }
    }

    private void showResult() {

        findViewById(R.id.scan_screen).setVisibility(View.INVISIBLE);
        findViewById(R.id.bg_start_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.bg_result_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.result_screen).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.random_number)).setText(String.valueOf((int) (Math.random() * 1000)));
    }

    private void initCamera() {
        // Null when there is no camera feature, no camera, or open threw; the toast is the only
        // sign, and mCamera stays null.
        mCamera = openCamera();
        if (mCamera == null) {
            Toast.makeText(this, "Opening camera failed", Toast.LENGTH_LONG).show();
        } else {
            Camera.Parameters params = mCamera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(params);
            preview = new CameraPreview(this, mCamera);
            mFrame = findViewById(R.id.camera_layout);
            // Index 0 places the preview below the layout's other children.
            mFrame.addView(preview, 0);


            capture = findViewById(R.id.capture);
            // A new callback for each opening, holding the camera just opened.
            mPictureCallback = new CustomPictureCallback(this, getContentResolver(), mCamera);
            // The listener is set again on every opening because capture clears it before taking a
            // picture.
            capture.setOnClickListener(this);
        }
    }

    private Camera openCamera() {
        Camera camera;
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return null;
        } else {
            camera = null;
            if (Camera.getNumberOfCameras() > 0) {
                try {
                    // Camera.open throws when the camera is in use or access is refused; this is
                    // logged, and null is returned.
                    camera = Camera.open(0);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    Log.e(TAG, exc.getMessage());
                    Log.e(TAG, "Camera access error");
                    Log.e(TAG, "Number of cameras = " + Camera.getNumberOfCameras());
                }
            }
        }
        return camera;
    }

    private void initDataKeeper() {
        dataKeeper = new DataKeeper(this);
    }

    private void initAd() {
        googleAd = new GoogleAd(this);
        // Unity Ads is initialised with this activity as its listener, so video events arrive in
        // the IUnityAdsListener methods below.
        UnityAds.init(this, getString(R.string.unity_id), this);
        UnityAds.changeActivity(this);
        dial = new AdsDialogOld();
        dial.setListener(new AppAcheAdsListener() {

            @Override
            public void onFailed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Loads the next inner ad as soon as this one closes, so a later back press can
                // show it.
                dial.LoadAd("YOUR_APPACHE_AD_ID_1", getApplicationContext());

                // Same back navigation as showMixInterstitial's direct path, run after the ad is
                // dismissed. Forward moves need nothing here, since the inner dialog is only shown
                // on back.
                if (move == "back") {

                    if (findViewById(R.id.result_screen).getVisibility() == View.VISIBLE) {
                        switchResultToCamera();
                    } else if (findViewById(R.id.scan_screen).getVisibility() != View.VISIBLE) {

                        if (findViewById(R.id.camera_layout).getVisibility() == View.VISIBLE) {
                            switchCameraToSubject();
                        } else if (findViewById(R.id.subject_screen).getVisibility() == View.VISIBLE) {
                            switchSubjectToStart();
                        } else {
                            // Qualified super call, because a bare super inside the anonymous
                            // listener would refer to the listener's own superclass.
                            MainActivity.super.onBackPressed();
                        }
                    }
                }
            }
        });
        // First inner ad load at startup; later loads follow each close.
        dial.LoadAd("YOUR_APPACHE_AD_ID_2", this);
    }

    /**
     * Every second counted action shows an ad instead of navigating, with navigation then done
     * when the ad closes. Below 2, or with no ad loaded, it navigates directly according to move.
     */
    void showMixInterstitial(boolean isOnBack) {

        // && binds tighter than ||, so this is (isOnBack && isInnerAds && dial.isLoaded()) ||
        // interstitial.isLoaded(). For example, with the counter at 2, a forward move and the
        // Google ad loaded, the ad shows and the counter resets. With the counter at 1, it
        // navigates directly.
        if (actionCounter > 1 && (isOnBack && isInnerAds && dial.isLoaded() || interstitial.isLoaded())) {
            actionCounter = 0;
            // The inner dialog is used only on back and only when loaded; otherwise the Google
            // interstitial is shown. With neither loaded, it navigates as below.
            if (isOnBack && isInnerAds && dial.isLoaded()) {
                dial.show(getFragmentManager(), "tag");
                isInnerAds = false;
                Log.e(TAG, "show inner");
            } else {
                showInterstitial();
                isInnerAds = true;
                Log.e(TAG, "show google");
            }

        } else {
            // Direct navigation, matching what the ad close listeners do after an ad.
            if (move == "back") {


                if (findViewById(R.id.result_screen).getVisibility() == View.VISIBLE) {
                    switchResultToCamera();
                } else if (findViewById(R.id.scan_screen).getVisibility() != View.VISIBLE) {

                    if (findViewById(R.id.camera_layout).getVisibility() == View.VISIBLE) {
                        switchCameraToSubject();
                    } else if (findViewById(R.id.subject_screen).getVisibility() == View.VISIBLE) {
                        switchSubjectToStart();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else if (move == "forward") {

                // A forward move only leaves the start screen; on other screens it does nothing.
                if (findViewById(R.id.start_screen).getVisibility() == View.VISIBLE) {
                    switchStartToSubject();
                }
            }
        }
    }

    private void initInterstitial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.banner_inter));
        // The same request object is reused for every reload.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.tester_id)).build();

        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Reloads right after closing so the next ad is ready.
                interstitial.loadAd(adRequest);

                // Unlike the inner listener, a non-back close moves from start to subject,
                // completing the forward step that the ad delayed.
                if (move == "back") {

                    if (findViewById(R.id.result_screen).getVisibility() == View.VISIBLE) {
                        switchResultToCamera();
                    } else if (findViewById(R.id.scan_screen).getVisibility() != View.VISIBLE) {

                        if (findViewById(R.id.camera_layout).getVisibility() == View.VISIBLE) {
                            switchCameraToSubject();
                        } else if (findViewById(R.id.subject_screen).getVisibility() == View.VISIBLE) {
                            switchSubjectToStart();
                        } else {
                            MainActivity.super.onBackPressed();
                        }
                    }
                } else if (findViewById(R.id.start_screen).getVisibility() == View.VISIBLE) {
                    switchStartToSubject();
                }
            }
        });
        interstitial.loadAd(adRequest);
    }

    public void showInterstitial() {
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    public void showUnityAd() {
        // Shows a video only when the SDK reports it can; completion is handled in
        // onVideoCompleted.
        if (UnityAds.canShow() && UnityAds.canShowAds()) {
            UnityAds.show();

        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.not_download), Toast.LENGTH_SHORT).show();
        }
    }

    private void initDialogs() {
        dialog = new Dialog();
        dialog.initDialog(this, R.layout.dialog);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, dialog.getTheme());
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialog.getTheme());
    }

    private void initListeners() {
        // The capture button is not wired here; initCamera sets its listener once a camera opens.
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_math).setOnClickListener(this);
        findViewById(R.id.btn_geometry).setOnClickListener(this);
        findViewById(R.id.btn_physics).setOnClickListener(this);
        findViewById(R.id.btn_repeat).setOnClickListener(this);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String s, boolean b) {
        // Saves the unlock under the id of the subject whose dialog was shown, then restyles that
        // button the way initButtons does for saved flags.
        dataKeeper.saveText(String.valueOf(currentSubjectId), "true");
        ((ButtonView) findViewById(currentSubjectId)).setImageResource(R.drawable.button);
        findViewById(currentSubjectId).setPadding(0, 0, 0, 0);

    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }

    /**
     * Leaving the app with the camera screen shown releases the camera for other apps; onResume
     * opens it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only while the camera layout is visible; the other screen transitions release the camera
        // themselves.
        if (findViewById(R.id.camera_layout).getVisibility() == View.VISIBLE && mCamera != null) {
            mFrame.removeView(preview);
            mCamera.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released in onPause, using the same visibility check.
        if (findViewById(R.id.camera_layout).getVisibility() == View.VISIBLE) {
            initCamera();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "CAMERA RELEASE");
        if (mCamera != null) {
            mCamera.release();
        }
        super.onDestroy();
    }

    private void moreGames() {
        try {
            // Tries the market_app Uri first; if no activity handles it, falls back to the
            // market_web Uri.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_app))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_web))));
        }
    }

    private void switchStartToSubject() {
        findViewById(R.id.start_screen).setVisibility(View.INVISIBLE);
        findViewById(R.id.subject_screen).setVisibility(View.VISIBLE);

    }

    public void CheckPermissionsAndStart()
    {
        // Chains two runtime checks, camera then storage. When both are already granted it moves
        // forward through showMixInterstitial, so the start button may show an ad first.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
// разрешения нет
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else CheckWriteExternalStorage();

    }

    public void CheckWriteExternalStorage()
    {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
// разрешения нет
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        } else {
            // move must be set before showMixInterstitial, which reads it for direct navigation;
            // the ad close listeners read it later.
            move = "forward";
            showMixInterstitial(false);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A granted camera result continues to the storage check; a denial stops here, and the
            // start screen stays.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
// если request отменен, то результаты массивы пустые
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
// разрешение было получено
                   CheckWriteExternalStorage();

                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_STORAGE: {
// если request отменен, то результаты массивы пустые
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // After a fresh storage grant the subject screen opens directly, without the
                    // ad check used when both permissions were already granted.
                    switchStartToSubject();

                }
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Every click counts toward the ad threshold, including clicks that do not navigate.
        actionCounter++;

        switch (v.getId()) {
            case R.id.btn_start:
                CheckPermissionsAndStart();
                break;
            case R.id.btn_more:
                moreGames();
                break;
            case R.id.btn_math:
                // Math passes 0, which showSubject treats as always unlocked.
                showSubject(0);
                break;
            case R.id.btn_geometry:
                showSubject(R.id.btn_geometry);
                break;
            case R.id.btn_physics:
                showSubject(R.id.btn_physics);

                break;
            case R.id.capture:
                capture();
                break;
            case R.id.btn_repeat:
                // Cancels the increment that onBackPressed adds, so a repeat tap counts once, not
                // twice.
                actionCounter--;
                // From the result screen this reaches showMixInterstitial, which reopens the
                // camera either directly or after an ad.
                onBackPressed();
                break;
        }
    }

    private void showSubject(int subject_id) {

        // Unlocked subjects open the camera; locked ones show the dialog and remember the id for
        // onVideoCompleted.
        if (subject_id == 0 || dataKeeper.loadText(String.valueOf(subject_id)).equals("true")) {

            findViewById(R.id.bg_start_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.subject_screen).setVisibility(View.INVISIBLE);
            findViewById(R.id.camera_layout).setVisibility(View.VISIBLE);
            initCamera();
        } else {
            dialog.show(getFragmentManager(), "AdsDialog");
            currentSubjectId = subject_id;
        }
    }

    /**
     * Called from CustomPictureCallback after the save attempt. currentPhoto must already be set
     * and may be null, in which case the photo view shows no bitmap.
     */
    void switchCameraToScan() {

        findViewById(R.id.bg_start_layout).setVisibility(View.VISIBLE);
        // The preview is detached before the camera is released.
        mFrame.removeView(preview);
        mFrame.setVisibility(View.INVISIBLE);
        findViewById(R.id.scan_screen).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(currentPhoto);
        // The animation thread ends by calling showResult.
        initLaser();
        mCamera.release();
    }

    private void capture() {

        if (ContextCompat.checkSelfPermission(this,  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null. There is no
        // camera after a failed open, and a second tap finds no listener until initCamera.
        if (mCamera != null) {
            capture.setOnClickListener(null);
            mCamera.takePicture(null, null, null, mPictureCallback);
        }
    }
}
