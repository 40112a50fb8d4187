package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.OrderSubmitReq;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.utils.TestConfig;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.ProxyUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DeleteAccountActivity extends AppBaseActivity implements DlophinView {

    private boolean isLoadPageFinish = false;
    private OrderSubmitReq orderSubmitReq;
    private boolean mIsCheckLogin;
    private String mTitleText;
    private String mJsCallBackMethod;
    private static final int MESSAGE_REFRESHTITLE = 11;
    private static final int MESSAGE_RELOADURL = 12;
    private static final int MESSAGE_JUMPTO = 15;
    private static final int MESSAGE_JS2ANDROID = 13;

    private SpeedPresenter speedPresenter = new SpeedPresenter<DlophinView>(this);

    boolean is_proxy = false;
    private WebView webview;
    private String mUrl;
    private boolean mIsPageLoadingCorrect;
    private CenterDialog loadingDialog;
    private CountDownTimer mLoadingCounter;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishLoading();
            switch (msg.what) {
                case 1:
                    if (!isLoadPageFinish) {
                        mMutiStateView.setViewState(1);
                    }
                    break;
                case 2:
                    //加载错误，显示重试按钮
                    mMutiStateView.setViewState(1);
                    break;
                case 3:
                    if(!isLoadPageFinish){
                        mMutiStateView.setViewState(3);
                    }
                    break;
                case MESSAGE_RELOADURL://重载URL
                    webview.loadUrl(mUrl);
                    break;
                case MESSAGE_REFRESHTITLE:
                    mToolbarTitle.setText(mTitleText);
                    break;
                case MESSAGE_JUMPTO:
                    Bundle bundles = msg.getData();
                    //加载URL
                    String urls = bundles.getString("url");
                    webview.loadUrl(urls);
                    break;
                case MESSAGE_JS2ANDROID:
                    Bundle bundle = msg.getData();
                    String result = bundle.getString("result");
                    String callback = bundle.getString("callback");
                    webview.loadUrl("javascript: " + callback + "('" + result + "')");
                    ApiLogUtils.e("DeleteAccountActivity中JS交互", "执行callback = " + callback + "\t\tresult = " + result);
                    break;
                case 14:
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        onBackPressed();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AccelerateApplication.mClipData = "";
        try {
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (mClipboardManager != null && mClipboardManager.getPrimaryClip() != null) {
                AccelerateApplication.mClipData = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                if (!TextUtils.isEmpty(ConfigUtil.getStrAboutPC())) {
                    ClipData mClipData = ClipData.newPlainText(null, "");
                    mClipboardManager.setPrimaryClip(mClipData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {
        //注册
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setStatusColor(getResources().getColor(R.color.color_14203a));


        mLayoutTop.setVisibility(View.VISIBLE);
        webview=findViewById(R.id.webview_msg);

        webview.getSettings().setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.addJavascriptInterface(new Js2Android(DeleteAccountActivity.this), "DQ_AD_JS");

        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToGoBack();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    PayTask task = new PayTask(DeleteAccountActivity.this);
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    if (isIntercepted) {
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                if (mLoadingCounter != null) {
                    mLoadingCounter.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessageDelayed(msg, 0);
                }
                if (mLoadingCounter != null) {
                    mLoadingCounter.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                ApiLogUtils.e("PayActivity", "onPageStarted:" + "------------" + url);

                isLoadPageFinish = false;

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    mTitleText = title;
                    mHandler.sendEmptyMessage(MESSAGE_REFRESHTITLE);
                }
                ApiLogUtils.e("PayActivity", "onPageFinished:" + "------------");
                if (!mIsPageLoadingCorrect && !is_proxy && !TestConfig.ISTEST_PAYACTIVITY_PROXY) {//注入失败就重载
                    is_proxy = true;

                    ProxyUtil.setProxy(view, Updater.getProxy(url),
                            WebCommunicator.getPortWithUrl(url), "");
                    ApiLogUtils.e("PayActivity", "加入代理重试:" + "------------");
                    view.reload();
                }
                if (mLoadingCounter != null) {
                    mLoadingCounter.cancel();
                }
                isLoadPageFinish = true;
                mMutiStateView.setViewState(-1);
                mHandler.removeCallbacksAndMessages(3);
                super.onPageFinished(view, url);
            }
        });


        mUrl = ConfigsManager.getInstance().getDelete_account_url();
        ApiLogUtils.e("url地址:", mUrl);
        webview.loadUrl(mUrl);
        startLoadingCounter(webview);


        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.reload();
                mMutiStateView.setViewState(3);
            }
        });

    }


    private void checkToGoBack() {

        webview.evaluateJavascript("javascript:eval(\"typeof appToJsRequest != 'undefined'\")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (Boolean.parseBoolean(value)) {
                    EventMessage eventMessage = new EventMessage(1001, "EVENTBUS_SINGLE_HEART_BEAT");
                    EventBus.getDefault().post(eventMessage);
                    webview.loadUrl("javascript: appToJsRequest({\"btn_action\":\"back_btn\"})");
                } else {
                    mHandler.sendEmptyMessage(14);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkToGoBack();
            return true;
        }
        return false;
    }

    /**
     * 加载超时倒计时，结束时若页面未注入成功则加代理重试
     */
    private void startLoadingCounter(final WebView webview) {
        if (mLoadingCounter != null) {
            mLoadingCounter.cancel();
        }
        mLoadingCounter = new CountDownTimer(5 * 1000, 1 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                ApiLogUtils.e("PayActivity", "倒计时" + "------------" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (!mIsPageLoadingCorrect && !is_proxy && !TestConfig.ISTEST_PAYACTIVITY_PROXY) {//注入失败就重载
                    is_proxy = true;

                    ProxyUtil.setProxy(webview, Updater.getProxy(mUrl),
                            WebCommunicator.getPortWithUrl(mUrl), "");
                    ApiLogUtils.e("PayActivity", "倒计时结束,加入代理重试:" + "------------");
                    webview.reload();
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showLoadingDialog(String titleStr) {
        super.showLoadingDialog(titleStr);
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
    }

    @Override
    public void showLoadingPager() {
        super.showLoadingPager();
    }

    @Override
    public void showNetErrorPager() {
        super.showNetErrorPager();
    }

    @Override
    public void hideNerErrorPager() {
        super.hideNerErrorPager();
    }

    @Override
    public void refreshError() {
        super.refreshError();
    }

    @Override
    public void onSuccess(String method, WebInterfaceEnum webInterfaceEnum) {
        super.onSuccess(method, webInterfaceEnum);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
    }

    @Override
    public void onFailure(String method, String content, WebInterfaceEnum webInterfaceEnum) {
        super.onFailure(method, content, webInterfaceEnum);
        mMutiStateView.setViewState(1);
    }

    @Override
    public void onFailure(String method, String content) {
        super.onFailure(method, content);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.resume(this);
        if (mIsCheckLogin) {
            webview.reload();
            mIsCheckLogin = false;
        }
    }

    @Override
    public void GoTOADWeb() {
        String to = ConfigUtil.getStrAboutPC();
        long t = System.currentTimeMillis() / 1000;
        String r = ConfigsManager.getInstance().getRoleId();
        String temp_auth_key = ConfigUtil.stringMD5(AccelerateApplication.IMEI + "-" + r + "-" + AccelerateApplication.versionName + "-" + "[" + t + "]");
        temp_auth_key = temp_auth_key != null ? temp_auth_key.toLowerCase() : "";

        String auth_key = "YOUR_AUTH_KEY_SALT";
        String network = temp_auth_key + auth_key;
        network = ConfigUtil.stringMD5(network);
        network = network != null ? network.toUpperCase() : "";
        String toric_slave = WebInterfaceEnum.URL_TEST.getUrl()
                + "?uuid=" + AccelerateApplication.IMEI
                + "&p=Android" + "&t=" + t + "&r=" + r
                + "&v=" + AccelerateApplication.versionName + "&auth_key=" + network + to;
        webview.loadUrl(toric_slave);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.pause(this);

    }

    private void reportToUmeng(String id) {
        switch (id) {
            case "13":
                UMengHelper.event(AccelerateApplication.mContext, "30-dayMSHP");
                break;
            case "14":
                UMengHelper.event(AccelerateApplication.mContext, "90-dayMSHP");
                break;
            case "15":
                UMengHelper.event(AccelerateApplication.mContext, "180-dayMSHP");
                break;
            case "16":
                UMengHelper.event(AccelerateApplication.mContext, "365-dayMSHP");
                break;
        }
    }

    @Override
    public void onPresenterResult(Object responseData) {
        dissmissDialog();
        if (responseData instanceof Response) {
            Response bean = (Response) responseData;
            int errorId = bean.getErrorId();
            bean.getData();
            bean.getMethod();

            if (errorId != 0 && (errorId == 58 || errorId == 7 || errorId == 4)) {
                finish();
            }

        }
    }

    @Override
    public void onPresenterError(Object responseData) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {

        if ("EVENTBUS_START_HEART_BEAT".equals(eventMessage.getMessage())) {

            LoginResp userInfo = SPUtils.getLoginResp();
            Gson gson = new Gson();
            String userInfoStr = gson.toJson(userInfo);
            webview.loadUrl("javascript: " + mJsCallBackMethod + "('" + userInfoStr + "')");
            mJsCallBackMethod = null;
        }
        if (1009 == eventMessage.getType()) {
            if ("EVENTBUS_SPEEDACT_NOTIFY_LOGINED".equals(eventMessage.getMessage())) {
                if (TextUtils.isEmpty(mJsCallBackMethod)) {
                    return;
                }
                LoginResp userInfo = SPUtils.getLoginResp();
                if (userInfo != null) {
                    LoginResp.UserInfoBean user_info = userInfo.getUser_info();
                    Gson gson = new Gson();
                    String userInfoStr = gson.toJson(user_info);
                    webview.loadUrl("javascript: " + mJsCallBackMethod + "('" + userInfoStr + "')");
                }
                mJsCallBackMethod = null;
            }
            if ("EVENTBUS_SPEEDACT_NOTIFY_REMOTE".equals(eventMessage.getMessage())) {
                finish();
            }
        }
        if (1003 == eventMessage.getType()) {
            if ("EVENTBUS_REFRESH_LOGINSTATUS".equals(eventMessage.getMessage())) {

                LoginResp userInfo = SPUtils.getLoginResp();
                LoginResp.UserInfoBean user_info = null;
                if (userInfo != null && userInfo.getUser_info() != null) {
                    user_info = userInfo.getUser_info();
                } else {
                    user_info = new LoginResp.UserInfoBean();
                }
                user_info.setRole_id(ConfigsManager.getInstance().getRoleId());
                Gson gson = new Gson();
                String userInfoStr = gson.toJson(user_info);
                ApiLogUtils.e("DeleteAccountActivityJS交互", "getUserResult()" + userInfoStr);
                webview.loadUrl("javascript: getUserResult('" + userInfoStr + "')");
            }
        }
    }

    /**
     * 取消dialog
     *
     */
    private void dissmissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissBottomView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webview) {
            webview.removeAllViews();
            try {
                webview.destroy();
            } catch (Throwable ex) {
            }
            webview = null;
        }
        //反注册
        EventBus.getDefault().unregister(this);
        ProxyUtil.revertBackProxy(webview, AccelerateApplication.class.getName());
    }

    @Override
    protected String getBarTitle() {
        return null;
    }

    private void reportErrorId(String apiContext, String apiName, int errorId, String message) {
        String contact_way = "";
        String vip_name = "";
        String user_id = "";
        LoginResp userInfo = SPUtils.getLoginResp();
        if (userInfo != null && userInfo.getUser_info() != null) {
            LoginResp.UserInfoBean user_info = userInfo.getUser_info();
            vip_name = user_info.getShow_name();
            contact_way = user_info.getMobile_phone();
            user_id = user_info.getUser_id() + "";
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("error_code", errorId);
        map.put("error_description", message);
        map.put("vip_name", vip_name);
        map.put("mobile_phone", contact_way);
        map.put("edition", AccelerateApplication.versionName);
        map.put("uuid", AccelerateApplication.IMEI);
        map.put("model_phone", android.os.Build.MODEL);// 型号
        WebCommunicator.reportEvent(apiContext, apiName, map);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    public class Js2Android extends com.welrano.jiasuhe.util.Js2Android {

        public Js2Android(Activity activity) {
            super(activity, webview, false, "PayActivity", mHandler);
        }

        @JavascriptInterface
        public void setCorrectTag() {
            mIsPageLoadingCorrect = true;
            ApiLogUtils.e("PayActivity", "setCorrectTag ----------------------" + mIsPageLoadingCorrect);
        }


        @JavascriptInterface
        public void gotoLogin(String parm) {
            ApiLogUtils.e("DeleteAccountActivityJS交互", "gotoLogin()");
            JSONObject jsonObject = JsonParser.parseString(parm);
            mJsCallBackMethod = JsonParser.getString(jsonObject, "callback", "");
            mIsCheckLogin = true;
            EventMessage eventMessage = new EventMessage(1001, "EVENTBUS_SINGLE_HEART_BEAT_FOR_CHECKLOGIN");
            EventBus.getDefault().post(eventMessage);
        }


        /**
         * H5 调用该方法改变标题的方法
         * @param parm  JSON，取其中的 title 字段作为标题
         */
        @JavascriptInterface
        public void change_title(String parm) {
            ApiLogUtils.e("DeleteAccountActivityJS交互", "JS调用change_title,parm:" + parm);
            try {
                JSONObject jsonObject = JsonParser.parseString(parm);
                String bar_title = JsonParser.getString(jsonObject, "title", "");
                if (!TextUtils.isEmpty(bar_title)) {
                    mTitleText = bar_title;
                    mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESHTITLE, 0);                }
            } catch (Exception e) {
                ApiLogUtils.e("DeleteAccountActivityJS交互",e.getMessage());
            }
        }

        /**
         * H5 调用该方法刷新用户信息
         */
        @JavascriptInterface
        public void refreshUserInfo() {
            EventMessage eventMessage = new EventMessage(1001, "EVENTBUS_SINGLE_HEART_BEAT");
            EventBus.getDefault().post(eventMessage);
        }
    }


}
