package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.util.DolphinController;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends AppBaseActivity {

    /**
     * Created in initViews, then destroyed and set to null in onDestroy.
     */
    private WebView webview;
    /**
     * Rebuilt by buildUrl before every load, so each load carries a fresh expiry time.
     */
    private String mUrl;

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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return the newest one; no
        // reload happens here.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLayoutTop.setVisibility(View.VISIBLE);
        webview = findViewById(R.id.webview_msg);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        //注册供页面调用的JS接口
        webview.addJavascriptInterface(new Js2Android(this), "DQ_AD_JS");

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        WebSettings set = webview.getSettings();
        //允许HTTP和HTTPS混合模式加载
        set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always leaves the activity; WebView history is not walked here.
                onBackPressed();
            }
        });
        // The client is set before loadUrl, so the first navigation already passes through the
        // scheme check.
        webview.setWebViewClient(payPageClient);
        loadUrl();

    }

    /**
     * Sends payment-scheme links out to other apps and copies each finished page's title into the
     * toolbar.
     */
    WebViewClient payPageClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only these two prefixes leave the WebView; any other URL returns false and loads in
            // place.
            if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
            ) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no installed app handles the scheme, the failure is only logged. True is
                    // still returned, so the WebView does not try to load the scheme itself.
                    e.printStackTrace();
                }
                //加载的url是微信、支付宝格式的url时，打开相应的应用
                return true;
            }
            //使用WebView加载显示url
            return false;
        }

        //重写onPageStarted(),当页面开始加载的时候回调。
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ApiLogUtils.e("PayActivity", "onPageStarted:------------" + url);
        }

        //重写 onPageFinished()，当页面载入完成时回调，表示已经加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            // An empty title leaves the toolbar text unchanged.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mToolbarTitle.setText(title);
            }
            super.onPageFinished(view, url);
        }
    };

    /**
     * Calls buildUrl first, so the time field is recomputed on every call, including the reload
     * after login.
     */
    private void loadUrl() {
        buildUrl();
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        ApiLogUtils.e("充值加密_加载完整地址", mUrl);
        webview.loadUrl(mUrl);
    }

    private void buildUrl() {
        mUrl = "https://m.pay-portal.example/vip/router/index/?data=" + buildParm();
    }

    /**
     * Returns the encrypted JSON text, or an empty string if building the JSON throws; in that
     * case the URL ends in "data=" with nothing after it.
     */
    private String buildParm() {
        String parms = "";
        try {
            // Unix seconds plus 600. For example, 1,700,000,000 ms becomes 1,700,000 s, and the
            // stored value is 1,700,600.
            long time = System.currentTimeMillis() / 1000 + 10 * 60;
            // A null from getMAC() becomes an empty string, so the JSON always has a mac key.
            String mac = DolphinController.getInstance().getMAC() == null ? "" : DolphinController.getInstance().getMAC();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac", mac);
            jsonObject.put("time", time);
            String updateGamesAsString = jsonObject.toString();
            ApiLogUtils.e("充值加密_创建数组", updateGamesAsString);
            // Text such as {"mac":"","time":1700600} is encrypted with a fixed key, and the result
            // is appended to the URL as it is.
            String data = WebCommunicator.encrypt(updateGamesAsString, "YOUR_ENCRYPT_KEY");
            ApiLogUtils.e("充值加密_加密结果", data);
            parms = data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parms;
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
    public void onSuccess(String tag) {
        super.onSuccess(tag);
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first so its callbacks can fire; then the login check
        // runs.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code that startLogin uses. Only result 2001 for that request reloads
        // the page with a fresh token.
        if (requestCode == 1001 && resultCode == 2001) {
            //登录成功
            loadUrl();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Child views are removed before destroy, any Throwable from destroy is ignored, and
            // the field is nulled afterwards.
            webview.removeAllViews();
            try {
                webview.destroy();
            } catch (Throwable e) {
            }
            webview = null;
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity gets EXTRA_LOGININFO set to true, and its result returns to
        // onActivityResult under request code 1001.
        intent.putExtra("EXTRA_LOGININFO", true);
        startActivityForResult(intent, 1001);
    }

    public class Js2Android extends com.welrano.jiasuhe.util.Js2Android {

        public Js2Android(Activity activity) {
            super(activity, false);
        }

        @JavascriptInterface
        public void gotoLogin(String str_from_js) {
            ApiLogUtils.e("PayJS交互", "gotoLogin(String str_from_js)");
            // Called by page script on the WebView bridge thread; it only starts the login
            // activity.
            startLogin();
        }
    }
}
