/*
 * Sends commands to the box's HTTP API through a Retrofit DolphinApi and hands each reply to the
 * view. A caller uses one of the two sendRequest overloads. Each checks network connectivity, then
 * setProxy builds a fresh api from Retrofit2Util.getInstance_box, and initReq dispatches on the
 * method string to one request helper. Each helper observes on the Android main thread, tags the
 * reply with its method, and passes it to the view cast as DlophinView; several also send nonzero
 * error ids or exceptions to reportErrorId, which posts an analytics event through
 * WebCommunicator. Construction runs BoxBasePresenter's box URL setup first.
 */
package com.welrano.jiasuhe.apiplus.presenter;

import android.content.Context;
import android.os.Build;

import cn.fenlavio.basiclib.observer.BaseSingleObserver;
import cn.fenlavio.basiclib.utils.Retrofit2Util;

import com.alibaba.fastjson.JSON;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.entity.ApInfoEntity;
import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;
import com.welrano.jiasuhe.apiplus.api.request.BoxLogonReq;
import com.welrano.jiasuhe.apiplus.api.request.CommonReq;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;
import com.welrano.jiasuhe.apiplus.api.response.BoxHeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogonResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogoutResp;
import com.welrano.jiasuhe.apiplus.api.response.DeviceResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.StartAccResp;
import com.welrano.jiasuhe.apiplus.repository.remote.DolphinApi;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.UIUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * V is unconstrained, yet every callback casts view to DlophinView, so the object passed in must
 * implement that interface.
 */
public class BoxSpeedPresenter<V> extends BoxBasePresenter {

    /**
     * Error code reported when a request ends in an exception rather than a reply carrying its own
     * error id.
     */
    private static final int OTHER_ERROR = -999;
    private V view;
    /**
     * Replaced on each setProxy call, so every request goes out through the client built for it.
     */
    private DolphinApi api;
    private Context mContext;

    public BoxSpeedPresenter(V view) {
        this.view = view;
    }


