package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's UMShareConfig: the stand-in's sign-in always answers with the
 * user's profile, so there is nothing to configure.
 */
public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
