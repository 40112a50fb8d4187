/*
 * Persists the app's flags, small settings and cached server responses in one SharedPreferences
 * file named by SHARE_DOLPHIN. The file is opened in MODE_MULTI_PROCESS through
 * AccelerateApplication.mContext, which must be set before any method runs. Simple values are
 * stored as booleans, ints, longs or strings. Objects are turned into JSON with Gson and parsed
 * back on read, and most readers return null or a default when the slot is empty or cannot be
 * parsed. Login responses also pass through encryptData on write and decryptData on read, which
 * XOR the JSON bytes with the user info key from ConfigsManager and tag the result with the
 * package name.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.entity.AdvertEntity;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.request.RecommonGamdPushRecordBean;
import com.welrano.jiasuhe.apiplus.api.response.BoxLoginResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.Bean.ThreadCountBean;
import com.welrano.jiasuhe.model.core.ConfigsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Every member is static and each call reopens the preference file by name; the class holds no
 * state beyond its key constants, and every setter finishes with commit so the write is on disk
 * before it returns.
 */
public class SharedPreferencesUtils {

    /**
     * 盒子登录信息
     */
    public static final String ISLOGIN = "ISLOGIN";
    /**
     * Holds the JSON array written by setFreeGroupList, or an empty string when that list was null
     * or empty.
     */
    public static final String FREEGROUPLIST = "FREEGROUPLIST";
    /**
     * Read by getIsAgree, which treats a missing value as false, so a fresh install counts as not
     * agreed.
     */
    public static final String ISAGREE = "ISAGREE";

    /**
     * 广告链接type
     */
    public static final String ADVERT_TYPE = "ADVERT_TYPE";
    /**
     * 广告页面的链接
     */
    public static final String ADVERT_URL = "ADVERT_URL";
    /**
     * 广告跳转的链接
     */
    public static final String ADVERT_URL_JUMP = "ADVERT_URL_JUMP";

    /**
     * Name of the single preference file every method here uses; changing this value leaves all
     * previously saved entries behind in the old file.
     */
    public static final String SHARE_DOLPHIN = "SHARE_DOLPHIN";
    public static final String INSTALL_APK_PATH = "INSTALL_APK_PATH";
    public static final String REFUSEUPDATAVERSION = "REFUSEUPDATAVERSION";
    public static final String ISWXAUTHEN = "is_weixin_authen";
    /**
     * Holds seconds, not milliseconds, because setRefreshDeviceInfoTime divides by 1000 before
     * storing.
     */
    public static final String REFRESH_DEVICEINFO_TIME = "refresh_deviceinfo_time";
    public static final String NEED_SHOW_START_ACC_ANIM = "need_show_start_acc_anim";
    /**
     * The value under this key is stored as given, without passing through encryptData.
     */
    public static final String ADMIN_PASSWORD = "admin_password";
    /**
     * 记录是否自动输入管理员密码
     */
    public static final String REMEBER_ADMIN_PASSWORD = "remeber_admin_password";
    /**
     * 是否是从加速设置页面返回的
     */
    public static final String IS_ACCSETTINGS_BACK = "is_accsettings_back";
    /**
     * 是否已经提示过（一次）提醒开启数据下载
     */
    public static final String ISDOWNLOAD = "ISDOWNLOAD";

    /**
     * 上一次加速的游戏列表
     */
    public static final String LASTGAMELIST = "LASTGAMELIST";

    /**
     * 用户看到不再提醒
     */
    public static final String CLOSEPUSHRECOMMONDGAMERECORD = "CLOSEPUSHRECOMMONDGAMERECORD";

    /**
     * 用户最后一次看到推荐游戏的记录
     */
    public static final String PUSHRECOMMONDGAMERECORD = "PUSHRECOMMONDGAMERECORD";

    /**
     * 用户主动设置的模拟器状态
     */
    public static final String EMULATORMODE = "EMULATORMODE";


    /**
     * 用户选择的游戏组别
     */
    public static final String USERSELETCTEDGAMEZONE = "USERSELETCTEDGAMEZONE";
    /**
     * 网络延迟异常网络的exceptionCount 和网络的类型，网络名
     */
    public static final String NETDELAYEXCEPTIONCOUNTANDNET = "NETDELAYEXCEPTIONCOUNTANDNET";


