/*
 * Shows each political-official-account list fragment in a bare FragmentActivity and checks what
 * it loads from the server rule: paging, filtering by area tag, the member's own and followed
 * questions, per-account tabs, information by type, and search. Member state is arranged first
 * with Member.signIn, rule.editMember and member.post, and then the fragment is shown, so it loads
 * that state. await polls each adapter until it holds the expected count, since loading runs off
 * the test thread. A RecyclerView has no row views until it is measured and laid out, so layout
 * runs before findText or findViewHolderForAdapterPosition looks for rows.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.fragment.TwoConsultListFragment;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class POAConsultListsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The generic return type hands back the concrete fragment, so callers can reach its adapter
     * and views without a cast.
     */
    private static <F extends Fragment> F show(F fragment, Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        // android.R.id.content is the activity's root content container; commitNow attaches the
        // fragment synchronously rather than on a later looper pass.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs main-looper work posted or delayed by up to 100 ms, such as the first load the
        // fragment starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return fragment;
    }

    private static Bundle args(String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        return args;
    }

    /**
     * Keeps adapter order, so tests can compare whole ordered lists of titles.
     */
    private static List<String> titles(List<? extends com.drabetro.cloud.entities.NewItem> items) {
        List<String> titles = new ArrayList<>();
        for (com.drabetro.cloud.entities.NewItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Exact 1080 by 1920 specs give the list a phone-sized viewport, so rows in that range are
     * bound as child views.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // Draining the looper lets work posted during layout run before the caller inspects the
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; it
     * returns null when no view in the tree matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theQuestionListShowsPagesAndFiltersByAreaTag() {
        Bundle args = new Bundle();
        args.putSerializable("menuItem", new ConsultAreaItemEntity());
        TwoConsultListFragment list = show(new TwoConsultListFragment(), args);
        // The first page holds 15 questions; scrolling to the last row loads the next page,
        // bringing the total to 17.
        await(() -> list.adapter.getDataSize() == 15);
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit layout gives the list bounds so
        // scrollToPosition has something to scroll.
        list.contentRecyclerView.measure(0, 0);
        list.contentRecyclerView.layout(0, 0, 1080, 1920);
        // The adapter's item count can include header and footer rows, so the last position is
        // taken from it rather than from getDataSize.
        list.contentRecyclerView.scrollToPosition(list.contentRecyclerView.getAdapter().getItemCount() - 1);
        await(() -> list.adapter.getDataSize() == 17);
        list.contentRecyclerView.scrollToPosition(0);
        // After scrolling back to the top, two layout passes run before the tag text is searched
        // among the bound rows.
        layout(list.contentRecyclerView);
        layout(list.contentRecyclerView);

        TextView tag = findText(list.contentRecyclerView, "交通出行");
        // Tapping an area tag reloads the list filtered to that area; 9 questions remain, and each
        // title is expected to contain the tag's text.
        tag.performClick();
        await(() -> list.adapter.getDataSize() == 9);
        for (ConsultNewsItem item : list.adapter.getList()) {
            assertEquals(true, item.getTitle().contains("交通出行"));
        }
    }

    @Test
    public void theAccountsQuestionListFiltersByAreaTag() {
        // The account-level list takes no arguments; it loads 4 questions, and the same tag
        // narrows them to 2, in the order served.
        POAConsultListFragment list = show(new POAConsultListFragment(), null);
        await(() -> list.adapter.getDataSize() == 4);
        layout(list.contentRecyclerView);
        findText(list.contentRecyclerView, "交通出行").performClick();
        await(() -> list.adapter.getDataSize() == 2);
        assertEquals(List.of("地铁5号线什么时候通车？", "公交站台能否加装遮雨棚？"), titles(list.adapter.getList()));
    }

    @Test
    public void myQuestionsAndTheQuestionsOfTheAccountsIFollowShow() throws Exception {
        Member member = Member.signIn(rule, "13800000021");
        // The member's state gets one question of kind "poa" for account 501, then the member
        // follows account 502 through the subscribe endpoint.
        rule.editMember(member.id, state -> state.put("questions", com.alibaba.fastjson.JSON.parseArray(
                "[{\"contentid\":\"q1\",\"kind\":\"poa\",\"title\":\"我的提问\",\"accountid\":\"501\"}]")));
        member.post("/v2/platform/subscribe", "accountid", "502");

        POAMyConsultFragment mine = show(new POAMyConsultFragment(), null);
        await(() -> mine.adapter.getDataSize() == 1);
        assertEquals(List.of("我的提问"), titles(mine.adapter.getList()));
        // Once the member has a question of their own, the ask-questions layout is hidden.
        assertEquals(View.GONE, mine.askQuestionsLayout.getVisibility());

        POAMyAttentionConsultFragment followed = show(new POAMyAttentionConsultFragment(), null);
        await(() -> followed.adapter.getDataSize() == 2);
        // The followed-accounts list is expected to hold exactly these two titles in this order.
        assertEquals(List.of("公交站台能否加装遮雨棚？", "江城大道夜间施工扰民"), titles(followed.adapter.getList()));
    }

    /** Taps the list's row of the question and reads the question's page. */
    private static void tapShowsTitleAndText(POAConsultListFragment list, String title, String text) {
        await(() -> titles(list.adapter.getList()).contains(title));
        layout(list.contentRecyclerView);
        // Adapter positions count header rows first: with one header and the title at index 0, the
        // row sits at position 1.
        list.contentRecyclerView.findViewHolderForAdapterPosition(list.contentRecyclerView.getHeaderCount()
                + titles(list.adapter.getList()).indexOf(title)).itemView.performClick();
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(list.requireActivity()).getNextStartedActivity()).setup().get();
        // The detail loads off the test thread, so await polls the title before the body text is
        // compared.
        await(() -> title.equals(((TextView) page.findViewById(R.id.detail_title)).getText().toString()));
        assertEquals(text, ((TextView) page.findViewById(R.id.detail_content)).getText().toString());
    }

    @Test
    public void aTappedQuestionShowsItsTitleAndTextWhetherShippedOrAskedByTheMember() {
        Member member = Member.signIn(rule, "13800000024");
        // The question posted here is the one expected both in the member's list and on its detail
        // page.
        member.post("/v2/poa/consult/submit", "groupid", "g501", "name", "张三", "phone", "13800000024",
                "title", "路灯不亮", "content", "解放大道路灯一周未亮。");
        // One question comes from the served account list, the other from the member's own list
        // after posting.
        tapShowsTitleAndText(show(new POAConsultListFragment(), null), "地铁5号线什么时候通车？", "市民关心地铁5号线的通车时间。");
        tapShowsTitleAndText(show(new POAMyConsultFragment(), null), "路灯不亮", "解放大道路灯一周未亮。");
    }

    @Test
    public void anAccountsQuestionsShowByTab() throws Exception {
        Member member = Member.signIn(rule, "13800000022");
        // Two stored questions name accounts 502 and 501; the account's "my" tab for 501 is
        // expected to show only the one for 501.
        rule.editMember(member.id, state -> state.put("questions", com.alibaba.fastjson.JSON.parseArray(
                "[{\"contentid\":\"q2\",\"kind\":\"poa\",\"title\":\"问交通\",\"accountid\":\"502\"},"
                        + "{\"contentid\":\"q1\",\"kind\":\"poa\",\"title\":\"问发布\",\"accountid\":\"501\"}]")));

        POAAccountConsultFragment all = show(new POAAccountConsultFragment(), args("accountId", "501"));
        await(() -> all.adapter.getDataSize() == 2);
        // The account's full tab for 501 shows the two served questions, not the member's stored
        // ones.
        assertEquals(List.of("地铁5号线什么时候通车？", "老旧小区加装电梯怎么申请？"), titles(all.adapter.getList()));

        POAAccountMyConsultFragment mine = show(new POAAccountMyConsultFragment(), args("accountId", "501"));
        await(() -> mine.adapter.getDataSize() == 1);
        assertEquals(List.of("问发布"), titles(mine.adapter.getList()));
    }

    @Test
    public void theInformationListShowsTheItemsOfItsType() {
        Bundle args = new Bundle();
        // content_type selects which type of information the list loads; type 1 yields two items.
        args.putInt("content_type", 1);
        POAInfoListFragment list = show(new POAInfoListFragment(), args);
        await(() -> list.adapter.getDataSize() == 2);
        assertEquals(List.of("江城发布：地铁5号线开通试运营", "江城交通：春运期间公交调整"), titles(list.adapter.getList()));
    }

    @Test
    public void searchFindsQuestionsAndInformationByWord() {
        POASearchConsultListFragment questions = show(new POASearchConsultListFragment(), args("keyWord", "电梯"));
        // The question search starts loading only when refreshList is called, while the
        // information search below loads on its own once shown.
        questions.refreshList();
        await(() -> questions.adapter.getDataSize() == 1);
        ConsultNewsItem found = questions.adapter.getItem(0);
        assertEquals("老旧小区加装电梯怎么申请？", found.getTitle());
        // The found item carries the search word as its highlightWord.
        assertEquals("电梯", found.highlightWord);

        POASearchInfoListFragment information = show(new POASearchInfoListFragment(), args("keyWord", "地铁"));
        await(() -> information.adapter.getDataSize() == 1);
        assertEquals("江城发布：地铁5号线开通试运营", information.adapter.getItem(0).getTitle());
    }

    @Test
    public void anEmptySearchWordIsRefused() {
        POASearchConsultListFragment questions = show(new POASearchConsultListFragment(), args("keyWord", ""));
        // With an empty word the search shows the loading-failed view, and the adapter stays at 0
        // items.
        questions.refreshList();
        View failed = questions.loadingView.findViewById(R.id.loading_failed);
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(0, questions.adapter.getDataSize());
    }
}
