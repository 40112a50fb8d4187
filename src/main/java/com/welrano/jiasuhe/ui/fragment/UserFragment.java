/*
 * Drives the account ("我的") screen of the app: it shows login state, VIP level and expiry, and
 * routes each tapped row to a login, payment, web or settings screen. A Runnable on the
 * main-thread handler polls the box account every 3 seconds through boxSpeedPresenter, and the
 * other requests go through startReq on speedPresenter. All presenter replies arrive in
 * onPresenterResult or onPresenterError, which pick a branch by the reply's type, update shared
 * flags such as isAccWifi and is_use_card, and call checkLogin to redraw the header. When the
 * network layer is not ready, startReq posts the request's message code to UserFramgeHandler,
 * which calls startReq again one second later.
 */
package com.welrano.jiasuhe.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.request.LogoutReq;
import com.welrano.jiasuhe.apiplus.api.request.VirtualCarReq;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;
import com.welrano.jiasuhe.apiplus.api.response.BoxHeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogoutResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.api.response.LogoutWebResp;
import com.welrano.jiasuhe.apiplus.api.response.VirtualCardResp;
import com.welrano.jiasuhe.apiplus.presenter.BasePresenter;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.ui.activity.AboutActivity;
import com.welrano.jiasuhe.ui.activity.BoxWebViewActivity;
import com.welrano.jiasuhe.ui.activity.LoginActivity;
import com.welrano.jiasuhe.ui.activity.NotifySettingActivity;
import com.welrano.jiasuhe.ui.activity.OriginPayActivity;
import com.welrano.jiasuhe.ui.activity.UserEditActivity;
import com.welrano.jiasuhe.ui.activity.WebViewActivity;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.SobotHelper;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.welrano.jiasuhe.view.CircleImageView;
import com.welrano.jiasuhe.view.CustomUserBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：   我的
 */
