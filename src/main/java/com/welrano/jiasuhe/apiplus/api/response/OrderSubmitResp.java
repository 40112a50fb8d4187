/*
 * Order reply: pay_type chooses the payment path, and the nested bean, decoded from
 * pay_request_params, carries what that path needs.
 */
package com.welrano.jiasuhe.apiplus.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * order_submit 返回：支付方式（"1" 微信，"2" 支付宝）和拉起支付的参数。
 */
public class OrderSubmitResp {
    private String pay_type;
    @SerializedName("pay_request_params")
    private PayRequestParamsBean payRequestParamsBean;

    public String getPay_type() {
        return pay_type;
    }

    public PayRequestParamsBean getPayRequestParamsBean() {
        return payRequestParamsBean;
    }

    /**
     * Holds a pay_url field and the WeChat app payment fields together; any field absent from a
     * reply stays null.
     */
    public static class PayRequestParamsBean {
        private String pay_url;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a string, unlike the long timestamp in the envelope.
         */
        private String timestamp;
        /**
         * package is a Java keyword, so the JSON key is mapped onto wx_package.
         */
        @SerializedName("package")
        private String wx_package;
        private String sign;

        public String getPay_url() {
            return pay_url;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getWx_package() {
            return wx_package;
        }

        public String getSign() {
            return sign;
        }
    }
}
