package com.welrano.jiasuhe.apiplus.api.response;

/**
 * 换绑手机号 返回（调用方只判断类型，不读字段）。
 */
public class ReBindPhoneResp {
}
