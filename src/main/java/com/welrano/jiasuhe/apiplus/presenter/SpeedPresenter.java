/*
 * Sends the app's web API calls and routes each reply back to a view. A caller passes a method
 * name and a request body to sendRequest. It checks the network, writes device fields onto the
 * body, builds the shared query map and hands off to setProxy. setProxy rebuilds the Retrofit api
 * for a direct or proxied connection, and initReq then picks the call that matches the method
 * name. Each call delivers its reply to the view on the main thread and then runs
 * executeWhenSuccess or executeWhenError. A transport failure on the direct attempt replays the
 * same method once through a proxy; a second failure goes to the view as an error and is reported
 * with OTHER_ERROR.
 */
package com.welrano.jiasuhe.apiplus.presenter;

import android.content.Context;
import android.os.Build;

import cn.fenlavio.basiclib.observer.BaseSingleObserver;
import cn.fenlavio.basiclib.utils.Retrofit2Util;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.request.BindPhoneReq;
import com.welrano.jiasuhe.apiplus.api.request.CommonReq;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.request.HeartBeatReq;
import com.welrano.jiasuhe.apiplus.api.request.LogoutReq;
import com.welrano.jiasuhe.apiplus.api.request.OauthStatusReq;
import com.welrano.jiasuhe.apiplus.api.request.OldPhoneSmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.OrderSubmitReq;
import com.welrano.jiasuhe.apiplus.api.request.ReportVisitPageReq;
import com.welrano.jiasuhe.apiplus.api.request.SmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.VirtualCarReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.request.base.CommonRequest;
import com.welrano.jiasuhe.apiplus.api.request.base.RequestProvider;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;
import com.welrano.jiasuhe.apiplus.api.response.BindPhoneResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLoginResp;
import com.welrano.jiasuhe.apiplus.api.response.EncryptKeyResp;
import com.welrano.jiasuhe.apiplus.api.response.HeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.IpinfoResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.api.response.LogoutWebResp;
import com.welrano.jiasuhe.apiplus.api.response.OauthStatusResp;
import com.welrano.jiasuhe.apiplus.api.response.OrderSubmitResp;
import com.welrano.jiasuhe.apiplus.api.response.ReportPageVisitResp;
import com.welrano.jiasuhe.apiplus.api.response.SmsVerifyCodeResp;
import com.welrano.jiasuhe.apiplus.api.response.VirtualCardResp;
import com.welrano.jiasuhe.apiplus.repository.remote.DolphinApi;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.TimeHelper;
import com.welrano.jiasuhe.util.UIUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.Proxy;
import java.util.HashMap;

/**
 * Presenter holding one view and the most recently built api. V must in practice be a DlophinView,
 * since every callback casts view to DlophinView and any other type throws ClassCastException when
 * a reply or error arrives.
 */
public class SpeedPresenter<V> extends BasePresenter {

    /**
     * Error code passed to reportErrorId when the proxied retry also fails, since a transport
     * failure carries no server error id.
     */
    private static final int OTHER_ERROR = -999;
    private V view;

    /**
     * Replaced on every setProxy call, so it always reflects the last direct or proxied setup;
     * each request method subscribes to the api as it stands when that method runs.
     */
    private DolphinApi api;

    /**
     * Kept from the last setProxy call so that executeWhenError, which has no context parameter,
     * can rebuild the api for the proxy retry.
     */
    private Context mContext;

    /**
     * Stores the view only; api and mContext stay null until the first sendRequest goes through
     * setProxy.
     */
    public SpeedPresenter(V view) {
        this.view = view;
    }

    /* *
     * 将method、请求参数与对应方法建立联系
     * */
    public boolean sendRequest(Context context, String method, CommonReq commonReq) {
        // Returns false before anything else when offline, so no body is touched and no api is
        // built. Otherwise the caller gets true, even if the method name matches no case in
        // initReq and nothing is sent.
        boolean connected = DeviceHelper.getInstance().getNetwork().isNetConnected(
        );
        if (!connected) {
            UIUtility.showToast("无法连接到网络");
            return false;
        }

        // Must run before dispatch: it writes device brand, model and the router_android platform
        // into the body object, which the proxy retry then reuses unchanged.
        rebuildCommonReq(method, commonReq);

        // The first attempt always goes without a proxy. The query map built here is the same
        // instance passed on to any retry, so the retry carries the same t tag and other values.
        setProxy(
                context,
                method,
                getQueryParams(method),
                false, commonReq);

        return true;
    }

