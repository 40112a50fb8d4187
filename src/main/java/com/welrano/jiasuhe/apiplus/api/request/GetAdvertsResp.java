/*
 * Groups ad entries by placement, and each list receives the JSON array under the key of the same
 * name. Only the nested param_verify field carries its own annotation. Every entry is an
 * AdvertBean with text, image and link fields, int codes for click and jump handling, and a
 * free-form data payload. A missing placement key leaves its list null, not empty.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAdvertsResp implements Serializable {


    /**
     * Gson matches these names exactly. Renaming a field such as speedUpBullentin therefore
     * changes the JSON key it reads, unless a SerializedName annotation is added.
     */
    private List<AdvertBean> speedUpBullentin;
    private List<AdvertBean> speedUpBottom;
    private List<AdvertBean> myInterface;
    private List<AdvertBean> gameInterface;
    private List<AdvertBean> speedUpInterface;
    private List<AdvertBean> speedUpInterface2;
    private List<AdvertBean> speedUpInterfaceTop;
    private List<AdvertBean> hostGameAcc;
    private List<AdvertBean> middle;
    private List<AdvertBean> screen;

    private List<AdvertBean> top;
    private List<AdvertBean> coupontop;
    private List<AdvertBean> gamebulletin;
    private List<AdvertBean> gameInterfaceBottom;

    /**
     * Getters return the stored list itself, so a caller that sorts it or removes from it changes
     * this response.
     */
    public List<AdvertBean> getSpeedUpBullentin() {
        return speedUpBullentin;
    }

    public void setSpeedUpBullentin(List<AdvertBean> speedUpBullentin) {
        this.speedUpBullentin = speedUpBullentin;
    }

    public List<AdvertBean> getSpeedUpBottom() {
        return speedUpBottom;
    }

    public void setSpeedUpBottom(List<AdvertBean> speedUpBottom) {
        this.speedUpBottom = speedUpBottom;
    }

    public List<AdvertBean> getMyInterface() {
        return myInterface;
    }

    public void setMyInterface(List<AdvertBean> myInterface) {
        this.myInterface = myInterface;
    }

    public List<AdvertBean> getGameInterface() {
        return gameInterface;
    }

    public void setGameInterface(List<AdvertBean> gameInterface) {
        this.gameInterface = gameInterface;
    }

    public List<AdvertBean> getSpeedUpInterface() {
        return speedUpInterface;
    }

    public void setSpeedUpInterface(List<AdvertBean> speedUpInterface) {
        this.speedUpInterface = speedUpInterface;
    }

    public List<AdvertBean> getSpeedUpInterface2() {
        return speedUpInterface2;
    }

    public void setSpeedUpInterface2(List<AdvertBean> speedUpInterface2) {
        this.speedUpInterface2 = speedUpInterface2;
    }


    public List<AdvertBean> getMiddle() {
        return middle;
    }

    public void setMiddle(List<AdvertBean> middle) {
        this.middle = middle;
    }

    public List<AdvertBean> getScreen() {
        return screen;
    }

    public void setScreen(List<AdvertBean> screen) {
        this.screen = screen;
    }

    public List<AdvertBean> getTop() {
        return top;
    }

    public void setTop(List<AdvertBean> top) {
        this.top = top;
    }

    public List<AdvertBean> getCoupontop() {
        return coupontop;
    }

    public void setCoupontop(List<AdvertBean> coupontop) {
        this.coupontop = coupontop;
    }

    public List<AdvertBean> getGamebulletin() {
        return gamebulletin;
    }

    public void setGamebulletin(List<AdvertBean> gamebulletin) {
        this.gamebulletin = gamebulletin;
    }

    public List<AdvertBean> getGameInterfaceBottom() {
        return gameInterfaceBottom;
    }

    public void setGameInterfaceBottom(List<AdvertBean> gameInterfaceBottom) {
        this.gameInterfaceBottom = gameInterfaceBottom;
    }

    public List<AdvertBean> getSpeedUpInterfaceTop() {
        return speedUpInterfaceTop;
    }

    public void setSpeedUpInterfaceTop(List<AdvertBean> speedUpInterfaceTop) {
        this.speedUpInterfaceTop = speedUpInterfaceTop;
    }

    public List<AdvertBean> getHostGameAcc() {
        return hostGameAcc;
    }

    public void setHostGameAcc(List<AdvertBean> hostGameAcc) {
        this.hostGameAcc = hostGameAcc;
    }

    /**
     * Generic only for the data field. The lists above use the raw type, so Gson has no concrete
     * type for T and fills data with its generic form, a map for a JSON object. Java serialization
     * of an entry succeeds only if data holds a serializable value at that time.
     */
    public static class AdvertBean<T> implements Serializable {
        /**
         * Int codes default to 0 when their keys are absent, and nothing here checks their range.
         */
        private int user_type;
        private String ad_id;
        private String tag;
        private String title;
        private int game_id;

        private String ad_url;
        private int click_type;
        private int jump_type;
        private String ad_img;
        private String content;
        private String pad_ad_img;
        private String type;
        /**
         * popup_times, expire_time and show_date are kept as strings and are not parsed here, so
         * whatever format arrives is passed on unchanged.
         */
        private String popup_times;

        private int acc_game_id;
        private String expire_time;
        private String show_date;
        /**
         * Read from the JSON key param_verify rather than from the field name.
         */
        @SerializedName("param_verify")
        private String isRebuildUrl;

        /**
         * Unannotated, so Gson reads it only from a key spelled exactly filePah.
         */
        private String filePah;


        private T data;
        /**
         * No setter exists. Gson fills it from the key of the same name, and it is read through
         * getWechatAppletOriId.
         */
        private String wechat_applet_original_id;


        /**
         * True only when param_verify is exactly the string "1". Null, "0", "true" and " 1" all
         * give false.
         */
        public boolean getIsRebuildUrl() {
            return "1".equals(isRebuildUrl);
        }

        public void setIsRebuildUrl(String isRebuildUrl) {
            this.isRebuildUrl = isRebuildUrl;
        }

        public String getWechatAppletOriId() {
            return wechat_applet_original_id;
        }

        /**
         * Returns data as Gson produced it. Casting it to a specific class compiles as unchecked
         * and fails with ClassCastException at use if the runtime type differs.
         */
        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }


        /**
         * type is a string code, unlike the int click_type and jump_type, so compare it with
         * equals, not ==.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getAd_img() {
            return ad_img;
        }

        public void setAd_img(String ad_img) {
            this.ad_img = ad_img;
        }

        public String getPad_ad_img() {
            return pad_ad_img;
        }

        public void setPad_ad_img(String pad_ad_img) {
            this.pad_ad_img = pad_ad_img;
        }

        /**
         * click_type and jump_type are stored separately, and nothing here chooses between them;
         * the caller interprets both.
         */
        public int getClick_type() {
            return click_type;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public String getPopup_times() {
            return popup_times;
        }

        public void setPopup_times(String popup_times) {
            this.popup_times = popup_times;
        }

        public int getAcc_game_id() {
            return acc_game_id;
        }

        public void setAcc_game_id(int acc_game_id) {
            this.acc_game_id = acc_game_id;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getShow_date() {
            return show_date;
        }

        public void setShow_date(String show_date) {
            this.show_date = show_date;
        }

        public String getFilePah() {
            return filePah;
        }

        public void setFilePah(String filePah) {
            this.filePah = filePah;
        }
    }

}
