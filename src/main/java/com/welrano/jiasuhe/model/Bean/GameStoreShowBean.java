/*
 * Holds one item in the game store list. The item carries either library-style data (ids, page
 * type, report names, segment titles) or a list of adverts, chosen by the layout code. It
 * implements Parcelable so it can pass between Android components: writeToParcel writes seven
 * fields, and the protected constructor reads them back in the same order. The advert list is not
 * written, so a copy rebuilt from a Parcel has it as null.
 */
package com.welrano.jiasuhe.model.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrano.jiasuhe.apiplus.api.request.GetAdvertsResp;

import java.util.List;

public class GameStoreShowBean implements Parcelable {
    private String detail_page_type;//默认 common 病毒 common
    private String event_report_name;//事件上报中的行
    private List<String> game_id;
    private String game_type;//分组 normal 默认
    private String home_event_report_name;//事件上报中首页数据行为
    private int layout;//列表样式 0：默认样式，-1:空白事件，1：列表样式[用于GroupFragment分组详情页],2,广告分组，3-轮播图
    private List<String> detail_page_segment_title;//详情页视频segement和标题，主键使用标题进行关联
    private List<GetAdvertsResp.AdvertBean> gameInterfaceBeanList;//接口数据列表广告推荐  layout = 2  3



    /**
     * Reads four strings, then the layout int, then two string lists, in exactly the order
     * writeToParcel writes them. Adding or moving a field on only one side shifts every later read
     * and gives wrong values.
     */
    protected GameStoreShowBean(Parcel in) {
        detail_page_type = in.readString();
        game_type = in.readString();
        event_report_name = in.readString();
        home_event_report_name = in.readString();
        layout = in.readInt();
        // createStringArrayList returns null when a null list was written, so game_id and the
        // segment titles can come back null.
        game_id = in.createStringArrayList();
        detail_page_segment_title = in.createStringArrayList();
    }

    public String getDetail_page_type() {
        return detail_page_type;
    }

    public void setDetail_page_type(String detail_page_type) {
        this.detail_page_type = detail_page_type;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getEvent_report_name() {
        return event_report_name;
    }

    public void setEvent_report_name(String event_report_name) {
        this.event_report_name = event_report_name;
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

    public List<String> getGame_id() {
        return game_id;
    }

    public void setGame_id(List<String> game_id) {
        this.game_id = game_id;
    }

    public List<GetAdvertsResp.AdvertBean> getGameInterfaceBeanList() {
        return gameInterfaceBeanList;
    }

    public void setGameInterfaceBeanList(List<GetAdvertsResp.AdvertBean> gameInterfaceBeanList) {
        this.gameInterfaceBeanList = gameInterfaceBeanList;
    }

    /**
     * Builds an advert item, as for layouts 2 and 3; every library field stays null, so callers
     * must not read game_id from it.
     */
    public GameStoreShowBean(List<GetAdvertsResp.AdvertBean> gameInterfaceBeanList, int layout) {
        this.gameInterfaceBeanList = gameInterfaceBeanList;
        this.layout = layout;
    }

    /**
     * Builds an item with only a layout, as for the blank entry with layout -1; every string and
     * list field stays null.
     */
    public GameStoreShowBean(int layout) {
        this.layout = layout;
    }

    public List<String> getDetail_page_segment_title() {
        return detail_page_segment_title;
    }

    public void setDetail_page_segment_title(List<String> detail_page_segment_title) {
        this.detail_page_segment_title = detail_page_segment_title;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor. gameInterfaceBeanList is not written, so
     * adverts do not travel through a parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(detail_page_type);
        parcel.writeString(game_type);
        parcel.writeString(event_report_name);
        parcel.writeString(home_event_report_name);
        parcel.writeInt(layout);
        parcel.writeStringList(game_id);
        parcel.writeStringList(detail_page_segment_title);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel hands off to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<GameStoreShowBean> CREATOR = new Creator<GameStoreShowBean>() {
        @Override
        public GameStoreShowBean createFromParcel(Parcel in) {
            return new GameStoreShowBean(in);
        }

        @Override
        public GameStoreShowBean[] newArray(int size) {
            return new GameStoreShowBean[size];
        }
    };
}
