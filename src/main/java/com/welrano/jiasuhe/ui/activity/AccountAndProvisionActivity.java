package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.BindWxResp;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtility;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account deletion entry and privacy-consent switch. It is registered on EventBus from onCreate to
 * onDestroy.
 */
public class AccountAndProvisionActivity extends AppBaseActivity implements View.OnClickListener, DlophinView {
    private SwitchView authorize_sv;
    private SpeedPresenter speedPresenter;
    private UserEditHandler userEditHandler;

    @Override
    protected String getBarTitle() {
        return "帐号和隐私设置";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the base onCreate has already run initViews and loadData. It pairs with
        // the unregister in onDestroy so the bus drops the finished screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public Integer toolbarBackgroundColor() {
        return getResources().getColor(R.color.color_14203a);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_and_provision;
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteAccount_tv:
            case R.id.deleteAccount_sign_tv:
                startActivity(new Intent(this, DeleteAccountActivity.class));
                // Closes this screen so back from the deletion screen does not return here.
                finish();
                break;
            case R.id.authorize_sv:
                // The stored consent and the reported event both follow the switch state read at
                // click time.
                SharedPreferencesUtils.setIsAgree(authorize_sv.isOpened());
                if (authorize_sv.isOpened()) {
                    WebCommunicator.reportEvent("privacy_policy", "open", null);
                } else {
                    WebCommunicator.reportEvent("privacy_policy", "close", null);
                }
                break;
            default:
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Data
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initVariables() {
        // Keeps an existing presenter if this runs again.
        if (speedPresenter == null) {
            speedPresenter = new SpeedPresenter(this);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_14203a));
        authorize_sv=findViewById(R.id.authorize_sv);
        TextView deleteAccountTv=findViewById(R.id.deleteAccount_tv);
        TextView deleteAccountSignTv=findViewById(R.id.deleteAccount_sign_tv);
        deleteAccountTv.setOnClickListener(this);
        deleteAccountSignTv.setOnClickListener(this);
        authorize_sv.setOnClickListener(this);
        // The switch starts from the stored consent value.
        authorize_sv.toggleSwitch(SharedPreferencesUtils.getIsAgree());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData is empty here. Both resume and login-status events route through it, and the
        // base onCreate also calls it.
        loadData();
    }
    ///////////////////////////////////////////////////////////////////////////
    // Presenter
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPresenterResult(Object o) {
        if (o instanceof Response) {
            Response response = (Response) o;
            // An error id of 0 means success. On failure a toast appears only when a message is
            // present.
            if (response.getErrorId() == 0) {
                if (response.getData() instanceof BindWxResp) {

                }
            } else {
                if (!TextUtils.isEmpty(response.getErrorMsg())) {
                    UIUtility.showToast(response.getErrorMsg(), 3000);
                }

            }
        }
    }

    @Override
    public void onPresenterError(Object o) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Only type 1003 with this exact message refreshes. MAIN delivers it on the UI thread.
        if (1003 == message.getType() && "EVENTBUS_REFRESH_LOGINSTATUS".equals(message.getMessage())) {
            loadData();
        }
    }

    private class UserEditHandler extends Handler {

        private WeakReference<Activity> mActivity;

        private UserEditHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            }
        }
    }
}
