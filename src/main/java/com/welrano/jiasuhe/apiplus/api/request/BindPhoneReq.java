package com.welrano.jiasuhe.apiplus.api.request;

/**
 * 绑定手机号参数（bind_phone），字段与 CommitOldPhoneReq 相同：
 * user_id, phone, phone_country_code, phone_area_code, sms_verify_code, channel。
 */
public class BindPhoneReq extends CommitOldPhoneReq {
    public BindPhoneReq(String user_id, String phone, String phone_country_code, String phone_area_code, String sms_verify_code) {
        super(user_id, phone, phone_country_code, phone_area_code, sms_verify_code);
    }
}
