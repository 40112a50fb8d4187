/*
 * Logs each Umeng share callback (start, result, error, cancel) at error level under the
 * "jwh_share" tag. It takes no other action, so share outcomes show up only in logcat.
 */
package com.welrano.jiasuhe.model.umShare;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享监听器
 */
public class ShareListener implements UMShareListener {
    @Override
    public void onStart(SHARE_MEDIA platform) {
        Log.e("jwh_share", "onStart platform == " + platform);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.e("jwh_share", "onPresenterResult  == " + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Concatenation logs only the Throwable's toString, not its stack trace.
        Log.e("jwh_share", "onPresenterError  == " + platform + " Throwable == " + t);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Log.e("jwh_share", "onCancel  platform == " + platform);
    }
}
