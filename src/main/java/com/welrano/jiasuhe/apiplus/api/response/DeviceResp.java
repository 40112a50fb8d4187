/*
 * Describes one device entry whose Gson keys equal the field names, with game_info as a list of
 * the caller's type T. Each setter stores its argument as given and each getter returns the stored
 * reference, so changes made to the list returned by getGame_info show up in this object.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceResp<T> {
    @SerializedName("device")
    private String device;
    @SerializedName("game_info")
    private List<T> game_info;
    @SerializedName("nettype")
    private String nettype;
    @SerializedName("acc")
    private String acc;
    @SerializedName("ip")
    private String ip;
    @SerializedName("device_type")
    private String device_type;

    public String getDevice() {
        return device;
    }

    public String getNettype() {
        return nettype;
    }

    public String getAcc() {
        return acc;
    }

    public String getIp() {
        return ip;
    }

    public String getDevice_type() {
        return device_type;
    }

    public List<T> getGame_info() {
        return game_info;
    }

    public void setDevice(String device) {
        this.device = device;
    }


    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setGame_info(List<T> game_info) {
        this.game_info = game_info;
    }
}
