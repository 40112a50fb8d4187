/*
 * Adds the landing-page address to an advert item, so one object carries the inherited fields plus
 * page_url.
 */
package com.welrano.jiasuhe.apiplus.api.entity;

import com.welrano.jiasuhe.apiplus.api.request.GetAdvertsResp;

/**
 * 本地保存的开屏广告：GetAdvertsResp.AdvertBean（type、ad_url）加上落地页 page_url。
 */
public class AdvertEntity extends GetAdvertsResp.AdvertBean {
    private String page_url;

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
