/*
 * Records the outcome of a payment: a status code, an expiry date string, a VIP type, and an error
 * id with its message. All five values are set by the single constructor and can be changed later
 * through the setters.
 */
package com.welrano.jiasuhe.model.Bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    private int pay_status;
    private String expire_date;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getError_id() {
        return error_id;
    }

    public void setError_id(int error_id) {
        this.error_id = error_id;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    private int error_id;
    private String error_msg;
    private int vip_type;

    /**
     * As the only constructor, it makes callers supply every value; the argument order puts
     * vip_type before error_id, unlike the field order, so swapped ints still compile.
     */
    public PayResultBean(int pay_status, String expire_date, int vip_type, int error_id, String error_msg) {
        this.pay_status = pay_status;
        this.expire_date = expire_date;
        this.vip_type = vip_type;
        this.error_id = error_id;
        this.error_msg = error_msg;
    }
}
