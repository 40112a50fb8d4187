/*
 * Static logging wrappers that forward to android.util.Log only when isDebug is true, plus
 * logToFile, which always goes to native code. getInstance stores the given Context in the
 * application's static field, but only on the first call.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.util.Log;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

/**
 * Debug需要输出日志时候，请使用此类
 */
public class LogUtil {
    private static LogUtil instance;
    /**
     * Read once at class load from whatever AccelerateApplication.mContext holds then. Setting the
     * Context later through getInstance does not evaluate it again.
     */
    private static boolean isDebug = ConfigUtil.isApkDebugable(AccelerateApplication.mContext);
 
    public static LogUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new LogUtil();
            AccelerateApplication.mContext = ctx;
        }
        return instance;
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }
 
    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }
 
    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }
 
    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
            if ("ht_acc_log".contains(tag)) {
            } else if ("ht_acc_log".contains(msg)) {
            }
        }
    }

    public static void logToFile(String logInfo){
        // Not gated by isDebug, so this runs in every build.
        DQAcceleratorJni.DQLog(logInfo);
    }
 
    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, msg);
    }
}
