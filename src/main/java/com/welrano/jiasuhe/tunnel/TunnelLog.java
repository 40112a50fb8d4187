/*
 * Sends each tunnel log line to two sinks: the console through LogUtil.e and the native
 * accelerator's log through DQAcceleratorJni.DQLog.
 */
package com.welrano.jiasuhe.tunnel;

import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

public class TunnelLog {
    public final static String LOG_TAG = "tunnnel_acc";


    public static void log(String logString) {
        logToConsole(logString);
        logToFile(logString);
    }

    /**
     * The file copy joins tag and text with no separator: tag "VPN" and text "up" give "VPNup".
     */
    public static void log(String tag, String logString) {
        logToConsole(tag, logString);
        logToFile(tag + logString);
    }

    /**
     * Uses the fixed LOG_TAG, unlike the two-argument overload.
     */
    public static void logToConsole(String logString) {
        LogUtil.e(LOG_TAG, logString);
    }

    public static void logToConsole(String tag, String logString) {
        LogUtil.e(tag, logString);
    }

    public static void logToFile(String logString) {
        DQAcceleratorJni.DQLog(logString);

    }
}
