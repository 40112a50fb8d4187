/*
 * Hosts a payment web page in a WebView and connects it to native login, sharing and payment. The
 * page is loaded with an encrypted parameter string and calls back through the bridge registered
 * as DQ_AD_JS; goPay builds an order request that getPayRequestInfo sends through SpeedPresenter,
 * retrying each second until the presenter's Retrofit is ready. onPresenterResult routes the order
 * response to WeChat or Alipay. Alipay results return on mZFBHandler, and WeChat outcomes arrive
 * as EventBus messages of type 1007. A successful payment triggers a heartbeat whose response
 * updates the stored login via setHeartBeatResp and is reported to the page through pushPayResult.
 * EventBus is registered in initVariables and unregistered in onDestroy, and onMessageEvent
 * receives the events.
 */
package com.welrano.jiasuhe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.welrano.jiasuhe.apiplus.api.request.HeartBeatReq;
import com.welrano.jiasuhe.apiplus.api.request.OrderSubmitReq;
import com.welrano.jiasuhe.apiplus.api.request.base.RequestParamFetcher;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.BoxHeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLoginResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.HeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.api.response.OrderSubmitResp;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.Bean.PayResultBean;
import com.welrano.jiasuhe.model.PayResult;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.download.LogUtils;
import com.welrano.jiasuhe.model.umShare.ShareListener;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.PayUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.WebViewSettingProxy;
import com.welrano.jiasuhe.view.CenterDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginPayActivity extends AppBaseActivity implements DlophinView {
    /**
     * Message code for mZFBHandler; the Alipay worker thread uses it to post the payV2 result map
     * back to the main thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * These strings are matched in setHeartBeatResp against the value returned by
     * DolphinController.fetchConfig, and each match is turned into a numeric state there.
     */
    public static final String VIP_EXPIRE ="VIP_EXPIRE";
    public static final String VIP_LESS_THEN_2DAYS ="VIP_LESS_THEN_2DAYS";
    public static final String VIP_LESS_THEN_2HOURS ="VIP_LESS_THEN_2HOURS";
    public static final String CHECKISALLOW_RESULT_UNVIP ="CHECKISALLOW_RESULT_UNVIP";
    public static final String CHECKISALLOW_RESULT_SUCCESS ="CHECKISALLOW_RESULT_SUCCESS";
    public static final String OPTION_ACC = "OPTION_ACC";

    private WebView webview;
    /**
     * Filled in onPresenterResult when a GetAccountResp arrives, even when that response reports
     * an error. getAccount serializes it for the page and returns an empty string while it is
     * still null.
     */
    private GetAccountResp accountResp;
    /**
     * Name of a page JavaScript function. onMessageEvent calls it with login JSON and then sets it
     * back to null, so each stored callback fires at most once.
     */
    private String mJsCallBackMethod;
    private String mUrl;
    /**
     * Cancelled when the page finishes or fails to load; every use checks it for null first.
     */
    private CountDownTimer mLoadingCounter;
    /**
     * Built by goPay and kept as a field so that getPayRequestInfo can send it again after a
     * delayed retry.
     */
    private OrderSubmitReq orderSubmitReq;

    /**
     * Sends the heartbeat and order_submit requests, and its results come back through
     * onPresenterResult. getPayRequestInfo may replace this instance while its Retrofit is not
     * ready.
     */
    private SpeedPresenter speedPresenter = new SpeedPresenter<DlophinView>(this);
    /**
     * Used only to request get_account after a BoxHeartBeatResp with status "1".
     */
    private BoxSpeedPresenter boxSpeedPresenter = new BoxSpeedPresenter<DlophinView>(this);

    public class Js2Android extends com.welrano.jiasuhe.util.Js2Android {

        public Js2Android(Activity activity) {
            super(activity,false);
        }

        @JavascriptInterface
        public void setCorrectTag() {
            ApiLogUtils.e("PayActivity", "setCorrectTag ----------------------");
        }

        @JavascriptInterface
        public String getAccount() {
            String json = "";
            if (null != accountResp) {
                try {
                    json = new Gson().toJson(accountResp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ApiLogUtils.e("PayJS交互", "getAccount()" + json);
            return json;
        }

        @JavascriptInterface
        public void gotoLogin(String arg) {
            ApiLogUtils.e("PayJS交互", "gotoLogin()");
            startLogin();
        }

        @JavascriptInterface
        public void getHeartBeatUserInfo() {
            ApiLogUtils.e("PayJS交互", "getHeartBeatUserInfo()");
            OriginPayActivity.this.getHeartBeat("getHeartBeatUserInfo");
        }

        @JavascriptInterface
        public void goPay(String jsonPay) {
            // Cleared so that returning from the payment app does not make onResume reload the
            // page.
            mIsCheckLogin = false;
            if (!ConfigsManager.getInstance().isIs_charge_able()){
                return;
            }
            ApiLogUtils.e("PayJS交互", "goPay():" + jsonPay);
            try {
                JSONObject params = JsonParser.parseString(jsonPay);
                String goodsId = JsonParser.getString(params, "goods_id","");
                String goodsName = JsonParser.getString(params, "goods_name","");

                int payId = JsonParser.getInt(params,"payid",0);
                String couponId  = JsonParser.getString(params,"coupon_id","");
                String payment  = JsonParser.getString(params,"payment","");
                BoxLoginResp loginResp = SharedPreferencesUtils.getLoginInfo();
                if (null == loginResp) {
                    OriginPayActivity.this.startActivity(new Intent(OriginPayActivity.this, LoginActivity.class));
                } else {

                    // Installed apps are sent as 1 or 0 flags. For example, with WeChat installed
                    // and Alipay missing the request carries isWeixin 1 and isAli 0.
                    int isWeixin = PayUtil.isWeixinAvilible(OriginPayActivity.this)?1:0;
                    int isAli = PayUtil.isAliPayInstalled(OriginPayActivity.this)?1:0;
                    orderSubmitReq = new OrderSubmitReq("" + SPUtils.getLoginResp().getUser_info().getUser_id(),  goodsId, payId, SPUtils.getLoginResp().getSession_id(),isWeixin,isAli,couponId);
                    getPayRequestInfo();
                }
            } catch (Exception e) {
                ApiLogUtils.e("PayJS交互", e.getMessage());
            }

        }

        @JavascriptInterface
        public void htshare(final String jsonShare) {
            JSONObject params = JsonParser.parseString(jsonShare);
            json_object1 = JsonParser.getObject(params,"1");
            json_object2 = JsonParser.getObject(params,"2");
            json_object3 = JsonParser.getObject(params,"3");
            json_object4 = JsonParser.getObject(params,"4");
            json_object5 = JsonParser.getObject(params,"5");
            type =  JsonParser.getInt(params,"type",0);//1标识全部启动友盟分享，2表示webview分享
            callBack = JsonParser.getString(params,"callback","");

            ShareAction shareAction = new ShareAction(OriginPayActivity.this);
            shareAction.addButton("QQ", "QQ", "umeng_socialize_qq", "umeng_socialize_qq");
            shareAction.addButton("微信", "WeiXin", "umeng_socialize_wechat", "umeng_socialize_wechat");
            // Type 1 shows all five buttons; any other type shows only QQ and WeChat.
            if (type==1) {
                shareAction.addButton("QQ空间", "Qzone", "umeng_socialize_qzone", "umeng_socialize_qzone");
                shareAction.addButton("微信朋友圈", "WeiXinCircle", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle");
                shareAction.addButton("新浪", "SINA", "umeng_socialize_sina", "umeng_socialize_sina");
            }
            shareAction.setShareboardclickCallback(shareBoardlistener);
            // The bridge calls in on its own thread; the share board is shown on the UI thread.
            OriginPayActivity.this.runOnUiThread(shareAction::open);

        }

        /**
         * Written by htshare and read later, when the user taps the board. They belong to this
         * bridge instance, so the next htshare call overwrites them.
         */
        private JSONObject json_object1;
        private JSONObject json_object2;
        private JSONObject json_object3;
        private JSONObject json_object4;
        private JSONObject json_object5;
        private String callBack;
        private int type;

        /**
         * onResult maps the platform to a channel number: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE
         * 4, SINA 5, and 0 for anything else. Only type 1 reports back, so a Qzone share calls
         * callBack({"channel":"4"}). The value is a string because Integer.toString is used.
         */
        private ShareListener shareListener = new ShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

                Log.e("jwh_share", "onPresenterResult platform == " + platform);
                int source_type = 0;
                if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    source_type = 1;
                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                    source_type = 4;
                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    source_type = 3;
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                    source_type = 2;
                } else if (SHARE_MEDIA.SINA.equals(platform)) {
                    source_type = 5;
                }
                if (type==1) {
                    JSONObject paramsObject = new JSONObject();
                    JsonParser.setValueforKey(paramsObject, "channel", Integer.toString(source_type));
                    webview.evaluateJavascript("javascript:"+callBack+"(" + paramsObject + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                boolean isInstall = UMShareAPI.get(OriginPayActivity.this).isInstall(OriginPayActivity.this, platform);
                Log.e("jwh_share", "Throwable == " + t);
                if (!isInstall) {
                    String pkgName = "";
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        pkgName = "微信";
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        pkgName = "微信";
                    } else if (platform == SHARE_MEDIA.QQ) {
                        pkgName = "QQ";
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        pkgName = "QQ";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        pkgName = "新浪微博";
                    }
                    UIUtility.showToastDIY("请安装" + pkgName);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Log.e("jwh_share", "onCancel platform == " + platform);
            }
        };
        /**
         * When the board supplies a SHARE_MEDIA, plain text is shared with it. When it supplies
         * null, the tapped button's keyword selects both the payload and the platform.
         */
        private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (share_media != null) {
                    new ShareAction(OriginPayActivity.this).setPlatform(share_media).setCallback(shareListener)
                            .withText("多平台分享").share();

                } else {
                    JSONObject jsonObjectCur;
                    SHARE_MEDIA platformCur=SHARE_MEDIA.QQ;
                    // The keyword "QQ", and any keyword not listed, falls to the default branch,
                    // which uses json_object3 and QQ.
                    switch (snsPlatform.mKeyword){
                        case "WeiXin":
                            jsonObjectCur = json_object1;
                            platformCur = SHARE_MEDIA.WEIXIN;
                            break;
                        case "WeiXinCircle":
                            jsonObjectCur = json_object2;
                            platformCur = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        case "Qzone":
                            jsonObjectCur = json_object4;
                            platformCur = SHARE_MEDIA.QZONE;
                            break;
                        case "SINA":
                            jsonObjectCur = json_object5;
                            platformCur = SHARE_MEDIA.SINA;
                            break;
                        default:
                            jsonObjectCur = json_object3;
                            platformCur = SHARE_MEDIA.QQ;
                            break;
                    }

                    // Keys missing from the chosen payload become empty strings, so the card may
                    // have an empty title, link or thumbnail.
                    String title = JsonParser.getString(jsonObjectCur, "title", "");
                    String url =  JsonParser.getString(jsonObjectCur, "url", "");
                    String img =  JsonParser.getString(jsonObjectCur, "thumb", "");
                    String des =  JsonParser.getString(jsonObjectCur, "resume", "");
                    UMImage image = new UMImage(OriginPayActivity.this, img);
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    web.setDescription(des);
                    web.setThumb(image);

                    // Type 1 shares a web card and reports the channel through shareListener. Type
                    // 2 shares only the description text. Any other type shares nothing.
                    if (type == 1) {

                        new ShareAction(OriginPayActivity.this).setPlatform(platformCur)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }else if (type==2){
                        // For QQ under type 2, UMeng is bypassed and an ACTION_SEND intent goes
                        // straight to QQ's JumpActivity. If QQ is absent, the start fails inside
                        // the try and is only printed.
                        if (platformCur == SHARE_MEDIA.QQ) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                                intent.putExtra(Intent.EXTRA_TEXT, des);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                                OriginPayActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            new ShareAction(OriginPayActivity.this).setPlatform(platformCur).withText(des)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccelerateApplication.mClipData = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager == null || clipboardManager.getPrimaryClip() == null) {
                return;
            }
            AccelerateApplication.mClipData = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            // 有PC相关信息时清空剪贴板
            if (!TextUtils.isEmpty(ConfigUtil.getStrAboutPC())) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariables() {
        // Pairs with the unregister call in onDestroy. Events arrive in onMessageEvent on the main
        // thread.
        EventBus.getDefault().register(this);

    }

    @Override
    protected String getBarTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain webview_msg, which initWebview looks up.
        return R.layout.activity_message;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initView();
        initWebview();
        openUrl();

    }

    private void openUrl() {
        // The configured pay base URL is followed directly by the encrypted string. If encryption
        // failed, getUrlParm returns "" and the page loads without parameters.
        mUrl = ConfigsManager.getInstance().getPayWebUrl()+ getUrlParm();
        webview.loadUrl(mUrl);
        LogUtils.e("支付页面url:",mUrl);
    }

    /**
     * Builds {uid, time, platform:"android"} and encrypts it with the cipher from
     * RequestParamFetcher. A JSONException, or a NullPointerException from a missing login, yields
     * an empty string.
     */
    private String getUrlParm() {
        String encryptData = "";
        try {
            // Seconds since the epoch plus 600, i.e. ten minutes ahead. A clock reading of
            // 1,000,000 ms gives 1000 + 600 = 1600.
            long time = System.currentTimeMillis() / 1000 + 10 * 60;
            String mac = "";
            if (null != DolphinController.getInstance().getMAC()) {
                mac = DolphinController.getInstance().getMAC();
            }
            JSONObject object = new JSONObject();
            object.put("uid", SPUtils.getLoginResp().getUser_info().getUser_id());
            object.put("time", time);
            object.put("platform","android");
            String encryptMsg = object.toString();
            ApiLogUtils.e("创建链接参数", encryptMsg);
            encryptData = RequestParamFetcher.get().getParamEncipher().encryptData(encryptMsg, "YOUR_PARAM_KEY");
            ApiLogUtils.e("创建链接参数", encryptData);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * JavaScript must be enabled for the bridge to work. Mixed-content compatibility mode lets an
     * https page load some http resources the way browsers do. Software layering is applied on API
     * 19 and up.
     */
    private void initWebview() {
        webview = (WebView) findViewById(R.id.webview_msg);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach Js2Android under the name DQ_AD_JS.
        webview.addJavascriptInterface(new Js2Android(this), "DQ_AD_JS");
        webview.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http") || url.startsWith("https") ) {//若是http、https开头的，则是网页，使用loadUrl方式
                    PayTask task = new PayTask(OriginPayActivity.this);
                    boolean isInterceptor = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // The Alipay callback is not assumed to run on the UI thread, and
                                // WebView calls must, so the load is posted.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });

                    if(!isInterceptor){
                        view.loadUrl(url);
                    }
                }
                return true;
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
                    return;
                }
                if (null != mLoadingCounter) {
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
                if (null != mLoadingCounter) {
                    mLoadingCounter.cancel();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ApiLogUtils.e("PayActivity", "onPageStarted:------------" + url);

                isLoadPageFinish = false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    mToolbarTitle.setText(title);
                }

                ApiLogUtils.e("PayActivity", "onPageFinished:------------");
                if (null != mLoadingCounter) {
                    mLoadingCounter.cancel();
                }
                isLoadPageFinish = true;
                finishLoading();
                mMutiStateView.setViewState(-1);
                mHandler.removeCallbacksAndMessages(3);

                super.onPageFinished(view, url);
            }

        });

    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        // The toolbar back button steps back through web history first and leaves the activity
        // only when there is none. Retry reloads the page and shows state 3.
        mLayoutTop.setVisibility(View.VISIBLE);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    onBackPressed();
                }

            }
        });
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.reload();
                mMutiStateView.setViewState(3);
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void showLoadingDialog(String tips) {
        super.showLoadingDialog(tips);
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
    public void onSuccess(String result, WebInterfaceEnum wie) {
        super.onSuccess(result, wie);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String error, String msg, WebInterfaceEnum wie) {
        super.onFailure(error, msg, wie);
        mMutiStateView.setViewState(1);
    }

    @Override
    public void onFailure(String error, String msg) {
        super.onFailure(error, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(OriginPayActivity.this).onActivityResult(requestCode, resultCode, data);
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
    public void GoTOADWeb()
    {
        String mac = ConfigUtil.getStrAboutPC();
        long timetemp = System.currentTimeMillis()/1000;
        String rid = ConfigsManager.getInstance().getRoleId();
        String xxx = AccelerateApplication.IMEI + "-"+rid+"-"+AccelerateApplication.versionName+"-["+timetemp+"]";
        String auth_key = ConfigUtil.stringMD5(ConfigUtil.stringMD5(xxx).toLowerCase()+"YOUR_AUTH_SALT").toUpperCase();

        String url = WebInterfaceEnum.URL_TEST.getUrl() + "?uuid="
                +AccelerateApplication.IMEI+"&p=Android&t="+timetemp+"&r="+rid+"&v="+AccelerateApplication.versionName+"&auth_key="+auth_key+mac;
        webview.loadUrl(url);

    }
    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.pause(this);
    }

    //获取心跳
    private void getHeartBeat(String from) {
        ApiLogUtils.e("支付流程",from+" -> getHeartBeat");
        EventBus.getDefault().post(new EventMessage(1015, null));
        LoginResp loginInfo = SPUtils.getLoginResp();
        HeartBeatReq req = new HeartBeatReq(""+loginInfo.getUser_info().getUser_id(),loginInfo.getSession_id());
        speedPresenter.sendRequest(OriginPayActivity.this, "heartbeat", req);
    }

    /**
     * Read and cleared in onResume; goPay also clears it.
     */
    private boolean mIsCheckLogin;

    private void startLogin() {
        // Request code 1001 with EXTRA_LOGININFO set to true. Here, onActivityResult only passes
        // the result on to UMShareAPI.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("EXTRA_LOGININFO", true);
        startActivityForResult(intent, 1001);
    }

    /**
     * Message code for mHandler, kept distinct from the page-state codes 1 to 3.
     */
    private static final int MESSAGE_GETPAYINFO=10;



    /**
     * While the presenter's Retrofit is not ready, a new presenter is created and this method is
     * called again after 1 s through mHandler. This repeats every second until it is ready. Only
     * then is order_submit sent, and only if orderSubmitReq exists.
     */
    private void getPayRequestInfo() {
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new SpeedPresenter(this);
            mHandler.sendEmptyMessageDelayed(MESSAGE_GETPAYINFO, 1000);
        } else {
            if (orderSubmitReq!=null) {
                speedPresenter.sendRequest(OriginPayActivity.this, "order_submit", orderSubmitReq);
            }
        }
    }

    @Override
    public void onPresenterError(Object error) {

    }

    @Override
    public void onPresenterResult(Object result) {
        dissmissDialog();
        if (result instanceof Response) {
            Response response = (Response) result;
            int id = response.getErrorId();
            if (id == 0) {
                Object obj = response.getData();
                if (obj instanceof OrderSubmitResp) {
                    final OrderSubmitResp temp = (OrderSubmitResp) obj;
                    fetchPayChannel(temp);
                } else if (obj instanceof HeartBeatResp){
                    final HeartBeatResp heartBeartResp = (HeartBeatResp) obj;
                    setHeartBeatResp(heartBeartResp);
                    //通知h5支付成功
                    pushPayResultToWeb(1,heartBeartResp.getUser_info().getExpire_date_show(),
                            heartBeartResp.getUser_info().getVip_type(), 0,
                            "0");
                }
            } else {
                if (id == 58 || id== 7||id== 4) {
                    finish();
                }
                pushPayResultToWeb(0,"0",0,id,
                        response.getErrorMsg());
                UIUtility.showToast(response.getErrorMsg());
            }
        }
        // A status of "1" leads to a get_account request; any other status only shows a toast.
        if (result instanceof BoxHeartBeatResp) {
            if(Objects.equals("1", ((BoxHeartBeatResp) result).getStatus())){
                boxSpeedPresenter.sendRequest(OriginPayActivity.this, "get_account", null,0,0,null,-1);
            }else{
                UIUtility.showToast("获取心跳失败");
            }
        }

        // The response is stored even on error, but the page is told of success only when error_id
        // is "0" and the user name is non-empty.
        if(result instanceof GetAccountResp){
            accountResp = (GetAccountResp)result;
            //通知h5支付成功
            if(accountResp.getError_id().equals("0") && accountResp.getUser_name()!=null && !accountResp.getUser_name().equals("") ){
                pushPayResultToWeb(1, accountResp.getVip_due_time(), accountResp.getVip_type(), 0,
                        "0");
            }
        }
    }
    /**
     * Serializes PayResultBean with Gson and calls the page function pushPayResult with the JSON
     * wrapped in single quotes. This class uses payError -1 for a WeChat failure, -2 for a WeChat
     * cancel, -3 for a missing app, the Alipay status code, or the server error id.
     */
    private void pushPayResultToWeb(int result, String date, int vip_type, int payError, String payMessage) {
        PayResultBean resultBean = new PayResultBean(result,
                date,vip_type, payError, payMessage);
        String s = new Gson().toJson(resultBean);
        webview.loadUrl("javascript: pushPayResult('" + s + "')");
        ApiLogUtils.e("PayJS交互","pushPayResult = "+s);
    }



    /**
     * The server picks the channel: pay_type "1" is WeChat and "2" is Alipay, and any other value
     * does nothing. The app is checked again because the server's choice may not be installed, and
     * a missing app is reported as -3.
     */
    private void fetchPayChannel(OrderSubmitResp temp) {
        String payChannel = temp.getPay_type();
        //微信支付
        if ("1".equals(payChannel)) {
            int isWeixin = PayUtil.isWeixinAvilible(OriginPayActivity.this)?1:0;
            if(isWeixin==1) {
                startWXPay(temp);
            }else {
                pushPayResultToWeb(0, "", 0, -3,
                        "您未安装该支付方式");
                ApiLogUtils.e("微信支付结果", "您未安装该支付方式");
            }
        }
        //支付宝支付
        if ("2".equals(payChannel)) {
            int isZFB = PayUtil.isAliPayInstalled(OriginPayActivity.this)?1:0;
            if(isZFB==1){
                startZFBPay(temp.getPayRequestParamsBean());
            }else{
                pushPayResultToWeb(0, "", 0, -3,
                        "您未安装该支付方式");
                ApiLogUtils.e("支付宝支付结果", "您未安装该支付方式");
            }
        }
    }
    /**
     * pay_url holds the order string given to payV2. payV2 blocks until the user finishes, so it
     * runs on a new thread. The result map is posted to mZFBHandler.
     */
    private void startZFBPay(OrderSubmitResp.PayRequestParamsBean bean) {
        final String orderInfo = bean.getPay_url();   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OriginPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mZFBHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Registers with the app id sent by the server and builds PayReq from the server's fields. The
     * outcome arrives later as EventBus type 1007 messages, handled in onMessageEvent. A failing
     * send is only logged.
     */
    private void startWXPay(OrderSubmitResp temp) {
        OrderSubmitResp.PayRequestParamsBean bean = temp.getPayRequestParamsBean();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, bean.getAppid());
        wxapi.registerApp(bean.getAppid());
        try {
            PayReq request = new PayReq();
            request.appId = bean.getAppid();
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.packageValue = bean.getWx_package();
            request.sign = bean.getSign();
            wxapi.sendReq(request);
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mZFBHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onZFBPaySuccess(payResult);
                    } else {
                        onZFBPayFailed(payResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Nothing is pushed to the page here; the success push happens when the heartbeat response
     * arrives in onPresenterResult.
     */
    public void onZFBPaySuccess(PayResult pr) {
        ApiLogUtils.e("支付宝支付结果", "成功" + "payResult.getMemo(): " + pr.getMemo() + "     payResult.getResult():" + pr.getResult() + "     payResult.getResultStatus():" + pr.getResultStatus());
        getHeartBeat("onZFBPaySuccess");
    }

    /**
     * The status string becomes the numeric payError and the memo becomes the message.
     * Integer.parseInt throws if the status is null or not numeric.
     */
    private void onZFBPayFailed(PayResult payResult) {
        pushPayResultToWeb(0,"0",0,
                Integer.parseInt(payResult.getResultStatus()),
                payResult.getMemo());
        ApiLogUtils.e("支付宝支付结果", "失败" + "payResult.getMemo(): " + payResult.getMemo() + "     payResult.getResult():" + payResult.getResult() + "     payResult.getResultStatus():" + payResult.getResultStatus());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Runs only while a callback name is stored, then clears it, so the page gets this login
        // JSON once.
        if ("EVENTBUS_START_HEART_BEAT".equals(event.getMessage()) && !TextUtils.isEmpty(mJsCallBackMethod)) {
            BoxLoginResp userInfoResp = SharedPreferencesUtils.getLoginInfo();
            String s = new Gson().toJson(userInfoResp);
            webview.loadUrl("javascript: " + mJsCallBackMethod + "('" + s + "')");
            mJsCallBackMethod = null;
        }
        // Type 1009: a login notice sends the box login info to the stored callback, and a remote
        // notice closes the screen.
        if (1009 == event.getType()) {
            if ("EVENTBUS_SPEEDACT_NOTIFY_LOGINED".equals(event.getMessage())) {
                if (TextUtils.isEmpty(mJsCallBackMethod)) {
                    return;
                }
                GetAccountResp boxLoginResp = SharedPreferencesUtils.getBoxLoginInfo();
                String s = new Gson().toJson(boxLoginResp);
                webview.loadUrl("javascript: " + mJsCallBackMethod + "('" + s + "')");
                mJsCallBackMethod = null;
            }
            if ("EVENTBUS_SPEEDACT_NOTIFY_REMOTE".equals(event.getMessage())) {
                finish();
            }
        }
        // Type 1003: when no login is stored, an empty BoxLoginResp is sent, so getUserResult
        // always receives a JSON object.
        if (1003 == event.getType()) {
            if ("EVENTBUS_REFRESH_LOGINSTATUS".equals(event.getMessage())) {
                BoxLoginResp loginInfo = SharedPreferencesUtils.getLoginInfo();
                if (loginInfo ==null) {
                    loginInfo = new BoxLoginResp();
                }
                String s =  new Gson().toJson(loginInfo);
                ApiLogUtils.e("PayJS交互", "getUserResult()" + s);
                webview.loadUrl("javascript: getUserResult('" + s + "')");
            }
        }
        // Type 1007 carries the WeChat outcome: success starts a heartbeat, an error pushes -1 and
        // a cancel pushes -2.
        if (1007 == event.getType()) {
            if ("EVENTBUS_SPEEDACT_NOTIFY_WXPAY_REFRESH_SUCCESS".equals(event.getMessage())) {
                getHeartBeat("onWXPaySuccess");
            }
            if ("EVENTBUS_SPEEDACT_NOTIFY_WXPAY_REFRESH_ERROR".equals(event.getMessage())) {
                pushPayResultToWeb(0, "", 0, -1, "支付失败");
                ApiLogUtils.e("微信支付结果", "失败");
            }
            if ("EVENTBUS_SPEEDACT_NOTIFY_WXPAY_REFRESH_CANCEL".equals(event.getMessage())) {
                pushPayResultToWeb(0, "", 0, -2, "取消支付");
                ApiLogUtils.e("微信支付结果", "取消");
            }
        }
    }

    /**
     * Dismisses the dialog only when it exists and is showing.
     */
    private void dissmissDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismissBottomView();
        }
    }
    private CenterDialog loadingDialog;

    /**
     * Lets messages 1 and 3 skip changing the view state once the page has finished loading.
     */
    private boolean isLoadPageFinish = false;
    /**
     * Every message first hides the loading UI. Code 1 shows error state 1 if the page has not
     * finished, 2 shows it unconditionally, 3 shows state 3 if the page has not finished, and 10
     * retries the order submission.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            finishLoading();
            switch (msg.what) {
                case 1:
                    if (!isLoadPageFinish){
                        mMutiStateView.setViewState(1);

                    }
                    break;
                case 2:
                    mMutiStateView.setViewState(1);
                    break;
                case 3:
                    if (!isLoadPageFinish) {
                        mMutiStateView.setViewState(3);
                    }
                    break;
                case MESSAGE_GETPAYINFO: {
                    getPayRequestInfo();
                    break;
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewSettingProxy.revertBackProxy(webview, AccelerateApplication.class.getName());
        if (webview != null) {
            webview.removeAllViews();
            try {
                webview.destroy();
            } catch (Throwable ex) {
            }
            webview = null;
        }
        EventBus.getDefault().unregister(this);

    }

    //主要用于统计自已应用内的错误信息
    private void reportErrorId(String page, String event,int error_id,String error_str) {

        BoxLoginResp loginResp = SharedPreferencesUtils.getLoginInfo();
        String userId="";
        if (loginResp!=null) {
            userId=""+loginResp.getUser_id();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("error_code",error_id);
        map.put("error_description",error_str);
        map.put("edition", AccelerateApplication.versionName);
        map.put("uuid", AccelerateApplication.IMEI);
        map.put("model_phone", android.os.Build.MODEL);

        WebCommunicator.reportEvent(page, event, map);
    }

    /**
     * 用于提交心跳包后统一处理返回参数逻辑
     * @param heartBeartResp 心跳返回数据
     */
    public void setHeartBeatResp(HeartBeatResp heartBeartResp) {
        HeartBeatResp.UserInfoBean userInfoBean = heartBeartResp.getUser_info();
        LoginResp loginResp = SPUtils.getLoginResp();
        if (loginResp==null||loginResp.getUser_info()==null) {
            return;
        }
        loginResp.setHeartbeat_interval(heartBeartResp.getHeartbeat_interval());

        LoginResp.UserInfoBean lastUserInfoBean = loginResp.getUser_info();
        lastUserInfoBean.setUser_id(userInfoBean.getUser_id());
        lastUserInfoBean.setExpire_date(userInfoBean.getExpire_date());
        lastUserInfoBean.setExpire_date_show(userInfoBean.getExpire_date_show());
        lastUserInfoBean.setPhone_bind_status(userInfoBean.getPhone_bind_status());
        lastUserInfoBean.setShow_name(userInfoBean.getShow_name());
        lastUserInfoBean.setVip_type(userInfoBean.getVip_type());
        lastUserInfoBean.setExpn_type(userInfoBean.getExpn_type());
        lastUserInfoBean.setHt_user_name(userInfoBean.getHt_user_name());
        lastUserInfoBean.setVip_type_desc(userInfoBean.getVip_type_desc());
        lastUserInfoBean.setUser_points(userInfoBean.getUser_points());
        lastUserInfoBean.setVip_time_left(userInfoBean.getVip_time_left());

        // If the remaining VIP time grows, for example from 100 to 500, all renewal-reminder flags
        // are reset and the expired mark is removed. The new value is stored for the next
        // comparison either way.
        int currentVipLeftTime = lastUserInfoBean.getVip_time_left();
        int userVipLeftTime = SharedPreferencesUtils.getLastVipTimeLeft();
        if (currentVipLeftTime>userVipLeftTime){//VIP剩余时间增加时重置续费提醒
            SharedPreferencesUtils.setIgnorChargeNotify_expire(false);
            SharedPreferencesUtils.setIgnorChargeNotify_0To2(false);
            SharedPreferencesUtils.setIgnorChargeNotify_2To36(false);
            SharedPreferencesUtils.removeVipExpired(userInfoBean.getUser_id());
        }
        SharedPreferencesUtils.setLastVipTimeLeft(currentVipLeftTime);
        lastUserInfoBean.setWechat_bind_status(userInfoBean.getWechat_bind_status());
        lastUserInfoBean.setHeadimg_url(userInfoBean.getHeadimg_url());
        lastUserInfoBean.setMobile_phone(userInfoBean.getMobile_phone());

        loginResp.setAnti_addict(heartBeartResp.getAnti_addict());
        loginResp.setUser_info(lastUserInfoBean);
        // A string matching none of the constants leaves state at -1 and nothing happens. For
        // example, VIP_LESS_THEN_2DAYS becomes state 3 and shows the renewal dialog once, until
        // the flags are reset.
        String checkIsAllow = DolphinController.fetchConfig(false);
        int state = -1;
        switch (checkIsAllow){
                case VIP_EXPIRE:state = 1;
                    break;
                case VIP_LESS_THEN_2DAYS:state = 3;
                    break;
                case VIP_LESS_THEN_2HOURS:state = 2;
                    break;
                case CHECKISALLOW_RESULT_SUCCESS:state = 4;
                    break;
                case CHECKISALLOW_RESULT_UNVIP:state = 0;
                    break;
        }
        switch (state){
                case 0:
                    DolphinController.checkHasShowVipExpiredDialog(this);
                    break;
                case 1:
                    DolphinController.checkHasShowVipExpiredDialog(this);
                    break;
                case 2:
                    // Under two hours left, only the 0-to-2 flag is set; no dialog is shown here.
                    SharedPreferencesUtils.setIgnorChargeNotify_0To2(true);
                    break;
                case 3:
                    if (!SharedPreferencesUtils.getIgnorChargeNotify_2To36()) {
                        SharedPreferencesUtils.setIgnorChargeNotify_2To36(true);
                        DialogUtil.showNoticeDialog(this,"DIALOG_RECHARGE","您的VIP加速特权即将到期，请及时续费，以免影响游戏体验","立即续费","关闭","enter_recharge_from_login_manager");
                    }
                    break;
                case 4:
                    break;
                default:
                    break;
        }

        // The save comes last so that the copied user fields, the heartbeat interval and
        // anti_addict are written together in one call.
        SPUtils.setLoginResp(loginResp);
    }

}
