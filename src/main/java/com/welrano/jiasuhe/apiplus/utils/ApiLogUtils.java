/*
 * Wraps android.util.Log so that the i, v, e and d calls print only while BaseConfig.isDebug_Log
 * is true; error messages also go to the native DQLog routine through logToFile.
 */
package com.welrano.jiasuhe.apiplus.utils;

import android.util.Log;

import com.welrano.www.DQAccelerator.DQAcceleratorJni;

public class ApiLogUtils {

    public static void i(String tag, String msg) {
        if (BaseConfig.isDebug_Log) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (BaseConfig.isDebug_Log) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BaseConfig.isDebug_Log) {
            Log.e(tag, msg);
        }
        // Runs whatever the debug flag says, so error lines reach the native log as "tag,msg" even
        // when console logging is off.
        logToFile(tag+","+msg);
    }

    public static void d(String tag, String msg) {
        if (BaseConfig.isDebug_Log) {
            Log.d(tag, msg);
        }
    }
    public static void logToFile(String msg){
        DQAcceleratorJni.DQLog(msg);
    }
}
