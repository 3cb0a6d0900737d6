package com.drabetro.cloud.helper;

import android.content.Context;
import android.widget.Toast;

import com.drabetro.cloud.entities.FileEntity;

import java.util.List;

/** Small helpers of the asking screens. */
public class AppHelper {

    /** Whether one of the uploaded files came from the path. */
    public static boolean containsFile(List<FileEntity> files, String path) {
        for (FileEntity file : files) {
            if (path != null && path.equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    /** Shows the message of a failed request. */
    public static void showErrorMessage(Context context, Throwable e) {
        Toast.makeText(context, e == null ? "" : e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
