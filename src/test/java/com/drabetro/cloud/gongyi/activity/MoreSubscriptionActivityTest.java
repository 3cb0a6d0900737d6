/*
 * Checks the more-subscriptions screen against ServerRule's server. open() builds the activity and
 * waits for its eight rows. row() binds any position into a fresh view holder. followed() copies a
 * member's "gongyi_subscriptions" ids out of the server's stored state. The first test follows and
 * unfollows accounts from different sections with the subscribe icon. It checks both the icon
 * drawable and the stored ids. The second test gives the adapter a server answer whose recommended
 * list was emptied.
 */
package com.drabetro.cloud.gongyi.activity;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.gongyi.entities.SubscriptionsEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.news.adapter.SubscriptionAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MoreSubscriptionActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder directly, so any position can be read without the
        // RecyclerView laying it out. Each call yields a new view, not one shown on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int icon(View row) {
        // Follow state is read from the drawable resource the icon's background was created from.
        return shadowOf(row.findViewById(R.id.iv_subscripe).getBackground()).getCreatedFromResId();
    }

    private List<Object> followed(Member member) throws Exception {
        List<Object> ids = new ArrayList<>();
        // The callback only copies the array out and changes nothing. A member with no array
        // yields an empty list.
        rule.editMember(member.id, state -> {
            if (state.getJSONArray("gongyi_subscriptions") != null) {
                ids.addAll(state.getJSONArray("gongyi_subscriptions"));
            }
        });
        return ids;
    }

    private static RecyclerView open() {
        MoreSubscriptionActivity screen = Robolectric.buildActivity(MoreSubscriptionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_subscription);
        // Eight rows in all. The first test shows they are section heads mixed with account rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        return list;
    }

    @Test
    public void theRecommendedHotAndAllListsFollowAndUnfollowAnAccount() throws Exception {
        Member member = Member.signIn(rule, "13800000002");
        RecyclerView list = open();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            View row = row(list, i);
            // Head rows carry tv_title and account rows carry tv_name, so the id is chosen per
            // row.
            shown.add(((TextView) row.findViewById(row.findViewById(R.id.tv_name) != null ? R.id.tv_name : R.id.tv_title))
                    .getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "江城志愿者", "爱心车队", "热门", "爱心车队", "江城志愿者", "爱心车队", "助学基金会"), shown);

        // Position 2 is the second account under the first head. Following it stores id "7".
        View recommended = row(list, 2);
        assertEquals(R.drawable.public_list_focus, icon(recommended));
        recommended.findViewById(R.id.iv_subscripe).performClick();
        await(() -> icon(recommended) == R.drawable.public_list_focused);
        assertEquals(Arrays.asList("7"), followed(member));

        View all = row(list, 7);
        all.findViewById(R.id.iv_subscripe).performClick();
        await(() -> icon(all) == R.drawable.public_list_focused);
        // The newer follow is listed first: "8" comes before "7".
        assertEquals(Arrays.asList("8", "7"), followed(member));

        // A newly opened screen reloads from the server. Row 4 already shows followed, and
        // unfollowing it removes "7", so follow state is kept per account id across sections.
        View hot = row(open(), 4);
        assertEquals(R.drawable.public_list_focused, icon(hot));
        hot.findViewById(R.id.iv_subscripe).performClick();
        await(() -> icon(hot) == R.drawable.public_list_focus);
        assertEquals(Arrays.asList("8"), followed(member));
    }

    @Test
    public void withNoRecommendedAccountsTheHotAndAllListsShow() {
        RecyclerView list = open();
        // Fetches the same subscriptions answer the screen loads, as raw JSON, so it can be edited
        // before use.
        JSONObject answer = Member.post(rule, "/v2/gongyi/subscriptions");
        answer.getJSONArray("recommand").clear();
        // The replacement adapter is built from the answer with no recommendations. Rows 1 to 4
        // then show the next sections' accounts.
        list.setAdapter(new SubscriptionAdapter(list.getContext(), answer.toJavaObject(SubscriptionsEntity.class)));
        List<String> shown = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            shown.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("爱心车队", "江城志愿者", "爱心车队", "助学基金会"), shown);
    }
}
