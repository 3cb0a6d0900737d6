/*
 * Checks the detail page of a subscription account opened with content id 6601. open() builds the
 * page and waits for its two list rows. text() reads a TextView's text. followed() copies the
 * member's stored subscription ids out of the server state. The test signs in, reads the account's
 * name, description and button label, then follows and unfollows with the same button. After each
 * click it checks the label and the stored ids.
 */
package com.drabetro.cloud.gongyi.activity;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private SubscriptionDetailActivity open() {
        SubscriptionDetailActivity page = Robolectric.buildActivity(SubscriptionDetailActivity.class,
                new Intent(app, SubscriptionDetailActivity.class).putExtra("contentId", "6601")).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_detail);
        // The page counts as loaded only when the list holds exactly two rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return page;
    }

    private static String text(SubscriptionDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private java.util.List<Object> followed(Member member) throws Exception {
        java.util.List<Object> ids = new java.util.ArrayList<>();
        // Copies only; a member with no array yields an empty list.
        rule.editMember(member.id, state -> {
            if (state.getJSONArray("gongyi_subscriptions") != null) {
                ids.addAll(state.getJSONArray("gongyi_subscriptions"));
            }
        });
        return ids;
    }

    @Test
    public void showsTheAccountsArticlesAndFollowsAndUnfollowsIt() throws Exception {
        Member member = Member.signIn(rule, "13800000001");
        SubscriptionDetailActivity page = open();
        assertEquals("江城志愿者", text(page, R.id.tv_name));
        assertEquals("江城志愿服务队", text(page, R.id.tv_desc));
        assertEquals("关注", text(page, R.id.tv_subscribe));

        page.findViewById(R.id.tv_subscribe).performClick();
        await(() -> text(page, R.id.tv_subscribe).equals("已关注"));
        // The page was opened with content id 6601, but the follow stores the account's id "6".
        assertEquals(java.util.Arrays.asList("6"), followed(member));
        // A second page built now loads its state from the server, so its label confirms that the
        // follow was saved.
        assertEquals("已关注", text(open(), R.id.tv_subscribe));

        page.findViewById(R.id.tv_subscribe).performClick();
        await(() -> text(page, R.id.tv_subscribe).equals("关注"));
        // After unfollowing, the member has no ids left.
        assertTrue(followed(member).isEmpty());
    }
}
