/*
 * Models the login reply as a tree of beans: session id, heartbeat interval, key, an untyped
 * js_data payload, an AntiAddict block, and a UserInfoBean with account, VIP, role and binding
 * details. Every member is a plain field whose getter and setter pass values through unchanged, so
 * nothing is checked or derived. AntiAddict is also used by HeartBeatResp, which declares its own
 * UserInfoBean with an overlapping but different field set. Both nested classes implement
 * Serializable, as the outer class does, but js_data is an Object, so whether it serializes
 * depends on what it holds.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import java.io.Serializable;

public class LoginResp implements Serializable {
    /**
     * session_id is a String that stays null if it is never set. HeartBeatResp declares a field
     * with the same name and type.
     */
    private String session_id;
    private int heartbeat_interval;
    private AntiAddict anti_addict;
    /**
     * user_info stays null when no user block is set, so callers need a null check on the result
     * of getUser_info() before using it.
     */
    private UserInfoBean user_info;
    /**
     * js_data is declared as Object, so callers must cast or convert it, while HeartBeatResp types
     * the same name as JsDataBean. If Gson binds it, an Object target receives maps, lists,
     * strings, numbers or booleans rather than a bean.
     */
    private Object js_data;
    private String key;

    public Object getJs_data() {
        return js_data;
    }

    public void setJs_data(Object js_data) {
        this.js_data = js_data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public AntiAddict getAnti_addict() {
        return anti_addict;
    }

    public void setAnti_addict(AntiAddict anti_addict) {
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
        /**
         * auto_login_token is a String that stays null when unset, so callers must check for null
         * before storing or sending it.
         */
        private String auto_login_token;
        private String show_name;
        private int user_id;
        private int vip_time_left;
        /**
         * expire_date is an int here, while BoxLoginResp holds an expire_date as a long, so
         * copying a value from that class narrows it.
         */
        private int expire_date;
        private int vip_type;
        private String vip_type_desc;
        /**
         * role_id and role_version are Strings, and StartAccResp also carries a String role_id.
         */
        private String role_id;
        private String ht_user_name;
        private String role_version;

        private int prolong_time;
        private String expn_type;
        private String headimg_url;
        private int user_points;
        private String expire_date_show;
        private int phone_bind_status;
        private int wechat_bind_status;
        /**
         * has_bind_mac and phone_bind_allow_skip are ints, so a missing value cannot be told apart
         * from an explicit 0.
         */
        private int has_bind_mac;

        private String mobile_phone;
        private String phone_coutry_code;
        private String phone_area_code;
        private int phone_bind_allow_skip;

        public String getRole_version() {
            return role_version;
        }

        public void setRole_version(String role_version) {
            this.role_version = role_version;
        }

        public String getHt_user_name() {
            return ht_user_name;
        }

        public void setHt_user_name(String ht_user_name) {
            this.ht_user_name = ht_user_name;
        }

        public String getAuto_login_token() {
            return auto_login_token;
        }

        public void setAuto_login_token(String auto_login_token) {
            this.auto_login_token = auto_login_token;
        }

        public String getExpn_type() {
            return expn_type;
        }

        public void setExpn_type(String expn_type) {
            this.expn_type = expn_type;
        }

        public int getHas_bind_mac() {
            return has_bind_mac;
        }

        public void setHas_bind_mac(int has_bind_mac) {
            this.has_bind_mac = has_bind_mac;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getPhone_bind_allow_skip() {
            return phone_bind_allow_skip;
        }

        public void setPhone_bind_allow_skip(int phone_bind_allow_skip) {
            this.phone_bind_allow_skip = phone_bind_allow_skip;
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

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }

        public String getVip_type_desc() {
            return vip_type_desc;
        }

        public void setVip_type_desc(String vip_type_desc) {
            this.vip_type_desc = vip_type_desc;
        }

        public int getUser_points() {
            return user_points;
        }

        public void setUser_points(int user_points) {
            this.user_points = user_points;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public int getProlong_time() {
            return prolong_time;
        }

        public void setProlong_time(int prolong_time) {
            this.prolong_time = prolong_time;
        }
    }

    /**
     * Shared with HeartBeatResp, so any field added or retyped here changes what both replies
     * accept. Field names mix styles: serverTime, timeZone and allowTime are camelCase longs,
     * while the rest are snake_case ints plus the anti_addict_tip String.
     */
    public static class AntiAddict implements Serializable {
        private int idcard_auth;
        /**
         * serverTime, timeZone and allowTime are longs while start_time and end_time are ints, so
         * arithmetic that mixes them widens the ints to long.
         */
        private long serverTime;
        private long timeZone;
        private int adult_status;
        private int anti_addict_switch;
        private int start_time;
        private int end_time;
        private String anti_addict_tip;
        private long allowTime;

        public long getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(long timeZone) {
            this.timeZone = timeZone;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public long getAllowTime() {
            return allowTime;
        }

        public void setAllowTime(long allowTime) {
            this.allowTime = allowTime;
        }

        public int getIdcard_auth() {
            return idcard_auth;
        }

        public void setIdcard_auth(int idcard_auth) {
            this.idcard_auth = idcard_auth;
        }

        public int getAdult_status() {
            return adult_status;
        }

        public void setAdult_status(int adult_status) {
            this.adult_status = adult_status;
        }

        public int getAnti_addict_switch() {
            return anti_addict_switch;
        }

        public void setAnti_addict_switch(int anti_addict_switch) {
            this.anti_addict_switch = anti_addict_switch;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public String getAnti_addict_tip() {
            return anti_addict_tip;
        }

        public void setAnti_addict_tip(String anti_addict_tip) {
            this.anti_addict_tip = anti_addict_tip;
        }
    }
}
