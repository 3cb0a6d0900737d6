/*
 * Tests the list screen that TwentyFourMoreActivity shows, opened two ways: launched directly with
 * a site id and a title, and opened from a module found in a news feed. The rule enlarges the
 * stub's news list so that a second page exists for the pull-up check. moreOf fetches the feed of
 * menu 6, picks the module by content id, opens its more list through ModuleHeaderView.openMore,
 * builds the activity from the recorded intent and waits for an exact row count.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RowListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.ModuleHeaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class TwentyFourMoreActivityTest {

    /** The site's latest news: the shipped news and 15 more, 32 in all. */
    @Rule
    public ServerRule rule = new ServerRule(content -> {
        // The class comment's total of 32 is the shipped entries plus these 15 added ones.
        for (int i = 0; i < 15; i++) {
            // Each added entry is a clone of the first news entry with a new contentid ("90" to
            // "914") and title, so the original entry keeps its values.
            JSONObject news = (JSONObject) content.getJSONArray("news").getJSONObject(0).clone();
            news.put("contentid", "9" + i);
            news.put("title", "快讯 " + i);
            // i % 9 + 1 keeps the day between 1 and 9, so the "0" prefix still gives two digits;
            // for example, i = 10 gives 10 % 9 + 1 = 2, that is "02".
            news.put("published", "2026-12-0" + (i % 9 + 1) + " 08:00");
            content.getJSONArray("news").add(news);
        }
    });

    @Test
    public void showsTheSiteLatestNewsUnderItsTitleAndPagesOnPullUp() {
        Application app = RuntimeEnvironment.getApplication();
        TwentyFourMoreActivity.launch(app, "3740", "24小时", "10008", true);
        // launch starts the activity through the application context, so the recorded intent is
        // read from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TwentyFourMoreActivity activity = Robolectric.buildActivity(TwentyFourMoreActivity.class, intent).setup().get();
        PullToRefreshRecyclerView refresh = activity.findViewById(R.id.pull_refresh_list);
        RecyclerView.Adapter<?> adapter = refresh.getRefreshableView().getAdapter();

        // The first page holds 20 rows; after the scroll to the last row, the second page brings
        // the total to 32.
        await(() -> adapter.getItemCount() == 20);
        assertEquals("24小时", ((TextView) activity.findViewById(R.id.title_view).findViewById(R.id.title_middle)).getText());

        refresh.getRefreshableView().scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> adapter.getItemCount() == 32);
    }

    /** The rows of the "more" that the module's header opens, once in. */
    private RowListAdapter<?, ?> moreOf(String contentId, int rows) {
        Application app = RuntimeEnvironment.getApplication();
        // A page size of 100 brings the whole feed in one page, so the module can be found;
        // findFirst().get() throws if no item has that content id.
        JSONObject feed = Member.post(rule, "/v2/news/list", "menuid", "6", "pagesize", "100").getJSONObject("list");
        NewItem module = feed.getJSONArray("lists").toJavaList(NewItem.class).stream()
                .filter(item -> contentId.equals(item.getContentid())).findFirst().get();
        ModuleHeaderView.openMore(app, module);
        TwentyFourMoreActivity activity = Robolectric.buildActivity(TwentyFourMoreActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PullToRefreshRecyclerView refresh = activity.findViewById(R.id.pull_refresh_list);
        RowListAdapter<?, ?> adapter = (RowListAdapter<?, ?>) refresh.getRefreshableView().getInnerAdapter();
        // The wait needs the exact count, so a list that loads more rows than expected keeps
        // waiting instead of passing.
        await(() -> adapter.getItemCount() == rows);
        return adapter;
    }

    @Test
    public void aModulesMoreListsTheModulesOwnItems() {
        RowListAdapter<?, ?> adapter = moreOf("65101", 4);
        assertEquals("清晨江面起薄雾，轮渡照常运行", ((NewItem) adapter.getItem(0)).getTitle());
        assertEquals("图书馆夜间阅览室开放", ((NewItem) adapter.getItem(3)).getTitle());
    }

    @Test
    public void theMoreOfAModuleWithoutASiteListsItsItemsWhateverItsStyle() {
        // The three modules use different styles, and each lists its own number of items.
        moreOf("6009", 3);
        moreOf("65201", 4);
        moreOf("65301", 3);
    }
}
