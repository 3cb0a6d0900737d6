/*
 * Covers following and unfollowing an official account from a feed row, checking the result both
 * on screen and at the rule's server. The first test follows from the row. It then confirms
 * through the member's subscription list, and through a freshly loaded feed, that the follow is
 * stored at the server. The second test follows at the server first and opens the account's page
 * from the row. It checks the page's header and items, unfollows there, and reads the member's
 * stored subscriptions back through the rule.
 */
package com.drabetro.cloud.cjy.home.views;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ListCjhNewsViewTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void followingAnAccountRecordsItAtTheServerAndShowsItFollowed() {
        // The signed-in member's id is passed to the subscription and feed requests below.
        Member member = Member.signIn(rule, "13900000021");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // is_subscribed 0 makes the row start in the not-followed state, which shows
        // add_subscribe.
        NewItem account = JSON.parseObject("{\"contentid\":\"501\",\"appid\":309,\"title\":\"江城发布\","
                + "\"thumb\":\"https://m-api.newsapp.example/v2/img/red.png\",\"is_subscribed\":0}", NewItem.class);
        ListCjhNewsView view = new ListCjhNewsView(screen);
        view.bindItem(account);
        TextView follow = view.findViewById(R.id.platform_attention_state);
        assertEquals(screen.getString(R.string.add_subscribe), follow.getText().toString());

        // The label is awaited rather than read at once, since the follow may finish after the
        // click returns.
        follow.performClick();

        await(() -> screen.getString(R.string.dui_subscribed).equals(follow.getText().toString()));
        // The bound NewItem itself now reads 1, so the row's model tracks the follow.
        assertEquals(1, account.getIs_subscribed());
        AtomicReference<List<PlatformDetailEntity>> subscribed = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().requestMySubscribeOA(member.id, PlatformDetailEntity.class,
                new CmsListSubscriber<PlatformDetailEntity>(screen) {
                    @Override
                    public void onSuccess(List<PlatformDetailEntity> accounts) {
                        subscribed.set(accounts);
                    }

                    @Override
                    public void onFailure(String error) {
                        throw new AssertionError(error);
                    }
                });
        await(() -> subscribed.get() != null);
        assertEquals(1, subscribed.get().size());
        // Exactly one subscription, for account 501, shows that the click produced a single
        // follow.
        assertEquals("501", subscribed.get().get(0).getAccountId());

        // the account's row of the feed loaded anew shows it followed
        AtomicReference<MenuListEntity> feed = new AtomicReference<>();
        // Loads page 1 of menu "6" for this member, with 100 entries per page.
        CTMediaCloudRequest.getInstance().requestMenuNewsList("6", member.id, 1, 100, MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(screen) {
                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        feed.set(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        throw new AssertionError(error);
                    }
                });
        await(() -> feed.get() != null);
        ListCjhNewsView again = new ListCjhNewsView(screen);
        // A new view bound to the server's copy of the row must show followed, proving that the
        // state comes from the server rather than from the first view.
        again.bindItem(feed.get().getList().getLists().stream().filter(i -> "501".equals(i.getContentid())).findFirst().get());
        assertEquals(screen.getString(R.string.dui_subscribed),
                ((TextView) again.findViewById(R.id.platform_attention_state)).getText().toString());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theRowOpensTheAccountsPageWithItsItemsAndFollowStateAndUnfollowingIsKept() throws Exception {
        Member member = Member.signIn(rule, "13900000022");
        // Following at the server first makes both the row and the account page start in the
        // followed state.
        member.post("/v2/platform/subscribe", "accountid", "502");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListCjhNewsView row = new ListCjhNewsView(screen);
        row.bindItem(JSON.parseObject("{\"contentid\":\"502\",\"appid\":309,\"title\":\"江城交通\",\"is_subscribed\":1}", NewItem.class));
        // Clicking the account area starts the account's page, and the page is built from that
        // started intent.
        row.findViewById(R.id.account_layout).performClick();
        PublicPlatformDetailActivity page = Robolectric.buildActivity(PublicPlatformDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View header = page.findViewById(R.id.platform_header);

        // The header becomes visible only once the account's detail has loaded, so it is awaited.
        await(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("江城交通", text(header, R.id.platform_account_name));
        assertEquals("出行与交通资讯", text(header, R.id.platform_desc));
        assertEquals(page.getString(R.string.dui_subscribed), text(header, R.id.platform_attention_state));
        ListView items = page.findViewById(R.id.platform_news_list);
        // The account has two items, and they appear in the order the titles below check.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("新能源公交更新一千辆", ((NewItem) items.getAdapter().getItem(0)).getTitle());
        assertEquals("江城地铁新线进入试运行", ((NewItem) items.getAdapter().getItem(1)).getTitle());

        header.findViewById(R.id.platform_attention_state).performClick();
        await(() -> page.getString(R.string.add_subscribe).equals(text(header, R.id.platform_attention_state)));
        JSONArray subscriptions = new JSONArray();
        // editMember exposes the member's stored state; its subscriptions are copied into a local
        // array because the lambda cannot assign a local, and an empty array shows that the
        // unfollow reached the server.
        rule.editMember(member.id, state -> subscriptions.addAll(state.getJSONArray("subscriptions")));
        assertEquals(0, subscriptions.size());
    }
}