    /**
     * shard 盒子登录接口返回的数据
     *
     * @param info
     */
    public static void setBoxLoginInfo(GetAccountResp info) {
        // Shares the ISLOGIN slot with setLoginInfo, so whichever of the two ran last decides what
        // both getters read. A null info becomes encryptData(""), which is the bare package prefix
        // and "+" when a key is set, or "" when none is; both read back as null.
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        Gson gson = new Gson();
        String data = "";
        if (info != null) {
            data = gson.toJson(info);
        }
        String s = encryptData(data);

        editor.putString(ISLOGIN, s);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * shard 获取盒子登录接口返回的数据
     *
     * @return
     */
    public static GetAccountResp getBoxLoginInfo() {

        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        String data = pref.getString(ISLOGIN, "");
        // Plain JSON stored while no key was configured comes back unchanged, because decryptData
        // only decodes values carrying the package prefix.
        String decryptData = decryptData(data);

        if (!TextUtils.isEmpty(decryptData)) {
            // Gson parsing errors are not caught here and reach the caller, for example when the
            // key changed since writing and the decoded bytes are not JSON.
            GetAccountResp info = new Gson().fromJson(decryptData, GetAccountResp.class);
            return info;
        }
        return null;
    }

    /**
     * shard 登录接口返回的数据
     *
     * @param info
     */
    public static void setLoginInfo(BoxLoginResp info) {
        // Writes the same ISLOGIN slot as setBoxLoginInfo, replacing whatever that method stored.
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        Gson gson = new Gson();
        String data = "";
        if (info != null) {
            data = gson.toJson(info);
        }
        String s = encryptData(data);
        editor.putString(ISLOGIN, s);
        editor.commit();
    }

    /**
     * shard 获取登录接口返回的数据
     *
     * @return
     */
    public static BoxLoginResp getLoginInfo() {

        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        String data = pref.getString(ISLOGIN, "");
        String decryptData = decryptData(data);

        if (!TextUtils.isEmpty(decryptData)) {
            // Parses the same slot as getBoxLoginInfo, only into BoxLoginResp; Gson fills fields
            // whose names match and ignores the rest.
            BoxLoginResp info = new Gson().fromJson(decryptData, BoxLoginResp.class);
            return info;
        }
        return null;
    }

    /**
     * 设置免费宽带id列表（列表为空时设置空字符串）
     *
     * @param freeGroupId
     */
    public static void setFreeGroupList(ArrayList<Integer> freeGroupId) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        String list;
        // Null and empty lists both store "", so a reader cannot tell them apart.
        if (freeGroupId != null && freeGroupId.size() > 0) {
            // Uses the shared Gson from GsonContext rather than a fresh instance as most other
            // methods here do.
            list = GsonContext.getGson().toJson(freeGroupId);
        } else {
            list = "";
        }
        editor.putString(FREEGROUPLIST, list);
        editor.commit();

    }

