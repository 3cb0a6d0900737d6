/*
 * Tests the member-level page MyGradeActivity against a stub server whose level list is cut short.
 * signIn runs the code-login flow through CTMediaCloudRequest with the Answer subscriber and
 * stores the account. openGrade builds the page and waits for the grade view and the daily task
 * rows. The test checks the starting level, progress and task lists, earns growth by joining a
 * unit and commenting twice, then reopens the page to see the top level and the upgrade dialog. A
 * third open checks that the dialog is not shown again.
 */
package com.drabetro.cloud.cjy.task.activity;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.cjy.task.view.GrowthProgressBar;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MyGradeActivityTest {

    /** The levels end at the second one, 学习新秀 (growth 10). */
    @Rule
    public ServerRule rule = new ServerRule(content -> content.getJSONArray("levels").subList(2, 4).clear());

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Requests a login code, waits until the stub server has recorded it, and logs in with that
     * code. It stores the account for the requests that follow and returns the member id used by
     * the direct earn calls.
     */
    private String signIn(String phone) {
        // The reply to the code request is ignored. Only the code the server recorded is used.
        CTMediaCloudRequest.getInstance().sendLoginCode(phone, String.class, new Answer<>());
        await(() -> rule.server.getSentCode(phone) != null);
        Answer<AccountEntity> login = new Answer<>();
        CTMediaCloudRequest.getInstance().requestLogin(phone, rule.server.getSentCode(phone), AccountEntity.class, login);
        await(() -> login.done);
        AccountUtils.setAccountEntity(app, login.data);
        return login.data.getMemberid();
    }

    /**
     * A CmsSubscriber that records the result and sets done on success, and turns any failure into
     * an AssertionError.
     */
    private static class Answer<T> extends CmsSubscriber<T> {
        /**
         * await checks done rather than data, so a success counts even when its data is null.
         */
        boolean done;
        T data;

        Answer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(String error) {
            throw new AssertionError(error);
        }
    }

    private static MyGradeActivity openGrade() {
        ActivityController<MyGradeActivity> controller = Robolectric.buildActivity(MyGradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGradeActivity.class)).setup();
        MyGradeActivity grade = controller.get();
        // Both conditions must hold: the grade view is visible and the daily task list has at
        // least one row. Only then is the page filled in for the reads that follow.
        await(() -> grade.findViewById(R.id.myGradeView).getVisibility() == View.VISIBLE
                && ((LinearLayout) grade.findViewById(R.id.dailyTaskView).findViewById(R.id.listLayout)).getChildCount() > 0);
        return grade;
    }

    /**
     * Rows without an itemTV are skipped, so only task names are collected.
     */
    private static List<String> taskNames(MyGradeActivity grade, int taskView) {
        LinearLayout rows = grade.findViewById(taskView).findViewById(R.id.listLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.itemTV);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static String text(MyGradeActivity grade, int id) {
        return ((TextView) grade.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelGrowthAndTasksAndTheUpgradeDialogOnceOnReachingTheTopLevel() {
        String memberId = signIn("13800000011");
        MyGradeActivity grade = openGrade();

        assertEquals("见习学员", text(grade, R.id.myGradeTextView));
        // Growth starts at 2 of 10: 8 are still needed, which gives the 20 percent progress
        // asserted next.
        assertEquals("还差8成长值（共10）升级为学习新秀", text(grade, R.id.progressBarTV));
        assertEquals(20f, ((GrowthProgressBar) grade.findViewById(R.id.progressBar)).getProgress(), 0.01f);
        assertEquals("学习新秀", text(grade, R.id.nextNameTV));
        assertEquals("新手任务", ((TextView) grade.findViewById(R.id.noviceTaskView).findViewById(R.id.titleTV)).getText().toString());
        assertEquals(Arrays.asList("首次登录", "加入学习单位", "首次学习"), taskNames(grade, R.id.noviceTaskView));
        assertEquals(Arrays.asList("发表评论", "分享内容", "观看视频", "阅读文章", "浏览网页"), taskNames(grade, R.id.dailyTaskView));
        // No dialog appears before the upgrade.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        Answer<String> joined = new Answer<>();
        CTMediaCloudRequest.getInstance().memberUnitJoin(memberId, "u01", String.class, joined);
        await(() -> joined.done);
        // The unit join and two SYS_COMMENT earns lift growth to the 10 the next level needs, as
        // the reopened page shows.
        for (int i = 0; i < 2; i++) {
            Answer<String> commented = new Answer<>();
            CTMediaCloudRequest.getInstance().requestEarnIntegral(memberId, "SYS_COMMENT", String.class, commented);
            await(() -> commented.done);
        }

        // A fresh page reloads the level from the server. The first page is not refreshed.
        MyGradeActivity upgraded = openGrade();
        assertEquals("学习新秀", text(upgraded, R.id.myGradeTextView));
        assertEquals("已达到最高等级", text(upgraded, R.id.progressBarTV));
        assertEquals(100f, ((GrowthProgressBar) upgraded.findViewById(R.id.progressBar)).getProgress(), 0.01f);
        // At the top level the bar is full and the next-level block is hidden.
        assertEquals(View.GONE, upgraded.findViewById(R.id.nextLayout).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜你升级为\n学习新秀", ((TextView) dialog.findViewById(R.id.gradeNameTV)).getText().toString());

        openGrade();
        // After a third open, one dialog in total has been shown, so the upgrade dialog appears
        // only once for the level reached.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
