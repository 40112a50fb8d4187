/*
 * Runs the game acceleration screen. It restores the last saved game and downloads that game's
 * route table. When the user starts acceleration, it goes through VPN consent, an IP lookup via
 * the presenter and a membership check, then hands off to AccelerateManager. Progress animation,
 * the once-a-second status refresh, restarts and forced stops are all driven by delayed messages
 * on SpeedMessageHandler, which calls back into this fragment by message code. Fields such as
 * progress, accelerate_end_, mIsReconnect, mAccCounter and hostGamesDTO carry state between those
 * handler steps. doStopAcc is the shared teardown: from the error info it decides whether to
 * schedule one automatic restart or return the screen to its idle panel.
 */
package com.welrano.jiasuhe.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.IpinfoResp;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.base.BaseNewFragment;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.manager.AccelerateManager;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.receiver.VPNReceiver;
import com.welrano.jiasuhe.service.LocalService;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.jiasuhe.tunnel.TunnelManager;
import com.welrano.jiasuhe.tunnel.TunnelVpnService;
import com.welrano.jiasuhe.ui.activity.GameListActivity;
import com.welrano.jiasuhe.ui.activity.GameRouteActivity;
import com.welrano.jiasuhe.ui.activity.LoginActivity;
import com.welrano.jiasuhe.ui.activity.WebViewActivity;
import com.welrano.jiasuhe.ui.model.PhoneSpeedModer;
import com.welrano.jiasuhe.ui.presenter.PhoneSpeedPresenter;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.GlideUtil;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PreferencesUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.TimeHelper;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.welrano.jiasuhe.view.CircleImageView;
import com.welrano.jiasuhe.view.RoundProgressBar;
import com.welrano.jiasuhe.view.SwitchView;
import com.welrano.www.DQAccelerator.HostProxyInfo;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneSpeedFragment extends BaseNewFragment<PhoneSpeedPresenter> implements PhoneSpeedModer {

    /**
     * Message codes the fragment posts through sendMessage. The nested handler declares its own
     * copies of these values and acts only on the codes listed in its switch. A code added here
     * therefore does nothing until a matching case exists in SpeedMessageHandler.handleMessage.
     */
    private static final int MESSAGE_RETRY_HEARTBEAT             = 4000;
    private static final int MESSAGE_RELOGOUT                    = 4001;
    private static final int MESSAGE_RETRY_SINGLEHEARTBEAT       = 4002;
    private static final int MESSAGE_UPDATE_ACC_INFO             = 2003;
    private static final int MESSAGE_SPEED_DOWN_PROGRESS         = 2004;
    private static final int MESSAGE_CHECKRESULT_NOTVIP          = 4006;
    private static final int MESSAGE_CHECKTOLOGIN                = 4007;
    private static final int MESSAGE_GETCOUPON                   = 4009;
    private static final int MESSAGE_SETDEVICETOKENS             = 4010;
    private static final int MESSAGE_REPORT_BOOK_GAME            = 4013;
    private static final int MESSAGE_BOOK_GAME_LIST              = 4012;
    private static final int MESSAGE_GET_SWITCH_INFO             = 4014;
    private static final int MESSAGE_GET_IP_INFO                 = 4015;
    private static final int MESSAGE_GET_ADVERTS                 = 4016;
    private static final int MESSAGE_FORCE_TO_STOP_ACC           = 4011;
    private static final int MESSAGE_UPDATE_PROGRESS             = 2002;
    private static final int MESSAGE_PRGRAMSTART                 = 2007;
    private static final int MESSAGE_COMMENTS                    = 2001;
    private static final int MESSAGE_COMMENTS_SPEED              = 2006;
    private static final int MESSAGE_MIDDLE_ADVERT               = 2013;
    private static final int MESSAGE_RESTART_SPEED_UP            = 2009;
    /**
     * Request code checked in onActivityResult. On API 23 and above, when overlay drawing is
     * allowed on return, an "open" event is reported.
     */
    public static final  int REQUEST_CODE_OVERLAY_PERMISSION     = 323;
    private static final int MESSAGE_CHECKPRESENTER              = 1999;
    /**
     * Request code for VPN consent. It is used both for the real consent activity and for the
     * direct onActivityResult call that prepareVpnService makes when consent was already given, so
     * both paths reach doStartAcc the same way.
     */
    private static final int START_VPN_PROFILE                   = 70;
    private static final int REQUEST_CODE_CONFIRM_INSTALLATION   = 322;
    public static final  int MESSAGE_WEAK_UPDATE_CHECK           = 4019;
    public static final  int MESSAGE_REFRESH_UI                  = 2008;
    public static final  int MESSAGE_DOWNLOAD_GAME               = 4020;
    public static final  int MESSAGE_INIT_RECOMMOND_GAME_UI      = 4021;

    public static final String ACTION_HEAD = "com.welrano.jiasuhe.ui.activity.SpeedActivity.";

    public static final String ACTION_UNBINDSERVICE = "com.welrano.jiasuhe.unbindservice";


    /**
     * Set right after AccelerateManager.startAcc in getIpInfo, from whether the device is on WiFi
     * at that moment.
     */
    private boolean           netWorkRecord_iswifi; // 记住刚开始选择的网络
    private RoundProgressBar  game_accing_logo_pb;
    private CircleImageView   headpic_img;
    private ImageView         iv_game_speed;
    private TextView          tv_game_up_name;
    private TextView          tv_game_name;
    private Button            bt_start_acc;
    private TextView          tv_game_up_sel;
    /**
     * Progress-bar value from 0 to 100. doStartAcc sets it to 1 to begin the animation.
     * handleUpdateProgressMessage moves it up one step per message, and the stop and reset paths
     * put it back to 0.
     */
    private int               progress;
    /**
     * Cleared in doStartAcc and set by message 3000. The progress loop holds at 95 until this
     * becomes true, so the bar cannot reach 100 before the accelerator reports its start has
     * ended.
     */
    private boolean           accelerate_end_;
    private RelativeLayout    rl_speed_body;
    private RelativeLayout    rl_speed_up;
    private TextView          tv_speed_type_name;
    private TextView          tv_switch_hint;
    private TextView          tv_steps_hint;
    private TextView          tv_steps_start;
    private TextView          tv_speed_type;
    private TextView          tv_speed_server_ip;
    private TextView          tv_speed_server_port;
    private TextView          runningtime_tv;
    private Button            but_speed_stop;
    private LinearLayout      ll_wifi_body;
    private TextView          tv_wifi_gateway;
    private LinearLayout      ll_course;
    private RelativeLayout    common_quality_rl;
    private LinearLayout      ll_route;
    private TextView          tv_game_type;

    /**
     * Counts status refresh ticks since the last 3001, 3005 or 3006 message, each of which resets
     * it to 0. handleUpdateAccInfo reacts only when it equals exactly 16.
     */
    public volatile  int          update_acc_info_timeout_count_ = 0;
    /**
     * Acceleration type: 1 or 2, taken from the switch tab position plus one. startAcc refuses
     * type 2 without WiFi. setUIForAccSuccessed treats 1 as hotspot mode and any other value as
     * WiFi mode.
     */
    private          int          accType                        = 1;
    /**
     * Game currently shown and accelerated. It is set only by showGameView and read by the start,
     * success-UI and free-time checks.
     */
    private          GamesDTO     hostGamesDTO;// 主机游戏的数据
    /**
     * Loading dialog shown while a route table downloads. It is replaced on each download and
     * dismissed in both the success and the failure callbacks.
     */
    private          CenterDialog routeDialog;// 主机路由表下载dialog
    private          String       ip;
    private          int          ip_area;
    private          int          ip_provider;
    private          String       ip_description;
    /**
     * Tick counter for handleUpdateAccInfo. doStartAcc resets it, and it decides when the
     * acceleration info is saved to preferences.
     */
    private          long         jump_int                       = 0;
    /**
     * Startup timeout. Only one runs at a time: startGetIpTimeLimit cancels the previous one, and
     * doStopAcc and checkToRestartAcc cancel it as well.
     */
    private          CountDownTimer mAccCounter;
    /**
     * Allows at most one automatic restart. startAcc() clears it, checkAcc(false) sets it, and
     * checkToRestartAcc schedules a restart only while it is false.
     */
    private boolean mIsReconnect;
    /**
     * Created lazily by sendMessage or handleUpdateAccInfo. Methods that call removeMessages on it
     * directly rely on an earlier sendMessage, such as the one in doStartAcc, having created it.
     */
    private SpeedMessageHandler       speedMessageHandler;
    /**
     * Cycles 0, 1, 2. On the tick where it would pass 2, it goes back to 0 and the heavier refresh
     * work runs, so that work happens on every third tick.
     */
    private int                       broadcast_counter = 0;//广播计数器
    /**
     * Set to true when the user stops acceleration, either with the stop button or by choosing a
     * new game while acceleration is running.
     */
    private boolean isUserStop; // 用户主动停止加速
    private TextView      tv_start;
    /**
     * 停止加速广播接收器
     */
    private VPNReceiver   vpnServiceReciver;
    /**
     * 保存加速开始时的时间
     */
    private Date          start_acc_time_;
    private SwitchView    switch_view;
    /**
     * Recomputed on each checkAcc call. It is true only for one specific game id, and then a WiFi
     * connection is required.
     */
    private boolean       isAccSwitch;
    private MarqueeView   marqueeView;

    /**
     * Routes delayed messages to the fragment through a weak reference, so pending messages do not
     * keep a destroyed fragment reachable. Codes not listed in the switch are ignored.
     */
    public static class SpeedMessageHandler extends Handler {
        private static final int MESSAGE_RETRY_HEARTBEAT             = 4000;
        private static final int MESSAGE_RELOGOUT                    = 4001;
        private static final int MESSAGE_RETRY_SINGLEHEARTBEAT       = 4002;
        private static final int MESSAGE_UPDATE_ACC_INFO             = 2003;
        private static final int MESSAGE_SPEED_DOWN_PROGRESS         = 2004;
        private static final int MESSAGE_CHECKRESULT_NOTVIP          = 4006;
        private static final int MESSAGE_CHECKTOLOGIN                = 4007;
        private static final int MESSAGE_GETCOUPON                   = 4009;
        private static final int MESSAGE_SETDEVICETOKENS             = 4010;
        private static final int MESSAGE_REPORT_BOOK_GAME            = 4013;
        private static final int MESSAGE_BOOK_GAME_LIST              = 4012;
        private static final int MESSAGE_GET_SWITCH_INFO             = 4014;
        private static final int MESSAGE_GET_IP_INFO                 = 4015;
        private static final int MESSAGE_GET_ADVERTS                 = 4016;
        private static final int MESSAGE_FORCE_TO_STOP_ACC           = 4011;
        private static final int MESSAGE_UPDATE_PROGRESS             = 2002;
        private static final int MESSAGE_PRGRAMSTART                 = 2007;
        private static final int MESSAGE_COMMENTS                    = 2001;
        private static final int MESSAGE_COMMENTS_SPEED              = 2006;
        private static final int MESSAGE_MIDDLE_ADVERT               = 2013;
        private static final int MESSAGE_RESTART_SPEED_UP            = 2009;
        private static final int MESSAGE_CHECKPRESENTER              = 1999;
        public static final  int MESSAGE_WEAK_UPDATE_CHECK           = 4019;
        public static final  int MESSAGE_REFRESH_UI                   = 2008;
        public static final  int MESSAGE_DOWNLOAD_GAME                = 4020;
        public static final  int MESSAGE_INIT_RECOMMOND_GAME_UI       = 4021;

        /**
         * Holds the owning fragment. Every case reads it again after the null check in
         * handleMessage.
         */
        private final WeakReference<PhoneSpeedFragment> mActivity;
        private SpeedMessageHandler(PhoneSpeedFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Once the fragment has been collected, any late message is dropped.
            if (mActivity.get() == null)
                return;

            switch (what) {
                // The 300x codes below are not posted by this fragment. This handler is passed to
                // AccelerateManager.startAcc and DialogUtil.showBackTipDialog, which are the
                // components holding it.
                case MESSAGE_RESTART_SPEED_UP:
                    mActivity.get().doRestart(419);
                    break;
                case MESSAGE_FORCE_TO_STOP_ACC:
                    mActivity.get().doStopAcc(false, 0, "异地登录,异常登录,分部接口请求失败等情况时强制关闭");
                    break;
                case MESSAGE_UPDATE_PROGRESS:
                    mActivity.get().handleUpdateProgressMessage();
                    break;
                case MESSAGE_UPDATE_ACC_INFO:
                    mActivity.get().handleUpdateAccInfo();
                    break;
                case MESSAGE_SPEED_DOWN_PROGRESS:
                    mActivity.get().setUIForAccNormal();
                    break;
                // 3001, 3005 and 3006 all end in handleRecvAccInfo, which resets the refresh
                // timeout counter. The label string passed in does not change the result.
                case 3001:
                    mActivity.get().handleRecvAccInfo("每秒一次重置");
                    break;
                // 重连后
                case 3005:
                    mActivity.get().handleRecvAccInfo("重连后");
                    break;
                // 网络变动后
                case 3006: {
                    mActivity.get().handleRecvAccInfo("网络变动后");
                }
                break;
                //错误
                case 3003: {
                    mActivity.get().handleErrorMessage();
                }
                break;
                // 结束
                case 3000: {
                    mActivity.get().handleAccelerateEndMessage();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected PhoneSpeedPresenter createPresenter() {
        return new PhoneSpeedPresenter(this);
    }

    @Override
    protected void loadData() {
        // Registration for onMessageEvent. It is matched by the unregisterEventBus call in
        // onDestroyView.
        registerEventBus(this);
    }

    @Override
    public void initView(View view) {
        marqueeView = view.findViewById(R.id.marqueeView);
        switch_view = view.findViewById(R.id.switch_view);
        tv_game_up_name = view.findViewById(R.id.tv_game_up_name);
        tv_game_up_sel = view.findViewById(R.id.tv_game_up_sel);
        bt_start_acc = view.findViewById(R.id.bt_start_acc);
        game_accing_logo_pb = view.findViewById(R.id.game_accing_logo_pb);
        headpic_img = view.findViewById(R.id.headpic_img);
        iv_game_speed = view.findViewById(R.id.iv_game_speed);
        tv_game_name = view.findViewById(R.id.tv_game_name);
        rl_speed_body = view.findViewById(R.id.rl_speed_body);
        rl_speed_up = view.findViewById(R.id.rl_speed_up);
        tv_speed_type_name = view.findViewById(R.id.tv_speed_type_name);
        tv_switch_hint = view.findViewById(R.id.tv_switch_hint);
        tv_steps_hint = view.findViewById(R.id.tv_steps_hint);
        tv_steps_start = view.findViewById(R.id.tv_steps_start);
        tv_speed_type = view.findViewById(R.id.tv_speed_type);
        tv_speed_server_ip = view.findViewById(R.id.tv_speed_server_ip);
        tv_speed_server_port = view.findViewById(R.id.tv_speed_server_port);
        but_speed_stop = view.findViewById(R.id.but_speed_stop);
        tv_start = view.findViewById(R.id.tv_start);
        runningtime_tv = view.findViewById(R.id.runningtime_tv);
        ll_wifi_body = view.findViewById(R.id.ll_wifi_body);
        tv_wifi_gateway = view.findViewById(R.id.tv_wifi_gateway);
        ll_course = view.findViewById(R.id.ll_course);
        common_quality_rl = view.findViewById(R.id.common_quality_rl);
        ll_route = view.findViewById(R.id.ll_route);
        tv_game_type = view.findViewById(R.id.tv_game_type);
    }

    /**
     * Registers the stop-acceleration receiver before restoring the saved game. onDestroyView
     * unregisters it.
     */
    @Override
    public void initData() {
        marquee();
        initBroadcastReiceiver();// 停止加速广播监听
        //展示上次保存游戏
        showSaveGame();
    }

    /**
     * 展示保存的游戏信息
     */
    private void showSaveGame() {
        // Reads the JSON that showGameView and the tab listener write under this key. An empty
        // value means no game was saved, and nothing is restored.
        String string = SPUtils.getString("CONSTANT_SAVE_GAME", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                // Parsing here first lets malformed JSON fall straight into the catch below. This
                // copy is the one shown on success, and the copy parsed inside subscribe is the
                // one handed to the route updater.
                GamesDTO hostGamesDTO = GsonContext.getGson().fromJson(string, GamesDTO.class);
                // 下载主机线路表
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        routeDialog = DialogUtil.buildLoadingDialogColor(getActivity(), "");
                        routeDialog.showViewFillParent(true);
                        GamesDTO hostGamesDTO = GsonContext.getGson().fromJson(string, GamesDTO.class);
                        Updater.getInstance()
                               .updateHostGameRouteConfig(hostGamesDTO, new Updater.HostGameRouteConfigUpdateListener() {
                                   @Override
                                   public void onSuccess() {
                                       emitter.onComplete();
                                   }
                                   @Override
                                   public void onFailed() {
                                       emitter.onError(new Throwable());
                                   }
                               });
                    }
                })
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Observer<Integer>() {
                              @Override
                              public void onSubscribe(Disposable d) {}
                              @Override
                              public void onNext(Integer value) {}
                              @Override
                              public void onError(Throwable e) {
                                  routeDialog.dismissBottomView();
                                  ApiLogUtils.e("下载主机路由表文件", "下载失败");
                                  UIUtils.showToast("主机路由表下载失败");
                              }
                              @Override
                              public void onComplete() {
                                  routeDialog.dismissBottomView();
                                  // The saved type is restored into accType before showGameView
                                  // runs, because showGameView copies accType back into the game.
                                  // The tab is selected at position accType - 1, matching the
                                  // listener's position + 1 mapping.
                                  accType = hostGamesDTO.getAccType();
                                  switch_view.select(accType - 1, false);
                                  showGameView(hostGamesDTO);
                              }
                          });
            } catch (Exception e) {
                // Only exceptions thrown while this method builds and subscribes land here.
                // Download failures reach onError instead.
                UIUtils.showToast("数据异常");
            }
        }
    }


    public void marquee() {
        List<String> info = new ArrayList<>();
        info.add("1. 尴尬是根深蒂固山豆根。");
        info.add("2. 山东分公司各个地方给！");
        info.add("3. 豆腐花大会的发火点发货的话");
        marqueeView.startWithList(info);
        // 在代码里设置自己的动画
        marqueeView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
    }

    @Override
    public void initListener() {
        // Tab position 0 maps to accType 1 and position 1 to accType 2. When a game is loaded, the
        // new type is saved into its JSON right away, so showSaveGame restores the tab next time.
        switch_view.setOnTabSelectedListener(new SwitchView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                accType = position + 1;
                if (hostGamesDTO != null) {
                    hostGamesDTO.setAccType(accType);
                    //记录游戏加速类型
                    SPUtils.putString("CONSTANT_SAVE_GAME", GsonContext.getGson().toJson(hostGamesDTO));
                }
                // Location permission is requested on every tab change.
                RxPermissions rxPermissions = new RxPermissions(PhoneSpeedFragment.this);
                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        granted.booleanValue();
                    }
                });
            }
        });

        tv_game_up_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GameListActivity.class));
            }
        });

        bt_start_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored login response is the only gate. Without it, the login screen opens
                // instead of acceleration starting.
                if (SPUtils.getLoginResp() != null) {
                    startAcc();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        but_speed_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while AccelerateManager reports acceleration is running. stopAcc may
                // still show a confirmation dialog before stopping.
                if (AccelerateManager.getInstance().isSpeedUP()) {
                    isUserStop = true;
                    stopAcc();
                }
            }
        });

        ll_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ConfigsManager.getInstance().getSwitchnotice_url());
                getActivity().startActivity(intent);
            }
        });

        ll_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by showGameView decides the target. The route-selection text is
                // only ever set together with a non-null hostGamesDTO, which makes getId safe
                // here. Any other text opens the game list with the extra "game" set to 1.
                if ("线路选择".equals(tv_game_type.getText())) {
                    Intent intent = new Intent(getActivity(), GameRouteActivity.class);
                    intent.putExtra("SELECTED_GAMEINFO2_ID", hostGamesDTO.getId());
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GameListActivity.class);
                    intent.putExtra("game", 1);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Handles game picks on the main thread. EVENT_HOST_GAMES_DTO only downloads routes and shows
     * the game. EVENT_HOST_GAMES_DTO_TYPE also stops any running acceleration first and starts
     * acceleration once the download succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ListenerEvent event) {
        if (event.getType() == EventConstants.EVENT_HOST_GAMES_DTO || event.getType() == EventConstants.EVENT_HOST_GAMES_DTO_TYPE) {
            //游戏详情的选择
            final GamesDTO hostGamesDTO = (GamesDTO) event.getItem();

            // Stopping before the download means the later startAcc begins from a stopped state
            // rather than going through the restart path.
            if (event.getType() == EventConstants.EVENT_HOST_GAMES_DTO_TYPE && AccelerateManager.getInstance().isSpeedUP()) {
                isUserStop = true;
                UMengHelper.event(getContext(), "2.0game_accelerate_stop");
                doStopAcc(false, 0, "doStopAcc 用户点击关闭加速(无弹框)");
            }
            // 下载主机线路表
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    routeDialog = DialogUtil.buildLoadingDialogColor(getActivity(), "");
                    routeDialog.showViewFillParent(true);
                    Updater.getInstance()
                           .updateHostGameRouteConfig(hostGamesDTO, new Updater.HostGameRouteConfigUpdateListener() {
                               @Override
                               public void onSuccess() {
                                   emitter.onComplete();
                               }
                               @Override
                               public void onFailed() {
                                   emitter.onError(new Throwable());
                               }
                           });
                }
            })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<Integer>() {
                          @Override
                          public void onSubscribe(Disposable d) {}
                          @Override
                          public void onNext(Integer value) {}
                          @Override
                          public void onError(Throwable e) {
                              routeDialog.dismissBottomView();
                              ApiLogUtils.e("下载主机路由表文件", "下载失败");
                              UIUtils.showToast("主机路由表下载失败");
                          }
                          @Override
                          public void onComplete() {
                              routeDialog.dismissBottomView();
                              showGameView(hostGamesDTO);
                              LogUtil.e("下载主机路由表文件", "下载成功");
                              // Only the _TYPE event starts acceleration automatically. The plain
                              // event just updates the screen.
                              if (event.getType() == EventConstants.EVENT_HOST_GAMES_DTO_TYPE) {
                                  startAcc();
                              }
                          }
                      });


        }
    }


    /**
     * The label comes from the game's own manual-line flag: 1 gives route selection and 0 gives
     * change game. Any other flag value falls back to the global config, and a missing global
     * config gives change game. For example, a game flag of 2 with a global flag of 1 gives route
     * selection. If the global flag is neither 0 nor 1, the label keeps its previous text.
     */
    private void showGameView(GamesDTO hostGamesDTO) {
        //判断是否可以线路选择
        if (hostGamesDTO.getAllow_manual_select_acc_line() == 1) {
            //显示线路选择
            tv_game_type.setText("线路选择");
        } else if (hostGamesDTO.getAllow_manual_select_acc_line() == 0) {
            //显示更换游戏
            tv_game_type.setText("更换游戏");
        } else {
            if (GameUtil.getInstance().getGame().getGlobal_config_info() != null) {
                if (GameUtil.getInstance().getGame().getGlobal_config_info().getAllow_manual_select_acc_line() == 1) {
                    tv_game_type.setText("线路选择");
                } else if (GameUtil.getInstance().getGame().getGlobal_config_info().getAllow_manual_select_acc_line() == 0) {
                    tv_game_type.setText("更换游戏");
                }
            } else {
                tv_game_type.setText("更换游戏");
            }
        }

        //记录上次加速的数据
        this.hostGamesDTO = hostGamesDTO;
        // The type from the current tab overwrites the game's stored type, so the success UI and
        // the saved JSON follow the tab.
        this.hostGamesDTO.setAccType(accType);
        // 加速游戏的名称
        tv_game_up_name.setText(this.hostGamesDTO.getName());
        tv_game_up_sel.setText("更换游戏");

        // 加速页面游戏图片
        String url = "";
        if (hostGamesDTO.getGame_res() != null) {
            url = hostGamesDTO.getGame_res().getIcon_big_logo().getIcon_big_logo_url();
        }
        GlideUtil.loadLogo(headpic_img, url);
        GlideUtil.loadLogo(iv_game_speed, url);
        tv_game_name.setText(this.hostGamesDTO.getName());
        // Saved so showSaveGame can restore this game, with its acceleration type, next time the
        // view is created.
        SPUtils.putString("CONSTANT_SAVE_GAME", GsonContext.getGson().toJson(this.hostGamesDTO));
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus(this);
        // The null check together with the reset to null keeps a second onDestroyView from
        // unregistering the same receiver twice.
        if (vpnServiceReciver != null) {
            getActivity().unregisterReceiver(vpnServiceReciver);
            vpnServiceReciver = null;
        }
    }

    /**
     * The confirmation dialog receives the message handler. The "ask" flag is written as soon as
     * the dialog is shown, whatever the user picks, so every later stop skips the dialog and stops
     * directly.
     */
    private void stopAcc() {
        if (AccelerateManager.getInstance().isSpeedUP()) {
            boolean is_ignore_ask = PreferencesUtil.getSettingBoolean("is_ignore_ask", false);
            if (!is_ignore_ask) {
                DialogUtil.showBackTipDialog(getActivity(), speedMessageHandler);
                PreferencesUtil.setSettingBoolean("is_ignore_ask", true);
            } else {
                UMengHelper.event(getContext(), "2.0game_accelerate_stop");
                doStopAcc(false, 0, "doStopAcc 用户点击关闭加速(无弹框)");
            }
        }
    }

    /**
     * Checks in order: network, a chosen game, then WiFi for type 2. Each failure shows a toast
     * and returns. Clearing mIsReconnect lets a later failure of this new start schedule one
     * automatic restart.
     */
    private void startAcc() {
        if (!DeviceHelper.getInstance()
                         .getNetwork()
                         .isNetConnected()) {
            UIUtility.showToast("当前无可用网络，无法开启加速", 3000);
            return;
        }
        if (hostGamesDTO == null) {
            UIUtility.showToast("请选择要加速的游戏", 3000);
            return;
        }
        //连接wifi加速必须连接wifi才能加速
        if (accType == 2 && !DeviceHelper.getInstance()
                                         .getNetwork()
                                         .isWifiConnected()) {
            UIUtility.showToast("请先开启WiFi，再加速", 3000);
            return;
        }
        mIsReconnect = false;
        prepareVpnService();
    }

    /**
     * A null intent from prepare means VPN consent is already given. The method then calls
     * onActivityResult itself, so both cases share one start path. It returns true only in that
     * already-granted case. Any exception is logged and shown with error 1107, and the method
     * returns false.
     */
    protected boolean prepareVpnService() {
        try {
            Intent intent = TunnelVpnService.prepare(getContext());
            if (intent != null) {
                // 需要用户授权
                intent.putExtra("SELECTED_GAMEINFO2_ID", hostGamesDTO.getId());
                startActivityForResult(intent, START_VPN_PROFILE);
                return false;
            } else {
                // 已经得到授权，可以直接发起连接
                onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
                return true;
            }
        } catch (Exception e) {
            UIUtility.showToast("加速失败，模块异常\n错误码：1107", 3000);
            AccelerateApplication.sendToDqLog("start acc error : 1107 : " + e.toString());
            AccelerateApplication.sendToDqLog("start acc error : 1107 : " + e.getMessage());
            LogUtil.e("start acc error : 1107 : ", e.getMessage());
        }
        return false;
    }

    private void initBroadcastReiceiver() {
        vpnServiceReciver = new VPNReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver listens only for this stop-acceleration action and is bound to the host
        // activity's lifetime through onDestroyView.
        filter.addAction("com.welrano.jiasuhe.dq_send_stopacc");
        getActivity().registerReceiver(vpnServiceReciver, filter);
    }

    /**
     * VPN consent granted leads to analytics and doStartAcc, and refusal leads to the idle UI. The
     * overlay request only reports an event, and every other request code goes to the share SDK.
     * The consent branch reads hostGamesDTO, which the start paths have already checked for null.
     */
    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (request == START_VPN_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (!TextUtils.isEmpty(hostGamesDTO.getName())) {
                    map.put("name", hostGamesDTO.getName());// 点击加速
                    UMengHelper.event(getContext(), "2.0game_accelerate", map);
                    map = new HashMap<>();
                    map.put("result", "授权成功");
                    UMengHelper.event(getContext(), "2.0vpn_authorization", map);
                }
                doStartAcc();
                WebCommunicator.reportEvent("vpn_empower", "success",null);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("result", "授权失败");
                UMengHelper.event(getActivity(), "2.0vpn_authorization", map);
                setUIForAccNormal();
                WebCommunicator.reportEvent("vpn_empower", "fail",null);
            }
        } else if (request == REQUEST_CODE_OVERLAY_PERMISSION) {
            //检查悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    WebCommunicator.reportEvent("translation_tool", "open", null);
                }
            }

        } else {
            UMShareAPI.get(getContext())
                      .onActivityResult(request, resultCode, data);
        }
    }

    /**
     * Order matters: the UI is locked first, then timing and flags are reset, then the progress
     * loop is posted 10 ms out. The IP request starts last, and its result arrives in getIpInfo.
     */
    private void doStartAcc() {
        AccelerateApplication.sendToDqLog("doStartAcc");
        setUIForAccStarting();
        jump_int = 0L;
        start_acc_time_ = new Date();
        // 重置加速结束标志
        accelerate_end_ = false;
        // Starting at 1 rather than 0 puts the value inside the 0..99 window that
        // handleUpdateProgressMessage animates.
        progress = 1;
        sendMessage(MESSAGE_UPDATE_PROGRESS, 10);// 启动加速进度动画
        sendMessage(MESSAGE_RETRY_SINGLEHEARTBEAT, 15000);

        getIpInfoAndStartAcc(true);
    }

    /**
     * 获取ip地址,并开始加速
     */
    private void getIpInfoAndStartAcc(boolean isNewStrat) {
        // The timeout starts before the IP request, so the whole IP lookup plus tunnel startup is
        // bounded by auto_acctotal_time. The result comes back through getIpInfo(Object).
        startGetIpTimeLimit();
        mPresenter.getIpInfo(getContext());
    }

    /**
     * A CountDownTimer with one-second ticks covers the configured startup time. On each tick it
     * checks whether acceleration is up and cancels itself once it is. For example, with 30000 ms
     * in total and acceleration up at the tick showing 18000 ms remaining, the logged start time
     * is (30000 - 18000) / 1000 = 12 s. If it is never up, onFinish stops acceleration with a
     * timeout code.
     */
    private void startGetIpTimeLimit() {
        long auto_acctotal_time = ConfigsManager.getInstance()
                                                         .getAuto_acctotal_time();
        ApiLogUtils.e("IP请求_默认时长限制", "auto_acctotal_time" + auto_acctotal_time);
        if (mAccCounter != null) mAccCounter.cancel();
        mAccCounter = new CountDownTimer(auto_acctotal_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AccelerateManager.getInstance()
                                     .isSpeedUP()) {
                    long speedTime = (auto_acctotal_time - millisUntilFinished) / 1000;
                    ApiLogUtils.e("获取IP信息_加速代理成功", "收到启动时长:" + speedTime);
                    mAccCounter.cancel();
                }
            }

            @Override
            public void onFinish() {
                ApiLogUtils.e("获取IP信息_加速代理成功", "计时" + auto_acctotal_time / 1000 + "秒结束:");
                // Final acc mode 0 gives timeout code 11008, and any other mode gives 11011. Both
                // are handled by the timeout case in checkToRestartAcc.
                int error_code =
                               DolphinController.getFinalAccMode() == 0 ? 11008 : 11011;
                // reportBook = true sends this stop to checkToRestartAcc with the timeout code, so
                // a first timeout with the network up schedules one restart.
                doStopAcc(true, error_code, "doStopAcc 开启加速超时: error_code = " + error_code);
                AccelerateApplication.sendToDqLog("计时" + auto_acctotal_time / 1000 + "秒结束,启动加速超时" + error_code);
            }
        };
        mAccCounter.start();
    }

    /**
     * 停止加速
     */
    private void doStopAcc(boolean reportBook, int errorCode, String reason) {
        //先判断是不是加速状态,不是加速则不走关闭加速流程
        if (!AccelerateManager.getInstance()
                              .isSpeedUP() && !AccelerateManager.getInstance()
                                                                .isSpeedingUP()) return;
        // doStopAcc returns at once unless acceleration is running or starting, which makes
        // repeated calls harmless. An empty reason skips the remote log line but not the local
        // one.
        if (!TextUtils.isEmpty(reason)) AccelerateApplication.sendToDqLog("doStopAcc = " + reason);
        LogUtil.e("doStopAcc", "调用doStopAcc:" + reason);
        new Thread(() -> {
            if (start_acc_time_ != null) {
                int speed_duration = (int) (new Date().getTime() - start_acc_time_.getTime()) / 1000;
                int hour = speed_duration / 3600;
                int minute = (speed_duration - hour * 3600) / 60;
                if (minute > 10 || hour > 0) {
                    speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_COMMENTS_SPEED, 200);
                }
            }
        });
        // The progress and refresh loops are removed before the UI is reset, so a pending tick
        // cannot redraw the running state afterwards.
        speedMessageHandler.removeMessages(MESSAGE_UPDATE_ACC_INFO);
        speedMessageHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        bt_start_acc.setEnabled(true);
        bt_start_acc.setText("加速");
        //停止加速
        AccelerateManager.getInstance()
                         .stopAcc();
        PreferencesUtil.setSettingBoolean("game_speed_up", false);
        if (mAccCounter != null) {
            mAccCounter.cancel();
            ApiLogUtils.e("关闭加速时_关闭启动计时", "当加速被执行关闭时,如果还在计时,则退出计时");
        }
        Intent intent = new Intent(getActivity(),
                                   LocalService.class);
        getActivity().stopService(intent);//停止服务
        // Teardown order: stop the accelerator, clear the saved running flag, cancel the startup
        // timer, stop LocalService, force-stop the VPN, then report traffic. Only after that is
        // the error info read to decide what comes next.
        AccelerateManager.getInstance()
                         .forceKillVpnService();
        //上报流量
        AccelerateManager.getInstance()
                         .handleReportTraffic();
        AccelerateManager.AccErrorInfo accErrorInfo = AccelerateManager.getInstance()
                                                                               .getErrorInfo();
        ApiLogUtils.e("自动重开加速判断", "accErrorInfo.error_code:" + accErrorInfo.error_code);
        // Decision: reportBook goes to the restart check with the caller's code. An error_code of
        // 0 means a normal stop and only resets the UI. The four listed codes go to the restart
        // check. Any other code shows a toast, resets the reconnect count and returns to idle.
        if (reportBook) {
            checkToRestartAcc(errorCode);
        } else if (accErrorInfo.error_code == 0) {
            setUIForAccNormal2();
        } else {
            if (accErrorInfo.error_code == -10009 ||
                    accErrorInfo.error_code == -10024 ||
                    accErrorInfo.error_code == 11004 ||
                    accErrorInfo.error_code == 11002
            ) {
                checkToRestartAcc(accErrorInfo.error_code);
            } else {
                if (accErrorInfo.error_code == 11007 || accErrorInfo.error_code == -10023) {
                    // Math.abs is applied before display, so an error_code of -10023 is shown as
                    // 10023. The 11003 branch shows the code as is.
                    UIUtility.showToast("开启加速失败，请重新开启(错误码：" + Math.abs(accErrorInfo.error_code) + ")", 3000);
                } else if (accErrorInfo.error_code == 11003) {
                    UIUtility.showToast("开启加速失败，请重新开启" + "(错误码：" + accErrorInfo.error_code + ")", 3000);
                } else {
                    UIUtility.showToast("网络异常。错误码：(" + Math.abs(accErrorInfo.error_code) + ")", 3000);
                }
                reportError(accErrorInfo.error_code);
                //停止加速次数归0
                AccelerateManager.getInstance()
                                 .resetReconnectTimes();
                setUIForAccNormal2();
            }
            if (-10000 > accErrorInfo.error_code) {
                int error_code = accErrorInfo.error_code;
            }
            // Runs for every non-zero error code, whether or not a restart was scheduled.
            WebCommunicator.reportEvent("open_acc", accErrorInfo.error_code+"",null);
        }
    }

    /**
     * 设置普通状态UI
     */
    private void setUIForAccNormal2() {
        //关闭加速
        progress = 0;
        // Hides the running panel, shows the start panel and clears the circular progress bar.
        rl_speed_body.setVisibility(View.GONE);
        rl_speed_up.setVisibility(View.VISIBLE);
        progress = 0;
        //绘制圆圈进度
        game_accing_logo_pb.setProgress(progress);
    }

    /**
     * The startup timer is cancelled first, so it cannot fire a second stop during the restart
     * delay. If no restart has been tried yet and the network is up, one restart is posted after
     * the configured delay. Otherwise the method fully tears down and shows a toast for the known
     * code. Codes outside the switch get no toast. For example, a first 11008 timeout schedules a
     * restart. doRestart then calls checkAcc(false), which sets mIsReconnect, so a second 11008
     * reaches the toast branch.
     */
    private void checkToRestartAcc(int errorCode) {
        if (mAccCounter != null) {
            mAccCounter.cancel();
            ApiLogUtils.e("获取IP信息_加速代理_启动计时", "mAccCounter在checkToRestartAcc中被cancel()");
        }
        if (!mIsReconnect && DeviceHelper.getInstance()
                                         .getNetwork()
                                         .isNetConnected()) {
            mIsReconnect = true;
            long autoReconnectTime = ConfigsManager.getInstance()
                                                             .getAutoReconnectTime();
            // The configured long delay is cast to int for sendMessage. The restart message ends
            // in doRestart.
            sendMessage(MESSAGE_RESTART_SPEED_UP, (int) autoReconnectTime);
        } else {
            //停止加速
            AccelerateManager.getInstance()
                             .stopAcc();// 停止加速
            PreferencesUtil.setSettingBoolean("game_speed_up", false);
            Intent intent = new Intent(getActivity(), LocalService.class);
            getActivity().stopService(intent);
            AccelerateManager.getInstance()
                             .forceKillVpnService();// 强制停止VPN

            UIUtility.isServiceRunning("com.welrano.jiasuhe.service.TranslateFloatWindowService");
            setUIForAccNormal2();

            // Negative codes are shown through Math.abs, while positive codes are shown as they
            // are.
            switch (errorCode) {
                case -10024:
                    UIUtility.showToast("当前的网络环境延迟过高，请更换网络。错误码：(" + Math.abs(errorCode) + ")", 3000);
                    reportError(errorCode);
                    break;
                case -10009:
                    UIUtility.showToast(" 网络异常，请检查当前网络环境，或更换网络。错误码: (" + Math.abs(errorCode) + ")", 3000);
                    reportError(errorCode);
                    break;
                case 11002:
                case 11004:
                    UIUtility.showToast("开启加速失败，请重新开启" + "(错误码：" + errorCode + ")", 3000);
                    reportError(errorCode);
                    break;
                case 11008:
                case 11011:
                    UIUtility.showToast("开启加速超时，请重新开启加速" + "\r\n错误码：(" + errorCode + ")", 3000);
                    reportError(errorCode);
                    break;
            }

        }
    }

    /**
     * 重置加速按钮与进度
     */
    private void reportError(int error_code) {
        // 正常关闭加速 UI文字
        bt_start_acc.setText("加速");
        // 加速计数
        progress = 0;
        // Resets the start button to its enabled "accelerate" state and sets the progress counter
        // to 0. It does not redraw the progress bar.
        bt_start_acc.setEnabled(true);
    }

    /**
     * Each call posts a new Message, so posting the same code twice leaves two pending messages.
     * Loops avoid duplicates through removeMessages in the stop and restart paths.
     */
    public void sendMessage(int what, int delayMillis) {
        if (speedMessageHandler == null) {
            speedMessageHandler = new SpeedMessageHandler(this);
        }
        Message msg = new Message();
        msg.what = what;
        speedMessageHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Shows the progress ring and disables the start button until success or a reset enables it
     * again.
     */
    private void setUIForAccStarting() {
        game_accing_logo_pb.setVisibility(View.VISIBLE);
        bt_start_acc.setEnabled(false);
    }

    /**
     * Presenter callback with the IP lookup result. The IP fields are cached and the user area is
     * passed to WebCommunicator before the membership and game-time check. If allowed, the
     * accelerator starts with this fragment's handler, so its status messages come back here. If
     * not, everything stops and the button resets.
     */
    @Override
    public void getIpInfo(Object object) {
        IpinfoResp ipinfoBean = (IpinfoResp) object;
        this.ip_area = ipinfoBean.getArea();
        this.ip = ipinfoBean.getIp();
        this.ip_provider = ipinfoBean.getProvider();
        this.ip_description = ipinfoBean.getDescription();
        WebCommunicator.getInstance().setUserArea(ip_area);
        AccelerateApplication.sendToDqLog("speedactivity_通过ip接口获取到新值 : ip_provider:" + ip_provider + ",    ip_area:" + ip_area + ",    ip:" + ip);
        ApiLogUtils.e("SpeedActivityPlus_IP获取", "ip_area:" + ip_area + "\tip_provider:" + ip_provider + "\tip:" + ip);
        //进入游戏线路加速前检查会员和游戏时间
        if (DolphinController.checkIsAllow(getActivity(), "OPTION_ACC", hostGamesDTO, true, false, -1)) {
            AccelerateManager.getInstance()
                             .startAcc(ip, ip_area, ip_provider, speedMessageHandler, hostGamesDTO);
            netWorkRecord_iswifi = DeviceHelper.getInstance()
                                               .getNetwork()
                                               .isWifi();
        } else {
            //开启加速后,获取到IP后启动加速时再次检测会员权限时不允许
            doStopAcc(false, 0, "doStopAcc 开启加速后,获取到IP后启动加速时再次检测会员权限时不允许");
            // doStopAcc returns early when acceleration is neither running nor starting. These
            // removals stop the progress and refresh loops even in that case.
            speedMessageHandler.removeMessages(MESSAGE_UPDATE_ACC_INFO);
            speedMessageHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
            reportError(10000);
            game_accing_logo_pb.setProgress(progress);
        }
    }

    @Override
    public void Error(Object object) {
        if (object instanceof Response) {
            Response errorBean = (Response) object;
            // Only a Response error produces a toast, showing its method text. Any other error
            // object is ignored.
            UIUtils.showToast(errorBean.getMethod());
        }
    }

    @Override
    public void getGameLimitFree(Object object) {
        GameLimitFreeResp gameFreeLimit = (GameLimitFreeResp) object;
        // 保存全部免费游戏
        SharedPreferencesUtils.setGameFreeLimitResp(gameFreeLimit);
        gameFreeLimit.getGame_limit_free();
    }

    /**
     * Progress 1 to 94 advances one step every 30 ms, about 2.8 s in total. At 95 it polls every
     * 50 ms until accelerate_end_ is true. A positive error code then stops acceleration.
     * Otherwise it continues to 100, and the following message, with progress at 100, shows the
     * success panel and starts the status refresh.
     */
    private void handleUpdateProgressMessage() {
        if (progress >= 0 && progress < 100) {
            if (progress >= 95) {
                if (accelerate_end_) {
                    AccelerateManager.AccErrorInfo accErrorInfo = AccelerateManager.getInstance()
                                                                                   .getErrorInfo();
                    // Only positive codes are treated as failure here. Negative or zero codes let
                    // the bar continue.
                    if (accErrorInfo.error_code > 0) {
                        UIUtility.showToast("加速失败，错误码" + accErrorInfo.error_code, 3000);
                        reportError(accErrorInfo.error_code);
                        doStopAcc(false, 0, "doStopAcc 加速失败，错误码" + accErrorInfo.error_code);
                        return;
                    } else if (!DeviceHelper.getInstance()
                                            .getNetwork()
                                            .isNetConnected()) {
                        UIUtility.showToast("当前无可用网络，无法开启加速", 3000);
                        doStopAcc(false, 0, "doStopAcc 当前无可用网络，无法开启加速");
                    }
                } else {
                    // 加速还没有结束, 稍后再检查
                    sendMessage(MESSAGE_UPDATE_PROGRESS, 50);
                    // The return skips the increment, so progress stays at 95 while it waits.
                    return;
                }
            }
            progress++;
            if (progress > 100) {
                progress = 100;
            }
            game_accing_logo_pb.setProgress(progress);
            // The button text animates while the bar fills.
            bt_start_acc.setText(getProText());

            if (progress <= 100) {
                sendMessage(MESSAGE_UPDATE_PROGRESS, 30);
            }
        } else if (progress >= 100) {
            //加速成功
            setUIForAccSuccessed();
            //加速成功,刷新加速信息
            if (AccelerateManager.getInstance()
                                 .isSpeedUP()) {
                // The first call starts the once-a-second refresh chain, because
                // handleUpdateAccInfo posts the next tick itself.
                handleUpdateAccInfo();
            }
        }
    }

    /**
     * The dot count cycles every 20 progress steps: progress / 20 % 3. For example, 45 gives 2 % 3
     * = 2 and three dots, and 60 gives 3 % 3 = 0 and one dot. At 100 and above it shows the plain
     * "accelerate" label.
     */
    private String getProText() {
        String mAccLoadingText = "";
        if (progress < 100) {
            int num = (Integer.valueOf(progress) / 20) % 3;
            switch (num) {
                case 0:
                    mAccLoadingText = "加速中.";
                    break;
                case 1:
                    mAccLoadingText = "加速中..";
                    break;
                case 2:
                    mAccLoadingText = "加速中...";
                    break;
                default:
                    mAccLoadingText = "加速中.";
                    break;
            }
        } else {
            mAccLoadingText = "加速";
        }
        return mAccLoadingText;
    }

    /**
     * Switches to the running panel. Type 1 shows the hotspot steps and its connection state, and
     * any other type shows WiFi steps with the network name. The proxy address and port shown come
     * from TunnelManager for the game's acceleration type, and the address also appears as the
     * WiFi gateway.
     */
    private void setUIForAccSuccessed() {
        bt_start_acc.setEnabled(true);
        game_accing_logo_pb.setVisibility(View.GONE);
        rl_speed_body.setVisibility(View.VISIBLE);
        rl_speed_up.setVisibility(View.GONE);

        tv_speed_type_name.setText(hostGamesDTO.getAccType() == 1 ? "热点加速" : "WIFI加速");

        if (hostGamesDTO.getAccType() == 1) {
            //热点加速
            ll_wifi_body.setVisibility(View.GONE);
            tv_switch_hint.setVisibility(View.VISIBLE);
            tv_steps_hint.setText("1.使用switch连接个人热点");
            if (DeviceHelper.getInstance()
                            .getNetwork()
                            .isWifiApOpen()) {
                tv_steps_start.setText("热点已连接");
            } else {
                tv_steps_start.setText("热点未连接");
            }
        } else {
            ll_wifi_body.setVisibility(View.VISIBLE);
            tv_switch_hint.setVisibility(View.GONE);
            tv_steps_hint.setText("1.请确保手机正常连接WiFi");
            if (DeviceHelper.getInstance()
                            .getNetwork()
                            .isWifiConnected()) {
                tv_steps_start.setText("已连接WIFI:" + DeviceHelper.getInstance()
                                                                .getNetwork()
                                                                .getWIFIName());
            } else {
                tv_steps_start.setText("WIFI未连接");
            }
        }

        HostProxyInfo hostProxyInfo = TunnelManager.getHostProxyInfo(hostGamesDTO.getAccType());
        tv_speed_server_ip.setText(hostProxyInfo.proxy_ip);
        tv_speed_server_port.setText("" + hostProxyInfo.proxy_port);
        tv_wifi_gateway.setText(hostProxyInfo.proxy_ip);
    }

    /**
     * Runs once a second while accelerating, because updateTime always returns true and so the
     * next tick is always posted. Every third tick it asks the accelerator for fresh info, updates
     * the labels and re-checks free-game time. When no status message has reset the timeout
     * counter for 16 ticks, the counter is reset. Exceptions are printed and end this tick's
     * chain, because no next tick has been posted by then.
     */
    private void handleUpdateAccInfo() {
        try {
            // Exactly 16, not 16 or more. The reset puts the counter to 0, and the increment below
            // then makes it 1 for the next round.
            if (update_acc_info_timeout_count_ == 16) {
                // 上报错误码11020
                reportError(11020);
                TunnelLog.log("11020上报 -> 上报错误码11020", "计数器 update_acc_info_timeout_count_" + update_acc_info_timeout_count_);
                handleRecvAccInfo("上报后重置");
            }
            if (speedMessageHandler == null) {
                speedMessageHandler = new SpeedMessageHandler(this);
            }
            // 获取加速服务状态
            AccelerateManager.AccelerateInfo accelerateInfo = AccelerateManager.getInstance()
                                                                                     .getAccelerateInfo();
            if (updateTime(accelerateInfo)) {
                sendMessage(MESSAGE_UPDATE_ACC_INFO, 1000);

                SharedPreferencesUtils.setUDPThreadCount(accelerateInfo.used_udp_thread_count, hostGamesDTO.getName());

                broadcast_counter++;
                if (broadcast_counter > 2) {
                    broadcast_counter = 0;
                    AccelerateManager.getInstance()
                            .sendBroadcastToGetAccelerateInfo();

                    showAccelerateInfo(accelerateInfo);
                    checkFreeGameTime(hostGamesDTO);//每三次刷新检查一次是否能继续加速
                }
                update_acc_info_timeout_count_++;
                // 定期保存加速信息
                if ((jump_int++ % 5) == 0 && jump_int > 15) {
                    AccelerateManager.AccelerateInfo info = AccelerateManager.getInstance()
                                                                                   .getAccelerateInfo();
                    // Elapsed seconds are recomputed from start_time, which is in epoch seconds,
                    // before the object is saved.
                    info.speed_duration = (int) (System.currentTimeMillis() / 1000 - info.start_time);
                    int speed_duration = info.speed_duration;
                    int hour = speed_duration / 3600;
                    int minute = (speed_duration - hour * 3600) / 60;
                    int second = (speed_duration - hour * 60) % 60;
                    // Appends the open game names to info.open_game, separated by commas, with no
                    // leading comma when the field starts out empty.
                    for (String key : AccelerateManager.getInstance().open_game_.values()) {
                        info.open_game += (TextUtils.isEmpty(info.open_game) ? "" : ",") + key;
                    }
                    info.group_game = AccelerateManager.getInstance().group_game_;
                    PreferencesUtil.putObject(AccelerateApplication.mContext, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加速状态信息
     *
     * @param accelerateInfo
     */
    private void showAccelerateInfo(AccelerateManager.AccelerateInfo accelerateInfo) {
        // All four TCP and UDP traffic counters being zero means the console has not routed
        // traffic through the proxy yet, so the waiting-for-setup text is shown.
        if (accelerateInfo.tcp_recv_acc == 0 && accelerateInfo.tcp_send_acc == 0 && accelerateInfo.udp_recv_acc == 0 && accelerateInfo.udp_send_acc == 0) {
            tv_start.setText("等待配置 switch");
        } else {
            tv_start.setText("已成功配置switch，正在加速");
        }
        // Type 2 re-checks WiFi, and any other type re-checks the hotspot, so the connection line
        // follows the current network state on each refresh.
        if (hostGamesDTO.getAccType() == 2) {
            if (DeviceHelper.getInstance()
                            .getNetwork()
                            .isWifiConnected()) {
                tv_steps_start.setText("已连接WIFI:" + DeviceHelper.getInstance()
                                                                .getNetwork()
                                                                .getWIFIName());
            } else {
                tv_steps_start.setText("WIFI未连接");
            }
        } else {
            if (DeviceHelper.getInstance()
                            .getNetwork()
                            .isWifiApOpen()) {
                tv_steps_start.setText("热点已连接");
            } else {
                tv_steps_start.setText("热点未连接");
            }

        }

    }

    /**
     * 检测游戏加速时长限制, 不允许时停止加速
     *
     * @param mGameInfo 正在加速的游戏信息
     */
    private void checkFreeGameTime(GamesDTO mGameInfo) {
        // With no game there is nothing to check. A refusal stops acceleration through the common
        // teardown.
        if (mGameInfo == null) return;
        if (!DolphinController.checkIsAllow(getActivity(), "OPTION_CHECK_FREE_GAME_TIME", mGameInfo, true, false, -1)) {
            doStopAcc(false, 0, mGameInfo.getName() + " 加速后每次刷新加速信息时检测后关闭");
        }
    }

    private void handleRecvAccInfo(String reason) {
        // Any status message from the accelerator proves it is alive, so the silence counter goes
        // back to 0.
        update_acc_info_timeout_count_ = 0;
    }


    /**
     * Restarts without calling doStopAcc, so no error-code branching or timer cancel happens here.
     * The loops are removed, the accelerator, LocalService and the VPN are stopped, and then
     * checkAcc(false) starts again in reconnect mode. The number passed in is only logged.
     */
    private void doRestart(int did) {
        ApiLogUtils.e("自动重开加速", did + "");
        speedMessageHandler.removeMessages(MESSAGE_UPDATE_ACC_INFO);
        speedMessageHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        speedMessageHandler.removeMessages(MESSAGE_SPEED_DOWN_PROGRESS);
        AccelerateManager.getInstance()
                         .stopAcc();// 停止加速
        // 停止自身服务
        Intent intent = new Intent(getContext(), LocalService.class);
        getActivity().stopService(intent);
        AccelerateManager.getInstance().forceKillVpnService();// 强制停止VPN
        setUIForRestart(hostGamesDTO);
    }

    private void setUIForRestart(GamesDTO hostGamesDTO) {
        // UI设定
        progress = 0;
        // false marks this as a reconnect, so checkAcc sets mIsReconnect and no further automatic
        // restart is scheduled.
        checkAcc(false, hostGamesDTO);
    }

    /**
     * Gates in order: a non-null game, the agreement accepted, a network connection, then the WiFi
     * requirement. mIsReconnect becomes !isNewAcc. disabled_names is created empty here, so in
     * simulator mode the support check passes for any non-null game.
     */
    public void checkAcc(boolean isNewAcc, GamesDTO hostGamesDTO) {
        if (hostGamesDTO == null) return;
        if (!SharedPreferencesUtils.getIsAgree()) {
            DialogUtil.showProvisionDialog(getActivity(), null);
            return;
        }
        if (!DeviceHelper.getInstance()
                         .getNetwork()
                         .isNetConnected()) {
            UIUtility.showToast("当前无可用网络，无法开启加速", 3000);
            return;
        }
        mIsReconnect = !isNewAcc;
        isAccSwitch = false;
        ArrayList<String> disabled_names = new ArrayList<>();
        //是否是WIFI加速
        if (hostGamesDTO.getId() == 100748) {
            isAccSwitch = true;
        }
        if (isAccSwitch && !DeviceHelper.getInstance().getNetwork().isWifi()) {
            UIUtility.showToast("请连接与主机设备相同WiFi", 3000);
        } else {
            //模拟器加速判定
            if (1 == DolphinController.getFinalAccMode()) {
                if (checkIsSupportBySimulatorWhenRouterMode(hostGamesDTO, disabled_names)) {
                    startAcc(isNewAcc, hostGamesDTO);
                }
            } else {
                startAcc(isNewAcc, hostGamesDTO);
            }
        }
    }

    /**
     * 开始加速启动
     *
     * @param isNewAcc     是否是新加速
     * @param hostGamesDTO
     */
    private void startAcc(boolean isNewAcc, GamesDTO hostGamesDTO) {
        // The game parameter is not used. The start works from the hostGamesDTO field.
        startAcc(isNewAcc);
    }

    private void startAcc(boolean isNew) {
        // If acceleration is already running, the reconnect count is reset and doRestart stops
        // acceleration before going back through checkAcc. Offline, the count is reset and no
        // start is tried. Otherwise the VPN consent path begins.
        if (AccelerateManager.getInstance()
                             .isSpeedUP()) {
            //先停止加速,再开启加速
            AccelerateManager.getInstance()
                             .resetReconnectTimes();
            doRestart(1834);
        } else {
            if (!DeviceHelper.getInstance()
                             .getNetwork()
                             .isNetConnected()) {
                UIUtility.showToast("当前无可用网络，无法开启加速", 3000);
                AccelerateManager.getInstance()
                                 .resetReconnectTimes();//自动重连加速归0
                //设置UI
                setUIForAccNormal();
            } else {
                prepareVpnService();//加速预启动
            }
        }
    }


    /**
     * 刷新加速时长显示
     *
     * @param accelerateInfo
     */
    private boolean updateTime(AccelerateManager.AccelerateInfo accelerateInfo) {
        // Elapsed time since start_time in epoch seconds, shown as hh:mm:ss. For example, 3725 s
        // gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3665 % 60 = 5 seconds, shown as
        // 01:02:05. It always returns true, so handleUpdateAccInfo always schedules the next tick.
        int speed_duration = (int) (System.currentTimeMillis() / 1000 - accelerateInfo.start_time);
        int hour = speed_duration / 3600;
        int minute = (speed_duration - hour * 3600) / 60;
        int second = (speed_duration - hour * 60) % 60;
        String timeStr = TimeHelper.getFormattedStr(hour) + ":" + TimeHelper.getFormattedStr(minute) + ":" + TimeHelper.getFormattedStr(
                second);
        runningtime_tv.setText(timeStr);
        return true;
    }

    /**
     * 路由模式下模拟器环境下不支持的游戏
     *
     * @param game
     * @param disabled_names
     * @return
     */
    private boolean checkIsSupportBySimulatorWhenRouterMode(GamesDTO game, ArrayList<String> disabled_names) {
        if (game == null) return false;
        // A null or empty list means nothing is blocked. One name gives a short toast. Several
        // names are joined with commas, the trailing comma is cut and newlines are removed: "A\n"
        // and "B" become "A,B".
        if (disabled_names == null || disabled_names.size() < 1) {// 当前无限制
            return true;
        } else if (disabled_names.size() == 1) {
            UIUtility.showToast(disabled_names.get(0) + "不支持模拟器加速", 3000);
            return false;
        } else {
            String value = "";
            for (String name : disabled_names) {
                value += name + ",";
            }
            value = value.substring(0, value.length() - 1);
            value = value.replaceAll("\\n", "");
            UIUtility.showToast(value + "不支持模拟器加速,请将游戏移除分组在开启加速", 3000);
            return false;
        }
    }

    /**
     * Message 3003 stops acceleration only while it is running or starting. The empty reason means
     * no remote log line is sent.
     */
    private void handleErrorMessage() {
        if (AccelerateManager.getInstance()
                             .isSpeedUP() || AccelerateManager.getInstance()
                                                              .isSpeedingUP()) {
            doStopAcc(false, 0, "");
        }
    }

    /**
     * 加速结束, 记录加速状态
     */
    private void handleAccelerateEndMessage() {
        // Lets the progress loop move past 95 and records that acceleration is running in the
        // settings flag, which the stop paths clear.
        accelerate_end_ = true;
        // 加速成功APP本地记录
        PreferencesUtil.setSettingBoolean("game_speed_up", true);
    }

    private void setUIForAccNormal() {
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_phone_speed;
    }

}
