/*
 * Tests the media list of ContributeActivity. pick clicks an add button, checks that the picker
 * intent is GET_CONTENT with the expected MIME type, and sends a file Uri back as an OK result
 * through ShadowActivity. rows runs the main looper and lays the list out to get its view holders,
 * and names reads each row's label. The test adds two images and a video, checks their file names
 * in pick order, then deletes the middle row twice.
 */
package com.drabetro.cloud.contribute;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ContributeActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static void pick(ContributeActivity screen, int button, String file, String type) {
        screen.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Takes the recorded start-for-result request; receiveResult then delivers the result with
        // the matching request code.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(type, picker.getType());
        // The relative stub path is made absolute, so the Uri points to the file no matter how it
        // is resolved.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())));
    }

    private static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // Runs whatever is queued on the main looper before layout, so the list reflects the last
        // pick or delete.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i));
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows(list)) {
            names.add(((TextView) row.itemView.findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsThePickedMediaByNameAndRemovesTheOneWhoseIconIsTapped() {
        ContributeActivity screen = Robolectric.buildActivity(ContributeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContributeActivity.class)).setup().get();
        pick(screen, R.id.broke_add_image, "stubs/cmsserver/img/red.png", "image/*");
        pick(screen, R.id.broke_add_video, "stubs/cmsserver/video/splash.mp4", "video/*");
        pick(screen, R.id.broke_add_image, "stubs/cmsserver/img/blue.png", "image/*");
        RecyclerView list = screen.findViewById(R.id.broke_media_list);
        assertEquals(List.of("red.png", "splash.mp4", "blue.png"), names(list));

        // Deleting index 1 removes splash.mp4. Index 1 is then blue.png, so the second delete
        // leaves only red.png.
        rows(list).get(1).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("red.png", "blue.png"), names(list));
        rows(list).get(1).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("red.png"), names(list));
    }
}
