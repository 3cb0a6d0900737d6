/*
 * Opens the system picker at once, then on its result copies each picked picture into the image
 * folder and finishes with the copies' paths.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cmstopcloud.librarys.utils.FileUtlis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks up to "count" pictures from the gallery, copies them into the image folder and answers
 * their paths in the extra "selectPhotos" (PermissionUtils.selectImage).
 */
public class PhotoSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already open, so it is not started a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // Multiple selection is allowed only when more than one picture is wanted; "count"
            // defaults to 1.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("count", 1) > 1);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int count = getIntent().getIntExtra("count", 1);
            ClipData clip = data.getClipData();
            // Stops once count copies succeed: with count 3 and five picked, the first three that
            // copy are kept, and a failed copy lets the next item take its place.
            for (int i = 0; clip != null && i < clip.getItemCount() && paths.size() < count; i++) {
                copy(clip.getItemAt(i).getUri(), paths);
            }
            if (clip == null && data.getData() != null) {
                copy(data.getData(), paths);
            }
        }
        // Answers cancelled when nothing was copied, but still attaches the empty list.
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", paths));
        finish();
    }

    private void copy(Uri uri, ArrayList<String> paths) {
        // The number of copies so far keeps names apart when several are made in the same
        // millisecond.
        File file = new File(FileUtlis.IMAGE_FLODER_PATH + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            paths.add(file.getPath());
        } catch (IOException | NullPointerException e) {
            // Removes a partly written copy; a null stream also reaches this catch, through the
            // NullPointerException.
            file.delete();
        }
    }
}
