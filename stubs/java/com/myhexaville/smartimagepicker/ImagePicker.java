// Stand-in for the SmartImagePicker library's com.myhexaville.smartimagepicker.ImagePicker: lets
// the user pick an image with the system chooser (gallery, files or camera) and hands a local copy
// of it to the listener.
package com.myhexaville.smartimagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The results come back through the host's onActivityResult and onRequestPermissionsResult, which
 * must pass them on to handleActivityResult and handlePermission. When a fragment is given, it is
 * the host.
 */
public class ImagePicker {
    private static final int PICK_IMAGE_REQUEST = 0x1a1;
    private static final int CAMERA_PERMISSION_REQUEST = 0x1a2;

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    private int aspectRatioWidth;
    private int aspectRatioHeight;
    private boolean withCamera;

    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * The picked image is cut around its centre to this aspect ratio.
     */
    public ImagePicker setWithImageCrop(int aspectRatioWidth, int aspectRatioHeight) {
        this.aspectRatioWidth = aspectRatioWidth;
        this.aspectRatioHeight = aspectRatioHeight;
        return this;
    }

    /**
     * Offering the camera needs its permission; without it, it is asked for first.
     */
    public void choosePicture(boolean includeCamera) {
        withCamera = includeCamera;
        if (includeCamera && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (fragment != null) {
                fragment.requestPermissions(permissions, CAMERA_PERMISSION_REQUEST);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, CAMERA_PERMISSION_REQUEST);
            }
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, null);
        if (includeCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        if (fragment != null) {
            fragment.startActivityForResult(chooser, PICK_IMAGE_REQUEST);
        } else {
            activity.startActivityForResult(chooser, PICK_IMAGE_REQUEST);
        }
    }

    /**
     * Opens the chooser once the camera permission is answered, without the camera if refused.
     */
    public void handlePermission(int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            choosePicture(withCamera && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * A picked file comes as a content Uri, a camera shot as a small bitmap in the "data" extra.
     * Either is cropped and saved as a JPEG in the cache directory, whose Uri goes to the listener.
     */
    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap image = null;
            if (data.getData() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    image = BitmapFactory.decodeStream(in);
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                image = (Bitmap) data.getExtras().get("data");
            }
            if (image == null) {
                Log.e("ImagePicker", "The picked file is not an image");
                return;
            }
            File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                crop(image).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            listener.onImagePicked(Uri.fromFile(file));
        } catch (IOException e) {
            Log.e("ImagePicker", "Cannot read the picked image", e);
        }
    }

    private Bitmap crop(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectRatioWidth <= 0 || aspectRatioHeight <= 0) {
            return image;
        }
        if ((long) width * aspectRatioHeight > (long) height * aspectRatioWidth) {
            int croppedWidth = height * aspectRatioWidth / aspectRatioHeight;
            return Bitmap.createBitmap(image, (width - croppedWidth) / 2, 0, croppedWidth, height);
        }
        int croppedHeight = width * aspectRatioHeight / aspectRatioWidth;
        return Bitmap.createBitmap(image, 0, (height - croppedHeight) / 2, width, croppedHeight);
    }
}
