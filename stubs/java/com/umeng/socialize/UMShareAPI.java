package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's UMShareAPI: every platform counts as installed, and
 * getPlatformInfo answers on the main thread as the consenting WeChat user set below (the
 * stand-in's setting; the cloud stand-in and tests may read it).
 */
public class UMShareAPI {
    public static final String WX_OPENID = "oStubOpenId0000000000000001";
    public static final String WX_UNIONID = "oStubUnionId000000000000001";
    public static final String WX_NICKNAME = "微信用户";
    public static final String WX_ACCESS_TOKEN = "stub-wx-access-token-1";

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Answers come back directly, never through an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * The config is dropped, while the library applies it to later sign-ins and shares.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = new HashMap<>();
        user.put("uid", WX_UNIONID);
        user.put("openid", WX_OPENID);
        user.put("unionid", WX_UNIONID);
        user.put("access_token", WX_ACCESS_TOKEN);
        user.put("accessToken", WX_ACCESS_TOKEN);
        user.put("refresh_token", WX_ACCESS_TOKEN + "-refresh");
        user.put("refreshToken", WX_ACCESS_TOKEN + "-refresh");
        user.put("expires_in", "7200");
        user.put("expiration", String.valueOf(System.currentTimeMillis() + 7200000L));
        user.put("name", WX_NICKNAME);
        user.put("screen_name", WX_NICKNAME);
        user.put("nickname", WX_NICKNAME);
        user.put("gender", "男");
        user.put("iconurl", "");
        user.put("profile_image_url", "");
        user.put("headimgurl", "");
        user.put("country", "中国");
        user.put("province", "广东");
        user.put("city", "深圳");
        user.put("language", "zh_CN");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 2, user);
            }
        });
    }
}
