/*
 * Runs the screen for an acceleration box. It shows whether the logged-in account is bound to the
 * box, the link quality, the connected devices, and a start/stop acceleration button with a
 * two-phase progress animation. User actions and a background poll (MyThread, every 10 s) send
 * requests through HardwarePresenter. Replies come back through the HardwareModel callbacks such
 * as getAccountResp, getAccInfo, stratACC, StopAcc and Error. Those callbacks share flags
 * (acc_state, is_stop_click, can_stop_acc, pb_value, stop_bp1, getAccountType) that decide how
 * each later reply is read, so the order of replies matters. initView must run before initData and
 * initListener, and initData creates the SpeedMessageHandler that drives the progress and
 * delayed-reset steps.
 */
package com.welrano.jiasuhe.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.AccSettingsActivity;
import com.welrano.jiasuhe.activitybox.AdminLoginActivity;
import com.welrano.jiasuhe.adapter.DeviceAdapter;
import com.welrano.jiasuhe.apiplus.api.entity.ApInfoEntity;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogonResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogoutResp;
import com.welrano.jiasuhe.apiplus.api.response.DeviceResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.base.BaseNewFragment;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.listener.DialogBindBoxListener;
import com.welrano.jiasuhe.listener.DialogListener;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.ui.activity.LoginActivity;
import com.welrano.jiasuhe.ui.model.HardwareModel;
import com.welrano.jiasuhe.ui.presenter.HardwarePresenter;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.GlideUtil;
import com.welrano.jiasuhe.util.ListUtil;
import com.welrano.jiasuhe.util.PixelUtils;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.SobotHelper;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.welrano.jiasuhe.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HardwareFragment extends BaseNewFragment<HardwarePresenter> implements HardwareModel {

    /**
     * What-codes dispatched by SpeedMessageHandler.handleMessage; they only need to be distinct
     * from each other.
     */
    private static final int MESSAGE_REFRESH_UI = 3005;
    private static final int MESSAGE_PB_ADD1 = 3006;
    private static final int MESSAGE_PB_ADD2 = 3007;
    private static final int MESSAGE_SET_ACCINFO_VISIBLE = 3013;
    private LinearLayout ll_tutorial;
    private RelativeLayout rl_link_tutorial;
    private LinearLayout ll_link_body;
    private RelativeLayout rl_bind_tutorial;
    private LinearLayout rl_bind_body;
    /**
     * Expanded/collapsed flags for the two tutorial sections (ids 9 and 10).
     * changeAppDetailSafeDesContainerHeight passes the current value to the presenter and then
     * flips it.
     */
    private boolean isShowPlatform9 = true;
    private boolean isShowPlatform10 = true;
    private ImageView iv_link;
    private ImageView iv_bind;
    private TextView tv_connect_state;
    private Button bt_start_acc;
    private ProgressBar pb_loading;
    private ImageView iv_acc_stop_left;
    private ImageView iv_acc_stop_right;
    private ImageView iv_acc_start_left;
    private ImageView iv_acc_start_right;
    private ImageView iv_connect_state_ic;
    private AnimationDrawable animationDrawableLeft;
    private AnimationDrawable animationDrawableRight;
    private TextView wifi_relay_tv;
    private TextView tv_acc_type;
    private LinearLayout ll_error;
    private LinearLayout ll_body;
    private ImageView iv_refresh;
    private TextView tv_now_node;
    /**
     * Mirrors the last value given to setBind. Callbacks such as getWifiInfo, getAccInfo and
     * setEthernetStateGood use it to decide whether the start button may be visible.
     */
    private boolean isShowView;
    /**
     * The current poll thread. initBind(true) and onDestroy end its loop by clearing its send
     * flag.
     */
    private MyThread accThread;
    /**
     * Written on the main thread and read inside the report thread, so volatile makes a
     * replacement or the null set in onDestroy visible to the running loop.
     */
    private volatile Thread uvReportThread;
    /**
     * The "closing" dialog shown while a stop request is in flight. refreshDelayUi and the accoff
     * error branch dismiss it and clear the field.
     */
    private CenterDialog dialog;
    private SpeedMessageHandler speedMessageHandler;
    private boolean acc_state = false; // 判断当前加速状态 是否正在加速
    /**
     * Allows info_errors to be counted. It is set true once acceleration is confirmed, and reset
     * to false when the box wifi name changes.
     */
    private boolean can_show_error = false;
    /**
     * Counts start replies that report no acceleration while acc_state is false. It is reset on a
     * successful start, after the exception screen opens, or while has_open_error is set.
     */
    private int acc_errors = 0;
    /**
     * Ensures the exception screen is opened at most once until the next onResume clears this
     * flag.
     */
    private boolean has_open_error;
    /**
     * True from a stop request until its outcome is known. While it is set, getAccInfo ignores
     * replies that carry a node, so a stale "accelerating" poll cannot flip the button back.
     */
    private boolean is_stop_click = false;
    /**
     * Last non-empty box wifi name. It starts empty, so the first named reply is treated as a
     * switch to a new box.
     */
    private String wifiName = "";
    private RecyclerView recyclerview;
    private DeviceAdapter adapter;
    private ImageView iv_go_add_jsh;
    private View ll_no_bind;
    private View ll_bind;
    private TextView tv_bind_other;
    /**
     * Loading dialog for the account check started by a bind action (getAccountType 1). It is
     * dismissed in getAccountResp, logout, logon or the get_account error branch.
     */
    private CenterDialog bindDialog;
    private View iv_banner;
    /**
     * Box account from the last successful reply that carried a user name. getAdminLogin compares
     * its user id with the logged-in user to choose between logout and logon.
     */
    private GetAccountResp accountUserInfo;
    private TextView tv_select;
    /**
     * The password dialog captured in isBindBox, so that logon can close it after a successful
     * bind.
     */
    private CenterDialog centerDialog;
    /**
     * Loading dialog shown while the admin password is checked. getAdminLogin closes it on failure
     * and logon closes it on a reply.
     */
    private CenterDialog bindDialogs;
    /**
     * Loading dialog built by each initBind(true). The first getAccInfo or getAccountResp reply,
     * or a get_account error, dismisses it.
     */
    private CenterDialog load_dialog;
    /**
     * Loading dialog for manual reconnect and check. getAccInfo, the wifistatus error branch or
     * the offline path in isNetWorkEnable dismisses it.
     */
    private CenterDialog refreshDialog;
    private Button but_check;
    private boolean has_show_admin_login; // 是否已经弹出过管理页登陆入口
    /**
     * Counts wifi replies with an empty name and status 2. The second such reply opens the admin
     * login page, then the count restarts at 0.
     */
    private int num_admin_login;

    @Override
    protected HardwarePresenter createPresenter() {
        // The presenter is given this fragment as its HardwareModel, so every request's result
        // returns through the callbacks below.
        return new HardwarePresenter(this);
    }

    /**
     * 无数据的时候
     */
    private int info_null = 0;

    /**
     * 当前数据是异常的数据
     */
    private int info_errors = 0;
    /**
     * Node name from the latest acc-info reply; an empty or null node means the box is not
     * accelerating.
     */
    private String node;
    /**
     * Progress on a 0–1000 scale. Phase 1 climbs to 901 and phase 2 pushes it past 1000, which
     * ends the animation. setStartAcc ignores stop clicks while it is strictly between 0 and 1000.
     */
    private int pb_value;               // 控制进度条1
    private boolean invisibility_accinfo = false; // 加速信息是否不可见 默认可见
    /**
     * When true, phase 1 of the progress animation stops climbing so phase 2 can take over.
     * setProgramBar2 clears it when the bar finishes.
     */
    private boolean stop_bp1 = false;
    /**
     * Guards against sending a second stop request. It is cleared when a stop is sent and restored
     * by a StopAcc reply (success or failure) or by the accoff error.
     */
    private boolean can_stop_acc = true;
    /**
     * Every reply or get_account error that matches a pending 1 or 2 resets it to 0, so later poll
     * replies run only the plain setBind path.
     */
    private int getAccountType = 0;     // 初始化后 请求的登录接口 0代表初始化 调用的 2代表请求的 1代表用户添加 不做处理;
    private String init_delay;
    private String init_lose;
    private String init_speed_up;
    private int num_anim; //绑定之后连续命令

    @Override
    public void initView(View view) {
        // initData and initListener dereference these fields without null checks, so this method
        // must run first.
        ll_tutorial = (LinearLayout) view.findViewById(R.id.ll_tutorial);
        iv_go_add_jsh = view.findViewById(R.id.iv_go_add_jsh);
        rl_link_tutorial = (RelativeLayout) view.findViewById(R.id.rl_link_tutorial);
        iv_link = (ImageView) view.findViewById(R.id.iv_link);
        ll_link_body = (LinearLayout) view.findViewById(R.id.ll_link_body);
        rl_bind_tutorial = (RelativeLayout) view.findViewById(R.id.rl_bind_tutorial);
        iv_bind = (ImageView) view.findViewById(R.id.iv_bind);
        rl_bind_body = (LinearLayout) view.findViewById(R.id.rl_bind_body);
        tv_connect_state = (TextView) view.findViewById(R.id.tv_connect_state);
        bt_start_acc = (Button) view.findViewById(R.id.bt_start_acc);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        iv_acc_stop_left = (ImageView) view.findViewById(R.id.iv_acc_stop_left);
        iv_acc_stop_right = (ImageView) view.findViewById(R.id.iv_acc_stop_right);
        iv_acc_start_left = (ImageView) view.findViewById(R.id.iv_acc_start_left);
        iv_acc_start_right = (ImageView) view.findViewById(R.id.iv_acc_start_right);
        iv_connect_state_ic = (ImageView) view.findViewById(R.id.iv_connect_state_ic);
        wifi_relay_tv = (TextView) view.findViewById(R.id.wifi_relay_tv);
        tv_acc_type = (TextView) view.findViewById(R.id.tv_acc_type);

        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        ll_body = (LinearLayout) view.findViewById(R.id.ll_body);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        but_check = view.findViewById(R.id.but_check);
        tv_now_node = (TextView) view.findViewById(R.id.tv_now_node);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        ll_bind = view.findViewById(R.id.ll_bind);
        ll_no_bind = view.findViewById(R.id.ll_no_bind);
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_bind_other = (TextView) view.findViewById(R.id.tv_bind_other);
        iv_banner = view.findViewById(R.id.iv_banner);
    }

    @Override
    public void initData() {
        // The layout must give these image views AnimationDrawable sources, or the casts throw.
        // The dots animate from the start, and the connection-quality setters only switch their
        // visibility.
        animationDrawableLeft = (AnimationDrawable) iv_acc_start_left.getDrawable();
        animationDrawableLeft.start();
        animationDrawableRight = (AnimationDrawable) iv_acc_start_right.getDrawable();
        animationDrawableRight.start();

        // Sets the initial state of both tutorial sections. Like a click, this flips
        // isShowPlatform9 and isShowPlatform10.
        changeAppDetailSafeDesContainerHeight(9, false, ll_link_body, iv_link);
        changeAppDetailSafeDesContainerHeight(10, false, rl_bind_body, iv_bind);

        // Created before any request is sent, because setProgramBar1, setProgramBar2 and the
        // delayed resets post to this handler.
        speedMessageHandler = new SpeedMessageHandler(this);
        initAdapter();

        // With network, the account is checked as type 2, and getAccountResp then decides on
        // initBind(true) or initBind(false). Without network, the unbound layout is shown at once.
        if (isNetWorkEnable()) {
            getAccountType = 2;
            mPresenter.getAccountResp(getContext());
        } else {
            initBind(false);
        }

        /**
          控制屏幕展示效果
         * */
        if (ConfigsManager.getInstance().getNotificationMessage() != null) {
            // The banner appears only when the config carries a banner with its show flag set; its
            // click opens the configured link with a VIEW intent and logs a click event.
            if (ConfigsManager.getInstance().getNotificationMessage().getBanner() != null && ConfigsManager.getInstance().getNotificationMessage().getBanner().isIs_show_banner()) {
                iv_banner.setVisibility(View.VISIBLE);
                GlideUtil.showRoundImage(iv_banner, ConfigsManager.getInstance().getNotificationMessage().getBanner().getLink_sever_banner(), 16);
                iv_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(ConfigsManager.getInstance().getNotificationMessage().getBanner().getLink_jump());
                        intent.setData(content_url);
                        startActivity(intent);
                        MobclickAgent.onEvent(getContext(), "box_banner_click");
                    }
                });
            } else {
                iv_banner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only the bound case does anything. It starts the 10 s poll thread, shows the loading dialog
     * when connected, asks for wifi info and starts the visit report. Each true call starts a new
     * MyThread and replaces accThread, whose loop it ends.
     */
    private void initBind(boolean type) {
        if (setBind(type)) {
            // A new loading dialog is built on every bound call, but it is shown only when the
            // network reports a connection. The getAccInfo, getAccountResp or get_account error
            // paths dismiss it.
            load_dialog = DialogUtil.buildLoadingDialogColor(getActivity(), "获取状态中...");
            if (accThread != null) accThread.send = false;
            accThread = new MyThread(mPresenter);
            accThread.start();
            // The same check is made again here, separate from isNetWorkEnable, so an offline call
            // only skips the dialog and does not switch the UI to the disconnected layout.
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                load_dialog.showViewFillParent(true); // 加载动画
            }

            // The wifi info is requested at once rather than waiting up to 10 s for the poll
            // thread's first round.
            if (isNetWorkEnable())
                mPresenter.getWifiInfo(getContext());
            startReport();  //开始通报登录
        }
    }

    public boolean setBind(boolean isBind) {
        // Returns its argument unchanged so initBind can branch on it; hiding bt_start_acc when
        // unbound is what blocks acceleration.
        isShowView = isBind;
        if (isBind) {
            // 绑定状态  可以点击
            bt_start_acc.setVisibility(View.VISIBLE);
            ll_bind.setVisibility(View.VISIBLE);
            ll_no_bind.setVisibility(View.GONE);
        } else {
            // 未绑定状态 不可加速  隐藏控制
            ll_bind.setVisibility(View.GONE);
            ll_no_bind.setVisibility(View.VISIBLE);
            bt_start_acc.setVisibility(View.GONE);
        }
        return isBind;
    }

    private void initAdapter() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 20 dp of transparent spacing between device rows in the vertical list.
        recyclerview.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayout.VERTICAL, PixelUtils.dp2px(getContext(), 20), getResources().getColor(R.color.transparent)));
        adapter = new DeviceAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Each click toggles the expand state of its section through
        // changeAppDetailSafeDesContainerHeight.
        rl_link_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAppDetailSafeDesContainerHeight(9, true, ll_link_body, iv_link);
            }
        });

        rl_bind_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAppDetailSafeDesContainerHeight(10, true, rl_bind_body, iv_bind);
            }
        });

        bt_start_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 可以点击的逻辑
                setStartAcc();
            }
        });

        // Manual reconnect: the dialog is built before the request, so it is still shown offline,
        // where isNetWorkEnable dismisses it and shows the disconnected layout.
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDialog = DialogUtil.buildLoadingDialogColor(getActivity(), "重新连接中...");
                refreshDialog.showViewFillParent(true);
                if (isNetWorkEnable())
                    mPresenter.getWifiInfo(getContext());
            }
        });
        // Same flow as the refresh icon, with a different loading text.
        but_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDialog = DialogUtil.buildLoadingDialogColor(getActivity(), "检查中...");
                refreshDialog.showViewFillParent(true);
                if (isNetWorkEnable())
                    mPresenter.getWifiInfo(getContext());
            }
        });
        // Binding needs a logged-in user. Type 1 makes getAccountResp open the password dialog
        // instead of rebuilding the bound state.
        iv_go_add_jsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getLoginResp() != null){
                    bindDialog = DialogUtil.buildLoadingDialogColor(getActivity(),"");
                    bindDialog.showViewFillParent(true);
                    getAccountType = 1;
                    mPresenter.getAccountResp(getContext());
                }else {
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Settings open only while accelerating. The true value stored in invisibility_accinfo is
        // passed as is_accing and read again in onResume when the settings page returns.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acc_state){
                    invisibility_accinfo = acc_state;
                    Intent intent = new Intent(getActivity(), AccSettingsActivity.class);
                    intent.putExtra("is_accing",invisibility_accinfo);
                    startActivityForResult(intent, 1);
                }else {
                    UIUtils.showToast("请先开启加速");
                }
            }
        });
        // Binding another box needs the box wifi. After confirmation, the cached box account is
        // cleared, so getAdminLogin logs on directly unless the new account reply supplies a user
        // name again.
        tv_bind_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceHelper.getInstance().getNetwork().isNetConnected()){
                    DialogUtil.showDialog(getActivity(), "绑定其他加速盒", "绑定成功其他加速盒，将覆盖当前加速盒信息并自动解绑", new DialogListener() {
                        @Override
                        public void positive() {
                            bindDialog = DialogUtil.buildLoadingDialogColor(getActivity(),"");
                            bindDialog.showViewFillParent(true);
                            accountUserInfo = null;
                            getAccountType = 1;
                            mPresenter.getAccountResp(getContext());
                        }
                    });
                }else {
                    UIUtils.showToast("请连接加速盒WIFI");
                }

            }
        });
    }

    /**
     * EVENT_BOX_BIND events: item 1 means the box was unbound, so a stop is sent if allowed and
     * the unbound layout is shown. Item 2 means it was bound, so the account is fetched again as
     * type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListenerEvent event) {
        int type = event.getType();
        if (type == EventConstants.EVENT_BOX_BIND) {
            // The event item must be an Integer; 1 and 2 are the only values acted on.
            Integer itemt = (Integer) event.getItem();
            if (itemt == 1) {
                // 加速盒解绑
                if (can_stop_acc) {
                    is_stop_click = true;
                    can_stop_acc = false;
                    mPresenter.getWifiInfo(getContext());
                    mPresenter.getStopAcc(getContext());
                }
                initBind(false);
            }else if (itemt == 2) {
                // 加速盒绑定
                getAccountType = 2;
                mPresenter.getAccountResp(getContext());
            }
        }
    }

    public void isBindBox(){
        // An empty password keeps the dialog open with a message. Otherwise a loading dialog
        // covers the verification, whose reply arrives in getAdminLogin.
        DialogUtil.showBindBox(getActivity(), "请输入加速盒后台管理密码进行验证", new DialogBindBoxListener() {
            @Override
            public void positive(CenterDialog dialog, TextView tv_msg, String str) {
                centerDialog = dialog;
                if (TextUtils.isEmpty(str)) {
                    tv_msg.setText("请输入WIFI密码");
                    tv_msg.setVisibility(View.VISIBLE);
                } else {
                    bindDialogs = DialogUtil.buildLoadingDialogColor(getActivity(),"");
                    bindDialogs.showViewFillParent(true);
                    mPresenter.getAdminLogin(getContext(),str);
                }
            }
        });
    }

    /**
     * Toggles acceleration. While accelerating, it sends a stop unless the progress animation is
     * still running. While stopped, it starts acceleration only for a logged-in VIP user who has
     * agreed to the terms.
     */
    private void setStartAcc() {
        ApiLogUtils.e("点击时的进度条", "当前进度" + pb_value);
        if (acc_state) {
            // Example: after a start, phase 1 leaves pb_value at 901, so a click is ignored. Once
            // phase 2 pushes it to 1021, or when it is 0, the click goes on to stop.
            if (pb_value > 0 && pb_value < 1000) {
                return;
            } else {
                if (isNetWorkEnable()) {
                    dialog = DialogUtil.buildLoadingDialogText(getActivity(), "正在关闭...");
                    dialog.showBottomView(false, Gravity.BOTTOM);
                    // The closing dialog shows on every click, but the stop request is sent only
                    // once until StopAcc or the accoff error restores can_stop_acc.
                    if (can_stop_acc) {
                        is_stop_click = true;
                        can_stop_acc = false;
                        mPresenter.getWifiInfo(getContext());
                        mPresenter.getStopAcc(getContext());
                    }
                }
            }
        } else {
            if (isNetWorkEnable()) {
                LoginResp loginResp = SPUtils.getLoginResp();
                // Only a non-empty show name counts as logged in; any other case opens the
                // exception page.
                if (loginResp != null && !TextUtils.isEmpty(loginResp.getUser_info().getShow_name())) {
                    // 判断会员状态  否则不给予加速;
                    if (loginResp.getUser_info().getVip_type() == 2 && loginResp.getUser_info().getVip_time_left() > 0) {
                        // Order: wifi check, button switched to "stop", progress phase 1 started,
                        // then the start request. The button stays unclickable until stratACC or
                        // the accon error re-enables it.
                        if (SharedPreferencesUtils.getIsAgree()) {
                            is_stop_click = false;
                            pb_value = 0;
                            num_anim = 0;
                            mPresenter.getWifiInfo(getContext());
                            refreshAccInfoNoData();  // 点击加速的时候试图先显示停止加速
                            ApiLogUtils.e("顺序", "点击加速并加速成功后");
                            setProgramBar1();
                            mPresenter.getStartAcc(getContext());
                            bt_start_acc.setClickable(false);
                        } else {
                            DialogUtil.showProvisionDialog(getActivity(),null);
                        }
                    } else {
                        // Users without VIP time get a single-button dialog whose action opens the
                        // customer-service entry.
                        DialogUtil.showCustomSingleDialog(getActivity(), getString(R.string.please_updata_vip), "联系客服", 4, new DialogListener() {
                            @Override
                            public void positive() {
                                SobotHelper.startaApi();
                            }
                        },true);
                    }
                } else {
                    // 异常跳转至
                    DolphinController.jumpToExceptionAct(getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        has_open_error = false; // 打开开关 判断相应的错误
        has_show_admin_login = false; // 重置登陆频率的控制
        num_admin_login = 0;
        if (SharedPreferencesUtils.getNeedShowStartAccAnim()) {
            // 判断类型是否是打开加速;
            SharedPreferencesUtils.setNeedShowStartAccAnim(false);
            // The animation flag is cleared before it is used, so a pending start runs once even
            // if the terms dialog is shown instead.
            if (SharedPreferencesUtils.getIsAgree()) {
                reStartAccAnim();
            } else {
                DialogUtil.showProvisionDialog(getActivity(),null);
            }
        } else {
            // 从加速设置页返回
            if (SharedPreferencesUtils.getIsAccSettingBack()) {
                // The return-from-settings flag is consumed here. With invisibility_accinfo false,
                // the UI is reset to stopped and node replies are ignored until the delayed
                // message clears is_stop_click.
                SharedPreferencesUtils.setAccSettingBack(false);
                if (!invisibility_accinfo) {
                    // 隐藏
                    is_stop_click = true;
                    setAccInfoUiInVisibility();
                }
            }
        }

        checkToShowHaitunDownload();
    }

    private void checkToShowHaitunDownload() {
        // The download dialog is offered only if it has not been shown before, the config enables
        // it, and a download URL is present.
        if(!SharedPreferencesUtils.getHasShowDownloadDialog()) {
            boolean showHaitunDownloadDialog = ConfigsManager.getInstance().getShowHaitunDownloadDialog();
            String haitunDownloadUrl = ConfigsManager.getInstance().getHaitunDownloadUrl();
            if (showHaitunDownloadDialog && !TextUtils.isEmpty(haitunDownloadUrl)) {
                DialogUtil.showDownloadDialog(getActivity());
            }
        }
    }

    private void setAccInfoUiInVisibility() {
        // Skipped when detached, because getString and getResources need an attached fragment.
        if (isAdded()) {
            bt_start_acc.setText("" + getString(R.string.start_accelerate));
            ApiLogUtils.e("顺序", "onResume中");
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));
            acc_state = false;
            pb_loading.setVisibility(View.GONE);
            // After 2 s, setAccInfoUiVisibility clears is_stop_click, so getAccInfo again trusts
            // node replies.
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_SET_ACCINFO_VISIBLE, 2000);  // 延时发送
        }
    }

    /**
     * 重新启动加速动画
     */
    public void reStartAccAnim() {
        // Same start sequence as setStartAcc, but without the wifi, login, VIP or terms checks;
        // onResume runs it only after the terms are agreed.
        is_stop_click = false; // 表示当前没有点击停止加速
        pb_value = 0;
        num_anim = 0;
        refreshAccInfoNoData();
        setProgramBar1();
        mPresenter.getStartAcc(getContext());
        bt_start_acc.setClickable(false);
    }

    private void setAccInfoUiVisibility() {
        // Runs from MESSAGE_SET_ACCINFO_VISIBLE to end the 2 s window in which node replies are
        // ignored.
        is_stop_click = false; // 显示了
    }

    /**
     * Shows "stop" before the box confirms, so the button already reflects the request in flight.
     */
    private void refreshAccInfoNoData() {
        bt_start_acc.setText("" + getString(R.string.stop_accelerate));
        ApiLogUtils.e("顺序", "onResume中reStartAccAnim");
        bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
    }

    /**
     * Phase 1 advances pb_value by 1 and re-posts itself every 12 ms. From 0 it stops at 901 after
     * 901 steps, about 10.8 s at the least, unless getAccInfo sets stop_bp1 first.
     */
    public void setProgramBar1() {
        // 0 - 900 的动画
        if (pb_value >= 0 && pb_value <= 1000) {
            if (pb_loading.getVisibility() != View.VISIBLE) {
                pb_loading.setVisibility(View.VISIBLE);
            }
            if (pb_loading.getVisibility() != View.VISIBLE) {
                pb_loading.setVisibility(View.VISIBLE);
            }
            // A message still queued after stop_bp1 turns true only keeps the bar visible and does
            // not re-post.
            if (pb_value <= 900 && !stop_bp1) {
                pb_value = pb_value + 1;
                pb_loading.setProgress(pb_value);
                speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_PB_ADD1, 12);
            }
        }
    }

    public void setProgramBar2() {
        // 900 - > 1000 的动画
        if (pb_value >= 0 && pb_value <= 1000) {
            // Phase 2 adds 30 every 15 ms while pb_value is at most 1000. Example from 901: 931,
            // 961, 991, 1021, then the next call hides the bar and clears stop_bp1.
            pb_value = pb_value + 30;
            pb_loading.setProgress(pb_value);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_PB_ADD2, 15);
        } else {
            // Leaving pb_value above 1000 is what lets setStartAcc accept a stop click afterwards.
            pb_loading.setVisibility(View.GONE);
            stop_bp1 = false; //关闭第一段动画
        }
    }

    private void startReport() {
        startUVReport();
    }

    /**
     * Checks every 10 s on its own thread until a box MAC is known, then reports the page visit
     * once. The loop ends once the fragment is destroyed.
     */
    private void startUVReport() {
        // At most one report thread runs at a time; repeated initBind(true) calls reuse the live
        // one.
        if (uvReportThread != null && uvReportThread.isAlive()) return;
        uvReportThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (TextUtils.isEmpty(DolphinController.getInstance().getMAC())) {
                    // The check runs before each 10 s sleep, so a replaced or nulled thread exits
                    // within one sleep.
                    if (uvReportThread != Thread.currentThread()) return;
                    ThreadHelper.Sleep(10000);
                }
                // Re-checked after the MAC appears, so a thread replaced or stopped meanwhile, or
                // a detached fragment, sends no report.
                if (uvReportThread == Thread.currentThread() && getContext() != null)
                    mPresenter.ReportVisitPage(getContext());
            }
        });
        uvReportThread.start();
    }

    @Override
    protected void loadData() {
        // Paired with unregisterEventBus in onDestroyView; onMessageEvent receives events only
        // between the two.
        registerEventBus(this);
    }

    private void changeAppDetailSafeDesContainerHeight(int id, boolean isClick, LinearLayout ll_app_detail_safe_des_container, ImageView iv_app_detail_safe_des_container) {
        Boolean isShow = true;
        // Ids other than 9 or 10 pass true and flip nothing.
        if (id == 9) {
            isShow = isShowPlatform9;
        } else if (id == 10) {
            isShow = isShowPlatform10;
        }

        // The presenter gets the state before the flip. Example: isShowPlatform9 starts true,
        // initData passes true and leaves false, and the first click passes false and leaves true.
        mPresenter.changeAppDetailSafeDesContainerHeight(isClick, ll_app_detail_safe_des_container, iv_app_detail_safe_des_container, isShow);

        if (id == 9) {
            isShowPlatform9 = !isShowPlatform9;
        } else if (id == 10) {
            isShowPlatform10 = !isShowPlatform10;
        }
    }

    @Override
    public void stratACC(Object o) {
        //根据加速状态判断是否继续后续操作
        Response ethernetQualityResp = (Response) o;
        // Handles the start reply. Either status 1 or acc 1 counts as started; anything else
        // restores the "start" button.
        int acc = ethernetQualityResp.getAcc();
        int status = ethernetQualityResp.getStatus();
        // Re-enables the button disabled in setStartAcc or reStartAccAnim, whatever the outcome.
        bt_start_acc.setClickable(true);

        if (status == 1|| acc == 1) {
            acc_state = true; // 当前进入了加速模式
            can_show_error = true;
            bt_start_acc.setText("" + getString(R.string.stop_accelerate));
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
            acc_errors = 0;
            info_null = 0;
            info_errors = 0;
        } else {
            bt_start_acc.setText("" + getString(R.string.start_accelerate));
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));
            // Failures are counted only when not already accelerating. Example: with no success in
            // between, the third failed reply opens the exception page if the saved box login has
            // a user name and VIP type 2 with time left.
            if (!acc_state) {
                // 当为获取accinfo的时候 如果此时并不在加速
                acc_errors = acc_errors + 1;
                // After the page has opened once, the counter is kept at zero until onResume
                // clears has_open_error.
                if (!has_open_error) {
                    GetAccountResp saveInfo = SharedPreferencesUtils.getBoxLoginInfo();
                    if (acc_errors >= 3) {
                        // 加速异常
                        if (saveInfo != null && !TextUtils.isEmpty(saveInfo.getUser_name())) {
                            // 已绑盒
                            if (saveInfo != null) {
                                if (saveInfo.getVip_type() == 2 && saveInfo.getVip_left_time() > 0) {
                                    // 已绑定 没有加速 且大于三次 表示异常
                                    has_open_error = true;
                                    DolphinController.jumpToExceptionAct(getActivity());
                                    acc_errors = 0;
                                }
                            }
                        }
                    }
                } else {
                    acc_errors = 0;
                }
            }
        }
    }

    @Override
    public void getWifiInfo(Object o) {
        // 根据wifi信息判断当前是否正常连接加速盒
        Response type = (Response) o;
        String wifiname = type.getWifiname();
        int status = type.getStatus();
        // An empty wifi name means no usable box link; status 2 is treated as a box admin login
        // failure and the other statuses as a missing box.
        if (wifiname == null || wifiname.equals("")) {
            // 同时 如果是登陆失败 此时弹出登陆框
            if (status == 2) {
                // 第二次起弹出登陆页面
                num_admin_login = num_admin_login+1;
                // Example: the first status-2 reply sets the count to 1 and only clears the text;
                // the second sets it to 2, opens AdminLoginActivity and resets the count. Later
                // ones only clear the text until onResume.
                if (!has_show_admin_login && num_admin_login > 1) {
                    has_show_admin_login = true;
                    num_admin_login = 0;
                    Intent intent = new Intent(getActivity(), AdminLoginActivity.class);
                    startActivityForResult(intent,1);
                } else {
                    tv_connect_state.setText("");
                }
            } else {
                // Shows the error layout in place of the body and hides the start button.
                tv_connect_state.setText(getString(R.string.please_check_box));
                bt_start_acc.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                ll_body.setVisibility(View.GONE);
            }
        } else {
            // 有wifi信息 更新当前wifi状态;
            tv_connect_state.setText("");
            // A different box name resets the error counting and the stop flag so stale state from
            // the previous box is not applied.
            if (!wifiname.equals(wifiName)) {
                // 切换到了另一个加速盒 重置状态;
                can_show_error = false;
                is_stop_click = false;
                info_errors = 0;
                wifiName = wifiname;
            }
            // The button becomes visible again only when bound; the error layout is left as it was
            // here and restored by getAccInfo or setEthernetStateGood.
            if (isShowView) {
                //已经绑定后才可见
                bt_start_acc.setVisibility(View.VISIBLE);
            } else {
                bt_start_acc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getAccInfo(Object o) {


         // Poll replies can arrive after the fragment is detached; this closes the loading dialog
         // so it does not stay up, and nothing else is touched.
         if (load_dialog!=null && load_dialog.isShowing() && !isAdded()) {
             load_dialog.dismissBottomView();
         }
        if (!isAdded()) return;
        // The first reply after initBind(true) ends the loading state and switches from the error
        // layout to the body.
        if (load_dialog!=null && load_dialog.isShowing()) {
            ApiLogUtils.e("顺序", "隐藏加载GetAccountResp - API_GET_ACC_INFO");
            load_dialog.dismissBottomView();
            if (isShowView){
                bt_start_acc.setVisibility(View.VISIBLE);
            }else {
                bt_start_acc.setVisibility(View.GONE);
            }

            ll_error.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
        }
        if (refreshDialog != null && refreshDialog.isShowing()) {
            refreshDialog.dismissBottomView();
        }

        Response accNoResp = (Response) o;
        int acc = accNoResp.getAcc();
        node = accNoResp.getNode();
        String delay = accNoResp.getDelay();
        String lost = accNoResp.getLost();
        // A node name means the box is accelerating. It is accepted only when no stop is in
        // flight, and then the button, node text and error counters are set to the accelerating
        // state.
        if (node != null && !node.equals("") && !is_stop_click) {
            //初始化ui
            bt_start_acc.setText("" + getString(R.string.stop_accelerate));
            bt_start_acc.setClickable(true);
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
            tv_now_node.setText("当前节点:" + node + " " + delay);
            acc_state = true;
            info_errors = 0;
            info_null = 0;
            can_show_error = true;
            // 停止转动 进度条显示动画;
            if (pb_value < 999) {
                // 直接进入进度条的第二段;
                stop_bp1 = true;
                // Example: delay "35ms" gives "35" and lost "0%" gives "0". The delay number is
                // also scored by the presenter; this is done only the first time, while pb_value
                // is still below 999.
                init_delay = delay.substring(0, delay.lastIndexOf("m"));
                init_lose = lost.substring(0, lost.lastIndexOf("%"));
                init_speed_up = mPresenter.calculateScore(Integer.parseInt(delay.substring(0, delay.lastIndexOf("m")))) + "";
                // stop_bp1 halts phase 1 wherever it is and phase 2 finishes the bar from that
                // value.
                setProgramBar2();
            }
        } else {
            if (accNoResp.getStatus()==2){

            }else if (node == null || node.equals("")) {
                // 当前的没有加速拿到了 没有节点的数据
                if (acc_state) {
                    // While accelerating, replies without a node are counted. The third one since
                    // the last node reply posts MESSAGE_REFRESH_UI, which resets the UI to stopped
                    // after 2 s unless refreshDelayUi removes it first.
                    info_null++;// 在加速模式下
                    if (info_null >= 3) {
                        speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_UI, 2000);
                        info_null = 0;
                    }
                }
                // Error counting also needs can_show_error, no stop in flight, and a non-zero acc
                // value; at three, the same saved-login VIP check as in stratACC opens the
                // exception page once.
                if (acc_state && can_show_error && !is_stop_click && acc != 0) {
                    // 在加速模式下 可以展示错误 并且 没有点击过 停止加速的按钮 加速正常时不可执行
                    info_errors = info_errors + 1;
                    if (!has_open_error) {
                        // 没有展示过
                        GetAccountResp saveInfo = SharedPreferencesUtils.getBoxLoginInfo();
                        if (info_errors >= 3) {
                            // 加速异常
                            if (saveInfo != null && !TextUtils.isEmpty(saveInfo.getUser_name())) {
                                // 已绑盒
                                if (saveInfo != null) {
                                    if (saveInfo.getVip_type() == 2 && saveInfo.getVip_left_time() > 0) {
                                        // 已绑定
                                        has_open_error = true;
                                        DolphinController.jumpToExceptionAct(getActivity());
                                        info_errors = 0;
                                    }
                                }
                            }
                        }
                    } else {
                        info_errors = 0;
                    }
                }
            }
        }

        if (!stop_bp1) {
            if (delay != null) {
                delay.equals("");
            }
            if (lost != null) {
                lost.equals("");
            }
        }
    }

    @Override
    public void StopAcc(Object o) {
        //请求结束加速接口;
        Response type = (Response) o;
        // Status 1 confirms the stop and resets the UI through refreshDelayUi. Any other status
        // keeps the accelerating look and allows another stop click.
        int status = type.getStatus();
        if (status == 1) {
            info_null = 0;
            info_errors = 0;
            refreshDelayUi();
        } else {
            // Clearing is_stop_click lets getAccInfo accept node replies again, because the box is
            // still taken as accelerating.
            is_stop_click = false;
            can_stop_acc = true;
            bt_start_acc.setText("" + getString(R.string.stop_accelerate));
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_stop));
        }
    }

    /**
     * Puts the UI in its stopped state and re-arms stopping. It is reached from a confirmed stop
     * or from the delayed MESSAGE_REFRESH_UI after repeated node-less replies.
     */
    private void refreshDelayUi() {
        // 刷新UI 状态
        if (isAdded()) {
            bt_start_acc.setText("" + getString(R.string.start_accelerate));
            ApiLogUtils.e("顺序", "refreshDelayUi");
            bt_start_acc.setBackground(getResources().getDrawable(R.drawable.shape_acc_start));
            acc_state = false;
            can_stop_acc = true;
            // Removes any other queued refresh, so a second reset does not follow this one.
            if (speedMessageHandler != null)
                speedMessageHandler.removeMessages(MESSAGE_REFRESH_UI);
            tv_now_node.setText("当前节点");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissBottomView();
                dialog = null;
            }
            is_stop_click = false; //停止加速默认未点击停止加速
        }
    }

    @Override
    public void getEthernetQuality(Object o) {
        // 获取当前的网络状态 放到定时
        int quality = ((Response) o).getQuality();
        // Quality 1 is good, 2 fair and 3 poor; any other value, including a failed read, is shown
        // as good.
        if (quality == 1) {
            //网络极好
            setEthernetStateGood();
        } else if (quality == 2) {
            //网络一般
            setEthernetStateCommon();
        } else if (quality == 3) {
            //网络较差
            setEthernetStateError();
        } else {
            //请求失败 返回默认的网络为极好
            setEthernetStateGood();
        }
    }

    @Override
    public void getAccountResp(GetAccountResp accountUserInfo) {
        if (load_dialog!=null && load_dialog.isShowing()) {
            load_dialog.dismissBottomView();
        }
        // The error id is compared as the string "0", and a non-null reply is required. Poll
        // replies arrive here with getAccountType 0, so only the setBind block and the unbound
        // branch act on them.
        if (accountUserInfo.getError_id().equals("0")){
            //成功拿到账户信息
            if (accountUserInfo.getUser_name() != null && !accountUserInfo.getUser_name().equals("")){
                this.accountUserInfo = accountUserInfo;
                // Only a type-2 check rebuilds the screen with initBind. The box owner must equal
                // the logged-in show name for the bound state, and that starts the poll and report
                // threads.
                if (getAccountType == 2){
                    getAccountType = 0;
                    LoginResp loginResp = SPUtils.getLoginResp();
                    if (loginResp != null){
                        if (accountUserInfo.getUser_name().equals(loginResp.getUser_info().getShow_name())){
                            //与当前账号一致,下拉用户信息列表,显示盒子当前信息;
                            initBind(true);
                        }else {
                            //账号不一致弹出是否登入登出
                            initBind(false);
                        }
                    }else {
                        //未登入却显示占用显示没登入;
                        initBind(false);
                    }
                }
                // Runs on every successful reply, so the visible bound state follows the box owner
                // on each poll without restarting threads.
                LoginResp loginResp = SPUtils.getLoginResp();
                if (loginResp != null){
                    if (accountUserInfo.getUser_name().equals(loginResp.getUser_info().getShow_name())){
                        //与当前账号一致,下拉用户信息列表,显示盒子当前信息;
                        setBind(true);
                    }else {
                        //账号不一致弹出是否登入登出
                        setBind(false);
                    }
                }else {
                    //未登入却显示占用显示没登入;
                    setBind(false);
                }
            }else {
                //如果正在加速 先关闭加速 进行登入登出操作
                if (acc_state) {
                    // A box with no user name while accelerating gets a stop request before the
                    // unbound layout is shown.
                    mPresenter.getStopAcc(getContext());
                }
                if (getAccountType == 2){
                    getAccountType = 0;
                    initBind(false);
                }
                initBind(false);
            }

            // For a type-1 bind action, the password dialog follows whatever the account reply
            // said.
            if (getAccountType == 1){
                getAccountType = 0;
                if (bindDialog != null){
                    bindDialog.dismissBottomView();
                }
                isBindBox();
            }
        }else {
            // Failed reply: the logged-in user is re-read from the stored CONSTAN_LOGIN JSON and
            // its id is compared with the reply's user id. Any exception from parsing or missing
            // fields is swallowed and leaves the layout unchanged.
            if (getAccountType == 2){
                getAccountType = 0;
                try {
                    String constan_login = SPUtils.getString("CONSTAN_LOGIN", "");
                    LoginResp loginResp = GsonContext.getGson().fromJson(constan_login, LoginResp.class);
                    if (loginResp != null){
                        // Only a non-null, different user id counts as unbound; a null id or a
                        // match gives the bound state.
                        if (accountUserInfo.getUser_id() != null && !String.valueOf(loginResp.getUser_info().getUser_id()).equals(accountUserInfo.getUser_id())){
                            //未绑定
                            initBind(false);
                        }else {
                            initBind(true);
                        }
                    }
                }catch (Exception e){

                }
            }

            // Type 2 was reset to 0 above, so at most one of the two failure blocks runs for a
            // reply.
            if (getAccountType == 1){
                if (bindDialog != null){
                    bindDialog.dismissBottomView();
                }
                getAccountType = 0;
                try {
                    String constan_login = SPUtils.getString("CONSTAN_LOGIN", "");
                    LoginResp loginResp = GsonContext.getGson().fromJson(constan_login, LoginResp.class);
                    if (loginResp != null){
                        // A different owner leads to password verification; the same owner skips
                        // it and binds at once with a toast.
                        if (accountUserInfo.getUser_id() != null && !String.valueOf(loginResp.getUser_info().getUser_id()).equals(accountUserInfo.getUser_id())){
                            //未绑定
                            isBindBox();
                        }else {
                            //如果账户信息一样
                            UIUtility.showToast("当前账号已登入");
                            initBind(true);
                        }
                    }
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void getApInfoEntity(Object o) {
        ApInfoEntity apInfoEntity = (ApInfoEntity) o;
        // The relay label shows only when the box reports value 1; 0 and any other value hide it.
        if (apInfoEntity.getApCliEnable() == 1){
            //支持中继
            wifi_relay_tv.setVisibility(View.VISIBLE);
        }else if (apInfoEntity.getApCliEnable() == 0){
            wifi_relay_tv.setVisibility(View.GONE);
        }else {
            wifi_relay_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void Error(Object o) {
        // The error is routed by the request name found in its text, checked in this order, and
        // the first match wins.
        if (o.toString().contains("accon")){
            // A failed start ends phase 1 of the progress animation and re-enables the button.
            speedMessageHandler.removeMessages(MESSAGE_PB_ADD1);
            pb_loading.setVisibility(View.GONE);
            bt_start_acc.setClickable(true);
        }else if (o.toString().contains("wifistatus")){
            //断开链接
            tv_connect_state.setText("" + getString(R.string.please_conect_box));
            bt_start_acc.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            ll_body.setVisibility(View.GONE);

            iv_acc_stop_left.setImageResource(R.mipmap.point_red);
            iv_acc_stop_right.setImageResource(R.mipmap.point_red);
            iv_connect_state_ic.setImageResource(R.mipmap.tc_icon_fail);
            iv_acc_stop_left.setVisibility(View.VISIBLE);
            iv_acc_stop_right.setVisibility(View.VISIBLE);
            iv_acc_start_left.setVisibility(View.GONE);
            iv_acc_start_right.setVisibility(View.GONE);

            if (refreshDialog != null && refreshDialog.isShowing()) {
                refreshDialog.dismissBottomView();
            }
        }else if (o.toString().contains("accstatus")){

        }else if (o.toString().contains("accoff")){
            //关闭加速错误
            can_stop_acc = true;
            // A failed stop allows another stop click and closes the closing dialog.
            if (dialog!=null && dialog.isShowing()){
                dialog.dismissBottomView();
                dialog = null;
            }
        }else if (o.toString().contains("get_account")){
            //获取当前用户信息错误
            if (load_dialog!=null && load_dialog.isShowing()) {
                // Same ending of the loading state as in getAccInfo, so the screen does not stay
                // behind the dialog when the account request fails.
                load_dialog.dismissBottomView();
                ApiLogUtils.e("顺序", "隐藏加载BaseConfig.API_GET_USER_INFO");
                if (isShowView){
                    bt_start_acc.setVisibility(View.VISIBLE);
                }else {
                    bt_start_acc.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.GONE);
                ll_body.setVisibility(View.VISIBLE);
            }
            //当前盒子建立不成功
            if (getAccountType == 1){
                // For a bind action, a connection-failure message is shown as a prompt to connect
                // to the box.
                if (o.toString().contains("failed to connect to api.example")){
                    UIUtility.showToast(getString(R.string.please_conect_box));
                }
            }
            // Ends any pending bind or check so later poll replies are read as plain type 0.
            if (getAccountType == 2 || getAccountType == 1){
                getAccountType = 0;
                if (bindDialog != null){
                    bindDialog.dismissBottomView();
                }
            }
        }else if (o.toString().contains("get_network_quality")){
        }else if (o.toString().contains("get_account")) {
            UIUtility.showToast(getString(R.string.please_conect_box));
        }else {
            //非盒子通道
        }
    }

    @Override
    public void getDeviceInfo(Object o) {
        if (o == null) {
            return;
        }
        List<DeviceResp<GameEntity>> list = ((Response) o).getDevice_info();
        // An empty list leaves the adapter's current rows in place; a non-empty one is sorted by
        // the presenter before it is shown.
        if (ListUtil.isEmpty(list) || list.size() <= 0) {
        } else {
            // 得到列表的逻辑 直接执行；
            List<DeviceResp<GameEntity>> sortDevices = mPresenter.sortDevices(list);
            adapter.setList(sortDevices);
        }
    }

    @Override
    public void getAdminLogin(Object o) {
        Response response = (Response) o;
        // Status 1 means the admin password was accepted.
        if (response.getStatus() == 1){
            if (accountUserInfo != null){
                //之前有登录其他账户;
                LoginResp loginResp = SPUtils.getLoginResp();
                if (loginResp != null){
                    // If the box was held by another user, logout runs first, and its reply starts
                    // logon; otherwise logon runs directly.
                    if (accountUserInfo.getUser_id().equals(String.valueOf(loginResp.getUser_info().getUser_id()))){
                        mPresenter.logon(getContext());
                    }else {
                        //处理logoff逻辑;
                        mPresenter.logout(getContext());
                    }
                }else {
                    mPresenter.logon(getContext());
                }
            }else {
                //之前无登陆;
                mPresenter.logon(getContext());
            }
        }else {
            // On a wrong password, the verification loading dialog closes and an error dialog is
            // shown; the password dialog itself stays open.
            if (bindDialogs != null){
                bindDialogs.dismissBottomView();
            }
            DialogUtil.showCustomSingleDialog(getActivity(),"密码错误",2);
        }
    }

    @Override
    public void logout(Object o) {
        BoxLogoutResp boxLogoutResp = (BoxLogoutResp) o;
        // Error id 0 continues the bind with logon. Any other id ends it, closes the bind loading
        // dialog and shows the box's message.
        if (boxLogoutResp.getError_id() == 0){
            mPresenter.logon(getContext());
        }else {
            if (bindDialog != null){
                bindDialog.dismissBottomView();
            }
            UIUtility.showToast(boxLogoutResp.getError_msg());
        }
    }

    @Override
    public void logon(Object o) {
        // Both loading dialogs are closed first, whatever the reply type; only a BoxLogonResp is
        // acted on.
        if (bindDialog != null){
            bindDialog.dismissBottomView();
        }
        if (bindDialogs != null){
            bindDialogs.dismissBottomView();
        }
        if (o instanceof BoxLogonResp){
            BoxLogonResp boxLogonResp = (BoxLogonResp) o;
            int error_id = boxLogonResp.getError_id();
            String error_msg = boxLogonResp.getError_msg();
            // A successful logon closes the password dialog and rebuilds the bound state, which
            // starts polling.
            if (error_id == 0) {
                if (centerDialog != null){
                    centerDialog.dismissBottomView();
                }
                initBind(true);
            }else {
                // Failure codes and their messages are shown through DolphinController's dialog.
                DolphinController.fetchSingleDialog(getActivity(),error_id,error_msg);
            }
        }
    }

    /**
     * 设置网络状态为良
     */
    private void setEthernetStateGood() {
        //不在加速模式下 三个点设置绿色
        iv_acc_stop_left.setVisibility(View.GONE);
        iv_acc_stop_right.setVisibility(View.GONE);
        iv_acc_start_left.setVisibility(View.VISIBLE);
        iv_acc_start_right.setVisibility(View.VISIBLE);
        iv_connect_state_ic.setImageResource(R.mipmap.icon_connect_success);
        // Unlike the fair state, this one also restores the body and, when bound, the start
        // button, so it undoes the error layout.
        if (isShowView){
            //已经绑定后才可见
            bt_start_acc.setVisibility(View.VISIBLE);
        }else {
            bt_start_acc.setVisibility(View.GONE);
        }

        ll_error.setVisibility(View.GONE);
        ll_body.setVisibility(View.VISIBLE);
    }

    /**
     * 设置网络状态为一般
     */
    private void setEthernetStateCommon() {
        //不在加速模式下 三个点设置黄色
        iv_acc_stop_left.setVisibility(View.VISIBLE);
        // Only the dots and the icon change; the body, the error layout and the button keep their
        // current state.
        iv_acc_stop_right.setVisibility(View.VISIBLE);
        iv_acc_start_left.setVisibility(View.GONE);
        iv_acc_start_right.setVisibility(View.GONE);

        iv_acc_stop_left.setImageResource(R.mipmap.point_yellow);
        iv_acc_stop_right.setImageResource(R.mipmap.point_yellow);

        iv_connect_state_ic.setImageResource(R.mipmap.icon_connect_common);
    }

    /**
     * 设置网络状态为差
     */
    private void setEthernetStateError() {
        // Same red dots and icon as the disconnected state, and it also hides the button and body
        // behind the error layout.
        iv_acc_stop_left.setVisibility(View.VISIBLE);
        iv_acc_stop_right.setVisibility(View.VISIBLE);
        iv_acc_start_left.setVisibility(View.GONE);
        iv_acc_start_right.setVisibility(View.GONE);

        iv_acc_stop_left.setImageResource(R.mipmap.point_red);
        iv_acc_stop_right.setImageResource(R.mipmap.point_red);

        iv_connect_state_ic.setImageResource(R.mipmap.tc_icon_fail);
        bt_start_acc.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        ll_body.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only queued refresh messages are removed here.
        if (speedMessageHandler != null) speedMessageHandler.removeMessages(MESSAGE_REFRESH_UI);
        unregisterEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field makes the report thread's identity check fail, so it exits after its
        // current sleep.
        uvReportThread = null;
        if (accThread != null) {
            accThread.send = false;
            // send ends the loop and the interrupt wakes the thread from its 10 s sleep; the
            // caught exception lets the loop check send again.
            accThread.interrupt();
            accThread = null;
        }
    }

    /**
     * Static, with a weak reference to the fragment, so queued messages do not keep a destroyed
     * fragment in memory. Its no-argument constructor binds it to the looper of the thread that
     * runs initData.
     */
    private static class SpeedMessageHandler extends Handler {
        private WeakReference<HardwareFragment> speedFragment;

        private SpeedMessageHandler(HardwareFragment accFragment) {
            // 使用弱引用 避免内存泄漏
            speedFragment = new WeakReference<>(accFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Messages that arrive after the fragment has been collected are dropped.
            if (speedFragment.get() == null) {
                return;
            }
            switch (what) {
                case MESSAGE_REFRESH_UI:
                    speedFragment.get().refreshDelayUi();
                    break;
                case MESSAGE_PB_ADD1:
                    speedFragment.get().setProgramBar1();
                    break;
                case MESSAGE_PB_ADD2:
                    speedFragment.get().setProgramBar2();
                    break;
                case MESSAGE_SET_ACCINFO_VISIBLE:
                    speedFragment.get().setAccInfoUiVisibility();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class, so it calls the fragment's isNetWorkEnable and getContext. Each loop sends
     * seven requests in this order, then sleeps 10 s, and it keeps sleeping and retrying while
     * offline.
     */
    public class MyThread extends Thread {
        /**
         * Cleared from the main thread by initBind and onDestroy; the loop stops at its next
         * check.
         */
        public boolean send = true;
        public HardwarePresenter mPresenter;

        public MyThread(HardwarePresenter mPresenter) {
            this.mPresenter = mPresenter;
        }

        @Override
        public void run() {
            super.run();
            while (send) {
                try {
                    // When offline, isNetWorkEnable also posts the disconnected layout, so each
                    // poll round while offline refreshes that state.
                    if (isNetWorkEnable()) {
                        mPresenter.getEthernetQuality(getContext());
                        mPresenter.getWifiInfo(getContext());
                        mPresenter.getAccountResp(getContext());
                        mPresenter.getAccInfo(getContext());//获取当前加速状态;

                        mPresenter.getDeviceMac(getContext());
                        mPresenter.getApInfo(getContext());

                        mPresenter.getDeviceInfo(getContext());
                    }
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop by itself; only send going false does.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断网络并且做出相应的提示
     */
    private boolean isNetWorkEnable() {
        // It returns true at once when connected. Otherwise, and only while attached, it posts the
        // disconnected layout to the UI thread, because the poll thread also calls this method.
        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
            return true;
        }
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check covers views that are not yet bound when the post runs.
                    if (tv_connect_state!=null){
                        tv_connect_state.setText("welrano-xxxx 断开连接");
                        bt_start_acc.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        ll_body.setVisibility(View.GONE);
                        iv_acc_stop_left.setImageResource(R.mipmap.point_red);
                        iv_acc_stop_right.setImageResource(R.mipmap.point_red);
                        iv_connect_state_ic.setImageResource(R.mipmap.tc_icon_fail);
                        iv_acc_stop_left.setVisibility(View.VISIBLE);
                        iv_acc_stop_right.setVisibility(View.VISIBLE);
                        iv_acc_start_left.setVisibility(View.GONE);
                        iv_acc_start_right.setVisibility(View.GONE);
                        if (refreshDialog != null &&refreshDialog.isShowing())refreshDialog.dismissBottomView();
                    }
                }
            });
        }
        return false;
    }

    @Override
    protected int provideContentViewId() {
        // initView looks up every view in this layout, so each id it uses must exist there.
        return R.layout.fragment_hardware;
    }
}
