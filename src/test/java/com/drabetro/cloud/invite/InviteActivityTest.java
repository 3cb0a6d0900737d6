/*
 * Checks the invite screen. A member signs in, and three phone numbers register through the server
 * with that member's invite code, two by wechat and one by weibo. InviteActivity is then opened,
 * and friends() reads each channel tab's list. The test checks the masked numbers newest first,
 * the code label, and the share button. The share button must record one OnekeyShare whose title
 * and URL match, with the same URL shown on screen. Member.useThisTestsPreferences runs before
 * each test.
 */
package com.drabetro.cloud.invite;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.Member;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.adapter.pager.FragmentListPagerAdapter;
import cmsserver.ServerRule;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Rule
    public ServerRule rule = new ServerRule(Member.NO_SPLASH_AD);

    @Before
    public void freshPreferences() {
        Member.useThisTestsPreferences();
    }

    private static List<String> friends(InviteActivity screen, int tab, int listId) {
        ViewPager pager = screen.findViewById(R.id.invite_pager);
        // The list can only be found once the pager has an adapter and the tab's fragment has made
        // its view.
        await(() -> pager.getAdapter() != null && ((FragmentListPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        ListView list = ((PullToRefreshListView) ((FragmentListPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(listId)).getRefreshableView();
        // the lists load on a pull-refresh posted 50 ms after the tab is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        await(() -> list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView inflates each row fresh from the adapter.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.invite_nickname)).getText().toString());
        }
        return names;
    }

    @Test
    public void sharesTheInviteLinkAndListsTheFriendsByChannel() {
        Member.launch();
        Member member = Member.signIn(rule, "13800000051");
        // The member's own code, read from the invite info answer.
        String code = member.post("/v2/invite/info").getString("code");
        Member.post(rule, "/v2/invite/register", "code", code, "channel", "wechat", "phone", "13900000001");
        Member.post(rule, "/v2/invite/register", "code", code, "channel", "weibo", "phone", "13900000002");
        Member.post(rule, "/v2/invite/register", "code", code, "channel", "wechat", "phone", "13900000003");

        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)).setup().get();
        // Wechat friends are listed newest first, with the middle four digits of each number
        // masked.
        assertEquals(List.of("139****0003", "139****0001"), friends(screen, 0, R.id.lv_wechat));
        assertEquals(List.of("139****0002"), friends(screen, 1, R.id.lv_weibo));
        assertEquals("我的邀请码：" + code, ((TextView) screen.findViewById(R.id.invite_code)).getText().toString());

        // The count of recorded shares is taken first, so the check holds whatever earlier tests
        // have shared.
        int shown = OnekeyShare.getShown().size();
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(shown + 1, OnekeyShare.getShown().size());
        OnekeyShare share = OnekeyShare.getShown().get(shown);
        assertEquals("邀请注册", share.getTitle());
        // The shared URL carries the signed-in member's id as memberId.
        assertEquals("https://m-api.newsapp.example/v2/page/credit/invite?memberId=" + member.id, share.getUrl());
        assertEquals(share.getUrl(), ((TextView) screen.findViewById(R.id.invite_url)).getText().toString());
    }
}
