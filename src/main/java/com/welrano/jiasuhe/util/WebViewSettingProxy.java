/*
 * Forwards proxy reverting to ProxyUtil, passing the WebView and the class name on unchanged.
 */
package com.welrano.jiasuhe.util;

import android.webkit.WebView;

/**
 * ProxyUtil 的另一个名字：还原 WebView 代理交给 ProxyUtil。
 */
public class WebViewSettingProxy {

    public static void revertBackProxy(WebView webView, String appClassName) {
        ProxyUtil.revertBackProxy(webView, appClassName);
    }
}