public class UserFragment extends BaseSpeedFragment implements View.OnClickListener, DlophinView {
    /**
     * Root view, inflated lazily by getView and then reused; initEvent reads this field directly,
     * so it must already be filled by the time initEvent runs.
     */
    private View view;
    private CustomUserBar pay_cub;//支付中心
    private TextView vip_tv;   //vip等级
    private ImageView vipsign_img; //vip标志
    private TextView login_tv;  //登录按钮
    private TextView repay_tv; //充值按钮
    private LinearLayout vip_ll; //vip布局
    private TextView untiltime_tv;     //xxx时到期
    private TextView daoqishijian_tv;//到期时间
    private ImageView gamestore_img;
    private CustomUserBar gamestore_ll;
    private CustomUserBar wifisetting_ll;//wifi设置
    private CustomUserBar dnssetting_ll;//dns设置
    private CustomUserBar logout_cub;    //注销
    private TextView logout_line_tv; //注销按钮下的横线
    private CircleImageView headpic_img; //头像
    private ImageView chargecard_img; //充值卡按钮
    /**
     * A new dialog is built on each showVirtualCard call; onPresenterResult dismisses it after a
     * successful activation only if it is still showing.
     */
    private CenterDialog virtualcarddialog;
    private BoxSpeedPresenter boxSpeedPresenter;
    private String option_type;
    /**
     * Set to true after one successful card activation and never cleared here, so checkLogin keeps
     * the recharge-card button hidden for the rest of this fragment's life.
     */
    private boolean is_use_card = false;
    /**
     * Set to true on any GetAccountResp reply and back to false when a request fails to connect to
     * the box host; the WIFI, DNS, game store and box setting rows open only while it is true.
     */
    private boolean isAccWifi = false;//当前wifi是不是账号wifi
    private SpeedPresenter speedPresenter;
    private LoginResp loginResp;
    /**
     * Retries requests that found the network layer not ready; it is created once in initEvent and
     * must exist before startReq can run.
     */
    private UserFramgeHandler userFramgeHandler;
    /**
     * These codes are passed to startReq as the retry code, and UserFramgeHandler maps each one
     * back to the request to repeat.
     */
    private static final int MESSAGE_RETRY_LOGOUT = 1000; // 重试注销
    private static final int MESSAGE_REGETACCOUNT = 1007; // 重新获取账号
    private static final int MESSAGE_BOXHEARTBEAT = 1008; // 盒子心跳
    private static final int MESSAGE_DEVICE_INFO_MAC = 1009;
    private CenterDialog loadingDialog;//注销转菊花dialog


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so onMessageEvent can fire
        // across the whole fragment lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 3-second account polling; without this the posted Runnable would keep
        // re-posting itself after the fragment is gone.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id picks a destination; the rows that reach the box go through
        // checkLoginAndJumpWebview only while isAccWifi is true, and otherwise open the exception
        // screen.
        switch (v.getId()) {
            case R.id.dnssetting_ll://前往狗子DNS设置页面
                if (isAccWifi) {
                    checkLoginAndJumpWebview(ConfigsManager.getInstance().getWeb_dns_setting(), "DNS设置");
                } else {
                    DolphinController.jumpToExceptionAct(getActivity());
                }

                break;
            case R.id.chargecard_img://充值卡充值
                showVirtualCard();
                break;
            case R.id.wifisetting_ll://前往狗子WIFI设置页面
                if (isAccWifi) {
                    checkLoginAndJumpWebview(ConfigsManager.getInstance().getWeb_wifi_setting(), "WIFI设置");
                } else {
                    DolphinController.jumpToExceptionAct(getActivity());
                }
                break;
            case R.id.login_tv://登录
            // The avatar and the login text share one action: with no stored LoginResp they open
            // the login screen, otherwise the profile edit screen. The result is cached in the
            // loginResp field.
            case R.id.headpic_img:
                loginResp = SPUtils.getLoginResp();
                if (loginResp == null) {
                    jump(getActivity(), LoginActivity.class, 0, 0);
                } else {
                    startActivity(new Intent(getActivity(), UserEditActivity.class));
                }
                break;
            case R.id.gamestore_ll://游戏商店
                if (isAccWifi) {
                    checkLoginAndJumpWebview(ConfigsManager.getInstance().getWeb_game_store(), "游戏商店");
                } else {
                    DolphinController.jumpToExceptionAct(getActivity());
                }
                break;
            case R.id.pay_cub://支付中心
                if (SPUtils.getLoginResp() != null) {
                    startActivity(new Intent(getActivity(), OriginPayActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.help_cub://使用帮助
                checkLoginAndJumpWebview(ConfigsManager.getInstance().getWeb_box_help(), "帮助");
                break;
            case R.id.setting_cub://海豚宝设置
                if (isAccWifi) {
                    checkLoginAndJumpWebview(ConfigsManager.getInstance().getWeb_setting(), "海豚加速盒");
                } else {
                    DolphinController.jumpToExceptionAct(getActivity());
                }

                break;
            case R.id.customer_cub:
                // The support chat starts only after storage permission is granted; a denial shows
                // a toast that points the user to system settings.
                RxPermissions rxPermissions = new RxPermissions(UserFragment.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            SobotHelper.startaApi();
                        } else {
                            UIUtils.showToast("请到设置页开启存储权限");
                        }
                    }
                });
                break;
            case R.id.about_cub:
                jump(getActivity(), AboutActivity.class, 0, 0);
                break;
            case R.id.notify_cub://通知中心
                requireActivity().startActivity(new Intent(getActivity(), NotifySettingActivity.class));
                break;
            case R.id.logout_cub://注销
                checkToLogout();

                break;
            case R.id.provision_cub://用户协议
                // Opens the user agreement at a fixed URL in the plain WebViewActivity, with no
                // login check.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://www.vendor.example/app/article/614-3-notice");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出去微信公众号首页的提示
     */
    private void showJumpWxDialog() {
        DialogUtil.showNoticeDialog(getActivity());
    }

    /**
     * Opens url in the box web view only when a LoginResp is stored and its user's show name is
     * non-empty; either missing condition sends the user to the exception screen instead.
     */
    private void checkLoginAndJumpWebview(String url, String title) {
        if (SPUtils.getLoginResp() == null) {
            DolphinController.jumpToExceptionAct(getActivity());
        } else {
            if (SPUtils.getLoginResp().getUser_info().getShow_name() == null || SPUtils.getLoginResp().getUser_info().getShow_name().equals("")) {
                DolphinController.jumpToExceptionAct(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), BoxWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }
    }


    private void showVirtualCard() {
        // Builds the recharge-card dialog from its layout, wires its close and activate buttons,
        // then shows it at the bottom of the screen.
        virtualcarddialog = new CenterDialog(getActivity(), R.style.BottomViewTheme_Defalut,
                R.layout.virtualcard_dialog);
        View view = virtualcarddialog.getView();
        ImageView imgdismiss = view.findViewById(R.id.close_img);
        EditText virtualcardnumuber_et = view.findViewById(R.id.virtualcardnumuber_et);
        Button jihuo_btn = view.findViewById(R.id.jihuo_btn);
        imgdismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualcarddialog.dismissBottomView();
            }
        });
        jihuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed, so input made only of spaces counts as empty in
                // activateVirtualCard.
                String cardnumber = virtualcardnumuber_et.getText().toString().trim();
                activateVirtualCard(cardnumber);
            }
        });
        virtualcarddialog.showBottomView(false, Gravity.BOTTOM);

    }

    /**
     * An empty card number never reaches the server; it only shows a toast. A reply comes back as
     * a VirtualCardResp inside a Response in onPresenterResult.
     */
    private void activateVirtualCard(String card) {
        if (!TextUtils.isEmpty(card)) {
            speedPresenter.sendRequest(getActivity(), "virtual_card_activate", new VirtualCarReq(card));
        } else {
            UIUtility.showToast("请输入卡密");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions on a fragment do not call onResume, so the header is redrawn here
        // each time the fragment becomes visible again.
        if (!hidden) {
            checkLogin();
        }
    }

    /**
     * Any failed retry repeats under MESSAGE_DEVICE_INFO_MAC; the reply arrives as a
     * DeviceInfoMacEntity and sets the MAC on DolphinController.
     */
    private void checkMac() {
        startReq(MESSAGE_DEVICE_INFO_MAC, "getdeviceinfo", null);
    }

    @Override
    public void onPresenterResult(Object o) {
        // The loading dialog is dismissed before anything else, so a logout spinner closes on any
        // reply, whatever its type.
        dissmissDialog();
        if (o instanceof Response) {
            Response response = (Response) o;
            int errorId = response.getErrorId();
            response.getMethod();
            if (errorId == 0) {
                Object data = response.getData();
                // Card activation succeeds only when getSuccess() is 1. Any other value shows the
                // server message as a toast and leaves the dialog open for another try.
                if (data instanceof VirtualCardResp) {
                    VirtualCardResp virtualCardResp = (VirtualCardResp) data;
                    if (virtualCardResp.getSuccess() == 1) {
                        is_use_card = true;
                        chargecard_img.setVisibility(View.GONE);
                        if (virtualcarddialog != null && virtualcarddialog.isShowing()) {
                            virtualcarddialog.dismissBottomView();
                        }
                        // After activation the box heartbeat is requested so the account data can
                        // be fetched again; a retry of this call is queued under
                        // MESSAGE_REGETACCOUNT.
                        startReq(MESSAGE_REGETACCOUNT, "heartbeat", null);
                        DialogUtil.showCustomSingleDialog(getActivity(), virtualCardResp.getMsg(), 1);
                    } else {
                        UIUtility.showToast(virtualCardResp.getMsg());
                    }
                } else if (data instanceof LogoutWebResp) {
                    // A web logout clears both the box login info and the app login, tells
                    // listeners through EVENT_BOX_BIND, and redraws the header in its logged-out
                    // state.
                    SharedPreferencesUtils.setBoxLoginInfo(null);
                    SPUtils.setLoginResp(null);
                    EventBus.getDefault().post(new ListenerEvent<>(1, EventConstants.EVENT_BOX_BIND));
                    checkLogin();
                }
            } else {
                UIUtility.showToast(response.getErrorMsg());
            }
        }
        // The type checks below are separate ifs rather than else-ifs, so each reply is tested
        // against every type, and only its own branch runs.
        if (o instanceof DeviceInfoMacEntity) {
            String mac = ((DeviceInfoMacEntity) o).getMac();
            DolphinController.getInstance().setMAC(mac);
        }
        if (o instanceof BoxHeartBeatResp) {
            // Only a heartbeat status of the string "1" leads on to fetching the box account; any
            // other status is ignored.
            if ("1".equals(((BoxHeartBeatResp) o).getStatus())) {
                startReq(MESSAGE_REGETACCOUNT, "get_account", null);
            }
        }
        if (o instanceof GetAccountResp) {
            // Any GetAccountResp, even one carrying an error, proves the box answered, so the box
            // rows are enabled before the error fields are checked.
            isAccWifi = true;
            GetAccountResp spinfo = (GetAccountResp) o;
            String error_id = spinfo.getError_id();
            String error_msg = spinfo.getError_msg();
            // The account is stored only when error_id is "0" and error_msg is exactly "NO_ERROR";
            // any other pair leaves the stored box login untouched.
            if ("0".equals(error_id) && "NO_ERROR".equals(error_msg)) {
                //有网络
                SharedPreferencesUtils.setBoxLoginInfo(spinfo);
                checkLogin();
            }
        }
        // A box logout with error_id 0 clears only the box login info; the app LoginResp is left
        // as it is.
        if (o instanceof BoxLogoutResp) {
            BoxLogoutResp resp = (BoxLogoutResp) o;
            if (resp.getError_id() == 0) {
                SharedPreferencesUtils.setBoxLoginInfo(null);
                checkLogin();
            } else {
                UIUtility.showToast(resp.getError_msg());
            }
        }
    }

    @Override
    public void onPresenterError(Object o) {
        dissmissDialog();
        // Only a failed connection to the box host in this literal marks the current network as
        // not the account WiFi; other errors leave isAccWifi unchanged.
        if (o.toString().contains("failed to connect to hz.vendor.example")) {
            isAccWifi = false;
        }
    }

    @Override
    protected BasePresenter[] getPresenters() {
        // Returns an empty array; the two presenters are created in initEvent and in the polling
        // Runnable instead.
        return new BasePresenter[0];
    }

    @Override
    public View getView() {
        // Inflated without a parent on first call and cached, so every later call returns the same
        // view instance.
        if (view == null) {
            view = LayoutInflater.from((getActivity())).inflate(R.layout.fragment_user, null);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the header is redrawn from the stored login and the device MAC is
        // requested again.
        checkLogin();
        checkMac();
    }

    private void checkLogin() {
        // Reads the current login from SPUtils rather than the loginResp field, so the header
        // always reflects what was last stored.
        LoginResp loginResp = SPUtils.getLoginResp();
        if (loginResp == null) {
            untiltime_tv.setVisibility(View.INVISIBLE);
            daoqishijian_tv.setVisibility(View.INVISIBLE);
            chargecard_img.setVisibility(View.INVISIBLE);
            headpic_img.setImageResource(R.mipmap.icon_mine);
            login_tv.setText("登录/注册");
            vip_ll.setVisibility(View.GONE);
            logout_cub.setVisibility(View.GONE);
        } else {
            login_tv.setText(loginResp.getUser_info().getShow_name());
            vip_ll.setVisibility(View.VISIBLE);
            logout_cub.setVisibility(View.VISIBLE);
            //vip 会员
            int vipLevel = loginResp.getUser_info().getVip_type();
            int vipTime = loginResp.getUser_info().getVip_time_left();
            String level = "";
            // Premium needs both vip_type 2 and time left above zero; for example, vip_type 2 with
            // vip_time_left 0 shows the non-member label.
            if (vipLevel == 2 && vipTime > 0) {
                level = "全球高级会员";
                vipsign_img.setImageResource(R.mipmap.icon_pc_vip);
            } else {
                level = "非会员无法加速";
            }

            vip_tv.setText(level);
            untiltime_tv.setVisibility(View.VISIBLE);
            daoqishijian_tv.setVisibility(View.VISIBLE);

            // When the user is logged in, the card button shows unless a card was already
            // activated in this fragment.
            if (is_use_card) {
                chargecard_img.setVisibility(View.GONE);
            } else {
                chargecard_img.setVisibility(View.VISIBLE);
            }

            // With no time left the same expiry date is shown with an "(已过期)" suffix; with time
            // left it is shown plain.
            if (loginResp.getUser_info().getVip_time_left() > 0) {
                untiltime_tv.setText(loginResp.getUser_info().getExpire_date_show());
            } else {
                untiltime_tv.setText(loginResp.getUser_info().getExpire_date_show() + "  (已过期)");
            }


        }
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // Presenters and the retry handler are created only if absent, so calling this more than
        // once reuses the existing ones.
        if (boxSpeedPresenter == null) {
            boxSpeedPresenter = new BoxSpeedPresenter<>(this);
        }

        if (speedPresenter == null) {
            speedPresenter = new SpeedPresenter<>(this);
        }
        if (userFramgeHandler == null) {
            userFramgeHandler = new UserFramgeHandler(this);
        }

        // The view must be bound before polling starts, because the first poll reply can call
        // checkLogin, which writes to these widgets.
        initView(view);
        // The first account poll runs 50 ms after setup; the Runnable then reschedules itself
        // every 3000 ms.
        handler.postDelayed(runnable, 50);
    }

    private void initView(View view) {
        pay_cub = view.findViewById(R.id.pay_cub);
        CustomUserBar help_cub = view.findViewById(R.id.help_cub);
        CustomUserBar setting_cub = view.findViewById(R.id.setting_cub);
        CustomUserBar customer_cub = view.findViewById(R.id.customer_cub);
        CustomUserBar about_cub = view.findViewById(R.id.about_cub);
        CustomUserBar provision_cub = view.findViewById(R.id.provision_cub);
        CustomUserBar notify_cub = view.findViewById(R.id.notify_cub);//通知设置
        logout_cub = view.findViewById(R.id.logout_cub);
        vip_tv = view.findViewById(R.id.vip_tv);
        vipsign_img = view.findViewById(R.id.vipsign_img);
        login_tv = view.findViewById(R.id.login_tv);
        repay_tv = view.findViewById(R.id.repay_tv);
        untiltime_tv = view.findViewById(R.id.untiltime_tv);
        chargecard_img = view.findViewById(R.id.chargecard_img);
        daoqishijian_tv = view.findViewById(R.id.daoqishijian_tv);
        headpic_img = view.findViewById(R.id.headpic_img);
        vip_ll = view.findViewById(R.id.vip_ll);
        wifisetting_ll = view.findViewById(R.id.wifisetting_ll);
        dnssetting_ll = view.findViewById(R.id.dnssetting_ll);
        gamestore_ll = view.findViewById(R.id.gamestore_ll);
        // Game store is hidden when downloads are disabled, and again below by isShowMessage, so
        // either condition alone hides it.
        if (!ConfigUtil.isDownloadEnable()) {
            gamestore_ll.setVisibility(View.GONE);
        }
        // When isShowMessage is true, all four box-related rows are hidden together.
        if (UIUtility.isShowMessage()) {
            wifisetting_ll.setVisibility(View.GONE);
            dnssetting_ll.setVisibility(View.GONE);
            gamestore_ll.setVisibility(View.GONE);
            setting_cub.setVisibility(View.GONE);
        }

        // With the login option off, the login text and VIP label are hidden and the avatar gets
        // no click listener, so the avatar cannot open login or profile.
        if (ConfigsManager.getInstance().getOpenLoginOption()) {
            headpic_img.setOnClickListener(this);
        } else {
            login_tv.setVisibility(View.GONE);
            vip_tv.setVisibility(View.GONE);
            headpic_img.setOnClickListener(null);
        }
        repay_tv.setOnClickListener(this);
        pay_cub.setOnClickListener(this);
        help_cub.setOnClickListener(this);
        setting_cub.setOnClickListener(this);
        customer_cub.setOnClickListener(this);
        about_cub.setOnClickListener(this);
        provision_cub.setOnClickListener(this);
        notify_cub.setOnClickListener(this);
        logout_cub.setOnClickListener(this);
        chargecard_img.setOnClickListener(this);
        vip_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        wifisetting_ll.setOnClickListener(this);
        dnssetting_ll.setOnClickListener(this);
        gamestore_ll.setOnClickListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        // Both the type 1003 and this exact message string must match; any other event is ignored.
        if (1003 == messageEvent.getType() && "EVENTBUS_REFRESH_LOGINSTATUS".equals(messageEvent.getMessage())) { // 刷新登录状态
            checkLogin();
        }
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the
     * fragment, which is the same thread the Runnable later runs on.
     */
    Handler handler = new Handler();

    // 每3秒轮询一次盒子账号信息
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Guards against polling starting before initEvent has created the box presenter.
            if (boxSpeedPresenter == null) {
                boxSpeedPresenter = new BoxSpeedPresenter<>(UserFragment.this);
            }
            boxSpeedPresenter.sendRequest(getContext(), "get_account", null, 0, 0, null, -1);
            // Rescheduling comes after the request is sent and does not wait for its reply, so
            // polls keep a fixed 3-second rhythm until onDestroy removes them.
            handler.postDelayed(this, 3000);
        }

    };

    private void checkToLogout() {
        // Logout only runs when a login is stored; otherwise the tap does nothing, with no spinner
        // and no request.
        if (SPUtils.getLoginResp() != null) {
            loadingDialog = DialogUtil.buildLoadingDialog(getActivity());
            if (loadingDialog != null) {
                loadingDialog.showBottomView(false, 100);
            }
            // A retry is queued as MESSAGE_RETRY_LOGOUT, which makes the handler call this method
            // again and then also refetch the account.
            startReq(MESSAGE_RETRY_LOGOUT, "logout", null);
        }
    }

    private void startReq(int what, String url, RootRequest req) {
        // When Retrofit is not ready, the presenter is rebuilt and the same code is posted for
        // 1000 ms later; for example, startReq(1009, ...) posts 1009 and the handler calls
        // startReq(1009, ...) again, repeating each second until the layer is ready.
        if (!speedPresenter.isRetorfitReady) {
            // 网络层未就绪，重建后延时重试
            speedPresenter = new SpeedPresenter<>(this);
            userFramgeHandler.sendEmptyMessageDelayed(what, 1000);
        } else {
            // The req argument is not used: the request body is always rebuilt here from the
            // stored login JSON.
            String loginstatus = SPUtils.getString("CONSTAN_LOGIN", "");
            LoginResp loginResp = GsonContext.getGson().fromJson(loginstatus, LoginResp.class);
            if (loginResp == null) {
                speedPresenter.sendRequest(getActivity(), url, null);
            } else {
                // When a login is stored, every request, not only logout, carries the user id as a
                // string and the session id in a LogoutReq.
                LogoutReq logout = new LogoutReq(String.valueOf(loginResp.getUser_info().getUser_id()), loginResp.getSession_id());
                speedPresenter.sendRequest(getActivity(), url, logout);
            }
        }
    }

    private void dissmissDialog() {
        // Only the logout spinner is handled here; the recharge-card dialog is closed separately
        // in onPresenterResult.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissBottomView();
        }
    }

    private static class UserFramgeHandler extends Handler {
        /**
         * Holds the fragment weakly, so delayed retry messages do not keep a destroyed fragment
         * alive.
         */
        private final WeakReference<UserFragment> mFragmentReference;

        private UserFramgeHandler(UserFragment activity) {
            mFragmentReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // If the fragment has already been collected, the message is dropped and no retry is
            // made.
            if (mFragmentReference.get() == null) {
                return;
            }
            // Every case passes its own code back into startReq, so a request keeps retrying under
            // the same code while the network layer stays not ready.
            switch (what) {
                case MESSAGE_RETRY_LOGOUT:
                    mFragmentReference.get().checkToLogout();
                    // 注销重试后同时重新获取账号
                case MESSAGE_REGETACCOUNT:
                    mFragmentReference.get().startReq(MESSAGE_REGETACCOUNT, "get_account", null);
                    break;
                case MESSAGE_BOXHEARTBEAT:
                    mFragmentReference.get().startReq(MESSAGE_BOXHEARTBEAT, "heartbeat", null);
                    break;
                case MESSAGE_DEVICE_INFO_MAC:
                    mFragmentReference.get().startReq(MESSAGE_DEVICE_INFO_MAC, "getdeviceinfo", null);
                    break;
            }
        }
    }
}
