/*
 * Reads package details through the application context: this app's version name and channel
 * meta-data, another package's version name, and the signed-in user id from the stored login
 * response. Each lookup catches its own failure and returns a fallback string instead of throwing.
 * installApk likewise returns false rather than passing an error on.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;

import java.io.File;

/**
 * 安装包信息：本应用版本号与渠道、当前用户、其他应用版本，以及安装 APK。
 */
public class ApkTool {

    /** 本应用的 versionName，取不到为 "" */
    public static String getCurrentAppVersion() {
        // Passes this app's package name to getVersion, so it shares that method's empty-string
        // fallback.
        return getVersion(AccelerateApplication.mContext.getPackageName());
    }

    /** 清单 meta-data UMENG_CHANNEL 的值 */
    public static String getCurrentChannelName() {
        try {
            Context ctx = AccelerateApplication.mContext;
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data and a missing UMENG_CHANNEL key both give an empty string.
            return info.metaData == null ? "" : info.metaData.getString(AccelerateApplication.UMENG_CHANNEL, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** 已登录用户的 id，未登录为 "0" */
    public static String getCurrentUserId() {
        LoginResp resp = SPUtils.getLoginResp();
        // No login and a login without user_info both give "0"; a user id of 12 comes back as
        // "12".
        return resp == null || resp.getUser_info() == null ? "0" : String.valueOf(resp.getUser_info().getUser_id());
    }

    /** 已安装应用的 versionName，未安装为 "" */
    public static String getVersion(String packageName) {
        try {
            return AccelerateApplication.mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 打开系统安装界面，失败返回 false */
    public static boolean installApk(File apk, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer; the read-grant flag is
            // added with it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
