package com.calnolor.video.msgpush.mqtt;

import com.calnolor.video.Util;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

/**
 * MQTT callback base class that reconnects the given client after a loss. Subclasses supply the
 * message handling.
 */
public abstract class MqttReconnectHandler implements MqttCallback {
	private int maxRetryIdle = 60 * 60 * 1000; // default max retry idle in milliseconds
	private MqttClient client;

	public MqttReconnectHandler(MqttClient keepAliveClient) {
		this.client = keepAliveClient;
	}

	public void setMaxRetryIdle(int maxRetryIdle) {
		this.maxRetryIdle = maxRetryIdle;
	}

	@Override
	public void connectionLost(Throwable throwable) {
		Util.Trace("=================connectionLost=================");

		// There is a fixed 30 s wait before each attempt; for example, the third attempt starts
		// about 90 s after the loss. The calling thread stays blocked until the client is
		// connected, closed or the thread is interrupted.
		int retryIdle = 30 * 1000;
		while (!client.isConnected()) {
			try {
				Util.Trace("will retry in : " + retryIdle + " milliseconds");
				Thread.sleep(retryIdle);
				
				MqttConnectOptions connOpt = new MqttConnectOptions();
				connOpt.setCleanSession(false);
				// Reconnects use a fixed 10 s keep-alive, not the interval stored in preferences.
				connOpt.setKeepAliveInterval(10);
				client.connect(connOpt);
			} catch (MqttSecurityException e) {
				e.printStackTrace();
			} catch (MqttException e) {
				e.printStackTrace();
				if (e.getReasonCode() == MqttException.REASON_CODE_CLIENT_CLOSED) {
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
		Util.Trace("has reconnected!!!!!!!!!!!!!!!!!!!!!!!");
	}
}
