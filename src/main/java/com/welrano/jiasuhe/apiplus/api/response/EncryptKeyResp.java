/*
 * Maps the reply key auth_key to authKey; WebCommunicator.PostProgramInit stores it through
 * RequestParamFetcher.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * program_init 返回：接口加解密密钥。
 */
public class EncryptKeyResp {
    @SerializedName("auth_key")
    private String authKey;

    public String getAuthKey() {
        return authKey;
    }
}
