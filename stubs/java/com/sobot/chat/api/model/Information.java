package com.sobot.chat.api.model;

import java.io.Serializable;

/** Stand-in for the Sobot SDK's Information: who opens a chat, under which app key. */
public class Information implements Serializable {
    private String appkey;
    private String uid;
    private int artificialIntelligenceNum;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** After how many robot answers in a row the chat passes to a person. */
    public void setArtificialIntelligenceNum(int num) {
        artificialIntelligenceNum = num;
    }

    @Override
    public String toString() {
        return "appkey=" + appkey + " uid=" + uid + " robotAnswers=" + artificialIntelligenceNum;
    }
}
