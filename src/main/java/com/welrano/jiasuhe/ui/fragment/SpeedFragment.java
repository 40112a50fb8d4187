/*
 * Shows and controls the acceleration state of a networked box. A background loop polls the box
 * every 3 seconds, and the replies, delivered to onPresenterResult, update the start/stop button,
 * score, delay, loss and connection text. Each request method first checks whether the
 * BoxSpeedPresenter is ready. If it is not, the method builds a new presenter and posts a handler
 * message so that the same method runs again 10 ms later on the main thread. Starting acceleration
 * runs a two-phase progress bar: a slow phase climbs until the first running status arrives, then
 * a fast phase finishes and shows the reported values. Shared flags such as acc_state,
 * is_stop_click, stop_bp1 and the error counters link clicks, poll replies and delayed handler
 * messages, and onResume resets the flags that are meant to apply once per visit.
 */
package com.welrano.jiasuhe.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.AccSettingsActivity;
import com.welrano.jiasuhe.activitybox.AdminLoginActivity;
import com.welrano.jiasuhe.apiplus.api.entity.ApInfoEntity;
import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.request.ReportVisitPageReq;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.ReportPageVisitResp;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.utils.TestConfig;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.AnimatorUtil;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.view.CenterDialog;

import java.lang.ref.WeakReference;

public class SpeedFragment extends BaseFragment implements View.OnClickListener, DlophinView {

    /**
     * Message codes handled by SpeedMessageHandler. Most of them call back the method that posted
     * them, so a request can retry after its presenter was rebuilt; the others drive progress
     * steps and delayed UI changes.
     */
    private static final int MESSAGE_START_ACC = 3000;
    private static final int MESSAGE_GET_ACC_INFO = 3001;
    private static final int MESSAGE_GET_WIFI_INFO = 3002;
    private static final int MESSAGE_STOP_ACC = 3003;
    private static final int MESSAGE_REFRESH_UI = 3005;
    private static final int MESSAGE_PB_ADD1 = 3006;
    private static final int MESSAGE_PB_ADD2 = 3007;
    private static final int MESSAGE_GET_USER_INFO = 3008;
    private static final int MESSAGE_GET_IS_LOGIN = 3009;
    private static final int MESSAGE_RANDOM_NUMBER = 3010;
    private static final int MESSAGE_RESTART_ACC = 3011;
    private static final int MESSAGE_GET_ETHERNET_QUALITY = 3012;
    private static final int MESSAGE_SET_ACCINFO_VISIBLE = 3013;
    private static final int WAIT_FOR_MAC = 3014;

    /**
     * Progress value shared by both bar phases. Phase one stops at 901 and phase two pushes it
     * past 1000. A value above 1000 tells onClick and the accstatus branch that the start
     * animation has ended.
     */
    private int pb_value = 0;
    private int num_anim = 35;
    /**
     * Counts wifistatus replies that have status 2 and no name. The second such reply opens the
     * admin login, at most once per visit because of has_show_admin_login.
     */
    private int num_admin_login = 0;
    private boolean connect_state = false;
    /**
     * True once accon succeeds or accstatus reports a node. refreshDelayUi and
     * setAccInfoUiInVisibility clear it. It decides whether the main button sends a stop or a
     * start.
     */
    private boolean acc_state = false;
    /**
     * Set when the exception screen is opened and reset on every onResume. While it is set,
     * failure counters are zeroed instead of counted.
     */
    private boolean has_open_error = false; //一次加速过程中只收一次跳转

    private boolean has_show_admin_login = false;

    private int speed_up = 0;
    private int delay_time = 0;
    private int lose_pack = 0;
    private String connect_name = "";
    private String acc_type = "";
    /**
     * Figures shown when phase two of the progress bar ends. They start as 0 delay, 99 score and 0
     * loss, and the first running accstatus during a start replaces them.
     */
    private String init_delay = "0";
    private String init_speed_up = "99";
    private String init_lose = "0";
    /**
     * True while a user stop is in flight, or for 2 s after returning from settings while idle.
     * While true, accstatus replies cannot mark the box as running and cannot count disconnect
     * errors.
     */
    private boolean is_stop_click = false;
    private boolean acc_show = true;

    /**
     * Becomes true once acceleration is confirmed, and false when a new wifi name appears.
     * Disconnect errors are therefore counted only after a confirmed start on the current network.
     */
    private boolean can_show_error = false;
    /**
     * Cleared when a stop request goes out. It is set again by refreshDelayUi, by a failed accoff
     * reply or by an accoff error, so only one stop request is pending at a time.
     */
    private boolean can_stop_acc = true;//是否可以停止加速
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private CenterDialog dialog;

    private SpeedPresenter speedPresenter;
    private BoxSpeedPresenter boxSpeedPresenter;
    /**
     * Created in onCreate on the main thread, so retries and progress steps posted from the poll
     * thread still run on the main looper.
     */
    private SpeedMessageHandler speedMessageHandler;

    private View view;
    private ProgressBar pb_loading;
    private ImageView iv_acc_start_left, iv_acc_start_right, iv_acc_stop_left, iv_acc_stop_right, iv_net_error,
            iv_connect_state_ic;
    private TextView tv_connect_state, tv_speed_up, tv_delay, tv_lose, tv_acc_type, tv_net_error, tv_speed_up_unit,
            tv_lose_unit, tv_delay_unit, wifi_relay_tv, test_tv;
    private Button bt_acc_setting, bt_start_acc, bt_net_error;
    private AnimationDrawable animationDrawableLeft;
    private AnimationDrawable animationDrawableRight;

    private LinearLayout ll_acc_info, ll_server_qq, ll_server_phone;
    private RelativeLayout rl_internet_state;

    private TextView tv_qq, tv_phone;
    /**
     * Set by the first running accstatus to end phase one and hand over to phase two, and cleared
     * when phase two finishes. While it is true, accstatus replies do not write delay, score and
     * loss straight into the text views.
     */
    private boolean stop_bp1 = false;
    private CenterDialog load_dialog;  //启动应用时加载
    /**
     * Copied from acc_state when settings opens. onResume hides the info panel only when this was
     * false.
     */
    private boolean invisibility_accinfo = false;   //加速设置页面显示时，此页面信息隐藏

