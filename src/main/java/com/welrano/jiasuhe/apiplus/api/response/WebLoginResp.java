/*
 * Reads only user_name from the reply; Gson ignores any other keys.
 */
package com.welrano.jiasuhe.apiplus.api.response;

/**
 * 微信登录后的网页账号返回，只读 user_name（用于盒子微信登录）。
 */
public class WebLoginResp {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }
}
