/*
 * Settings facade for MQTT push: every setter writes the "MQTTService" preferences file that
 * MQTTService and PushCallback read, and setServiceEnable starts or stops that service. Keys from
 * callers are matched case-insensitively and stored under fixed names. Setters ignore unknown
 * keys. Stored connection settings take effect when the service next starts, not on a running
 * connection.
 */
package com.calnolor.video.msgpush.mqtt;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnolor.video.Util;
import com.calnolor.video.msgpush.IMsgPush;

public class MqttMsgPush implements IMsgPush{

	private static final String TAG = "MqttMsgPush";
	private Context mContext = null;
	/**
	 * Loaded from "MqttPushEable" at construction and afterwards changed only by setServiceEnable.
	 */
	private boolean bServiceEnable;
	private SharedPreferences mSharePrefs;

	public MqttMsgPush(Context cxt) {
		mContext = cxt;
		mSharePrefs = mContext.getSharedPreferences(MQTTService.TAG, Context.MODE_PRIVATE);
		bServiceEnable = mSharePrefs.getBoolean("MqttPushEable", false);
	}

	public  void initializeService() {
		Util.Trace(TAG + ">>>initialize<<<");
		// Looks up a drawable named "notification" in the app's own package; getIdentifier gives 0
		// when none exists. The result becomes PushCallback's small icon.
		this.setNotificationIcon(mContext.getResources().getIdentifier("notification", "drawable", mContext.getPackageName()));
	}

	private void setNotificationIcon(int iconId) {
		SharedPreferences.Editor editor = mSharePrefs.edit();
		editor.putInt("Icon", iconId);
		editor.commit();
	}

	public void setServiceEnable(boolean bEnable) {
		Util.Trace(TAG + "[setServiceEnable] bEnable: " + bEnable);
		//start mqtt
		if(bEnable){
			// The service is started or stopped before the flag is saved; saving the flag alone
			// starts nothing.
			MQTTService.actionStart(mContext);
		}else{
			MQTTService.actionStop(mContext);
		}
		
		bServiceEnable = bEnable;
		SharedPreferences.Editor edit = mSharePrefs.edit();
		edit.putBoolean("MqttPushEable", bEnable);
		edit.commit();		
	}
	
	public  boolean getServiceState() {
		Util.Trace(TAG + "[getServiceEnable]");
		// Returns the cached field; preferences are not reread.
		return bServiceEnable;
	}
	
	public void setBindUrl(String url) {
		Util.Trace(TAG + "[setBindUrl]  url: " + url);
		SharedPreferences.Editor edit = mSharePrefs.edit();
		// Read by MQTTService.onStart, so a running connection keeps its old URL until the service
		// starts again.
		edit.putString("MqttBrokerUrl", url);
		edit.commit();				
	}
	
	public String getBindUrl() {
		Util.Trace(TAG + "[getBindUrl]");
		return mSharePrefs.getString("MqttBrokerUrl", "");
	}
	
	public void setBindPort(int port) {
		Util.Trace(TAG + "[setBindPort]  port: " + port);		
	}
	
	public int getBindPort() {
		Util.Trace(TAG + "[getBindPort]");
		return 0;
	}
	
	public void setNotifyStyle(String key, boolean bEnable) {
		Util.Trace(TAG + "[setNotifyStyle]  key: " + key + "  bEnable: " + bEnable);				
		
		SharedPreferences.Editor edit = mSharePrefs.edit();
		// An unrecognised key commits an empty edit; a null key throws NullPointerException.
		if(key.equalsIgnoreCase("Notification")) {
			edit.putBoolean("NotificationEnable", bEnable);
		}
		else if(key.equalsIgnoreCase("Sound")) {
			edit.putBoolean("NotificationSound", bEnable);
		}
		else if(key.equalsIgnoreCase("Vibrate")) {
			edit.putBoolean("NotificationVibrate", bEnable);
		}
		else if(key.equalsIgnoreCase("Toast")) {
			edit.putBoolean("NotificationToast", bEnable);
		}
		edit.commit();				
	}
	
	public boolean getNotifyStyle(String key) {
		Util.Trace(TAG + "[getNotifyStyle]  key: " + key);
		// These defaults (Notification and Sound on, Vibrate and Toast off) are the same ones
		// PushCallback's getters use; an unknown key gives false.
		if(key.equalsIgnoreCase("Notification")) {
			return mSharePrefs.getBoolean("NotificationEnable", true);
		}
		else if(key.equalsIgnoreCase("Sound")) {
			return mSharePrefs.getBoolean("NotificationSound", true);
		}
		else if(key.equalsIgnoreCase("Vibrate")) {
			return mSharePrefs.getBoolean("NotificationVibrate", false);
		}
		else if(key.equalsIgnoreCase("Toast")) {
			return mSharePrefs.getBoolean("NotificationToast", false);
		}
		return false;
	}
    /**
     * setUserDefinition(String key, String str)    stores user defined values
     * setUserDefinition("MqttClientId", "----------")
     * setUserDefinition("MqttKeepAliveInterval", "-----")
     * setUserDefinition("MqttTopic", "-----------")
     * setUserDefinition("MqttClientIdLogin", "---------")
     * setUserDefinition("MqttTopicLogin", "---------")
     * @param str
     */
	public void setUserDefinition(String key, String str) {
		Util.Trace(TAG + "[setUserDefinition]  key: " + key + "  value: " + str);		
		
		SharedPreferences.Editor edit = mSharePrefs.edit();
		// For example "mqtttopic" is stored as "MqttTopic", the exact name MQTTService.onStart
		// reads.
		if(key.equalsIgnoreCase("MqttClientId")) {
			edit.putString("MqttClientId", str);
		}
		else if(key.equalsIgnoreCase("MqttKeepAliveInterval")) {
			// Must be a decimal integer string, because onStart converts it with Integer.parseInt.
			edit.putString("MqttKeepAliveInterval", str);
		}
		else if(key.equalsIgnoreCase("MqttTopic")) {
			edit.putString("MqttTopic", str);
		}
		else if(key.equalsIgnoreCase("MqttClientIdLogin")) {
			edit.putString("MqttClientIdLogin", str);
		}
		else if(key.equalsIgnoreCase("MqttTopicLogin")) {
			edit.putString("MqttTopicLogin", str);
		}
		edit.commit();		
	}
	
	public String getUserDefinition(String key) {
		Util.Trace(TAG + "[getUserDefinition]  key: " + key);
		
		if(key.equalsIgnoreCase("MqttClientId")) {
			return mSharePrefs.getString("MqttClientId", "");
		}
		else if(key.equalsIgnoreCase("MqttKeepAliveInterval")) {
			// Gives "" when unset, while onStart falls back to "10" for the same key.
			return mSharePrefs.getString("MqttKeepAliveInterval", "");
		}
		else if(key.equalsIgnoreCase("MqttTopic")) {
			return mSharePrefs.getString("MqttTopic", "");
		}
		else if(key.equalsIgnoreCase("MqttClientIdLogin")) {
			return mSharePrefs.getString("MqttClientIdLogin", "");
		}
		else if(key.equalsIgnoreCase("MqttTopicLogin")) {
			return mSharePrefs.getString("MqttTopicLogin", "");
		}
		// Null marks an unknown key; a known but unset key gives "".
		return null;
	}	
	public void setMsgPushApiKey(String apiKey) {
		Util.Trace(TAG + "[setMsgPushApiKey]");
	}
}