    /**
     * Each wifistatus name is compared with this value. A different name resets the error gating
     * and is stored here.
     */
    private String wifiName = "";  //检测网络改变的条件

    /**
     * Created and started in onCreate. onDestroy stops it by clearing its send flag and
     * interrupting its sleep.
     */
    private MyThread accThread;    // 模拟每3s调用一次api接口

    /**
     * Written on the main thread and read by the report thread, hence volatile. Each onCreateView
     * replaces it and onDestroyView nulls it; either change makes a running report thread exit at
     * its next identity check.
     */
    private volatile Thread uvReportThread;

    public SpeedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     */
    public static SpeedFragment newInstance(String param1, String param2) {
        // The parameters go into the argument Bundle so that onCreate can read them back,
        // including after the system recreates the fragment.
        SpeedFragment fragment = new SpeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Built here but shown only when the network is connected. The first accstatus reply or a
        // get_account error dismisses it; while it shows, initView keeps the start button hidden.
        load_dialog = DialogUtil.buildLoadingDialogColor(getActivity(), "获取状态中...");

        speedMessageHandler = new SpeedMessageHandler(this);
        boxSpeedPresenter = new BoxSpeedPresenter(this);
        speedPresenter = new SpeedPresenter(this);

        // The poll thread starts before any view exists and runs until onDestroy, sending its
        // requests every 3 s whenever the network is connected.
        accThread = new MyThread();//每3s调用一次接口
        accThread.start();

        // Until a get_account poll caches a login again, both the settings click and the start
        // click treat the user as not logged in and open the exception screen.
        SharedPreferencesUtils.setBoxLoginInfo(null);  //每次进入到首页清除缓存的登录数据

        //未连接上网络时无法获取状态
        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
            load_dialog.showViewFillParent(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and reused when the fragment's view is created again, so the
        // first wifistatus request goes out only on that first inflation. initView still runs
        // every time to rebind the widgets and restart the icon animations.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_speed, container, false);
            //有网络的情况下
            if (isNetWorkEnable()){
                getWifiInfo();
            }

        }
        initView();
        // Each call starts a new report thread. A thread started earlier exits because it no
        // longer matches uvReportThread.
        startReport();
        return view;
    }

    private void startReport() {
        startUVReport();
    }

