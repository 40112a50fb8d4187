/*
 * Carries what an automatic game update needs: name, version, package, download URL, download type
 * and package size. Each field has a Gson @SerializedName equal to its own name, which fixes the
 * JSON key so that renaming the Java field does not change the mapping. It implements
 * Serializable, so it can go wherever Java serialization is used.
 */
package com.welrano.jiasuhe.model.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏自动更新的相关信息
 */
public class GameAutoUpdateInfoBean implements Serializable {

    @SerializedName(value = "game_name")
    private String game_name;//游戏名称
    /**
     * The version is kept as text; compare it numerically only after parsing it.
     */
    @SerializedName(value = "game_version")
    private String game_version;//版本号
    @SerializedName(value = "game_package")
    private String game_package;//包名
    @SerializedName(value = "game_download_url")
    private String game_download_url;//下载链接
    @SerializedName(value = "down_type")
    private int down_type;//0 dt下载 1 cdn下载
    /**
     * Stored as a long, so package sizes above 2147483647 bytes, about 2 GB, are held without
     * overflow.
     */
    @SerializedName(value = "package_size")
    private long package_size;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_version() {
        return game_version;
    }

    public void setGame_version(String game_version) {
        this.game_version = game_version;
    }

    public String getGame_package() {
        return game_package;
    }

    public void setGame_package(String game_package) {
        this.game_package = game_package;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }

    public int getDown_type() {
        return down_type;
    }

    public void setDown_type(int down_type) {
        this.down_type = down_type;
    }

    public long getPackage_size() {
        return package_size;
    }

    public void setPackage_size(long package_size) {
        this.package_size = package_size;
    }
}
