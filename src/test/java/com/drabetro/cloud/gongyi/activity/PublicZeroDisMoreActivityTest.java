/*
 * Checks the category "more" list. The intent's item type picks its row adapter, the title extra
 * fills the title bar, and the list loads more on pull-up. The rule adds fifteen news items to the
 * served list, making 32 in all. The activity shows 20 first and the remaining 12 after scrolling
 * to the end.
 */
package com.drabetro.cloud.gongyi.activity;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.gongyi.views.PublicZerodisView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PublicZeroDisMoreActivityTest {

    /** The site's news (the list names no module): the shipped news and 15 more, 32 in all. */
    @Rule
    public ServerRule rule = new ServerRule(content -> {
        for (int i = 0; i < 15; i++) {
            // Each copy is cloned from the first item so the edits below change only that copy.
            // The ids run "90" to "914" and stay distinct.
            JSONObject news = (JSONObject) content.getJSONArray("news").getJSONObject(0).clone();
            news.put("contentid", "9" + i);
            news.put("title", "心愿 " + i);
            content.getJSONArray("news").add(news);
        }
    });

    @Test
    public void aCategoryListShowsItsRowsInTheCategorysAdapterAndPagesOnPullUp() {
        Application app = RuntimeEnvironment.getApplication();
        // item_type "wishes" selects PublicZerodisView.WishesAdapter as the inner adapter, as the
        // assertion below checks.
        Intent intent = new Intent(app, PublicZeroDisMoreActivity.class).putExtra("contentId", "0")
                .putExtra("title", "微心愿").putExtra("siteid", "10008").putExtra("item_type", "wishes");
        PublicZeroDisMoreActivity activity = Robolectric.buildActivity(PublicZeroDisMoreActivity.class, intent).setup().get();
        PullToRefreshRecyclerView refresh = activity.findViewById(R.id.pull_refresh_list);
        RecyclerViewWithHeaderFooter list = refresh.getRefreshableView();
        // Counts come from the list's outer adapter, while getInnerAdapter gives the type-specific
        // one.
        RecyclerView.Adapter<?> adapter = list.getAdapter();

        await(() -> adapter.getItemCount() == 20);
        assertEquals(PublicZerodisView.WishesAdapter.class, list.getInnerAdapter().getClass());
        assertEquals("微心愿", ((TextView) activity.findViewById(R.id.title_view).findViewById(R.id.title_middle)).getText());

        // Scrolling to the last row and idling the main looper runs the posted load-more. The
        // second page brings 20 up to 32.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> adapter.getItemCount() == 32);
    }
}
