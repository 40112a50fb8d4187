/*
 * Data holder, built on BoxRequest, for a device's name, MAC address, role_id and role_version.
 * Each field is bound to its JSON key by @SerializedName, so a field can be renamed without
 * changing the wire format. All four fields are Strings, and each is null when its key is absent.
 */
package com.welrano.jiasuhe.apiplus.api.entity;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.apiplus.api.request.base.BoxRequest;

public class DeviceInfoMacEntity extends BoxRequest {

    @SerializedName("device")
    private String device;
    @SerializedName("mac")
    private String mac;
    @SerializedName("role_id")
    private String role_id;
    @SerializedName("role_version")
    private String role_version;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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
}
