/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Single that emits one
 * parsed response or an error. Methods marked @GET(".") or @POST(".") hit the base URL of the
 * Retrofit instance that builds the interface, and pick the operation through an action query
 * value or a query map. Methods bound to extend_url post to that fixed path on the same host
 * instead. The POST calls pair a query map with a CommonRequest body that wraps a typed request
 * object, and most results arrive inside the generic Response wrapper. The interface holds no
 * state of its own; base URL and converters come from the Retrofit instance that creates it.
 */
package com.welrano.jiasuhe.apiplus.repository.remote;

import com.welrano.jiasuhe.apiplus.api.entity.ApInfoEntity;
import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;
import com.welrano.jiasuhe.apiplus.api.request.BindPhoneReq;
import com.welrano.jiasuhe.apiplus.api.request.CommonReq;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.request.LogoutReq;
import com.welrano.jiasuhe.apiplus.api.request.OldPhoneSmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.OrderSubmitReq;
import com.welrano.jiasuhe.apiplus.api.request.ReportVisitPageReq;
import com.welrano.jiasuhe.apiplus.api.request.SmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.VirtualCarReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.request.base.CommonRequest;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.BindPhoneResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxHeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogonResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLogoutResp;
import com.welrano.jiasuhe.apiplus.api.response.DeviceResp;
import com.welrano.jiasuhe.apiplus.api.response.EncryptKeyResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.HeartBeatResp;
import com.welrano.jiasuhe.apiplus.api.response.IpinfoResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.api.response.LogoutWebResp;
import com.welrano.jiasuhe.apiplus.api.response.OauthStatusResp;
import com.welrano.jiasuhe.apiplus.api.response.OrderSubmitResp;
import com.welrano.jiasuhe.apiplus.api.response.ReportPageVisitResp;
import com.welrano.jiasuhe.apiplus.api.response.SmsVerifyCodeResp;
import com.welrano.jiasuhe.apiplus.api.response.StartAccResp;
import com.welrano.jiasuhe.apiplus.api.response.VirtualCardResp;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DolphinApi {
    /**
     * Both path constants start with a slash, so Retrofit resolves them against the host of the
     * base URL and drops any path the base URL carries.
     */
    String extend_box_url = "/cgi/router/request";
    String extend_url = "/cgi/routerAndroid/request";

    /**
     * Sends the admin password as the adminpwd query value and, unlike its neighbours, takes no
     * action parameter.
     */
    @GET(".")
    Single<Response<StartAccResp>> fetchAdminLogin(@Query("adminpwd") String str);

    /**
     * Parses the body straight into BoxHeartBeatResp with no Response wrapper; the POST overload
     * further down shares the name but differs by parameters.
     */
    @GET(".")
    Single<BoxHeartBeatResp> fetchHeartBeat(@Query("action") String str);

    @GET(".")
    Single<BoxLogoutResp> fetchLogout(@Query("action") String str);

    @FormUrlEncoded
    @POST(".")
    Single<BoxLogonResp> fetchLogon(@Field("action") String str, @Field("user_name") String str2, @Field("password") String str3, @Field("is_wechat_login") int i);

    @GET(".")
    Single<GetAccountResp> fetchGetAccount(@Query("action") String str);

    @GET(".")
    Single<ApInfoEntity> fetchApInfo(@Query("action") String str);

    @GET(".")
    Single<DeviceInfoMacEntity> fetchDeviceInfoMac(@Query("action") String str);

    /**
     * The common Response wrapper nests a DeviceResp whose payload type is GameEntity.
     */
    @GET(".")
    Single<Response<DeviceResp<GameEntity>>> fetchDeviceInfo(@Query("action") String str);

    @GET(".")
    Single<Response<ServerNodeEntity>> fetchServerNodes(@Query("action") String str);

    /**
     * Both integers travel as decimal query values, e.g. game_id=12&enable=1 alongside the action.
     */
    @GET(".")
    Single<Response<GameEntity>> fetchGameConfigs(@Query("action") String str, @Query("game_id") int i, @Query("enable") int i2);

    @GET(".")
    Single<Response<StartAccResp>> fetchStartAcc(@Query("action") String str);

    /**
     * Sends area, server name and the two integer flags auto_reselect_server and accoff as query
     * values next to the action.
     */
    @GET(".")
    Single<Response<GameEntity>> fetchAutoSetNode(@Query("action") String str, @Query("area_id") int i, @Query("server_name") String str2, @Query("auto_reselect_server") int i2, @Query("accoff") int i3);

    /**
     * Retrofit rejects null keys or values in the query map, and the configured converter
     * serializes the CommonRequest body.
     */
    @POST(extend_url)
    Single<Response<LoginResp>> fetchLogin(@QueryMap Map<String, String> map, @Body CommonRequest<WebLoginReq> commonRequest);

    @POST(extend_url)
    Single<Response<EncryptKeyResp>> fetchEncryptKey(@QueryMap Map<String, String> map, @Body CommonRequest<CommonReq> commonRequest);

    /**
     * Posts to the base URL rather than extend_url, as do the POST heart beat, limit-free and
     * oauth status calls.
     */
    @POST(".")
    Single<Response<IpinfoResp>> fetchIpinfo(@QueryMap Map<String, String> map, @Body CommonRequest<CommonReq> commonRequest);

    @POST(extend_url)
    Single<Response<LogoutWebResp>> logout(@QueryMap Map<String, String> map, @Body CommonRequest<LogoutReq> commonRequest);

    @POST(".")
    Single<Response<HeartBeatResp>> fetchHeartBeat(@QueryMap Map<String, String> map, @Body CommonRequest<CommonReq> commonRequest);

    @POST(extend_url)
    Single<Response<OrderSubmitResp>> fetchOrderSubmit(@QueryMap Map<String, String> map, @Body CommonRequest<OrderSubmitReq> commonRequest);

    @POST(extend_url)
    Single<Response<VirtualCardResp>> fetchVirtualCard(@QueryMap Map<String, String> map, @Body CommonRequest<VirtualCarReq> commonRequest);

    @POST(".")
    Single<Response<GameLimitFreeResp>> fetchGameLimitFree(@QueryMap Map<String, String> map, @Body CommonRequest<CommonReq> commonRequest);

    @POST(".")
    Single<Response<OauthStatusResp>> fetcHoauthStatus(@QueryMap Map<String, String> map, @Body CommonRequest<CommonReq> commonRequest);

    @POST(extend_url)
    Single<Response<SmsVerifyCodeResp>> fetchSmsVerifyCode(@QueryMap Map<String, String> map, @Body CommonRequest<SmsVerifyCodeReq> commonRequest);

    /**
     * Returns the same SmsVerifyCodeResp type as fetchSmsVerifyCode, but takes the request for the
     * old phone number.
     */
    @POST(extend_url)
    Single<Response<SmsVerifyCodeResp>> fetchOldPhoneSmsVerifyCode(@QueryMap Map<String, String> map, @Body CommonRequest<OldPhoneSmsVerifyCodeReq> commonRequest);

    @POST(extend_url)
    Single<Response<BindPhoneResp>> fetchBindPhone(@QueryMap Map<String, String> map, @Body CommonRequest<BindPhoneReq> commonRequest);

    @POST(extend_url)
    Single<Response<ReportPageVisitResp>> fetchReportPageVisit(@QueryMap Map<String, String> map, @Body CommonRequest<ReportVisitPageReq> commonRequest);
}
