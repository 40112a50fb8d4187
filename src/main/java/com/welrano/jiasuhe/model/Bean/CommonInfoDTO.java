/*
 * Carries shared settings: how the route table is read, a route configuration object, and the
 * sampling rates and ping loss formula that CommonInfo also holds. Only values are stored here,
 * and nothing checks the documented 0 to 100 or 0 to 3 ranges.
 */
package com.welrano.jiasuhe.model.Bean;

public class CommonInfoDTO {
    /**
     * 获取路由表方式   0代表文件方式，1代表netlink方式
     */
    private int route_read_method;
    /**
     * Null until set; no default route configuration is created in this class.
     */
    private RouteConfigDTO common_route_config;
    /**
     * all_game_charge : 50
     * all_game_charge_download : 50
     * area_rate : 0
     * loss_rate : 0
     * ping_calc_method : 0
     */

    private int all_game_charge;
    /**
     * A new object holds 0 in every int field, so 0 cannot tell "set to 0" apart from "never set".
     */
    private int all_game_charge_download;//迅游 奇游
    private int area_rate;
    private int loss_rate;
    /**
     * With 100 pings sent and 90 returned, method 0 gives (100-90)/100 = 10% loss, while method 2
     * divides by the returned count instead, giving 10/90 ≈ 11.1%.
     */
    private int ping_calc_method;
    private int prior_area_rate;//游戏流量统计降采样率 单位%

    public int getRoute_read_method() {
        return route_read_method;
    }

    public void setRoute_read_method(int route_read_method) {
        this.route_read_method = route_read_method;
    }

    public RouteConfigDTO getCommon_route_config() {
        return common_route_config;
    }

    public void setCommon_route_config(RouteConfigDTO common_route_config) {
        this.common_route_config = common_route_config;
    }

    public int getAll_game_charge() {
        return all_game_charge;
    }

    public void setAll_game_charge(int all_game_charge) {
        this.all_game_charge = all_game_charge;
    }

    public int getAll_game_charge_download() {
        return all_game_charge_download;
    }

    public void setAll_game_charge_download(int all_game_charge_download) {
        this.all_game_charge_download = all_game_charge_download;
    }

    public int getArea_rate() {
        return area_rate;
    }

    public void setArea_rate(int area_rate) {
        this.area_rate = area_rate;
    }

    public int getLoss_rate() {
        return loss_rate;
    }

    public void setLoss_rate(int loss_rate) {
        this.loss_rate = loss_rate;
    }

    public int getPing_calc_method() {
        return ping_calc_method;
    }

    public void setPing_calc_method(int ping_calc_method) {
        this.ping_calc_method = ping_calc_method;
    }

    public int getPrior_area_rate() {
        return prior_area_rate;
    }

    public void setPrior_area_rate(int prior_area_rate) {
        this.prior_area_rate = prior_area_rate;
    }
}
