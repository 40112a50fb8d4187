package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.apiplus.repository.remote.DolphinApi;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.callback.InterfaceCallback;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.ScreenFitterUtil;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.jiasuhe.view.AutoHintEditText;
import com.welrano.jiasuhe.view.CustomProgressDialog;
import com.welrano.jiasuhe.view.LoadingDialog;
import com.welrano.jiasuhe.view.MultiStateView;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Base screen: wraps the subclass layout inside activity_base with a shared toolbar, state view
 * and loading dialogs. onCreate calls initVariables, initViews and loadData in that order.
 */
public abstract class AppBaseActivity<T extends BaseNewPresenter> extends FragmentActivity implements InterfaceCallback {

    ///////////////////////////////////////////////////////////////////////////
    // 通用变量
    ///////////////////////////////////////////////////////////////////////////
    public DolphinApi api;
    /**
     * Set in onResume and cleared in onPause, so it is non-null only while a base activity is in
     * the foreground.
     */
    private static Activity mCurrentActivity;
    private static long mPreTime;
    public int lastStatusColor;
    /**
     * Static dialogs are shared by all screens built on this class.
     */
    public static CustomProgressDialog mLoadingDialog;
    public static Dialog dialog;
    public static BaseHandler baseHandler;
    protected T mPresenter;
    ///////////////////////////////////////////////////////////////////////////
    // 控件变量
    ///////////////////////////////////////////////////////////////////////////

    protected TextView mToolbarTitle, rightinfo, tv_test;
    protected Button mToolbarRightBtn, searchBtn;
    protected Button mToolbarBack;
    private FrameLayout mFrameContent;
    private static final int WHAT_SHOW_LOADING = 10101;
    private static final int WHAT_FINISH_LOADING = 10201;
    public static final int WHAT_SHOW_CENTER_WEB = 10301;
    private long exitTime = 0;
    protected MultiStateView mMutiStateView;
    protected Button mBtnRetry;
    protected ImageView mImgEmpty;
    protected AutoHintEditText searchView;
    protected RelativeLayout mLayoutTop, mLayoutTopSearch;
    public TextView chargeOrderTxt;

    ///////////////////////////////////////////////////////////////////////////
    // 数据变量
    ///////////////////////////////////////////////////////////////////////////
    protected int mCurPageIndex = 0;
    private boolean is_back = false;
    protected boolean hasMore; // 分页数据中是否还有更多数据
    protected boolean isLoadingNow; // 是否正在加载网络数据
    protected boolean isLoadMore; // 是否要加载更多

    ///////////////////////////////////////////////////////////////////////////
    // 获取APP标题
    ///////////////////////////////////////////////////////////////////////////
    protected abstract String getBarTitle();

    ///////////////////////////////////////////////////////////////////////////
    // 获取APP布局
    ///////////////////////////////////////////////////////////////////////////
    protected abstract int getLayoutId();

    ///////////////////////////////////////////////////////////////////////////
    // 初始化数据
    ///////////////////////////////////////////////////////////////////////////
    protected abstract void initVariables();

    ///////////////////////////////////////////////////////////////////////////
    // 初始化视图
    ///////////////////////////////////////////////////////////////////////////
    protected abstract void initViews(Bundle savedInstanceState);

    ///////////////////////////////////////////////////////////////////////////
    // 加载网络数据
    ///////////////////////////////////////////////////////////////////////////
    protected abstract void loadData();

