/*
 * Wraps the Umeng SDK for analytics, push and sharing setup. preInit must run before initialize,
 * which configures the SDK, page tracking and the WeChat share platform. initUMPush registers for
 * push and then, one second later through mHandler, enables or disables push according to the
 * stored "isReceiveBroadcast" setting. The event helpers send MobclickAgent events, most of them
 * adding the app version and IMEI.
 */
package com.welrano.jiasuhe.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

public class UMengHelper {
    /**
     * Message code that links initUMPush's delayed message to the handler's enable or disable
     * branch.
     */
    private static int  WHAT_UMENG_ENABLE = 1028;
    /**
     * Ignores every message except WHAT_UMENG_ENABLE. Push stays enabled unless the setting has
     * been stored as false, and both callbacks only log the outcome.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (WHAT_UMENG_ENABLE == msg.what) {
                PushAgent mPushAgent = PushAgent.getInstance(AccelerateApplication.mContext);
                if (PreferencesUtil.getSettingBoolean("isReceiveBroadcast", true)) {
                    //启用接收消息推送
                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("接收消息推送", "开启成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Log.e("接收消息推送", "开启失败");
                        }
                    });
                }else{
                    //禁用接收消息推送
                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("接收消息推送", "关闭成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Log.e("接收消息推送", "关闭失败");
                        }
                    });
                }
            }
        }
    };
    //PreInit完成之后再执行初始化
    public static void preInit(Context ctx){
        // The channel name from ApkTool is sent with the app key so statistics can be split by
        // distribution channel.
        UMConfigure.preInit(ctx,"YOUR_UMENG_APP_KEY",ApkTool.getCurrentChannelName());
    }
    public static void initialize(Context ctx){
        // Turns on SDK logging, then sets up the share API before UMConfigure.init; phone device
        // type and the push secret are passed to init.
        UMConfigure.setLogEnabled(true);
        UMShareAPI.get(ctx);
        UMConfigure.init(
                ctx,"YOUR_UMENG_APP_KEY",ApkTool.getCurrentChannelName(),
                UMConfigure.DEVICE_TYPE_PHONE, //设备类型
                "YOUR_UMENG_PUSH_SECRET"
        );

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }
    /**
     * Registration success is logged through LogUtil (initialised with the app context first),
     * logcat and sendToDqLog. The enable message is posted 1000 ms after registration is
     * requested, not after its callback, so it may run before registration completes.
     */
    private static void initUMPush(Context ctx){
        PushAgent mPushAgent = PushAgent.getInstance(ctx);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String s) {
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("mPushAgent.register : onSuccess deviceToken = ", s);
                Log.e("AccelerateApplication", "mPushAgent.register : onSuccess deviceToken = " + s);
                AccelerateApplication.sendToDqLog("友盟token : " + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("AccelerateApplication", "mPushAgent.register : onFailure s = " + s + " s1 = " + s1);
            }
        });
        mHandler.sendEmptyMessageDelayed(WHAT_UMENG_ENABLE, 1000);
    }

    /**
     * With eventId "start", gameName "X", gameId 5 and packageName "p", the key is "start >>>" and
     * the map keys keep their literal suffixes: "game = ", "gameid = " and "packagename = ". An
     * empty eventId gives an empty key; a gameId of 0 is left out. kernel_version is checked only
     * for null, so an empty string is still sent.
     */
    public static void reportGameInfo(Context context, String eventId, String gameName, int gameId, String packageName, String kernel_version) {
        String key = "";
        HashMap<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(eventId)) {
            key = eventId + " >>>";
        }

        if(!TextUtils.isEmpty(gameName)){
            map.put("game = ",gameName);
        }

        if(gameId != 0){
            map.put("gameid = ",gameId + "");
        }

        if(!TextUtils.isEmpty(packageName)){
            map.put("packagename = ",packageName);
        }

        if (kernel_version != null) {
            map.put("other:",kernel_version);
        }
        // The map is built fresh here, so version and IMEI are always added.
        if (map.get("version") == null) {
            map.put("version", AccelerateApplication.versionName);
        }
        if (map.get("imei") == null) {
            map.put("imei", AccelerateApplication.IMEI);
        }
        MobclickAgent.onEvent(context, key, map);
    }

    /*
     *使用umeng提供的接口统计用户使用数据
     */
    public static void event(Context context,String eventName){
        // Packs both values into one "info" entry; IMEI "abc" with version "1.2" gives
        // "[abc][1.2]".
        HashMap<String, String> map = new HashMap<>();
        map.put("info", "["+ AccelerateApplication.IMEI+"]"+"["+AccelerateApplication.versionName+"]");
        MobclickAgent.onEvent(context, eventName, map);
    }
    /*
     *使用umeng提供的接口统计用户使用数据
     */
    public static void event(Context context, String eventName, HashMap<String, String> map) {
        // Fills version and IMEI into the caller's own map, and only when absent; a null map is
        // passed to Umeng unchanged.
        if (map != null) {
            if (map.get("version") == null) {
                map.put("version", AccelerateApplication.versionName);
            }
            if (map.get("imei") == null) {
                map.put("imei", AccelerateApplication.IMEI);
            }
        }
        MobclickAgent.onEvent(context, eventName, map);
    }
    public static void downloadEvent(Context context, String eventName, String name,int download_from){
        HashMap<String,String> map = new HashMap<>();
        map.put("game",name);
        // Codes 0 to 4 pick a Chinese source label; any other value sends the event with no
        // "source" entry.
        if(download_from == 0){
            map.put("source","所有游戏");
        }else if(download_from == 1){
            map.put("source","海外游戏");
        }else if(download_from == 2){
            map.put("source","支持新游");
        }else if(download_from == 3){
            map.put("source","加速页");
        }else if(download_from == 4){
            map.put("source","游戏搜索");
        }
        if (map.get("version") == null) {
            map.put("version", AccelerateApplication.versionName);
        }
        if (map.get("imei") == null) {
            map.put("imei", AccelerateApplication.IMEI);
        }
        MobclickAgent.onEvent(context, eventName, map);
    }
    /**
     * Delegates to the map overload, so version and IMEI are added to the single key/group pair.
     */
    public static void event(Context context, String eventName, String key, String group){
        HashMap<String, String> map = new HashMap<>();
        map.put(key, group);
        event(context,eventName,map);
    }

    public static void resume(Context context){
        // Session tracking is skipped for debuggable builds, so only release builds report resume
        // and pause.
        if (ConfigUtil.isApkDebugable(context)) {
        }else{
            MobclickAgent.onResume(context);
        }
    }
    public static void pause(Context context){
        if (ConfigUtil.isApkDebugable(context)) {
        }else{
            MobclickAgent.onPause(context);
        }
    }

    /*
     *使用umeng提供的接口统计用户使用数据
     */
    public static void event(String key) {
        // Same as event(Context, String), but always uses the application context.
        HashMap<String, String> map = new HashMap<>();
        map.put("info", "["+ AccelerateApplication.IMEI+"]"+"["+AccelerateApplication.versionName+"]");
        MobclickAgent.onEvent(AccelerateApplication.mContext, key, map);
    }
}
