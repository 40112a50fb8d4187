/*
 * Wraps one int, oauth_status, which getResult and setResult read and write directly.
 */
package com.welrano.jiasuhe.apiplus.api.response;

public class OauthStatusResp {
    private int oauth_status;

    public int getResult() {
        return oauth_status;
    }

    public void setResult(int oauth_status) {
        this.oauth_status = oauth_status;
    }
}
