package com.umeng.message;

/** Stand-in for the UMeng push SDK's IUmengRegisterCallback: the outcome of push registration. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
