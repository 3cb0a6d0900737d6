/*
 * Background service that keeps up to two MQTT subscriptions on one broker, a main one and a login
 * one, configured only by the "MQTTService" preferences file that MqttMsgPush writes. onCreate
 * opens the preferences. Each start request reads them and rebuilds whichever client has both an
 * id and a topic, with PushCallback handling that client's messages and lost connections.
 * releaseClient shuts down a client before it is replaced and again on destroy.
 */
package com.calnolor.video.msgpush.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTService extends Service {
	/*
	 * Also used as the name of the shared preferences file
	 */
	public static final String TAG = "MQTTService";
	
	private MqttClient mqttClient;
	private MqttClient mqttClientLogin;
	private static Context mContext;
	private SharedPreferences mqttSharedPrefs;

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before onStart and before any PushCallback is built, since both read this
		// field.
		mqttSharedPrefs = this.getSharedPreferences(TAG, MODE_PRIVATE);
	}

	@Override
	public void onStart(Intent startIntent, int startId) {
		/*
		 *  load properties from the profile: broker url, client ids, keep alive interval, topics
		 */
		String MQTT_BROKER_URL = mqttSharedPrefs.getString("MqttBrokerUrl", "");
		String MQTT_CLIENT_ID  = mqttSharedPrefs.getString("MqttClientId", "");
		// Parsed outside the try blocks, so a non-numeric stored value throws
		// NumberFormatException out of onStart before either client is created; an unset value
		// gives 10 seconds.
		int MQTT_KEEP_ALIVE_INTERVAL = Integer.parseInt(mqttSharedPrefs.getString("MqttKeepAliveInterval", "10"));
		String MQTT_TOPIC= mqttSharedPrefs.getString("MqttTopic", "");
		String MQTT_CLIENT_ID_login  = mqttSharedPrefs.getString("MqttClientIdLogin", "");
		String MQTT_TOPIC_login= mqttSharedPrefs.getString("MqttTopicLogin", "");
		
		/*
		 * Create, connect and subscribe the clients that are configured.
		 */
		try {
			// Every startService call runs onStart again, so the earlier client is released first
			// rather than left connected.
			if (!MQTT_CLIENT_ID.equals("") && !MQTT_TOPIC.equals("")) {
				releaseClient(mqttClient);
				mqttClient = new MqttClient(MQTT_BROKER_URL, MQTT_CLIENT_ID,new MemoryPersistence());
				MqttConnectOptions connOpt = new MqttConnectOptions();
				// A persistent session lets the broker keep this client id's subscription and
				// queued messages across reconnects.
				connOpt.setCleanSession(false);
				connOpt.setKeepAliveInterval(MQTT_KEEP_ALIVE_INTERVAL);
				// Set before connect so no early message or loss goes unhandled.
				mqttClient.setCallback(new PushCallback(this, mqttClient));
				mqttClient.connect(connOpt);
				mqttClient.subscribe(MQTT_TOPIC);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		// A separate try block keeps a failure of the main client from stopping the login client.
		try {
			if (!MQTT_CLIENT_ID_login.equals("") && !MQTT_TOPIC_login.equals("")) {
				releaseClient(mqttClientLogin);
				mqttClientLogin = new MqttClient(MQTT_BROKER_URL, MQTT_CLIENT_ID_login,new MemoryPersistence());
				MqttConnectOptions connOpt = new MqttConnectOptions();
				connOpt.setCleanSession(false);
				connOpt.setKeepAliveInterval(MQTT_KEEP_ALIVE_INTERVAL);
				mqttClientLogin.setCallback(new PushCallback(this, mqttClientLogin));
				mqttClientLogin.connect(connOpt);
				mqttClientLogin.subscribe(MQTT_TOPIC_login);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}		
		super.onStart(startIntent, startId);
	}

	@Override
	public void onDestroy() {
		releaseClient(mqttClient);
		releaseClient(mqttClientLogin);
	}

	/**
	 * Null means that client was never created. Zero quiesce timeout means in-flight work is not
	 * waited for, and close runs even if disconnect fails.
	 */
	private static void releaseClient(MqttClient client) {
		if (client == null) {
			return;
		}
		try {
			if (client.isConnected()) {
				client.disconnect(0L);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
		try {
			client.close();
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	public static void actionStart(Context ctx) {
		mContext = ctx;
		Intent i = new Intent(ctx, MQTTService.class);
		ctx.startService(i);
	}

	public static void actionStop(Context ctx) {
		mContext = ctx;
		Intent i = new Intent(ctx, MQTTService.class);
		ctx.stopService(i);
	}
	
	public SharedPreferences getSharedPreferences() {
		// Read by PushCallback; null until onCreate has run.
		return mqttSharedPrefs;
	}

}
