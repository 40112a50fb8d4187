/*
 * Describes one game-library entry: the ids of the games it covers, its detail-page type, its
 * group type, its layout, the names used in event reports and its detail-page segment titles.
 * GameStoreShowBean has the same fields and adds an advert list and Parcelable support.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class GameLibDTO {

    private List<String> detail_page_segment_title;//详情页视频segement和标题，主键使用标题进行关联
    private String detail_page_type;//默认 common 病毒 common
    private String event_report_name;//事件上报中的行
    /**
     * Ids are Strings here, although Game's sample comment writes them as the numbers 1, 2, 3, so
     * compare them as strings or parse them first.
     */
    private List<String> game_id;
    private String game_type;//分组 normal 默认
    private String home_event_report_name;//事件上报中首页数据行为
    /**
     * Only 0 and 1 are named for this class; GameStoreShowBean adds the codes -1, 2 and 3 on the
     * same field name.
     */
    private int layout;//列表样式 0：默认样式，1：列表样式[用于分组详情页]

    public List<String> getDetail_page_segment_title() {
        return detail_page_segment_title;
    }

    public void setDetail_page_segment_title(List<String> detail_page_segment_title) {
        this.detail_page_segment_title = detail_page_segment_title;
    }

    public String getDetail_page_type() {
        return detail_page_type;
    }

    public void setDetail_page_type(String detail_page_type) {
        this.detail_page_type = detail_page_type;
    }

    public String getEvent_report_name() {
        return event_report_name;
    }

    public void setEvent_report_name(String event_report_name) {
        this.event_report_name = event_report_name;
    }

    public List<String> getGame_id() {
        return game_id;
    }

    public void setGame_id(List<String> game_id) {
        this.game_id = game_id;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getHome_event_report_name() {
        return home_event_report_name;
    }

    public void setHome_event_report_name(String home_event_report_name) {
        this.home_event_report_name = home_event_report_name;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }
}
