/*
 * Drives the tracker against the local server that the rule starts. Queued logs must reach the log
 * endpoint in call order and leave the queue empty. Tasks load only for a logged-in member. Page
 * views are recorded under a title and an encoded path.
 */
package app.upload;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.cjy.task.entity.TaskListEntity;
import com.drabetro.cloud.entities.AccountEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTrackerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pendingLogsReachTheLogEndpoint() {
        BehaviorTracker tracker = new BehaviorTracker();
        tracker.trackStart(context);
        tracker.trackContentAction(context, "search", "绿道", "10008", "news", "", 700, null);

        // Sending is asynchronous, so the test polls until both logs arrive: first the start log,
        // then the content action.
        await(() -> rule.server.getLogs().size() == 2);
        assertTrue(rule.server.getLogs().get(0).contains("\"time\":\""));
        assertTrue(rule.server.getLogs().get(0).contains("\"action\":\"start\""));
        assertTrue(rule.server.getLogs().get(1).contains("\"key_word\":\"绿道\""));
        // The tracker sets this module value itself; it is not one of the arguments passed above.
        assertTrue(rule.server.getLogs().get(1).contains("\"module\":\"poa\""));
        assertTrue(tracker.mPendingLogs.isEmpty());
    }

    @Test
    public void tasksComeFromTheServerForAMemberAndStayDefaultWithoutOne() {
        BehaviorTracker tracker = new BehaviorTracker();
        TaskListEntity defaults = tracker.taskList;
        tracker.loadTasks(context);
        // assertSame checks identity: without an account, loadTasks must keep the default object
        // and not even replace it with an equal one.
        assertSame(defaults, tracker.taskList);

        AccountEntity account = new AccountEntity();
        account.setMemberid("42");
        AccountUtils.setAccountEntity(context, account);
        tracker.loadTasks(context);

        // With a member id the list is fetched and swapped in later, so the test waits until the
        // reference changes.
        await(() -> tracker.taskList != defaults);
        assertEquals(5, tracker.taskList.getList().size());
        assertEquals(99, tracker.taskList.getList().get(4).getCat_id());
        assertEquals("1", tracker.taskList.getList().get(4).getCredits());
    }

    @Test
    public void aPageIsTrackedUnderItsPathAndTitleEvenWhenThePathSaysUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BehaviorTracker tracker = new BehaviorTracker();
        tracker.trackPage(activity, "home/curls", null);
        tracker.trackPage(activity, "home/news", "https://m.example/a/b");

        Map<String, String> plain = ((CmsCloudApplication) activity.getApplication()).getTracker().getTracked().get(0);
        Map<String, String> web = ((CmsCloudApplication) activity.getApplication()).getTracker().getTracked().get(1);
        // Without an address, the title is the path's last segment and the path stays as given,
        // even though it contains the letters url.
        assertEquals("curls", plain.get("title"));
        assertEquals("home/curls", plain.get("path"));
        assertEquals("news", web.get("title"));
        // The expected path is the path, then |url|, then the address with its slashes turned to
        // |, with every | written as %7C; the path's own slash and the colon stay as they are.
        assertEquals("home/news%7Curl%7Chttps:%7C%7Cm.example%7Ca%7Cb", web.get("path"));
        assertEquals("Android", web.get("dimension4"));
    }
}