    /**
     * Builds the api for one attempt and starts it. Here isAllowRequest true means "use the
     * proxy", and the flag is inverted before initReq, where true means "direct attempt, retry
     * still allowed". For example, sendRequest passes false, so proxy is null and initReq gets
     * true; executeWhenError passes true, so a proxy is built and initReq gets false.
     */
    private void setProxy(Context context, String method, HashMap<String, String> queryParams, boolean isAllowRequest, RootRequest reqEntity) {
        mContext = context;
        Proxy proxy;
        // The proxy host and port both come from WebCommunicator's request URL, with the port
        // derived from that same URL.
        if (isAllowRequest) {
            //设置代理
            proxy = WebCommunicator.getRetrofitProxy(WebCommunicator.getRequestUrl(), WebCommunicator.getPortWithUrl(WebCommunicator.getRequestUrl()));
        } else {
            proxy = null;
        }
        // Retrofit2Util is asked for an instance for this proxy setting; the log line below
        // fetches it again with the same arguments to print its base URL.
        api = Retrofit2Util.getInstance(context, proxy).create(DolphinApi.class);

        //打印baseUrl
        ApiLogUtils.e("Web请求类BaseUrl", Retrofit2Util.getInstance(context, proxy).baseUrl().toString());

        // This negation turns "proxy in use" into "retry still possible" for every request method
        // and for both result handlers.
        initReq(mContext, method, queryParams, !isAllowRequest, reqEntity);
        ApiLogUtils.e("请求方法", method);
    }

    /**
     * Maps the method name to one request call. Each case also checks the body's runtime type, so
     * a body of the wrong subclass for its method is skipped, with no request and no view
     * callback. Because the proxy retry re-enters here, any side effect in a case runs once per
     * attempt.
     */
    private void initReq(Context context, String method, HashMap<String, String> queryParams, boolean isAllowRequest, RootRequest reqEntity) {
        switch (method) {
            case "login":
                if (reqEntity instanceof WebLoginReq) {
                    login(isAllowRequest, queryParams, (WebLoginReq) reqEntity);
                }
                break;
            case "virtual_card_activate":
                if (reqEntity instanceof VirtualCarReq) {
                    checkVirtualCard(isAllowRequest, queryParams, (VirtualCarReq) reqEntity);
                }
                break;
            case "bind_phone":
                if (reqEntity instanceof BindPhoneReq) {
                    bindPhone(isAllowRequest, queryParams, (BindPhoneReq) reqEntity);
                }
                break;
            // The two instanceof checks are independent and pick the new-phone or old-phone code
            // request by body type. The analytics event after them fires for any send_sms body,
            // and fires again on the proxy retry.
            case "send_sms":

                if (reqEntity instanceof SmsVerifyCodeReq)//发送验证码
                {
                    getSmsVerifyCode(isAllowRequest, queryParams, (SmsVerifyCodeReq) reqEntity);
                }
                if (reqEntity instanceof OldPhoneSmsVerifyCodeReq)//发送旧手机号验证码
                {
                    getOldPhoneSmsVerifyCode(isAllowRequest, queryParams, (OldPhoneSmsVerifyCodeReq) reqEntity);
                }
                //友盟:点击发送验证码
                UMengHelper.event(context, "2.0login_sendcode");
                break;
            case "order_submit":
                if (reqEntity instanceof OrderSubmitReq) {
                    ordersubmit(isAllowRequest, queryParams, (OrderSubmitReq) reqEntity);
                }
                break;
            case "program_init":
                if (reqEntity instanceof CommonReq) {
                    fetchEncryptKey(isAllowRequest, queryParams, (CommonReq) reqEntity);
                }
                break;
            case "logout":
                if (reqEntity instanceof LogoutReq) {
                    logout(isAllowRequest, queryParams, (LogoutReq) reqEntity);
                }
                break;
            // These two methods ignore the caller's body and send null, so the device fields set
            // by rebuildCommonReq never reach them; the method name is passed through for the
            // request and for reporting.
            case "new_ipinfo":
                getIpinfo(isAllowRequest, method, queryParams, null);
                break;
            case "game_limit_free":
                getGameLimitFree(isAllowRequest, method, queryParams, null);
                break;
            case "page_visit_report":
                if (reqEntity instanceof ReportVisitPageReq) {
                    reportPageVisit(isAllowRequest, queryParams, (ReportVisitPageReq) reqEntity);
                }
                break;
            case "heartbeat":
                if (reqEntity instanceof HeartBeatReq) {
                    getHeartBeat(isAllowRequest, method, queryParams, (HeartBeatReq) reqEntity);
                }
                break;
            case "oauth_status":
                if (reqEntity instanceof OauthStatusReq) {
                    getOauthStatus(isAllowRequest, method, queryParams, (OauthStatusReq) reqEntity);
                }
                break;
            // Unknown method names send nothing and leave no callback pending.
            default:
                break;
        }
    }

