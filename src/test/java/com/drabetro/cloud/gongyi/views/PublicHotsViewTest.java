/*
 * Finds the hot list row on the home's sixth bottom tab and checks that praising an item counts
 * once on the server. hotsRow() builds HomeAppFiveActivity, waits for eight tabs, and opens the
 * "tab5" list fragment. It walks that list, paging as needed, until a holder's view is a
 * PublicHotsView, then binds, measures and lays it out. The test praises the row's first item and
 * checks the label and the server's "gongyi-tj.json" stats. It then praises again and checks the
 * count is still one.
 */
package com.drabetro.cloud.gongyi.views;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.fragments.BaseListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cmsserver.ServerRule;

/** The hot list row (content 6402) of the stand-in's "样式" menu. */
@RunWith(RobolectricTestRunner.class)
public class PublicHotsViewTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** The styles tab of the home, paged on until the hot list row is in its list. */
    @SuppressWarnings("unchecked")
    private static PublicHotsView hotsRow() {
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.bottomTabView);
        // The bottom tabs are built after loading, so the test waits for all eight.
        await(() -> tabs.getChildCount() == 8);
        // Child 5 is the sixth tab, whose fragment carries the tag "tab5".
        tabs.getChildAt(5).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        BaseListFragment styles = (BaseListFragment) home.getSupportFragmentManager().findFragmentByTag("tab5");
        RecyclerView list = ((PullToRefreshRecyclerView) styles.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // This loop has no end condition. It leaves only by returning a row or through await in
        // the paging branch.
        for (int i = 0; ; i++) {
            // Past the last loaded row: scroll there, idle the main looper so the load-more runs,
            // and wait for the count to grow.
            if (i == adapter.getItemCount()) {
                list.scrollToPosition(i - 1);
                shadowOf(Looper.getMainLooper()).idle();
                // The lambda needs an effectively final copy of i.
                int before = i;
                await(() -> adapter.getItemCount() > before);
            }
            // A holder is made for each position just to test its view class. Only the matching
            // one is bound.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            if (holder.itemView instanceof PublicHotsView) {
                adapter.bindViewHolder(holder, i);
                View view = holder.itemView;
                // Measuring at an exact width of 1080 with unbounded height, then laying out,
                // gives the row's inner RecyclerView a size. Only then does it create the child
                // views the test reads.
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, 1080, view.getMeasuredHeight());
                return (PublicHotsView) view;
            }
        }
    }

    @Test
    public void praisingAHotItemCountsItOnceOnTheServer() throws Exception {
        PublicHotsView hots = hotsRow();
        RecyclerView ranks = hots.findViewById(R.id.recycler_hot);
        View first = ranks.getChildAt(0);
        TextView praise = first.findViewById(R.id.tv_praise);
        assertEquals("爱心助学行动启动", ((TextView) first.findViewById(R.id.tv_hot_name)).getText().toString());
        praise.performClick();
        assertEquals(hots.getResources().getString(R.string.praised), praise.getText().toString());
        // The rule's data file where the server records praise counts. It appears once the first
        // praise request reaches the server.
        File stats = rule.dataFile("gongyi-tj.json");
        await(() -> stats.exists());
        // The praised item's entry must show a digg count of 1.
        assertEquals(1, JSON.parseObject(new String(Files.readAllBytes(stats.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("64021").getIntValue("digg"));

        praise.performClick();
        // Idling the main looper flushes the second click's posted work, and the sleep gives any
        // request it sent time to reach the server. The count must still read 1.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals(1, JSON.parseObject(new String(Files.readAllBytes(stats.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("64021").getIntValue("digg"));
    }
}
