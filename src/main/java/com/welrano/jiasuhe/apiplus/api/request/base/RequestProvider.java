/*
 * Wraps request parameters in a CommonRequest envelope by pairing each one with a fixed method
 * name. Every named helper delegates to getCommonRequest, which creates a new envelope, so each
 * call gets its own timestamp.
 */
package com.welrano.jiasuhe.apiplus.api.request.base;

import com.welrano.jiasuhe.apiplus.api.request.BindPhoneReq;
import com.welrano.jiasuhe.apiplus.api.request.CommonReq;
import com.welrano.jiasuhe.apiplus.api.request.LogoutReq;
import com.welrano.jiasuhe.apiplus.api.request.OldPhoneSmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.OrderSubmitReq;
import com.welrano.jiasuhe.apiplus.api.request.ReportVisitPageReq;
import com.welrano.jiasuhe.apiplus.api.request.SmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.VirtualCarReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;

/**
 * 按接口方法名把请求参数包进 CommonRequest 信封。
 */
public class RequestProvider {
    private static final RequestProvider instance = new RequestProvider();

    public static RequestProvider getInstance() {
        return instance;
    }

    /**
     * Bound to CommonReq, so only cloud parameter types fit; the method string is not checked
     * against any list.
     */
    public <T extends CommonReq> CommonRequest<T> getCommonRequest(String method, T req) {
        return new CommonRequest<>(method, req);
    }

    /**
     * ReportVisitPageReq adds no fields, so the body holds only the inherited device fields.
     */
    public CommonRequest<ReportVisitPageReq> reportVisitPage(ReportVisitPageReq req) {
        return getCommonRequest("page_visit_report", req);
    }

    public CommonRequest<WebLoginReq> login(WebLoginReq req) {
        return getCommonRequest("login", req);
    }

    public CommonRequest<VirtualCarReq> checkVirtualCard(VirtualCarReq req) {
        return getCommonRequest("virtual_card_activate", req);
    }

    public CommonRequest<BindPhoneReq> bindphone(BindPhoneReq req) {
        return getCommonRequest("bind_phone", req);
    }

    /**
     * This helper and getSmsVerifyCode both use send_sms; only the parameter type differs, so the
     * envelope's method alone does not show which kind of SMS request was sent.
     */
    public CommonRequest<OldPhoneSmsVerifyCodeReq> getOldPhoneSmsVerifyCode(OldPhoneSmsVerifyCodeReq req) {
        return getCommonRequest("send_sms", req);
    }

    public CommonRequest<SmsVerifyCodeReq> getSmsVerifyCode(SmsVerifyCodeReq req) {
        return getCommonRequest("send_sms", req);
    }

    /**
     * The order parameters are passed through unchanged; only the method name order_submit is
     * added.
     */
    public CommonRequest<OrderSubmitReq> ordersubmit(OrderSubmitReq req) {
        return getCommonRequest("order_submit", req);
    }

    public CommonRequest<LogoutReq> getLogout(LogoutReq req) {
        return getCommonRequest("logout", req);
    }
}
