package com.welrano.jiasuhe.apiplus.api.request;

/**
 * 换绑手机号参数（只作字段类型使用，未构造）。
 */
public class ReBindPhoneReq extends CommonReq {
}
