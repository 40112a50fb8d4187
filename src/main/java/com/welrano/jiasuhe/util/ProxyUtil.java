/*
 * Routes WebView traffic through a host and port by writing the Java proxy system properties, and
 * clears them to undo it. After each change it uses reflection to find the app's registered
 * receivers whose class name contains ProxyChangeListener, and calls each of them with a
 * proxy-change intent so the new properties are read. The properties apply to the whole process.
 */
package com.welrano.jiasuhe.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.util.ArrayMap;
import android.webkit.WebView;

import com.welrano.jiasuhe.AccelerateApplication;

import java.lang.reflect.Field;

/**
 * 网页代理：给 WebView 设置/还原 HTTP(S) 代理，检查系统是否设了代理。
 */
public class ProxyUtil {

    /**
     * Even indexes hold hosts and odd ones hold ports; setProxy relies on this order.
     */
    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    /** 系统（当前网络）设置了 HTTP 代理 */
    public static boolean isSystemSetProxy() {
        ConnectivityManager cm = (ConnectivityManager) AccelerateApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getDefaultProxy() != null;
    }

    /** WebView 之后的请求走 host:port 代理 */
    public static void setProxy(WebView webView, String host, int port, String appClassName) {
        for (int i = 0; i < KEYS.length; i++) {
            // E.g. host "h" with port 8080 sets both proxyHost keys to "h" and both proxyPort keys
            // to "8080".
            System.setProperty(KEYS[i], i % 2 == 0 ? host : String.valueOf(port));
        }
        notifyProxyChanged(webView);
    }

    /** 取消 setProxy 设置的代理；webView 可为 null */
    public static void revertBackProxy(WebView webView, String appClassName) {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        notifyProxyChanged(webView);
    }

    /** 把代理变更告诉本应用中 WebView 注册的 ProxyChangeListener，使其重读上面的系统属性 */
    private static void notifyProxyChanged(WebView webView) {
        try {
            // With no WebView, the application context from AccelerateApplication is used, which
            // lets revertBackProxy work with null.
            Context app = webView != null ? webView.getContext().getApplicationContext() : AccelerateApplication.mContext;
            Field apkField = Application.class.getField("mLoadedApk");
            Object loadedApk = apkField.get(app);
            Field receiversField = loadedApk.getClass().getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) receiversField.get(loadedApk);
            // mReceivers maps each context to a map whose keys are that context's receivers; only
            // those keys are checked.
            for (Object map : receivers.values()) {
                for (Object rec : ((ArrayMap<?, ?>) map).keySet()) {
                    if (rec.getClass().getName().contains("ProxyChangeListener")) {
                        ((BroadcastReceiver) rec).onReceive(app, new Intent(Proxy.PROXY_CHANGE_ACTION));
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure is printed and swallowed: the properties stay as written, but
            // no listener is called.
            e.printStackTrace();
        }
    }
}
