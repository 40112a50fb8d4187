/*
 * Root configuration object that holds version and tag strings, two DNS server strings, lists of
 * games, groups, configs and game-library entries, global and common settings, a notification
 * message and a loosely typed servers value. Each nested part is its own DTO, so reading one
 * game's settings means walking from here into GamesDTO, ConfigsDTO and the others. Accessors only
 * store and return references, and nothing is defaulted, so any part may be null.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class Game {
    /**
     * file_version : 42
     * tag : 1
     * hostgames_url_bypass : []
     * game_lib ：游戏库
     * [
     *              详情页视频segement和标题，主键使用标题进行关联
     *              detail_page_segment_title: ["圆环", "奇袭岛"],
     *              event_report_name :  "绝地求生行"                // 事件上报中的行
     *              home_event_report_name : "绝地求生"    //事件上报中首页数据行为
     *              layout : 1                                            // 样式[默认为0] 0:默认样式，1：列表样式[用于分组详情页]
     *              game_type : "normal"                            // 默认为普通的，还可能为分组类型
     *              detail_page_type : "common"         // 默认为默认的，还可能为 病毒
     *              game_id : {
     *                        1,
     *                        2,
     *                        3
     *                        }
     *      }
     * ]
     * global_config_info: 全局变量对象
     *          {
     *              common_info : 通用通道
     *               [
     *               area_rate [number]    流量统计降采样率（0-100）
     *                 loss_rate    //ping丢包率降采样率（0-100)
     *                ping_calc_method // ping计算方式(0-3)
     *                    0代表（总发包数-总回包数）/总发包数
     *                    1代表 (最近5个ping最大丢包率)
     *                    2代表 (总发包数-总回包数）/总回包数
     *                    3代表 (最近10个ping最大丢包率)
     *                }
     *               ]
     *          }
     *
     */

    private String file_version;//加速器配置版本号
    /**
     * Both DNS servers are kept as text, and this class does no address check on them.
     */
    private String dns_server_1;
    private String dns_server_2;
    /**
     * games and host_games share the GamesDTO element type, so the same reading code can serve
     * both lists.
     */
    private List<GamesDTO> games;
    private List<GroupsDTO> groups;
    private List<ConfigsDTO> configs;
    private GlobalConfigInfoDTO global_config_info;
    /**
     * The sample tag is 1, but it is held as a String, so compare it as text or parse it first.
     */
    private String tag;
    private List<HostgamesIpBypassDTO> hostgames_ip_bypass;
    private List<GamesDTO> host_games;
    private List<String> hostgames_url_bypass;
    /**
     * Typed as Object, so whatever structure lands here has no fixed shape; callers must check its
     * runtime type before they cast it.
     */
    private Object servers;
    /**
     * Entries follow the game_lib layout in the comment above: each one lists game ids plus a page
     * type, a layout and report names.
     */
    private List<GameLibDTO> game_lib;
    /**
     * Held directly on this object, separate from global_config_info, and read through
     * getCommon_info.
     */
    private CommonInfoDTO common_info;
    private ShowNotificationMessageDTO show_notification_message;

    public ShowNotificationMessageDTO getShow_notification_message() {
        return show_notification_message;
    }

    public void setShow_notification_message(ShowNotificationMessageDTO show_notification_message) {
        this.show_notification_message = show_notification_message;
    }

    public CommonInfoDTO getCommon_info() {
        return common_info;
    }

    public void setCommon_info(CommonInfoDTO common_info) {
        this.common_info = common_info;
    }

    public List<ConfigsDTO> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigsDTO> configs) {
        this.configs = configs;
    }

    public String getDns_server_1() {
        return dns_server_1;
    }

    public void setDns_server_1(String dns_server_1) {
        this.dns_server_1 = dns_server_1;
    }

    public String getDns_server_2() {
        return dns_server_2;
    }

    public void setDns_server_2(String dns_server_2) {
        this.dns_server_2 = dns_server_2;
    }

    /**
     * The sample version is 42 but the field is a String; as text "9" ranks above "42", so parse
     * it to a number before judging whether a config is newer.
     */
    public String getFile_version() {
        return file_version;
    }

    public void setFile_version(String file_version) {
        this.file_version = file_version;
    }

    public List<GameLibDTO> getGame_lib() {
        return game_lib;
    }

    public void setGame_lib(List<GameLibDTO> game_lib) {
        this.game_lib = game_lib;
    }

    public List<GamesDTO> getGames() {
        return games;
    }

    public void setGames(List<GamesDTO> games) {
        this.games = games;
    }

    public GlobalConfigInfoDTO getGlobal_config_info() {
        return global_config_info;
    }

    public void setGlobal_config_info(GlobalConfigInfoDTO global_config_info) {
        this.global_config_info = global_config_info;
    }

    public List<GroupsDTO> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsDTO> groups) {
        this.groups = groups;
    }

    public List<GamesDTO> getHost_games() {
        return host_games;
    }

    public void setHost_games(List<GamesDTO> host_games) {
        this.host_games = host_games;
    }

    public Object getServers() {
        return servers;
    }

    public void setServers(Object servers) {
        this.servers = servers;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
