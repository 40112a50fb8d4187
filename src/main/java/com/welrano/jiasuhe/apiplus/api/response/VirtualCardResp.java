/*
 * Activation result: success is compared as an int, is 1 when activated and 0 when missing; msg
 * holds the prompt text.
 */
package com.welrano.jiasuhe.apiplus.api.response;

/**
 * virtual_card_activate 返回：success 为 1 表示激活成功，msg 为提示语。
 */
public class VirtualCardResp {
    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
