/*
 * Account screen that shows the logged-in user's membership expiry and links to the
 * account/provision page. Each onResume reloads the stored login response and closes the screen if
 * there is none. The screen registers with EventBus in onCreate and unregisters in onDestroy, so
 * refresh and logout events sent elsewhere update or close it. Tapping the title quickly six times
 * opens a password dialog. The entered text is compared to a fixed MD5 digest and, on a match,
 * opens ConfigTestActivity.
 */
package com.welrano.jiasuhe.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.listener.DialogBindBoxListener;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.sina.helper.MD5;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserEditActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView headpic_img;
    private TextView limittime_tv, daoqishijian_tv;
    private TextView title_tv;
    /**
     * Counts title taps in the current burst. It works together with lastClickTime, which holds
     * the time of the burst's first tap, not of the previous tap.
     */
    private int count = 0;
    /**
     * Window in milliseconds, measured from the first tap of a burst.
     */
    private long MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;
    private IWXAPI wxAPI;
    private LoginResp loginInfo;
    private SpeedPresenter speedPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without it, the subscriber below never receives
        // refresh or logout events.
        EventBus.getDefault().register(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables() {
        if (speedPresenter == null) {
            speedPresenter = new SpeedPresenter(this);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setStatusColor(getResources().getColor(R.color.color_14203a));
        ImageView close_img = (ImageView) findViewById(R.id.close_img);
        headpic_img = (ImageView) findViewById(R.id.headpic_img);
        limittime_tv = (TextView) findViewById(R.id.limittime_tv);
        daoqishijian_tv = (TextView) findViewById(R.id.daoqishijian_tv);
        TextView bindwx_tv = (TextView) findViewById(R.id.iv_signin_vcode_1);
        TextView accountandprovision_tv = (TextView) findViewById(R.id.accountandprovision_tv);
        TextView accountandprovision_sign_tv = (TextView) findViewById(R.id.accountandprovision_sign_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        close_img.setOnClickListener(this);
        title_tv.setOnClickListener(this);
        headpic_img.setOnClickListener(this);
        limittime_tv.setOnClickListener(this);
        // The avatar, expiry text and this view have listeners, but onClick has no case for them,
        // so their taps fall to default and do nothing.
        bindwx_tv.setOnClickListener(this);
        accountandprovision_sign_tv.setOnClickListener(this);
        accountandprovision_tv.setOnClickListener(this);
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");

    }

    private void initUserState() {
        loginInfo = SPUtils.getLoginResp();

        // With no stored login the screen closes itself. A login without user info leaves the
        // views as the layout defines them.
        if (loginInfo == null) {
            finish();
            return;
        }
        LoginResp.UserInfoBean userInfoBean = loginInfo.getUser_info();
        if (userInfoBean == null) {
            return;
        }
        // The expiry row shows only when charging is enabled and the date text is non-empty.
        // Otherwise both the label and the value are hidden.
        if (ConfigsManager.getInstance().isIs_charge_able()) {
            String expire_date_show = userInfoBean.getExpire_date_show();
            if (!TextUtils.isEmpty(expire_date_show)) {
                limittime_tv.setVisibility(View.VISIBLE);
                daoqishijian_tv.setVisibility(View.VISIBLE);
                limittime_tv.setText(expire_date_show);
            } else {
                limittime_tv.setVisibility(View.GONE);
                daoqishijian_tv.setVisibility(View.GONE);
            }
        } else {
            limittime_tv.setVisibility(View.GONE);
            daoqishijian_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the expiry shown current after returning from other
        // screens.
        initUserState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                finish();
                break;
            case R.id.title_tv:
                long currentTime = System.currentTimeMillis();
                // Example: the first tap stores its time and makes count 1. Taps two to five
                // within 2000 ms of it raise count to 5. A sixth tap inside the window resets both
                // values and opens the dialog.
                if (count == 0) {
                    lastClickTime = currentTime;
                }
                if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
                    if (count != 5) {
                        count++;
                        LogUtil.e("======", "2");
                    } else {
                        count = 0;
                        lastClickTime = 0;
                        DialogUtil.showBindBox(this, "请输入密码", new DialogBindBoxListener() {
                            @Override
                            public void positive(CenterDialog bindVipDialog, TextView tvMessage, String trim) {
                                if (TextUtils.isEmpty(trim)) {
                                    tvMessage.setText("请输入密码");
                                    tvMessage.setVisibility(View.VISIBLE);
                                } else if ("343b1c4a3ea721b2d640fc8700db0f36".equals(MD5.hexdigest(trim))) {
                                    bindVipDialog.dismissBottomView();
                                    Intent innerIntent = new Intent(getApplicationContext(), ConfigTestActivity.class);
                                    startActivity(innerIntent);
                                } else {
                                    tvMessage.setText("密码错误");
                                    tvMessage.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else {
                    // A tap after the window resets the burst without being counted itself, so the
                    // next tap starts a new burst.
                    LogUtil.e("======", "1");
                    count = 0;
                    lastClickTime = 0;
                }
                break;
            case R.id.accountandprovision_sign_tv:
            case R.id.accountandprovision_tv:
                startActivity(new Intent(this, AccountAndProvisionActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Only type 1003 events are handled. A refresh message re-reads the login state, and a
        // logout message closes the screen.
        if (1003 == eventMessage.getType()) {
            if ("EVENTBUS_REFRESH_LOGINSTATUS".equals(eventMessage.getMessage())) {
                initUserState();
            }
            if ("EVENTBUS_LOGOUT".equals(eventMessage.getMessage())) {
                finish();
            }
        }
    }

    @Override
    protected String getBarTitle() {
        // Null title, which the base activity receives as is.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    protected void loadData() {

    }
}
