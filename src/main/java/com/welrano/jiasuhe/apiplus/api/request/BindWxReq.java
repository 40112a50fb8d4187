/*
 * Builds the request body that pairs a user id with a WeChat user-info object. Gson writes each
 * annotated field under its quoted key, and the channel is read from ApkTool once, when the object
 * is constructed.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.model.Bean.WechatUserInfoBean;
import com.welrano.jiasuhe.util.ApkTool;

public class BindWxReq extends CommonReq {

    public BindWxReq(String userId, WechatUserInfoBean userInfo) {
        this.user_id = userId;
        this.wechat_user_info = userInfo;
        this.channel = ApkTool.getCurrentChannelName();
    }

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("wechat_user_info")
    private WechatUserInfoBean wechat_user_info;

    @SerializedName("channel")
    private String channel;

}
