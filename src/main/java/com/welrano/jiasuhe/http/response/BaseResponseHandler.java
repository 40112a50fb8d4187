/*
 * Adapts loopj's byte-level success and failure callbacks into two abstract callbacks,
 * onSucess(String) and onFailure(String, String), which run on the main looper. The raw callbacks
 * wrap their arguments in a MsgObj and post it to dialogHandler. The handler closes the activity's
 * loading indicator, parses the body as JSON and chooses which abstract callback to call, and in
 * some cases calls both. isSilent suppresses the server-error and network-hint toasts but not the
 * callbacks. Subclasses implement the two abstract methods, and activity, callback and webType are
 * held in protected fields for them.
 */
package com.welrano.jiasuhe.http.response;

import android.os.Handler;
import android.os.Message;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.callback.InterfaceCallback;
import com.welrano.jiasuhe.ui.activity.AppBaseActivity;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.UIUtility;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计说明:
 * 设计案例一:带关闭对话框且显示错误信息并在UI线程非阻塞地执行接口回调函数.
 * 设计案例二:带关闭对话框且显示错误信息的非阻塞网络请求自ＵＩ线程.
 */
public  abstract class BaseResponseHandler extends AsyncHttpResponseHandler {


    private final String TAG = "BaseResponseHandler";
    /**
     * This status goes to onFailure whenever the server supplies none, including parse errors,
     * empty bodies and transport failures.
     */
    private final String CODE_EXCEPTION = "error";
    /**
     * These are the message codes for dialogHandler, and both are posted with zero delay.
     */
    private final int DELAY_FOR_ONSUCCESS = 2001;
    private final int DELAY_FOR_ONFAILED = 2002;
    protected AppBaseActivity activity;
    protected InterfaceCallback callback;
    protected WebInterfaceEnum webType = null;
    /**
     * Every constructor overwrites this default, and the three-argument constructor sets it to
     * false.
     */
    protected boolean isSilent = true;


