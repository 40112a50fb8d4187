/*
 * Gives device identity and live network state through one lazily created singleton whose Network
 * helper asks the system on each call and caches nothing. The string and numeric network codes are
 * both derived from getNetworkState, so the same state maps to wifi/5, none/0 or 4g/1. Hotspot
 * detection walks the network interfaces instead.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息：设备标识、系统版本，以及当前网络状态（Network）。
 */
public class DeviceHelper {

    private static DeviceHelper instance;
    /**
     * Created once with the singleton; it holds no fields, so each caller gets fresh system
     * answers.
     */
    private final Network network = new Network();

    public static synchronized DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    public Network getNetwork() {
        return network;
    }

    /** 由 Android ID 得出的设备 UUID */
    public String deviceUUID() {
        // A name-based UUID from the Android ID's bytes, so the same ID always gives the same
        // UUID.
        return UUID.nameUUIDFromBytes(String.valueOf(UIUtility.getAndroid()).getBytes()).toString();
    }

    /** 系统版本，如 "13" 或 "8.1.0" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 当前网络：类型取 ConnectivityManager.TYPE_*，无网络为 -1。
     */
    public static class Network {

        private static Context context() {
            return UIUtility.getContext();
        }

        private NetworkInfo active() {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and callers of active()
            // check for that.
            return cm.getActiveNetworkInfo();
        }

        public boolean isNetConnected() {
            NetworkInfo info = active();
            return info != null && info.isConnected();
        }

        public int getNetworkState() {
            // active() is queried again for the type after the connection check; a missing or
            // disconnected network gives -1.
            return isNetConnected() ? active().getType() : -1;
        }

        public String getNetworkStateString() {
            return getNetworkStateString(getNetworkState());
        }

        public String getNetworkStateString(int state) {
            if (state == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as "4g".
            return state == -1 ? "none" : "4g";
        }

        /** 路线记录用的网络编号：WiFi 5，移动网络 1，无网络 0 */
        public int isMobile() {
            int state = getNetworkState();
            if (state == ConnectivityManager.TYPE_WIFI) {
                return 5;
            }
            // Follows the same rule as getNetworkStateString: TYPE_WIFI gives 5, -1 gives 0, and
            // any other type gives 1.
            return state == -1 ? 0 : 1;
        }

        public boolean isWifi() {
            return getNetworkState() == ConnectivityManager.TYPE_WIFI;
        }

        public boolean isWifiConnected() {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unlike isWifi, this asks for the Wi-Fi network directly, so it can be true while
            // another network is the active one.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnected();
        }

        /** 个人热点是否开启：有已启用的热点网卡（ap* / swlan*） */
        public boolean isWifiApOpen() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    String name = ni.getName();
                    // Names are matched by prefix and only up interfaces count; the first match
                    // ends the walk, and an enumeration error is logged and reported as false.
                    if (ni.isUp() && (name.startsWith("ap") || name.startsWith("swlan"))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public String getWIFIName() {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The system wraps a text SSID in double quotes; removing every quote gives the bare
            // name.
            return wm.getConnectionInfo().getSSID().replace("\"", "");
        }
    }
}
