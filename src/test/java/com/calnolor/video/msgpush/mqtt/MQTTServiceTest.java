/*
 * Tests the MQTT push service end to end against a real broker from BrokerRule. startPush
 * configures MqttMsgPush with the broker URL, client ids and two topics, then enables it. It then
 * builds the service from the start intent Robolectric recorded. The publish helpers send an XML
 * Msg body at QoS 1 from a separate Paho client. Each test then runs the main looper until
 * Robolectric's notification manager holds the expected notifications. The cases cover both topics
 * with the details screen, a MsgNext message that shows nothing, and reconnecting after a broker
 * restart; @After destroys the service.
 */
package com.calnolor.video.msgpush.mqtt;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.video.msgpush.NotificationDetailsActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MQTTServiceTest {

    private static final String TOPIC = "news/push";
    /**
     * The login topic is a distinct topic under the main one, so a message on it tests the second
     * subscription rather than the first.
     */
    private static final String LOGIN_TOPIC = "news/push/reader-1";

    @Rule
    public BrokerRule broker = new BrokerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MQTTService> service;

    private void startPush() {
        MqttMsgPush push = new MqttMsgPush(app);
        push.setBindUrl(broker.url());
        push.setUserDefinition("MqttClientId", "reader-1");
        push.setUserDefinition("MqttTopic", TOPIC);
        push.setUserDefinition("MqttClientIdLogin", "reader-1-login");
        push.setUserDefinition("MqttTopicLogin", LOGIN_TOPIC);
        push.initializeService();
        push.setServiceEnable(true);
        // Enabling only asks the app to start the service; Robolectric records that intent without
        // running it, so the test creates the service itself and delivers one start command (flags
        // 0, start id 1).
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MQTTService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
    }

    private void publish(String title, String summary, String uri) throws Exception {
        publish(TOPIC, title, summary, uri);
    }

    private void publish(String topic, String title, String summary, String uri) throws Exception {
        // Title, summary and URI are pasted in unescaped, so they must not contain XML special
        // characters; MsgId is fixed at 7, so the first test's two messages share an id yet must
        // both notify.
        publish(topic, "<Msg><IsNew>true</IsNew><MsgId>7</MsgId><Title>" + title + "</Title><Summary>"
                + summary + "</Summary><MsgUri>" + uri + "</MsgUri></Msg>");
    }

    private void publish(String topic, String xml) throws Exception {
        // A fresh client per call, connected and closed each time, so successive publishes never
        // overlap under the fixed id "publisher".
        MqttClient client = new MqttClient(broker.url(), "publisher", new MemoryPersistence());
        client.connect();
        // QoS 1, not retained, so the broker delivers it once to the subscribed session and keeps
        // nothing for later subscribers.
        client.publish(topic, xml.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        client.close();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Unlike ServerRule.await it takes its own timeout, polls every 50 ms and asserts once at the
     * end instead of throwing inside the loop.
     */
    private static void awaitLong(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @After
    public void stopPush() {
        if (service != null) {
            // Null when startPush failed before the service was built.
            service.destroy();
        }
    }

    @Test
    public void messagesOnBothTopicsBecomeNotificationsThatOpenTheirDetails() throws Exception {
        startPush();
        // A fresh instance reads the setting back, so setUserDefinition stores values beyond the
        // instance that set them.
        assertEquals(LOGIN_TOPIC, new MqttMsgPush(app).getUserDefinition("MqttTopicLogin"));
        publish("Road closed", "The bridge is shut tonight", "news://1");
        publish(LOGIN_TOPIC, "Storm", "Heavy rain expected", "news://2");
        await(() -> notifications().size() == 2);

        // Picked by title because the test does not rely on the order of the two notifications.
        Notification last = notifications().stream()
                .filter(n -> "Storm".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Heavy rain expected", last.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((last.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The small icon must be the app's drawable named "notification", resolved by name at run
        // time.
        assertEquals(app.getResources().getIdentifier("notification", "drawable", app.getPackageName()),
                last.getSmallIcon().getResId());

        // Sending the intent only records the activity start; the test then builds the activity
        // from that recorded intent.
        last.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), opened.getComponent().getClassName());
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, opened).setup().get();
        ViewGroup content = details.findViewById(android.R.id.content);
        // The details screen's first child is a layout with title, summary and URI TextViews in
        // that order.
        LinearLayout shown = (LinearLayout) content.getChildAt(0);
        assertEquals("Storm", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("Heavy rain expected", ((TextView) shown.getChildAt(1)).getText().toString());
        assertEquals("news://2", ((TextView) shown.getChildAt(2)).getText().toString());
    }

    @Test
    public void aMessageWithAnEmptyMsgNextIsSkippedAndTheNextOneShows() throws Exception {
        startPush();
        // A message with an empty MsgNext and no summary or URI; only the following ordinary
        // message is expected to produce a notification.
        publish(TOPIC, "<Msg><MsgId>8</MsgId><Title>Next</Title><MsgNext></MsgNext></Msg>");
        publish("Road closed", "The bridge is shut tonight", "news://1");
        await(() -> notifications().size() == 1);
        assertEquals("Road closed", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theClientReconnectsAfterTheBrokerRestarts() throws Exception {
        startPush();
        broker.stop();
        // Restarts on the same port and config, so the service's client can reach the broker again
        // at the same URL.
        broker.start();
        publish("Back", "Broker restarted", "news://3");
        // Allows up to 60 s, well beyond ServerRule.await's 10 s, for the client to reconnect on
        // its own before the message arrives.
        awaitLong(60000, () -> notifications().size() == 1);
        assertEquals("Back", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
