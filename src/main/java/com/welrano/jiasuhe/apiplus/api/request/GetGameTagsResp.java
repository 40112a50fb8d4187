/*
 * A data holder for a game tag response: a list of per-game entries, each with a game id and three
 * lists of tag items. TagListBean and TagBean are Parcelable, so they can be passed between
 * Android components. Each writeToParcel writes its fields in a fixed order, and the matching
 * Parcel constructor reads them back in that same order. The nested CREATOR fields let Parcel
 * rebuild typed lists of these beans.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetGameTagsResp implements Parcelable {


    /**
     * Holds one entry per game; it stays null until setTag_list is called.
     */
    private List<TagListBean> tag_list;

    protected GetGameTagsResp(Parcel in) {

    }

    public static final Creator<GetGameTagsResp> CREATOR = new Creator<GetGameTagsResp>() {
        @Override
        public GetGameTagsResp createFromParcel(Parcel in) {
            return new GetGameTagsResp(in);
        }

        @Override
        public GetGameTagsResp[] newArray(int size) {
            return new GetGameTagsResp[size];
        }
    };

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagListBean> tag_list) {
        this.tag_list = tag_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Groups three separate tag lists under a single game id. All three lists share the TagBean
     * type, so their meaning depends only on which field holds them.
     */
    public static class TagListBean implements Parcelable {

        private int game_id;

        private List<TagBean> game_tag;

        private List<TagBean> game_notice;

        private List<TagBean> game_acc_tag;


        /**
         * Reads the int first and then the three lists, mirroring writeToParcel. Any change to one
         * order must be made in the other, or later fields would be read from the wrong bytes. A
         * list written as null comes back as null, not as an empty list.
         */
        protected TagListBean(Parcel in) {
            game_id = in.readInt();
            game_tag = in.createTypedArrayList(TagBean.CREATOR);
            game_notice = in.createTypedArrayList(TagBean.CREATOR);
            game_acc_tag = in.createTypedArrayList(TagBean.CREATOR);
        }

        /**
         * Parcel uses this factory when a TagListBean is read, including when a typed list of them
         * is rebuilt.
         */
        public static final Creator<TagListBean> CREATOR = new Creator<TagListBean>() {
            @Override
            public TagListBean createFromParcel(Parcel in) {
                return new TagListBean(in);
            }

            @Override
            public TagListBean[] newArray(int size) {
                return new TagListBean[size];
            }
        };

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public List<TagBean> getGameNotice() {
            return game_notice;
        }

        public void setGameNotice(List<TagBean> game_notice) {
            this.game_notice = game_notice;
        }

        public List<TagBean> getGameTag() {
            return game_tag;
        }

        public void setGameTag(List<TagBean> game_tag) {
            this.game_tag = game_tag;
        }

        public List<TagBean> getGameAccTag() {
            return game_acc_tag;
        }

        public void setGameAccTag(List<TagBean> game_acc_tag) {
            this.game_acc_tag = game_acc_tag;
        }

        /**
         * Returns 0 because these fields are plain ints, strings and lists, with no file
         * descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(game_id);
            // writeTypedList writes the list size and then each TagBean through its own
            // writeToParcel. A null list is recorded with a marker, so reading it back returns
            // null.
            dest.writeTypedList(game_tag);
            dest.writeTypedList(game_notice);
            dest.writeTypedList(game_acc_tag);
        }

        /**
         * A single tag item made of four strings and three int codes. Nothing in this class reads
         * or interprets the codes.
         */
        public static class TagBean implements Parcelable {


            private String title;
            private String url;
            private int click_type;
            private int jump_type;
            private int acc_game_id;
            private String event_name;
            private String icon;

            protected TagBean(Parcel in) {
                title = in.readString();
                url = in.readString();
                click_type = in.readInt();
                jump_type = in.readInt();
                acc_game_id = in.readInt();
                event_name = in.readString();
                icon = in.readString();
            }

            /**
             * Used by createTypedArrayList in TagListBean to build each element of the three tag
             * lists.
             */
            public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
                @Override
                public TagBean createFromParcel(Parcel in) {
                    return new TagBean(in);
                }

                @Override
                public TagBean[] newArray(int size) {
                    return new TagBean[size];
                }
            };

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getClick_type() {
                return click_type;
            }

            public void setClick_type(int click_type) {
                this.click_type = click_type;
            }

            public int getJump_type() {
                return jump_type;
            }

            public void setJump_type(int jump_type) {
                this.jump_type = jump_type;
            }

            public int getAcc_game_id() {
                return acc_game_id;
            }

            public void setAcc_game_id(int acc_game_id) {
                this.acc_game_id = acc_game_id;
            }

            public String getEvent_name() {
                return event_name;
            }

            public void setEvent_name(String event_name) {
                this.event_name = event_name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null, so a missing title or url comes back as null instead
                // of causing a failure.
                dest.writeString(title);
                dest.writeString(url);
                dest.writeInt(click_type);
                dest.writeInt(jump_type);
                dest.writeInt(acc_game_id);
                dest.writeString(event_name);
                dest.writeString(icon);
            }

        }

    }

}
