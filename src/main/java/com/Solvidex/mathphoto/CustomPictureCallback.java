/*
 * Receives the JPEG bytes from a camera capture and writes them to a new timestamped file in a
 * pictures subfolder of shared external storage. It then asks the media scanner to index the file
 * and hands the decoded bitmap to the main activity before switching it to the scan screen.
 * onPictureTaken runs the steps in order: generateFile sets the shared newFile field and returns
 * its Uri, savePhotoInFile writes through the content resolver and broadcasts the scan, and
 * sendCurrentPhoto decodes newFile. A failed save only shows a toast, and the switch to the scan
 * screen still happens.
 */
package com.Solvidex.mathphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.OutputStream;

public class CustomPictureCallback implements Camera.PictureCallback {

    private static final String TAG = CustomPictureCallback.class.getSimpleName();
    /**
     * Set by generateFile and read afterwards by galleryAddPic and sendCurrentPhoto; null when
     * external storage is not mounted or the folder cannot be made.
     */
    File newFile;

    private MainActivity activity;
    private Camera camera;
    private Context context;
    private ContentResolver contentResolver;


    /**
     * The activity serves both as the Context for toasts and broadcasts and as the target that
     * receives the photo.
     */
    public CustomPictureCallback(MainActivity activity, ContentResolver contentResolver, Camera camera) {
        this.context = activity;
        this.activity = activity;
        this.camera = camera;
        this.contentResolver = contentResolver;
    }

    /**
     * Reads newFile as set by the latest generateFile call, so it must run after generateFile; with
     * no file from that call no photo is shown.
     */
    private void sendCurrentPhoto() {
        String path = newFile == null ? null : newFile.getPath();
        // decodeFile yields null when the file is missing or is not a decodable image, so
        // currentPhoto can be null even with a path.
        activity.currentPhoto = path == null ? null : BitmapFactory.decodeFile(path);
        activity.switchCameraToScan();
        Log.e(TAG,"path"+path);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.e(TAG, "onPictureTaken");
        Uri pictureFile = generateFile();
        try {
            savePhotoInFile(data, pictureFile);
        } catch (Exception e) {
            // Any failure ends here, including a null Uri from generateFile; the exception itself
            // is dropped.
            Toast.makeText(context, "Error: can't save file", Toast.LENGTH_LONG).show();
        }
        sendCurrentPhoto();
    }

    private Uri generateFile() {
        Uri uri = null;
        newFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Math Simulator");
            // mkdirs is only tried when the folder is missing; it returns false if creation fails,
            // leaving uri and newFile null.
            if (path.exists() || path.mkdirs()) {
                // Milliseconds give the file name, so a capture at 123456 ms is saved as
                // 123456.jpg.
                String timeStamp = String.valueOf(System.currentTimeMillis());
                newFile = new File(path.getPath() + File.separator + timeStamp + ".jpg");
                // A file: Uri, which ContentResolver.openOutputStream accepts as well as content:
                // Uris.
                uri = Uri.fromFile(newFile);
            }
        }
        return uri;
    }

    private void savePhotoInFile(byte[] data, Uri pictureFile) throws Exception {
        // A null Uri means there is no target file, so it is raised as a failure for
        // onPictureTaken to catch.
        if (pictureFile == null) {
            throw new Exception();
        }
        OutputStream os = contentResolver.openOutputStream(pictureFile);
        try {
            os.write(data);
        } finally {
            // Closed in finally so a failed write still releases the stream; the gallery broadcast
            // only runs after a successful write and close.
            os.close();
        }
        galleryAddPic();
    }

    private void galleryAddPic() {
        // Asks the media scanner to index the new file; it relies on newFile having been set by
        // the same generateFile call.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(newFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

}
