/*
 * Models a heartbeat reply: a session id, a heartbeat interval, anti-addiction settings, user
 * details and a JsDataBean payload. The anti-addiction block reuses LoginResp.AntiAddict, so any
 * change to that class changes both the login shape and the heartbeat shape. The nested
 * UserInfoBean is a separate class from LoginResp.UserInfoBean, and neither type can be assigned
 * to the other. HeartBeatResp itself does not implement Serializable, but its UserInfoBean does.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.model.Bean.JsDataBean;

import java.io.Serializable;

public class HeartBeatResp {
    private String session_id;
    private int heartbeat_interval;
    /**
     * Typed as LoginResp.AntiAddict, so the heartbeat expects the same anti-addiction key set as
     * the login reply.
     */
    private LoginResp.AntiAddict anti_addict;
    private UserInfoBean user_info;
    /**
     * js_data is typed JsDataBean here, while LoginResp declares the same field as Object. A value
     * read from one cannot be passed to the other without a cast or conversion.
     */
    private JsDataBean js_data;

    public JsDataBean getJs_data() {
        return js_data;
    }

    public void setJs_data(JsDataBean js_data) {
        this.js_data = js_data;
    }


    public LoginResp.AntiAddict getAnti_addict() {
        return anti_addict;
    }

    public void setAnti_addict(LoginResp.AntiAddict anti_addict) {
        this.anti_addict = anti_addict;
    }


    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }


    public int getHeartbeat_interval() {
        return heartbeat_interval;
    }

    public void setHeartbeat_interval(int heartbeat_interval) {
        this.heartbeat_interval = heartbeat_interval;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public static class UserInfoBean implements Serializable {
        @SerializedName("show_name")
        private String show_name;
        @SerializedName("user_id")
        private int user_id;
        @SerializedName("vip_time_left")
        private int vip_time_left;
        /**
         * expire_date is an int, as in LoginResp.UserInfoBean but unlike BoxLoginResp, which uses
         * a long. If the key is absent, the field stays 0.
         */
        @SerializedName("expire_date")
        private int expire_date;
        @SerializedName("vip_type")
        private int vip_type;
        @SerializedName("vip_type_desc")
        private String vip_type_desc;
        @SerializedName("prolong_time")
        private int prolong_time;
        @SerializedName("headimg_url")
        private String headimg_url;
        @SerializedName("expn_type")
        private String expn_type;
        @SerializedName("user_points")
        private int user_points;
        @SerializedName("expire_date_show")
        private String expire_date_show;
        @SerializedName("ht_user_name")
        private String ht_user_name;
        /**
         * phone_bind_status and wechat_bind_status are ints, so an omitted key reads as 0, the
         * same as an explicit 0.
         */
        @SerializedName("phone_bind_status")
        private int phone_bind_status;
        @SerializedName("wechat_bind_status")
        private int wechat_bind_status;
        @SerializedName("mobile_phone")
        private String mobile_phone;
        /**
         * The key is spelled phone_coutry_code, the same spelling LoginResp.UserInfoBean uses for
         * its field name. Changing the annotation string would stop this field from binding.
         */
        @SerializedName("phone_coutry_code")
        private String phone_coutry_code;
        @SerializedName("phone_area_code")
        private String phone_area_code;
        /**
         * prolong_left_hour and prolong_hour are Strings while prolong_time is an int, so the hour
         * values need parsing before any arithmetic. Neither field exists in
         * LoginResp.UserInfoBean.
         */
        @SerializedName("prolong_left_hour")
        private String prolong_left_hour;
        @SerializedName("prolong_hour")
        private String prolong_hour;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getExpire_date_show() {
            return expire_date_show;
        }

        public void setExpire_date_show(String expire_date_show) {
            this.expire_date_show = expire_date_show;
        }

        public int getVip_time_left() {
            return vip_time_left;
        }

        public void setVip_time_left(int vip_time_left) {
            this.vip_time_left = vip_time_left;
        }

        public int getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(int expire_date) {
            this.expire_date = expire_date;
        }

        public int getPhone_bind_status() {
            return phone_bind_status;
        }

        public void setPhone_bind_status(int phone_bind_status) {
            this.phone_bind_status = phone_bind_status;
        }


        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getPhone_coutry_code() {
            return phone_coutry_code;
        }

        public void setPhone_coutry_code(String phone_coutry_code) {
            this.phone_coutry_code = phone_coutry_code;
        }

        public String getPhone_area_code() {
            return phone_area_code;
        }

        public void setPhone_area_code(String phone_area_code) {
            this.phone_area_code = phone_area_code;
        }

        public int getWechat_bind_status() {
            return wechat_bind_status;
        }

        public void setWechat_bind_status(int wechat_bind_status) {
            this.wechat_bind_status = wechat_bind_status;
        }

        public String getHeadimg_url() {
            return headimg_url;
        }

        public void setHeadimg_url(String headimg_url) {
            this.headimg_url = headimg_url;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }

        public int getUser_points() {
            return user_points;
        }

        public void setUser_points(int user_points) {
            this.user_points = user_points;
        }

        public String getVip_type_desc() {
            return vip_type_desc;
        }

        public void setVip_type_desc(String vip_type_desc) {
            this.vip_type_desc = vip_type_desc;
        }

        public int getProlong_time() {
            return prolong_time;
        }

        public void setProlong_time(int prolong_time) {
            this.prolong_time = prolong_time;
        }

        public String getExpn_type() {
            return expn_type;
        }

        public void setExpn_type(String expn_type) {
            this.expn_type = expn_type;
        }

        public String getHt_user_name() {
            return ht_user_name;
        }

        public void setHt_user_name(String ht_user_name) {
            this.ht_user_name = ht_user_name;
        }

        public String getProlong_hour() {
            return prolong_hour;
        }

        public void setProlong_hour(String prolong_hour) {
            this.prolong_hour = prolong_hour;
        }

        public String getProlong_left_hour() {
            return prolong_left_hour;
        }

        public void setProlong_left_hour(String prolong_left_hour) {
            this.prolong_left_hour = prolong_left_hour;
        }
    }
}
