/*
 * Bridges a WebView's JavaScript to native actions. Pages call the annotated methods to download
 * and install an APK, open a URL in the external browser or in WebViewActivity, read the logged-in
 * user as JSON, get a rebuilt request URL, or navigate away through EventBus posts and Handler
 * messages. An APK download uses three fields: openUrl stores file_name_, apk_file_ and
 * mProgressDialog, and the two receivers later read them to move, install and clean up the file.
 * Those receivers are registered only when a constructor runs with init true, so that must happen
 * before a page starts a download.
 */
package com.welrano.jiasuhe.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.download.DownloadConstant;
import com.welrano.jiasuhe.model.download.DownloadHelper;
import com.welrano.jiasuhe.model.download.FileInfo;
import com.welrano.jiasuhe.model.download.LogUtils;
import com.welrano.jiasuhe.ui.activity.WebViewActivity;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 供网页调用的js接口类
 */
public class Js2Android {
    /**
     * Action the download task is submitted with, and the only action broadcastReceiver is
     * registered for, so download progress comes back under this name.
     */
    public static final String DOWNLOAD_ACTION_APK = "Js2Android_download_apk";

    /**
     * 无动作
     */
    public static final int JS_RESULT_NONE = 0;
    /**
     * 网游下载APK
     */
    public static final int JS_RESULT_DOWNLOAD_APK = 1;
    /**
     * 打开外部浏览器
     */
    public static final int JS_RESULT_OPEN_BROWSER = 2;
    /**
     * 打开会员购买
     */
    public static final int JS_RESULT_OPEN_WEBVIEW = 3;
    /**
     * 打开游戏列表
     */
    public static final int JS_RESULT_OPEN_GAME_LIST_VIEW = 4;
    /**
     * 请求地址加密结果的回调消息
     */
    public static final int MESSAGE_GETREQUEST_URL = 13;
    /**
     * Sent to mHandler as an empty message by jsToAppRespond for the DEFAULT and RECHARGE types;
     * the code that owns the handler decides what going back means.
     */
    public static final int MESSAGE_GOBACK = 14;

    /**
     * Used to register the receivers, start activities, run the dialog code on the UI thread and
     * finish the page; both constructors set it.
     */
    private Activity activity;

    /**
     * 上一层来源信息
     */
    private String from;

    /**
     * 需要处理的界面
     */
    private WebView webview;

    /**
     * 处理webView的问题
     */
    private Handler mHandler;

    /**
     * 下载进度
     */
    ProgressDialog mProgressDialog;

    // 跳转到下载好的APK安装界面后所替换的包名/APK文件名
    private String file_name_;

    /**
     * Temporary ".tmp" file the download writes to; once status 46 arrives it is renamed to the
     * matching ".apk" name.
     */
    private File apk_file_;

