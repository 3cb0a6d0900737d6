/*
 * Checks the important-news list reached from the Me page. The rule's content edit adds two push
 * records to the server content. After the Member setup calls, tapping the entry marks the push
 * list read and opens the list screen. That screen must show the pushed items with the latest push
 * first and open the tapped one in NewsDetailActivity.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FiveImportNewsActivityTest {

    @Rule
    public ServerRule rule = new ServerRule(Member.NO_SPLASH_AD.andThen(content -> content.put("pushes", JSON.parseArray(
            "[{\"contentid\":\"1010\",\"pushed\":\"2026-12-20 08:00\"},{\"contentid\":\"1001\",\"pushed\":\"2026-12-21 08:00\"}]"))));

    private static String title(ListView list, int position) {
        // Builds a fresh row view for the position instead of reading laid-out children, so it
        // works whatever is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.news_item_title)).getText().toString();
    }

    @Test
    public void theMePagesImportantNewsListsThePushedNewsTheLatestPushFirstAndOpensOne() {
        // Called before the Me page is built, so the page starts with this test's preferences.
        Member.useThisTestsPreferences();
        Member.launch();
        MineActivity page = Robolectric.buildActivity(MineActivity.class).setup().get();
        page.findViewById(R.id.my_important_news).performClick();
        assertTrue(SharePreferenceHelper.getPushListReaded(page));
        FiveImportNewsActivity screen = Robolectric.buildActivity(FiveImportNewsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.import_news_list);

        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("大桥夜景灯光秀上新", title(list, 0));
        assertEquals("乡村旅游线路发布", title(list, 1));
        // Position 1 is the earlier push, 1010, which the started detail intent must carry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1010", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }
}
