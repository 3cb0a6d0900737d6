/*
 * Checks the screen that lists a signed-in member's activity applications under three state tabs,
 * using the server that ServerRule provides. Before each test a member signs in with a login code,
 * the account is stored, and only then is the screen built, so it opens as that member. The
 * helpers select a tab and wait until its page's RecyclerView holds the expected number of rows.
 * They then force a layout so every row has a view holder, read row texts, and type a code into a
 * dialog's field before pressing its positive button. The tests cover tab labels and contents,
 * verifying an exchange code, refused or unusable codes, the refusal-reason dialog, and a
 * recreated screen.
 */
package com.drabetro.cloud.activityapply;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityApplyActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew by signInAndOpen before every test, so each test starts on a fresh screen.
     */
    private ActivityApplyActivity screen;

    /**
     * The steps must run in this order: the code must exist before login is requested, and the
     * account must be stored before the activity is built.
     */
    @Before
    public void signInAndOpen() {
        String phone = "13800000031";
        CTMediaCloudRequest.getInstance().sendLoginCode(phone, String.class, new Answer<>());
        // The code request answers asynchronously, so the test waits until the server reports a
        // code for this phone before using it.
        await(() -> rule.server.getSentCode(phone) != null);
        Answer<AccountEntity> login = new Answer<>();
        CTMediaCloudRequest.getInstance().requestLogin(phone, rule.server.getSentCode(phone), AccountEntity.class, login);
        await(() -> login.data != null);
        // Saving the account is what makes the member signed in for the screen created on the next
        // line.
        AccountUtils.setAccountEntity(app, login.data);
        // setup() takes the activity through create, start and resume, so its tabs and pager exist
        // on return.
        screen = Robolectric.buildActivity(ActivityApplyActivity.class, new Intent(app, ActivityApplyActivity.class)).setup().get();
    }

    /**
     * Subscriber that keeps the success payload in data and turns any failure into an
     * AssertionError, so a rejected request fails the test instead of leaving data null.
     */
    private static class Answer<T> extends CmsSubscriber<T> {
        T data;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(String error) {
            throw new AssertionError(error);
        }
    }

    /**
     * Clicks the indicator child at index tab and takes that page's fragment from the pager
     * adapter. It waits until the page's list holds exactly rows items, then lays the list out.
     * For example, showTab(1, 3) waits for the three approved applications.
     */
    private RecyclerView showTab(int tab, int rows) {
        ((ViewGroup) screen.findViewById(R.id.indicatorView)).getChildAt(tab).performClick();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        ActivityApplyFragment page = (ActivityApplyFragment) ((ActivityFragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        await(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == rows);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout box of 1080 by 20000 is tall
        // enough that every row is laid out and gets a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Lays the list out again before each lookup, because findViewHolderForAdapterPosition returns
     * only holders of laid-out rows and the data may have changed since, as when a status turns to
     * 已核销.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads each row's title in adapter order, so the comparisons below also check the order of
     * rows.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.actTitle));
        }
        return titles;
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when none exists, so
     * the dialog's input is found without knowing its id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the field's text with code and presses OK; whether the dialog closes is left to the
     * screen, and the tests check it.
     */
    private static void enter(AlertDialog dialog, String code) {
        editText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsTheApplicationsByStateAndVerifiesAnExchangeWithTheActivitysCode() {
        ViewGroup tabs = screen.findViewById(R.id.indicatorView);
        // The three tabs must be labelled in this order: pending, approved, refused.
        assertEquals(Arrays.asList("待审核", "审核通过", "审核未通过"), Arrays.asList(((TextView) tabs.getChildAt(0)).getText().toString(),
                ((TextView) tabs.getChildAt(1)).getText().toString(), ((TextView) tabs.getChildAt(2)).getText().toString()));
        assertEquals(Arrays.asList("活动名称 : 东湖樱花园志愿者招募"), titles(showTab(0, 1)));
        assertEquals(Arrays.asList("活动名称 : 龙舟赛观赛席"), titles(showTab(2, 1)));
        RecyclerView passed = showTab(1, 3);
        assertEquals(Arrays.asList("活动名称 : 江滩半程马拉松", "活动名称 : 城市书房读书会", "活动名称 : 非遗文化周体验课"), titles(passed));
        assertEquals("兑换码 : MLS10001", text(row(passed, 0), R.id.exchange_code));
        assertEquals("兑换状态 : 未核销", text(row(passed, 0), R.id.exchange_status));

        // Tapping the first approved row's button opens the verification dialog that is read on
        // the next line.
        row(passed, 0).findViewById(R.id.tv_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        enter(dialog, "0000");
        // A wrong code ends in this toast, and the dialog stays open for another try.
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // The right code marks the row as verified, shows a success toast, closes the dialog and
        // relabels the button. A further tap only shows a toast.
        enter(dialog, "6688");
        await(() -> text(row(passed, 0), R.id.exchange_status).equals("兑换状态 : 已核销"));
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("已核销", text(row(passed, 0), R.id.tv_submit));
        row(passed, 0).findViewById(R.id.tv_submit).performClick();
        assertEquals("兑换码已核销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesUnusableCodesBeforeAskingTheServerAndShowsARefusalsReason() {
        RecyclerView passed = showTab(1, 3);
        row(passed, 0).findViewById(R.id.tv_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A code of only a space is answered at once with a toast asking for a code, with no wait,
        // and the dialog stays open.
        enter(dialog, " ");
        assertEquals("请输入核销码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Closes the dialog, so it is the only one shown before the expired row is tapped.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals("兑换状态 : 已过期", text(row(passed, 1), R.id.exchange_status));
        row(passed, 1).findViewById(R.id.tv_submit).performClick();
        assertEquals("兑换码已过期", ShadowToast.getTextOfLatestToast());
        // Still one shown dialog, so tapping the expired row showed a toast and opened no new
        // dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The third approved row offers no verify button at all.
        assertEquals(View.GONE, row(passed, 2).findViewById(R.id.tv_submit).getVisibility());

        RecyclerView refused = showTab(2, 1);
        // Tapping a refused row opens a dialog whose title and content show the refusal reason.
        row(refused, 0).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("拒绝原因", text(reason.getWindow().getDecorView(), R.id.titleTV));
        assertEquals("观赛席名额已满，感谢关注", text(reason.getWindow().getDecorView(), R.id.contentTV));
    }

    @Test
    public void aRecreatedScreenShowsEachTabsOwnList() {
        ActivityController<ActivityApplyActivity> controller = Robolectric.buildActivity(ActivityApplyActivity.class,
                new Intent(app, ActivityApplyActivity.class)).setup();
        controller.recreate();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the approved tab.
        androidx.fragment.app.Fragment passed = controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // The restored page must load its own three approved rows, not another tab's list.
        await(() -> passed.getView() != null
                && ((RecyclerView) passed.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
    }
}
