/*
 * Runs the login screen, which signs a user in either with an account and password or through
 * WeChat authorization, then stores the account info and closes or moves on to phone binding.
 * Requests go out through two presenters, SpeedPresenter for web calls and BoxSpeedPresenter for
 * box calls, and every reply comes back to onPresenterResult, which picks the next step by the
 * reply's type. When a presenter is not yet ready, the call is handed to LoginHandler and retried
 * one second later under the same message code. The retries, the WeChat authorization status check
 * and the phone-binding events all reuse the shared mWebLoginReq, so a login path must set that
 * field before any of these fire.
 */
package com.welrano.jiasuhe.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.CountryCodeEntity;
import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.request.BindPhoneReq;
import com.welrano.jiasuhe.apiplus.api.request.BoxLogonReq;
import com.welrano.jiasuhe.apiplus.api.request.CommonReq;
import com.welrano.jiasuhe.apiplus.api.request.OauthStatusReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;
import com.welrano.jiasuhe.apiplus.api.response.BindPhoneResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogonResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.api.response.OauthStatusResp;
import com.welrano.jiasuhe.apiplus.api.response.WebLoginResp;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.TestConfig;
import com.welrano.jiasuhe.apiplus.utils.ToastUtil;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.listener.DialogListener;
import com.welrano.jiasuhe.model.Bean.PhoneVerifyBean;
import com.welrano.jiasuhe.model.Bean.WechatUserInfoBean;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.view.CenterDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener, DlophinView {
    /**
     * Message codes for LoginHandler; each one names the request that handler case re-sends once
     * the matching presenter is ready.
     */
    private static final int MESSAGE_RELOGON = 5;
    private static final int MESSAGE_REGETACCOUNT = 6;
    private static final int MESSAGE_RELOGONWEBWX = 7;
    private static final int MESSAGE_RELOGONWEBWX_BOX = 8;
    private static final int MESSAGE_DEVICE_INFO_MAC = 9;
    private static final int MESSAGE_RELOGIN = 10;
    private static final int MESSAGE_OAUTH_STATUS = 11;
    /**
     * 软件服务条款
     */
    private static final String URL_SOFTSERVICE = "http://www.vendor.example/app/article/260-5-news";
    /**
     * 软件隐私政策
     */
    private static final String URL_PRIVACYPOLICY = "http://www.vendor.example/app/article/261-3-notice";
    /**
     * Read from the launch intent; when true, a successful login calls setResult(2001) before
     * finish so the caller can tell that a login happened.
     */
    private boolean isResultWhenFinish;
    // 标题栏
    private ImageView close_img;
    private TextView title_tv;
    // 输入框
    private EditText mobile_et;
    private EditText password_et;
    private EditText verificationCode_et;
    private EditText account_et;
    private Button login_btn;
    private ImageView WXlogin_img;
    private CheckBox agree_cb;
    private TextView privacyPolicy_tv;
    private TextView softservice_tv;
    private TextView regist_tv;
    private TextView forgetpassword_tv;

    /**
     * Sent as the "source" value with analytics events; it stays empty until a password or WeChat
     * login starts.
     */
    private String loginWay = "";
    /**
     * Filled from a DeviceInfoMacEntity reply, then written into mWebLoginReq and passed to
     * DolphinController.
     */
    private String mac;
    /**
     * 延迟重试请求的处理器
     */
    private LoginHandler loginHandler;
    /**
     * The login request shared by the password path, the WeChat path, the handler retries and the
     * phone-binding events; it is replaced each time a new login starts.
     */
    private WebLoginReq mWebLoginReq;
    /**
     * Box logon request built after a WeChat web login succeeds; LoginHandler reads it again under
     * MESSAGE_RELOGONWEBWX_BOX.
     */
    private BoxLogonReq mBoxLogon2Req;
    private BoxSpeedPresenter boxSpeedPresenter;
    private SpeedPresenter speedPresenter;
    private boolean isagree = true;
    private BoxLogonReq mBoxLogonReq;
    /**
     * Loading dialog that dissmissDialog closes on any presenter result or error, and also when a
     * request cannot be sent.
     */
    private CenterDialog loadingDialog;
    private WebLoginReq loginReq;

    @Override
    protected void initVariables() {
        // Defaults to false when the caller did not pass the extra.
        isResultWhenFinish = getIntent().getBooleanExtra("EXTRA_LOGININFO", false);
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "");
        UMengHelper.event(this, "2.0login_submit", params);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration here is paired with unregisterEventBus in onDestroy; it lets onMessageEvent
        // receive the phone-binding events.
        registerEventBus(this);
        // Each presenter is created only once here; startBoxReq and startWebReq later replace it
        // with a new instance while it is not ready.
        if (boxSpeedPresenter == null) {
            boxSpeedPresenter = new BoxSpeedPresenter<>(this);
        }
        if (speedPresenter == null) {
            speedPresenter = new SpeedPresenter<>(this);
        }

        close_img = findViewById(R.id.close_img);
        title_tv = findViewById(R.id.title_tv);
        mobile_et = findViewById(R.id.mobile_et);
        password_et = findViewById(R.id.password_et);
        verificationCode_et = findViewById(R.id.verificationCode_et);
        account_et = findViewById(R.id.account_et);
        login_btn = findViewById(R.id.login_btn);
        WXlogin_img = findViewById(R.id.WXlogin_img);
        agree_cb = findViewById(R.id.agree_cb);
        privacyPolicy_tv = findViewById(R.id.privacyPolicy_tv);
        softservice_tv = findViewById(R.id.softservice_tv);
        regist_tv = findViewById(R.id.regist_tv);
        forgetpassword_tv = findViewById(R.id.forgetpassword_tv);
        //设置文字下划线
        softservice_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicy_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 点击和处理事件
        close_img.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        privacyPolicy_tv.setOnClickListener(this);
        softservice_tv.setOnClickListener(this);
        regist_tv.setOnClickListener(this);
        forgetpassword_tv.setOnClickListener(this);

    }

    @Override
    protected String getBarTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending retry message so that no delayed request fires after the activity is
        // destroyed.
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
        }
        unregisterEventBus(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void loadData() {
        UMengHelper.event(this, "2.0login_page");
        //测试
        if ("http://203.0.113.10:80/download/android/LGD/Box/".equals(TestConfig.TestConfigsURL)) {
            account_et.setText("demo_user01");
            password_et.setText("TEST_PASSWORD_PLACEHOLDER");
        }
        File testDir = new File(ConfigUtil.getDir(""),
                "239cf9144c43e1");
        if (testDir.exists()) {
            password_et.setText("TEST_PASSWORD_PLACEHOLDER");
            account_et.setText("test904");
        }

    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                HashMap<String, String> closeparams = new HashMap<>();
                closeparams.put("source", loginWay);
                UMengHelper.event(this, "2.0login_return", closeparams);
                finish();
                break;
            case R.id.WXlogin_img:
                // WeChat authorization is started only when the device reports a network
                // connection.
                if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                    getWXAuth();
                    UMengHelper.event(this, "2.0login_wechat");
                } else {
                    UIUtility
                            .showToast("无法连接到网络");
                }
                break;
            case R.id.login_btn:
                // onResume normally creates the handler already; this covers a click that arrives
                // before it, since checkToLogin may need the handler for a retry.
                if (loginHandler == null) {
                    loginHandler = new LoginHandler(this);
                }
                checkToLogin();
                break;
            case R.id.regist_tv:
                Intent registintent = new Intent(this, BoxWebViewActivity.class);
                registintent.putExtra("url", ConfigsManager.getInstance().getWeb_regist());
                registintent.putExtra("title", "帐号注册");
                startActivity(registintent);
                // The register and change-password pages close this screen, while the privacy and
                // terms pages below leave it on the back stack.
                finish();
                break;
            case R.id.forgetpassword_tv:
                Intent forgetpasswordintent = new Intent(this, BoxWebViewActivity.class);
                forgetpasswordintent.putExtra("url", ConfigsManager.getInstance().getWeb_forget_password());
                forgetpasswordintent.putExtra("title", "修改密码");
                startActivity(forgetpasswordintent);
                finish();
                break;
            case R.id.privacyPolicy_tv:
                Intent privacyPolicyintent = new Intent(this, WebViewActivity.class);
                privacyPolicyintent.putExtra("url", URL_PRIVACYPOLICY);
                startActivity(privacyPolicyintent);
                break;
            case R.id.softservice_tv:
                Intent softserviceintent = new Intent(this, WebViewActivity.class);
                softserviceintent.putExtra("url", URL_SOFTSERVICE);
                startActivity(softserviceintent);

                break;
            default:
                break;
        }

    }


    /**
     * Holds the activity only weakly so that pending delayed messages do not keep a finished
     * activity alive. Each case re-sends the request named by its code using the activity's
     * current fields, not a stored copy. Example: startWebReq(MESSAGE_RELOGIN, ...) while the web
     * presenter is not ready posts code 10, and one second later this handler calls
     * startWebReq(10, "login", mWebLoginReq) again.
     */
    private static class LoginHandler extends Handler {
        // 弱引用
        private WeakReference<LoginActivity> mActivity;

        private LoginHandler(LoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Re-sends mBoxLogonReq only if that field is set; no code shown here sets it.
                case MESSAGE_RELOGON:
                    if (mActivity.get().mBoxLogonReq != null) {
                        mActivity.get().startBoxReq(MESSAGE_RELOGON, "logon", mActivity.get().mBoxLogonReq);
                    }
                    break;
                case MESSAGE_REGETACCOUNT:
                    // get_account and getdeviceinfo are sent with a null request body.
                    mActivity.get().startBoxReq(MESSAGE_REGETACCOUNT, "get_account", null);
                    break;
                case MESSAGE_RELOGONWEBWX:
                    if (mActivity.get().mWebLoginReq != null) {
                        mActivity.get().startWebReq(MESSAGE_RELOGONWEBWX, "login", mActivity.get().mWebLoginReq);
                    }
                    break;
                case MESSAGE_RELOGONWEBWX_BOX:
                    if (mActivity.get().mBoxLogon2Req != null) {
                        mActivity.get().startBoxReq(MESSAGE_RELOGONWEBWX_BOX, "logon", mActivity.get().mBoxLogon2Req);
                    }
                    break;
                case MESSAGE_DEVICE_INFO_MAC:
                    mActivity.get().startBoxReq(MESSAGE_DEVICE_INFO_MAC, "getdeviceinfo", null);
                    break;
                case MESSAGE_RELOGIN:
                    if (mActivity.get().mWebLoginReq != null) {
                        mActivity.get().startWebReq(MESSAGE_RELOGIN, "login", mActivity.get().mWebLoginReq);
                    }
                    break;
                case MESSAGE_OAUTH_STATUS:
                    // Builds a new OauthStatusReq from the WeChat unionid in mWebLoginReq, and
                    // skips the retry when there is no WeChat user info, as on a password login.
                    if (mActivity.get().mWebLoginReq != null && mActivity.get().mWebLoginReq.getWechat_user_info() != null) {
                        mActivity.get().startWebReq(MESSAGE_OAUTH_STATUS, "oauth_status",
                                new OauthStatusReq(mActivity.get().mWebLoginReq.getWechat_user_info().getUnionid(), 1));
                    }
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // /////////业务逻辑
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 进行校验登录
     */
    private void checkToLogin() {

        // 获取用户名、密码输入框的用户名、密码，并且去掉两边的空格
        String username = account_et.getText().toString().trim();
        // 判断用户名是否为空
        if (TextUtils.isEmpty(username)) {
            // Each check stops at its first failure: an empty trimmed account, then an empty
            // trimmed password, then an unchecked agreement box.
            ToastUtil.showToast(this, "请输入帐号");
        } else {
            String pwd = password_et.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast(this, "请输入密码");
            } else {

                if (agree_cb.isChecked()) {
                    // The dialog shows before the request goes out and is closed by dissmissDialog
                    // when the result or error arrives.
                    loadingDialog = DialogUtil.buildLoadingDialog(this);
                    if (loadingDialog != null) {
                        loadingDialog.showBottomView(false, 100);
                    }
                    loginWay = "海豚账号";
                    mWebLoginReq = new WebLoginReq(username, pwd, 1);
                    // The value from UIUtility.getAndroid() goes into the request's mac field; a
                    // DeviceInfoMacEntity reply later overwrites it.
                    mWebLoginReq.setMac(UIUtility.getAndroid());
                    startWebReq(MESSAGE_RELOGIN, "login", mWebLoginReq);
                    // Saves the same request object that was just sent, so later code can use the
                    // login parameters again.
                    SPUtils.setLoginParameter(mWebLoginReq);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("source", loginWay);
                    UMengHelper.event(this, "2.0login_regulation_uncheck", params);

                    ToastUtil.showToast(this, "请勾选隐私政策");
                }
            }
        }
    }

    /**
     * Sends a box request when the presenter reports it is ready. Otherwise it builds a new
     * presenter and posts whatAfterInit with a one-second delay, so LoginHandler calls back here
     * until the presenter is ready. The caller must pass a code that LoginHandler handles, and
     * loginHandler must already exist. When sendRequest returns false, nothing comes back, so the
     * loading dialog is closed here.
     */
    private void startBoxReq(int whatAfterInit, String method, RootRequest request) {
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter<>(this);
            loginHandler.sendEmptyMessageDelayed(whatAfterInit, 1000);
        } else {
            if (!boxSpeedPresenter.sendRequest(this, method, request)) {
                dissmissDialog();
            }
        }
    }

    /**
     * The web-side twin of startBoxReq: it follows the same readiness check, one-second retry
     * through LoginHandler and dialog dismissal when sending fails, using SpeedPresenter and
     * CommonReq.
     */
    private void startWebReq(int whatAfterInit, String method, CommonReq request) {
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new SpeedPresenter<>(this);
            loginHandler.sendEmptyMessageDelayed(whatAfterInit, 1000);
        } else {
            if (!speedPresenter.sendRequest(this, method, request)) {
                dissmissDialog();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra("COUNTRYBEAN");
            if (bundle != null) {
                CountryCodeEntity.DataBean bean = (CountryCodeEntity.DataBean) bundle.get("COUNTRYBEAN");
            }
        }

    }


    @Override
    public void onPresenterResult(Object result) {
        dissmissDialog();
        if (result instanceof BoxLogonResp) {
            BoxLogonResp boxLogonResp = (BoxLogonResp) result;
            int error_id = boxLogonResp.getError_id();
            String error_msg = boxLogonResp.getError_msg();
            String is_phone_bind = boxLogonResp.getIs_phone_bind();
            // Success requires both error id 0 and the exact message "NO_ERROR"; when either
            // differs, the error branch runs.
            if (error_id == 0 && "NO_ERROR".equals(error_msg)) {
                // An is_phone_bind of "0" sends the user to bind a phone. The logon data is first
                // copied into a GetAccountResp and saved, so the binding screen can read it. Any
                // other value fetches the full account through get_account.
                if (is_phone_bind.equals("0")) {
                    GetAccountResp boxLoginInfo = new GetAccountResp();
                    boxLoginInfo.setIs_phone_bind(boxLogonResp.getIs_phone_bind());
                    boxLoginInfo.setUser_id(boxLogonResp.getUser_id());
                    boxLoginInfo.setUser_name(boxLogonResp.getUser_name());
                    boxLoginInfo.setVip_due_time(boxLogonResp.getVip_due_time());
                    boxLoginInfo.setVip_left_time(boxLogonResp.getVip_left_time());
                    boxLoginInfo.setError_id(error_id + "");
                    boxLoginInfo.setError_msg(error_msg);
                    SharedPreferencesUtils.setBoxLoginInfo(boxLoginInfo);
                    startActivity(new Intent(LoginActivity.this, BindMobileActivity.class));
                    finish();
                } else {
                    startBoxReq(MESSAGE_REGETACCOUNT, "get_account", null);
                }
            } else {
                Response response = (Response) result;
                response.getMethod();
                // The error id -999 gets a dialog whose confirm button relaunches the app's launch
                // activity with FLAG_ACTIVITY_CLEAR_TOP. Any other error goes to
                // DolphinController's shared error dialog.
                if (response.getErrorId() == -999) {
                    DialogUtil.showDialog(LoginActivity.this, "温馨提示", "初始化数据获取异常，请重新启动。", new DialogListener() {
                        @Override
                        public void positive() {
                            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                } else {
                    DolphinController.fetchSingleDialog(this, error_id, error_msg);
                }

            }
        } else if (result instanceof GetAccountResp) {
            GetAccountResp getAccountResp = (GetAccountResp) result;
            // The error id arrives as a string and is parsed here; on success the account is saved
            // and the screen closes, and on failure nothing happens beyond the closed dialog.
            int error_id = Integer.parseInt(getAccountResp.getError_id());
            String error_msg = getAccountResp.getError_msg();
            if (error_id == 0 && "NO_ERROR".equals(error_msg)) {
                SharedPreferencesUtils.setBoxLoginInfo(getAccountResp);
                if (isResultWhenFinish) {
                    setResult(2001, new Intent());
                }
                finish();
            }

        } else if (result instanceof DeviceInfoMacEntity) {
            DeviceInfoMacEntity deviceInfoMacEntity = (DeviceInfoMacEntity) result;
            mac = deviceInfoMacEntity.getMac();
            if (mWebLoginReq != null) {
                mWebLoginReq.setMac(mac);
                // The code 7 is MESSAGE_RELOGONWEBWX, so if the web presenter is not ready,
                // LoginHandler re-sends mWebLoginReq with the new mac.
                startWebReq(7, "login", mWebLoginReq);
            }
            DolphinController.getInstance().setMAC(mac);
        } else if (result instanceof Response) {
            // Web replies carry their payload in getData(); a non-zero errorId skips all payload
            // handling and shows the error dialog.
            Response response = (Response) result;
            int errorId = response.getErrorId();
            String errorMsg = response.getErrorMsg();
            Object data = response.getData();
            if (errorId == 0) {
                if (data instanceof WebLoginResp) {
                    WebLoginResp webLoginResp = (WebLoginResp) data;
                    String user_name = webLoginResp.getUser_name();
                    // This branch follows a WeChat login, so mWebLoginReq is expected to hold
                    // WeChat user info. The box logon pairs the returned user name with the WeChat
                    // unionid.
                    String unionid = mWebLoginReq.getWechat_user_info().getUnionid();
                    mBoxLogon2Req = new BoxLogonReq(user_name, unionid, 1);
                    startBoxReq(MESSAGE_RELOGONWEBWX_BOX, "logon", mBoxLogon2Req);
                } else if (data instanceof LoginResp) {
                    //海豚帐号登录
                    LoginResp loginResp = (LoginResp) data;

                    // The status is mapped into the stored box format: status 1 is saved as
                    // is_phone_bind "0", and any other status as "1". A status of 2 also sends the
                    // user to bind a phone.
                    int phoneType = loginResp.getUser_info().getPhone_bind_status();
                    GetAccountResp boxLoginInfo = new GetAccountResp();
                    boxLoginInfo.setIs_phone_bind(loginResp.getUser_info().getPhone_bind_status() == 1 ? "0" : "1");
                    boxLoginInfo.setUser_id(String.valueOf(loginResp.getUser_info().getUser_id()));
                    boxLoginInfo.setUser_name(loginResp.getUser_info().getShow_name());
                    boxLoginInfo.setVip_due_time(loginResp.getUser_info().getExpire_date_show());
                    boxLoginInfo.setVip_left_time(loginResp.getUser_info().getVip_time_left());
                    boxLoginInfo.setError_id(errorId + "");
                    boxLoginInfo.setError_msg(errorMsg);
                    SharedPreferencesUtils.setBoxLoginInfo(boxLoginInfo);

                    if (phoneType == 2) {
                        //未绑定手机号
                        Intent intent = new Intent(LoginActivity.this, BindMobileActivity.class);
                        intent.putExtra("uid", String.valueOf(loginResp.getUser_info().getUser_id()));
                        intent.putExtra("phoneType", 1);
                        // The activity is not finished here; BindMobileActivity later posts
                        // EVENT_BIND_PHONE, and onMessageEvent re-sends the login with the
                        // verification attached.
                        startActivity(intent);
                    } else {
                        // On a full login the reply is saved as JSON under "CONSTAN_LOGIN", then
                        // the two events are posted and the screen closes.
                        SPUtils.putString("CONSTAN_LOGIN", GsonContext.getGson().toJson(loginResp));
                        EventBus.getDefault().post(new ListenerEvent<>(2, EventConstants.EVENT_BOX_BIND));
                        EventBus.getDefault().post(new EventMessage(1015, null));
                        if (isResultWhenFinish) {
                            setResult(2001, new Intent());
                        }
                        finish();
                    }
                } else if (data instanceof OauthStatusResp) {//微信授权
                    OauthStatusResp oauthStatusResp = (OauthStatusResp) data;
                    int result1 = oauthStatusResp.getResult();
                    // A result of 2 means the WeChat account has no bound phone, so binding opens;
                    // any other result goes straight to the web login with the WeChat request.
                    if (result1 == 2) {
                        //未绑定手机号
                        Intent intent = new Intent(LoginActivity.this, BindMobileActivity.class);
                        intent.putExtra("uid", mWebLoginReq.getUser_name());
                        startActivity(intent);
                    } else {
                        startWebReq(MESSAGE_RELOGIN, "login", mWebLoginReq);
                        SPUtils.setLoginParameter(mWebLoginReq);
                    }
                } else if (data instanceof BindPhoneResp) {
                    // After the phone is bound through the account path, the same login request is
                    // sent again to finish signing in.
                    startWebReq(MESSAGE_RELOGIN, "login", mWebLoginReq);
                }

            } else {
                DolphinController.fetchSingleDialog(this, errorId, response.getErrorMsg());
            }
        }

    }

    /**
     * Checks that the dialog is still showing first, so calling this more than once, or before any
     * dialog exists, does nothing.
     */
    private void dissmissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissBottomView();
        }
    }

    @Override
    public void onPresenterError(Object result) {
        dissmissDialog();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 微信获取
    ///////////////////////////////////////////////////////////////////////////

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //开始授权
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Records that WeChat authorization has succeeded once; getWXAuth reads this flag to
            // decide whether to show the loading dialog on later attempts.
            SharedPreferencesUtils.setWeixinAuthen(true);
            String uid = data.get("uid");
            String openid = data.get("openid");//微信平台用户id
            String unionid = data.get("unionid");//微信平台用户id
            String access_token = data.get("access_token");
            String refresh_token = data.get("refresh_token");
            String expires_in = data.get("expires_in");
            String name = data.get("name");
            // Only the exact value "男" maps to "1", so any other value, including a missing
            // gender, becomes "2".
            String genter = "男".equals(data.get("gender")) ? "1" : "2";// 性别，男：1；女：2
            String iconurl = data.get("iconurl");// 头像
            String country = data.get("country");
            String province = data.get("province");
            String cityString = data.get("city");
            String language = data.get("language");

            // 授权成功统计
            HashMap<String, String> params = new HashMap<>();
            params.put("source", "微信账号");
            UMengHelper.event(LoginActivity.this, "2.0login_success", params);

            WechatUserInfoBean wechatUserInfoBean = new WechatUserInfoBean();
            wechatUserInfoBean.setLanguage(data.get("language"));
            wechatUserInfoBean.setGender(data.get("gender"));
            wechatUserInfoBean.setProfile_image_url(data.get("profile_image_url"));
            wechatUserInfoBean.setAccessToken(data.get("accessToken"));
            wechatUserInfoBean.setAccess_token(data.get("access_token"));
            wechatUserInfoBean.setUid(data.get("uid"));
            wechatUserInfoBean.setScreen_name(data.get("screen_name"));
            wechatUserInfoBean.setName(data.get("name"));
            wechatUserInfoBean.setIconurl(data.get("iconurl"));
            wechatUserInfoBean.setExpiration(data.get("expiration"));
            wechatUserInfoBean.setExpires_in(data.get("expires_in"));
            wechatUserInfoBean.setRefreshToken(data.get("refreshToken"));
            wechatUserInfoBean.setOpenid(data.get("openid"));
            wechatUserInfoBean.setUnionid(data.get("unionid"));
            wechatUserInfoBean.setNickname(data.get("nickname"));
            wechatUserInfoBean.setCity(data.get("city"));
            wechatUserInfoBean.setProvince(data.get("province"));
            wechatUserInfoBean.setCountry(data.get("country"));
            wechatUserInfoBean.setHeadimgurl(data.get("headimgurl"));
            wechatUserInfoBean.setSex(genter);

            // Replaces the shared request with a WeChat-based one, which the OAuth status retry,
            // the OauthStatusResp branch and the WebLoginResp branch all read later.
            mWebLoginReq = new WebLoginReq(wechatUserInfoBean);
            //查询微信授权状态
            OauthStatusReq oauthStatusReq = new OauthStatusReq(wechatUserInfoBean.getUnionid(), 1);
            // The reply comes back to onPresenterResult as an OauthStatusResp, which decides
            // between phone binding and a direct login.
            startWebReq(MESSAGE_OAUTH_STATUS, "oauth_status", oauthStatusReq);

            SPUtils.setLoginParameter(mWebLoginReq);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //错误的回调
            UIUtility.showToast("微信授权失败：" + t.getMessage(), 1);

            dissmissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //取消回调
            UIUtility.showToast("微信授权取消", 1);

            dissmissDialog();
        }
    };

    /**
     * Starts WeChat authorization through UMShareAPI, but only once the agreement box is checked.
     * The result arrives in authListener.
     */
    private void getWXAuth() {

        if (!agree_cb.isChecked()) {
            ToastUtil.showToast(this, "请勾选隐私政策");
            return;
        }

        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize before it returns user info, so onComplete receives the token
        // fields along with the profile.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);

        // The loading dialog appears only when an earlier authorization succeeded; on a first
        // attempt it does not appear.
        if (SharedPreferencesUtils.isWeixinAuthen()) {
            loadingDialog = DialogUtil.buildLoadingDialog(this);
            //已授权过时显示加载框
            if (loadingDialog != null) {
                loadingDialog.showBottomView(false, 100);
            }
        }
        loginWay = "微信帐号";
    }

    @Override
    public void onResume() {
        super.onResume();
        //重置协议勾选
        agree_cb.setChecked(false);
        // The WeChat button gets its listener and becomes visible only when the config flag allows
        // WeChat login; otherwise the listener is cleared so a hidden button cannot start
        // authorization.
        if (ConfigsManager.getInstance().isIswxlogin()) {
            WXlogin_img.setOnClickListener(this);
            WXlogin_img.setVisibility(View.VISIBLE);
        } else {
            WXlogin_img.setOnClickListener(null);
            WXlogin_img.setVisibility(View.GONE);
        }

        if (loginHandler == null) {
            loginHandler = new LoginHandler(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListenerEvent event) {
        if (event.getType() == EventConstants.EVENT_BIND_PHONE) {
            PhoneVerifyBean item = (PhoneVerifyBean) event.getItem();
            //加入验证码 phone_verify_bean
            mWebLoginReq.setPhone_verify(item);
            //再次请求登录
            startWebReq(MESSAGE_RELOGIN, "login", mWebLoginReq);
            SPUtils.setLoginParameter(mWebLoginReq);
        }
        if (event.getType() == EventConstants.EVENT_ACCOUNT_BIND_PHONE) {
            PhoneVerifyBean item = (PhoneVerifyBean) event.getItem();
            BindPhoneReq bindPhoneReq = new BindPhoneReq(
                    item.getUser_id(),
                    item.getPhone(),
                    item.getPhone_country_code(),
                    item.getPhone_area_code(),
                    item.getSms_verify_code()
            );
            //请求绑定手机号
            speedPresenter.sendRequest(this, "bind_phone", bindPhoneReq);
        }


    }


}
