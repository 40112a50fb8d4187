/*
 * Gson-bound record for a server node, holding server_name, msec, name and id. Absent numeric keys
 * leave msec and id at 0. isChack carries no annotation and is not transient, so Gson still maps
 * it under its own field name. It starts as false, and setChack is its only setter.
 */
package com.welrano.jiasuhe.apiplus.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 此类表示节点信息
 */
public class ServerNodeEntity {

    @SerializedName("server_name")
    private String server_name;
    @SerializedName("msec")
    private int msec;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private int id;

    private boolean isChack;

    public boolean isChack() {
        return isChack;
    }

    public void setChack(boolean chack) {
        isChack = chack;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getMsec() {
        return msec;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setMsec(int msec) {
        this.msec = msec;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
