/*
 * Activation parameters carrying only the card string plus the inherited device fields.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 虚拟卡（卡密）激活参数（virtual_card_activate）。
 */
public class VirtualCarReq extends CommonReq {
    @SerializedName("card")
    private String card;

    public VirtualCarReq(String card) {
        this.card = card;
    }
}