    public BaseResponseHandler(AppBaseActivity activity, InterfaceCallback callback, WebInterfaceEnum webType, boolean isSilent) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.webType = webType;
        this.isSilent = isSilent;
    }


    /**
     * Non-silent, so server error messages and network hints are shown as toasts.
     */
    public  BaseResponseHandler(AppBaseActivity activity, InterfaceCallback callback,WebInterfaceEnum webType)
    {
        this(activity,callback,webType,false);
    }

    /**
     * Bound to the main looper of AccelerateApplication.mContext, so both abstract callbacks run
     * on the UI thread whatever thread loopj reports on. Because it is created during field
     * initialisation, mContext must already be set when any handler is constructed.
     */
    protected Handler dialogHandler = new Handler(AccelerateApplication.mContext.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            MsgObj msgObj = (MsgObj) msg.obj;
            switch (msg.what) {
                // A reply with a "success" key is delivered by that key alone; the desc or
                // raw-body step below is for replies without it.
                case DELAY_FOR_ONSUCCESS:
                    // The loading indicator is closed before any callback runs, and only while the
                    // activity is still alive.
                    if ((activity != null) && (!activity.isFinishing()))
                        activity.finishLoading();
                    LogUtil.getInstance(AccelerateApplication.mContext).i(TAG, "status code-->" + msgObj.statusCode);
                    // A null or empty body is reported as a failure, without a toast, even though
                    // the transport succeeded.
                    if (msgObj.responseBody != null && msgObj.responseBody.length > 0) {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String response = new String(msgObj.responseBody);

                        LogUtil.getInstance(AccelerateApplication.mContext).v(TAG, "response-->" + response);
                        LogUtil.getInstance(AccelerateApplication.mContext).e("gamelist", "onSuccess(int statusCode, Header[] headers, byte[] responseBody)......" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Without a "success" key, only the desc or raw-body step below runs.
                            // With success=false but no errorMsg, nothing is reported.
                            if (jsonObject.has("success"))
                            {
                                // Example: {"success":true,"results":[1,2]} passes the text
                                // "[1,2]", and {"success":true} passes "". A non-boolean success
                                // value makes getBoolean throw, which lands in the catch below.
                                if (jsonObject.getBoolean("success"))
                                    // success = true, so proceed as normal
                                    if (jsonObject.has("results"))
                                        onSucess(jsonObject.getString("results"));
                                    else
                                        onSucess("");
                                else
                                {
                                    // success = false, so just send the error message back
                                    if (jsonObject.has("errorMsg")) {
                                        if (!isSilent) UIUtility.showToastDIY(jsonObject.getString("errorMsg"));
                                        // A missing "state" gives the status "error".
                                        onFailure(jsonObject.optString("state", CODE_EXCEPTION), jsonObject.getString("errorMsg"));

                                    }
                                }
                            }

                            // For a reply without "success": a "desc" key yields an empty result,
                            // otherwise the whole body text is passed.
                            else if (jsonObject.has("desc")) {
                                LogUtil.getInstance(AccelerateApplication.mContext).e("gamelist", "Header[] headers==" + msgObj.headers + " byte[] responseBody==" + msgObj.responseBody + "......" + response);
                                onSucess("");

                            } else {
                                onSucess(response);
                            }



                        } catch (JSONException e) {
                            // Both callbacks fire here, success first with the raw text and then
                            // failure. A body that is valid JSON but not an object, such as [1],
                            // also ends here because JSONObject accepts only objects.
                            onSucess(response);
                            onFailure(CODE_EXCEPTION, "数据异常");
                        }

                    } else {
                        LogUtil.getInstance(AccelerateApplication.mContext).e("BaseResponseHandler", "无返回数据");
                        onFailure(CODE_EXCEPTION, "请求异常");
                    }
                    break;
                case DELAY_FOR_ONFAILED:
                    if ((activity != null) && (!activity.isFinishing()))
                        activity.finishLoading();
                    LogUtil.getInstance(AccelerateApplication.mContext).e(TAG, "status code-->" + msgObj.statusCode);
                    if (msgObj.responseBody != null && msgObj.responseBody.length > 0) {
                        String error = new String(msgObj.responseBody);

                        LogUtil.getInstance(AccelerateApplication.mContext).e(TAG, "error response-->" + error);
                        try {
                            // A JSON error body is passed whole as the message, re-serialised, so
                            // its spacing may differ from the received text. No toast is shown on
                            // this path.
                            JSONObject obj = new JSONObject(error);
                            onFailure(CODE_EXCEPTION, obj.toString());
                        } catch (JSONException e) {
                            LogUtil.getInstance(AccelerateApplication.mContext).e(TAG, "非 JSON数据-->" + error);
                            // Non-JSON and empty error bodies get a network-hint toast and a null
                            // message, so onFailure must accept msg == null.
                            debugThrowable(msgObj.error);
                            onFailure(CODE_EXCEPTION, null);
                            e.printStackTrace();
                        } catch (Exception e) {
                            LogUtil.getInstance(AccelerateApplication.mContext).e(TAG, "未知错误-->" + error);
                            debugThrowable(msgObj.error);
                            onFailure(CODE_EXCEPTION, null);
                            e.printStackTrace();

                        }
                    } else {
                        LogUtil.getInstance(AccelerateApplication.mContext).e(TAG, "无返回数据");
                        debugThrowable(msgObj.error);
                        onFailure(CODE_EXCEPTION, null);
                    }

                    break;
            }
        }
    };

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        LogUtil.getInstance(AccelerateApplication.mContext).e("gamelist","gameFeedback == onSuccess(int statusCode, Header[] headers, byte[] responseBody) statusCode == "+statusCode);
        LogUtil.getInstance(AccelerateApplication.mContext).e("gamelist","gameFeedback ==  onSuccess(int statusCode, Header[] headers, byte[] responseBody) headers == "+headers);
        LogUtil.getInstance(AccelerateApplication.mContext).e("gamelist","gameFeedback ==  onSuccess(int statusCode, Header[] headers, byte[] responseBody) responseBody == "+responseBody);

        LogUtil.getInstance(AccelerateApplication.mContext).e("feedlog test", "onSuccess(int statusCode, Header[] headers, byte[] responseBody) time = " + System.currentTimeMillis() / 1000);
        // The success path carries no throwable.
        MsgObj msgObj = new MsgObj(statusCode, headers, responseBody, null);
        Message msg = new Message();
        msg.what = DELAY_FOR_ONSUCCESS;
        msg.obj = msgObj;
        // The message is posted rather than handled here so that parsing and callbacks run on the
        // main thread. A zero delay queues it behind messages already waiting.
        dialogHandler.sendMessageDelayed(msg, 0);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        LogUtil.getInstance(AccelerateApplication.mContext).e("feedlog test","onFailure(int statusCode, Header[] headers, byte[] responseBody) time = "+System.currentTimeMillis()/1000);
        MsgObj msgObj = new MsgObj(statusCode, headers, responseBody, error);
        Message msg = new Message();
        msg.what = DELAY_FOR_ONFAILED;
        msg.obj = msgObj;
        // Queued like the success path, so failure handling also happens on the main thread.
        dialogHandler.sendMessageDelayed(msg, 0);

    }

    /**
     * 请求失败时提示网络错误
     */
    private void debugThrowable(Throwable error) {
        // A silent request shows no toast at all.
        if (isSilent) {
            LogUtil.getInstance(AccelerateApplication.mContext).d(TAG, "silent request,cancel debug error code");
            return;
        }
        // With no throwable to inspect, the generic hint is shown.
        if (error == null) {
            UIUtility.showToastDIY("你的网络好像有点问题");
            return;
        }
        error.printStackTrace();
        // Matching uses the lower-cased toString, which is the class name plus the message. For
        // example, java.net.SocketTimeoutException becomes "java.net.sockettimeoutexception",
        // which contains "timeout". The checks run in order, so text containing both "timeout" and
        // "network" gets the timeout toast.
        String sErrors = error.toString().toLowerCase(Locale.getDefault());
        LogUtil.getInstance(AccelerateApplication.mContext).v(TAG, "error string-->" + sErrors);
        if (sErrors.contains("timeout")) {
            UIUtility.showToastDIY("连接超时，你的网络不太给力哦");
        } else if (sErrors.contains("network")) {
            UIUtility.showToastDIY("没有网络连接，请检查网络设置");
        } else if (sErrors.contains("connectexception")) {
            UIUtility.showToastDIY("没有网络连接，请检查网络设置");
        } else {
            UIUtility.showToastDIY("你的网络好像有点问题");
        }
    }

    /**
     * Carries one raw callback's arguments to dialogHandler. It is an inner class, so each
     * instance holds a reference to its handler.
     */
    public class MsgObj {
        int statusCode = 0;
        Header[] headers = null;
        byte[] responseBody = null;
        Throwable error = null;

        public MsgObj(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            this.statusCode = statusCode;
            this.headers = headers;
            this.responseBody = responseBody;
            this.error = error;

        }
    }

    /**
     * Called on the main thread; a non-JSON body reaches it and onFailure both.
     */
    public abstract void onSucess(String results);

    /**
     * status is the server's "state" value or "error". msg may be null for transport failures and
     * non-JSON or empty error bodies. Called on the main thread.
     */
    public abstract void onFailure(String status, String msg);
}
