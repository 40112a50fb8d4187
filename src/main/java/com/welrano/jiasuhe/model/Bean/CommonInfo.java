/*
 * Holds five sampling and reporting settings as public int fields used directly, with no
 * accessors; CommonInfoDTO carries the same names behind getters and setters.
 */
package com.welrano.jiasuhe.model.Bean;

public class CommonInfo {
    public int all_game_charge;//迅游埋点率
    public int all_game_charge_download;//奇游埋点率

    public int area_rate;//流量统计降采样率（0-100）
    public int prior_area_rate;//游戏流量统计降采样率
    public int loss_rate;//ping丢包率降采样率（0-100)
    public int ping_calc_method;//ping计算方式（0-3)0代表（总发包数-总回包数）/总发包数；1代表（最近5个ping最大丢包率）；2代表（总发包数-总回包数）/总回包数；3代表（最近10个ping最大丢包率）

}
