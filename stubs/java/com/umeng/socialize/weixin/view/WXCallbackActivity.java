package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the UMeng share SDK's WXCallbackActivity, the screen WeChat opens to hand back a
 * sign-in or share: this stand-in's answers come back directly, so it has nothing to take and
 * closes at once.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
