package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's PlatformConfig: the stand-in reaches no WeChat service, so
 * the app id and secret are not needed.
 */
public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }
}
