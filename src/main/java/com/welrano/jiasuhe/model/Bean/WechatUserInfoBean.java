/*
 * Carries the WeChat sign-in result into a login or bind request as a mostly write-only holder.
 * Every field has a setter, but only unionid has a getter, so unionid is the one value other code
 * can read back from it. Several values appear under both camelCase and snake_case keys, and
 * nothing here converts between them or fills one from the other.
 */
package com.welrano.jiasuhe.model.Bean;

/**
 * wechat_user_info of the login / bind request: the WeChat sign-in result as the SDK returns it.
 */
public class WechatUserInfoBean {
    private String language;
    /**
     * gender and sex are separate fields; setting one leaves the other unchanged.
     */
    private String gender;
    private String profile_image_url;
    /**
     * accessToken and access_token are independent fields, so each needs its own setter call, and
     * an unset one stays null.
     */
    private String accessToken;
    private String access_token;
    private String uid;
    private String screen_name;
    private String name;
    private String iconurl;
    /**
     * expiration and expires_in are both kept as strings as given; no parsing to a number or a
     * date happens here.
     */
    private String expiration;
    private String expires_in;
    private String refreshToken;
    /**
     * openid, unionid and uid are stored side by side with no link between them.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String sex;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * This is the only getter in the class; it returns null when setUnionid was never called.
     */
    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
