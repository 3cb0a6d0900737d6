/*
 * Tests the phone-code sign-in screen. openSignIn registers an Events listener on the default
 * EventBus, starts the login screen through ActivityUtils for the ADDCONSULT type and builds the
 * screen from the recorded intent. unregister removes the listener after each test so it does not
 * collect later tests' events. Each login outcome reaches the test as a LoginAccountEntity event,
 * and the test checks the event's success flag and login type.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cmsserver.ServerRule;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginCloudActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /**
     * EventBus delivers each posted LoginAccountEntity to onEvent by its name and parameter type;
     * events are kept in arrival order.
     */
    public static class Events {
        final List<LoginAccountEntity> logins = new ArrayList<>();

        public void onEvent(LoginAccountEntity entity) {
            logins.add(entity);
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    private LoginCloudActivity openSignIn() {
        // Registered before the screen opens so no login event can be missed.
        EventBus.getDefault().register(events);
        ActivityUtils.startLoginActivity(app, LoginType.ADDCONSULT);
        // Under Robolectric startLoginActivity only records an intent; building the screen from
        // that intent keeps the login type it carries.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginCloudActivity.class, intent).setup().get();
    }

    private static void type(LoginCloudActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signsInWithTheCodeSentToThePhoneAndSignsOut() {
        LoginCloudActivity activity = openSignIn();
        type(activity, R.id.login_phone, "13800000001");
        activity.findViewById(R.id.login_send_code).performClick();
        // The code is sent after a request; the server keeps the code per phone so the test can
        // type it.
        await(() -> rule.server.getSentCode("13800000001") != null);
        type(activity, R.id.login_code, rule.server.getSentCode("13800000001"));
        activity.findViewById(R.id.login_submit).performClick();

        // A successful sign-in closes the screen; by then the account is stored and the event has
        // been posted.
        await(activity::isFinishing);
        assertEquals("10001", AccountUtils.getMemberId(app));
        assertTrue(events.logins.get(0).isSuccess);
        assertEquals(LoginType.ADDCONSULT, events.logins.get(0).loginType);

        // A one-element array lets the anonymous subscriber set a flag the test thread can read.
        final boolean[] signedOut = new boolean[1];
        CTMediaCloudRequest.getInstance().loginOut(AccountUtils.getMemberId(app), String.class, new CmsSubscriber<String>(app) {
            @Override
            public void onSuccess(String data) {
                // The stored account is cleared in the success callback, so isLogin turns false
                // only after the server accepted the sign-out.
                AccountUtils.clearAccount(app);
                signedOut[0] = true;
            }

            // Failure is ignored here, so the await below never sees the flag set.
            @Override
            public void onFailure(String error) {
            }
        });
        await(() -> signedOut[0]);
        assertFalse(AccountUtils.isLogin(app));
    }

    @Test
    public void theEHuiBanWayInOpensAboveItAndItsSignInClosesIt() {
        LoginCloudActivity activity = openSignIn();
        // The alternative sign-in entry starts its landing screen above the login screen, which
        // stays open meanwhile.
        activity.findViewById(R.id.login_ehuiban).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(EHuiBanActivityLoginAndRegister.class.getName(), landing.getComponent().getClassName());

        Robolectric.buildActivity(EHuiBanActivityLoginAndRegister.class, landing).setup().get()
                .findViewById(R.id.txtLogin).performClick();
        // Advances the main looper by one second so delayed work posted by the tap runs and starts
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Robolectric.buildActivity(EHuiBanActivityLogin.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.txtNext).performClick();
        // Completing the second screen's step closes the login screen beneath it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndLeavingReportsNoSignIn() {
        LoginCloudActivity activity = openSignIn();
        type(activity, R.id.login_phone, "13800000002");
        activity.findViewById(R.id.login_send_code).performClick();
        await(() -> rule.server.getSentCode("13800000002") != null);
        type(activity, R.id.login_code, "not-the-code");
        activity.findViewById(R.id.login_submit).performClick();

        // A refused code shows the server's message as a toast and stores no account.
        await(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountUtils.isLogin(app));
        // Leaving through the title bar's left button posts a login event marked as failed.
        activity.findViewById(R.id.title_left).performClick();
        assertFalse(events.logins.get(0).isSuccess);
    }
}
