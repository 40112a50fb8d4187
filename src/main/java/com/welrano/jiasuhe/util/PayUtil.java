/*
 * Answers whether WeChat or Alipay is installed: WeChat through its SDK's own check, and Alipay by
 * looking up its package name.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付前检查手机是否装了微信（问微信 SDK）/ 支付宝（查包名）。
 */
public class PayUtil {

    public static boolean isWeixinAvilible(Context context) {
        // The API object is made without an app id, only to ask whether the app is installed.
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
