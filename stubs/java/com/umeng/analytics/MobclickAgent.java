package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the UMeng analytics SDK's MobclickAgent: nothing is sent anywhere; each event and
 * page session is written to the log (tag "UMeng").
 */
public class MobclickAgent {
    public enum PageMode { LEGACY_AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("UMeng", "page mode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("UMeng", "event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.d("UMeng", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("UMeng", "pause " + context.getClass().getSimpleName());
    }
}
