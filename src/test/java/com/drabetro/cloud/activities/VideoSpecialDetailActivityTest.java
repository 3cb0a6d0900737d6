/*
 * Opens the video special detail screen for content 7102 from the stub and checks its title and
 * download flow: turning on download mode, checking the second video, and confirming, which shows
 * a dialog and hides the confirm button again. open() grants the storage permission before
 * building the activity, then waits until the adapter holds one group with four videos.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cloud.core.adapters.SpecialContentAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoSpecialDetailActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private VideoSpecialDetailActivity activity;
    private PullToRefreshRecyclerView refresh;
    private SpecialContentAdapter adapter;

    private void open() {
        // The grant is in place before the activity is built and stays there for the download
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewItem item = new NewItem();
        item.setContentid("7102");
        // Only the content id is set; the screen loads everything else from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSpecialDetailActivity.class).putExtra("newItem", item);
        activity = Robolectric.buildActivity(VideoSpecialDetailActivity.class, intent).setup().get();
        refresh = activity.findViewById(R.id.video_special_refreshView);
        adapter = (SpecialContentAdapter) refresh.getRefreshableView().getInnerAdapter();
        // Advancing the main clock by 100 ms runs delayed posts before the wait starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // its first page shows three videos; the next page comes when the list's end shows
        await(() -> adapter.getDataSize() == 1 && adapter.getItem(0).getContents().size() == 4);
    }

    @Test
    public void showsTheVideosPagesAndOffersTheDownloadOfTheOneChecked() {
        open();
        assertEquals("夜景视频专题", ((TextView) activity.findViewById(R.id.title_view).findViewById(R.id.title_middle)).getText());

        activity.findViewById(R.id.tv_download).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_download_confirm).getVisibility());
        RecyclerViewWithHeaderFooter list = refresh.getRefreshableView();
        list.measure(0, 0);
        // The very tall layout places every row, so the holder at the first position after the
        // headers exists.
        list.layout(0, 0, 1080, 20000);
        // The first row after the headers is the video group; its children are the individual
        // videos, so child 1 is the second video and gives checked index 1.
        ViewGroup videos = (ViewGroup) list.findViewHolderForAdapterPosition(list.getHeaderCount()).itemView;
        videos.getChildAt(1).performClick();
        assertEquals(1, adapter.getCheckedIndex());
        activity.findViewById(R.id.tv_download_confirm).performClick();
        // Confirming opens a dialog and leaves download mode, which hides the confirm button
        // again.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_download_confirm).getVisibility());
    }
}
