package com.welrano.jiasuhe.apiplus.api.request.base;

/**
 * 所有请求实体的基类：云端请求（CommonReq）和盒子登录请求（BoxLogonReq）都继承它。
 */
public class RootRequest {
}
