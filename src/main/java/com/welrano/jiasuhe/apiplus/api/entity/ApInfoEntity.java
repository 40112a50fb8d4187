/*
 * Data holder, built on BoxRequest, for an AP-client setting: an enable flag, an SSID, a WPA
 * passphrase and an error_id. No field has @SerializedName, so Gson maps each one by its field
 * name as spelled. The capitalised names are used as they stand. ApCliEnable and error_id read as
 * 0 when their keys are absent.
 */
package com.welrano.jiasuhe.apiplus.api.entity;

import com.welrano.jiasuhe.apiplus.api.request.base.BoxRequest;

public class ApInfoEntity extends BoxRequest {

    private int ApCliEnable;
    private String ApCliSsid;
    private String ApCliWPAPSK;

    private int error_id;

    public int getError_id() {
        return error_id;
    }

    public void setError_id(int error_id) {
        this.error_id = error_id;
    }

    public int getApCliEnable() {
        return ApCliEnable;
    }

    public void setApCliEnable(int ApCliEnable) {
        this.ApCliEnable = ApCliEnable;
    }

    public String getApCliSsid() {
        return ApCliSsid;
    }

    public void setApCliSsid(String ApCliSsid) {
        this.ApCliSsid = ApCliSsid;
    }

    public String getApCliWPAPSK() {
        return ApCliWPAPSK;
    }

    public void setApCliWPAPSK(String ApCliWPAPSK) {
        this.ApCliWPAPSK = ApCliWPAPSK;
    }
}
