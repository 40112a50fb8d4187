/*
 * Holds a serializable reply of six Gson-bound fields whose keys equal the field names: status,
 * acc, top_notice_pub_time, role_id, overrun and low_version. Each accessor stores or returns its
 * field unchanged.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartAccResp implements Serializable {
    @SerializedName("status")
    private int status;
    /**
     * acc is an int here, while DeviceResp keeps a field named acc as a String.
     */
    @SerializedName("acc")
    private int acc;
    /**
     * top_notice_pub_time and overrun are ints, so a key the payload omits leaves 0, which cannot
     * be told apart from a 0 that was sent.
     */
    @SerializedName("top_notice_pub_time")
    private int top_notice_pub_time;
    @SerializedName("role_id")
    private String role_id;
    @SerializedName("overrun")
    private int overrun;
    @SerializedName("low_version")
    private String low_version;

    public String getLow_version() {
        return low_version;
    }

    public void setLow_version(String low_version) {
        this.low_version = low_version;
    }

    public int getTop_notice_pub_time() {
        return top_notice_pub_time;
    }

    public void setTop_notice_pub_time(int top_notice_pub_time) {
        this.top_notice_pub_time = top_notice_pub_time;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public int getOverrun() {
        return overrun;
    }

    public void setOverrun(int overrun) {
        this.overrun = overrun;
    }

    public int getStatus() {
        return status;
    }

    public int getAcc() {
        return acc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }
}
