package com.welrano.jiasuhe.model.Bean;

/**
 * game_res.icon: the icon file name, appended to the configured icon download URL.
 */
public class IconDTO {
    private String name;

    public String getName() {
        return name;
    }
}
