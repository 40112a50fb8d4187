/*
 * Decodes both reply shapes into one class. Cloud replies fill the annotated envelope fields and
 * put their payload in data, while box replies fill the flat fields by their plain names. A field
 * missing from a reply keeps its Java default of 0 or null, so a caller must know which shape it
 * has. For example, a box reply leaves errorId at 0, so errorId 0 alone does not prove that a
 * cloud envelope was received.
 */
package com.welrano.jiasuhe.apiplus.api.request.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 接口返回：云端信封（version、method、error_id、error_msg、timestamp、response），
 * 以及盒子直接平铺返回的字段（status、acc、wifiname……）。
 */
public class Response<T> {
    @SerializedName("version")
    private int version;
    @SerializedName("method")
    private String method;
    @SerializedName("error_id")
    private int errorId;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * Gson fills data as T only when it is given the full parameterised type, as getIpArea does
     * with a TypeToken; otherwise the payload does not decode as the intended class.
     */
    @SerializedName("response")
    private T data;

    private int status;
    private int acc;
    private String wifiname;
    private String node;
    private String delay;
    private String lost;
    private int quality;
    /**
     * The list fields share T with data, so one instance types its payload and its lists alike.
     */
    private List<T> game_rule;
    private List<T> server_nodes;
    private List<T> area;
    private int auto_reselect_server;
    private int select_area_id;
    private String select_server_name;
    private List<T> device_info;

    /**
     * Only the envelope fields can be set here; the flat box fields have no constructor parameter
     * or setter and are filled only by Gson.
     */
    public Response(int version, String method, int errorId, String errorMsg, long timestamp, T data) {
        this.version = version;
        this.method = method;
        this.errorId = errorId;
        this.errorMsg = errorMsg;
        this.timestamp = timestamp;
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getAcc() {
        return acc;
    }

    public String getWifiname() {
        return wifiname;
    }

    public String getNode() {
        return node;
    }

    public String getDelay() {
        return delay;
    }

    public String getLost() {
        return lost;
    }

    public int getQuality() {
        return quality;
    }

    public List<T> getGame_rule() {
        return game_rule;
    }

    public List<T> getServer_nodes() {
        return server_nodes;
    }

    public List<T> getArea() {
        return area;
    }

    public int getAuto_reselect_server() {
        return auto_reselect_server;
    }

    public int getSelect_area_id() {
        return select_area_id;
    }

    public String getSelect_server_name() {
        return select_server_name;
    }

    public List<T> getDevice_info() {
        return device_info;
    }
}
