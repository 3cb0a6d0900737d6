/*
 * Walks the EHuiBan registration and sign-in screens against the local server. open taps a button
 * and advances the main looper a second for the delayed screen switch. It then builds the started
 * activity from the recorded intent. The first test registers through name and ID card, then
 * phone, password and a wrong then a correct code. It checks the account stored in
 * data/ehuiban.json and signs in. The second test checks that leaving the first step before its
 * delay opens nothing.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class EHuiBanActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the view and follows the screen it opens once the slide-out is over. */
    private <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        // Moves the looper clock forward one second so the delayed switch runs; await then covers
        // starts that arrive later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // get consumes the recorded start, so the next open only sees activities started after
        // this one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersThePersonWithThePhoneAndItsCodeThenSignsIn() throws Exception {
        EHuiBanActivityLoginAndRegister start = Robolectric.buildActivity(EHuiBanActivityLoginAndRegister.class).setup().get();
        EHuiBanActivityRegister register = open(start, R.id.txtRegister, EHuiBanActivityRegister.class);
        type(register, R.id.etName, "李明");
        type(register, R.id.etIDCard, "11010519491231002X");
        EHuiBanActivityRegisterComplete complete = open(register, R.id.txtNext, EHuiBanActivityRegisterComplete.class);

        type(complete, R.id.etPhoneNum, "13900000002");
        complete.findViewById(R.id.txt_phone_code).performClick();
        // The server records the code it sent, so the test reads the real code back instead of
        // guessing it.
        await(() -> rule.server.getSentCode("13900000002") != null);
        type(complete, R.id.etPsw, "secret1");
        // a wrong code keeps the screen, with what was typed, and says why
        type(complete, R.id.etCode, "0");
        complete.findViewById(R.id.txtComplete).performClick();
        await(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(complete.isFinishing());
        type(complete, R.id.etCode, rule.server.getSentCode("13900000002"));
        complete.findViewById(R.id.txtComplete).performClick();
        // The account file appears on success; the screen finishes after that, so both are awaited
        // in this order.
        await(() -> rule.dataFile("ehuiban.json").exists());
        await(complete::isFinishing);

        JSONObject account = JSON.parseObject(new String(Files.readAllBytes(rule.dataFile("ehuiban.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("13900000002");
        assertEquals("李明", account.getString("name"));
        assertEquals("11010519491231002X", account.getString("idcard"));

        EHuiBanActivityLogin login = open(start, R.id.txtLogin, EHuiBanActivityLogin.class);
        type(login, R.id.etCreditCode, "13900000002");
        type(login, R.id.etPsw, "secret1");
        login.findViewById(R.id.txtNext).performClick();
        // Sign-in finishes both the login screen and the start screen without any wait.
        assertTrue(login.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void leavingTheFirstStepBeforeItsDelayOpensNoSecondStep() throws Exception {
        // The controller is kept so the screen can be taken through pause, stop and destroy.
        ActivityController<EHuiBanActivityRegister> controller = Robolectric.buildActivity(EHuiBanActivityRegister.class).setup();
        EHuiBanActivityRegister register = controller.get();
        type(register, R.id.etName, "李明");
        type(register, R.id.etIDCard, "11010519491231002X");
        register.findViewById(R.id.txtNext).performClick();
        // Back is tapped right after Next, before Next's delay has elapsed.
        register.findViewById(R.id.ivBack).performClick();
        controller.pause().stop().destroy();
        // A real 2.5 s wait, then peek checks that no activity start was recorded.
        Thread.sleep(2500);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
