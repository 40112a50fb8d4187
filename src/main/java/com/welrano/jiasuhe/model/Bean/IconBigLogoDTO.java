/*
 * Pairs a hash String with a URL String for one large logo, both null until their setters run.
 */
package com.welrano.jiasuhe.model.Bean;

public class IconBigLogoDTO {
    private String icon_big_logo_hash;
    private String icon_big_logo_url;

    public String getIcon_big_logo_hash() {
        return icon_big_logo_hash;
    }

    public void setIcon_big_logo_hash(String icon_big_logo_hash) {
        this.icon_big_logo_hash = icon_big_logo_hash;
    }

    public String getIcon_big_logo_url() {
        return icon_big_logo_url;
    }

    public void setIcon_big_logo_url(String icon_big_logo_url) {
        this.icon_big_logo_url = icon_big_logo_url;
    }
}
