/*
 * Plain mutable holder for the phone_verify values of a login or bind request. Each of the five
 * string fields has one getter and one setter that store and return the value exactly as given.
 * Nothing is checked, trimmed or derived, so any field stays null until its setter runs.
 */
package com.welrano.jiasuhe.model.Bean;

/**
 * phone_verify of the login / bind request: the phone number, its codes and the SMS code.
 */
public class PhoneVerifyBean {
    private String phone;
    private String phone_area_code;
    private String phone_country_code;
    private String sms_verify_code;
    /**
     * user_id is carried in the same object as the phone fields and set or read independently of
     * them.
     */
    private String user_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_area_code() {
        return phone_area_code;
    }

    public void setPhone_area_code(String phone_area_code) {
        this.phone_area_code = phone_area_code;
    }

    public String getPhone_country_code() {
        return phone_country_code;
    }

    public void setPhone_country_code(String phone_country_code) {
        this.phone_country_code = phone_country_code;
    }

    public String getSms_verify_code() {
        return sms_verify_code;
    }

    public void setSms_verify_code(String sms_verify_code) {
        this.sms_verify_code = sms_verify_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
