/*
 * Static helpers for app storage, build flags and config. getDir resolves folders under the app's
 * external files directory, falls back to internal storage, and deleteFile builds on it.
 * isDownloadEnable caches a config-derived answer in two static fields until
 * download_enable_already is reset. The digest and encoding methods only forward to StringHelper
 * and FileHelper.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.model.core.ConfigsManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 配置相关工具：应用目录、调试标志、下载开关、摘要（交给 StringHelper / FileHelper）。
 */
public class ConfigUtil {

    /** PC 端复制到剪贴板、要带进网页地址的参数以此开头 */
    private static final String PC_TAG = "&pc=";

    /** isDownloadEnable 已算过；配置更新后置 false 重新计算 */
    public static boolean download_enable_already = false;
    /**
     * Holds the last computed answer. Because download_enable_already starts false, the first
     * isDownloadEnable call always recomputes it, so this initial true is never returned as is.
     */
    private static boolean download_enable = true;

    /**
     * 应用目录（外部 files 目录，不可用时内部 files 目录）下的子目录，不存在则创建；不带结尾 "/"。
     */
    public static String getDir(String sub) {
        File base = AccelerateApplication.mContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; internal files is
        // used then.
        File dir = new File(base != null ? base : AccelerateApplication.mContext.getFilesDir(), sub);
        // The mkdirs result is ignored; it is false when the folder already exists, which is the
        // usual case.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 文件全文（去掉首尾空白），读不到为 "" */
    public static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            // Math.max guards against a -1 end-of-stream result, so the String constructor never
            // gets a negative length.
            return new String(data, 0, Math.max(n, 0), "UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static void deleteFile(String folder, String fileName) {
        new File(getDir(folder), fileName).delete();
    }

    public static boolean isApkDebugable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** 关闭 Android P 的“非 SDK 接口”警告弹窗 */
    public static void closeAndroidPDialog() {
        try {
            // Sets the flag that marks the non-SDK interface warning as already shown on the
            // current ActivityThread. Any failure, such as the field being absent, is only logged.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 游戏下载是否可用：渠道在 gdd_markets 中且版本为 gdd_version 时关闭 */
    public static boolean isDownloadEnable() {
        if (!download_enable_already) {
            ConfigsManager cm = ConfigsManager.getInstance();
            // Download is off only when the channel is in the listed markets and the version also
            // equals the configured one. With markets [a, b], channel b and version 3.0 against
            // 3.0, the result is false; any other channel gives true.
            download_enable = !isMarketVersion(cm.getMarketListInGameDownloadDisable(), cm.getGameDownloadDisableVersion());
            // Later calls skip ConfigsManager. Code that refreshes the config must set this back
            // to false for new lists to apply.
            download_enable_already = true;
        }
        return download_enable;
    }

    /** 当前渠道在 markets 中且当前版本等于 version */
    static boolean isMarketVersion(List<String> markets, String version) {
        // Both conditions must hold; equals with a null version is false, so no version is
        // configured means download stays enabled.
        return markets.contains(ApkTool.getCurrentChannelName()) && ApkTool.getCurrentAppVersion().equals(version);
    }

    public static String getIconDownloadUrl() {
        return ConfigsManager.getInstance().getGameIconDownloadUrl();
    }

    /** 剪贴板（AccelerateApplication.mClipData）中 PC 端带来的参数，附加在网页地址后；没有时为 "" */
    public static String getStrAboutPC() {
        String clip = AccelerateApplication.mClipData;
        // Only clip text starting with &pc= is passed on; anything else, or no clip, gives "", so
        // callers can append the result every time.
        return clip != null && clip.startsWith(PC_TAG) ? clip : "";
    }

    public static String stringMD5(String text) {
        return StringHelper.stringToMD5(text);
    }

    /**
     * Gives the same result as stringMD5; both forward to StringHelper.stringToMD5.
     */
    public static String getMD5(String text) {
        return StringHelper.stringToMD5(text);
    }

    /** 发给盒子后台的密码摘要：小写 MD5 */
    public static String backMD5(String text) {
        // Lowercases StringHelper's digest, so the backend receives lowercase whatever case it
        // returns.
        return StringHelper.stringToMD5(text).toLowerCase();
    }

    public static String encode(String algorithm, String text) {
        return StringHelper.encodeString(algorithm, text);
    }

    public static String cnToUnicode(String text) {
        return StringHelper.stringToUnicode(text);
    }

    public static String md5forFile(File file) {
        // Returns FileHelper's digest, which is "" when the file cannot be read.
        return FileHelper.getMd5StringForFile(file.getPath());
    }
}
