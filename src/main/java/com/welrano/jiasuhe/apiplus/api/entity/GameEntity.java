/*
 * Gson-bound record for one game on a device, holding enable, game_id, game_name and image.
 * RecyleAdapter reads getImage for up to three thumbnails per row. enable and game_id are ints, so
 * an absent key leaves them at 0, which looks the same as an explicit 0.
 */
package com.welrano.jiasuhe.apiplus.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 此类表示游戏的状态
 */
public class GameEntity  {

    @SerializedName("enable")
    private int enable;
    @SerializedName("game_id")
    private int game_id;
    @SerializedName("game_name")
    private String game_name;
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getEnable() {
        return enable;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
