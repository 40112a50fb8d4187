/*
 * Heartbeat parameters: the inherited LogoutReq fields plus acc_open, an int that serializes as 0
 * until setAcc_open is called.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 云端心跳参数（heartbeat）：与 LogoutReq 相同的 user_id、session_id、channel，加上加速是否开启。
 */
public class HeartBeatReq extends LogoutReq {
    @SerializedName("acc_open")
    private int acc_open;

    public HeartBeatReq(String user_id, String session_id) {
        super(user_id, session_id);
    }

    public void setAcc_open(int acc_open) {
        this.acc_open = acc_open;
    }
}
