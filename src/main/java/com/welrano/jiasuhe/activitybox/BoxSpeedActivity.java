/*
 * Main three-tab screen of the accelerator: it sets up the tunnel and acceleration manager,
 * silently logs in again with the stored auto-login token, fetches the free-game limit and may
 * show a notification dialog capped per period. Presenter replies come back through
 * onPresenterResult or onPresenterError, which branch on the payload type and persist login state
 * through SPUtils. A successful login starts a heartbeat loop. startHeartBeat arms a
 * CountDownTimer, its onFinish calls getHeartBeat, and getHeartBeat sends the request and re-arms
 * the timer, or retries through SpeedMessageHandler when the presenter is not ready. EventBus
 * messages switch tabs, open the login screen or trigger heartbeats.
 */
package com.welrano.jiasuhe.activitybox;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.request.HeartBeatReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.request.base.RequestParamFetcher;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.EncryptKeyResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.HeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.listener.DialogBindBoxListener;
import com.welrano.jiasuhe.listener.DialogListener;
import com.welrano.jiasuhe.manager.AccelerateManager;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.tunnel.TunnelManager;
import com.welrano.jiasuhe.ui.activity.AppBaseActivity;
import com.welrano.jiasuhe.ui.activity.LoginActivity;
import com.welrano.jiasuhe.ui.fragment.BaseFragment;
import com.welrano.jiasuhe.ui.fragment.FeedbackFragment;
import com.welrano.jiasuhe.ui.fragment.HomeFragment;
import com.welrano.jiasuhe.ui.fragment.UserFragment;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.MyDate;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxSpeedActivity extends AppBaseActivity implements BaseFragment.OnFragmentInteractionListener,DlophinView {


    /**
     * Message what code that SpeedMessageHandler treats as "resend the last heartbeat";
     * sendMessage posts it with a delay when the presenter's Retrofit is not ready.
     */
    private static final int MESSAGE_RETRY_HEARTBEAT = 4000;
    private FragmentTabHost tabHost;
    /**
     * tabs, mFragmentClasses and selectorImg are parallel arrays indexed by tab position 0..2, and
     * each tabs entry is also used as that tab's tag; they must stay the same length as the loop
     * bound in initViews and the views array.
     */
    private String[] tabs ={"帮助","加速","我的"};
    private Class[] mFragmentClasses = {FeedbackFragment.class,HomeFragment.class,
            UserFragment.class};
    private int[] selectorImg = {R.mipmap.tabbar_help_default,R.mipmap.tabbar_icon_jsx_default,R.mipmap.tabbar_icon_home_default};
    private WebLoginReq webLoginReq;
    /**
     * Filled by getTabView with each tab's indicator view so the tab-change listener can recolour
     * icon and title; index i matches tab i.
     */
    private View[] views = new View[3];
    private CenterDialog load_dialog;
    private SpeedPresenter speedPresenter;
    /**
     * The single pending heartbeat timer; startHeartBeat cancels it before replacing it, so at
     * most one countdown is armed at a time.
     */
    private CountDownTimer mHeartBeatCounter;
    private SpeedMessageHandler speedMessageHandler;
    /**
     * Heartbeats sent since the last successful heartbeat response: incremented on every send in
     * getHeartBeat, reset to 0 in the HeartBeatResp branch, and compared with the configured limit
     * before each send.
     */
    private long mHeartBeatCountOut = 0;
    /**
     * Static so the static SpeedMessageHandler can resend the most recently built request on a
     * retry; rebuilt from the stored login before each scheduled or event-driven heartbeat.
     */
    private static HeartBeatReq heartBeatReq;
    @Override
    protected void initVariables() {
        // Registration here pairs with the unregister in onDestroy; onMessageEvent receives the
        // posted EventMessages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_box_speed);

        tabHost = (FragmentTabHost)findViewById(R.id.tab);
        // setup must run before any addTab so the tab host knows the fragment manager and the
        // container that fragments are placed into.
        tabHost.setup(this ,getSupportFragmentManager(), R.id.fragment_content);
        // Bound of 3 matches the three parallel arrays; getTabView also stores each indicator into
        // views[i] here.
        for (int i = 0; i < 3; i++) {
           tabHost.addTab(tabHost.newTabSpec(tabs[i]).setIndicator(getTabView(i)), mFragmentClasses[i], null);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                // tabId is the tag given in newTabSpec; each branch marks one tab's icon and title
                // as selected (blue) and resets the other two to the default icon and grey colour.
                if (tabId.equals(getString(R.string.text_help))){
                    ((ImageView)views[0].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_help_selected));
                    ((TextView)views[0].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_288BFF));
                    ((ImageView)views[1].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_icon_jsx_default));
                    ((TextView)views[1].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_A6B2CD));
                    ((ImageView)views[2].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_icon_home_default));
                    ((TextView)views[2].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_A6B2CD));

                }else if(tabId.equals(getString(R.string.accelerate))){
                    ((ImageView)views[0].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_help_default));
                    ((TextView)views[0].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_A6B2CD));
                    ((ImageView)views[1].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_icon_jsx_selected));
                    ((TextView)views[1].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_288BFF));
                    ((ImageView)views[2].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_icon_home_default));
                    ((TextView)views[2].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_A6B2CD));
                }else if(tabId.equals(getString(R.string.mine))){
                    ((ImageView)views[0].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_help_default));
                    ((TextView)views[0].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_A6B2CD));
                    ((ImageView)views[1].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_icon_jsx_default));
                    ((TextView)views[1].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_A6B2CD));
                    ((ImageView)views[2].findViewById(R.id.tab_image)).setImageDrawable(getDrawable(R.mipmap.tabbar_icon_home_selected));
                    ((TextView)views[2].findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.color_288BFF));
                }

            }
        });
        // Adding the first tab selects tab 0 automatically, so this switch to the middle tab is a
        // real change. Because the listener is already attached, it runs and highlights the
        // accelerate tab on start.
        tabHost.setCurrentTab(1);
    }

    @Override
    protected void loadData() {


        // The app files directory is saved under "PATH_FILEDIRS" and passed with the native
        // library directory to TunnelManager.Init before the acceleration manager is initialised.
        String path = FileHelper.getFiledirs(this);
        LogUtil.e("log_path",path);
        SPUtils.putString("PATH_FILEDIRS",path);
        TunnelManager.Init(path, FileHelper.getNativeLibraryDir(AccelerateApplication.mContext));

        AccelerateManager.getInstance().initialize();

        checkUpdateAndReloadInfo();


        //重新登录
        load_dialog = DialogUtil.buildLoadingDialogColor(this,"获取状态中...");
        // Stays up until the first presenter reply; both onPresenterResult and onPresenterError
        // dismiss it.
        load_dialog.showViewFillParent(true);
        speedPresenter = new SpeedPresenter(this);
        // When Retrofit is not ready, a fresh presenter is created and no request is sent here.
        // The EncryptKeyResp branch of onPresenterResult later sends the same auto-login and
        // game_limit_free requests.
        if(!speedPresenter.isRetorfitReady){
            speedPresenter = new SpeedPresenter(this);
        }else{
            LoginResp loginResp = SPUtils.getLoginResp();
            webLoginReq = SPUtils.getLoginParameter();
            // Auto-login only runs when the stored login response, its user info and the stored
            // login parameters all exist; it reuses the saved parameters with login type 7,
            // auto_login 1 and the last auto-login token.
            if(loginResp != null && webLoginReq != null && loginResp.getUser_info() != null){
                webLoginReq.setAuto_login_token(loginResp.getUser_info().getAuto_login_token());
                webLoginReq.setLogin_type(7);
                webLoginReq.setAuto_login(1);
                speedPresenter.sendRequest(this, "login", webLoginReq);
            }
            // Sent whether or not a login was attempted, so the free-game limit is refreshed even
            // for logged-out users.
            speedPresenter.sendRequest(this, "game_limit_free", null);
        }


        // Asks for external storage write permission; a refusal only shows a toast asking the user
        // to enable it in settings and does not stop the rest of loading.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(!aBoolean){
                            UIUtils.showToast("请到设置页开启存储权限");
                        }
                    }
                });



        // Without notification config nothing below applies, so loading ends here.
        if(ConfigsManager.getInstance().getNotificationMessage() == null){
           return;
        }
        // "NotificationData" holds "key;count", where key is the MyDate.getFileName() value when
        // the dialog was last shown and count is how many times it was shown under that key.
        String sp = SPUtils.getString("NotificationData","");
        String date = "";
        int count = 0;
        if(!TextUtils.isEmpty(sp)){

            String[] arrs = sp.split(";");
            date = arrs[0];
            count = Integer.valueOf(arrs[1]);
        }
        String currentTime = MyDate.getFileName();
        // A new key resets the count. For example, stored "A;2" read under key "B" becomes key
        // "B", count 0.
        if(!currentTime.equals(date)){
            date = currentTime;
            count = 0;
        }

        // Shown only while the config enables it and count is below the configured maximum. With a
        // maximum of 2 it appears on the first two loads under one key, and the third load skips
        // it.
        if(ConfigsManager.getInstance().getNotificationMessage().getNotification() != null
                && ConfigsManager.getInstance().getNotificationMessage().getNotification().isIs_show_notification()
                && count < ConfigsManager.getInstance().getNotificationMessage().getNotification().getCount()){
            // The count is increased and saved before the dialog opens, so a load counts even if
            // the user ignores the dialog.
            count++;
            SPUtils.putString("NotificationData",date + ";" + count);
            // The dialog displays the configured notification link content; its positive action
            // opens link_jump with an ACTION_VIEW intent and records the "box_notification_click"
            // analytics event.
            DialogUtil.BuildMiddleAd(BoxSpeedActivity.this, ConfigsManager.getInstance().
                    getNotificationMessage().getNotification().getLink_sever_notification(), new DialogBindBoxListener() {
                @Override
                public void positive(CenterDialog dialog, TextView tv, String password) {

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");

                    Uri content_url = Uri.parse(ConfigsManager.getInstance().
                            getNotificationMessage().getNotification().getLink_jump());
                    intent.setData(content_url);
                    startActivity(intent);
                    MobclickAgent.onEvent(BoxSpeedActivity.this,"box_notification_click");
                }
            });

        }

    }

    /**
     * Inflates with a null parent because the tab host attaches the indicator itself; the view is
     * kept in views[i] for later recolouring.
     */
    private View getTabView(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        ImageView tabImage = (ImageView)view.findViewById(R.id.tab_image);
        TextView tabTitle = (TextView)view.findViewById(R.id.tab_title);
        tabImage.setImageResource(selectorImg[i]);
        tabTitle.setText(tabs[i]);
        views[i] = view ;
        return view;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
    }

    public void dissmissLoadingDialog() {
        super.finishLoading();
    }



    /**
     * Delivered on the main thread. Each condition is checked separately and pairs a numeric type
     * with a message string, so type 1012 leads either to the login screen or to the user tab
     * depending on the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {

        if (1012 == eventMessage.getType() && "EVENTBUS_JUMP_TO_LOGIN".equals(eventMessage.getMessage())) {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
        }

        if (1013 == eventMessage.getType() && tabHost != null && "EVENTBUS_JUMP_TO_SPEED".equals(eventMessage.getMessage())) {
            tabHost.setCurrentTab(1);
        }

        if(1012 == eventMessage.getType() && "EVENTBUS_JUMPTYPE_USER".equals(eventMessage.getMessage())){
            tabHost.setCurrentTab(2);
        }


        // A one-off heartbeat request: built from the stored user id and session, then sent at
        // once through getHeartBeat, which also re-arms the periodic timer. Nothing happens
        // without a stored login.
        if (1001 == eventMessage.getType() && "EVENTBUS_SINGLE_HEART_BEAT".equals(eventMessage.getMessage())) {
            LoginResp loginResp = SPUtils.getLoginResp();
            if (loginResp == null || loginResp.getUser_info() == null)
                return;
            heartBeatReq = new HeartBeatReq(loginResp.getUser_info().getUser_id()+"", loginResp.getSession_id());
            getHeartBeat(heartBeatReq);
        }

        if (1014 == eventMessage.getType() && tabHost != null && "EVENTBUS_JUMP_TO_USER".equals(eventMessage.getMessage())) {
            tabHost.setCurrentTab(2);
        }

        // Type 1015 only re-arms the timer from the stored heartbeat interval; no request is sent
        // immediately.
        if(1015 == eventMessage.getType()){
            startHeartBeat();
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown stops every heartbeat source: the EventBus subscription, the pending countdown
        // and any queued retry message.
        EventBus.getDefault().unregister(this);
        if (mHeartBeatCounter != null) {
            mHeartBeatCounter.cancel();
            mHeartBeatCounter = null;
        }
        if (speedMessageHandler != null) {
            speedMessageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected String getBarTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_box_speed;
    }

    /**
     * Result codes compared in the switch of the HeartBeatResp branch against the string
     * DolphinController.fetchConfig returns.
     */
    public static final String CHECKISALLOW_RESULT_SUCCESS = "CHECKISALLOW_RESULT_SUCCESS";
    public static final String CHECKISALLOW_RESULT_UNVIP = "CHECKISALLOW_RESULT_UNVIP";
    public static final String VIP_LESS_THEN_2DAYS = "VIP_LESS_THEN_2DAYS";
    public static final String VIP_LESS_THEN_2HOURS = "VIP_LESS_THEN_2HOURS";
    public static final String VIP_EXPIRE = "VIP_EXPIRE";
    public static final String OPTION_ACC = "OPTION_ACC";


    @Override
    public void onPresenterResult(Object data) {
        // Any reply closes the initial loading dialog, whatever its outcome.
        if(load_dialog != null && load_dialog.isShowing()){
            load_dialog.dismissBottomView();
        }
        if (data instanceof Response) {
            Response response = (Response) data;
            int errorID = response.getErrorId();
            String msg = response.getErrorMsg();
            Object resp = response.getData();
            // errorId 0 means success, and the payload's class selects the branch: key, login,
            // heartbeat or free-game limit.
            if (errorID == 0) {
                // Stores the new auth key, then repeats the auto-login and game_limit_free
                // requests that loadData skipped when Retrofit was not ready.
                if (response.getData() instanceof EncryptKeyResp) {
                    EncryptKeyResp resp1 = (EncryptKeyResp) response.getData();
                    RequestParamFetcher.get().storeEncryptKey(resp1.getAuthKey());
                    LoginResp loginResp = SPUtils.getLoginResp();
                    webLoginReq = SPUtils.getLoginParameter();
                    if(loginResp != null && webLoginReq != null && loginResp.getUser_info() != null){
                        webLoginReq.setAuto_login_token(loginResp.getUser_info().getAuto_login_token());
                        webLoginReq.setLogin_type(7);
                        webLoginReq.setAuto_login(1);
                        speedPresenter.sendRequest(this, "login", webLoginReq);
                    }
                    speedPresenter.sendRequest(this, "game_limit_free", null);
                } else if (resp instanceof LoginResp) {
                    //如果返回是LoginResp
                    LoginResp resp1 = (LoginResp) resp;
                    // Copies the login into the account shape used by the box screens. The phone
                    // flag is inverted: status 1 becomes "0" and any other status becomes "1".
                    GetAccountResp resp_BOX = new GetAccountResp();
                    resp_BOX.setIs_phone_bind(resp1.getUser_info().getPhone_bind_status() == 1 ? "0" : "1");
                    resp_BOX.setUser_id(String.valueOf(resp1.getUser_info().getUser_id()));
                    resp_BOX.setUser_name(resp1.getUser_info().getShow_name());
                    resp_BOX.setVip_due_time(resp1.getUser_info().getExpire_date_show());
                    resp_BOX.setVip_left_time(resp1.getUser_info().getVip_time_left());
                    resp_BOX.setError_id(errorID + "");
                    resp_BOX.setError_msg(msg);
                    SharedPreferencesUtils.setBoxLoginInfo(resp_BOX);
                    // The whole login response is also saved as JSON under "CONSTAN_LOGIN", and
                    // the new auto-login token goes back into the saved login parameters so the
                    // next automatic login uses it. webLoginReq was set before the login request
                    // was sent.
                    SPUtils.putString("CONSTAN_LOGIN", GsonContext.getGson().toJson(resp1));
                    webLoginReq.setAuto_login_token(resp1.getUser_info().getAuto_login_token());
                    SPUtils.setLoginParameter(webLoginReq);
                    // Tells listeners of EVENT_BOX_BIND, with value 2, that the account info was
                    // refreshed.
                    EventBus.getDefault().post(new ListenerEvent<>(Integer.valueOf(2), EventConstants.EVENT_BOX_BIND));
                    startHeartBeat(); //登录接口返回关闭现有定时心跳，开启新定时心跳
                } else if (resp instanceof HeartBeatResp) {
                    //如果返回是HeartBeatResp
                    HeartBeatResp heartBeatResp = (HeartBeatResp) resp;
                    // Heartbeat data is merged into the stored login response rather than
                    // replacing it, so fields the heartbeat does not carry keep their login
                    // values. With no stored login the reply is dropped, and the counter is not
                    // reset.
                    HeartBeatResp.UserInfoBean userInfoBean = heartBeatResp.getUser_info();
                    LoginResp loginResp = SPUtils.getLoginResp();
                    if (loginResp == null || loginResp.getUser_info() == null)
                        return;
                    loginResp.setHeartbeat_interval(heartBeatResp.getHeartbeat_interval());
                    LoginResp.UserInfoBean loginUserInfoBean = loginResp.getUser_info();
                    loginUserInfoBean.setUser_id(userInfoBean.getUser_id());
                    loginResp.setJs_data(heartBeatResp.getJs_data());
                    loginUserInfoBean.setExpire_date(userInfoBean.getExpire_date());
                    loginUserInfoBean.setExpire_date_show(userInfoBean.getExpire_date_show());
                    loginUserInfoBean.setPhone_bind_status(userInfoBean.getPhone_bind_status());
                    loginUserInfoBean.setShow_name(userInfoBean.getShow_name());
                    loginUserInfoBean.setVip_type(userInfoBean.getVip_type());
                    loginUserInfoBean.setExpn_type(userInfoBean.getExpn_type());
                    loginUserInfoBean.setHt_user_name(userInfoBean.getHt_user_name());
                    loginUserInfoBean.setVip_type_desc(userInfoBean.getVip_type_desc());
                    loginUserInfoBean.setUser_points(userInfoBean.getUser_points());
                    loginUserInfoBean.setVip_time_left(userInfoBean.getVip_time_left());
                    int vipTimeLeft = loginUserInfoBean.getVip_time_left();
                    //如果vip购买时长>上次判断是否显示toast时 会员剩余时长则关闭忽略通知
                    if (vipTimeLeft > SharedPreferencesUtils.getLastVipTimeLeft()) {
                        SharedPreferencesUtils.setIgnorChargeNotify_expire(false);
                        SharedPreferencesUtils.setIgnorChargeNotify_0To2(false);
                        SharedPreferencesUtils.setIgnorChargeNotify_2To36(false);
                        SharedPreferencesUtils.removeVipExpired(userInfoBean.getUser_id());
                    }
                    //缓存最近接口返回的vip时长，预备下次判断正在忽略提示吗
                    SharedPreferencesUtils.setLastVipTimeLeft(vipTimeLeft);
                    loginUserInfoBean.setWechat_bind_status(userInfoBean.getWechat_bind_status());
                    loginUserInfoBean.setHeadimg_url(userInfoBean.getHeadimg_url());
                    loginUserInfoBean.setMobile_phone(userInfoBean.getMobile_phone());
                    loginResp.setAnti_addict(heartBeatResp.getAnti_addict());
                    loginResp.setUser_info(loginUserInfoBean);
                    DolphinController.checkLoginDataAndCheckFreeGroup(loginResp, "定时心跳保存", response.getTimestamp());//保存loginresp
                    // UNVIP and VIP_EXPIRE both go to the expired-dialog check. Under two hours
                    // only sets its ignore flag, with no dialog. Under two days shows the renew
                    // dialog once, until a later increase clears the flag.
                    String result = DolphinController.fetchConfig(false);
                    switch (result) {
                        case CHECKISALLOW_RESULT_SUCCESS:
                            break;
                        case CHECKISALLOW_RESULT_UNVIP: //this is not vip ,tell user dont use acc；
                            //如果从未成为过会员
                            DolphinController.checkHasShowVipExpiredDialog(this);
                            break;
                        case VIP_LESS_THEN_2HOURS:
                            SharedPreferencesUtils.setIgnorChargeNotify_0To2(true);
                            break;
                        case VIP_LESS_THEN_2DAYS:
                            if (!SharedPreferencesUtils.getIgnorChargeNotify_2To36()) {
                                SharedPreferencesUtils.setIgnorChargeNotify_2To36(true);
                                DialogUtil.showNoticeDialog(this, "DIALOG_RECHARGE", "您的VIP加速特权即将到期，"
                                        + "请及时续费，以免影响游戏体验", "立即续费", "关闭", "enter_recharge_from_login_manager");
                            }
                            break;
                        case VIP_EXPIRE:
                            DolphinController.checkHasShowVipExpiredDialog(this);
                            break;
                    }
                    // Type 1003 lets other screens reload their login display from the updated
                    // data.
                    EventMessage eventMessage = new EventMessage(1003, "EVENTBUS_REFRESH_LOGINSTATUS");
                    EventBus.getDefault().post(eventMessage);
                    DolphinController.checkProlongTimeDialog(this, userInfoBean.getProlong_left_hour(), userInfoBean.getProlong_hour(), "heartbeatresp");
                    // A successful reply resets the unanswered-heartbeat count, and the merged
                    // login is then written back to SPUtils.
                    mHeartBeatCountOut = 0;
                    SPUtils.setLoginResp(loginResp);
                    AccelerateApplication.sendToDqLog("Get HeartBeat! Clear mHeartBeatCountOut! mHeartBeatCountOut = "+ mHeartBeatCountOut);
                } else if (resp instanceof GameLimitFreeResp) {
                    SharedPreferencesUtils.setGameFreeLimitResp((GameLimitFreeResp) resp);
                }
            } else {
                String method = response.getMethod();
                // Error -999 offers a restart: the positive button relaunches the app's launcher
                // intent with FLAG_ACTIVITY_CLEAR_TOP.
                if (response.getErrorId() == -999) {
                    DialogUtil.showDialog(this, "温馨提示", "数据获取异常，为避免出现数据问题，请重新启动。", new DialogListener() {
                        @Override
                        public void positive() {
                            Intent mainIntent = BoxSpeedActivity.this.getPackageManager().getLaunchIntentForPackage(BoxSpeedActivity.this.getPackageName());
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            BoxSpeedActivity.this.startActivity(mainIntent);
                        }
                    });
                } else {
                    // A failed heartbeat or login clears the stored login and its parameters. The
                    // heartbeat timer reads the stored login before each send, and other failed
                    // methods only show the server message as a toast.
                    if ("heartbeat".equals(method)) {
                        SPUtils.setLoginResp(null);
                        SPUtils.setLoginParameter(null);
                    } else if ("login".equals(method)) {
                        SPUtils.setLoginResp(null);
                        SPUtils.setLoginParameter(null);
                    } else {
                        UIUtils.showToast(msg);
                    }
                }
            }
        }
    }

    @Override
    public void onPresenterError(Object error) {
        // Same dialog handling as a result. An error whose text mentions "login" clears the stored
        // login, as a failed login reply does.
        if(load_dialog != null && load_dialog.isShowing()){
            load_dialog.dismissBottomView();
        }
        if (error != null) {
            if (error.toString().contains("login")) {
                SPUtils.setLoginResp(null);
                SPUtils.setLoginParameter(null);
            }
        }
    }

    /**
     * Needs a stored login with a nonzero heartbeat interval, otherwise no timer is armed. Any
     * previous timer is cancelled before a new one is started.
     */
    private void startHeartBeat() {
        LoginResp loginResp = SPUtils.getLoginResp();
        if (loginResp == null) {
            return;
        }
        if (loginResp.getHeartbeat_interval() == 0)
            return;
        int time = loginResp.getHeartbeat_interval();
        if (mHeartBeatCounter != null) {
            mHeartBeatCounter.cancel();
        }
        ApiLogUtils.e("开始心跳:", "心跳时长 = " + time + "秒");
        // Duration in ms is interval seconds times 1000, divided by the configured coefficient
        // using integer division. An interval of 60 with coefficient 2 gives 30000 ms; onTick is
        // unused.
        mHeartBeatCounter = new CountDownTimer(time * 1000 / ConfigsManager.getInstance().getCoefficient(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reads the stored login again when the timer ends, so the user id and session
                // sent are the latest ones merged from heartbeat replies.
                LoginResp loginResp = SPUtils.getLoginResp();
                if(loginResp != null && loginResp.getUser_info() != null){
                    heartBeatReq = new HeartBeatReq(loginResp.getUser_info().getUser_id()+"",loginResp.getSession_id());
                    getHeartBeat(heartBeatReq);
                }
            }
        }.start();
    }

    private void getHeartBeat(HeartBeatReq req){
        // Reaching the configured count only reports a "heartbeat_stop" event, and the send still
        // goes ahead. With a limit of 3, the call after three unanswered sends reports.
        if(mHeartBeatCountOut >= ConfigsManager.getInstance().getHeartbeat_count_out()){
            WebCommunicator.reportEvent("heartbeat", "heartbeat_stop",null);
        }

        // When Retrofit is not ready, a new presenter is created and the same call is retried 1000
        // ms later through the handler; the counter and timer stay unchanged until a send actually
        // happens.
        if(!speedPresenter.isRetorfitReady){
            speedPresenter = new SpeedPresenter(this);
            sendMessage(MESSAGE_RETRY_HEARTBEAT,1000);
        }else{
            // acc_open tells the server whether acceleration is running or starting: 1 when the
            // manager reports either state, 0 otherwise.
            if(AccelerateManager.getInstance().isSpeedingUP() || AccelerateManager.getInstance().isSpeedUP()){
                req.setAcc_open(1);
            }else{
                req.setAcc_open(0);
            }
            speedPresenter.sendRequest(this, "heartbeat", req);
            //每次发送心跳之后计数
            mHeartBeatCountOut++;
            ApiLogUtils.e("SpeedActivityPlus","第 " + mHeartBeatCountOut +" 次心跳");
            // Re-arming right after each send keeps the loop going even if no reply arrives.
            startHeartBeat(); //开启新定时心跳
        }
    }

    /**
     * The handler is created on first use. Its no-argument Handler constructor binds it to the
     * calling thread's looper, and the callers here run on the main thread.
     */
    public void sendMessage(int what,int timeDelay){
        if (speedMessageHandler == null) {
            speedMessageHandler = new SpeedMessageHandler(this);
        }
        // A new Message carries only the what code, and the handler acts on it after timeDelay
        // milliseconds.
        Message message = new Message();
        message.what = what;
        speedMessageHandler.sendMessageDelayed(message, timeDelay);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued retries do not keep a
     * finished activity alive. onDestroy also removes pending messages.
     */
    public static class SpeedMessageHandler extends Handler {

        private final WeakReference<BoxSpeedActivity> mActivity;

        private SpeedMessageHandler(BoxSpeedActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The activity may already be collected when a delayed retry arrives; the message is
            // then dropped.
            if (mActivity.get() == null) {
                return;
            }
            switch (what){
                case MESSAGE_RETRY_HEARTBEAT:
                    //网络未就绪时延迟重试心跳
                    mActivity.get().getHeartBeat(heartBeatReq);
                    break;
            }

        }
    }

}
