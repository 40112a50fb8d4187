/*
 * Holds global settings as a mutable record, with two int switches, a list of recommended-game
 * entries and one icon description, each exposed through a getter and setter. The two nested
 * static classes carry the element and icon data, so they can be created without an outer
 * instance.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class GlobalConfigInfoDTO {
    /**
     * Starts at 0, while GamesDTO's field of the same name starts at -1, so the two defaults
     * differ when neither setter has run.
     */
    private int allow_manual_select_acc_line;
    private int allow_use_pre_manual_select_acc_line;
    /**
     * Null until set. Each entry carries only an id, so looking up the full game data has to be
     * done elsewhere.
     */
    private List<ConfigRecommendGameDTO> config_recommend_game;
    private LoginViewLabIconDTO login_view_lab_icon;

    public int getAllow_use_pre_manual_select_acc_line() {
        return allow_use_pre_manual_select_acc_line;
    }

    public void setAllow_use_pre_manual_select_acc_line(int allow_use_pre_manual_select_acc_line) {
        this.allow_use_pre_manual_select_acc_line = allow_use_pre_manual_select_acc_line;
    }

    public int getAllow_manual_select_acc_line() {
        return allow_manual_select_acc_line;
    }

    public void setAllow_manual_select_acc_line(int allow_manual_select_acc_line) {
        this.allow_manual_select_acc_line = allow_manual_select_acc_line;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object.
     */
    public List<ConfigRecommendGameDTO> getConfig_recommend_game() {
        return config_recommend_game;
    }

    public void setConfig_recommend_game(List<ConfigRecommendGameDTO> config_recommend_game) {
        this.config_recommend_game = config_recommend_game;
    }

    public LoginViewLabIconDTO getLogin_view_lab_icon() {
        return login_view_lab_icon;
    }

    public void setLogin_view_lab_icon(LoginViewLabIconDTO login_view_lab_icon) {
        this.login_view_lab_icon = login_view_lab_icon;
    }

    /**
     * Being static, this type holds no reference to an enclosing GlobalConfigInfoDTO and can be
     * instantiated on its own.
     */
    public static class LoginViewLabIconDTO {
        private String hash;
        private String name;
        /**
         * An int rather than a boolean, so any value, not just 0 or 1, is stored unchanged.
         */
        private int show_login_view_lab_icon;

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getShow_login_view_lab_icon() {
            return show_login_view_lab_icon;
        }

        public void setShow_login_view_lab_icon(int show_login_view_lab_icon) {
            this.show_login_view_lab_icon = show_login_view_lab_icon;
        }
    }

    /**
     * Holds only an id, which reads 0 until setId is called.
     */
    public static class ConfigRecommendGameDTO {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
