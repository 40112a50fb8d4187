/*
 * Holds the heartbeat status as a string, so compare it with "1", not with the int 1.
 */
package com.welrano.jiasuhe.apiplus.api.response;

/**
 * 盒子心跳（action=heartbeat）返回，status 为 "1" 表示正常。
 */
public class BoxHeartBeatResp {
    private String status;

    public String getStatus() {
        return status;
    }
}
