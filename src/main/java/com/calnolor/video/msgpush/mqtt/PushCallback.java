/*
 * Turns messages on an MQTT subscription into Android notifications. Each payload is decoded as
 * text and parsed as XML into a Bundle of message fields. A notification is then posted, and
 * tapping it opens NotificationDetailsActivity with those fields as extras. Lost connections go to
 * MqttReconnectHandler's retry loop. The small icon comes from the preferences of the MQTTService
 * that created this callback.
 */
package com.calnolor.video.msgpush.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Xml;

import com.calnolor.video.Util;
import com.calnolor.video.msgpush.NotificationDetailsActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.xmlpull.v1.XmlPullParser;

public class PushCallback extends MqttReconnectHandler{

	/**
	 * Channel id registered on Android 8.0 and later.
	 */
	private static final String CHANNEL_ID = "MQTTService";
	private static int i = 0;
	private ContextWrapper context ;
	private MQTTService mService;
	private boolean bIsNewMessage = true;
	private SharedPreferences mSharePrefs;
	/**
	 * The service's onCreate must already have run, or mSharePrefs is null and the first
	 * notification fails.
	 */
	public PushCallback(MQTTService service, MqttClient client) {
		super(client);
		mService = service;
		this.context = service;
		mSharePrefs = mService.getSharedPreferences();
	}

	@Override
	public void setMaxRetryIdle(int maxRetryIdle) {
		super.setMaxRetryIdle(maxRetryIdle);
	}
	@Override
	public void connectionLost(Throwable throwable) {
		super.connectionLost(throwable);
	}

	@Override
	public void messageArrived(String string, MqttMessage mqttMessage) throws Exception {
			// Decodes with the platform default charset.
			String mMessageString = new String(mqttMessage.getPayload());
			Util.Trace("mMessageString=@@@=messageArrived=" + mMessageString);
			// Parse errors, such as malformed XML or a non-numeric MsgNext, are logged and the
			// message is dropped.
			Bundle bundle;
			try {
				bundle = xmlParse(mMessageString);
			} catch (Exception e) {
				Util.Trace("messageArrived: unparsable payload " + e);
				return;
			}
			notify(context, bundle);
	}
	
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	private void notify(Context context, Bundle bundle) {
		
		// A field absent from the payload comes through as null and shows as an empty title or
		// text.
		String MSG_ID = bundle.getString("MsgId");
		Util.Trace("MSG_ID: " + MSG_ID);
		String MSG_TITLE = bundle.getString("Title");
		Util.Trace("MSG_TITLE: " + MSG_TITLE);
		String MSG_SUMMARY = bundle.getString("Summary");
		Util.Trace("MSG_SUMMARY: " + MSG_SUMMARY);
		String MSG_URI = bundle.getString("MsgUri");
		Util.Trace("MSG_URI: " + MSG_URI);
			
			Notification.Builder builder = newBuilder(context);
			builder.setSmallIcon(getNotificationIcon());

			builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

			builder.setAutoCancel(true);
			
			builder.setWhen(System.currentTimeMillis());
			builder.setTicker(MSG_SUMMARY);
			
			Intent intent = new Intent(context, NotificationDetailsActivity.class);
			intent.putExtra("NOTIFICATION_ID", MSG_ID);
			intent.putExtra("NOTIFICATION_TITLE", MSG_TITLE);
			intent.putExtra("NOTIFICATION_MESSAGE", MSG_SUMMARY);
			intent.putExtra("NOTIFICATION_URI", MSG_URI);
			
			
			// NEW_TASK is needed because the intent is started from a service context, not an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			
			Random random = new Random();
			// The same random value is both the notification id and the PendingIntent request
			// code. Each message therefore gets its own notification, and FLAG_UPDATE_CURRENT
			// cannot overwrite an earlier message's extras unless two random values coincide.
			int id = random.nextInt();
			// FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentTitle(MSG_TITLE).setContentText(MSG_SUMMARY).setContentIntent(pendingIntent);
			Notification n = builder.build();

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, n);
			Util.Trace("notificationManager:notify===hou ");

	}
	
	/**
	 * A notification builder, on the push channel from Android 8.0 on.
	 */
	private Notification.Builder newBuilder(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return new Notification.Builder(context);
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not reset settings the user changed, so
		// this runs on every notification.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		return new Notification.Builder(context, CHANNEL_ID);
	}

	private int getNotificationIcon() {
		// 0 when MqttMsgPush.initializeService never stored an icon.
		return mSharePrefs.getInt("Icon", 0);
	}
	
	private boolean isNotificationEnabled() {
		return mSharePrefs.getBoolean("NotificationEnable", true);
	}
	
	private boolean isNotificationSoundEnabled() {
		return mSharePrefs.getBoolean("NotificationSound", true);
	}
	
	private boolean isNotificationVibrateEnabled() {
		return mSharePrefs.getBoolean("NotificationVibrate", false);
	}
	
	private boolean isNotificationToastEnabled() {
		return mSharePrefs.getBoolean("NotificationToast", false);
	}
	
    /**
     * xmlParse(String resp)
     * resp : is xml format string
     * @param resp
     * @throws Exception
     */
    private Bundle xmlParse(String resp) throws Exception {
    	
		InputStream instream = new ByteArrayInputStream(resp.getBytes());
		XmlPullParser xmlParam = Xml.newPullParser();
		// Bytes from the default charset are read as UTF-8; on Android both are UTF-8.
		xmlParam.setInput(instream, "UTF-8");
		
		Bundle bundle = null;
		int eventType = xmlParam.getEventType();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The parser always begins at START_DOCUMENT, so the bundle exists before any tag
				// is handled.
				bundle = new Bundle();
				break;
				
			case XmlPullParser.START_TAG:
				// Names match at any nesting depth, and a repeated tag overwrites the earlier
				// value.
				String name = xmlParam.getName().trim();
				if ("IsNew".equals(name)) {
					// nextText reads the element's text and stops on its end tag; an element with
					// child elements makes it throw. Only the exact text "true", after trimming,
					// counts as new.
					if (xmlParam.nextText().trim().equals("true")) {
						bIsNewMessage = true;
					} else {
						bIsNewMessage = false; 
					}
				} else if ("MsgId".equals(name)) {
					bundle.putString("MsgId", xmlParam.nextText());
				} else if ("Title".equals(name)) {
					bundle.putString("Title", xmlParam.nextText());
				} else if ("Summary".equals(name)) {
					bundle.putString("Summary", xmlParam.nextText());
				} else if ("MsgUri".equals(name)) {
					bundle.putString("MsgUri", xmlParam.nextText());
				} else if ("MsgNext".equals(name)) {
					// A non-numeric value throws NumberFormatException, which messageArrived
					// catches.
					bundle.putInt("MsgNext", Integer.parseInt(xmlParam.nextText()));
				}
				break;
			}
			
			// For example, "<Msg><MsgId>7</MsgId><Title>Hi</Title></Msg>" yields MsgId "7" and
			// Title "Hi", with Summary and MsgUri left unset.
			eventType = xmlParam.next();
		}
		return bundle;
    }
}
