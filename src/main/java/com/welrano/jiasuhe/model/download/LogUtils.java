/*
 * Gates error logging behind one static flag that starts false, so e() prints nothing until
 * setDebug(true) runs. The flag is shared by the whole process.
 */
package com.welrano.jiasuhe.model.download;

import android.util.Log;

/**
 * 下载模块的日志，setDebug(true) 后才输出。
 */
public class LogUtils {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }
}
