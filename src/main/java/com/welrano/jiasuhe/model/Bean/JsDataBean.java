/*
 * Holds user, device and membership values as a mutable Serializable record, with a getter and
 * setter for each exposed field. No serialVersionUID is declared, so Java computes one from the
 * class structure. Adding, removing or retyping a field therefore changes that id and makes
 * instances serialized before the change fail to deserialize.
 */
package com.welrano.jiasuhe.model.Bean;

import java.io.Serializable;

public class JsDataBean implements Serializable {
    private String uuid;
    private String device_brand;
    private String device_type;
    private String show_name;
    private String vip_type_desc;
    /**
     * vip_type is a number while vip_type_desc is separate text, and setting one never updates the
     * other.
     */
    private int vip_type;
    /**
     * An int, so the setter stores any value, including negatives, without checks, and the value
     * reads 0 until it is set.
     */
    private int expire_date;
    private int vip_time_left;
    private int user_points;
    /**
     * user_id and role_id are Strings even though other numeric-looking values here are ints, so
     * they are compared as text.
     */
    private String user_id;
    private String role_id;
    private String role_version;
    private String muid;
    private String platform;
    private String channel_platform;


    /**
     * Each getter returns its field unchanged, and each String field is null until its setter is
     * called.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getVip_type_desc() {
        return vip_type_desc;
    }

    public void setVip_type_desc(String vip_type_desc) {
        this.vip_type_desc = vip_type_desc;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public int getExpire_date() {
        return expire_date;
    }

    /**
     * Stores the value as given, with no conversion or range check.
     */
    public void setExpire_date(int expire_date) {
        this.expire_date = expire_date;
    }

    public int getVip_time_left() {
        return vip_time_left;
    }

    public void setVip_time_left(int vip_time_left) {
        this.vip_time_left = vip_time_left;
    }

    public int getUser_points() {
        return user_points;
    }

    public void setUser_points(int user_points) {
        this.user_points = user_points;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_version() {
        return role_version;
    }

    public void setRole_version(String role_version) {
        this.role_version = role_version;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Replaces the stored String reference. Passing null clears the field back to its starting
     * state.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
