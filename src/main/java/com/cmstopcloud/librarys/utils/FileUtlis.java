package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's image folder (files/images, where ImageLoaderUtil saves pictures) and file removal.
 */
public class FileUtlis {

    /**
     * The image folder's path with a trailing separator; set when the application starts.
     */
    public static String IMAGE_FLODER_PATH;

    /**
     * Sets IMAGE_FLODER_PATH to the image folder of the context's application and creates it.
     */
    public static void init(Context context) {
        File folder = new File(context.getFilesDir(), "images");
        folder.mkdirs();
        IMAGE_FLODER_PATH = folder.getPath() + File.separator;
    }

    /**
     * Deletes the file; false when it was not there or could not be deleted.
     */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
