/*
 * Launch screen that gates startup on the provision agreement, runs app initialization and then
 * routes to the next screen. If the user has not agreed yet, a dialog is shown with the handler.
 * Otherwise initConfig starts the analytics and third-party SDKs and a single background thread
 * that sets request URLs and then calls loadData. loadData posts timed handler messages. After
 * every message, the handler jumps on once the user has agreed, isRead is set and the wait counter
 * has reached 2. jumpToMainActivity shows a host/hardware chooser until a type is stored, and
 * goSplash then opens WelcomeActivity or BoxSpeedActivity and finishes.
 */
package com.welrano.jiasuhe.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.apiplus.api.entity.AdvertEntity;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.utils.TestConfig;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.callback.InterfaceCallback;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity implements InterfaceCallback {

    public final static int MESSAGE_AGREE_PROVINCE = 3;

    public static final int SLEEPTIME = 1000;// 闪屏设置时间--1s
    public final static int WHAT_TRAN2ACTI = 1;
    private boolean isRead = false;
    public Thread initThread;


    public final static int MESSAGE_WAIT_RECV_ACC_INFO = 2;

    /**
     * The jump gate also passes when this is true, without waiting for the retry counter.
     */
    private boolean recv_acc_info_ = false;
    private int wait_recv_acc_info_times_ = 0;

    private LinearLayout ll_type;
    private RelativeLayout rl_host, rl_hardware;


    /**
     * Created during activity construction, so it is bound to the main thread. Messages posted
     * from the init thread are therefore handled where views can be touched.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (WHAT_TRAN2ACTI == msg.what) {
                if (isRead) {
                    Log.e("ht_acc_log", "设备信息 ：  "+Build.FINGERPRINT);
                } else {
                    // Until loadData or a permission path sets isRead, this message re-posts
                    // itself every second.
                    this.sendEmptyMessageDelayed(WHAT_TRAN2ACTI, SLEEPTIME);
                }
            } else if (MESSAGE_WAIT_RECV_ACC_INFO == msg.what) {
                // Trace from loadData: at 0 ms the count becomes 1 and the message is re-posted.
                // At 500 ms it becomes 2, the gate below passes and the next message is posted. At
                // 1000 ms it becomes 3 and nothing more is posted.
                wait_recv_acc_info_times_++;
                if (wait_recv_acc_info_times_ < 3) {
                    this.sendEmptyMessageDelayed(MESSAGE_WAIT_RECV_ACC_INFO, 500);
                }

            } else if (MESSAGE_AGREE_PROVINCE == msg.what) {
                ApiLogUtils.e("Province Checker", "on Province Dialog  start init config ");
                initConfig();
            }

            // This runs after every message type, including the agreement message. Nothing
            // navigates before the agreement is stored.
            if (SharedPreferencesUtils.getIsAgree()) {
                if (isRead && (recv_acc_info_ || wait_recv_acc_info_times_ >= 2)){
                    jumpToMainActivity();
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        int intentFlags = intent.getFlags();
        // Set when the app is relaunched while its task already exists. Finishing here avoids
        // replaying the splash over the running screens.
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        ll_type = findViewById(R.id.ll_type);
        rl_host = findViewById(R.id.rl_host);
        rl_hardware = findViewById(R.id.rl_hardware);
        setFullScreen();
        findViewById(R.id.logo_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored type ("1" host, "0" hardware) makes jumpToMainActivity skip the
                // chooser and proceed to goSplash.
                SPUtils.putString("CONSTANT_ON_TYPE", "1");
                jumpToMainActivity();
            }
        });

        rl_hardware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.putString("CONSTANT_ON_TYPE", "0");
                jumpToMainActivity();
            }
        });


        initProvince();
    }

    private void initProvince() {

        if (!SharedPreferencesUtils.getIsAgree()) {
            // Initialization is deferred until agreement. The handler is passed along, and it
            // starts initConfig when it receives MESSAGE_AGREE_PROVINCE.
            DialogUtil.showProvisionDialog(this, mHandler);
        } else {
            initConfig();

            ApiLogUtils.e("Province Checker", "agree ! start initConfig");
        }
    }

    private void initConfig() {

        UMengHelper.initialize(AccelerateApplication.mContext);

        DolphinController.initThirdSDK(this);


        // Guards against starting a second init thread if initConfig is reached more than once.
        if (initThread == null) {
            initThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread: initialize sets the network URLs first, then
                    // loadData starts the handler timing.
                    initialize();

                    loadData();
                }
            });
            initThread.start();
        }
    }

    protected void setFullScreen() {
        StatusBarUtil.setTranslucent(this, 0);
    }

    public void onResume() {
        super.onResume();
        UMengHelper.resume( this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.pause( this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so none of them runs the jump logic after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        onUnregisterBroadcast();
    }


    private void jumpToMainActivity() {

        // With no type stored, the chooser stays visible and nothing navigates. Later handler
        // messages only re-show it, until a chooser click stores a type.
        if (TextUtils.isEmpty(SPUtils.getString("CONSTANT_ON_TYPE",""))){
            ll_type.setVisibility(View.VISIBLE);
        }else{
            ll_type.setVisibility(View.GONE);
            goSplash();
        }

    }

    /**
     * 页面跳转
     */
    private void goSplash() {
        // Stops every pending message from calling back into the jump logic after navigation starts.
        mHandler.removeCallbacksAndMessages(null);
        Intent innerIntent;
        AdvertEntity adInfo = SharedPreferencesUtils.getAdInfo();
        // A stored ad with a non-empty type leads to WelcomeActivity, except in test mode. Every
        // other case goes straight to BoxSpeedActivity.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getType())) {
            if (!TestConfig.ISTEST) {
                innerIntent = new Intent(SplashActivity.this, WelcomeActivity.class);
            } else {
                innerIntent = new Intent(this, BoxSpeedActivity.class);
            }
        } else {
            innerIntent = new Intent(SplashActivity.this, BoxSpeedActivity.class);
        }


        SplashActivity.this.startActivity(innerIntent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        SplashActivity.this.finish();

    }

    protected void loadData() {
        // The first message may be handled before isRead is set on the next line. It still cannot
        // jump, because the counter is only 1 at that point.
        mHandler.sendEmptyMessage(MESSAGE_WAIT_RECV_ACC_INFO);
        mHandler.sendEmptyMessageDelayed(WHAT_TRAN2ACTI, SLEEPTIME);
        isRead = true;
    }


    /**
     * Collects the permissions not yet granted and requests them with request code 1. If all are
     * already granted, it schedules the jump check after 100 ms instead. It returns false in both
     * cases.
     */
    public boolean checkPermission(String[] permission) {
        List<String> mPermissionList;
        mPermissionList = new ArrayList<String>();
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission[i]);
            }
        }

        if (mPermissionList.size() > 0) {
            String[] permissions = new String[mPermissionList.size()];
            for (int i = 0; i < mPermissionList.size(); i++) {
                permissions[i] = mPermissionList.get(i);
            }
            ActivityCompat.requestPermissions(SplashActivity.this, permissions, 1);

        } else {
            mHandler.sendEmptyMessageDelayed(WHAT_TRAN2ACTI, 100);
            isRead = true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes post the jump check one second later whatever the grant results are,
        // so a denial does not block startup.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {

                    }
                }
                mHandler.sendEmptyMessageDelayed(WHAT_TRAN2ACTI, 1000);
                isRead = true;
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mHandler.sendEmptyMessageDelayed(WHAT_TRAN2ACTI, 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(WHAT_TRAN2ACTI, 1000);

                }
                break;

            default:
                break;
        }

    }

    /**
     * 加载配置并初始化网络请求地址
     */
    public void initialize() {
        // The interface URLs must be set on ConfigsManager before the request and upload URLs are
        // read from it.
        loadConfigs();
        WebCommunicator.setRequestURL(ConfigsManager.getInstance().getUrlUserRequest());
        WebCommunicator.PostProgramInit();


        WebCommunicator.setUploadFileURL(ConfigsManager.getInstance().getUrlUploadFileRequest());
        String filedirs = FileHelper.getFiledirs(this);
        ApiLogUtils.e("/data/user/0/mobi.welrano.dolphin2",filedirs);


    }


    /**
     * 设置网络接口地址
     */
    void loadConfigs() {
        ConfigsManager.getInstance().setWebInterfaceUrl();
    }

    /**
     * The InterfaceCallback methods do nothing on this screen.
     */
    @Override
    public void onSuccess(String result) {

    }

    public void onSuccess(String result, WebInterfaceEnum webInterFaceEnum) {

    }

    public void onFailure(String result, String ERROR_CODE) {

    }

    public void onFailure(String result, String ERROR_CODE, WebInterfaceEnum webInterFaceEnum) {

    }

    protected String getBarTitle() {
        return "";
    }


    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void onUnregisterBroadcast() {
    }


}
