/*
 * IP lookup payload read by plain key names. getIpArea copies area, provider and ip into IPArea
 * and does not use description.
 */
package com.welrano.jiasuhe.apiplus.api.response;

/**
 * new_ipinfo 返回：用户 IP、地区（1 国内）、运营商及描述。
 */
public class IpinfoResp {
    private int area;
    private String ip;
    private int provider;
    private String description;

    public int getArea() {
        return area;
    }

    public String getIp() {
        return ip;
    }

    public int getProvider() {
        return provider;
    }

    public String getDescription() {
        return description;
    }
}
