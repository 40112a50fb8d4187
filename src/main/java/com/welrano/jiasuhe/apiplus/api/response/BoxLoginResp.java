/*
 * Holds a login result for a user as a serializable bean with seven private fields. Each field has
 * a plain getter and setter, with no validation and no derived values.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import java.io.Serializable;

public class BoxLoginResp implements Serializable {
    /**
     * user_id is an int here but a String in BoxLogonResp and GetAccountResp, so moving an id
     * between these types needs a conversion.
     */
    private int user_id;
    private String user_name;
    private int vip_type;
    /**
     * vip_left_time and expire_date are longs here, while BoxLogonResp and GetAccountResp hold
     * vip_left_time as an int, so copying the value into those types narrows it.
     */
    private long vip_left_time;
    private String vip_due_time;
    private String headimg_url;
    private long expire_date;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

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

    public long getVip_left_time() {
        return vip_left_time;
    }

    public void setVip_left_time(long vip_left_time) {
        this.vip_left_time = vip_left_time;
    }

    public String getVip_due_time() {
        return vip_due_time;
    }

    public void setVip_due_time(String vip_due_time) {
        this.vip_due_time = vip_due_time;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }
}
