/*
 * Tests the "mine" page and the screens opened from it against the local server. Before each test,
 * keepTheStartConfig fetches the splash start config through the app's request client and stores
 * it in AppData, so it is in place before any screen opens. Members are signed in either through
 * the request client (signIn) or through the login screen itself (signInOnTheLoginScreen).
 * Server-side member state is seeded or read with rule.editMember. Every screen goes through open,
 * so closeScreens can destroy them all after the test.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calnolor.cj_yun.R;
import com.calnolor.video.msgpush.mqtt.MQTTService;
import com.calnolor.video.msgpush.mqtt.MqttMsgPush;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.cjy.task.activity.MyGradeActivity;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built by open(); closeScreens tears each one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void keepTheStartConfig() {
        // The AtomicReference receives the callback's result so the test thread can await it.
        AtomicReference<SplashStartEntity> start = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().requestSplashStart(SplashStartEntity.class, subscriber(start));
        await(() -> start.get() != null);
        // Stored before any test opens a screen.
        AppData.getInstance().setSplashStartEntity(app, start.get());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy, in lifecycle order, so each screen's teardown runs.
            controller.pause().stop().destroy();
        }
    }

    private <T> CmsSubscriber<T> subscriber(AtomicReference<T> into) {
        // Adapts a result slot to the client's callback style: success stores the data, and
        // failure throws an AssertionError carrying the error text.
        return new CmsSubscriber<T>(app) {
            @Override
            public void onSuccess(T data) {
                into.set(data);
            }

            @Override
            public void onFailure(String error) {
                throw new AssertionError(error);
            }
        };
    }

    /**
     * Signs in without the login screen: requests a code, logs in with the code the server
     * recorded for the phone, stores the account and returns the member id.
     */
    private String signIn(String phone) {
        AtomicReference<String> sent = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().sendLoginCode(phone, String.class, subscriber(sent));
        // The code is requested and awaited first, because the login call reads it from the
        // server's record.
        await(() -> sent.get() != null);
        AtomicReference<AccountEntity> account = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().requestLogin(phone, rule.server.getSentCode(phone), AccountEntity.class, subscriber(account));
        await(() -> account.get() != null);
        // Storing the account makes screens opened afterwards treat the member as signed in.
        AccountUtils.setAccountEntity(app, account.get());
        return account.get().getMemberid();
    }

    /**
     * Returns the controller rather than the activity so a test can drive the lifecycle, as the
     * sign-in card test does with pause and resume.
     */
    private <A extends Activity> ActivityController<A> open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    private ActivityController<MineActivity> openPage() {
        return open(MineActivity.class, new Intent(app, MineActivity.class));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String nextScreen(Activity from) {
        // Takes the next started intent off the shadow, so a second call sees the one after it.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Signs the phone in on the login screen opened for the login type, as the page's entries open it. */
    private void signInOnTheLoginScreen(Activity from, int loginType, String phone) {
        // The login type decides where the app goes after sign-in, as the consult and feedback
        // tests check.
        ActivityUtils.startLoginActivity(from, loginType);
        LoginCloudActivity login = open(LoginCloudActivity.class, shadowOf(from).getNextStartedActivity()).get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_send_code).performClick();
        await(() -> rule.server.getSentCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(rule.server.getSentCode(phone));
        login.findViewById(R.id.login_submit).performClick();
        // Once the login screen finishes, the follow-up screen has been started from the given
        // activity.
        await(login::isFinishing);
    }

    private static AlertDialog confirmDialog() {
        // The dialog is shown from posted work; idling the main looper lets it appear before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTheSignedInMembersNameLevelAndPointsAndTheGradePageTheSameLevel() throws Exception {
        String memberId = signIn("13800000001");
        // With the credits set to 12, the page and the grade page must show the same level name.
        rule.editMember(memberId, state -> state.put("credits", 12));
        MineActivity page = openPage().get();

        await(() -> shown(page, R.id.rela_level) && shown(page, R.id.rela_integral));
        // The default name is the phone number with its middle four digits masked.
        assertEquals("138****0001", text(page, R.id.my_user_name));
        assertEquals("学习新秀", text(page, R.id.tv_level));
        assertEquals("积分 12", text(page, R.id.tv_integral));
        assertFalse(shown(page, R.id.tv_no_login));

        page.findViewById(R.id.rela_level).performClick();
        MyGradeActivity grade = open(MyGradeActivity.class, shadowOf(page).getNextStartedActivity()).get();
        await(() -> shown(grade, R.id.myGradeView));
        assertEquals("学习新秀", text(grade, R.id.myGradeTextView));
    }

    @Test
    public void signingOutAfterItsConfirmationClearsTheAccountAndThePage() {
        signIn("13800000001");
        MineActivity page = openPage().get();
        page.findViewById(R.id.my_logout).performClick();
        // The positive button confirms the sign-out; the page must then switch to its signed-out
        // layout.
        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> !AccountUtils.isLogin(app));
        await(() -> shown(page, R.id.tv_no_login));
        assertFalse(shown(page, R.id.my_user_name));
        assertFalse(shown(page, R.id.my_logout));
        assertFalse(shown(page, R.id.ll_extra_info));
        page.findViewById(R.id.tv_no_login).performClick();
        // When signed out, the prompt opens the login screen.
        assertEquals(LoginCloudActivity.class.getName(), nextScreen(page));
    }

    @Test
    public void aCancelledOrFailedSignOutKeepsTheMember() {
        signIn("13800000001");
        MineActivity page = openPage().get();
        page.findViewById(R.id.my_logout).performClick();
        AlertDialog confirm = confirmDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button dismisses the dialog and leaves the member signed in.
        assertFalse(confirm.isShowing());
        assertTrue(AccountUtils.isLogin(app));

        // With the server stopped, the confirmed sign-out request fails; a toast appears, and both
        // the account and the page stay as they were.
        rule.server.stop();
        page.findViewById(R.id.my_logout).performClick();
        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(AccountUtils.isLogin(app));
        assertTrue(shown(page, R.id.my_logout));
        assertEquals("138****0001", text(page, R.id.my_user_name));
    }

    @Test
    public void carefulModeSwitchesOnAfterItsConfirmationAndOffAndIsKept() {
        MineActivity page = openPage().get();
        assertEquals("开启关怀版", text(page, R.id.tv_careful_version));
        page.findViewById(R.id.tv_careful_version).performClick();
        // Confirming in the dialog saves the mode; the dialog is found through ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(SharePreferenceHelper.getIsCarefulVersion(app));

        // A fresh page reads the saved mode, so its switch now offers to leave it.
        MineActivity again = openPage().get();
        assertEquals("退出关怀版", text(again, R.id.tv_careful_version));
        // Switching off needs no confirmation: the flag clears on the tap itself.
        again.findViewById(R.id.tv_careful_version).performClick();
        assertFalse(SharePreferenceHelper.getIsCarefulVersion(app));
        assertEquals("the switch shows the mode just chosen", "开启关怀版", text(again, R.id.tv_careful_version));
    }

    @Test
    public void theDailySignInCardShowsTheMembersSignIns() throws Exception {
        String memberId = signIn("13800000001");
        LocalDate today = LocalDate.now();
        // Seeds sign-ins on the two days before today, so the streak is 2 and today is still open.
        rule.editMember(memberId, state -> state.put("sign_dates",
                new JSONArray(Arrays.asList(today.minusDays(2).toString(), today.minusDays(1).toString()))));
        ActivityController<MineActivity> controller = openPage();
        MineActivity page = controller.get();

        await(() -> text(page, R.id.sign_days).length() > 0);
        assertTrue(shown(page, R.id.mine_sign_view));
        assertEquals("今日未签到，签到可得2积分", text(page, R.id.sign_state));
        assertEquals("已连续签到2天", text(page, R.id.sign_days));

        rule.editMember(memberId, state -> state.getJSONArray("sign_dates").add(today.toString()));
        // Pausing and resuming makes the page reload the card, which now counts three days ending
        // today.
        controller.pause().resume();
        await(() -> text(page, R.id.sign_state).equals("今日已签到"));
        assertEquals("已连续签到3天", text(page, R.id.sign_days));
    }

    @Test
    public void aTapOnTheCardSignsInForTheDayOnlyOnce() {
        String memberId = signIn("13800000001");
        MineActivity page = openPage().get();
        // Waits for the not-yet-signed state so the tap lands on a loaded card.
        await(() -> text(page, R.id.sign_state).equals("今日未签到，签到可得2积分"));
        page.findViewById(R.id.mine_sign_view).performClick();

        await(() -> text(page, R.id.sign_state).equals("今日已签到"));
        assertEquals("已连续签到1天", text(page, R.id.sign_days));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已连续签到1天", ((TextView) dialog.findViewById(R.id.signInNumDayTV)).getText().toString());
        assertEquals("恭喜获得2积分", ((TextView) dialog.findViewById(R.id.integralNumTV)).getText().toString());
        // The server's credits show that the 2 points were granted.
        assertEquals(2, Member.post(rule, "/v2/member/integral", "memberid", memberId).getIntValue("credits"));

        // Comparing toast counts makes sure the refusal is a new toast and not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.mine_sign_view).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("already signed in today", ShadowToast.getTextOfLatestToast());
        // The second tap grants nothing, so credits stay at 2.
        assertEquals(2, Member.post(rule, "/v2/member/integral", "memberid", memberId).getIntValue("credits"));
    }

    @Test
    public void aCroppedAlbumPictureGoesUpAndBecomesTheMembersHead() throws Exception {
        String memberId = signIn("13800000001");
        // Storage permissions are granted before the page is opened, so the album path can read
        // the picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity page = openPage().get();
        ShadowActivity shadow = shadowOf(page);
        page.findViewById(R.id.my_user_icon).performClick();
        // Item 1 of the picture source dialog starts the album pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = new File(FileUtlis.IMAGE_FLODER_PATH, "album.png");
        // The album result points at a real PNG copied into the app's image folder, so the crop
        // step has a file to read.
        Files.copy(Paths.get("stubs/cmsserver/img/red.png"), picture.toPath());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output URI's path is resolved under the app's files directory, and the cropped
        // file is faked by copying the same picture there.
        Files.copy(picture.toPath(), new File(app.getFilesDir(), output.getPath()).toPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload and the account update finish later; the stored thumb is awaited before the
        // server is checked.
        await(() -> AccountUtils.getAccountThumb(app) != null);
        AtomicReference<SocialLoginEntity> member = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().getMember(memberId, SocialLoginEntity.class, subscriber(member));
        await(() -> member.get() != null);
        String head = member.get().getInfo().getThumb();
        // The server returns its public upload address, and the app stores exactly that value.
        assertTrue(head.startsWith("https://m-api.newsapp.example/v2/uploads/"));
        assertEquals(head, AccountUtils.getAccountThumb(app));
        // OpenCmsClient.resolve maps the stored address to the local server, which must serve the
        // uploaded file.
        assertEquals(200, ((HttpURLConnection) new URL(OpenCmsClient.resolve(head)).openConnection()).getResponseCode());
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        signIn("13800000001");
        MineActivity page = openPage().get();
        ShadowActivity shadow = shadowOf(page);

        page.findViewById(R.id.my_collect_layout).performClick();
        // The favourites entry starts its screen only after other work completes, so wait before
        // taking the intent.
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent collect = shadow.getNextStartedActivity();
        assertEquals(MultiCollectActivity.class.getName(), collect.getComponent().getClassName());
        // The signed-in member's id is appended to the page URL as a query parameter.
        assertEquals("https://m-api.newsapp.example/v2/page/member-collect?memberid=10001", collect.getStringExtra("url"));

        page.findViewById(R.id.ll_view_history).performClick();
        assertEquals(ViewHistoryActivity.class.getName(), nextScreen(page));

        page.findViewById(R.id.volunteer_enter).performClick();
        Intent volunteer = shadow.getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), volunteer.getComponent().getClassName());
        assertEquals("https://m-api.newsapp.example/v2/page/3002", volunteer.getStringExtra("url"));
        // The volunteer entry opens a web page and passes its title as an extra.
        assertEquals("志愿服务", volunteer.getStringExtra("title"));
    }

    @Test
    public void theCircleCardCapsUnreadNoticesAtNineAndOpeningOneClearsItsBadge() {
        signIn("13800000001");
        MineActivity page = openPage().get();

        await(() -> shown(page, R.id.tv_fans_msg_num));
        // A count above nine shows as "9+", a count of three is shown as it is, and the activity
        // badge stays hidden.
        assertEquals("9+", text(page, R.id.tv_fans_msg_num));
        assertEquals("3", text(page, R.id.tv_paraise_msg_num));
        assertFalse(shown(page, R.id.tv_activity_msg_num));
        await(() -> shown(page, R.id.ll_circle_audit));
        // The audit row appears once its data arrives, and its dot is shown.
        assertTrue(shown(page, R.id.dot_audit));

        page.findViewById(R.id.ll_fans).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("https://m-api.newsapp.example/v2/page/member-fans?memberid=10001", fans.getStringExtra("url"));
        // Opening the fans list hides its badge on the page at once.
        assertFalse(shown(page, R.id.tv_fans_msg_num));
    }

    @Test
    public void showsTheStudyUnitTheMemberJoinedWithItsLearningTime() throws Exception {
        String memberId = signIn("13800000001");
        rule.editMember(memberId, state -> {
            // 5400000 ms is 90 minutes, which the page shows as one hour thirty minutes.
            state.put("learning_time", 5400000L);
            state.put("credits", 90);
        });
        AtomicReference<String> joined = new AtomicReference<>();
        // The unit is joined before the page opens, so the page loads it on its first fetch.
        CTMediaCloudRequest.getInstance().memberUnitJoin(memberId, "u02", String.class, subscriber(joined));
        await(() -> joined.get() != null);
        MineActivity page = openPage().get();

        await(() -> shown(page, R.id.rela_integral));
        assertTrue("the study section shows the joined unit", shown(page, R.id.learnLayout));
        assertEquals("市融媒体中心", text(page, R.id.my_affiliation));
        assertEquals("1小时30分钟", text(page, R.id.my_total_learn_time));
    }

    @Test
    public void signingInFromSystemMessagesGoesOnToSystemMessages() {
        // No member is signed in, so the system messages entry opens the login screen first.
        MineActivity page = openPage().get();
        page.findViewById(R.id.ll_system_msg).performClick();
        LoginCloudActivity login = open(LoginCloudActivity.class, shadowOf(page).getNextStartedActivity()).get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        login.findViewById(R.id.login_send_code).performClick();
        await(() -> rule.server.getSentCode("13800000001") != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(rule.server.getSentCode("13800000001"));
        login.findViewById(R.id.login_submit).performClick();

        await(login::isFinishing);
        // After sign-in, the page itself starts the system messages screen.
        assertNotNull(shadowOf(page).peekNextStartedActivity());
        assertEquals(SysMsgActivity.class.getName(), nextScreen(page));
    }

    @Test
    public void theRecommendedNewsStripShowsTheSitesLatestNewsAndOpensOne() {
        // The site's latest news is fetched directly so the strip can be compared with it item by
        // item.
        JSONArray latest = Member.post(rule, "/v2/news/24hours", "siteid", "10008", "pagesize", "20").getJSONArray("lists");
        MineActivity page = openPage().get();
        RecyclerView strip = page.findViewById(R.id.recycler_onephoto);

        await(() -> strip.getVisibility() == View.VISIBLE && strip.getChildCount() > 0);
        assertEquals(latest.size(), strip.getAdapter().getItemCount());
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(latest.getJSONObject(0).getString("title"), ((TextView) first.findViewById(R.id.news_item_title)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped item is passed to the detail screen as the newItem extra.
        assertEquals(latest.getJSONObject(0).getString("contentid"), ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void aTaskToDoTappedInTheTaskCenterClosesThePageAndTheGradePageOpenedFromIt() {
        signIn("13800000001");
        MineActivity page = openPage().get();
        await(() -> shown(page, R.id.rela_level));
        page.findViewById(R.id.rela_level).performClick();
        MyGradeActivity grade = open(MyGradeActivity.class, shadowOf(page).getNextStartedActivity()).get();
        grade.findViewById(R.id.toTaskBtn).performClick();
        TaskCenterActivity tasks = open(TaskCenterActivity.class, shadowOf(grade).getNextStartedActivity()).get();

        // The daily task list builds its rows after loading; wait until at least one row exists.
        await(() -> tasks.findViewById(R.id.dailyTaskView) != null
                && ((ViewGroup) tasks.findViewById(R.id.dailyTaskView).findViewById(R.id.listLayout)).getChildCount() > 0);
        ((ViewGroup) tasks.findViewById(R.id.dailyTaskView).findViewById(R.id.listLayout)).getChildAt(0).performClick();
        // A task tap finishes all three screens of the chain.
        assertTrue(page.isFinishing());
        assertTrue(grade.isFinishing());
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void signingInForMyQuestionsOpensTheMembersOwnQuestions() {
        Member member = Member.signIn(rule, "13800000041");
        // The question is submitted at the server as this member, so the member's consult list has
        // one entry.
        member.post("/v2/poa/consult/submit", "groupid", "g502", "name", "李四", "phone", "13800000041",
                "title", "公交站台缺少遮雨棚", "content", "解放大道公交站台没有遮雨棚。");
        MineActivity page = openPage().get();
        signInOnTheLoginScreen(page, LoginType.POA_MY_CONSULT, "13800000041");

        POAMyConsultActivity mine = open(POAMyConsultActivity.class, shadowOf(page).getNextStartedActivity()).get();
        // Runs 100 ms of posted work so the list screen starts its load before the test waits on
        // the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> mine.findViewById(R.id.news_title) != null && "公交站台缺少遮雨棚".equals(text(mine, R.id.news_title)));
    }

    @Test
    public void signingInForFeedbackOpensTheFormWhichSendsItsTextAndRefusesAnEmptyOne() throws Exception {
        MineActivity page = openPage().get();
        signInOnTheLoginScreen(page, LoginType.FEEDBACK, "13800000042");
        FeedBackHomeActivity form = open(FeedBackHomeActivity.class, shadowOf(page).getNextStartedActivity()).get();

        form.findViewById(R.id.title_right).performClick();
        // An empty submit is refused on the screen with a toast.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
        form.findViewById(R.id.title_right).performClick();
        await(form::isFinishing);
        JSONArray kept = new JSONArray();
        // Reads the member's stored feedbacks from the server state.
        rule.editMember(AccountUtils.getMemberId(app), state -> kept.addAll(state.getJSONArray("feedbacks")));
        assertEquals(1, kept.size());
        assertEquals("希望增加夜间模式", kept.getJSONObject(0).getString("content"));
    }

    @Test
    public void aNewNameIsKeptAtTheServerAndShownOnThePageAndAnEmptyOneIsRefused() {
        String memberId = signIn("13800000001");
        MineActivity page = openPage().get();
        page.findViewById(R.id.my_user_name).performClick();
        EditAccountActivity edit = open(EditAccountActivity.class, shadowOf(page).getNextStartedActivity()).get();
        EditText name = edit.findViewById(R.id.edit_nickname);
        assertEquals("138****0001", name.getText().toString());

        // A single space counts as empty: the name is refused and the screen stays open.
        name.setText(" ");
        edit.findViewById(R.id.title_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        name.setText("江城读者");
        edit.findViewById(R.id.title_right).performClick();
        await(edit::isFinishing);
        // The page shows the new name once the edit screen has finished.
        await(() -> "江城读者".equals(text(page, R.id.my_user_name)));
        AtomicReference<SocialLoginEntity> member = new AtomicReference<>();
        CTMediaCloudRequest.getInstance().getMember(memberId, SocialLoginEntity.class, subscriber(member));
        await(() -> member.get() != null);
        assertEquals("江城读者", member.get().getInfo().getNickname());
    }

    @Test
    public void theSettingsPushSwitchStartsAndStopsThePushServiceAndIsKept() {
        MineActivity page = openPage().get();
        page.findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        CompoundButton push = open(CjySettingActivity.class, settings).get().findViewById(R.id.setting_push_switch);
        // Push is off on a fresh install.
        assertFalse(push.isChecked());

        push.performClick();
        // Checking the switch starts the MQTT service, and the kept state turns true.
        assertEquals(MQTTService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(new MqttMsgPush(app).getServiceState());
        // Reopening the settings from the same intent shows the kept state.
        CompoundButton again = open(CjySettingActivity.class, settings).get().findViewById(R.id.setting_push_switch);
        assertTrue(again.isChecked());
        again.performClick();
        // Unchecking the switch stops the service and clears the kept state.
        assertEquals(MQTTService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new MqttMsgPush(app).getServiceState());
    }
}
