/*
 * Shows the help-and-feedback web page in a WebView and connects it to native upload code. The
 * page is loaded with the device IMEI and app version appended, and a 5-second timer starts. If
 * the page has not called setCorrectTag through the DQ_feed bridge by the time it finishes
 * loading, fails, or the timer runs out, a proxy is set once, guarded by is_proxy, and the page
 * reloads. File-chooser requests open the gallery, compress the picked image on a worker thread
 * and hand the result back to the page. Feedback submitted from the page and log uploads from the
 * report button both return results through handlers that reset the loading state and the isReport
 * flag.
 */
package com.welrano.jiasuhe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.http.response.BaseResponseHandler;
import com.welrano.jiasuhe.http.response.OkHttpResponse;
import com.welrano.jiasuhe.http.response.ResponseMsgObj;
import com.welrano.jiasuhe.http.response.UniversalResponse;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.util.BitmapUtils;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.ProxyUtil;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.view.CenterDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助与反馈页面
 */
public class FeedWebActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Built anew by showLoadingDialog() each time it is called, and dismissed by
     * cancelLoadingDialog() once a compressed image has been handed back to the page.
     */
    private CenterDialog loadingdialog;

    private WebView    webView;

    /**
     * Base address from URL_WEB_URL. Every load appends "&imei=…&version=…", and onBackPressed
     * rebuilds the same string to detect the start page.
     */
    private String     url;

    /**
     * Set to this in onCreate; CompressThread casts it back to Activity for BitmapUtils.
     */
    private Context    mContext;
    /**
     * Only setCorrectTag sets it to true and nothing resets it, so once the page confirms itself
     * no proxy retry happens for the rest of the activity's life.
     */
    private boolean    mIsPageLoadingCorrect; //页面是否加载成功
    /**
     * Created by startLoadingCounter. It is cancelled when a page finishes, on a load error, and
     * in onDestroy.
     */
    private CountDownTimer mLoadingCounter;       //web页面加载完成倒计时，时间到没收到正常加载标志就增加代理重试

    /**
     * Appended to ACTION_HEAD to form the broadcast action "FeedWebActivityaction_getLog", which
     * onSuccess sends after a successful log upload.
     */
    public final static String ACTION_GETLOG = "action_getLog";
    public final static String ACTION_HEAD = "FeedWebActivity";
    private Button             mReportbtn;

    /**
     * Prevents overlapping log uploads. onClick sets it, and it is cleared in onSuccess/onFailure
     * for URL_BUG_LOG, in handler case 6000, and in the handler's exception path.
     */
    private boolean isReport = false;

    /**
     * Shared by onPageFinished, the request-based onReceivedError and the timer, so the proxy
     * fallback and its reload happen at most once.
     */
    boolean                 is_proxy            = false;
    /**
     * Sent with every webFeedback call and cleared after a successful submission.
     */
    public HashMap<Integer, File> mPic_list = new HashMap<Integer, File>();
    /**
     * Passed to webFeedback exactly as it is.
     */
    public HashMap          mLabel_hs         = new HashMap();

    /**
     * Each successfully compressed image URI is appended here.
     */
    private ArrayList<Uri> uris              = new ArrayList<Uri>();

    /**
     * Only read in onActivityResult's guard, together with mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadMessage;
    //上传多个文件
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Picked image URI, shared across threads: onActivityResult sets it, CompressThread replaces
     * it with the compressed URI or null, and the WHAT_BITMAP_TO_WEB handler passes it to
     * returnToWeb.
     */
    private Uri                uri;

    private static final int WHAT_FINISHLOADING = 10201;// 告诉handler结束显示加载动画
    private static final int WHAT_REFRESH_WEBVIEW = 10202; // 从web发来需要刷新web页面
    /**
     * Posted to web_response_handler_ by CompressThread when compression ends, whether it
     * succeeded or not.
     */
    private static final int WHAT_BITMAP_TO_WEB  = 10203;
    /**
     * Request code for the gallery picker. onActivityResult never checks it and relies on the
     * pending callback instead.
     */
    private final int     RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP = 2; // 打开相册回调码


 
    /**
     * Starts one log upload at a time and ignores taps while isReport is set. It lists files under
     * files/logs; listFiles returns null when the directory is missing, and upload then attaches
     * nothing. The upload runs on a new thread because it copies files before posting.
     */
    @Override
    public void onClick(View view) {
        if (view == mReportbtn) {
            if (isReport) {
                return;
            }
            isReport = true;
            String path = getFilesDir().toString() + "/logs";

            final File[] logFiles = new File(path).listFiles();

            // onSuccess and onFailure branch on URL_BUG_LOG to handle this upload's result.
            final BaseResponseHandler brhandler = new UniversalResponse(
                    this, this, WebInterfaceEnum.URL_BUG_LOG, true);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    upload(logFiles, Build.FINGERPRINT,
                            AccelerateApplication.versionName, "反馈的\n",
                            Build.MODEL, android.os.Build.VERSION.RELEASE,
                            AccelerateApplication.IMEI, brhandler);

                }
            }).start();

        }
    }

    /**
     * 通过异步http请求实现文件上传服务器
     *
     * @param logFiles
     * @param finger
     * @param version
     * @param content
     * @param equip_type
     * @param os
     * @param imei
     */
    @SuppressLint("DefaultLocale")
    public void upload(File[] logFiles, String finger, String version,
                       String content, String equip_type, String os, String imei,
                       BaseResponseHandler brhandler) {

        String dir = ConfigUtil.getDir("miniLog");
        // Staging directory: each log file is copied here and the copy is what gets attached.
        String dir2 = ConfigUtil.getDir("upload");

        File[] logfiles = new File(dir).listFiles();
        /*
         * (1)创建HttpClient对象
         */
        AsyncHttpClient httpClient = new AsyncHttpClient();

        /*
         * (2)创建RequestParams对象
         */
        RequestParams requestParams = new RequestParams();

        try {
            // The JSON request body is signed in two steps. key is the MD5 of the JSON text, and
            // auth_code is ConfigUtil.encode("SHA1", …) over a string built from key, os and time.
            JSONObject json = new JSONObject();

            LogUtil.e("123456", "jwh feedback logFeedback == ");

            // Base64.DEFAULT inserts line breaks, so the encoded fingerprint ends with a newline.
            json.put("finger", Base64.encodeToString(finger.getBytes(), Base64.DEFAULT));
            json.put("version", version);
            String chinese = ConfigUtil.cnToUnicode(content);
            json.put("content", chinese);
            // Epoch seconds. The same value must go into add_time, the timestamp parameter and the
            // signed string.
            long time = System.currentTimeMillis() / 1000;
            json.put("add_time", time);
            json.put("imei", imei);
            json.put("equip_type", ConfigUtil.cnToUnicode(equip_type));
            // Here key is the OS release after cnToUnicode, not the MD5 key (that is key1). Both
            // the JSON and the request params send it as "Android <release>".
            String key = ConfigUtil.cnToUnicode(os);
            json.put("os", "Android" + " " + key);
            json.put("platform", "router_android");

            String jsonstr = json.toString();

            LogUtil.e("123456", "jwh feedback jsonstr == " + jsonstr);

            String md5str = ConfigUtil.stringMD5(jsonstr);

            LogUtil.e("123456", "jwh feedback md5str == " + md5str);

            String key1 = md5str;

            LogUtil.e("123456", "jwh feedback key == " + key1);

            String sha1 = "SHA1";

            // Example: with key1 "k", release "12" and time 1000, the signed string is "k-Android
            // 12|[1000]".
            String str = key1 + "-Android" + " " + key + "|[" + time + "]";

            String auth_code = ConfigUtil.encode(sha1, str);

            requestParams.put("key", key1);
            requestParams.put("os", "Android" + " " + key);
            requestParams.put("timestamp", time);
            requestParams.put("auth_code", auth_code);
            requestParams.put("request", json);
            requestParams.put("platform", "router_android");

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        /*
         * (3)把日志文件复制到上传目录，以 text/xml 类型放入请求参数
         */
        if (logFiles != null) {
            // Copies are attached as profile0, profile1, … in listing order. A
            // FileNotFoundException stops the loop, so later files are not attached, but the post
            // still goes out.
            try {
                for (int i = 0; i < logFiles.length; i++) {
                    String source = logFiles[i].getPath();
                    String dest = dir2 + "/" + logFiles[i].getName();
                    FileHelper.copyFileToFile(source, dest, true);
                    File minlogfile = new File(dest);
                    String profile = "profile" + (i);
                    requestParams.put(profile, minlogfile, "text/xml");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        LogUtil.e("123456", "jwh feedback requestParams == " + requestParams.toString());

        /*
         * (4)以post方式请求带有file文件的数据。发送请求
         */
        httpClient.post(WebInterfaceEnum.URL_BUG_LOG.getUrl(), requestParams,
                brhandler);

    }

    /**
     * Created with the default constructor during activity construction, so it runs on the main
     * thread. The JS bridge and network callbacks post here rather than touching the WebView
     * directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_FINISHLOADING:
                    finishLoading();
                    break;
                case WHAT_REFRESH_WEBVIEW:
                    // 重新加载客服页面
                    webView.clearHistory();
                    webView.loadUrl(url + "&imei=" + AccelerateApplication.IMEI
                            + "&version=" + AccelerateApplication.versionName);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 接收反馈上报的网络响应及图片压缩完成的消息
     */
    @SuppressLint("HandlerLeak")
    Handler web_response_handler_ = new Handler() {
        // Receives feedback results from the OkHttpResponse built in feedback() and compression
        // results from CompressThread. msg.obj is cast to ResponseMsgObj first; WHAT_BITMAP_TO_WEB
        // carries no obj, and casting null succeeds.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            ResponseMsgObj resp = null;
            try {
                resp = (ResponseMsgObj) msg.obj;

                switch (msg.what) {

                    // Message 6000 ends the loading state and clears isReport, without a toast.
                    case 6000:
                        mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                        isReport = false;
                        break;

                    case 6001:

                        // Only an error_id of 0 counts as success. If error_id is missing, nothing
                        // else happens here. A non-Integer error_id throws ClassCastException,
                        // which is caught below and shown as a failure.
                        JSONObject wbonj = JsonParser.parseString(resp.response_str);
                        if (wbonj.has("error_id")) {
                            int id = (Integer) wbonj.get("error_id");
                            String msg_str = (String) wbonj.get("error_msg");
                            if (id == 0) {
                                if (!FeedWebActivity.this.isFinishing()) {
                                    // Off the main thread, deletes document files whose names
                                    // contain both ".log" and "dq_", and empties the temporary
                                    // upload directory.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String dir = PathHelper.documentsDirectory();
                                            String dir2 = PathHelper.tmpUploadDirectory();
                                            File[] document_logfiles = new File(dir).listFiles();

                                            if (document_logfiles != null && document_logfiles.length > 0) {
                                                for (int i = 0; i < document_logfiles.length; i++) {
                                                    if (document_logfiles[i].getName().contains(".log") && document_logfiles[i].getName().contains("dq_")) {
                                                        document_logfiles[i].delete();
                                                    }
                                                }
                                            }
                                            File[] upload_logfiles = new File(dir2).listFiles();

                                            if (upload_logfiles != null) {
                                                for (int i = 0; i < upload_logfiles.length; i++) {
                                                    upload_logfiles[i].delete();
                                                }
                                            }
                                        }
                                    }).start();
                                    mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                                    UIUtility.showToast("提交成功", 3000);

                                    // After success, records the event, clears the attached
                                    // pictures, and reloads the page so the form starts fresh.
                                    WebCommunicator.reportEvent("feedback_log_report", "success", null);
                                    mPic_list.clear();
                                    //重新加载页面
                                    mHandler.sendEmptyMessage(WHAT_REFRESH_WEBVIEW);

                                }
                            } else {
                                if (!FeedWebActivity.this.isFinishing()) {
                                    mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                                    UIUtility.showToast("提交失败", 3000);
                                    WebCommunicator.reportEvent("feedback_log_report", "fail", null);
                                }
                            }
                        }

                        break;

                    // Dismisses the "handling" dialog, then returns the compressed URI, or an
                    // empty result if compression failed.
                    case WHAT_BITMAP_TO_WEB:
                        cancelLoadingDialog();
                        returnToWeb(uri);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                isReport = false;
                if (!FeedWebActivity.this.isFinishing()) {
                    mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                    UIUtility.showToast("提交失败", 3000);
                }
                e.printStackTrace();

            }
        }
    };

    @Override
    public Integer toolbarBackgroundColor() {
        // Toolbar color; the status bar is tinted separately in onCreate.
        return getResources().getColor(R.color.color_14203a);
    }

    @Override
    protected String getBarTitle() {
        return "帮助与反馈";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_web;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stores this in mContext for CompressThread, then tints the status bar.
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusColor(getResources().getColor(R.color.color_202632));
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.pause(this);
        // Restores the WebView's proxy in case a retry set one; onDestroy does the same again.
        ProxyUtil.revertBackProxy(webView, AccelerateApplication.class.getName());
    }

    @Override
    protected void onDestroy() {
        if (mLoadingCounter != null) {
            // Cancelling keeps the timer's onFinish from reloading a destroyed WebView.
            mLoadingCounter.cancel();
        }
        ProxyUtil.revertBackProxy(webView, AccelerateApplication.class.getName());
        super.onDestroy();
        // Temporary images are removed after super.onDestroy() returns.
        String outputPath = PathHelper.imageTempDirectory();
        FileHelper.deleteAllFilesInDirectory(outputPath);
    }

    @Override
    protected void initVariables() {

    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        url = WebInterfaceEnum.URL_WEB_URL.getUrl();
        mReportbtn = findViewById(R.id.head_report);
        mReportbtn.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.feed_web);
        // Hardware layer only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        if (webView == null) {
            webView = findViewById(R.id.feed_web);
        }

        // Exposes Js2Android to page scripts as window.DQ_feed. Its @JavascriptInterface methods
        // run on the WebView's bridge thread, not the main thread. The bridge must be registered
        // before loadUrl so the page can call setCorrectTag during its first load.
        webView.addJavascriptInterface(new Js2Android(), "DQ_feed");


        ApiLogUtils.e("url：", url);

        webView.loadUrl(url + "&imei=" + AccelerateApplication.IMEI
                + "&version=" + AccelerateApplication.versionName);

        // The 5-second confirmation window starts once the first load is issued.
        startLoadingCounter(webView);

        webView.setWebChromeClient(new WebChromeClient() {

            // 5.0及以上
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadMsg,
                                             FileChooserParams fileChooserParams) {
                // Returning true commits to calling this callback once; returnToWeb does so and
                // then drops the reference.
                mUploadCallbackAboveL = uploadMsg;
                selectImage(RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                ApiLogUtils.e("MessageActivity", "onPageStarted:------------" + url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ApiLogUtils.e("MessageActivity", "onPageFinished:------------");


                // Runs after every finished load, reloads included. A page that has not called
                // setCorrectTag triggers the one-time proxy retry.
                if (!mIsPageLoadingCorrect) {
                    if (!is_proxy) {
                        is_proxy = true;
                        // In this method url is the finished page's address, which shadows the
                        // field. The error handler and timer use the field instead.
                        String proxy = Updater.getProxy(url);
                        ProxyUtil.setProxy(view, proxy,
                                WebCommunicator.getPortWithUrl(url),"");
                        ApiLogUtils.e("MessageActivity", "加入代理重试:------------");
                        view.reload();
                    }
                }

                if (mLoadingCounter != null) {
                    mLoadingCounter.cancel();//页面加载结束即停止定时
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // On API 23 and above, the timer is left to the request-based overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                } else {
                    if (mLoadingCounter != null) {
                        mLoadingCounter.cancel();//页面处理错误即停止定时
                    }
                }
            }

            // Reached for failing subresources as well as the main page, so any one failed
            // resource can start the one-time proxy retry.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (!is_proxy) {
                    is_proxy = true;

                    String proxy = Updater.getProxy(url);
                    ProxyUtil.setProxy(view, proxy,
                            WebCommunicator.getPortWithUrl(url),"");
                    view.reload();
                }

                if (mLoadingCounter != null) {
                    mLoadingCounter.cancel();//页面处理错误即停止定时
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView open links itself.
                return false;
            }

        });
    }

    /**
     * Goes back inside the WebView unless it is on the composed start URL or has no history;
     * otherwise the activity closes.
     */
    @Override
    public void onBackPressed() {
        // 不在首页且可以后退时返回上一页
        if (!(url + "&imei=" + AccelerateApplication.IMEI
                + "&version=" + AccelerateApplication.versionName).equals(webView.getUrl())
                && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void loadData() {

    }


    /**
     * Methods the page calls by name on DQ_feed. They run on the bridge thread, which is why
     * completeClick posts to mHandler instead of reloading directly.
     */
    public class Js2Android {
        @JavascriptInterface
        public void hello(String msg) {
            // msg为Html发过来的数据
            UIUtility.showToast("receive : " + msg, 3000);
            msg.equals("ok");
        }

        @JavascriptInterface
        public void testClose(String msg) {
            UIUtility.showToast("receive : " + msg, 3000);
        }

        @JavascriptInterface
        public void completeClick() {
            // The reload must run on the main thread, so it is posted to mHandler.
            mHandler.sendEmptyMessage(WHAT_REFRESH_WEBVIEW);
        }

        @JavascriptInterface
        public void setCorrectTag() {
            // Read by onPageFinished and the timer to skip the proxy retry.
            mIsPageLoadingCorrect = true;
            ApiLogUtils.e("MessageActivity","setCorrectTag ----------------------" + mIsPageLoadingCorrect);
        }

        @JavascriptInterface
        public void feedback(final String feedback_id) {
            // Built with the activity as callback target; the request itself reports back through
            // the OkHttpResponse below.
            final BaseResponseHandler brhandler = new UniversalResponse(FeedWebActivity.this,
                    FeedWebActivity.this, WebInterfaceEnum.URL_WEB_FEEDBACK);

            // The base-class overload taking a message, not the no-argument showLoadingDialog
            // defined in this file.
            FeedWebActivity.this.showLoadingDialog("上报中,请稍候...");

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    // Waits for the feedback address to become available. i goes from 0 to 7 with
                    // one 500 ms sleep per pass, so the wait is at most 3.5 s, and the request is
                    // sent either way.
                    while (TextUtils.isEmpty(WebInterfaceEnum.URL_WEB_FEEDBACK.getSimpleUrl()) && i <= 6) {
                        i++;
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    WebInterfaceEnum.URL_WEB_FEEDBACK.getUrl();
                    // Routes the reply to web_response_handler_ as a Message.
                    OkHttpResponse ohr = new OkHttpResponse(WebInterfaceEnum.URL_WEB_FEEDBACK.getUrl(), "", web_response_handler_);

                    // Sends the page's feedback id together with the stored labels and pictures.
                    WebCommunicator.webFeedback(feedback_id, mLabel_hs, mPic_list, "", "", ohr);
                }
            };
            new Thread(r).start();
        }
    }


    /**
     * 返回到web端
     *
     * @param uri
     */
    private void returnToWeb(Uri uri) {

        // A one-element array delivers the image and an empty array tells the page nothing was
        // chosen. Nulling the callback afterwards means later activity results are dropped by
        // onActivityResult's guard.
        if (uri != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
        } else {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
        }

        mUploadCallbackAboveL = null;
    }

    /**
     * Reads and replaces the shared uri field off the main thread. On IOException it sets uri to
     * null, so the page still gets an answer, an empty one.
     */
    private class CompressThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {

                uri = BitmapUtils.getCompressBitmap((Activity) mContext, uri);

                uris.add(uri);

                web_response_handler_.sendEmptyMessage(WHAT_BITMAP_TO_WEB);
            } catch (IOException e) {
                e.printStackTrace();
                uri = null;
                web_response_handler_.sendEmptyMessage(WHAT_BITMAP_TO_WEB);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Whether a file-chooser callback is pending decides whether
        // the result is used.
        super.onActivityResult(requestCode, resultCode, data);


        if (mUploadMessage == null && mUploadCallbackAboveL == null) {
            return;
        }


        // A cancelled or empty pick leaves uri null, and the page receives an empty array.
        if (data != null && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
        } else {
            uri = null;
        }

        if (uri != null) {
            // Images whose getBitmapSizeFormUri value is above 25600 are refused with a toast and
            // an empty result.
            if (BitmapUtils.getBitmapSizeFormUri(this, uri) > 25600) {
                UIUtility.showToast(getString(R.string.image_to_large) + "", 3000);
                returnToWeb(null);
            } else {

                // The dialog stays up until WHAT_BITMAP_TO_WEB arrives from CompressThread.
                FeedWebActivity.this.showLoadingDialog();
                new CompressThread().start();


            }
        } else {
            returnToWeb(null);
        }
    }

    public void showLoadingDialog() {
        // Replaces any earlier dialog reference; cancelLoadingDialog only dismisses the latest
        // one.
        loadingdialog = DialogUtil.buildLoadingDialogText(this, "" + getString(R.string.handling));
        if (loadingdialog != null)
            loadingdialog.showBottomView(false, 100);
    }

    public void cancelLoadingDialog() {
        // Dismisses the dialog only while it is showing.
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismissBottomView();
        }
    }

    /**
     * 页面加载倒计时，结束时仍未正常加载则加入代理重试
     *
     * @param webView
     */
    private void startLoadingCounter(final WebView webView) {
        // Cancels any earlier timer so only one can trigger the retry.
        if (mLoadingCounter != null) {
            mLoadingCounter.cancel();
        }

        mLoadingCounter = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                // l is the remaining milliseconds; for example 3999 logs 3.
                ApiLogUtils.e("MessageActivity", "倒计时------------" + l/1000);
            }

            @Override
            public void onFinish() {
                // Applies the same one-time proxy retry as onPageFinished, but uses the field url.
                if(!mIsPageLoadingCorrect){
                    if (!is_proxy) {
                        is_proxy = true;
                        String proxy = Updater.getProxy(url);
                        ProxyUtil.setProxy(webView, proxy,
                                WebCommunicator.getPortWithUrl(url),"");
                        ApiLogUtils.e("MessageActivity", "倒计时结束,加入代理重试:------------");
                        webView.reload();
                    }
                }
            }
        }.start();
    }

    /**
     * Handles only the log upload. An error_id of 0 broadcasts ACTION_HEAD+ACTION_GETLOG, ends
     * loading, shows a toast and clears mPic_list. Any other id shows a log failure toast.
     */
    @Override
    public void onSuccess(String response, WebInterfaceEnum wie) {
        super.onSuccess(response, wie);
        try {
            JSONObject resultJsonObject = new JSONObject(response);
            wie.getUrl().equals(WebInterfaceEnum.URL_WEB_FEEDBACK.getUrl());
            if (wie.getUrl().equals(WebInterfaceEnum.URL_BUG_LOG.getUrl())) {
                isReport = false;
                if (resultJsonObject.has("error_id")) {
                    int id = (Integer) resultJsonObject.get("error_id");
                    String msg_str = (String) resultJsonObject.get("error_msg");
                    if (id == 0) {
                        Intent intent = new Intent();
                        intent.setAction(com.welrano.jiasuhe.ui.activity.FeedWebActivity.ACTION_HEAD + com.welrano.jiasuhe.ui.activity.FeedWebActivity.ACTION_GETLOG);
                        sendBroadcast(intent);
                        mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                        UIUtility.showToast("提交成功", 3000);
                        mPic_list.clear();
                    } else {
                        if (!FeedWebActivity.this.isFinishing()) {
                            mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                            UIUtility.showToast("日志文件提交失败", 3000);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A non-JSON reply still clears isReport for the log upload.
            if (wie.getUrl().equals(WebInterfaceEnum.URL_BUG_LOG.getUrl())) {
                isReport = false;
            }
            if (!FeedWebActivity.this.isFinishing()) {
                mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
                UIUtility.showToast("提交失败", 3000);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String response, String msg, WebInterfaceEnum wie) {
        super.onFailure(response, msg, wie);
        // Every failure ends the loading state; isReport is reset only for the log upload.
        mHandler.sendEmptyMessage(FeedWebActivity.WHAT_FINISHLOADING);
        if (wie.getUrl().equals(WebInterfaceEnum.URL_BUG_LOG.getUrl())) {
            isReport = false;
        }
    }

    /**
     * 从 content 获取文件路径
     *
     * @param contentUri
     * @return
     */
    public String getRealFilePath(final Uri contentUri) {
        // Returns the path part for URIs with no scheme or a file scheme. For content URIs it
        // reads the media DATA column; any other scheme gives null.
        if (null == contentUri) {
            return null;
        }
        String uriStr = null;

        try {
            String scheme = contentUri.getScheme();
            if (scheme == null) {
                uriStr = contentUri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                uriStr = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(contentUri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                        // missing; that is caught below and the method returns null.
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            uriStr = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return uriStr;
    }

    /**
     * 选择图片
     */
    private void selectImage(int requestCode) {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");

            startActivityForResult(i, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // If the picker cannot start, the page's callback gets an empty array so it is not
            // left waiting.
            returnToWeb(null);
        }
    }
}
