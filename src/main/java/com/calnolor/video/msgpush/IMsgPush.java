package com.calnolor.video.msgpush;

/**
 * A push channel: its on/off state, broker address, notification styles and user-defined settings.
 */
public interface IMsgPush {

    /**
     * Prepares the channel's stored settings (such as the notification icon).
     */
    void initializeService();

    /**
     * Starts or stops the push service and keeps the choice.
     */
    void setServiceEnable(boolean bEnable);

    /**
     * Whether the push service is enabled.
     */
    boolean getServiceState();

    /**
     * Stores the broker address.
     */
    void setBindUrl(String url);

    /**
     * The stored broker address.
     */
    String getBindUrl();

    /**
     * Sets the broker port.
     */
    void setBindPort(int port);

    /**
     * The broker port.
     */
    int getBindPort();

    /**
     * Turns one notification style (Notification, Sound, Vibrate, Toast) on or off.
     */
    void setNotifyStyle(String key, boolean bEnable);

    /**
     * Whether one notification style is on.
     */
    boolean getNotifyStyle(String key);

    /**
     * Stores a user-defined setting (client ids, topics, keep-alive interval).
     */
    void setUserDefinition(String key, String str);

    /**
     * A stored user-defined setting.
     */
    String getUserDefinition(String key);

    /**
     * Sets the key of the push service's API.
     */
    void setMsgPushApiKey(String apiKey);
}
