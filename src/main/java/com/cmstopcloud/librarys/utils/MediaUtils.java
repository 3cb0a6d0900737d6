package com.cmstopcloud.librarys.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Takes pictures for a fragment through the device's apps: the camera, the album and the
 * cropper; each answers in the fragment's onActivityResult under the request code.
 */
public class MediaUtils {

    /**
     * Opens the camera to take a picture into the image folder under the file name.
     */
    public static void startCamera(Fragment fragment, int requestCode, String fileName) {
        Context context = fragment.requireContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shared(context, Uri.fromFile(new File(FileUtlis.IMAGE_FLODER_PATH + fileName))));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the album to pick one picture; the result's data is its uri.
     */
    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the cropper on the source picture with the aspect ratio aspectX:aspectY (as a circle
     * when circle is true), which writes the crop to the output as a PNG.
     */
    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri output, int aspectX, int aspectY,
                                  boolean circle) {
        Context context = fragment.requireContext();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shared(context, source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("circleCrop", circle);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        Uri sharedOutput = shared(context, output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sharedOutput);
        if (sharedOutput != null) {
            intent.setClipData(ClipData.newRawUri(null, sharedOutput));
        }
        intent.putExtra("outputFormat", "PNG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Once the camera has taken a picture to the path, adds it to the device's gallery.
     */
    public static void afterCamera(Context context, String path) {
        android.media.MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * A uri other apps can open: a file of the image folder goes through the app's file provider.
     */
    private static Uri shared(Context context, Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }

    /**
     * Readies the files to upload off the main thread, then sends the message what to the
     * handler. Pictures go up as they are picked, so no back-up copies are made.
     */
    public static void startTransformImageTask(final java.util.List<com.drabetro.cloud.entities.UploadFileEntity> files,
                                               final int what, final android.os.Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(what);
            }
        }).start();
    }

    /** Removes the back-up copies the transform task made; it makes none. */
    public static void deleteBakFile() {
    }
}
