package com.Solvidex.mathphoto;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the camera device's picture, for Robolectric, whose ShadowCamera lacks the
 * four-argument takePicture: the jpeg callback gets, on the main looper, the bytes of the JPEG
 * file that the system property camera.picture names (the scene in front of the camera), or no
 * bytes when none is named.
 */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        String scene = System.getProperty("camera.picture");
        final byte[] data;
        try {
            data = scene == null ? new byte[0] : Files.readAllBytes(Paths.get(scene));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                jpeg.onPictureTaken(data, camera);
            }
        });
    }
}
