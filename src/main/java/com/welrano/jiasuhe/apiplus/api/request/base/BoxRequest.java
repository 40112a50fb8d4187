/*
 * Adds a settable method name to box reply entities; subclasses such as BoxLogoutResp inherit it.
 */
package com.welrano.jiasuhe.apiplus.api.request.base;

/**
 * 盒子接口返回实体的基类，带上请求时的方法名（action），供结果按方法分发。
 */
public class BoxRequest {
    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
