package com.welrano.jiasuhe.apiplus.api.response;

/**
 * send_sms 返回，result 为 "success" 表示成功。
 */
public class SmsVerifyCodeResp {
    private String result;

    public String getResult() {
        return result;
    }
}
