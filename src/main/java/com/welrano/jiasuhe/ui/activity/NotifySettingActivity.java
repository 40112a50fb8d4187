/*
 * Settings screen with a single switch that turns push messages on or off through the push SDK's
 * PushAgent. The switch shows the stored "isReceiveBroadcast" setting, which counts as on when it
 * has never been saved. Each tap saves the new switch state first, then reads it back to choose
 * between enabling and disabling push. The SDK's answer is only written to the log, and the back
 * arrow closes the screen.
 */
package com.welrano.jiasuhe.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.util.PreferencesUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class NotifySettingActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_setting;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setStatusColor(getResources().getColor(R.color.black));
        Switch  notify_sv = findViewById(R.id.notify_sv);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Default true means a fresh install shows push as on. setChecked does not fire the click
        // listener below, so this initial sync saves nothing and calls nothing.
        notify_sv.setChecked(PreferencesUtil.getSettingBoolean("isReceiveBroadcast", true));
        notify_sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state must be saved before the read on the next branch, because that
                // branch decides from the stored value, not from the switch itself.
                PreferencesUtil.setSettingBoolean("isReceiveBroadcast", notify_sv.isChecked());
                PushAgent mPushAgent = PushAgent.getInstance(NotifySettingActivity.this);
                if(PreferencesUtil.getSettingBoolean("isReceiveBroadcast", true)){
                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            // Success and failure are only logged. The saved preference is not
                            // rolled back on failure, so the switch and the SDK state can
                            // disagree.
                            Log.e("接收消息推送_用户设置","开启成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Log.e("接收消息推送_用户设置","开启失败");
                        }
                    });
                }else{
                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("接收消息推送_用户设置","关闭成功");
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Log.e("接收消息推送_用户设置","关闭失败");
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getBarTitle() {
        // An empty title, so the base bar shows no text.
        return "";
    }

}
