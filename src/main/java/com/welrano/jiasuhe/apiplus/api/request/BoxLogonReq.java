/*
 * Builds the login request. The constructor fixes action to "logon" and stores the password only
 * after buildPsw has XOR-encoded it and Base64-encoded the result. When is_wechat_login is 0, the
 * password is first hashed with ConfigUtil.backMD5.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;
import com.welrano.jiasuhe.util.ConfigUtil;

public class BoxLogonReq extends RootRequest {
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("password")
    private String password;
    @SerializedName("is_wechat_login")
    private int is_wechat_login;  //1:微信登陆，0:用户密码登陆
    @SerializedName("action")
    private String action;

    public BoxLogonReq(String user_name, String password, int is_wechat_login) {
        this.user_name = user_name;
        this.is_wechat_login = is_wechat_login;
        action = "logon";
        // Only 0 takes the hash path. Any other value, not just 1, sends the given string through
        // buildPsw unhashed, and a null password then fails with NullPointerException at getBytes.
        if (is_wechat_login == 0) {
            this.password = buildPsw(ConfigUtil.backMD5(password));
        } else {
            this.password = buildPsw(password);
        }

    }

    /**
     * XORs each byte with the 12-character key, restarting the key every 12 bytes. A 20-byte input
     * uses key chars 0–11 for bytes 0–11 and chars 0–7 for bytes 12–19. The bytes come from the
     * platform default charset, and NO_WRAP keeps the Base64 output on one line.
     */
    public String buildPsw(String papawd) {
        byte[] ba = papawd.getBytes();
        String key = "htjsh%-%202!";
        char b;
        for (int j = 0; j < ba.length; j = j + 12) {
            for (int i = j; i < Math.min(j + 12, ba.length); i++) {
                b = key.charAt(i - j);
                ba[i] = (byte) (ba[i] ^ b);
            }
        }
        return Base64.encodeToString(ba, Base64.NO_WRAP);
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIs_wechat_login() {
        return is_wechat_login;
    }

    public void setIs_wechat_login(int is_wechat_login) {
        this.is_wechat_login = is_wechat_login;
    }

    @Override
    public String toString() {
        return "LoginReq{" +
                "user_name='" + user_name + '\'' +
                ", password='" + password + '\'' +
                ", is_wechat_login='" + is_wechat_login + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
