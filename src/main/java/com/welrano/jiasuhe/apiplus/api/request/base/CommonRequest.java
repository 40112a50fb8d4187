/*
 * Cloud request envelope, built only through the package-private constructor, which records the
 * current time in whole seconds.
 */
package com.welrano.jiasuhe.apiplus.api.request.base;

import com.google.gson.annotations.SerializedName;

/**
 * 云端接口的请求信封，以 JSON 作为请求体发出；与 Response 的信封对应，业务参数放在 request 中。
 */
public class CommonRequest<T> {
    @SerializedName("version")
    private int version = 1;
    @SerializedName("method")
    private String method;
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * Stays null unless setIdentifier is called.
     */
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("request")
    private T request;

    CommonRequest(String method, T request) {
        this.method = method;
        this.request = request;
        // Integer division turns milliseconds into seconds, for example 12345 ms becomes 12.
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