    /**
     * Turns download progress broadcasts into dialog updates, and on completion into an install;
     * it only runs when a constructor registered it with init true.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null)
                return;
            // The filter admits only DOWNLOAD_ACTION_APK, so this check and the extra lookup
            // decide whether a broadcast carries usable progress.
            if (data.getAction().equals(DOWNLOAD_ACTION_APK)) {
                FileInfo fileinfo = null;
                try {
                    // A missing or wrongly typed extra is swallowed here and leaves fileinfo null,
                    // so such a broadcast is ignored.
                    fileinfo = (FileInfo) data.getSerializableExtra(DownloadConstant.EXTRA_INTENT_DOWNLOAD);

                } catch (Exception e) {
                }
                if (fileinfo == null)
                    return;

                // Bytes received over total size, scaled to 0–100 and truncated; for example 512
                // of 2048 gives 0.25, then 25.0, then 25.
                int percent = (int) ((float) (fileinfo.getDownloadLocation() * 1.0 / fileinfo.getSize()) * 100);
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress(percent);
                }
                // Status 46 is handled as a finished download and 45 as a network error; any other
                // status only moves the progress bar.
                if (fileinfo.getDownloadStatus() == 46) {
                    // 下载完成
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    // The final path is rebuilt from file_name_, so it follows the name given by
                    // the most recent openUrl type 1 call.
                    File file = new File(PathHelper.tmpDownDirectory() + file_name_ + ".apk");
                    // If the ".tmp" file is there it is renamed to ".apk". If not, an ".apk" left
                    // from earlier is still installed. Only when neither exists does the user get
                    // an error toast and nothing is installed.
                    if (apk_file_.exists()) {
                        apk_file_.renameTo(file);
                    } else if (!file.exists()) {
                        UIUtility.showToastDIY("安装包异常,请删除安装包后重试");
                        return;
                    }

                    // installApk reports failure by returning false, which is turned into a toast
                    // here.
                    if (!ApkTool.installApk(file, context)) {
                        UIUtility.showToastDIY("安装失败，请重启客户端重试");
                    }
                } else if (fileinfo.getDownloadStatus() == 45) {
                    // 网络异常
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    UIUtility.showToastDIY("网络异常，请检查网络");
                }
            }
        }
    };

    /**
     * The handler given here receives MESSAGE_GETREQUEST_URL and MESSAGE_GOBACK. With init false
     * no receivers are registered, so a download can still start but nothing here reacts to its
     * progress or to a later install.
     */
    public Js2Android(Activity _activity, WebView webview, boolean init,
                      String from, Handler _handler) {
        activity = _activity;
        this.from = from;
        this.webview = webview;
        mHandler = _handler;
        if (init) {
            // 注册监听下载service的广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(DOWNLOAD_ACTION_APK);
            activity.registerReceiver(broadcastReceiver, filter);

            // 监听应用的安装
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.MY_PACKAGE_REPLACED");
            // Package broadcasts carry a "package:" URI, and without this data scheme the filter
            // would match none of them.
            intentFilter.addDataScheme("package");
            activity.registerReceiver(packageReceiver, intentFilter);
        }
    }

    /**
     * 不带WebView和Handler的Js2Android
     *
     * @param _activity 所在的Activity
     * @param init 是否注册下载和安装的广播
     */
    public Js2Android(Activity _activity, boolean init) {
        // This form leaves from, webview and mHandler null. getRequestUrl therefore always returns
        // the URL directly, and the DEFAULT and RECHARGE actions do nothing.
        activity = _activity;
        if (init) {
            // 注册监听下载service的广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(DOWNLOAD_ACTION_APK);
            activity.registerReceiver(broadcastReceiver, filter);
            // Only this constructor switches LogUtils into debug mode.
            LogUtils.setDebug(true);

            // 监听应用的安装
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.MY_PACKAGE_REPLACED");
            intentFilter.addDataScheme("package");
            activity.registerReceiver(packageReceiver, intentFilter);
        }
    }

