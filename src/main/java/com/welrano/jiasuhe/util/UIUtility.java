/*
 * Static UI helpers built on the application context from AccelerateApplication. Toasts may be
 * requested from any thread: runOnUiThread runs them at once on the main thread, or else posts
 * them to mainHandler. The class also wraps resource lookups, the Android ID, running-service
 * checks, starting services in the foreground on O and later, and creating notification channels.
 */
package com.welrano.jiasuhe.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.model.core.ConfigsManager;

/**
 * 界面相关的静态工具：全局 Context、Toast（任意线程调用，主线程显示）、资源、服务与通知渠道。
 */
public class UIUtility {

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return AccelerateApplication.mContext;
    }

    private static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread, so it runs now instead of on a later loop turn.
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG，其他值按 LENGTH_SHORT 显示
     */
    public static void showToast(final String msg, final int duration) {
        runOnUiThread(() -> Toast.makeText(getContext(), msg, duration).show());
    }

    /** 居中显示的 Toast */
    public static void showToastDIY(final String msg) {
        runOnUiThread(() -> {
            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static String getTextResource(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /** Android ID，登录时作为 mac 上报 */
    public static String getAndroid() {
        // Read through the app's content resolver on every call; nothing is cached.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 是否隐藏盒子的 WiFi/DNS/游戏商店/设置入口：渠道在 show_dialog_markets 中且版本为 disable_show_dialog_version 时 */
    public static boolean isShowMessage() {
        ConfigsManager cm = ConfigsManager.getInstance();
        // Passes both config values from ConfigsManager to ConfigUtil.isMarketVersion and returns
        // that call's result unchanged.
        return ConfigUtil.isMarketVersion(cm.getMarketListInShowDialog(), cm.getDisableShowDialogVersion());
    }

    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for an exact match on the full class name, so a name given without its package
        // never matches.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** O 以上以前台服务启动，并带 front_flag 告诉服务调用 startForeground */
    public static ComponentName startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The extra is added before the start, so the service receives front_flag in the
            // intent it is started with.
            intent.putExtra("front_flag", true);
            // On O and later, a service started this way has to call startForeground soon after,
            // which front_flag asks it to do.
            return context.startForegroundService(intent);
        }
        return context.startService(intent);
    }

    public static void createNotificationChannel(String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below O nothing is created, because notification channels do not exist there.
            NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }
}
