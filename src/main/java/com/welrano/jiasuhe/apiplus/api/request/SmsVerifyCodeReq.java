/*
 * Send-SMS parameters, fixed in the constructor. The channel is not passed in; it is read from
 * ApkTool at construction, so each object carries the channel that was current when it was built.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.util.ApkTool;

/**
 * 发送短信验证码参数（send_sms）。与 OldPhoneSmsVerifyCodeReq 分开：SpeedPresenter 按类型各发一次。
 */
public class SmsVerifyCodeReq extends CommonReq {
    public SmsVerifyCodeReq(String phone, String country_code, String sms_type, String area_code, String user_id) {
        this.phone = phone;
        this.country_code = country_code;
        this.sms_type = sms_type;
        this.area_code = area_code;
        this.user_id = user_id;
        // Read once here, so a later change of channel does not affect requests that already
        // exist.
        this.channel = ApkTool.getCurrentChannelName();
    }

    @SerializedName("phone")
    private String phone;
    @SerializedName("country_code")
    private String country_code;
    @SerializedName("sms_type")
    private String sms_type;
    @SerializedName("area_code")
    private String area_code;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("channel")
    private String channel;
}