    /**
     * uv上报
     *
     */
    private void startUVReport() {
        uvReportThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits until a getdeviceinfo reply has stored the MAC in DolphinController,
                // checking every 2 s. It stops early once uvReportThread no longer refers to this
                // thread.
                while (uvReportThread == Thread.currentThread() && TextUtils.isEmpty(DolphinController.getInstance().getMAC())){
                    ThreadHelper.Sleep(2000);
                }
                // The loop can also end because the thread was replaced or nulled, so this second
                // check keeps a superseded thread from sending the report.
                if (uvReportThread != Thread.currentThread()) {
                    return;
                }
                // The reply comes back as page_visit_report in onPresenterResult, which only logs
                // its result.
                speedPresenter.sendRequest(getActivity(),"page_visit_report",new ReportVisitPageReq());
            }
        });
        uvReportThread.start();

    }

    /**
     * 控件初始化
     */
    private void initView() {
        iv_acc_start_left = (ImageView) view.findViewById(R.id.iv_acc_start_left);
        iv_acc_start_right = (ImageView) view.findViewById(R.id.iv_acc_start_right);
        iv_acc_stop_left = (ImageView) view.findViewById(R.id.iv_acc_stop_left);
        iv_acc_stop_right = (ImageView) view.findViewById(R.id.iv_acc_stop_right);
        tv_connect_state = (TextView) view.findViewById(R.id.tv_connect_state);

        tv_speed_up = (TextView) view.findViewById(R.id.tv_speed_up);
        tv_delay = (TextView) view.findViewById(R.id.tv_delay);
        tv_lose = (TextView) view.findViewById(R.id.tv_lose_pack);
        tv_acc_type = (TextView) view.findViewById(R.id.tv_acc_type);

        bt_acc_setting = (Button) view.findViewById(R.id.bt_acc_setting);
        bt_start_acc = (Button) view.findViewById(R.id.bt_start_acc);
        ll_acc_info = (LinearLayout) view.findViewById(R.id.ll_acc_info);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);

        rl_internet_state = (RelativeLayout) view.findViewById(R.id.rl_internet_state);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        tv_net_error = (TextView) view.findViewById(R.id.tv_net_error);
        bt_net_error = (Button) view.findViewById(R.id.bt_net_error);

        tv_speed_up_unit = (TextView) view.findViewById(R.id.tv_speed_unit);
        tv_delay_unit = (TextView) view.findViewById(R.id.tv_delay_unit);
        tv_lose_unit = (TextView) view.findViewById(R.id.tv_lose_unit);
        iv_connect_state_ic = (ImageView) view.findViewById(R.id.iv_connect_state_ic);

        wifi_relay_tv = (TextView) view.findViewById(R.id.wifi_relay_tv);  //wifi中继提示

        test_tv = (TextView) view.findViewById(R.id.test_tv);

        //联系客服按钮
        bt_net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The start button stays hidden while the startup loading dialog shows; the accstatus
        // reply or a get_account error reveals it.
        if (load_dialog != null && load_dialog.isShowing()){
            bt_start_acc.setVisibility(View.GONE);
        }else {
            bt_start_acc.setVisibility(View.VISIBLE);
        }

        iv_net_error.setVisibility(View.GONE);
        tv_net_error.setVisibility(View.GONE);
        bt_net_error.setVisibility(View.GONE);
        ll_server_qq = (LinearLayout) view.findViewById(R.id.ll_server_qq);
        ll_server_phone = (LinearLayout) view.findViewById(R.id.ll_server_phone);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        ll_server_qq.setVisibility(View.GONE);
        ll_server_phone.setVisibility(View.GONE);
        tv_qq.setVisibility(View.GONE);
        tv_phone.setVisibility(View.GONE);
        bt_start_acc.setOnClickListener(this);
        bt_acc_setting.setOnClickListener(this);
        test_tv.setOnClickListener(this);

        // The test label shows only when TestConfig.TEST is set; tapping it calls startTest.
        if (TestConfig.TEST){
            test_tv.setVisibility(View.VISIBLE);
        }else {
            test_tv.setVisibility(View.GONE);
        }

        // The cast requires the layout to give these images an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        animationDrawableLeft = (AnimationDrawable) iv_acc_start_left.getDrawable();
        animationDrawableLeft.start();

        animationDrawableRight = (AnimationDrawable) iv_acc_start_right.getDrawable();
        animationDrawableRight.start();

        // The screen starts in the good-quality look until a get_network_quality reply says
        // otherwise.
        setEthernetStateGood();
    }

    //测试良好的状态
    private void setEthernetStateGood() {
        // Good quality: the animated start images show and the static dot images are hidden.
        iv_acc_stop_left.setVisibility(View.GONE);
        iv_acc_stop_right.setVisibility(View.GONE);

        iv_acc_start_left.setVisibility(View.VISIBLE);
        iv_acc_start_right.setVisibility(View.VISIBLE);

        iv_connect_state_ic.setImageResource(R.mipmap.icon_connect_success);
    }

    //测试一般的网络状态
    private void setEthernetStateCommon() {
        // Common quality: the animated images are hidden and yellow dots show instead.
        iv_acc_stop_left.setVisibility(View.VISIBLE);
        iv_acc_stop_right.setVisibility(View.VISIBLE);

        iv_acc_start_left.setVisibility(View.GONE);
        iv_acc_start_right.setVisibility(View.GONE);

        iv_acc_stop_left.setImageResource(R.mipmap.point_yellow);
        iv_acc_stop_right.setImageResource(R.mipmap.point_yellow);

        iv_connect_state_ic.setImageResource(R.mipmap.icon_connect_common);
    }

    //设置网路状态差的状态
    private void setEthernetStateError() {
        // Poor quality: the same layout as the common state, but with red dots and the failure
        // icon.
        iv_acc_stop_left.setVisibility(View.VISIBLE);
        iv_acc_stop_right.setVisibility(View.VISIBLE);

        iv_acc_start_left.setVisibility(View.GONE);
        iv_acc_start_right.setVisibility(View.GONE);

        iv_acc_stop_left.setImageResource(R.mipmap.point_red);
        iv_acc_stop_right.setImageResource(R.mipmap.point_red);

        iv_connect_state_ic.setImageResource(R.mipmap.tc_icon_fail);
    }

    private void showAccError() {

        rl_internet_state.setVisibility(View.GONE);
        tv_acc_type.setVisibility(View.GONE);
        bt_start_acc.setVisibility(View.GONE);
        if (ll_acc_info.getVisibility() == View.VISIBLE) {
            acc_show = true;
            ll_acc_info.setVisibility(View.GONE);
        } else {
            acc_show = false;
        }
        iv_net_error.setVisibility(View.VISIBLE);
        tv_net_error.setVisibility(View.VISIBLE);
        bt_net_error.setVisibility(View.VISIBLE);
        ll_server_qq.setVisibility(View.VISIBLE);
        ll_server_phone.setVisibility(View.VISIBLE);
        tv_qq.setText("客服QQ: 10000000000");
        tv_phone.setText("客服电话: 10000000000");
    }

    private void showWifiError() {

        rl_internet_state.setVisibility(View.GONE);
        ll_acc_info.setVisibility(View.GONE);
        tv_acc_type.setVisibility(View.GONE);
        bt_start_acc.setVisibility(View.GONE);
        ll_server_qq.setVisibility(View.GONE);
        ll_server_phone.setVisibility(View.GONE);
        if (ll_acc_info.getVisibility() == View.VISIBLE) {
            acc_show = true;
            ll_acc_info.setVisibility(View.GONE);
        } else {
            acc_show = false;
        }
        iv_net_error.setVisibility(View.VISIBLE);
        tv_net_error.setVisibility(View.VISIBLE);
        bt_net_error.setVisibility(View.VISIBLE);
    }

    private void showAccInfo() {

        iv_net_error.setVisibility(View.GONE);
        tv_net_error.setVisibility(View.GONE);
        bt_net_error.setVisibility(View.GONE);
        ll_server_qq.setVisibility(View.GONE);
        ll_server_phone.setVisibility(View.GONE);

        rl_internet_state.setVisibility(View.VISIBLE);
        tv_acc_type.setVisibility(View.VISIBLE);
        bt_start_acc.setVisibility(View.VISIBLE);
        if (acc_show) {
            if (is_stop_click) {
                ll_acc_info.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 开始加速
     */
    public void getStartAcc() {

        // While the presenter is not ready, this builds a fresh one and MESSAGE_START_ACC calls
        // this method again 10 ms later. That repeats until isRetorfitReady is true, then "accon"
        // goes out and its reply is handled in onPresenterResult.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_START_ACC, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "accon", null);
        }
    }

    /**
     * 停止加速
     */
    public void getStopAcc() {
        // Same retry pattern as getStartAcc. The "accoff" reply either schedules refreshDelayUi or
        // restores the running look.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_STOP_ACC, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "accoff", null);
        }
    }

    //get device mac
    private void getDeviceMac() {

        // Sent without the readiness check. The reply arrives as a DeviceInfoMacEntity and stores
        // the MAC that the report thread waits for.
        boxSpeedPresenter.sendRequest(getContext(), "getdeviceinfo", null);

    }

    //获取ap信息，判断是否显示wifi信号放大中继提示
    private void getApInfo() {

        // Sent without the readiness check. The reply arrives as an ApInfoEntity, and apCliEnable
        // 1 shows the relay hint.
        boxSpeedPresenter.sendRequest(getContext(), "get_ap_info", null);

    }

    /**
     * 获取运行状态
     */
    public void getAccInfo() {
        // Retries through MESSAGE_GET_ACC_INFO until the presenter is ready. The "accstatus" reply
        // drives the running display, the progress handover and the disconnect counters.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_GET_ACC_INFO, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "accstatus", null);
        }
    }

    /**
     * 获取wifi信息
     */
    public void getWifiInfo() {
        // Retries through MESSAGE_GET_WIFI_INFO. The "wifistatus" reply sets the connection text
        // and can open the admin login.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_GET_WIFI_INFO, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "wifistatus", null);
        }
    }

    public void getUserInfo() {
        // Retries through MESSAGE_GET_USER_INFO. The reply arrives as a GetAccountResp and
        // refreshes the cached login that the click checks read.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_GET_USER_INFO, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "get_account", null, 0, 0, null, -1);
        }
    }

    /**
     * 重启
     */
    public void getRestartAcc() {
        // Retries through MESSAGE_RESTART_ACC. The "accrestart" reply is received but changes
        // nothing on screen.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_RESTART_ACC, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "accrestart", null, 0, 0, null, -1);
        }
    }

    public void getEthernetQuality() {
        // Retries through MESSAGE_GET_ETHERNET_QUALITY. The reply picks one of the three quality
        // looks.
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_GET_ETHERNET_QUALITY, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "get_network_quality", null, 0, 0, null, -1);
        }
    }

    public void getIsLogin() {
        // Retries through MESSAGE_GET_IS_LOGIN before sending "islogin".
        if (!boxSpeedPresenter.isRetorfitReady) {
            boxSpeedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_GET_IS_LOGIN, 10);
        } else {
            boxSpeedPresenter.sendRequest(getContext(), "islogin", null);
        }
    }

    public void setProgramBar1() {

        // Phase one: each call adds 1 and posts the next step 12 ms later, as long as pb_value is
        // at most 900 and stop_bp1 is false. Starting from 0, it stops at 901 after 901 steps, at
        // least about 10.8 s.
        if (pb_value < 0 || pb_value > 1000) return;
        // The bar is shown only if the info panel is visible. On the start path,
        // refreshAccInfoNoData makes the panel visible before the first call.
        if (pb_loading.getVisibility() != View.VISIBLE) {
            if (ll_acc_info.getVisibility() == View.VISIBLE) {
                pb_loading.setVisibility(View.VISIBLE);
            }
        }

        if (pb_value <= 900) {
            if (!stop_bp1) {//异步回调结束此计时器
                pb_value++;
                pb_loading.setProgress(pb_value);
                speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_PB_ADD1, 12);
            }
        }
    }

    /**
     * 每15毫秒增加30
     */
    public void setProgramBar2() {
        // Phase two ends once the value passes 1000: it hides the bar, shows the unit labels
        // again, writes the init values and clears stop_bp1 so later accstatus replies write
        // directly.
        if (pb_value < 0 || pb_value > 1000) {
            pb_loading.setVisibility(View.GONE);
            tv_speed_up_unit.setVisibility(View.VISIBLE);
            tv_delay_unit.setVisibility(View.VISIBLE);
            tv_lose_unit.setVisibility(View.VISIBLE);
            tv_speed_up.setText(init_speed_up + "");
            tv_delay.setText(init_delay + "");
            tv_lose.setText(init_lose + "");
            stop_bp1 = false;
            return;
        }
        // Each step adds 30 every 15 ms. From 901 it goes 931, 961, 991, 1021, and the next call
        // takes the end branch above.
        pb_value += 30;
        pb_loading.setProgress(pb_value);
        speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_PB_ADD2, 15);
    }

    private void refreshUi() {

        boolean connect_state = this.connect_state;

        if (acc_state) {
            bt_start_acc.setText("" + getString(R.string.stop_accelerate));
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
        } else {
            bt_start_acc.setText("" + getString(R.string.start_accelerate));
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));
        }
        tv_acc_type.setText("" + acc_type);
        tv_connect_state.setText("" + connect_name);
        tv_speed_up.setText("" + speed_up);
        tv_delay.setText("" + delay_time);
        tv_lose.setText("" + lose_pack);
    }

    /**
     * 开始加速时，显示无数据的加速状态
     */
    private void refreshAccInfoNoData() {

        // Shows "--" placeholders and hides the unit labels until phase two ends and writes real
        // figures.
        bt_start_acc.setText("" + getString(R.string.stop_accelerate));
        ApiLogUtils.e("顺序", "onResume中reStartAccAnim");
        bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
        ll_acc_info.setVisibility(View.VISIBLE);
        tv_speed_up.setText("--");
        tv_delay.setText("--");
        tv_lose.setText("--");

        tv_speed_up_unit.setVisibility(View.GONE);
        tv_delay_unit.setVisibility(View.GONE);
        tv_lose_unit.setVisibility(View.GONE);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_acc_setting:
                // Settings opens only for a cached login with a user name, vip_type 2 and
                // vip_left_time above 0. Without a login the exception screen opens; without VIP
                // the upgrade dialog shows.
                GetAccountResp info = SharedPreferencesUtils.getBoxLoginInfo();
                if (info != null && !TextUtils.isEmpty(info.getUser_name())) {
                    if (info.getVip_type() == 2 && info.getVip_left_time() > 0) {
                        // The button is disabled for 2 s so that quick repeated taps cannot open
                        // settings twice.
                        bt_acc_setting.setClickable(false);
                        bt_acc_setting.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bt_acc_setting.setClickable(true);
                            }
                        }, 2000);
                        // A snapshot of acc_state that onResume reads when the user returns from
                        // settings.
                        invisibility_accinfo = acc_state;
                        Intent intent = new Intent(getActivity(), AccSettingsActivity.class);
                        intent.putExtra("is_accing", invisibility_accinfo);
                        startActivityForResult(intent, 1);
                    } else {
                        DialogUtil.showCustomSingleDialog(getActivity(), getString(R.string.please_updata_vip), 2);
                    }
                }else {
                    DolphinController.jumpToExceptionAct(getActivity());
                }
                break;


            case R.id.bt_start_acc:
                ApiLogUtils.e("点击时的进度条", "当前进度" + pb_value);
                if (acc_state) {
                    // A stop is ignored while pb_value is strictly between 0 and 1000, that is,
                    // during a start animation. After phase two the value is above 1000, so a stop
                    // is allowed again.
                    if (pb_value > 0 && pb_value < 1000) {
                        return;
                    }
                    if(!isNetWorkEnable()){
                        return;
                    }
                    dialog = DialogUtil.buildLoadingDialogText(getActivity(), "正在关闭...");
                    dialog.showBottomView(false, Gravity.BOTTOM);
                    // can_stop_acc keeps a second accoff from going out while one is pending.
                    // is_stop_click keeps accstatus replies from showing the running state or
                    // counting errors during the stop.
                    if (can_stop_acc) {
                        is_stop_click = true;
                        can_stop_acc = false;
                        getWifiInfo();
                        getStopAcc();
                    }

                } else {
                    if (!isNetWorkEnable()){
                        return;
                    }
                    GetAccountResp info1 = SharedPreferencesUtils.getBoxLoginInfo();
                    if (info1 != null && !TextUtils.isEmpty(info1.getUser_name())) {
                        if (info1.getVip_type() == 2 && info1.getVip_left_time() > 0) {
                            // A start needs the agreement accepted; otherwise the provision dialog
                            // shows and nothing is sent.
                            if (!SharedPreferencesUtils.getIsAgree()) {
                                DialogUtil.showProvisionDialog(getActivity(), null);
                                return;
                            }
                            // Order matters: the flags reset, wifi is refreshed, then the
                            // placeholders make the panel visible so that setProgramBar1 can show
                            // the bar before accon is sent. The button stays disabled until the
                            // accon reply or error re-enables it.
                            is_stop_click = false;
                            pb_value = 0;
                            num_anim = 0;
                            getWifiInfo();
                            refreshAccInfoNoData();
                            ApiLogUtils.e("顺序", "点击加速并加速成功后");
                            setProgramBar1();
                            getStartAcc();
                            bt_start_acc.setClickable(false);
                        } else {
                            DialogUtil.showCustomSingleDialog(getActivity(), getString(R.string.please_updata_vip), 2);
                        }
                    }else {
                        DolphinController.jumpToExceptionAct(getActivity());
                    }
                }
                break;

            case R.id.test_tv:
                startTest();
                break;
        }
    }

    @Override
    public void onPresenterResult(Object obj) {

        if (obj instanceof Response) {
            String method = ((Response) obj).getMethod();
            if (method == null || method.equals("")) {
                return;
            } else if (method.equals("accon")) {
                int acc = ((Response) obj).getAcc();
                int status = ((Response) obj).getStatus();
                bt_start_acc.setClickable(true);
                // Counts as a failure only when both status and acc differ from 1; either one
                // equal to 1 is treated as success.
                if (status != 1 && acc != 1) {//开启失败
                    bt_start_acc.setText("" + getString(R.string.start_accelerate));
                    bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));

                    // Failures count only while not accelerating. The third failure for a
                    // logged-in VIP user opens the exception screen, once per visit; while
                    // has_open_error is set, the counter is reset instead.
                    if (!acc_state) {
                        acc_errors++;
                        if (!has_open_error) {
                            GetAccountResp info2 = SharedPreferencesUtils.getBoxLoginInfo();
                            if (acc_errors >= 3 && info2 != null && !TextUtils.isEmpty(info2.getUser_name()) && info2.getVip_type() == 2 && info2.getVip_left_time() > 0) {
                                has_open_error = true;
                                DolphinController.jumpToExceptionAct(getActivity());
                                acc_errors = 0;
                            }
                        } else {
                            acc_errors = 0;
                        }
                    }
                } else {

                    // A successful start zeroes all three failure counters.
                    acc_state = true;
                    can_show_error = true;
                    bt_start_acc.setText("" + getString(R.string.stop_accelerate));
                    bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));

                    acc_errors = 0;
                    info_null = 0;
                    info_errors = 0;
                }
            } else if (method.equals("wifistatus")) {
                String wifiname = ((Response) obj).getWifiname();
                int status = ((Response) obj).getStatus();
                if (wifiname == null || wifiname.equals("")) {//未取到wifi名称
                    if (status == 2) {//未初始化的状态，多次后跳转管理员登录
                        // First such reply: the counter becomes 1 and the text is cleared. Second
                        // reply: the counter becomes 2, which is above 1, so the admin login opens
                        // and the counter resets. Later replies only clear the text until onResume
                        // resets has_show_admin_login.
                        num_admin_login++;
                        if (!has_show_admin_login && num_admin_login > 1) {
                            has_show_admin_login = true;
                            num_admin_login = 0;
                            startActivityForResult(new Intent(getActivity(), AdminLoginActivity.class), 1);
                        } else {
                            tv_connect_state.setText("");
                        }
                    } else {//提示检查盒子
                        tv_connect_state.setText(getString(R.string.please_check_box));
                    }
                } else {//连上wifi
                    tv_connect_state.setText("");
                    // Resetting can_show_error means that, after a network change, a new confirmed
                    // start is needed before disconnect errors count.
                    if (!wifiname.equals(wifiName)) {//如果是第一次开启页面或者wifi改变了则刷新数据和状态
                        can_show_error = false;
                        is_stop_click = false;
                        info_errors = 0;
                        wifiName = wifiname;
                    }
                }
            } else if (method.equals("accstatus")) {
                // Replies can arrive after the fragment is detached, and getString and
                // getResources need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // The first accstatus reply ends the startup loading state.
                if (load_dialog != null && load_dialog.isShowing()) {
                    ApiLogUtils.e("顺序", "隐藏加载GetAccountResp - API_GET_ACC_INFO");
                    load_dialog.dismissBottomView();
                    bt_start_acc.setVisibility(View.VISIBLE);
                }
                int acc = ((Response) obj).getAcc();
                String node = ((Response) obj).getNode();
                String delay = ((Response) obj).getDelay();
                String lost = ((Response) obj).getLost();

                // A non-empty node while no stop is pending means the box is accelerating, so the
                // screen switches to the running look and the counters reset.
                if (node != null && !node.equals("") && !is_stop_click) {//正在加速
                    ll_acc_info.setVisibility(View.VISIBLE);
                    bt_start_acc.setText("" + getString(R.string.stop_accelerate));
                    bt_start_acc.setClickable(true);
                    bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
                    acc_state = true;
                    info_errors = 0;
                    info_null = 0;
                    tv_acc_type.setText("" + node);
                    can_show_error = true;
                    // This runs only until the start animation has finished; afterwards pb_value
                    // is above 1000. Delay "45ms" gives init_delay "45" and the score
                    // calculateScore(45); loss "3%" gives "3". If the box is already running when
                    // the screen opens, pb_value is 0, so phase two runs 34 steps of 30 up to
                    // 1020.
                    if (pb_value < 999) {//进度条未走完时，结束第一段并用结果走完第二段
                        stop_bp1 = true;
                        init_delay = delay.substring(0, delay.lastIndexOf("m"));
                        init_lose = lost.substring(0, lost.lastIndexOf("%"));
                        init_speed_up = "" + calculateScore(Integer.parseInt(delay.substring(0, delay.lastIndexOf("m"))));
                        setProgramBar2();
                    }
                } else if (((Response) obj).getStatus() != 2 && (node == null || node.equals(""))) {//绑了盒子但当前没有在加速
                    if (acc_state) {//如果之前在加速中并且当前为没有在加速，此时刷新界面
                        // Counts these replies while the screen still shows running. On the third
                        // one, refreshDelayUi runs 2 s later to switch to the stopped look.
                        info_null++;
                        if (info_null >= 3) {
                            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_UI, 2000);
                            info_null = 0;
                        }
                    }
                    // A drop counts only after a confirmed start, with no pending stop and acc not
                    // 0. The third drop for a VIP user opens the exception screen once per visit.
                    if (acc_state && can_show_error && !is_stop_click && acc != 0) {//加速断开
                        info_errors++;
                        if (!has_open_error) {
                            GetAccountResp info3 = SharedPreferencesUtils.getBoxLoginInfo();
                            if (info_errors >= 3 && info3 != null && !TextUtils.isEmpty(info3.getUser_name()) && info3.getVip_type() == 2 && info3.getVip_left_time() > 0) {
                                has_open_error = true;
                                DolphinController.jumpToExceptionAct(getActivity());
                                info_errors = 0;
                            }
                        } else {
                            info_errors = 0;
                        }
                    }
                }

                // Direct writes happen only while phase two is not running. The delay must contain
                // an "m" after the number and the loss a "%", parsed the same way as above.
                if (!stop_bp1) {
                    if (delay != null && !delay.equals("")) {
                        tv_delay.setText("" + delay.substring(0, delay.lastIndexOf("m")));
                        tv_speed_up.setText("" + calculateScore(Integer.parseInt(delay.substring(0, delay.lastIndexOf("m")))));
                    }

                    if (lost != null && !lost.equals("")) {
                        tv_lose.setText("" + lost.substring(0, lost.lastIndexOf("%")));
                    }
                }
            } else if (method.equals("accoff")) {
                int status = ((Response) obj).getStatus();
                // After a successful stop, refreshDelayUi shows the stopped state 2 s later,
                // dismisses the closing dialog and allows another stop.
                if (status == 1) {//停止成功，延迟刷新界面
                    info_null = 0;
                    info_errors = 0;
                    speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_UI, 2000);
                } else {//停止失败，恢复加速中的状态
                    // After a failed stop, the running state and stop permission come back and the
                    // closing dialog is dismissed.
                    is_stop_click = false;
                    can_stop_acc = true;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismissBottomView();
                        dialog = null;
                    }
                    bt_start_acc.setText("" + getString(R.string.stop_accelerate));
                    bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
                }
            } else if (method.equals("accrestart")) {
                ((Response) obj).getStatus();
            } else if (method.equals("get_network_quality")) {

                int quality = ((Response) obj).getQuality();
                // Quality 1, 2 and 3 pick good, common and poor; any other value falls back to
                // good.
                if (quality == 1) {//good
                    setEthernetStateGood();
                } else if (quality == 2) {//common
                    setEthernetStateCommon();
                } else if (quality == 3) {//bad
                    setEthernetStateError();
                } else {
                    setEthernetStateGood();
                }

            } else if (method.equals("page_visit_report")) {
                // The reply data for this method is cast to ReportPageVisitResp, and only its
                // result string is logged.
                String result = ((ReportPageVisitResp) (((Response) obj).getData())).getResult();
                ApiLogUtils.e("UV上报结果",result);
            }
        }else if(obj instanceof DeviceInfoMacEntity){
            // Storing the MAC releases the report thread's wait loop.
            String mac = ((DeviceInfoMacEntity) obj).getMac();
            DolphinController.getInstance().setMAC(mac);
        } else if (obj instanceof GetAccountResp) {
            GetAccountResp info = (GetAccountResp) obj;
            // Only replies with error_id "0" are acted on. An empty user name clears the cached
            // login and stops acceleration if it is running; otherwise the cache is replaced, so
            // the click checks see the current VIP state.
            if (info.getError_id().equals("0")) {
                if (info.getUser_name() == null || info.getUser_name().equals("")) {//如果接口中的user_name有问题
                    SharedPreferencesUtils.setBoxLoginInfo(null);

                    if (acc_state) {//如果未登录，则同步停止加速
                        getStopAcc();
                    }
                } else {
                    SharedPreferencesUtils.setBoxLoginInfo(info);
                }
            }
        }else if (obj instanceof ApInfoEntity){
            int apCliEnable = ((ApInfoEntity) obj).getApCliEnable();
            // A value of 1 shows the wifi relay hint; any other value hides it.
            if (apCliEnable == 1){
                wifi_relay_tv.setVisibility(View.VISIBLE);
            }else {
                wifi_relay_tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPresenterError(Object obj) {

        // Errors are matched by searching for the method name in obj.toString(), and the first
        // branch that matches wins. accstatus errors change nothing.
        if (obj.toString().contains("accon")) {

            // A failed accon hides the bar and the info panel and re-enables the button.
            pb_loading.setVisibility(View.GONE);
            ll_acc_info.setVisibility(View.GONE);
            bt_start_acc.setClickable(true);

        } else if (obj.toString().contains("wifistatus")) {

            tv_connect_state.setText("" + getString(R.string.please_conect_box));

        } else if (obj.toString().contains("accstatus")) {

        } else if (obj.toString().contains("accoff")) {

            // A failed stop request allows another stop and dismisses the closing dialog;
            // acc_state stays true.
            can_stop_acc = true;

            if (dialog != null && dialog.isShowing()) {
                dialog.dismissBottomView();
                dialog = null;
            }

        } else if (obj.toString().contains("get_account")) {
            // A get_account error also ends the startup loading state and reveals the start
            // button.
            if (load_dialog != null && load_dialog.isShowing()) {
                load_dialog.dismissBottomView();
                ApiLogUtils.e("顺序", "隐藏加载BaseConfig.API_GET_USER_INFO");
                bt_start_acc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a delay in ms to a 0–99 score using one of two tables, chosen by whether
     * getNetworkState returns 1. Delays at or above each table's upper bound, and negative delays,
     * leave the score at 0.
     */
    public int calculateScore(int value) {
        int score = 0;
        int state = DeviceHelper.getInstance().getNetwork().getNetworkState();
        DeviceHelper.getInstance().getNetwork();
        if (state == 1) {
            // Example with state 1: a delay of 20 gives 90 + 15*10/35 = 94, and 0 gives 100, which
            // is clamped to 99.
            if (0 <= value && value <= 35) {
                score = 90 + (35 - value) * 10 / 35;
            } else if (35 < value && value <= 65) {
                score = 80 + (65 - value) / 3;
            } else if (65 < value && value <= 105) {
                score = 70 + (105 - value) / 4;
            } else if (105 < value && value <= 155) {
                // The integer division happens before doubling: a delay of 120 gives 35/5 = 7,
                // then 50 + 14 = 64.
                score = 50 + (155 - value) / 5 * 2;
            } else if (155 < value && value < 200) {
                // Example: a delay of 170 gives 30*50/45 = 33 in integer arithmetic.
                score = (200 - value) * 50 / 45;
            }
        } else {
            // Example with the other table: a delay of 30 gives 90 + 20/5 = 94, and 100 gives 70 +
            // 20/4 = 75.
            if (0 <= value && value <= 50) {
                score = 90 + (50 - value) / 5;
            } else if (50 < value && value <= 80) {
                score = 80 + (80 - value) / 3;
            } else if (80 < value && value <= 120) {
                score = 70 + (120 - value) / 4;
            } else if (120 < value && value <= 170) {
                score = 50 + (170 - value) / 5 * 2;
            } else if (170 < value && value < 220) {
                score = (220 - value);
            }
        }

        // Caps the top bands at 99 and floors the result at 0.
        if (score >= 100) score = 99;
        if (score <= 0) score = 0;

        return score;
    }

    /**
     * Repeats the start-click sequence without the login, agreement and wifi checks. onResume
     * calls it when the stored flag asks for the start animation.
     */
    public void reStartAccAnim() {
        is_stop_click = false;
        pb_value = 0;
        num_anim = 0;
        refreshAccInfoNoData();
        setProgramBar1();
        getStartAcc();
        bt_start_acc.setClickable(false);
    }

    private void refreshDelayUi() {
        // Runs 2 s after a successful stop, or after the third empty status while running, and
        // resets the screen and flags to the stopped state.
        if (!isAdded()) {
            return;
        }
        bt_start_acc.setText("" + getString(R.string.start_accelerate));
        ApiLogUtils.e("顺序", "refreshDelayUi");
        bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));
        ll_acc_info.setVisibility(View.GONE);
        acc_state = false;//更改存的状态为停止加速状态
        can_stop_acc = true;
        // Drops any further queued refresh so the same reset does not run twice.
        speedMessageHandler.removeMessages(MESSAGE_REFRESH_UI);

        pb_loading.setVisibility(View.GONE);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismissBottomView();
            dialog = null;
        }
        is_stop_click = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Resetting these per visit lets the exception screen and the admin login open again once
        // on each return.
        has_open_error = false;
        has_show_admin_login = false;
        num_admin_login = 0;

        if (SharedPreferencesUtils.getNeedShowStartAccAnim()) {
            // The flag is consumed before the agreement check, so a declined agreement does not
            // replay the start on a later resume.
            SharedPreferencesUtils.setNeedShowStartAccAnim(false);
            if (!SharedPreferencesUtils.getIsAgree()) {
                DialogUtil.showProvisionDialog(getActivity(), null);
                return;
            }
            reStartAccAnim();
        } else if (SharedPreferencesUtils.getIsAccSettingBack()) {
            SharedPreferencesUtils.setAccSettingBack(false);
            // Returning from settings while idle sets is_stop_click, and
            // MESSAGE_SET_ACCINFO_VISIBLE clears it 2 s later.
            if (!invisibility_accinfo) {
                //从设置页面回退后，如果当前不在加速，则隐藏加速信息，但保持加速界面效果；如果当前正在加速，则不做处理
                is_stop_click = true;
                setAccInfoUiInVisibility();
            }
        }

        checkToShowHaitunDownload();
    }

    /**
     * 显示海豚下载页面
     */
    private void checkToShowHaitunDownload() {

        // The download dialog is offered only if it has not been shown before, the config enables
        // it and the URL is not empty.
        boolean has_show_download_dialog = SharedPreferencesUtils.getHasShowDownloadDialog();
        if (!has_show_download_dialog) {
            boolean need_show = ConfigsManager.getInstance().getShowHaitunDownloadDialog();
            String download_url = ConfigsManager.getInstance().getHaitunDownloadUrl();
            if (need_show && !TextUtils.isEmpty(download_url)) {
                DialogUtil.showDownloadDialog(getActivity());
            }
        }
    }

    /**
     * 设置加速信息（速度、延迟、丢包率）不可见，保持加速界面动画效果
     */
    private void setAccInfoUiInVisibility() {
        if (!isAdded()) {
            return;
        }
        bt_start_acc.setText("" + getString(R.string.start_accelerate));
        ApiLogUtils.e("顺序", "onResume中");
        bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));
        ll_acc_info.setVisibility(View.GONE);
        acc_state = false;//更改存的状态为停止加速状态
        pb_loading.setVisibility(View.GONE);
        // Two seconds later the handler clears is_stop_click, so accstatus can show the running
        // state again.
        speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_SET_ACCINFO_VISIBLE, 2000);
    }

    /**
     * 恢复加速信息的显示条件
     */
    private void setAccInfoUiVisibility() {

        is_stop_click = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing send ends the loop, and the interrupt wakes the thread from its 3 s sleep so it
        // exits without waiting.
        accThread.send = false;
        accThread.interrupt();
        accThread = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the reference makes the report thread exit at its next check; pending refresh
        // messages are also removed.
        uvReportThread = null;
        speedMessageHandler.removeMessages(MESSAGE_REFRESH_UI);
    }

    private boolean isNetWorkEnable() {

        // Also called from the poll thread, so the disconnected text is posted to the UI thread,
        // and only while the fragment is added.
        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
            return true;
        }
        //界面已添加时才更新提示
        if (isAdded()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tv_connect_state != null) {
                        tv_connect_state.setText("" + getString(R.string.not_connected_net));
                    }
                }
            });

        }
        return false;
    }

    /**
     * Static, and holding only a weak reference, so delayed messages do not keep the fragment
     * alive. Messages that arrive after the fragment is collected are dropped.
     */
    private static class SpeedMessageHandler extends Handler{

        private WeakReference<SpeedFragment> speedFragment;

        private SpeedMessageHandler(SpeedFragment fragment){
            speedFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msg_value = msg.what;
            if (speedFragment.get() == null) return;
            switch (msg_value){
                case MESSAGE_GET_WIFI_INFO:
                    speedFragment.get().getWifiInfo();
                    break;
                case MESSAGE_GET_ACC_INFO:
                    speedFragment.get().getAccInfo();
                    break;
                case MESSAGE_RANDOM_NUMBER:
                    break;
                case MESSAGE_PB_ADD1:
                    speedFragment.get().setProgramBar1();
                    break;
                case MESSAGE_PB_ADD2:
                    speedFragment.get().setProgramBar2();
                    break;
                case MESSAGE_GET_USER_INFO:
                    speedFragment.get().getUserInfo();
                    break;
                case MESSAGE_GET_IS_LOGIN:
                    speedFragment.get().getIsLogin();
                    break;
                case MESSAGE_RESTART_ACC:
                    speedFragment.get().getRestartAcc();
                    break;
                case MESSAGE_GET_ETHERNET_QUALITY:
                    speedFragment.get().getEthernetQuality();
                    break;
                case MESSAGE_SET_ACCINFO_VISIBLE:
                    speedFragment.get().setAccInfoUiVisibility();
                    break;
                case MESSAGE_START_ACC:
                    speedFragment.get().getStartAcc();
                    break;
                case MESSAGE_REFRESH_UI:
                    speedFragment.get().refreshDelayUi();
                    break;
                case MESSAGE_STOP_ACC:
                    speedFragment.get().getStopAcc();
                    break;
                case WAIT_FOR_MAC:
                    speedFragment.get().startUVReport();
                    break;
            }
        }

    }
    /**
     * Each round sends six requests while the network is connected, then sleeps 3 s. An interrupt
     * is caught, and the loop checks send again before the next round.
     */
    public class MyThread extends Thread {
        public boolean send = true;

        @Override
        public void run() {
            super.run();
            while (send) {
                try {
                    // When disconnected, isNetWorkEnable updates the label and this round's
                    // requests are skipped.
                    if (isNetWorkEnable()) {
                        getEthernetQuality();
                        getWifiInfo();
                        getUserInfo();
                        getAccInfo();
                        getDeviceMac();//获取mac
                        getApInfo();
                    }
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * acc_errors counts failed starts, info_errors counts disconnect statuses and info_null counts
     * empty statuses while running; a successful start or a running status zeroes them.
     */
    private int acc_errors = 0;
    private int info_errors = 0;
    private int info_null = 0;

    public void startConnectAnimation(){
        // Passes false for the dot images and true for the animated start images;
        // stopConnectAnimation passes the opposite values.
        AnimatorUtil.startAlphaAnim(iv_acc_stop_left, false);
        AnimatorUtil.startAlphaAnim(iv_acc_stop_right, false);

        AnimatorUtil.startAlphaAnim(iv_acc_start_left, true);
        AnimatorUtil.startAlphaAnim(iv_acc_start_right, true);
    }

    public void stopConnectAnimation(){

        AnimatorUtil.startAlphaAnim(iv_acc_stop_left, true);
        AnimatorUtil.startAlphaAnim(iv_acc_stop_right, true);

        AnimatorUtil.startAlphaAnim(iv_acc_start_left, false);
        AnimatorUtil.startAlphaAnim(iv_acc_start_right, false);
    }

    private void startTest() {
        // Clearing the agreement makes the next start click or start replay show the provision
        // dialog again.
        SharedPreferencesUtils.setIsAgree(false);
    }
}