    /**
     * Returns true whenever the network is connected, even if initReq ignores the method. Offline
     * it returns false; for example "accon" offline shows the toast, while "accstatus" and
     * "wifistatus" fail without one.
     */
    public boolean sendRequest(Context context, String method, RootRequest request) {

        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
            setProxy(context, method, request);
            return true;
        } else {
            if (!method.equals("accstatus")
                    && !method.equals("wifistatus")) {
                UIUtility.showToast("请连接加速盒");
            }
            return false;
        }
    }

    /**
     * Works like the other overload, but "get_account" is also kept silent offline. The extra
     * arguments pass unchanged through setProxy into initReq, and needcas is always given as
     * false.
     */
    public boolean sendRequest(Context context, String method,
                               CommonReq request,int flag, int rulevalue, String macname, int online) {
        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
            setProxy(context, method, false, request, flag, rulevalue, macname,online);
            return true;
        } else {
            if (!method.equals("accstatus")
                    && !method.equals("wifistatus")&& !method.equals("get_account")) {
                UIUtility.showToast("无法连接到网络");
            }
            return false;
        }
    }

    /**
     * Uses no proxy and fills initReq's extra arguments with 0, 0, null and -1. So on this path
     * "admin_login" sends a null password and "get_game_rule" sends type 0 and rulevalue 0.
     */
    private void setProxy(Context context, String method, RootRequest request) {
        mContext = context;
        api = Retrofit2Util.getInstance_box(context, null).create(DolphinApi.class);
        initReq(context, method, request,0,0,null,-1);
    }

    /**
     * When needcas is true, the client gets a proxy built from the request URL and that URL's
     * port; when false it gets null, the same as the other overload.
     */
    private void setProxy(Context context, String method, boolean needcas, CommonReq request,
                          int flag, int rulevalue, String macname, int online) {
        mContext = context;
        api = Retrofit2Util.getInstance_box(context, needcas ?
                WebCommunicator.getRetrofitProxy(WebCommunicator.getRequestUrl(), WebCommunicator.getPortWithUrl(WebCommunicator.getRequestUrl())) : null)
                .create(DolphinApi.class);
        initReq(context, method, request,flag,rulevalue,macname,online);
    }

    /**
     * Maps each method string to one helper; an unknown string hits default and sends nothing.
     * flag serves as the game rule type and as the node flag, and macname serves as the node's mac
     * name and as the admin password.
     */
    private void initReq(Context context, String method, RootRequest request,
                        int flag, int rulevalue, String macname, int online) {
        LogUtil.e("开始请求:", method);
        switch (method) {
            case "accon":// 开启加速
                startAcc("accon");
                break;
            case "accoff":// 关闭加速
                startAcc("accoff");
                break;
            case "accrestart":// 重启加速服务
                startAcc("accrestart");
                break;
            case "accstatus":// 获取加速状态
                startAcc("accstatus");
                break;
            case "wifistatus":// 获取wifi状态
                startAcc("wifistatus");
                break;
            case "islogin":// 判断盒子是否登陆与后台
                startAcc("islogin");
                break;
            case "get_online_device":// 获取在线设备
                getDeviceInfo("get_online_device");
                break;
            case "get_game_rule":// 获取游戏规则
                getGameConfig("get_game_rule",flag,rulevalue);
                break;
            case "set_server_node":// 设置加速参数
                setAutoSetNode("set_server_node", flag,macname,rulevalue,online);
                break;
            case "get_network_quality":// 获取网络质量
                startAcc("get_network_quality");
                break;
            case "servernode":// 获取节点
                getServerNodes("servernode");
                break;
            case "getdeviceinfo":// 获取mac地址
                getDeviceInfoMac("getdeviceinfo");
                break;
            case "logon":// 登陆
                // If the request is not a BoxLogonReq, "logon" sends nothing.
                if (request instanceof BoxLogonReq)
                    logon((BoxLogonReq) request);
                break;
            case "get_account":// 获取账号与密码
                getAccount("get_account");
                break;
            case "heartbeat":// 心跳
                setHeartBeat("heartbeat");
                break;
            case "logout":// 登出
                logout("logout");
                break;
            case "get_ap_info":// ApCliEnable
                getApInfo("get_ap_info");
                break;
            case "admin_login":// 手机登录盒子
                getAdminLogin("admin_login", macname);
                break;
            default:
                break;
        }
    }

    /**
     * The view is notified before any report. Nonzero reply codes and exceptions are both reported
     * under "logout".
     */
    private void logout(String method) { // 登出
        api.fetchLogout(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<BoxLogoutResp>() {
                    @Override
                    public void onSuccess(BoxLogoutResp resp) {
                        resp.setMethod(method);
                        ((DlophinView) view).onPresenterResult(resp);
                        int errorId = resp.getError_id();
                        if (errorId != 0) {
                            reportErrorId("logout", errorId, resp.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                        reportErrorId("logout", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    private void getAccount(String method) { // 获取账号与密码
        api.fetchGetAccount(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<GetAccountResp>() {
                    @Override
                    public void onSuccess(GetAccountResp resp) {
                        resp.setMethod(method);
                        ((DlophinView) view).onPresenterResult(resp);
                        String errorIdText = resp.getError_id();
                        // 错误码为空时按 -1 处理
                        int errorId;
                        // A null code counts the same as an empty one. For example, "0" parses to
                        // 0 and nothing is reported, while null becomes -1 and is reported.
                        if (errorIdText != null && !errorIdText.equals("")) {
                            errorId = Integer.parseInt(errorIdText);
                        } else {
                            errorId = -1;
                        }
                        if (errorId != 0) {
                            reportErrorId("get_account", errorId, resp.getError_msg());
                        }
                    }

                    // Exceptions go to the view here but are not reported.
                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                    }
                });
    }

    /**
     * Unlike the other helpers, this one passes the reply on without setMethod and without any
     * error reporting.
     */
    private void setHeartBeat(String method) { // 心跳
        api.fetchHeartBeat(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<BoxHeartBeatResp>() {
                    @Override
                    public void onSuccess(BoxHeartBeatResp resp) {
                        ((DlophinView) view).onPresenterResult(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                    }
                });
    }

    /**
     * Sends the name, password and WeChat flag from the request, and tags the reply with the fixed
     * string "logon" rather than a passed-in method.
     */
    private void logon(BoxLogonReq request) { // 登陆
        api.fetchLogon("logon", request.getUser_name(), request.getPassword(),request.getIs_wechat_login())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<BoxLogonResp>() {
                    @Override
                    public void onSuccess(BoxLogonResp resp) {
                        resp.setMethod("logon");
                        ((DlophinView) view).onPresenterResult(resp);
                        int errorId = resp.getError_id();
                        if (errorId != 0) {
                            reportErrorId("logon", errorId, resp.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + "logon");
                        reportErrorId("logon", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    /**
     * Shared by accon, accoff, accrestart, accstatus, wifistatus, islogin and get_network_quality.
     * The method string is both sent to the box and set on the reply, which is what tells these
     * replies apart at the view.
     */
    private void startAcc(String method) { // 加速相关的通用请求
        api.fetchStartAcc(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<StartAccResp>>() {
                    @Override
                    public void onSuccess(Response<StartAccResp> response) {
                        response.setMethod(method);
                        ((DlophinView) view).onPresenterResult(response);
                        int errorId = response.getErrorId();
                        if (errorId != 0) {
                            // A nonzero error id from any of these methods is reported under
                            // "accon", whatever method was sent.
                            reportErrorId("accon", errorId, response.getErrorMsg());
                        }
                    }

                    // Exceptions from this shared request are passed to the view but not reported.
                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                    }
                });
    }

    /**
     * The reply wraps a DeviceResp of GameEntity. Reply codes and exceptions are both reported
     * under "get_online_device".
     */
    public void getDeviceInfo(String method) { // 在线设备
        api.fetchDeviceInfo(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<DeviceResp<GameEntity>>>() {
                    @Override
                    public void onSuccess(Response<DeviceResp<GameEntity>> response) {
                        response.setMethod(method);
                        ((DlophinView) view).onPresenterResult(response);
                        int errorId = response.getErrorId();
                        if (errorId != 0) {
                            reportErrorId("get_online_device", errorId, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                        reportErrorId("get_online_device", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    /**
     * type receives the flag argument that initReq passes in.
     */
    public void getGameConfig(String method, int type, int rulevalue) { // 游戏配置
        api.fetchGameConfigs(method, type, rulevalue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<GameEntity>>() {
                    @Override
                    public void onSuccess(Response<GameEntity> response) {
                        response.setMethod(method);
                        ((DlophinView) view).onPresenterResult(response);
                        int errorId = response.getErrorId();
                        if (errorId != 0) {
                            reportErrorId("get_game_rule", errorId, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                        reportErrorId("get_game_rule", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    /**
     * The reply's error id is never checked, so only exceptions reach reportErrorId.
     */
    public void setAutoSetNode(String method, int flag, String macname, int rulevalue,int online) { // 设置加速参数
        api.fetchAutoSetNode(method, flag,macname,rulevalue,online)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<GameEntity>>() {
                    @Override
                    public void onSuccess(Response<GameEntity> response) {
                        response.setMethod(method);
                        ((DlophinView) view).onPresenterResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                        reportErrorId("set_server_node", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    /**
     * Both nonzero reply codes and exceptions are reported under "accon", not "servernode".
     */
    private void getServerNodes(String method) { // 获取加速节点
        api.fetchServerNodes(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<ServerNodeEntity>>() {
                    @Override
                    public void onSuccess(Response<ServerNodeEntity> response) {
                        response.setMethod(method);
                        ((DlophinView) view).onPresenterResult(response);
                        int errorId = response.getErrorId();
                        if (errorId != 0) {
                            reportErrorId("accon", errorId, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                        reportErrorId("accon", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    /**
     * Only the password reaches the API; method is used only to tag the reply and the error text.
     */
    private void getAdminLogin(String method,String password) { // 手机登录盒子
        api.fetchAdminLogin(password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Response<StartAccResp>>() {
                    @Override
                    public void onSuccess(Response<StartAccResp> response) {
                        response.setMethod(method);
                        ((DlophinView) view).onPresenterResult(response);
                        int errorId = response.getErrorId();
                        if (errorId != 0) {
                            reportErrorId("accon", errorId, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                        reportErrorId("accon", OTHER_ERROR, e.getMessage());
                    }
                });
    }

    /**
     * The MAC entity is tagged and passed on, and nothing is reported on either path.
     */
    private void getDeviceInfoMac(String method) { // 获取MAC地址
        api.fetchDeviceInfoMac(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<DeviceInfoMacEntity>() {
                    @Override
                    public void onSuccess(DeviceInfoMacEntity entity) {
                        entity.setMethod(method);
                        ((DlophinView) view).onPresenterResult(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                    }
                });
    }

    /**
     * The reply is serialized with fastjson, which names the key after the getter: apCliEnable.
     * For example, {"apCliEnable":1} gives 1.
     */
    private void getApInfo(String method) {
        api.fetchApInfo(method)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // A new ApInfoEntity is built because the reply arrives as an untyped
                        // Object, which is re-serialized and read by key.
                        ApInfoEntity apInfoEntity = new ApInfoEntity();
                        apInfoEntity.setMethod(method);
                        int apCliEnable = 0;
                        // Any exception from serializing or parsing leaves apCliEnable at 0, so
                        // the view still receives an entity.
                        try{
                            String json = JSON.toJSONString(o);
                            apCliEnable = JsonParser.getInt(JsonParser.parseString(json), "apCliEnable", 0);
                        }catch (Exception e){
                            apCliEnable = 0;
                        }
                        apInfoEntity.setApCliEnable(apCliEnable);
                        ((DlophinView) view).onPresenterResult(apInfoEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((DlophinView) view).onPresenterError(e.getMessage() + method);
                    }
                });
    }

    /**
     * Builds the analytics map. user_id, vip_name and mobile_phone are always empty strings, while
     * the rest carry the error code, the message, the app version, the IMEI and Build.MODEL.
     * eventParams is passed as both of reportEvent's first two arguments; for example ("logout",
     * 3, "bad") sends event "logout" with error_code 3.
     */
    private void reportErrorId(String eventParams, int error_id, String error_msg) {
        Map<String, Object> event_map = new HashMap<>();
        event_map.put("user_id", "");//用户id
        event_map.put("error_code", error_id);
        event_map.put("error_description", error_msg);
        event_map.put("vip_name", "");
        event_map.put("mobile_phone", "");
        event_map.put("edition", AccelerateApplication.versionName); // 版本号
        event_map.put("uuid", AccelerateApplication.IMEI); // imei
        event_map.put("model_phone", Build.MODEL); // 机型
        WebCommunicator.reportEvent(eventParams, eventParams, event_map);
    }

    /**
     * "0" means success, so both the proxy event and the UMeng event name become
     * proxy_server_success. Any other text, such as "timeout", goes to reportProxyEvent unchanged
     * and is logged to UMeng as proxy_server_fail with errorMsg "timeout".
     */
    private void reportProxy(String errorMsg) {
        String proxyEvent;
        String eventName;
        if ("0".equals(errorMsg)) {
            proxyEvent = "proxy_server_success";
            eventName = "proxy_server_success";
        } else {
            eventName = "proxy_server_fail";
            proxyEvent = errorMsg;
        }
        WebCommunicator.reportProxyEvent(proxyEvent);

        HashMap<String, String> map = new HashMap<>();
        map.put("errorMsg", errorMsg);
        UMengHelper.event(AccelerateApplication.mContext, eventName,map);
    }
}