    /**
     * A null body is left alone. ordersubmit later overwrites the platform set here with
     * "android".
     */
    private void rebuildCommonReq(String method, CommonReq commonReq) {
        if (commonReq != null) {
            commonReq.setDevice_brand(Build.BRAND);
            commonReq.setDevice_type(Build.MODEL);
            commonReq.setApp_platform("router_android");
        }
    }

    /**
     * Builds the query map sent with every call and reused unchanged on retry. "i" is
     * WebCommunicator.encrypt of the method name with every '=' removed, so it differs per method.
     * "u" is added only when saved login info exists, so calls without a login omit it rather than
     * send an empty value.
     */
    private HashMap<String, String> getQueryParams(String method) {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("v", 1 + "");
        queryParams.put("uc", AccelerateApplication.IMEI);
        queryParams.put("i", WebCommunicator.encrypt(method, "api_ht302").replace("=", ""));
        //平台
        queryParams.put("p", "router_android");
        queryParams.put("r", ConfigsManager.getInstance().getRoleId());
        queryParams.put("rv", ApkTool.getCurrentAppVersion());
        // buildTag is read once here, so a proxy retry of the same call sends the same t value.
        queryParams.put("t", WebCommunicator.buildTag() + "");

        // Read fresh on each sendRequest, so a login saved after an earlier call adds "u" to later
        // calls.
        BoxLoginResp loginResp = SharedPreferencesUtils.getLoginInfo();
        if (loginResp != null) {
            queryParams.put("u", loginResp.getUser_id() + "");
        }

        return queryParams;
    }