    /**
     * 应用安装完成的监听广播
     */
    BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        // Deletes the cached APK once the system reports that a package with the same name as
        // file_name_ was installed or replaced. The file name passed to openUrl must therefore
        // equal the package name for this cleanup to happen.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.PACKAGE_ADDED")
                    || action.equals(MY_PACKAGE_REPLACED_ACTION)) {
                // For a data URI "package:com.example" this yields "com.example", which is
                // compared with file_name_.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (null != packageName && packageName.equals(file_name_)) {
                    ConfigUtil.deleteFile("tempDown", file_name_ + ".apk");
                }
            }
        }
    };

    /**
     * Same string as the literal registered in the constructors; the package receiver compares
     * against this constant for replacements and against the literal for additions.
     */
    public static final String MY_PACKAGE_REPLACED_ACTION = "android.intent.action.MY_PACKAGE_REPLACED";
    public static final String PACKAGE_ADDED_ACTION = "android.intent.action.PACKAGE_ADDED";

    /**
     * 打开Url
     *
     * @param type 跳转类型<br>
     *             JS_RESULT_NONE = 0;<br>
     *             JS_RESULT_DOWNLOAD_APK = 1; /// 直接网游下载APK<br>
     *             JS_RESULT_OPEN_BROWSER = 2; /// 打开外部浏览器<br>
     *             JS_RESULT_OPEN_WEBVIEW = 3; /// 打开会员购买<br>
     * @param url       根据每个不同type，对应不同的url，要求如下<br>
     *                  1. 网游下载apk 所请求到的网址<br>
     *                  2. 外部浏览器地址<br>
     *                  3. 需要处理转换的url地址<br>
     * @param file_name 如果type == 1 , 这个参数不能为空 , 下载后的apk使用此名字。
     */
    @JavascriptInterface
    public void openUrl(int type, String url, String file_name) {
        // Every exception in the method is caught and printed, so the page gets no error back.
        try {
            // Runs before the type switch, so an offline device blocks all three actions, browser
            // and in-app page included.
            if (!DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                UIUtility.showToastDIY("网络异常，请检查网络");
                return;
            }

            switch (type) {
                case 1:
                    /**
                     * 外部下载apk, 安装此apk。
                     */
                    File apk_tmp = new File(PathHelper.tmpDownDirectory()
                            + file_name + ".tmp");
                    File file_apk = new File(PathHelper.tmpDownDirectory()
                            + file_name + ".apk");
                    // Canonical paths resolve "..", so a name such as "../x" lands outside the
                    // temp directory and the call returns silently. A null name skips this check
                    // and stops at the next test instead.
                    if (file_name != null
                            && (!isInDirectory(apk_tmp, PathHelper.tmpDownDirectory())
                            || !isInDirectory(file_apk, PathHelper.tmpDownDirectory())))
                        return;

                    // Kept in a shared field because the receivers need it after the download
                    // ends; a second call overwrites it, so only the latest download gets moved
                    // and cleaned up.
                    file_name_ = file_name; // 用于移动/安装
                    if (file_name_ == null)
                        return;

                    apk_file_ = apk_tmp;
                    // An ".apk" already in the temp directory is installed straight away and no
                    // download is started.
                    if (file_apk.exists()) {
                        // 直接安装
                        if (!ApkTool.installApk(file_apk, activity)) {
                            UIUtility.showToastDIY("安装失败，请重启客户端重试");
                        }
                        return;
                    }

                    // The task writes into apk_file_ and broadcasts under DOWNLOAD_ACTION_APK,
                    // which ties its progress to broadcastReceiver.
                    DownloadHelper
                            .getInstance()
                            .addTask(url, apk_file_,
                                    DOWNLOAD_ACTION_APK,
                                    0, 0, file_name_, false, "0")
                            .submit(activity);

                    // The bridge calls in on its own thread; the dialog is made on the UI thread,
                    // where the download receiver updates it.
                    activity.runOnUiThread(() -> {
                        mProgressDialog = new ProgressDialog(activity);
                        mProgressDialog.setMessage("正在下载");
                        mProgressDialog.setIndeterminate(false);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    });

                    break;

                case 2:
                    /**
                     * 跳转浏览器
                     */
                    // 使用外部浏览器
                    Uri uri = Uri.parse(url);
                    // FLAG_ACTIVITY_NEW_TASK lets the browser start as its own task, away from
                    // this activity's stack.
                    Intent result_intent = new Intent(Intent.ACTION_VIEW, uri);
                    result_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(result_intent);
                    break;

                case 3:
                    /**
                     * 跳转到内部webView
                     */
                    // 使用一个新的webview
                    String strAboutPC = ConfigUtil.getStrAboutPC();

                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // The same seconds value goes into both the hash and the "t" parameter, so the
                    // two stay in step.
                    long t = System.currentTimeMillis() / 1000;
                    String roleId = ConfigsManager.getInstance().getRoleId();
                    // The key is built in two steps. First "IMEI-roleId-version-[t]" is MD5-hashed
                    // and lower-cased. Then the suffix is appended and the result is hashed again
                    // and upper-cased. Changing any part or the order changes the key.
                    String auth_key = AccelerateApplication.IMEI + "-"
                            + roleId + "-"
                            + AccelerateApplication.versionName + "-["
                            + t + "]";
                    auth_key = ConfigUtil.stringMD5(auth_key)
                            .toLowerCase();
                    auth_key += "AUTH_SALT_PLACEHOLDER";
                    auth_key = ConfigUtil.stringMD5(auth_key)
                            .toUpperCase();
                    // The query starts with "?" no matter what url already holds, and the
                    // parameters come in a fixed order: uuid, p, t, r, v, auth_key, then
                    // strAboutPC.
                    intent.putExtra("url", url + "?uuid=" + AccelerateApplication.IMEI + "&p=Android" + "&t=" + t
                            + "&r=" + roleId + "&v=" + AccelerateApplication.versionName + "&auth_key=" + auth_key + strAboutPC);

                    activity.startActivity(intent);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Reports whether file lies strictly inside dir. A separator is added to the base so that
     * "/a/tmp2/x" does not count as inside "/a/tmp". An IOException returns false, which openUrl
     * treats as outside.
     */
    private static boolean isInDirectory(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 打开外链
     * @param context  Activity
     * @param url 链接
     */
    @JavascriptInterface
    public static void openUrl(Context context, String url) {
        // Opens the URL exactly as given, without the uuid, time and auth_key parameters that
        // openUrl type 3 adds.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 返回上个界面并跳转到用户中心
     */
    @JavascriptInterface
    public void gotoCenter() {
        // The activity is finished before event 1014 is posted, so whatever opens the user center
        // runs after this page has begun closing.
        ApiLogUtils.e("Js2Android", "gotoCenter ----------------------");
        if (activity != null) {
            activity.finish();
        }
        EventMessage eventMessage = new EventMessage(1014, "EVENTBUS_JUMP_TO_USER");
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 获取用户信息
     *
     * @return str 用户信息的json字符串，未登录时返回空字符串
     */
    @JavascriptInterface
    public String getRouterAppUserInfo() {
        // Stays empty when no login response is stored, which the page can read as not logged in.
        String str = "";
        LoginResp resp = SPUtils.getLoginResp();
        if (resp != null) {
            // js_data takes priority. Otherwise the stored user_info is sent with the role id and
            // app version set on it; if user_info is absent, a new bean carrying only those two
            // values is sent.
            if (resp.getJs_data() != null) {
                str = new Gson().toJson(resp.getJs_data());
            } else {
                LoginResp.UserInfoBean bean = resp.getUser_info() == null ? new LoginResp.UserInfoBean() : resp.getUser_info();
                bean.setRole_id(ConfigsManager.getInstance().getRoleId());
                bean.setRole_version(AccelerateApplication.versionName);
                str = new Gson().toJson(bean);
            }
        }
        ApiLogUtils.e("Js2AndroidJS交互", "UserInfo=" + str);
        return str;
    }

    /**
     * 获取用户信息
     *
     * @return str 用户信息的json字符串，未登录时返回空字符串
     */
    @JavascriptInterface
    public String getUserInfo() {
        // Same lookup and JSON as getRouterAppUserInfo; only the log text differs.
        String str = "";
        LoginResp resp = SPUtils.getLoginResp();
        if (resp != null) {
            if (resp.getJs_data() != null) {
                str = new Gson().toJson(resp.getJs_data());
            } else {
                LoginResp.UserInfoBean bean = resp.getUser_info() == null ? new LoginResp.UserInfoBean() : resp.getUser_info();
                bean.setRole_id(ConfigsManager.getInstance().getRoleId());
                bean.setRole_version(AccelerateApplication.versionName);
                str = new Gson().toJson(bean);
            }
        }
        ApiLogUtils.e("Js2AndroidJS交互", "getUserInfo()" + str);
        return str;
    }

    /**
     * js参数，返回加密后的交互url
     * @param js_params 包含url、callback、version的json字符串
     */
    @JavascriptInterface
    public String getRequestUrl(String js_params) {
        ApiLogUtils.e("Js2AndroidJS交互", "getRequestUrl():js_params = " + js_params);
        try {
            // A missing key becomes an empty string, so an absent callback selects the
            // direct-return path below.
            JSONObject jsonObject = JsonParser.parseString(js_params);
            String url = JsonParser.getString(jsonObject, "url", "");
            String callback = JsonParser.getString(jsonObject, "callback", "");
            String version = JsonParser.getString(jsonObject, "version", "");
            String encryptRequestUrl;
            // Only the exact string "2" selects V2; any other value, empty included, uses V1.
            if (version.equals("2")) {
                encryptRequestUrl = StringHelper.getRebuildUrlV2(url);
            } else {
                encryptRequestUrl = StringHelper.getRebuildUrlV1(url);
            }

            JSONObject js_object = new JSONObject();
            js_object.put("encryptRequestUrl", encryptRequestUrl);
            String result = js_object.toString();
            ApiLogUtils.e("Js2AndroidJS交互", "result = " + result);
            // JSONObject.toString returns at least "{}", so the test passes once parsing
            // succeeded.
            if (!TextUtils.isEmpty(result)) {
                // With both a callback and a handler, the JSON result goes to the handler and null
                // goes back to the page. Otherwise the page gets the bare rebuilt URL, not the
                // JSON object.
                if (!TextUtils.isEmpty(callback) && mHandler != null) {
                    // 交给Handler回调js
                    Message serutaryMessage = new Message();
                    serutaryMessage.what = MESSAGE_GETREQUEST_URL;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    bundle.putString("callback", callback);
                    serutaryMessage.setData(bundle);
                    mHandler.sendMessage(serutaryMessage);
                    return null;
                } else {
                    return encryptRequestUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing or rebuilding throws; the page gets null in that case.
        return null;
    }

    /**
     * JS交互后，需要客户端进行的响应动作
     * DEFAULT： 关闭当前的webview并返回到上级页面
     * USER： 跳转到用户页面并关闭当前webview
     * VIP： 跳转到会员购买页并关闭当前webview
     * ACC： 跳转到加速页面并关闭当前webview
     * GAME： 跳转到游戏列表并关闭当前webview
     * RECHARGE： 关闭当前的webview并返回到上级页面
     * @param action 包含btn_action和type的json字符串
     */
    @JavascriptInterface
    public void jsToAppRespond(String action) {
        ApiLogUtils.e("Js2AndroidJS交互", "jsToAppRespond()" + action);
        JSONObject jsonObject = JsonParser.parseString(action);
        String url = JsonParser.getString(jsonObject, "btn_action", "");
        String type = JsonParser.getString(jsonObject, "type", "");
        // The two branches differ in two ways. Only the close branch handles RECHARGE, and in the
        // close branch USER also posts a heartbeat and a logout event. In both branches each event
        // is posted before the activity finishes.
        if ("back_btn".equals(url)) {
            // 返回按钮
            switch (type) {
                // Nothing happens when mHandler is null, as with the two-argument constructor.
                case "DEFAULT": // 手动关闭WebView界面
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_GOBACK);
                    }
                    break;
                case "USER": // 用户信息界面
                    EventMessage eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_USER");
                    EventBus.getDefault().post(eventMessage);
                    // Finishing the activity does not unregister the receivers.
                    activity.finish();
                    break;
                case "VIP": // 购买界面
                    eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_PAY");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                case "ACC": // 网络加速
                    eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_SPEED");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                case "GAME": // 游戏列表
                    eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_GAME");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                default:
                    break;
            }
        } else {
            // 关闭按钮
            switch (type) {
                case "DEFAULT": // 手动关闭WebView界面
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_GOBACK);
                    }
                    break;
                case "USER": // 用户信息界面
                    EventMessage eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_USER");
                    EventBus.getDefault().post(eventMessage);
                    // 刷新账号状态
                    eventMessage = new EventMessage(1001, "EVENTBUS_SINGLE_HEART_BEAT");
                    EventBus.getDefault().post(eventMessage);
                    // 发送退出登录EventBus
                    eventMessage = new EventMessage(1003, "EVENTBUS_LOGOUT");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                case "VIP": // 购买界面
                    eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_PAY");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                case "ACC": // 网络加速
                    eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_SPEED");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                case "GAME": // 游戏列表
                    eventMessage = new EventMessage(1012, "EVENTBUS_JUMPTYPE_GAME");
                    EventBus.getDefault().post(eventMessage);
                    activity.finish();
                    break;
                // Handled like DEFAULT: only the handler is told to go back, and no EventBus
                // message is posted.
                case "RECHARGE": //充值
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MESSAGE_GOBACK);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
