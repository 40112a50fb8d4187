/*
 * Carries the login type together with two request objects, one for web login and one for box
 * login, through plain getters and setters.
 */
package com.welrano.jiasuhe.model.Bean;

import com.welrano.jiasuhe.apiplus.api.request.BoxLogonReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;

public class LoginParameter {
    //登录类型
    private int type;
    //网页登录参数
    private WebLoginReq webLoginReq;
    //盒子登录参数
    private BoxLogonReq boxLogonReq;

    /**
     * Nothing ties the type value to which request is set, so callers must keep the two consistent
     * themselves.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WebLoginReq getWebLoginReq() {
        return webLoginReq;
    }

    public void setWebLoginReq(WebLoginReq webLoginReq) {
        this.webLoginReq = webLoginReq;
    }

    public BoxLogonReq getBoxLogonReq() {
        return boxLogonReq;
    }

    public void setBoxLogonReq(BoxLogonReq boxLogonReq) {
        this.boxLogonReq = boxLogonReq;
    }
}
