/*
 * Holds account details for a user behind plain accessors: name, VIP type and timing, user id,
 * phone-bind flag, and an error id and message. It has the same field names as BoxLogonResp and
 * also extends BoxRequest, inheriting that class's members.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.welrano.jiasuhe.apiplus.api.request.base.BoxRequest;

import java.io.Serializable;

public class GetAccountResp extends BoxRequest implements Serializable {
    private String user_name;
    private int vip_type;
    private String vip_due_time;
    /**
     * vip_left_time is an int here, while BoxLoginResp holds a field of the same name as a long.
     */
    private int vip_left_time;
    /**
     * Unlike BoxLogonResp, error_id is a String here, so an unset value stays null instead of 0
     * and callers must check for null before comparing.
     */
    private String error_id;
    private String error_msg;
    private String user_id;
    private String is_phone_bind;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }


    public String getVip_due_time() {
        return vip_due_time;
    }

    public void setVip_due_time(String vip_due_time) {
        this.vip_due_time = vip_due_time;
    }

    public int getVip_left_time() {
        return vip_left_time;
    }

    public void setVip_left_time(int vip_left_time) {
        this.vip_left_time = vip_left_time;
    }

    public String getError_id() {
        return error_id;
    }

    public void setError_id(String error_id) {
        this.error_id = error_id;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_phone_bind() {
        return is_phone_bind;
    }

    public void setIs_phone_bind(String is_phone_bind) {
        this.is_phone_bind = is_phone_bind;
    }
}
