/*
 * Reads and writes strings in one shared-preferences file, and stores the login response and the
 * login request as JSON under fixed keys. Objects go through getObject and putObject, where an
 * empty string means no object, so a null write and a missing key both read back as null.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.constants.PreConstants;

/**
 * 使用 Share 保存字符串；登录返回与登录参数以 JSON 存在 PreConstants 的键下。
 * 与 SharedPreferencesUtils 同一文件，MODE_MULTI_PROCESS，加速服务进程也能读到。
 */
public class SPUtils {

    private static SharedPreferences sp() {
        // Looked up on each call with MODE_MULTI_PROCESS, so reads pick up changes another process
        // has written to the file.
        return AccelerateApplication.mContext.getSharedPreferences(SharedPreferencesUtils.SHARE_DOLPHIN, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is in the file by the
        // time this returns.
        sp().edit().putString(key, value).commit();
    }

    private static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, "");
        try {
            return TextUtils.isEmpty(json) ? null : GsonContext.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** null 清除 */
    private static void putObject(String key, Object value) {
        putString(key, value == null ? "" : GsonContext.getGson().toJson(value));
    }

    public static LoginResp getLoginResp() {
        return getObject(PreConstants.CONSTAN_LOGIN, LoginResp.class);
    }

    public static void setLoginResp(LoginResp resp) {
        putObject(PreConstants.CONSTAN_LOGIN, resp);
    }

    public static WebLoginReq getLoginParameter() {
        return getObject(PreConstants.CONSTANT_LOGIN_PARAMETER, WebLoginReq.class);
    }

    public static void setLoginParameter(WebLoginReq req) {
        putObject(PreConstants.CONSTANT_LOGIN_PARAMETER, req);
    }
}
