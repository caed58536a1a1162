/*
 * Drives MainActivity's camera flow against a simulated device. Before each test, setup registers
 * a back camera, reports the camera feature and mounted storage, writes a 40×30 JPEG to a temp
 * file named by the camera.picture property, grants permissions and opens the subject screen. The
 * tests cover the preview, a missing camera, release and reopening across pause and restart,
 * capture with save, scan and result, and a failed save. The @After step clears the property and
 * deletes the file so that no scene carries into the next test.
 */
package com.Solvidex.mathphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The test plays the device: a back camera, mounted storage, the preview surface, and the scene
 * in front of the camera as a JPEG file.
 */
public class CameraTest extends ScreenTestBase {

    /**
     * The JPEG the camera captures; its bytes must come back unchanged in the saved photo.
     */
    private File scene;

    @Before
    public void setUpDevice() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        scene = File.createTempFile("scene", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", scene);
        // The test camera's takePicture reads the picture bytes from the file this property names.
        System.setProperty("camera.picture", scene.getPath());
        grantAll();
        launch();
        click(R.id.btn_start);
    }

    @After
    public void removeScene() {
        System.clearProperty("camera.picture");
        scene.delete();
    }

    @Test
    public void mathOpensThePreviewOfTheCamera() {
        click(R.id.btn_math);
        assertShows(R.id.camera_layout);
        assertPreviewing();
    }

    @Test
    public void withoutACameraTheToastShowsAndCaptureAndBackStillWork() {
        click(R.id.btn_math);
        // Back leaves the camera screen, so the next math tap opens the camera again, this time
        // with the feature reported missing.
        back();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        click(R.id.btn_math);
        assertEquals("Opening camera failed", ShadowToast.getTextOfLatestToast());
        click(R.id.capture);
        // No ad is due: back moves at once.
        MainActivity.actionCounter = 0;
        back();
        assertShows(R.id.subject_screen);
    }

    @Test
    public void leavingTheAppReleasesTheCameraAndComingBackOpensItAgain() {
        click(R.id.btn_math);
        Camera first = activity.mCamera;
        // Pausing and stopping must release the camera, and restart plus resume must open a
        // different Camera object and preview on it.
        controller.pause().stop();
        assertTrue(((ShadowCamera) Shadow.extract(first)).isReleased());
        controller.restart().resume();
        assertNotSame(first, activity.mCamera);
        assertPreviewing();
    }

    @Test
    public void captureSavesThePhotoScansAndShowsANumberThenBackReopensTheCamera() throws Exception {
        click(R.id.btn_math);
        Camera first = activity.mCamera;
        // A quick second tap takes no second picture.
        activity.findViewById(R.id.capture).performClick();
        click(R.id.capture);
        assertShows(R.id.scan_screen);
        assertTrue(((ShadowCamera) Shadow.extract(first)).isReleased());

        // One media-scanner broadcast shows that a single picture was saved despite the double
        // tap; its file URI leads to the saved file.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        Intent scan = broadcasts.get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Math Simulator"), saved.getParentFile());
        // The name must be all digits followed by .jpg, such as 123.jpg.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        assertArrayEquals(Files.readAllBytes(scene.toPath()), Files.readAllBytes(saved.toPath()));
        Bitmap photo = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The shown bitmap has the 40×30 size written in setup, so it is the captured scene.
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());

        // Back does not leave the scan screen; the scan then runs on its own until it reaches the
        // result screen.
        back();
        assertShows(R.id.scan_screen);
        // The scan finishes through timed work, so this loop drains the main looper and sleeps 2
        // ms per turn for up to 2000 turns. It stops as soon as the result screen is visible.
        for (int i = 0; i < 2000 && activity.findViewById(R.id.result_screen).getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(2);
        }
        assertShows(R.id.result_screen);
        int number = Integer.parseInt(((TextView) activity.findViewById(R.id.random_number)).getText().toString());
        // The shown number must parse as an integer and lie between 0 and 999.
        assertTrue(number >= 0 && number < 1000);
        assertTrue(activity.findViewById(R.id.progress_line).getTranslationX() >= -1);
        // The laser went down, turned at the bottom of laser_frame and shows laser_scan.
        ImageView laser = activity.findViewById(R.id.laser);
        assertEquals(R.mipmap.laser_scan, shadowOf(laser.getDrawable()).getCreatedFromResId());

        // Repeat is one back, counted once: no ad, the camera opens again.
        MainActivity.actionCounter = 0;
        // Repeat counts exactly one action. From a counter of 0 that gives 1, which is not an ad
        // turn, so the camera reopens at once.
        click(R.id.btn_repeat);
        assertEquals(1, MainActivity.actionCounter);
        assertShows(R.id.camera_layout);
        assertNotSame(first, activity.mCamera);
        assertPreviewing();
    }

    @Test
    public void withoutStorageTheSaveErrorToastShowsAndTheScanHasNoPhoto() {
        // With storage removed the save fails, yet the flow still moves to the scan screen, whose
        // photo view holds a drawable without a bitmap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.btn_math);
        click(R.id.capture);
        assertEquals("Error: can't save file", ShadowToast.getTextOfLatestToast());
        assertShows(R.id.scan_screen);
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap());
    }

    /**
     * Calls surfaceCreated by hand on each registered holder callback, which makes CameraPreview
     * start the preview on this holder. The current camera must then be previewing on exactly that
     * holder.
     */
    private void assertPreviewing() {
        FrameLayout frame = activity.findViewById(R.id.camera_layout);
        CameraPreview preview = (CameraPreview) frame.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowCamera camera = Shadow.extract(activity.mCamera);
        assertTrue(camera.isPreviewing());
        assertSame(holder, camera.getPreviewDisplay());
    }
}
