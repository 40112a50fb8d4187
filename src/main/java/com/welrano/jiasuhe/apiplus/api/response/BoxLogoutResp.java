/*
 * Box logout reply: error_id and error_msg are read by their plain keys, plus the method name
 * inherited from BoxRequest. error_id is 0 when the key is absent.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.welrano.jiasuhe.apiplus.api.request.base.BoxRequest;

/**
 * 盒子登出（action=logout）返回。
 */
public class BoxLogoutResp extends BoxRequest {
    private int error_id;
    private String error_msg;

    public int getError_id() {
        return error_id;
    }

    public String getError_msg() {
        return error_msg;
    }
}
