/*
 * Builds the logout request body from a user id and a session id, adding the channel read from
 * ApkTool when the object is created. No method here changes these values afterwards.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.util.ApkTool;

public class LogoutReq extends CommonReq {
    public LogoutReq(String user_id, String session_id) {
        this.user_id = user_id;
        this.session_id = session_id;
        this.channel = ApkTool.getCurrentChannelName();
    }

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("session_id")
    private String session_id;

    @SerializedName("channel")
    private String channel;

}
