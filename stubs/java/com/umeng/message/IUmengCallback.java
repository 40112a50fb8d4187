package com.umeng.message;

/** Stand-in for the UMeng push SDK's IUmengCallback: the outcome of turning push on or off. */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
