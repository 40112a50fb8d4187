/*
 * Base for cloud request parameters. Gson writes the three device fields under the annotated
 * names, and each stays null until its setter fills it; with default Gson settings a null field is
 * left out.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.apiplus.api.request.base.RootRequest;

/**
 * 云端请求参数的基类：每次发送前由 SpeedPresenter 填入设备品牌、型号和平台。
 */
public class CommonReq extends RootRequest {
    @SerializedName("device_brand")
    private String device_brand;
    @SerializedName("device_type")
    private String device_type;
    @SerializedName("app_platform")
    private String app_platform;

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setApp_platform(String app_platform) {
        this.app_platform = app_platform;
    }
}
