/*
 * Shows a web page inside the app and exposes a JavaScript bridge that lets the page share
 * content, change the toolbar title, log in to or out of the box account, and jump elsewhere in
 * the app. Bridge calls run off the UI thread, so UI work is posted through mHandler, and network
 * requests go through startBoxReq to BoxSpeedPresenter. Results come back in onPresenterResult,
 * which chains logon into get_account and finishes the activity once account data is stored or
 * cleared. Web page errors and page progress drive mMutiStateView through the same handler and the
 * isLoadPageFinish flag.
 */
package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.BoxLogonReq;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogonResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogoutResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.umShare.ShareListener;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.WebViewSettingProxy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BoxWebViewActivity extends AppBaseActivity implements DlophinView {

    /**
     * Title sent by the page through getViewTitle; read on the UI thread when RESET_TITLE is
     * handled.
     */
    private String mTitle;
    private String mUrl;//传入的Url地址
    private BoxSpeedPresenter boxSpeedPresenter;
    /**
     * Kept after getUserInfo so that a MESSAGE_RELOGON retry can resend the same logon request.
     */
    private BoxLogonReq boxLoginStep3Req;
    private WebView webview;
    /**
     * Share mode from the last htshare call: 1 adds three more share buttons, sends rich web cards
     * and reports the channel back to the page; 2 sends plain text; other values add no extra
     * buttons and share nothing from the custom buttons.
     */
    private int type;
    /**
     * Name of the page's JavaScript function that receives the share channel when type is 1.
     */
    private String callBack;
    /**
     * Set by onPageFinished and cleared by onPageStarted; while true, handler codes 1 and 3 leave
     * the view state unchanged.
     */
    private boolean isLoadPageFinish = false;

    /**
     * These codes share the what-space with the literal codes 1 to 3 below; codes 6 to 8 are also
     * the tags passed to startBoxReq, so a delayed retry comes back here and replays the same
     * request type.
     */
    private static final int RELOADWEB = 4;
    private static final int RESET_TITLE = 5;
    private static final int MESSAGE_RELOGON = 6;
    private static final int MESSAGE_REGETACCOUNT = 7;
    private static final int MESSAGE_RETRY_LOGOUT = 8;

    private boolean mIsPageLoadingCorrect;


    /**
     * Created on the main thread with the activity, so every message is handled on the UI thread;
     * finishLoading runs first for every code, including title resets and retries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishLoading();
            switch (msg.what) {
                case 1://数据失败
                    if (!isLoadPageFinish) {
                        mMutiStateView.setViewState(1);
                    }
                    break;
                case 2:
                    // Code 2 comes from a main-frame load error and always shows state 1, the same
                    // state onFailure sets, whether or not the page had finished.
                    mMutiStateView.setViewState(1);
                    break;
                case 3:
                    if (!isLoadPageFinish) {
                        // State 3 is the one the retry button sets while the page reloads.
                        mMutiStateView.setViewState(3);
                    }
                    break;
                case RELOADWEB:
                    ApiLogUtils.e("BoxWebViewActivity", "load:" + mUrl);
                    // Re-running initWebView installs a fresh bridge object and client before
                    // reloading the original url.
                    initWebView();
                    webview.loadUrl(mUrl);
                    break;
                case RESET_TITLE:
                    mToolbarTitle.setText(mTitle);
                    break;

                case MESSAGE_RELOGON:
                    // Skipped when no logon request was ever built, so a stray relogon message
                    // sends nothing.
                    if (boxLoginStep3Req != null) {
                        startBoxReq(MESSAGE_RELOGON, "logon", boxLoginStep3Req);
                    }
                    break;
                case MESSAGE_REGETACCOUNT:
                    startBoxReq(MESSAGE_REGETACCOUNT, "get_account", null);
                    break;
                case MESSAGE_RETRY_LOGOUT:
                    startBoxReq(MESSAGE_RETRY_LOGOUT, "logout", null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccelerateApplication.mClipData = "";
        try {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null && cmb.getPrimaryClip() != null) {
                ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                AccelerateApplication.mClipData = item.getText().toString();
                // The clipboard is emptied only when ConfigUtil.getStrAboutPC() is non-empty;
                // otherwise its content stays for other apps.
                if (!TextUtils.isEmpty(ConfigUtil.getStrAboutPC())) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
                }
            }
        } catch (Exception e) {
            // An item without text makes getText() return null, and that NullPointerException ends
            // up here, leaving mClipData as "".
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariables() {
        if (boxSpeedPresenter == null) {
            boxSpeedPresenter = new BoxSpeedPresenter<>(this);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutTop.setVisibility(View.VISIBLE);
        webview = findViewById(R.id.webview_msg);
        // The bridge and client are installed before the first loadUrl so the page can call
        // DQ_AD_JS from its first script.
        initWebView();
        // mUrl must be set before any navigation, because shouldOverrideUrlLoading compares each
        // link's host against it.
        mUrl = getIntent().getStringExtra("url");
        ApiLogUtils.e("BoxWebViewActivity", mUrl);
        webview.loadUrl(mUrl);
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      // 重试按钮
                webview.reload();
                mMutiStateView.setViewState(3);
            }
        });
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * Bridge object registered under the name DQ_AD_JS; it adds share, title, login and navigation
     * calls to the shared Js2Android base.
     */
    public class  Js2Android extends com.welrano.jiasuhe.util.Js2Android {
        public Js2Android(Activity activity) {
            super(activity,false);
        }

        @JavascriptInterface
        public void RouterLogin() {

        }

        @JavascriptInterface
        public void htshare(String arr) {
            // Expects keys "1" to "5" holding one share payload per button, matched by keyword
            // later: 1 WeiXin, 2 WeiXinCircle, 3 QQ, 4 Qzone, 5 SINA; missing keys leave those
            // slots empty.
            JSONObject jsonObject = JsonParser.parseString(arr);
            json_object1 = JsonParser.getObject(jsonObject, "1");
            json_object2 = JsonParser.getObject(jsonObject, "2");
            json_object3 = JsonParser.getObject(jsonObject, "3");
            json_object4 = JsonParser.getObject(jsonObject, "4");
            json_object5 = JsonParser.getObject(jsonObject, "5");
            type = JsonParser.getInt(jsonObject, "type", 0);
            callBack = JsonParser.getString(jsonObject, "callback", "");
            ShareAction shareAction = new ShareAction(BoxWebViewActivity.this);
            shareAction.addButton("QQ", "QQ", "umeng_socialize_qq", "umeng_socialize_qq");
            shareAction.addButton("微信", "WeiXin", "umeng_socialize_wechat", "umeng_socialize_wechat");
            // With type 2, for example, the board offers only the QQ and WeiXin buttons.
            if (type == 1) {
                shareAction.addButton("QQ空间", "Qzone", "umeng_socialize_qzone", "umeng_socialize_qzone");
                shareAction.addButton("微信朋友圈", "WeiXinCircle", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle");
                shareAction.addButton("新浪", "SINA", "umeng_socialize_sina", "umeng_socialize_sina");
            }
            shareAction.setShareboardclickCallback(shareBoardlistener);
            // The bridge calls in on its own thread; the share board is shown on the UI thread.
            BoxWebViewActivity.this.runOnUiThread(shareAction::open);
        }

        private JSONObject json_object1;
        private JSONObject json_object2;
        private JSONObject json_object3;
        private JSONObject json_object4;
        private JSONObject json_object5;

        /**
         * Reports each finished share; only in type 1 is the platform turned into a channel number
         * and passed back to the page.
         */
        private ShareListener shareListener = new ShareListener() {

            @Override
            public void onResult(final SHARE_MEDIA platform) {
                Log.e("jwh_share", "onPresenterResult platform == " + platform);
                // Channel codes: WeiXin 1, circle 2, QQ 3, Qzone 4, SINA 5, anything else 0.
                int channel = 0;
                if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                    channel = 1;
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                    channel = 2;
                } else if (SHARE_MEDIA.QQ.equals(platform)) {
                    channel = 3;
                } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                    channel = 4;
                } else if (SHARE_MEDIA.SINA.equals(platform)) {
                    channel = 5;
                }
                if (type == 1) {
                    JSONObject paramsObject = new JSONObject();
                    // Example: with callBack "onShare" and a WeiXin share, the page runs
                    // onShare({"channel":"1"}), the value being a string.
                    JsonParser.setValueforKey(paramsObject, "channel", Integer.toString(channel));
                    webview.evaluateJavascript("javascript:" + callBack + "(" + paramsObject + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // A toast is shown only when the target app is missing; errors from installed apps
                // are only logged.
                boolean installed = UMShareAPI.get(BoxWebViewActivity.this).isInstall(
                        BoxWebViewActivity.this, platform);
                Log.e("jwh_share", "Throwable == " + t);
                if (!installed) {
                    // Both WeiXin targets share one app name and both QQ targets share another; an
                    // unlisted platform leaves the name empty.
                    String weixin = "";
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        weixin = "微信";
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        weixin = "微信";
                    } else if (platform == SHARE_MEDIA.QQ) {
                        weixin = "QQ";
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        weixin = "QQ";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        weixin = "新浪微博";
                    }
                    UIUtility.showToastDIY("请安装" + weixin);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Log.e("jwh_share", "onCancel platform == " + platform);
            }
        };

        /**
         * Handles a tap on the share board; the buttons from addButton are resolved in the
         * null-platform branch by the keyword given as their second argument.
         */
        private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                if (platform == null) {
                    JSONObject json_object = null;
                    SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                    switch (snsPlatform.mKeyword) {
                        case "WeiXin":
                            json_object = json_object1;
                            share_media = SHARE_MEDIA.WEIXIN;
                            break;
                        case "WeiXinCircle":
                            json_object = json_object2;
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        case "QQ":
                            json_object = json_object3;
                            share_media = SHARE_MEDIA.QQ;
                            break;
                        case "Qzone":
                            json_object = json_object4;
                            share_media = SHARE_MEDIA.QZONE;
                            break;
                        case "SINA":
                            json_object = json_object5;
                            share_media = SHARE_MEDIA.SINA;
                            break;
                        default:
                            // An unknown keyword falls back to the QQ payload and the QQ platform
                            // set as the initial value above.
                            json_object = json_object3;
                            break;
                    }
                    // Missing fields become empty strings, so a payload absent from htshare still
                    // builds a card with blank title, url and thumbnail.
                    String title = JsonParser.getString(json_object, "title", "");
                    String url = JsonParser.getString(json_object, "url", "");
                    String thumb = JsonParser.getString(json_object, "thumb", "");
                    String resume = JsonParser.getString(json_object, "resume", "");
                    UMImage image = new UMImage(BoxWebViewActivity.this, thumb);
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    web.setDescription(resume);
                    web.setThumb(image);
                    // Type 1 sends a full web card with title, link, description and thumbnail.
                    if (type == 1) {
                        new ShareAction(BoxWebViewActivity.this).setPlatform(share_media)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    } else if (type == 2) {
                        // In type 2, QQ gets the description as plain text through a direct send
                        // intent to a fixed component; if that app or activity is absent, the
                        // exception is only printed.
                        if (share_media == SHARE_MEDIA.QQ) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                                intent.putExtra(Intent.EXTRA_TEXT, resume);
                                //在某些情况下应该添加FLAG_ACTIVITY_NEW_TASK标志
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.tencent.mobileqq",
                                        "com.tencent.mobileqq.activity.JumpActivity"));
                                BoxWebViewActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Other platforms in type 2 get the description as text through the
                            // share SDK, still reporting to shareListener.
                            new ShareAction(BoxWebViewActivity.this).setPlatform(share_media)
                                    .withText(resume)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                } else {
                    // A board entry that already carries a platform shares a fixed text.
                    new ShareAction(BoxWebViewActivity.this).setPlatform(platform)
                            .setCallback(shareListener)
                            .withText("多平台分享")
                            .share();
                }
            }
        };

        @JavascriptInterface
        public void gotoAccPage() {
            ApiLogUtils.e("BoxWebViewActivity", "gotoAccPage ----------------------");
            // Only posts event 1013 on the default EventBus; whatever moves the app to another
            // screen subscribes elsewhere.
            EventMessage message = new EventMessage(1013, "EVENTBUS_JUMP_TO_SPEED");
            EventBus.getDefault().post(message);
        }

        @Override
        @JavascriptInterface
        public void gotoCenter() {
            ApiLogUtils.e("BoxWebViewActivity", "gotoCenter ----------------------");
            // Sends a logout; a BoxLogoutResp with error id 0 in onPresenterResult clears the
            // stored login and closes this screen.
            startBoxReq(MESSAGE_RETRY_LOGOUT, "logout", null);
        }

        @JavascriptInterface
        public void getViewTitle(String arr) {
            ApiLogUtils.e("BoxWebViewActivity", "getViewTitle ----------------------" + arr);
            // title 为上开页面需要设置的标题
            String title = "";
            JSONObject jsonObject = JsonParser.parseString(arr);
            if (jsonObject != null) {
                title = JsonParser.getString(jsonObject, "title", "");
            } else {
                ApiLogUtils.e("BoxWebViewActivity", "getViewTitle ---------------------- no parm or null");
            }
            mTitle = title;
            // The bridge thread cannot touch the toolbar, so the new title goes through the
            // handler.
            mHandler.sendEmptyMessage(RESET_TITLE);
        }

        @JavascriptInterface
        public void getUserInfo(String arr) {
            ApiLogUtils.e("BoxWebViewActivity", "getUserInfo ----------------------");
            // Example: {"user_name":"u","password":"p"} builds a logon request for u and sends it;
            // a non-JSON argument sends nothing.
            JSONObject jsonObject = JsonParser.parseString(arr);
            if (jsonObject != null) {
                //user_name 用户名  password 密码
                String user_name = JsonParser.getString(jsonObject, "user_name", "");
                String password = JsonParser.getString(jsonObject, "password", "");
                // Stored in the field, not a local, so a relogon retry after an unready presenter
                // reuses it.
                boxLoginStep3Req = new BoxLogonReq(user_name, password, 0);
                startBoxReq(MESSAGE_RELOGON, "logon", boxLoginStep3Req);
            } else {
                ApiLogUtils.e("BoxWebViewActivity", "getViewTitle ---------------------- no parm or null");
            }
        }

    }


    /**
     * Called from initViews and again on RELOADWEB; each call registers a new bridge under the
     * same name and replaces the WebViewClient.
     */
    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new BoxWebViewActivity.Js2Android(BoxWebViewActivity.this), "DQ_AD_JS");
        webview.getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webview.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 设置自定义客户端到webview上
        webview.setWebViewClient(new WebViewClient() {

            /**
             * 兼容api23以前的用法
             * */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload below handles errors; its super call ends
                // up here as well, so returning avoids handling the same error twice.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                // Below API 23 a load error is only logged; no error state is shown.
                ApiLogUtils.e("BoxWebViewActivity", "onReceivedError:------------" + "在这里显示自定义错误页");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts or frames inside the page are ignored; only the page
                // itself switches the view to the error state.
                if (request.isForMainFrame()) {
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessageDelayed(message, 0);
                }
                ApiLogUtils.e("BoxWebViewActivity", "onReceivedError:------------");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ApiLogUtils.e("BoxWebViewActivity", "onPageStarted:------------" + url);
                isLoadPageFinish = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The document title, when non-empty, replaces whatever title the toolbar had; an
                // empty title leaves the previous one in place.
                String t = view.getTitle();
                if (!TextUtils.isEmpty(t)) {
                    mToolbarTitle.setText(t);
                    ApiLogUtils.e("BoxWebViewActivity", "获取到的title:" + t);
                }
                ApiLogUtils.e("BoxWebViewActivity", "onPageFinished:------------" + url);
                isLoadPageFinish = true;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // The page's bridge logs in and out and steers the app, so only the site that the
                // app opened stays here; a link to another site opens in the browser.
                if (!TextUtils.equals(request.getUrl().getHost(), Uri.parse(mUrl).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends a presenter request, or, while the presenter's Retrofit is not ready, replaces the
     * presenter and reposts tag to mHandler after one second; the handler maps the tag back to the
     * same request, so this repeats each second until isRetorfitReady is true.
     */
    private void startBoxReq(int tag, String requestType, RootRequest rootRequest) {
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter<>(this);
            mHandler.sendEmptyMessageDelayed(tag, 1000L);
            return;
        }
        boxSpeedPresenter.sendRequest(BoxWebViewActivity.this, requestType, rootRequest);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only on the first page does it close the activity.
        if (webview.canGoBack()) {// 返回键退回
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This and the following view callbacks only pass through to AppBaseActivity; just the
     * three-argument onFailure adds behaviour.
     */
    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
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
    public void onSuccess(String message, WebInterfaceEnum webInterfaceEnum) {
        super.onSuccess(message, webInterfaceEnum);
    }

    @Override
    public void onSuccess(String message) {
        super.onSuccess(message);
    }

    @Override
    public void onFailure(String errorCode, String msg, WebInterfaceEnum webInterfaceEnum) {
        super.onFailure(errorCode, msg, webInterfaceEnum);
        // Any presenter failure tied to an interface also switches the page to state 1.
        mMutiStateView.setViewState(1);
    }

    @Override
    public void onFailure(String errorCode, String msg) {
        super.onFailure(errorCode, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK deliver the results of apps it launched, which is how shareListener
        // gets called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.resume(this);
    }

    @Override
    public void GoTOADWeb() {
        String strAboutPC = ConfigUtil.getStrAboutPC();
        // Seconds, not milliseconds, so the t parameter and the value inside the hash agree.
        long timeStamp = System.currentTimeMillis() / 1000;// 当前秒
        String roleId = ConfigsManager.getInstance().getRoleId();
        // Example: IMEI "abc", role "7", version "1.0" and time 100 give "abc-7-1.0-[100]", hashed
        // with ConfigUtil.stringMD5, lower-cased with a constant suffix added, hashed again and
        // upper-cased.
        String authKey = AccelerateApplication.IMEI + "-" + roleId + "-" + AccelerateApplication.versionName + "-[" + timeStamp + "]";
        authKey = ConfigUtil.stringMD5(authKey);
        authKey = ConfigUtil.stringMD5(authKey.toLowerCase() + "YOUR_AUTH_SALT").toUpperCase();
        // The extra string from ConfigUtil.getStrAboutPC is appended as-is after auth_key; it is
        // the same value that decides whether onCreate empties the clipboard.
        String url = WebInterfaceEnum.URL_TEST.getUrl() + "?uuid=" + AccelerateApplication.IMEI + "&p=Android&t=" + timeStamp + "&r=" + roleId + "&v=" + AccelerateApplication.versionName + "&auth_key=" + authKey + strAboutPC;
        webview.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.pause(this);
    }

    @Override
    public void onPresenterResult(Object obj) {
        if (obj instanceof BoxLogonResp) {
            BoxLogonResp logonResp = (BoxLogonResp) obj;
            int error = logonResp.getError_id();
            String msg = logonResp.getError_msg();
            // Logon counts as successful only when the id is 0 and the message is exactly
            // "NO_ERROR"; then the account is fetched.
            if (error == 0 && "NO_ERROR".equals(msg)) {
                startBoxReq(MESSAGE_REGETACCOUNT, "get_account", null);
            } else {
                DolphinController.fetchSingleDialog(this, error, msg);
            }
        }
        if (obj instanceof GetAccountResp) {
            GetAccountResp getAccountResp = (GetAccountResp) obj;
            // This response carries its error id as a string, so it is parsed before the same 0
            // and "NO_ERROR" check.
            int errorid = Integer.parseInt(getAccountResp.getError_id());
            String errormessage = getAccountResp.getError_msg();
            if (errorid == 0 && "NO_ERROR".equals(errormessage)) {
                // Login ends here: the account data is stored and the screen closes.
                SharedPreferencesUtils.setBoxLoginInfo(getAccountResp);
                finish();
            } else {
                DolphinController.fetchSingleDialog(this, errorid, errormessage);
            }
        }
        if (obj instanceof BoxLogoutResp) {
            BoxLogoutResp boxLogoutResp = (BoxLogoutResp) obj;
            int errorId = boxLogoutResp.getError_id();
            String errorMsg = boxLogoutResp.getError_msg();
            // Logout needs only error id 0; the message is not checked.
            if (errorId == 0) {
                SharedPreferencesUtils.setBoxLoginInfo(null);
                finish();
            } else {
                DolphinController.fetchSingleDialog(this, errorId, errorMsg);
            }
        }
    }

    @Override
    public void onPresenterError(Object obj) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retries and resets first, so no handler code touches webview after it is
        // set to null below.
        mHandler.removeCallbacksAndMessages(null);
        if (webview != null) {
            webview.removeAllViews();
            try {
                // destroy() errors are swallowed so teardown still reaches the proxy revert.
                webview.destroy();
            } catch (Throwable ignored) {
            }
            webview = null;
        }
        WebViewSettingProxy.revertBackProxy((WebView) null, AccelerateApplication.class.getName());
    }

    @Override
    protected String getBarTitle() {
        // Fixed toolbar text handed to the base class; a page title or getViewTitle call can
        // replace it later.
        return "海豚加速盒";
    }
}
