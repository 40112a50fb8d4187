/*
 * Shows a web page whose address comes from the intent's "url" extra. All link-driven navigation
 * is blocked, so the page changes only through the initial load, the retry reload or GoTOADWeb. A
 * main-frame load error posts message 2 to mHandler, which puts mMutiStateView into state 1;
 * onPageFinished marks the load finished and sets state -1. Page script calls the DQ_AD_JS bridge:
 * htshare stores per-platform share data, the share type and a callback name, then opens a share
 * board. The board listener picks the data and platform, and after a type 1 share succeeds the
 * listener calls the page's callback with a channel number. GoTOADWeb loads a URL signed with a
 * double MD5 of device, role, version and time values.
 */
package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.umShare.ShareListener;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.WebViewSettingProxy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONObject;

/**
 * 通用WebViewActivity
 */
public class WebViewActivity extends AppBaseActivity {
    private WebView webview;
    private String mUrl;
    /**
     * Set only by the bridge method setCorrectTag.
     */
    private boolean mIsPageLoadingCorrect;//页面加载是否正确
    /**
     * Cleared in onPageStarted and set in onPageFinished. mHandler cases 1 and 3 change the state
     * view only while this is false.
     */
    private boolean isLoadPageFinish = false;


    @Override
    protected String getBarTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLayoutTop.setVisibility(View.VISIBLE);
        webview = (WebView) findViewById(R.id.webview_msg);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        //注册供页面调用的JS接口
        webview.addJavascriptInterface(new Js2Android(this), "DQ_AD_JS");
        WebSettings set = webview.getSettings();
        set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and leaves the activity only when there is
                // no page to go back to.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    onBackPressed();
                }
            }
        });


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // From API 19 on, this WebView draws with a software layer.
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webview.setWebViewClient(new WebViewClient() {
            //页面内跳转一律拦截
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL cancels all link-driven navigation, including
                // redirects. The page therefore changes only through loadUrl or reload calls in
                // this class.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the main document changes the view; a failed image or script
                // inside the page is ignored.
                if (request.isForMainFrame()) {
                    Message message = new Message();
                    message.what = 2;
                    // Posted with zero delay, so the state change runs after this callback
                    // returns.
                    mHandler.sendMessageDelayed(message, 0);
                }
            }

            //重写onPageStarted(),当页面开始加载的时候回调。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ApiLogUtils.e("MessageActivity", "onPageStarted:------------" + url);
                isLoadPageFinish = false;
            }

            //重写 onPageFinished()，当页面载入完成时回调，表示已经加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    mToolbarTitle.setText(title);
                }
                ApiLogUtils.e("MessageActivity", "onPageFinished:------------");
                isLoadPageFinish = true;
                // Closes the loading indicator and resets the state view to -1.
                finishLoading();
                mMutiStateView.setViewState(-1);
                mHandler.removeCallbacksAndMessages(3);
                super.onPageFinished(view, url);
            }
        });

        // The address comes only from the caller's "url" intent extra.
        mUrl = getIntent().getStringExtra("url");
        webview.loadUrl(mUrl);
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the current page and sets state 3 at once. onPageFinished later
                // sets -1, or a main-frame error sets 1.
                webview.reload();
                mMutiStateView.setViewState(3);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so it handles messages there. Every message
     * first closes loading, then its what value picks a state: 2 always sets state 1, while 1 and
     * 3 set states 1 and 3 only if the page has not finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            finishLoading();
            switch (msg.what) {
                case 1:
                    if (!isLoadPageFinish) {
                        mMutiStateView.setViewState(1);
                    }
                    break;
                case 2:
                    //收到onReceivedError() 立马执行此handle
                    mMutiStateView.setViewState(1);
                    break;
                case 3:
                    if (!isLoadPageFinish) {
                        mMutiStateView.setViewState(3);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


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
    public void onSuccess(String response, WebInterfaceEnum tag) {
        super.onSuccess(response, tag);
    }

    @Override
    public void onSuccess(String tag) {
        super.onSuccess(tag);
    }

    @Override
    public void onFailure(String code, String msg, WebInterfaceEnum tag) {
        super.onFailure(code, msg, tag);
        // A failed tagged request also switches the state view to 1, the same state a main-frame
        // load error gives.
        mMutiStateView.setViewState(1);
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that the share callbacks in shareListener can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // UMengHelper is told about each resume and pause, in step with the activity lifecycle.
        UMengHelper.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.pause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Child views are removed before destroy, any Throwable from destroy is ignored, and
            // the field is then nulled.
            webview.removeAllViews();
            try {
                webview.destroy();
            } catch (Throwable e) {
            }
            webview = null;
        }
        WebViewSettingProxy.revertBackProxy(webview, AccelerateApplication.class.getName());
    }

    /**
     * Share mode from the last htshare call. 1 adds three more board buttons, sends link cards and
     * calls the page back; 2 sends plain text; other values share nothing from the custom buttons.
     */
    private int type;
    /**
     * Name of the page function called after a type 1 share, or empty if the JSON had no callback
     * key.
     */
    private String callBack;

    /**
     * Bridge registered as DQ_AD_JS. The data stored by htshare lives in this instance and is read
     * later by shareBoardlistener when a button is tapped.
     */
    public class Js2Android extends com.welrano.jiasuhe.util.Js2Android {
        public Js2Android(Activity activity) {
            super(activity, false);
        }

        @JavascriptInterface
        public void setCorrectTag(){
            // Only records the flag; the state view is not touched.
            mIsPageLoadingCorrect = true;
            ApiLogUtils.e("MessageActivity", "setCorrectTag ----------------------" +mIsPageLoadingCorrect);
        }

        @JavascriptInterface
        public void htshare(String data) {
            // Expects keys "1" to "5" holding per-platform share objects, plus type and callback.
            // Each call overwrites what the previous call stored.
            JSONObject json = JsonParser.parseString(data);
            json_object1 = JsonParser.getObject(json, "1");
            json_object2 = JsonParser.getObject(json, "2");
            json_object3 = JsonParser.getObject(json, "3");
            json_object4 = JsonParser.getObject(json, "4");
            json_object5 = JsonParser.getObject(json, "5");
            // Defaults to 0 when absent, which shows only the two base buttons.
            type = JsonParser.getInt(json, "type", 0);
            callBack = JsonParser.getString(json, "callback", "");

            ShareAction shareAction = new ShareAction(WebViewActivity.this);

            shareAction.addButton("QQ", "QQ", "umeng_socialize_qq", "umeng_socialize_qq");
            shareAction.addButton("微信", "WeiXin", "umeng_socialize_wechat", "umeng_socialize_wechat");
            // Example: type 1 gives five buttons, while type 2 or 0 gives only the QQ and WeiXin
            // buttons.
            if (type == 1) {
                shareAction.addButton("QQ空间", "Qzone", "umeng_socialize_qzone", "umeng_socialize_qzone");
                shareAction.addButton("微信朋友圈", "WeiXinCircle", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle");
                shareAction.addButton("新浪", "SINA", "umeng_socialize_sina", "umeng_socialize_sina");
            }

            shareAction.setShareboardclickCallback(shareBoardlistener);
            // The bridge calls in on its own thread; the share board is shown on the UI thread.
            WebViewActivity.this.runOnUiThread(shareAction::open);
        }


        /**
         * Key "1" serves WeiXin, "2" WeiXinCircle, "3" QQ, "4" Qzone and "5" SINA in the board
         * listener.
         */
        private JSONObject json_object1;
        private JSONObject json_object2;
        private JSONObject json_object3;
        private JSONObject json_object4;
        private JSONObject json_object5;


        private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A null share_media means a custom button. It is matched by its keyword, the
                // second argument given to addButton.
                if (share_media == null) {
                    // Defaults to the QQ data and platform, used when the keyword matches no case.
                    JSONObject object = json_object3;
                    SHARE_MEDIA s = SHARE_MEDIA.QQ;

                    switch (snsPlatform.mKeyword) {
                        case "QQ":
                            object = json_object3;
                            s = SHARE_MEDIA.QQ;
                            break;
                        case "Qzone":
                            object = json_object4;
                            s = SHARE_MEDIA.QZONE;
                            break;
                        case "SINA":
                            object = json_object5;
                            s = SHARE_MEDIA.SINA;
                            break;
                        case "WeiXinCircle":
                            object = json_object2;
                            s = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        case "WeiXin":
                            object = json_object1;
                            s = SHARE_MEDIA.WEIXIN;
                            break;
                    }

                    // Each missing field falls back to an empty string.
                    String title = JsonParser.getString(object, "title", "");
                    String href = JsonParser.getString(object, "url", "");
                    String thumb = JsonParser.getString(object, "thumb", "");
                    String resume = JsonParser.getString(object, "resume", "");

                    UMImage thumb1 = new UMImage(WebViewActivity.this, thumb);
                    UMWeb umWeb = new UMWeb(href);
                    umWeb.setTitle(title);
                    umWeb.setDescription(resume);
                    umWeb.setThumb(thumb1);

                    // Type 1 sends a link card with title, link, thumbnail and description; type 2
                    // sends only the resume text; any other type sends nothing.
                    if (type == 1) {
                        new ShareAction(WebViewActivity.this)
                                .setPlatform(s)
                                .withMedia(umWeb)
                                .setCallback(shareListener)
                                .share();
                    } else if (type == 2) {

                        //QQ直接调起QQ的分享页面
                        if (s == SHARE_MEDIA.QQ) {

                            // For QQ in type 2 the share SDK is bypassed. A plain-text ACTION_SEND
                            // goes straight to a fixed component in the com.tencent.mobileqq
                            // package, and a failure, such as that package being absent, is only
                            // logged. This path gives no shareListener callback.
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");

                                // 添加分享内容标题
                                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                                intent.putExtra(Intent.EXTRA_TEXT, resume);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));

                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            new ShareAction(WebViewActivity.this)
                                    .setPlatform(s)
                                    .withText(resume)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                } else {
                    // A platform from the board's built-in list shares a fixed text and ignores
                    // the page data.
                    new ShareAction(WebViewActivity.this)
                            .setPlatform(share_media)
                            .setCallback(shareListener)
                            .withText("多平台分享")//分享内容
                            .share();
                }
            }
        };

        private ShareListener shareListener = new ShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.e("web_share", "onPresenterResult platform == " + platform);

                // Stays 0 for any platform other than the five mapped below.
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

                // Only type 1 reports back to the page. For example, a WEIXIN success with
                // callback "onShared" evaluates onShared(...) with a JSON object whose channel is
                // "1".
                if (type == 1) {
                    //分享成功后回调页面的js方法
                    JSONObject data = new JSONObject();
                    JsonParser.setValueforKey(data, "channel", Integer.toString(channel));

                    webview.evaluateJavascript("javascript:" + callBack + "(" + data + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为js返回的结果
                        }
                    });
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Only a missing platform app gives a toast; other share errors are only logged.
                boolean installed = UMShareAPI.get(WebViewActivity.this).isInstall(WebViewActivity.this, platform);
                Log.e("web_share", "Throwable == " + t);
                if (!installed) {
                    String ssss = "";
                    // WEIXIN and WEIXIN_CIRCLE map to the same name, as do QQ and QZONE. An
                    // unmapped platform leaves the name empty.
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        ssss = "微信";
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        ssss = "微信";
                    } else if (platform == SHARE_MEDIA.QQ) {
                        ssss = "QQ";
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        ssss = "QQ";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        ssss = "新浪微博";
                    }
                    UIUtility.showToastDIY("请安装" + ssss);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Log.e("web_share", "onCancel platform == " + platform);
            }
        };

    }

    @Override
    public void GoTOADWeb() {
        // Appended unchanged right after auth_key, so any separator it needs must be inside this
        // string.
        String aboutPC = ConfigUtil.getStrAboutPC();
        long currentTime = System.currentTimeMillis();
        // The same second count is both hashed and sent as the t parameter.
        final long timeStamp = currentTime / 1000;
        String roleId = ConfigsManager.getInstance().getRoleId();
        // auth_key is uppercase(MD5(lowercase(MD5(IMEI-role-version-[t])) + salt)). For example,
        // IMEI abc, role 7, version 1.0 and t 1700 first hash the text "abc-7-1.0-[1700]".
        String str = ConfigUtil.stringMD5(ConfigUtil.stringMD5(AccelerateApplication.IMEI + "-" + roleId + "-" +
                AccelerateApplication.versionName + "-" + "[" + timeStamp + "]").toLowerCase() + "YOUR_AUTH_SALT").toUpperCase();
        String url = WebInterfaceEnum.URL_TEST.getUrl() + "?uuid=" + AccelerateApplication.IMEI +
                        "&p=Android&t=" + timeStamp + "&r=" + roleId + "&v=" + AccelerateApplication.versionName +
                        "&auth_key=" + str + aboutPC;
        webview.loadUrl(url);

    }
}
