/*
 * Builds the request for an SMS verification code for a phone number, carrying its country code,
 * an SMS type string and a user id, plus the channel read from ApkTool at construction.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.util.ApkTool;

public class OldPhoneSmsVerifyCodeReq extends CommonReq {
    /**
     * All four parameters are Strings, so swapped arguments still compile and are sent under the
     * wrong keys.
     */
    public OldPhoneSmsVerifyCodeReq(String phone, String country_code, String sms_type, String user_id) {
        this.phone = phone;
        this.country_code = country_code;
        this.sms_type = sms_type;
        this.user_id = user_id;
        this.channel = ApkTool.getCurrentChannelName();
    }

    @SerializedName("phone")
    private String phone;
    @SerializedName("country_code")
    private String country_code;
    @SerializedName("sms_type")
    private String sms_type;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("channel")
    private String channel;
}
