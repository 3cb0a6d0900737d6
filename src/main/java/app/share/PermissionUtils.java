package app.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cmstopcloud.librarys.utils.FileUtlis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions a screen needs and picks pictures for it: a camera shot
 * answers under request code 103 (the picture is FileUtlis.IMAGE_FLODER_PATH + photoName), a pick
 * from the gallery under 104 (the paths in the extra "selectPhotos").
 */
public class PermissionUtils {

    /** Whether requestPermissions asks; a screen that needs its permissions sets it. */
    public static boolean enabled;
    /** The file name of the last camera shot in the image folder. */
    public static String photoName;

    /**
     * Asks for those of the permissions (null: the camera and storage ones, with location when
     * withLocation is set) that are not granted yet; onGranted runs at once when all are.
     */
    public static void requestPermissions(Activity activity, String[] permissions, boolean withLocation, Runnable onGranted) {
        if (!enabled) {
            return;
        }
        if (permissions == null) {
            permissions = withLocation
                    ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}
                    : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        } else if (onGranted != null) {
            onGranted.run();
        }
    }

    /**
     * Takes a picture with the camera (request 103), or picks up to count pictures from the
     * gallery (request 104).
     */
    public static void selectImage(Activity activity, int count, boolean camera) {
        if (camera) {
            photoName = System.currentTimeMillis() + ".jpg";
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(FileUtlis.IMAGE_FLODER_PATH + photoName));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, 103);
        } else {
            activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class).putExtra("count", count), 104);
        }
    }

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
