/*
 * Builds the request that submits a phone number with its country and area codes and an SMS
 * verification code for a user. Values are stored as given, and the channel comes from ApkTool at
 * construction time.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.util.ApkTool;

public class CommitOldPhoneReq extends CommonReq {
    /**
     * Arguments are not checked. Under Gson's default settings, a null argument is left out of the
     * JSON rather than sent as null.
     */
    public CommitOldPhoneReq(String user_id, String phone, String phone_country_code, String phone_area_code, String sms_verify_code) {
        this.user_id = user_id;
        this.phone = phone;
        this.phone_country_code = phone_country_code;
        this.phone_area_code = phone_area_code;
        this.sms_verify_code = sms_verify_code;
        this.channel = ApkTool.getCurrentChannelName();
    }
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("phone")
    private String phone;
    @SerializedName("phone_country_code")
    private String phone_country_code;
    @SerializedName("phone_area_code")
    private String phone_area_code;
    @SerializedName("sms_verify_code")
    private String sms_verify_code;
    @SerializedName("channel")
    private String channel;
}
