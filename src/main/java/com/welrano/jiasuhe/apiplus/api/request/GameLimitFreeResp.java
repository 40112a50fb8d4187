/*
 * Wraps a list of per-game entries, each with a game id, a type code, start and end times and a
 * list of time ranges. The entries are Parcelable, and Gson fills their camel-case fields from the
 * snake-case keys named in the annotations.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welrano.jiasuhe.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GameLimitFreeResp implements Serializable {


    /**
     * Null when the key is missing from the JSON, because Gson leaves absent fields unset.
     */
    private List<GameLimitFreeBean> game_limit_free;

    public List<GameLimitFreeBean> getGame_limit_free() {
        return game_limit_free;
    }

    public void setGame_limit_free(List<GameLimitFreeBean> game_limit_free) {
        this.game_limit_free = game_limit_free;
    }


    /**
     * The parcel holds gameId, freeTimeType, startTime and endTime in that order. timeArea is not
     * written, so an entry rebuilt through CREATOR has timeArea null.
     */
    public static class GameLimitFreeBean implements Parcelable {

        @SerializedName("game_id")
        private int gameId;
        @SerializedName("free_time_type")
        private int freeTimeType;
        @SerializedName("start_time")
        private long startTime;
        @SerializedName("end_time")
        private long endTime;

        @SerializedName("time_area")
        private List<TimeAreaBean> timeArea;

        /**
         * Must read in exactly the order writeToParcel writes: two ints, then two longs. Swapping
         * the two ints, for example, would silently load each value into the other field.
         */
        protected GameLimitFreeBean(Parcel in) {
            gameId = in.readInt();
            freeTimeType = in.readInt();
            startTime = in.readLong();
            endTime = in.readLong();
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public int getFreeTimeType() {
            return freeTimeType;
        }

        public void setFreeTimeType(int freeTimeType) {
            this.freeTimeType = freeTimeType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public List<TimeAreaBean> getTimeArea() {
            return timeArea;
        }

        public void setTimeArea(List<TimeAreaBean> timeArea) {
            this.timeArea = timeArea;
        }


        /**
         * Android uses this to rebuild entries from a parcel. newArray only allocates an array of
         * the given size filled with nulls.
         */
        public static final Creator<GameLimitFreeBean> CREATOR = new Creator<GameLimitFreeBean>() {
            @Override
            public GameLimitFreeBean createFromParcel(Parcel in) {
                return new GameLimitFreeBean(in);
            }

            @Override
            public GameLimitFreeBean[] newArray(int size) {
                return new GameLimitFreeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(gameId);
            dest.writeInt(freeTimeType);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
        }

        /**
         * Uses boxed Integer, so a range bound missing from the JSON stays null instead of 0.
         * Unboxing such a null into an int throws NullPointerException.
         */
        public static class TimeAreaBean extends BaseBean {
            @SerializedName("time_area_start")
            private Integer timeAreaStart;
            @SerializedName("time_area_end")
            private Integer timeAreaEnd;

            public Integer getTimeAreaStart() {
                return timeAreaStart;
            }

            public void setTimeAreaStart(Integer timeAreaStart) {
                this.timeAreaStart = timeAreaStart;
            }

            public Integer getTimeAreaEnd() {
                return timeAreaEnd;
            }

            public void setTimeAreaEnd(Integer timeAreaEnd) {
                this.timeAreaEnd = timeAreaEnd;
            }
        }


    }


}
