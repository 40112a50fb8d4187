/*
 * Wraps SharedPreferences for the app. Typed settings live in one private store named by
 * UNIVERSAL_STORAGE. Every setter writes with commit, so it blocks until the write finishes and
 * reports success. A second store, "route_data", collects integer route entries. getAllMap dumps
 * those entries to a log file in the "xml" folder and then empties the store, and HasMAp reports
 * whether enough entries are present. Whole objects are stored as Gson JSON under their class name
 * in the same universal store, through a caller-supplied Context. The static methods do not use
 * the singleton's stored context.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrano.jiasuhe.AccelerateApplication;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class PreferencesUtil {
    private static String TAG = "PreferencesUtil";
    private static PreferencesUtil instance;
    private Context context;

    /**
     * 全局统一的数据存储位置
     */
    public final static String UNIVERSAL_STORAGE = "accelerate_Data";

    private PreferencesUtil(Context context) {
        this.context = context;
    }

    /**
     * The first call's context is kept, and the argument of every later call is ignored.
     */
    public static PreferencesUtil getInstance(Context context) {
        if (null == instance) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    public static PreferencesUtil getInstance() {
        if (null == instance) {
            instance = new PreferencesUtil(AccelerateApplication.mContext);
        }
        return instance;
    }


    /**
     * Fetches the store through the application context on every call, so the static methods need
     * no instance.
     */
    private static SharedPreferences getUniversalPreferences() {
        return AccelerateApplication.mContext.getSharedPreferences(UNIVERSAL_STORAGE, Context.MODE_PRIVATE);
    }

    public static void removeValue(String key) {
        SharedPreferences.Editor editor = getUniversalPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getSettingString(String key, String defaultValue) {
        String result = getUniversalPreferences().getString(key, defaultValue);
        return result;
    }

    public static boolean getSettingBoolean(String key, boolean defaultValue) {
        boolean result = getUniversalPreferences().getBoolean(key, defaultValue);
        return result;
    }

    public static int getSettingInt(String key, int defaultValue) {
        int result = getUniversalPreferences().getInt(key, defaultValue);
        return result;
    }

    public static long getSettingLong(String key, long defaultValue) {
        long result = getUniversalPreferences().getLong(key, defaultValue);
        return result;
    }

    /**
     * The typed setters return commit's result, which is false when the value could not be written
     * to disk.
     */
    public static boolean setSettingString(String key, String value) {
        SharedPreferences.Editor editor = getUniversalPreferences().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean setSettingBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getUniversalPreferences().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean setSettingInt(String key, int value) {
        SharedPreferences.Editor editor = getUniversalPreferences().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean setSettingLong(String key, long value) {
        SharedPreferences.Editor editor = getUniversalPreferences().edit();
        editor.putLong(key, value);
        return editor.commit();
    }


    public static boolean setRouteData(String key, int value) {
        // Mode 0 is Context.MODE_PRIVATE. This store is separate from UNIVERSAL_STORAGE, so the
        // universal getters and setters never touch route entries.
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences("route_data", 0).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getRouteData(String key, int defaultValue) {
        SharedPreferences share = AccelerateApplication.mContext.getSharedPreferences("route_data", 0);
        return share.getInt(key, defaultValue);
    }

    /**
     * Writes each entry as a "key : value" line, appends the block to a log file and then clears
     * the route store. If the file cannot be opened or written, the IOException skips the clear,
     * so the entries survive for a later attempt.
     */
    public static synchronized void getAllMap() {
        SharedPreferences share = AccelerateApplication.mContext.getSharedPreferences("route_data", 0);
        Map<String, ?> map = share.getAll();
        try {
            String separator = System.getProperty("line.separator");
            StringBuffer sb = new StringBuffer();
            // Stays 0 when no "gameId" entry exists, giving a file name that starts with "0_y_y_".
            int gameid = 0;
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                sb.append(entry.getKey() + " : " + entry.getValue());
                sb.append(separator);
                if (entry.getKey().equals("gameId")) {
                    // Expects gameId to have been saved as an int through setRouteData.
                    gameid = (Integer) entry.getValue();
                }
            }
            // The true argument opens in append mode, so repeated dumps on the same date add to
            // one file, for example "42_y_y_<date>.log".
            FileWriter out = new FileWriter(ConfigUtil.getDir("xml") + "/" + gameid + "_y_y_" + MyDate.getDateEN() + ".log", true);
            try {
                out.write("\n" + sb.toString());
            } finally {
                out.close();
            }

            SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences("route_data", 0).edit();
            editor.clear();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the route store holds at least two entries and the universal flag
     * "is_get_routeInfo" is set. A store holding a single entry, such as gameId alone, returns
     * false.
     */
    public static boolean HasMAp() {
        SharedPreferences share = AccelerateApplication.mContext.getSharedPreferences("route_data", 0);
        Map<String, ?> map = share.getAll();
        if (map.size() > 1 && getSettingBoolean("is_get_routeInfo", false)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when nothing is stored under the class name, when the stored text is empty, or
     * when Gson cannot parse it.
     */
    public static <T> T getObject(Context context, Class<T> clazz) {
        String json = getString(context, getKey(clazz), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                return new Gson().fromJson(json, clazz);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static void putObject(Context context, Object data) {
        // The key comes from the object's runtime class. An instance of a subclass is therefore
        // stored under the subclass name and must be read back with that class.
        putString(context, getKey(data.getClass()), new Gson().toJson(data));
    }

    public static void removeObject(Context context, Class<?> clazz) {
        remove(context, getKey(clazz));
    }

    /**
     * The fully qualified class name is used as the preference key for stored objects.
     */
    public static String getKey(Class<?> cls) {
        return cls.getName();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences(UNIVERSAL_STORAGE, Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(UNIVERSAL_STORAGE, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(UNIVERSAL_STORAGE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }


}
