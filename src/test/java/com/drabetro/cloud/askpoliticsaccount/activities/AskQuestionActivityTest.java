/*
 * Drives the question flow of AskQuestionActivity against the server that ServerRule provides:
 * pick a department, fill in a title, text and picture, then enter a name and phone and submit.
 * step() finds a step's fragment among the child fragments of the ConsultQuestionFragment in the
 * page container, and pickerChoices opens a spinner and reads the labels of its dialog. The tests
 * check that a submitted question is stored for the member and listed on the my-questions screen.
 * They also check that the "zhuiwen" extra drops the department step, that a later plain start has
 * all three steps again, and that the city and area pickers list the server's places.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.consult.activity.ConsultCompleteActivity;
import com.drabetro.cloud.consult.view.ConsultSelectSpinner;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.consult.fragment.ConsultQuestionFragment;
import app.question.fragment.FillQuestionFragment;
import app.question.fragment.SelectDepartmentFragment;
import app.question.fragment.SubmitQuestionFragment;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * setup() runs the activity through resume, so the flow's fragments are attached when it
     * returns.
     */
    private static AskQuestionActivity start(Intent intent) {
        return Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class);
    }

    /**
     * Public and static so ActivityUtilsTest can walk the same flow. Returns null when no attached
     * child fragment has the requested type, which the follow-up test relies on.
     */
    public static <F extends Fragment> F step(AskQuestionActivity screen, Class<F> type) {
        ConsultQuestionFragment flow = (ConsultQuestionFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.consult_page_container);
        for (Fragment fragment : flow.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Clicking the spinner opens an AlertDialog; its item labels are read through the Robolectric
     * shadow. The dialog is left open, so callers can click an item through getLatestAlertDialog.
     */
    private static List<String> pickerChoices(View spinner) {
        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String[] names = new String[shadowOf(dialog).getItems().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = shadowOf(dialog).getItems()[i].toString();
        }
        return Arrays.asList(names);
    }

    @Test
    public void asksByDepartmentThenFormWithAPictureThenSubmitAndTheQuestionShowsInMyQuestions() throws Exception {
        // Signs this phone in through the rule; the returned member's id is used later to read
        // what the server stored for it.
        Member member = Member.signIn(rule, "13800000031");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network before the screen is built, so the screen starts on a
        // connected device.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AskQuestionActivity screen = start(intent());
        SlideViewPager pager = screen.findViewById(R.id.viewPager);

        SelectDepartmentFragment department = step(screen, SelectDepartmentFragment.class);
        // The department step has loaded once group g501 is selected; the stored question later
        // carries accountid 501.
        await(() -> "g501".equals(department.selectedGroupId()));
        department.requireView().findViewById(R.id.nextstep).performClick();
        assertEquals(1, pager.getCurrentItem());

        FillQuestionFragment fill = step(screen, FillQuestionFragment.class);
        ((EditText) fill.requireView().findViewById(R.id.et_title)).setText("路灯不亮");
        ((EditText) fill.requireView().findViewById(R.id.et_content)).setText("江岸区解放大道路灯一周未亮。");
        // The add-picture tap starts an activity for a result. The test answers it with RESULT_OK
        // and a file Uri to a PNG, resolved from the working directory, as a picker would.
        fill.requireView().findViewById(R.id.add_image).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/cmsserver/img/red.png").getAbsoluteFile())));
        fill.requireView().findViewById(R.id.nextstep).performClick();
        assertEquals(2, pager.getCurrentItem());

        SubmitQuestionFragment submit = step(screen, SubmitQuestionFragment.class);
        View form = submit.requireView();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13800000031");
        // Once the checkbox is ticked, submit must be enabled before it is pressed.
        form.findViewById(R.id.cb_consult).performClick();
        assertTrue(form.findViewById(R.id.submit).isEnabled());
        form.findViewById(R.id.submit).performClick();
        // The screen finishes after a successful submit, which also marks the end of the request.
        await(screen::isFinishing);
        Intent next;
        // Skips any other started activities until ConsultCompleteActivity is found; if the queue
        // runs out, next is null and the assertion below fails.
        do {
            next = shadow.getNextStartedActivity();
        } while (next != null && !ConsultCompleteActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);

        JSONArray asked = new JSONArray();
        // Collects the questions from the member's stored state; exactly one question must be
        // there, with the typed title, department and an image attachment.
        rule.editMember(member.id, state -> asked.addAll(state.getJSONArray("questions")));
        assertEquals(1, asked.size());
        JSONObject question = asked.getJSONObject(0);
        assertEquals("路灯不亮", question.getString("title"));
        assertEquals("501", question.getString("accountid"));
        assertEquals("image", question.getJSONArray("attachments").getJSONObject(0).getString("type"));

        POAMyConsultActivity mine = Robolectric.buildActivity(POAMyConsultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), POAMyConsultActivity.class)).setup().get();
        // Runs main-looper tasks due within the next 100 ms, so delayed work of the new screen
        // runs before the list is polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        await(() -> {
            View title = mine.findViewById(R.id.news_title);
            return title != null && "路灯不亮".equals(((TextView) title).getText().toString());
        });
    }

    @Test
    public void aFollowUpStartsOnTheFormAndHasNoDepartmentStep() {
        Member.signIn(rule, "13800000032");
        AskQuestionActivity screen = start(intent().putExtra("zhuiwen", "zhuiwen"));
        SlideViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, screen.findViewById(R.id.select_department).getVisibility());
        assertEquals(null, step(screen, SelectDepartmentFragment.class));
        assertNotNull(step(screen, FillQuestionFragment.class));
    }

    @Test
    public void aNewQuestionAfterAFollowUpStartsOnTheDepartmentStepAgain() {
        Member.signIn(rule, "13800000033");
        // A follow-up screen is opened and finished first, so the plain start below shows whether
        // follow-up mode carries over.
        start(intent().putExtra("zhuiwen", "zhuiwen")).finish();
        AskQuestionActivity screen = start(intent());
        SlideViewPager pager = screen.findViewById(R.id.viewPager);
        // Three pages again, so the department step is back.
        assertEquals(3, pager.getAdapter().getCount());
        SelectDepartmentFragment department = step(screen, SelectDepartmentFragment.class);
        await(() -> department.selectedGroupId() != null);
        department.requireView().findViewById(R.id.nextstep).performClick();
        assertEquals(1, pager.getCurrentItem());
        // After moving to the form, its step label turns #EB5A5A, which marks the current step.
        assertEquals(Color.parseColor("#EB5A5A"), ((TextView) screen.findViewById(R.id.fill_question)).getCurrentTextColor());
    }

    @Test
    public void theCityAndAreaPickersOfferTheServersPlaces() {
        AskQuestionActivity screen = start(intent());
        SelectDepartmentFragment department = step(screen, SelectDepartmentFragment.class);
        ConsultSelectSpinner city = department.requireView().findViewById(R.id.city_select_spinner);
        ConsultSelectSpinner area = department.requireView().findViewById(R.id.area_select_spinner);
        // The city spinner becomes visible only once the places have loaded.
        await(() -> city.getVisibility() == View.VISIBLE);

        assertEquals(List.of("武汉市", "黄石市"), pickerChoices(city));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("武汉市", city.getText());
        await(() -> area.getVisibility() == View.VISIBLE);
        // The city's departments, asked for again when its areas came, are in before an area is picked.
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(OpenCmsClient.class, "EXECUTOR");
        // Reads the client's static pool reflectively; no active threads means no request is still
        // running.
        await(() -> requests.getActiveCount() == 0);
        assertEquals(List.of("江岸区", "江汉区"), pickerChoices(area));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Picking the first area of the first city selects group g502.
        await(() -> "g502".equals(department.selectedGroupId()));
    }
}
