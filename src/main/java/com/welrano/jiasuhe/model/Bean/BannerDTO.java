/*
 * Carries a flag for whether a banner is shown and two link strings for it; every accessor reads
 * or writes its field directly.
 */
package com.welrano.jiasuhe.model.Bean;

public class BannerDTO {
    /**
     * is_show_banner : true
     * link_jump : game_res:///id/474/name/dnf
     */

    private boolean is_show_banner;
    private String link_jump;
    private String link_sever_banner;

    /**
     * The field already starts with is_, so the boolean getter becomes isIs_show_banner, and
     * JavaBeans-style lookup sees the property as is_show_banner.
     */
    public boolean isIs_show_banner() {
        return is_show_banner;
    }

    public void setIs_show_banner(boolean is_show_banner) {
        this.is_show_banner = is_show_banner;
    }

    public String getLink_jump() {
        return link_jump;
    }

    public void setLink_jump(String link_jump) {
        this.link_jump = link_jump;
    }

    public String getLink_sever_banner() {
        return link_sever_banner;
    }

    public void setLink_sever_banner(String link_sever_banner) {
        this.link_sever_banner = link_sever_banner;
    }
}