    /**
     * shard 存储用户是否同意用户协议
     *
     * @param isAgree
     */
    public static void setIsAgree(boolean isAgree) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(ISAGREE, isAgree);
        editor.commit();
    }

    /**
     * shard 获取用户是否同意协议的值
     *
     * @return
     */
    public static boolean getIsAgree() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        boolean isAgree = pref.getBoolean(ISAGREE, false);
        return isAgree;
    }


    /**
     * shard 获取广告信息
     *
     * @return
     */
    public static AdvertEntity getAdInfo() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);

        // Always returns a new object, never null, with empty strings for missing keys. The
        // jump-link key feeds ad_url and the page-link key feeds page_url.
        AdvertEntity adbean = new AdvertEntity();
        adbean.setType(pref.getString(ADVERT_TYPE, ""));
        adbean.setAd_url(pref.getString(ADVERT_URL_JUMP, ""));
        adbean.setPage_url(pref.getString(ADVERT_URL, ""));

        return adbean;
    }


    /**
     * 存入 加速器apk路径
     *
     * @param path
     */
    public static void setInstallApkPath(String path) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(INSTALL_APK_PATH, path);
        editor.commit();
    }

    /**
     * 获取加速器apk路径
     */
    public static String getInstallApkPath() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getString(INSTALL_APK_PATH, "");
    }

    /**
     * 获取 拒绝更新的版本
     */
    public static String getRefuseUpdateVersion() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        // "0" is returned when no version has been refused yet.
        return pref.getString(REFUSEUPDATAVERSION, "0");
    }

    /**
     * 存入 拒绝更新的版本
     *
     * @param version
     */
    public static void setRefuseUpdateVersion(String version) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(REFUSEUPDATAVERSION, version);
        editor.commit();
    }


    /**
     * shard 获取微信认证是否成功的boolean值
     *
     * @return
     */
    public static boolean isWeixinAuthen() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);

        return pref.getBoolean(ISWXAUTHEN, false);
    }

    /**
     * shard 设置微信认证是否成功的boolean值
     *
     * @param authen
     */
    public static void setWeixinAuthen(Boolean authen) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        // authen is a Boolean and is unboxed by putBoolean, so passing null throws
        // NullPointerException.
        editor.putBoolean(ISWXAUTHEN, authen);
        editor.commit();
    }

    /**
     * Returns the input unchanged when the user info key is empty; otherwise XORs byte i with key
     * character i mod key length and returns the package name, "+", and the Base64 text. With key
     * "ab" and five bytes, bytes 0–3 use a,b,a,b and byte 4 uses a. decryptData undoes it because
     * XOR with the same value twice restores the byte.
     */
    public static String encryptData(String strJsonObj) {

        // The key is fetched on every call, so a stored value can only be decoded while
        // ConfigsManager returns the same key.
        String s = ConfigsManager.getInstance().getUser_info_key();//用户登录信息加密参数
        if (!TextUtils.isEmpty(s)) {
            int length = s.length();
            // getBytes uses the platform default charset, the same one new String uses in
            // decryptData, so both directions must run with the same default.
            byte[] data = strJsonObj.getBytes();
            int key = 0;
            // The do-while runs at least once; for an empty string the inner loop does nothing and
            // the result is the bare prefix.
            do {
                for (int i = key; i < Math.min(key + length, data.length); i++) {
                    // The XOR of a byte and a char is an int; the cast keeps the low 8 bits, so
                    // only the low byte of each key character takes effect.
                    data[i] = (byte) (data[i] ^ s.charAt(i - key));
                }

                key += length;
            } while (key < data.length);

            // Flag 2 is Base64.NO_WRAP, giving one line without a trailing newline; the
            // package-name prefix is the marker decryptData checks for.
            return AccelerateApplication.mContext.getApplicationInfo().packageName + "+" + Base64.encodeToString(data, 2);
        } else {
            return strJsonObj;
        }
    }

    /**
     * Values without the prefix, or any value while the key is empty, are returned as is. data
     * must not be null, since startsWith is called on it.
     */
    public static String decryptData(String data) {
        String s = ConfigsManager.getInstance().getUser_info_key();
        if (!data.startsWith(AccelerateApplication.mContext.getApplicationInfo().packageName + "+") || TextUtils.isEmpty(s)) {
            return data;
        } else {
            // Base64 text never contains '.', so the dotted package-name prefix can only appear at
            // the start, and replace strips just that one.
            data = data.replace(AccelerateApplication.mContext.getApplicationInfo().packageName + "+", "");
            int length = s.length();
            try {
                // Decoding with NO_WRAP mirrors encryptData; malformed Base64 throws
                // IllegalArgumentException, which the catch below turns into "".
                byte[] dat = Base64.decode(data.getBytes(), 2);
                int key = 0;
                do {
                    // Same per-byte XOR loop as encryptData, run over the decoded bytes.
                    for (int i = key; i < Math.min(key + length, dat.length); i++) {
                        dat[i] = (byte) (dat[i] ^ s.charAt(i - key));
                    }

                    key += length;
                } while (key < dat.length);

                return new String(dat);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty result makes getBoxLoginInfo and getLoginInfo return null.
                return "";
            }
        }
    }

    /**
     * 获取上次刷新设备信息的时间
     *
     * @return
     */
    public static long getRefreshDeviceInfoTime() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);

        // Returns seconds, since the setter divided by 1000, or 0 if nothing was ever stored.
        return pref.getLong(REFRESH_DEVICEINFO_TIME, 0);
    }


    /**
     * 设置上次刷新设备信息的时间（毫秒转为秒存储）
     */
    public static void setRefreshDeviceInfoTime(long time) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        // Integer division drops the fraction: 5,250 ms is stored as 5. Callers comparing with a
        // millisecond clock must scale back up.
        editor.putLong(REFRESH_DEVICEINFO_TIME, time / 1000);
        editor.commit();
    }

    /**
     * 设置是否在加速首页展示立即加速的呼吸动画
     */
    public static void setNeedShowStartAccAnim(boolean needShow) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(NEED_SHOW_START_ACC_ANIM, needShow);
        editor.commit();
    }

    /**
     * 获取是否在加速首页展示立即加速的呼吸动画
     *
     * @return
     */
    public static boolean getNeedShowStartAccAnim() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(NEED_SHOW_START_ACC_ANIM, false);
    }

    /**
     * 存入 密码
     *
     * @param password
     */
    public static void setAdminPassword(String password) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS)
                .edit();
        editor.putString(ADMIN_PASSWORD, password);
        editor.commit();
    }

    /**
     * 获取 密码
     */
    public static String getAdminPassword() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        // Returns "" when no password has been saved.
        return pref.getString(ADMIN_PASSWORD, "");
    }

    /**
     * 存入 是否记住管理员密码
     *
     * @param isRemeber
     */
    public static void setIsRemeberAdminPassword(boolean isRemeber) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS)
                .edit();
        editor.putBoolean(REMEBER_ADMIN_PASSWORD, isRemeber);
        editor.commit();
    }

    /**
     * 读取 是否记住管理员密码
     */
    public static boolean getIsRemeberAdminPassword() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(REMEBER_ADMIN_PASSWORD, false);
    }

    /**
     * 存入 是否通过返回键从加速设置页面返回
     *
     * @param isBack
     */
    public static void setAccSettingBack(boolean isBack) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS)
                .edit();
        editor.putBoolean(IS_ACCSETTINGS_BACK, isBack);
        editor.commit();
    }

    /**
     * 读取 是否通过返回键从加速设置页面返回
     */
    public static boolean getIsAccSettingBack() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(IS_ACCSETTINGS_BACK, false);
    }


    /**
     * 记录是否已经提示过（一次）提醒开启数据下载
     *
     * @param isShowed
     */
    public static void setIsDownload(boolean isShowed) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS)
                .edit();
        // setIsDownload and getHasShowDownloadDialog share the ISDOWNLOAD key despite their
        // different names.
        editor.putBoolean(ISDOWNLOAD, isShowed);
        editor.commit();
    }

    /**
     * 获取是否已经提示过（一次）提醒开启数据下载
     */
    public static boolean getHasShowDownloadDialog() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(ISDOWNLOAD, false);
    }


    /**
     * 获取本地的游戏列表
     *
     * @return
     */
    public static synchronized ArrayList<GamesDTO> getLocalGameList() {
        // This method and the helper are both static synchronized, so the nested call re-enters
        // the same class lock.
        String localGames = SharedPreferencesUtils.getSharedPreferencesString(LASTGAMELIST, "");
        if (!TextUtils.isEmpty(localGames)) {
            ArrayList<GamesDTO> gameList = null;
            try {
                //noinspection unchecked
                Type type = new TypeToken<ArrayList<GamesDTO>>() {
                }.getType();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // GamesDTO objects instead of generic maps.
                gameList = GsonContext.getGson().fromJson(localGames, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Malformed JSON returns null, the same as an empty slot, because gameList stays null
            // when parsing throws.
            return gameList;
        } else {
            return null;
        }
    }

    /**
     * 存入 String
     *
     * @param key          键值
     * @param value        数值
     */
    private static synchronized void setSharedPreferencesString(String key, String value) {
        // Synchronized on the class, like getLocalGameList and the string getter, and commits
        // before returning.
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS)
                .edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取 String
     *
     * @param key          键值
     * @param defaultValue 默认数值
     */
    private static synchronized String getSharedPreferencesString(String key, String defaultValue) {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getString(key, defaultValue);
    }

    public static void setClosePushCount() {

        // Reads the current count and writes it back plus one; the first call goes from the
        // default 0 to 1. The read and the write are separate steps.
        int count = getClosePushCount() + 1;
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(CLOSEPUSHRECOMMONDGAMERECORD, count);
        editor.commit();

    }

    public static int getClosePushCount() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);

        return pref.getInt(CLOSEPUSHRECOMMONDGAMERECORD,0);
    }

    /**
     * shard 获取用户最后一次看到推荐游戏的记录
     *
     * @return
     */
    public static RecommonGamdPushRecordBean getPushRecommondGameRecord() {
        // Returns null both when nothing is stored and when parsing throws.
        String data = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).getString(PUSHRECOMMONDGAMERECORD, "");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            try {
                RecommonGamdPushRecordBean info = gson.fromJson(data, RecommonGamdPushRecordBean.class);
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 设置用户主动选择的模拟器状态
     * @param isEmulator
     */
    public static void setUserSetIsEmulator(int isEmulator){
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(EMULATORMODE, isEmulator);
        editor.commit();
    }

    /**
     * 获取用户设置的模拟器状态
     * @return
     */
    public static int getUserSetIsEmulator(){
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        // -1 is returned when the user has never chosen; other values are whatever callers passed
        // to setUserSetIsEmulator.
        return pref.getInt(EMULATORMODE, -1);
    }




    public static String getNetDelayExceptionCountAndNetwork() {
        // Returns the raw stored string, or "" when absent; any parsing is left to the caller.
        return AccelerateApplication.mContext.getSharedPreferences(SharedPreferencesUtils.SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).getString(SharedPreferencesUtils.NETDELAYEXCEPTIONCOUNTANDNET, "");
    }


    public static final String CHARGENOTIFY_2TO36 = "CHARGENOTIFY_2TO36";
    public static void setIgnorChargeNotify_2To36(boolean isIgnor) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(CHARGENOTIFY_2TO36, isIgnor);
        // The log line is written before commit, so it appears whether or not the write succeeds.
        ApiLogUtils.e("弹框操作", "忽略弹框类型:2-36小时");
        editor.commit();
    }

    public static boolean getIgnorChargeNotify_2To36() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(CHARGENOTIFY_2TO36, false);
    }


    public static final String CHARGENOTIFY_0TO2 = "CHARGENOTIFY_0TO2";
    public static void setIgnorChargeNotify_0To2(boolean isIgnor) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(CHARGENOTIFY_0TO2, isIgnor);
        ApiLogUtils.e("弹框操作","忽略弹框类型:0-2小时");
        editor.commit();
    }

    public static boolean getIgnorChargeNotify_0To2() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(CHARGENOTIFY_0TO2, false);
    }


    public static final String CHARGENOTIFY_EXPIRE = "CHARGENOTIFY_EXPIRE";
    public static void setIgnorChargeNotify_expire(boolean isIgnor) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(CHARGENOTIFY_EXPIRE, isIgnor);
        ApiLogUtils.e("弹框操作","忽略弹框类型:过期");
        editor.commit();
    }

    public static boolean getIgnorChargeNotify_expire() {
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(CHARGENOTIFY_EXPIRE, false);
    }


    /**
     * The key stored on disk is "FIRSTINITMULTISERVERGAME", not the constant's name; that string
     * must stay the same for existing data to be read.
     */
    public static final String UDP_THREAD_COUNT = "FIRSTINITMULTISERVERGAME";
    public static void clearUDPThreadCount(){
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        // An empty string makes getUDPThreadCount return null, since Gson returns null for empty
        // input, so the next setUDPThreadCount starts a fresh record.
        editor.putString(UDP_THREAD_COUNT, "");
        editor.commit();
    }

    public static void setUDPThreadCount(int thread_count, String gameName) {

        SharedPreferences mSharedPreferences=AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);

        // Keeps only the highest thread count seen. If 4 is stored for game A, setting 2 for B
        // leaves A/4, while setting 6 for B replaces it with B/6. Equal counts keep the old game
        // name.
        ThreadCountBean oldBean=getUDPThreadCount();
        if (oldBean!=null){
            int old=oldBean.getThread_count();
            // 只保留线程数最大的记录
            if (old<thread_count) {
                oldBean.setGame_name(gameName);
                oldBean.setThread_count(thread_count);
            }
        }else {
            oldBean = new ThreadCountBean();
            oldBean.setGame_name(gameName);
            oldBean.setThread_count(thread_count);
        }


        Gson gson = new Gson();
        String data="";
        try {
            // The record is serialized and committed even when the comparison left it unchanged.
            data = gson.toJson(oldBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(UDP_THREAD_COUNT, data);
        editor.commit();


    }

    public static ThreadCountBean getUDPThreadCount() {
        String data = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).getString(UDP_THREAD_COUNT, "");
        Gson gson = new Gson();
        ThreadCountBean info=null;
        try {
            // Yields null for an empty stored string; parse errors also leave info null.
            info = gson.fromJson(data, ThreadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    public static final String GAME_FREE_LIMIT_RESP = "GAME_FREE_LIMIT_RESP";
    public static GameLimitFreeResp getGameFreeLimitResp(){
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        // This default instance survives only when parsing throws. An empty stored string makes
        // Gson return null, so the method returns null when nothing has been saved.
        GameLimitFreeResp info = new GameLimitFreeResp();
        Gson gson = new Gson();
        try {
            info = gson.fromJson(pref.getString(GAME_FREE_LIMIT_RESP,""), GameLimitFreeResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

    public static void  setGameFreeLimitResp(GameLimitFreeResp info) {
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS)
                .edit();
        String data="";
       Gson gson = new Gson();
        try {
            if (info != null) {
                // A null info stores "", which getGameFreeLimitResp then reads back as null.
                data = gson.toJson(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString(GAME_FREE_LIMIT_RESP, data);
        editor.commit();
    }


    public static final String CHARGELASTVIPLEFTTIME="CHARGELASTVIPLEFTTIME";
    public static void setLastVipTimeLeft(int vipTimeLeft){
        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(CHARGELASTVIPLEFTTIME, vipTimeLeft);
        editor.commit();
    }

    public static int getLastVipTimeLeft(){
        SharedPreferences pref = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
        // -999 is returned when no value has been stored.
        return pref.getInt(CHARGELASTVIPLEFTTIME, -999);
    }

    public static final String VIP_EXPIRED_USER_ID = "VIP_EXPIRED_USER_ID";

    /**
     * Removes the first occurrence of userId and rewrites the list; nothing happens if the list is
     * missing, empty or lacks the id. Removing the last id saves "[]", so getVipExpired then
     * returns an empty list instead of null.
     */
    public static void removeVipExpired(int userId){

        ArrayList<Integer> list=getVipExpired();
        int position=-1;
        if (list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
               // list.get(i) is an Integer unboxed for the comparison, so values are compared
               // numerically, not by reference.
               if (userId==list.get(i)){
                   //找到该过期用户的位置
                   position=i;
                   break;
               }
            }

            if (position!=-1){
                //如果存储过该过期用户，则移除
                list.remove(position);
                saveVipExpired(list);
            }

        }
    }
    private static void saveVipExpired(ArrayList<Integer> list){
        Gson gson = new Gson();
        String ids="";
        try {
            // If serialization fails ids stays "", and the stored list then reads back as null.
            ids=gson.toJson(list);
        } catch (Exception e) {
            LogUtil.e("saveVipExpired",e.getMessage());
        }

        SharedPreferences.Editor editor = AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).edit();
        editor.putString(VIP_EXPIRED_USER_ID, ids);
        editor.commit();
    }
    public static ArrayList<Integer> getVipExpired(){
        String vipExpiredIdList=AccelerateApplication.mContext.getSharedPreferences(SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS).getString(VIP_EXPIRED_USER_ID, "");
        ArrayList<Integer> list=null;
        Gson gson = new Gson();
        try {
            Type collectionType = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            // Returns null when the key is missing or empty, or on any parse error, which is
            // dropped without logging.
            list= gson.fromJson(vipExpiredIdList, collectionType);
        } catch (Exception e) {

        }
        return  list;
    }
    public static void setVipExpired(int userId){
        try {

            ArrayList<Integer> list=getVipExpired();
            // A null result means no list has been saved yet, so an empty one is started.
            if (list==null)list=new ArrayList<>();
            boolean alreadyExit=false;
            for (Integer id : list) {
                // The Integer id is unboxed for comparison with the int userId, so the check is
                // numeric.
                if (id == userId) {
                    //已经存储过过期用户，不再存储
                    alreadyExit=true;
                    break;
                }
            }

            if (!alreadyExit){
                //如果没有存储过过期用户
                list.add(userId);
                saveVipExpired(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
