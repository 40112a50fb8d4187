/*
 * Login parameters for the cloud. The first constructor takes a name, a password and a type chosen
 * by the caller; the second fixes type 3 and carries the WeChat user info. Optional parts (mac,
 * phone verification, auto-login token and flag) are added through setters before the request is
 * wrapped, and the getters let callers read back the name, password, type and WeChat info.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.model.Bean.PhoneVerifyBean;
import com.welrano.jiasuhe.model.Bean.WechatUserInfoBean;

/**
 * 云端登录参数（login）。login_type：1 账号密码，3 微信，7 自动登录。
 */
public class WebLoginReq extends CommonReq {
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("password")
    private String password;
    @SerializedName("login_type")
    private int login_type;
    @SerializedName("mac")
    private String mac;
    @SerializedName("wechat_user_info")
    private WechatUserInfoBean wechat_user_info;
    @SerializedName("phone_verify")
    private PhoneVerifyBean phone_verify;
    @SerializedName("auto_login_token")
    private String auto_login_token;
    /**
     * An int, so it is always serialized and is 0 unless set.
     */
    @SerializedName("auto_login")
    private int auto_login;

    /**
     * wechat_user_info stays null here, so with default Gson settings that key is left out.
     */
    public WebLoginReq(String user_name, String password, int login_type) {
        this.user_name = user_name;
        this.password = password;
        this.login_type = login_type;
    }

    /**
     * user_name and password stay null on this path.
     */
    public WebLoginReq(WechatUserInfoBean wechat_user_info) {
        this.wechat_user_info = wechat_user_info;
        this.login_type = 3;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPassword() {
        return password;
    }

    public int getLogin_type() {
        return login_type;
    }

    /**
     * Lets a caller change the type of an existing request, for example from 1 to 7, without
     * rebuilding it.
     */
    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public WechatUserInfoBean getWechat_user_info() {
        return wechat_user_info;
    }

    public void setPhone_verify(PhoneVerifyBean phone_verify) {
        this.phone_verify = phone_verify;
    }

    public void setAuto_login_token(String auto_login_token) {
        this.auto_login_token = auto_login_token;
    }

    public void setAuto_login(int auto_login) {
        this.auto_login = auto_login;
    }
}
