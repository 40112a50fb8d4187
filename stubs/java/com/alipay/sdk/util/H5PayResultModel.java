package com.alipay.sdk.util;

/** Stand-in for the Alipay SDK's H5PayResultModel: the outcome of an intercepted H5 payment. */
public class H5PayResultModel {
    private String returnUrl;

    /** The page to show after the payment. */
    public String getReturnUrl() {
        return returnUrl;
    }
}
