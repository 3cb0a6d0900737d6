/*
 * Tests how LearnHelper times a stay on content and reports it as points. The class is
 * instrumented, so the helper's clock follows the main looper and pass can move time exactly.
 * signIn stores an account, and points reads the member's learning time and credits from the stub
 * server. One test checks that only the time near a touch counts. The other checks that a helper
 * stopped and started again sends each stay once, adding to the total.
 */
package com.drabetro.cloud.cjy.task.learn;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
/** Instrumented so that LearnHelper reads the clock the main looper advances. */
@Config(instrumentedPackages = "com.drabetro.cloud.cjy.task.learn")
public class LearnHelperTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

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
     * Same code-login flow as in the other tests; returns the member id that points queries by.
     */
    private String signIn(String phone) {
        CTMediaCloudRequest.getInstance().sendLoginCode(phone, String.class, new Answer<>());
        await(() -> rule.server.getSentCode(phone) != null);
        Answer<AccountEntity> login = new Answer<>();
        CTMediaCloudRequest.getInstance().requestLogin(phone, rule.server.getSentCode(phone), AccountEntity.class, login);
        await(() -> login.data != null);
        AccountUtils.setAccountEntity(app, login.data);
        return login.data.getMemberid();
    }

    /**
     * Each call sends a new request, so await(() -> points(...)) polls the server until the
     * condition holds.
     */
    private GoodsDetailEntityData points(String memberId) {
        Answer<GoodsDetailEntityData> answer = new Answer<>();
        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class, answer);
        await(() -> answer.data != null);
        return answer.data;
    }

    private static void pass(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsTheSecondsWithinAMinuteOfATouchAndSendsThemAsPoints() {
        String memberId = signIn("13800000031");
        NewItem item = new NewItem();
        item.setTask_id(7);
        item.setContentid("501");
        LearnHelper learn = new LearnHelper();
        // The test passes 300 seconds with a touch in the middle. It expects 119000 ms of learning
        // time and one credit, so most of the 300 seconds are not counted.
        learn.startLearn();
        pass(150);
        learn.markTouch();
        pass(150);
        learn.stopLearn(app, item);

        // stopLearn sends the points asynchronously, so the test waits until the server has a
        // nonzero time before reading it.
        await(() -> points(memberId).getLearning_time() > 0);
        GoodsDetailEntityData points = points(memberId);
        assertEquals(119000L, (long) points.getLearning_time());
        assertEquals("1", points.getCredits());
    }

    @Test
    public void aHelperStoppedAndStartedAgainSendsEachStayOnce() {
        String memberId = signIn("13800000032");
        NewItem item = new NewItem();
        item.setContentid("501");
        LearnHelper learn = new LearnHelper();
        learn.startLearn();
        pass(30);
        learn.stopLearn(app, item);
        // The first 30-second stay is recorded as 31000 ms. Waiting for it before restarting keeps
        // the two sends apart.
        await(() -> points(memberId).getLearning_time() == 31000L);
        learn.startLearn();
        pass(20);
        learn.stopLearn(app, item);

        await(() -> points(memberId).getLearning_time() > 31000L);
        // The second 20-second stay adds 21000 ms: 31000 + 21000 = 52000, so the first stay was
        // not sent again.
        assertEquals(52000L, (long) points(memberId).getLearning_time());
    }
}