    /**
     * Sends a page visit report tagged with the device MAC as identifier, unlike login, bind
     * phone, new-phone SMS and order submit, which use the IMEI.
     */
    private void reportPageVisit(final boolean isAllowRequest, final HashMap<String, String> queryParams, final ReportVisitPageReq commonReq) {
        CommonRequest<ReportVisitPageReq> request = RequestProvider.getInstance().reportVisitPage(commonReq);
        request.setIdentifier(DolphinController.getInstance().getMAC());
        // Same shape as every call below: the view sees the reply first on the main thread, then
        // executeWhenSuccess refreshes the server time and reports nonzero error ids. Only
        // onError, a transport failure, can trigger the proxy retry.
        api.fetchReportPageVisit(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<ReportPageVisitResp>>() {

                    @Override
                    public void onSuccess(Response<ReportPageVisitResp> value) {

                        ((DlophinView) view).onPresenterResult(value);

                        // A reply with a nonzero errorId still lands in onSuccess; it is reported
                        // but never retried through the proxy.
                        executeWhenSuccess("page_visit_report", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());


                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "page_visit_report", queryParams, commonReq);
                    }
                });
    }

    /**
     * Login request identified by the IMEI. A rejected login reply reaches the view through
     * onPresenterResult; only a transport failure reaches onPresenterError, and only after the
     * retry.
     */
    private void login(final boolean isAllowRequest, final HashMap<String, String> queryParams, final WebLoginReq commonReq) {
        CommonRequest<WebLoginReq> request = RequestProvider.getInstance().login(commonReq);
        request.setIdentifier(AccelerateApplication.IMEI);
        api.fetchLogin(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<LoginResp>>() {

                    @Override
                    public void onSuccess(Response<LoginResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess("login", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "login", queryParams, commonReq);
                    }
                });

    }

    /**
     * Virtual card activation sets no identifier on the wrapped request. The same holds for
     * old-phone SMS, program_init, logout and the CommonReq-based calls.
     */
    private void checkVirtualCard(final boolean isAllowRequest, final HashMap<String, String> queryParams, final VirtualCarReq commonReq) {
        CommonRequest<VirtualCarReq> request = RequestProvider.getInstance().checkVirtualCard(commonReq);
        api.fetchVirtualCard(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<VirtualCardResp>>() {
                    @Override
                    public void onSuccess(Response<VirtualCardResp> value) {
                        ((DlophinView) view).onPresenterResult(value);

                        executeWhenSuccess("virtual_card_activate", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());


                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "virtual_card_activate", queryParams, commonReq);
                    }
                });

    }

    /**
     * Bind-phone request identified by the IMEI; this method only forwards the reply to the view
     * and reports it.
     */
    private void bindPhone(final boolean isAllowRequest, final HashMap<String, String> queryParams, final BindPhoneReq commonReq) {
        CommonRequest<BindPhoneReq> request = RequestProvider.getInstance().bindphone(commonReq);
        request.setIdentifier(AccelerateApplication.IMEI);
        api.fetchBindPhone(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<BindPhoneResp>>() {

                    @Override
                    public void onSuccess(Response<BindPhoneResp> value) {
                        ((DlophinView) view).onPresenterResult(value);

                        executeWhenSuccess("bind_phone", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "bind_phone", queryParams, commonReq);
                    }
                });

    }

    /**
     * 获取旧手机验证码
     */
    private void getOldPhoneSmsVerifyCode(final boolean isAllowRequest, final HashMap<String, String> queryParams, final OldPhoneSmsVerifyCodeReq commonReq) {
        // Shares the SmsVerifyCodeResp reply type with the new-phone request, and error reports
        // for both use the name send_sms.
        CommonRequest<OldPhoneSmsVerifyCodeReq> request = RequestProvider.getInstance().getOldPhoneSmsVerifyCode(commonReq);
        api.fetchOldPhoneSmsVerifyCode(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<SmsVerifyCodeResp>>() {

                    @Override
                    public void onSuccess(Response<SmsVerifyCodeResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess("send_sms", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "send_sms", queryParams, commonReq);
                    }
                });

    }

    /**
     * The debug log line runs on every attempt, including the proxy retry, since initReq calls
     * this method again.
     */
    private void getSmsVerifyCode(final boolean isAllowRequest, final HashMap<String, String> queryParams, final SmsVerifyCodeReq commonReq) {
        ApiLogUtils.d("test1234","getSmsVerifyCode: send_sms");
        CommonRequest<SmsVerifyCodeReq> request = RequestProvider.getInstance().getSmsVerifyCode(commonReq);
        request.setIdentifier(AccelerateApplication.IMEI);
        api.fetchSmsVerifyCode(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<SmsVerifyCodeResp>>() {

                    @Override
                    public void onSuccess(Response<SmsVerifyCodeResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess("send_sms", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "send_sms", queryParams, commonReq);
                    }
                });

    }

    private void ordersubmit(final boolean isAllowRequest, final HashMap<String, String> queryParams, final OrderSubmitReq commonReq) {
        // Overwrites the router_android platform set by rebuildCommonReq, so order bodies carry
        // "android" while the p query parameter still says router_android. Running it again on
        // retry gives the same value.
        commonReq.setApp_platform("android");
        CommonRequest<OrderSubmitReq> request = RequestProvider.getInstance().ordersubmit(commonReq);
        request.setIdentifier(AccelerateApplication.IMEI);
        api.fetchOrderSubmit(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<OrderSubmitResp>>() {

                    @Override
                    public void onSuccess(Response<OrderSubmitResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess("order_submit", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "order_submit", queryParams, commonReq);
                    }
                });

    }

    /**
     * Handles program_init with the plain CommonReq body, wrapped by the generic getCommonRequest
     * under that method name.
     */
    private void fetchEncryptKey(final boolean isAllowRequest, final HashMap<String, String> queryParams, final CommonReq commonReq) {
        CommonRequest<CommonReq> request = RequestProvider.getInstance().getCommonRequest("program_init", commonReq);
        api.fetchEncryptKey(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<EncryptKeyResp>>() {

                    @Override
                    public void onSuccess(Response<EncryptKeyResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess("program_init", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());


                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "program_init", queryParams, commonReq);
                    }
                });

    }

    /**
     * Logout request with no identifier; the view decides what to do with the reply.
     */
    private void logout(final boolean isAllowRequest, final HashMap<String, String> queryParams, final LogoutReq commonReq) {
        CommonRequest<LogoutReq> request = RequestProvider.getInstance().getLogout(commonReq);
        api.logout(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<LogoutWebResp>>() {

                    @Override
                    public void onSuccess(Response<LogoutWebResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess("logout", isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, "logout", queryParams, commonReq);
                    }
                });

    }

    /**
     * The log wording follows the inverted flag: true means this attempt runs without a proxy,
     * false means it is the proxied retry.
     */
    private void getIpinfo(final boolean isAllowRequest, final String method, final HashMap<String, String> queryParams, final CommonReq commonReq) {
        if (isAllowRequest) {
            ApiLogUtils.e("获取IP_开始", "无代理");
        } else {
            ApiLogUtils.e("获取IP_开始", "使用代理");
        }
        CommonRequest<CommonReq> request = RequestProvider.getInstance().getCommonRequest(method, commonReq);
        api.fetchIpinfo(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<IpinfoResp>>() {

                    @Override
                    public void onSuccess(Response<IpinfoResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess(method, isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());
                        if (isAllowRequest) {
                            ApiLogUtils.e("获取IP_onSuccess", "无代理");
                        } else {
                            ApiLogUtils.e("获取IP_onSuccess", "使用代理");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a direct failure, executeWhenError retries through the proxy;
                        // after a proxied failure, it ends the chain with an error to the view.
                        if (isAllowRequest) {
                            ApiLogUtils.e("获取IP_onError", "上次请求无代理_重试");
                        } else {
                            ApiLogUtils.e("获取IP_onError", "上次请求使用代理_结束");
                        }
                        executeWhenError(e, isAllowRequest, method, queryParams, commonReq);
                    }
                });

    }

    /**
     * Sends a null body, so the wrapped request carries only what getCommonRequest adds for the
     * method name.
     */
    private void getGameLimitFree(final boolean isAllowRequest, final String method, final HashMap<String, String> queryParams, final CommonReq commonReq) {
        CommonRequest<CommonReq> request = RequestProvider.getInstance().getCommonRequest(method, commonReq);
        api.fetchGameLimitFree(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<GameLimitFreeResp>>() {

                    @Override
                    public void onSuccess(Response<GameLimitFreeResp> value) {

                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess(method, isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, method, queryParams, commonReq);
                    }
                });

    }

    /**
     * Reports the outcome of a proxied attempt. Only the string "0" counts as success.
     * executeWhenSuccess passes errorId 0 as "0", which gives key and value proxy_server_success.
     * errorId 7 gives "7", the fail key and value "7". A transport error passes its message, which
     * may be null and then also lands in the fail branch with a null value.
     */
    private void reportProxy(String errorMsg) {
        String key, value;
        //成功时 key 和 value 都是 proxy_server_success
        if ("0".equals(errorMsg)) {
            key = value = "proxy_server_success";
        } else {
            //其他失败情况，key 为 proxy_server_fail，将错误信息发给服务器
            key = "proxy_server_fail";
            value = errorMsg;
        }
        WebCommunicator.reportProxyEvent(value);

        HashMap<String, String> params = new HashMap<>();
        params.put("errorMsg", errorMsg);
        UMengHelper.event(AccelerateApplication.mContext, key, params);
    }


    /**
     * Sends an error event named after the method, carrying the user id, code, message, app
     * version, IMEI and device model. user_id is an empty string when no login info is saved.
     */
    private void reportErrorId(String method, int errorId, String errorMsg) {
        String userId = "";
        BoxLoginResp loginInfo = SharedPreferencesUtils.getLoginInfo();
        if (loginInfo != null) {
            userId = loginInfo.getUser_id() + "";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("error_code", errorId);
        params.put("error_description", errorMsg);
        params.put("edition", AccelerateApplication.versionName);
        params.put("uuid", AccelerateApplication.IMEI);
        params.put("model_phone", Build.MODEL);

        // The method name is passed as both leading arguments of reportEvent.
        WebCommunicator.reportEvent(method, method, params);
    }

    /**
     * The heartbeat body is a HeartBeatReq, accepted here as its CommonReq base and wrapped by
     * getCommonRequest.
     */
    private void getHeartBeat(final boolean isAllowRequest, final String method, final HashMap<String, String> queryParams, final CommonReq commonReq) {
        CommonRequest<CommonReq> request = RequestProvider.getInstance().getCommonRequest(method, commonReq);
        api.fetchHeartBeat(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<HeartBeatResp>>() {

                    @Override
                    public void onSuccess(Response<HeartBeatResp> value) {
                        // Tags the reply with its method name before the view sees it, so the view
                        // can tell heartbeat replies apart; no other call sets the method on its
                        // reply here.
                        value.setMethod("heartbeat");
                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess(method, isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, method, queryParams, commonReq);
                    }
                });

    }

    /**
     * OAuth status query; like heartbeat, it reaches the generic wrapper by method name and
     * reports under that name.
     */
    private void getOauthStatus(final boolean isAllowRequest, final String method, final HashMap<String, String> queryParams, final CommonReq commonReq) {
        CommonRequest<CommonReq> request = RequestProvider.getInstance().getCommonRequest(method, commonReq);
        api.fetcHoauthStatus(queryParams, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<OauthStatusResp>>() {
                    @Override
                    public void onSuccess(Response<OauthStatusResp> value) {
                        ((DlophinView) view).onPresenterResult(value);
                        executeWhenSuccess(method, isAllowRequest, value.getErrorId(), value.getTimestamp(), value.getErrorMsg());

                    }

                    @Override
                    public void onError(Throwable e) {
                        executeWhenError(e, isAllowRequest, method, queryParams, commonReq);
                    }
                });
    }

    /**
     * @param errorId        errorId 0代表成功
     * @param mInterfaceTime 当前接口的时间戳
     * @param errorMsg       错误信息
     */
    private void executeWhenSuccess(String method, boolean isAllowRequest, int errorId, long mInterfaceTime, String errorMsg) {
        // A zero timestamp means the reply carried no server time, so the stored time and time
        // zone value keep their earlier values.
        if (mInterfaceTime != 0) {
            AccelerateApplication.mInterfaceTime = mInterfaceTime;
            AccelerateApplication.mTimeZone = TimeHelper.getTimeZoneDate() / 1000;
            LogUtil.e("收到请求,刷新时间", "mInterfaceTime = " + AccelerateApplication.mInterfaceTime + "\t\tmTimeZone = " + AccelerateApplication.mTimeZone);
        }

        // Error ids are reported for every method except heartbeat, whose reports depend on the
        // config switch; errorId 0 reports nothing.
        if (errorId != 0) {
            if ("heartbeat".equals(method)) {
                //心跳接口的错误是否上报由配置决定
                if (ConfigsManager.getInstance().isHeartBeatReportAble()) {
                    reportErrorId(method, errorId, errorMsg);
                }
            } else {
                reportErrorId(method, errorId, errorMsg);
            }
        }

        // Runs only for the proxied attempt, so proxy statistics come only from calls that had to
        // fall back; errorId 0 reports proxy success.
        if (!isAllowRequest) {
            reportProxy(errorId + "");
        }
    }

    /**
     * 首次失败时加入代理重试，使用代理仍失败则以OTHER_ERROR上报
     */
    private void executeWhenError(Throwable e, boolean requestAllow, String method, HashMap<String, String> queryParams, CommonReq reqEntity) {
        // The direct attempt failed, so the api is rebuilt with a proxy and the same method, query
        // map and body are sent again. The retry passes false down to initReq, so a second failure
        // lands in the else branch and the chain stops after one retry.
        if (requestAllow) {
            setProxy(mContext, method, queryParams, true, reqEntity);
            ApiLogUtils.e("SpeedPresenter", method + "请求失败,加入代理重试 -------------");
        } else {

            ((DlophinView) view).onPresenterError(method + ":" + e.getMessage());

            // Gated the same way as in executeWhenSuccess; every non-heartbeat failure is reported
            // with OTHER_ERROR and the exception message, which may be null.
            if ("heartbeat".equals(method)) {
                //心跳接口的错误是否上报由配置决定
                if (ConfigsManager.getInstance().isHeartBeatReportAble()) {
                    reportErrorId(method, OTHER_ERROR, e.getMessage());
                }
            } else {
                reportErrorId(method, OTHER_ERROR, e.getMessage());
            }

            // The exception message goes to reportProxy as it is; any text other than "0",
            // including null, is recorded as a proxy failure.
            reportProxy(e.getMessage());
        }
    }


}
