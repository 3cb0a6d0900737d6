package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device and app, and the local cache of pages kept as serialized objects.
 */
public class AppUtil {

    /**
     * The user agent the system's HTTP stack sends.
     */
    public static String getAppUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * The name of the mobile network operator, empty without one.
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * The device's first IPv4 address outside loopback, empty without one.
     */
    public static String getLocalIP() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Whether the connected network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reads the object cached under the file name in the app's files folder; null when nothing is
     * cached there or the file can't be read.
     */
    public static Object loadDataFromLocate(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caches a serializable object under the file name in the app's files folder, replacing what
     * was there.
     */
    public static void saveDataToLocate(Context context, String fileName, Object data) {
        File file = new File(context.getFilesDir(), fileName);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each item as read or unread from the read records; a null list stays null.
     */
    public static java.util.List<com.drabetro.cloud.entities.NewItem> setReadedProperty(Context context,
            java.util.List<com.drabetro.cloud.entities.NewItem> list) {
        if (list != null) {
            for (com.drabetro.cloud.entities.NewItem item : list) {
                item.setReaded(com.drabetro.cloud.base.AppData.getInstance().isNewsReaded(context, item.getContentid()));
            }
        }
        return list;
    }
}
