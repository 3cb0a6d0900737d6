/*
 * Taps items in home-tab lists and checks which screen each tap starts and with what extras,
 * reading each started intent from the application's shadow. tapRow waits until a page's
 * NewsListAdapter holds a given content id, then lays the list out and clicks that row, offset by
 * the header count. homeTab builds the home screen, waits for its eight bottom tabs, clicks one
 * and returns the fragment tagged "tab" plus its index. Specials are opened by building
 * SpecialActivity from the intent the tap started. One test then walks the question flow through
 * AskQuestionActivityTest.step and checks that the special's pager returns to its first page.
 */
package com.drabetro.cloud.base;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.activities.SpecialActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivityTest;
import com.drabetro.cloud.cjy.fragment.SpecialListFragment;
import com.drabetro.cloud.cjy.fragment.SpecialPagerFragment;
import com.drabetro.cloud.cjy.live.LiveShoppingActivity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.adapter.NewsListAdapter;
import app.question.fragment.FillQuestionFragment;
import app.question.fragment.SelectDepartmentFragment;
import app.question.fragment.SubmitQuestionFragment;
import app.special.tag.SpecialTagPagerAdapter;
import cmsserver.ServerRule;

/**
 * An item tapped in a list opens the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the row of the item in a page's news list, once the list holds it. */
    public static void tapRow(Fragment page, String contentId) {
        // The page's view exists only after its fragment is created, so the list cannot be looked
        // up before that.
        await(() -> page.getView() != null);
        RecyclerViewWithHeaderFooter list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        NewsListAdapter adapter = (NewsListAdapter) list.getInnerAdapter();
        // Waits for the item itself rather than for any count, since the list may load in stages.
        await(() -> adapter.getList().stream().anyMatch(item -> contentId.equals(item.getContentid())));
        List<NewItem> items = adapter.getList();
        int position = 0;
        // Cannot run past the end, because the wait above guarantees the id is present.
        while (!contentId.equals(items.get(position).getContentid())) {
            position++;
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // Header rows come before the items in the list, so the holder position is the header
        // count plus the item's index; with one header, item 2 is holder 3.
        list.findViewHolderForAdapterPosition(list.getHeaderCount() + position).itemView.performClick();
    }

    /** The page of the home's tab. */
    private static Fragment homeTab(int tab) {
        // Builds a new home screen on each call, so tests do not share tab state.
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.bottomTabView);
        // The bottom bar holds its eight tabs only once the menu has loaded.
        await(() -> tabs.getChildCount() == 8);
        tabs.getChildAt(tab).performClick();
        // Runs the tab click's fragment transaction now, so the lookup by tag finds the fragment.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    /**
     * Takes the next started activity from the queue, so each call consumes one start; the intent
     * is returned so that its extras can be checked.
     */
    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aLiveOpensItsRoom() {
        tapRow(homeTab(1), "9001");
        // The started room receives the whole item as the serializable "newItem" extra.
        assertEquals("9001", ((NewItem) opened(LiveShoppingActivity.class).getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void aVideoOfAMenusListOpensTheMenusVideoFeedFromIt() {
        tapRow(homeTab(2), "2001");
        Intent feed = opened(HorizontalTikTokVideoActivity.class);
        // The video feed gets the menu id, the content id and the site id of the tapped item,
        // rather than a whole item.
        assertEquals(3, feed.getIntExtra("menuId", 0));
        assertEquals("2001", feed.getStringExtra("contentId"));
        assertEquals("10008", feed.getStringExtra("siteid"));
    }

    private Fragment openSpecial(String contentId) {
        tapRow(homeTab(1), contentId);
        // The special screen is built from the very intent the tap started, so it sees the tapped
        // item's extras.
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, opened(SpecialActivity.class)).setup().get();
        // The container fragment is added after setup, so the test waits for it.
        await(() -> special.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return special.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aSpecialOfTypeOtherThanOneShowsAsOneList() {
        // 7102 is a special whose type is not one, so it shows a single list fragment.
        assertTrue(openSpecial("7102") instanceof SpecialListFragment);
    }

    @Test
    public void aSpecialOfTypeOneShowsInPagesWhosePoliticsTabLeadsToTheQuestionFormAndBackToTheFirstTabOnceAsked() {
        // The question flow later needs a signed-in member.
        Member.signIn(rule, "13800000181");
        SpecialPagerFragment paged = (SpecialPagerFragment) openSpecial("7101");
        await(() -> paged.getView() != null);
        ViewPager pager = paged.getView().findViewById(R.id.viewPager);
        // The paged special has three pages once its tags have loaded; index 2 is the politics
        // page.
        await(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        // Idling the main looper lets the pager create the page selected at index 2 before its
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView next = ((SpecialTagPagerAdapter) pager.getAdapter()).getItem(2).requireView().findViewById(R.id.nextstep);
        // The page's next button is enabled only after its data has loaded.
        await(next::isEnabled);
        next.performClick();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, opened(AskQuestionActivity.class)).setup().get();
        SelectDepartmentFragment department = AskQuestionActivityTest.step(ask, SelectDepartmentFragment.class);
        await(() -> department.selectedGroupId() != null);
        department.requireView().findViewById(R.id.nextstep).performClick();
        View fill = AskQuestionActivityTest.step(ask, FillQuestionFragment.class).requireView();
        ((EditText) fill.findViewById(R.id.et_title)).setText("老街停车难");
        ((EditText) fill.findViewById(R.id.et_content)).setText("老街改造后停车位不够。");
        fill.findViewById(R.id.nextstep).performClick();
        View form = AskQuestionActivityTest.step(ask, SubmitQuestionFragment.class).requireView();
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13800000181");
        form.findViewById(R.id.cb_consult).performClick();
        form.findViewById(R.id.submit).performClick();
        await(ask::isFinishing);
        // After the question screen finishes, the special's pager is back on its first page.
        assertEquals(0, pager.getCurrentItem());
    }
}
