package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

/**
 * Stand-in for the Sobot customer-service SDK's SobotApi: there is no Sobot service here, so each
 * call is only written to the log (tag "Sobot"); no chat window opens.
 */
public class SobotApi {

    public static void initSobotSDK(Context context, String appkey, String uid) {
        Log.i("Sobot", "init appkey=" + appkey + " uid=" + uid);
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i("Sobot", "start chat " + info);
    }

    public static void setNotificationFlag(Context context, boolean flag, int bigIcon, int smallIcon) {
        Log.i("Sobot", "notification flag " + flag);
    }
}
