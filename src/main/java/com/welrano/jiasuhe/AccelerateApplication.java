/*
 * Holds process-wide static state for the app and, at startup, sets up SDKs only once the user has
 * agreed. onCreate stores the application context in mContext, then initProvince reads the
 * agreement flag from SharedPreferencesUtils and calls initialize only when that flag is true.
 * initialize calls ConfigUtil.closeAndroidPDialog on API 28 and above, then sets up UMengHelper
 * and DolphinController. sendToDqLog wraps a string in a Message tagged MESSAGE_DQ_LOG and posts
 * it to message_handle, which passes the string to DQAcceleratorJni.DQLog on the handler's thread.
 */
package com.welrano.jiasuhe;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

public class AccelerateApplication extends Application {

    public static String UMENG_CHANNEL = "UMENG_CHANNEL";
    public static boolean HAS_MESSAGE = false;
    public static boolean HAS_UPDATE = false;
    public static String NOTICE_URL = "";
    public static final String EXTRACT_XAPK_ACTION = "extract_xapk";//解压xapk
    public static final String EXTRACT_ZIP_ACTION = "extract_zip";//解压zip
    public static int MULTI_OPTION = 0;
    public static int CHECK_CLIENT = -1;
    public static int RETURN_INT = 2;
    public static String ROLD_ID;//角色id
    public static String IMEI = "-1";
    public static String IMSI = "-1";
    public static String URL_HEAD;
    public static String versionName = "0.0.0";
    public static long mInterfaceTime = 0;
    public static String mClipData;
    public static LocalBroadcastManager localBroadcastManager= null;
    public static long mTimeZone = 0;
    public static String PROXY_NAME;
    public static Context mContext;
    public static final int MESSAGE_DQ_LOG = 50000000;
    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that initializes
     * this class, and all DQLog calls run one at a time on that thread.
     */
    public static Handler message_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                // The cast runs before the what check, so a non-String obj throws
                // ClassCastException, which the catch below prints.
                String logMessage = (String) msg.obj;
                if (what ==MESSAGE_DQ_LOG){
                    DQAcceleratorJni.DQLog(logMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posting returns at once, and the log line is written later when the handler's looper reaches
     * the message.
     */
    public static void sendToDqLog(String message){
        Message message_send = new Message();
        message_send.obj = message;
        message_send.what = MESSAGE_DQ_LOG;
        message_handle.sendMessage(message_send);

    }
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this assignment runs.
        mContext = getApplicationContext();
        initProvince();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * province 检测
     */
    private void initProvince() {

        // When the flag is false, none of the calls in initialize run during startup.
        if (SharedPreferencesUtils.getIsAgree()) {
            ApiLogUtils.e("Province Checker", "on AccelerateApplication  agree ! start initConfig");
            initialize();
        } else {
            ApiLogUtils.e("Province Checker", "on AccelerateApplication  disagree ! over ");
        }
    }

    public void initialize() {
        if (Build.VERSION.SDK_INT >= 28) {
            ConfigUtil.closeAndroidPDialog();
        }
        UMengHelper.initialize(mContext);
        // Receives the Application itself, not the stored application context.
        DolphinController.initThirdSDK(this);
    }
}