    ///////////////////////////////////////////////////////////////////////////
    // 1、dismiss dialog
    ///////////////////////////////////////////////////////////////////////////
    public static void dismissDialog1() {
        // Static. Dismisses whichever shared dialog is showing and does nothing when neither
        // exists or is showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mPresenter=createPresenter();
        setStatusColor(Color.TRANSPARENT);
        setNavigationBarColor(Color.TRANSPARENT);
        // Runs before any view lookup, so subclasses must not touch views here.
        initVariables();
        ScreenFitterUtil.setCustomDensity(this, getApplication());
        // Each new activity replaces the shared handler, so queued show and finish messages go to
        // the one built by the most recently created activity.
        baseHandler = new BaseHandler(this);
        mFrameContent = (FrameLayout) findViewById(R.id.content_container);
        mLayoutTop = (RelativeLayout) findViewById(R.id.toolbar);
        mLayoutTopSearch = (RelativeLayout) findViewById(R.id.tool_search_bar);
        searchView = (AutoHintEditText) findViewById(R.id.search_et);
        searchBtn = (Button) findViewById(R.id.head_search);
        chargeOrderTxt = (TextView) findViewById(R.id.order_txt);
        mToolbarTitle = (TextView) findViewById(R.id.center_title);
        mToolbarBack = findViewById(R.id.back);
        if (mToolbarBack != null) {
            mToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mToolbarRightBtn = (Button) findViewById(R.id.rightbtn);
        tv_test = (TextView) findViewById(R.id.tv_base_test);
        // Inflated without a parent, so the root's XML layout_* attributes are ignored. addView
        // then applies FrameLayout defaults, which match the parent in both directions.
        View centerView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        mFrameContent.addView(centerView);
        mMutiStateView = (MultiStateView) this.findViewById(R.id.multiStateView);
        mBtnRetry = (Button) this.findViewById(R.id.error_btn_retry);
        mImgEmpty = findViewById(R.id.empty_img);
        // An empty title hides the whole toolbar.
        if (null != mLayoutTop && null != mToolbarTitle) {
            if (TextUtils.isEmpty(getBarTitle())) {
                mLayoutTop.setVisibility(View.GONE);
            } else {
                mLayoutTop.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(getBarTitle());
            }
        }
        // A null colour keeps the toolbar background from the layout.
        if (toolbarBackgroundColor() != null) {
            mLayoutTop.setBackgroundColor(toolbarBackgroundColor());
        }
        // Runs after the subclass layout is attached, so findViewById sees its views. loadData
        // runs last and runs again in a subclass onResume that calls it.
        initViews(savedInstanceState);
        loadData();

    }

    /**
     * Returns 0 when the platform dimension cannot be found.
     */
    public static int getStatusBarHeight(Context context) {
        int i = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int j = 0;
        if (i > 0) {
            j = context.getResources().getDimensionPixelSize(i);
        }
        return j;
    }

    public int getLastStatusColor() {
        return lastStatusColor;
    }

    public void hideStatus() {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {// 如果是Android4.4
            ViewGroup mContentView = this.findViewById(android.R.id.content);
            mContentView.findViewWithTag("statusview").setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= 21) {// 如果是5.0以上的版本
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            decorView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusColor(int color) {
        // API 19–20 needs a view tagged "statusview" under content. API 21 and above draws under
        // the status bar and colours it. Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {// 如果是Android4.4
            ViewGroup mContentView = (ViewGroup) this.findViewById(android.R.id.content);
            mContentView.findViewWithTag("statusview").setBackgroundColor(color);
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {// 如果是5.0以上的版本
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(color);
            return;
        }

    }



    public void setNavigationBarColor(@ColorInt int color) {
        // The tagged "navigationBar" view is needed on API 19–20. The 21+ branch cannot also run
        // there.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {// 如果是Android4.4
            ViewGroup mContentView = (ViewGroup) this.findViewById(android.R.id.content);
            mContentView.findViewWithTag("navigationBar").setBackgroundColor(color);
        }
        if (Build.VERSION.SDK_INT >= 21) {// 如果是5.0以上的版本
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(color);
            return;
        }
    }

    /**
     * Posts to the shared handler instead of showing the dialog directly, so this can be called
     * from worker threads (checkConfigsUpdate runs on the thread pool). Does nothing once this
     * activity is finishing.
     */
    public void showLoadingDialog(String loadingDialogTitle) {
        if (this.isFinishing()) {
            return;
        }

        Message message = new Message();
        message.what = WHAT_SHOW_LOADING;
        message.obj = loadingDialogTitle;
        baseHandler.sendMessage(message);


    }

    public void finishLoading() {
        if (this.isFinishing()) {
            return;
        }

        baseHandler.sendEmptyMessage(WHAT_FINISH_LOADING);
    }

    public Integer toolbarBackgroundColor() {
        return null;
    }

    protected void checkUpdateAndReloadInfo() {
        // Both checks run off the main thread, configs first, then the automatic app update check.
        ThreadHelper.getThreadPool().execute(() -> {
            checkConfigsUpdate();
            checkAppUpdate(true);
        });
    }

    /**
     * 检测软件更新
     */

    protected void checkAppUpdate(boolean isAutoCheck) {
        ApiLogUtils.e("LastInstaller更新功能", "开始检测App版本更新 ------------------>");
        Updater.getInstance().CheckApkUpdate();
        if (Updater.getInstance().hasNewVersion()) {
            // A forced update always shows the dialog. An optional one is skipped on automatic
            // checks when its version equals the one the user refused, but is always shown on
            // manual checks.
            if (Updater.getInstance().getNewVersionInfo().force_update) {
                ApiLogUtils.e("LastInstaller更新功能", "结束检测App版本:App有强更版本 ------------------>" + Updater.getInstance().getNewVersionInfo().version);
                DialogUtil.showUpdateDialog(AppBaseActivity.this);
            } else {
                if (isAutoCheck) {
                    if (!SharedPreferencesUtils.getRefuseUpdateVersion().equals(Updater.getInstance().getNewVersionInfo().version)) {
                        ApiLogUtils.e("LastInstaller更新功能", "结束检测App版本:" + "App有弱更版本 ------------------>" + Updater.getInstance().getNewVersionInfo().version);
                        DialogUtil.showUpdateDialog(AppBaseActivity.this);
                    }
                } else {
                    ApiLogUtils.e("LastInstaller更新功能", "结束检测App版本:App有弱更版本 ------------------>" + Updater.getInstance().getNewVersionInfo().version);
                    DialogUtil.showUpdateDialog(AppBaseActivity.this);
                }
            }
        } else {
            ApiLogUtils.e("LastInstaller更新功能", "结束检测App版本:App没有版本 ------------------>");
            // The "already latest" toast appears only for a manual check.
            if (!isAutoCheck) {
                UIUtility.showToast("当前已是最新版本");
            }
        }
    }

    private void checkConfigsUpdate() {
        TunnelLog.log("Configs更新功能", "开始检测configs更新,当前版本------------------>" + ConfigsManager.getInstance().getFileVersion());
        // A count above 0 means new configs were fetched. Zero or less leaves everything as it
        // was.
        int count = Updater.getInstance().UpdateConfigs();
        if (count > 0) {
            showLoadingDialog("正在更新配置,请稍等");
            // 如果有更新数据，则将Configs所有相关的部分进行更新
            ConfigsManager.getInstance().loadData();
            ConfigsManager.getInstance().setWebInterfaceUrl();
            GameUtil.getInstance().loadData();
            ConfigUtil.download_enable_already = false;
            WebCommunicator.setRequestURL(ConfigsManager.getInstance().getUrlUserRequest());
            WebCommunicator.setUploadFileURL(ConfigsManager.getInstance().getUrlUploadFileRequest());
            Message msg = new Message();
            msg.what = WHAT_FINISH_LOADING;
            baseHandler.sendMessage(msg);
            TunnelLog.log("Configs更新功能", "configs有新版本,已更新为版本 ------------------>" + ConfigsManager.getInstance().getFileVersion());
        } else {
            TunnelLog.log("Configs更新功能", "configs无更新 ------------------>");
        }
    }

    public void showLoadingPager() {
        // View states as used here: 3 loading, 1 network error, 0 content.
        mMutiStateView.setViewState(3);
    }

    /**
     * 显示网络错误页
     */
    public void showNetErrorPager() {
        mMutiStateView.setViewState(1);
    }

    public void hideNerErrorPager() {
        mMutiStateView.setViewState(0);
    }

    public void refreshError() {
        hideNerErrorPager();
        loadData();
    }

    public static class BaseHandler extends Handler {
        /**
         * Static, so every BaseHandler shares one target. Whichever activity called
         * setWeakReference last (onCreate or onResume) owns the dialogs built here.
         */
        private static WeakReference<Activity> weakReference;

        public BaseHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the activity was collected are dropped.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            switch (msg.what) {
                case WHAT_SHOW_LOADING:
                    try {
                        String loadingDialogTitle = (String) msg.obj;
                        // One loading dialog is reused and only its message is updated. It keeps
                        // the activity it was first created with until onDestroy sets it back to
                        // null.
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new CustomProgressDialog(weakReference.get(), R.style.BottomViewTheme_Defalut);
                            mLoadingDialog.setCancelable(true);
                            mLoadingDialog.setMessage(loadingDialogTitle);
                            mLoadingDialog.show();
                        } else {
                            mLoadingDialog.setMessage(loadingDialogTitle);
                            mLoadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case WHAT_FINISH_LOADING:
                    // dismiss dialog
                    dismissDialog1();
                    break;

            }
        }

        public static void setWeakReference(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }
    }

    /**
     * Opens the URL_TEST page in WebViewActivity with a signed query string. Returns early if
     * finishing or the URL is empty. Any exception is only printed.
     */
    public void GoTOADWeb() {
        try {
            if (this.isFinishing()) {
                return;
            }
            if (TextUtils.isEmpty(WebInterfaceEnum.URL_TEST.getUrl())) {
                return;
            }
            String strFlag = ConfigUtil.getStrAboutPC();
            String content;
            Intent intent = new Intent(AccelerateApplication.mContext,
                    WebViewActivity.class);
            long time = System.currentTimeMillis() / 1000;

            String roleId = ConfigsManager.getInstance().getRoleId();

            // auth_key is the upper-case MD5 of (lower-case MD5 of "IMEI-roleId-version-[time]"
            // plus a fixed suffix). time is in seconds, for example 12345678 ms gives 12345.
            String strRole = AccelerateApplication.IMEI + "-" + roleId + "-"
                    + AccelerateApplication.versionName;
            strRole = strRole + "-[" + time + "]";
            strRole = ConfigUtil.stringMD5(strRole).toLowerCase() + "YOUR_AUTH_SALT";

            content = WebInterfaceEnum.URL_TEST.getUrl() + "?uuid="
                    + AccelerateApplication.IMEI + "&p=Android"
                    + "&t=" + time + "&r=" + roleId
                    + "&v=" + AccelerateApplication.versionName
                    + "&auth_key=" + ConfigUtil.stringMD5(strRole).toUpperCase()
                    + strFlag;
            intent.putExtra("url", content);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSuccess(String result, WebInterfaceEnum interfaceEnum) {
        mMutiStateView.setViewState(0);
        // Counts each successful paged response. Subclasses read mCurPageIndex for the next page.
        mCurPageIndex++;
        Log.i(TAG, "curPageIndex = " + mCurPageIndex);
    }

    @Override
    public void onSuccess(String result) {
        mMutiStateView.setViewState(0);
    }

    @Override
    public void onFailure(String tag, String msg) {

    }

    @Override
    public void onFailure(String tag, String msg, WebInterfaceEnum webInterfaceEnum) {

    }

    private static final String TAG = "AppBaseActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurrentActivity = this;
        // Retargets the shared handler to the resumed activity.
        setActivity(this);
        if (is_back) {
            SharedPreferencesUtils.getIsAgree();
        }

    }

    public void getClipData() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            AccelerateApplication.mClipData = (String) clipboardManager.getText();
            // A non-empty getStrAboutPC() clears the clipboard and opens the web page. The
            // previous text is kept in mClipData.
            if (!TextUtils.isEmpty(ConfigUtil.getStrAboutPC())) {
                ClipData data = ClipData.newPlainText("", "");
                clipboardManager.setText("");
                GoTOADWeb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCurrentActivity = null;
        is_back = true;
    }

    @Override
    protected void onDestroy() {
        // Shared dialogs are dismissed before the window goes away.
        dismissDialog1();
        super.onDestroy();
        if (SharedPreferencesUtils.getIsAgree()) {
            // The share SDK is released only when the user has agreed to the privacy policy.
            UMShareAPI.get(this).release();
        }
        // Cleared so the next loading message builds a dialog on a live activity.
        mLoadingDialog = null;
    }

    protected void showDialog1(String msg) {
        dialog = new LoadingDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false).create();
        // Overrides the builder's setting: back and outside touches both close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void showDialog1(String msg, boolean flag) {
        dialog = new LoadingDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void setActivity(Activity activity) {
        BaseHandler.setWeakReference(activity);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // Double-back to exit, only on BoxSpeedActivity. With a press at t, a second press at
        // t+1500 ms exits, while one at t+2500 ms shows the toast again. mPreTime is static.
        if (mCurrentActivity instanceof BoxSpeedActivity && System.currentTimeMillis() - mPreTime > 2000) {
            UIUtils.showToast("再按一次，退出应用");
            mPreTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    public void registerEventBus(Object obj) {
        // EventBus throws when an object registers twice, so registration is checked first.
        if (!isEventBusRegisted(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public void unregisterEventBus(Object obj) {
        if (isEventBusRegisted(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

    public boolean isEventBusRegisted(Object obj) {
        return EventBus.getDefault().isRegistered(obj);
    }

    /**
     * Default has no presenter. Subclasses override this to set mPresenter.
     */
    protected T createPresenter() {
        return null;
    }
}
