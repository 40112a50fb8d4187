/*
 * Order parameters, all set once in the constructor and written by Gson under the annotated keys.
 * There are no getters, so the object only carries values outward.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 提交订单参数（order_submit）。
 */
public class OrderSubmitReq extends CommonReq {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("goods_id")
    private String goods_id;
    /**
     * payid, is_weixin and is_ali are primitives, so they are always serialized, even when they
     * are 0.
     */
    @SerializedName("payid")
    private int payid;
    @SerializedName("session_id")
    private String session_id;
    @SerializedName("is_weixin")
    private int is_weixin;
    @SerializedName("is_ali")
    private int is_ali;
    /**
     * With default Gson settings, a null coupon_id is left out of the JSON.
     */
    @SerializedName("coupon_id")
    private String coupon_id;

    public OrderSubmitReq(String user_id, String goods_id, int payid, String session_id, int is_weixin, int is_ali, String coupon_id) {
        this.user_id = user_id;
        this.goods_id = goods_id;
        this.payid = payid;
        this.session_id = session_id;
        this.is_weixin = is_weixin;
        this.is_ali = is_ali;
        this.coupon_id = coupon_id;
    }
}
