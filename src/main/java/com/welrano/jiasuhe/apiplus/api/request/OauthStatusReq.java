/*
 * Carries an OAuth user id and an int type code. Unlike the other request classes here, it sets no
 * channel field of its own, and its setters let both values change after construction.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;

public class OauthStatusReq extends CommonReq {

    @SerializedName("oauth_userid")
    private String oauth_userid;
    @SerializedName("oauth_type")
    private int oauth_type;

    public OauthStatusReq(String oauth_userid, int oauth_type) {
        this.oauth_userid = oauth_userid;
        this.oauth_type = oauth_type;
    }

    public String getOauth_userid() {
        return oauth_userid;
    }

    public void setOauth_userid(String oauth_userid) {
        this.oauth_userid = oauth_userid;
    }

    public int getOauth_type() {
        return oauth_type;
    }

    public void setOauth_type(int oauth_type) {
        this.oauth_type = oauth_type;
    }
}
