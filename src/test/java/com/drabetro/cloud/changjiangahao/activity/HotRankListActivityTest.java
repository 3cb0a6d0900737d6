/*
 * Checks the hot ranking screen against the rule's server. Three digg posts give content 1010 two
 * likes and content 1003 one. The screen is then opened from the same intent the home menu builds.
 * The test waits for ten rows, checks the rank number and title of the first two, and clicks the
 * second row to confirm that it opens the news detail for 1003.
 */
package com.drabetro.cloud.changjiangahao.activity;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.cjy.home.views.CjhMenusView;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HotRankListActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Reads the text of a TextView inside a row; the cast fails if the id names a view of another
     * type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHotRankingShowsTheMostLikedNewsFirstAndOpensOne() {
        for (String contentId : new String[]{"1010", "1003", "1010"}) {
            Member.post(rule, "/v2/tj", "contentid", contentId, "appid", "1", "siteid", "10008", "type", "digg");
        }
        // A bare started Activity serves only as the Context that captures the started intent, so
        // the screen is built from exactly the intent startHotRankList produces.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CjhMenusView.Companion.startHotRankList(home);
        HotRankListActivity screen = Robolectric.buildActivity(HotRankListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The rows sit in the second child of the hot_ranks container, and every check below
        // depends on that index 1.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.hot_ranks)).getChildAt(1);

        // The list fills asynchronously from the server, so the test waits for all ten rows before
        // reading any.
        await(() -> rows.getChildCount() == 10);
        assertEquals("1", text(rows.getChildAt(0), R.id.rank_num));
        assertEquals("乡村旅游线路发布", text(rows.getChildAt(0), R.id.rank_title));
        assertEquals("2", text(rows.getChildAt(1), R.id.rank_num));
        assertEquals("江城地铁新线进入试运行", text(rows.getChildAt(1), R.id.rank_title));
        // With 1010 liked twice and 1003 once, the second row should be 1003, which the NewItem
        // extra of the started intent confirms.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }
}
