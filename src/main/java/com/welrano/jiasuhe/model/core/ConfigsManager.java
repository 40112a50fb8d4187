/*
 * Holds the application's settings, read from the encoded JSON file Configs.mejf, in one lazily
 * created instance. On first use, copyPackageConfigsToDodument makes sure the documents directory
 * holds ipdb_simple.dat, the config file and the component files the config lists. It copies each
 * missing file from the package and re-copies any config or component whose decoded text does not
 * parse. loadData then decodes the config through DQAcceleratorJni.DecodeMjf and spreads its
 * sections over the fields. Accessors, the setWebInterfaceUrl bridge into WebInterfaceEnum and a
 * static retrying decode helper serve the rest of the program.
 */
package com.welrano.jiasuhe.model.core;

import android.text.TextUtils;

import com.welrano.jiasuhe.apiplus.api.request.ShanYanPhoneInfo;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.model.Bean.BannerDTO;
import com.welrano.jiasuhe.model.Bean.NotificationDTO;
import com.welrano.jiasuhe.model.Bean.ShowNotificationMessageDTO;
import com.welrano.jiasuhe.model.Bean.SimulatorConfigBean;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.ListUtil;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loadData writes the fields and the accessors read them. Many accessors lock the instance and the
 * rest read with no lock. A field inside a JSON section is assigned only when that section exists,
 * so a missing section leaves the earlier value. On the first load that value is the Java default
 * (null, 0 or false), not the default handed to JsonParser.
 */
public class ConfigsManager
{
    /**
     * Volatile, so that the unlocked first check in getInstance sees a fully built and fully
     * loaded manager once another thread has stored it.
     */
    private static volatile ConfigsManager configs_manager_ = null;
    /**
     * Double-checked locking on the class object. The unlocked check keeps later calls cheap, and
     * the second check inside the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static ConfigsManager getInstance()
    {
        if (configs_manager_ == null)
        {
            synchronized (ConfigsManager.class)
            {
                if (configs_manager_ == null)
                {
                    // The manager is initialized while it is still only a local and is stored
                    // afterwards, so no caller gets one whose files and config have not been
                    // processed. The return value of initialize is ignored, so a manager whose
                    // config failed to parse is still stored, with its fields at Java defaults.
                    ConfigsManager manager = new ConfigsManager();
                    manager.initialize();
                    configs_manager_ = manager;
                }
            }
        }
        return configs_manager_;
    }
    /**
     * The same name serves as the resource name inside the package and as the file name in the
     * documents directory. It is used both when copying and when building the decode path.
     */
    private static final String kConfigsFileName = "Configs.mejf";
    private static final String kServersFileName = "";
    /**
     * Copied into the documents directory at startup only when absent. Unlike the config and its
     * components, its content is never decoded or checked here.
     */
    private static final String kIpdbFileName = "ipdb_simple.dat";
    private String domain_name_;
    private String test_domain_name_;
    private String pre_domain_name_;
    private String web_wifi_setting;//wifi 设置
    private boolean iswxlogin;
    private boolean isphonelogin;
    private boolean isaccountlogin;
    /**
     * Set while loadData runs inside its locked section. A call that finds it set returns true at
     * once and loads nothing.
     */
    private boolean is_loading_;
    private String file_version_;
    private String server_file_version_;
    private String role_id_;
    private int show_question_mask_time_;
    private int auto_report_traffic_minute_;
    private int reconnect_http_timeout_;
    private long auto_reconnect_time_;
    private long auto_acctotal_time;
    private long auto_startacc_time;
    /**
     * Stored in hours as read from number_opt. getIpdbDownloadTime turns it into milliseconds.
     */
    private int ipdb_download_time_;
    private int tcp_bytes_recv_acc_;
    private int tcp_bytes_send_acc_;
    private int udp_bytes_recv_acc_;
    private int udp_bytes_send_acc_;
    private boolean upload_error_log_;
    private boolean upload_feed_log_;
    private boolean upload_traffic_log_;
    private int first_speed_effect_count_;
    private int second_speed_effect_time_;
    private int first_comments_count_;
    private int second_comments_count_;
    private String head_replace_str_;
    private String end_replace_str_;
    private String share_url_;
    private String share_title_;
    private String share_description_;
    private String share_thumb_url_;
    private String url_acc_report_;
    private String url_user_request_;
    private String url_upload_file_request_;
    private String url_start_info_;
    private String url_error_log_upload_;
    private String url_game_wish_report_;
    private String url_ip_info_;
    private String url_suggest_report_;
    private String url_route_upload_;
    private boolean qos_open_option_;
    private boolean qos_log_open_option_;
    private String dns_server_1_;
    private String dns_server_2_;
    private String config_download_url_;
    private String game_icon_download_url_;
    private String resource_ipdb_download_;
    private String top_search_;
    private String web_suggest_url_;
    private String web_speed_effect_url_;
    private String notice_url_;
    private String web_pay_url_;
    private String http_com_proxy_server_;
    private String https_com_proxy_server_;
    private String http_mobi_proxy_server_;
    private String https_mobi_proxy_server_;
    private int http_com_proxy_server_port_;
    private int https_com_proxy_server_port_;
    private int http_mobi_proxy_server_port_;
    private int https_mobi_proxy_server_port_;
    private String proxy_download_;
    private int proxy_download_port_;
    private String cmcc_proxy_game_download_;
    private int cmcc_proxy_game_download_port_;
    private String ctcc_proxy_game_download_;
    private int ctcc_proxy_game_download_port_;
    private String cucc_proxy_game_download_;
    private int cucc_proxy_game_download_port_;
    private boolean is_report_proxy;
    private boolean is_report_configupdata;
    private String game_download_disable_version_;
    private String disable_show_dialog_version_;
    /**
     * Kept as raw JSON, and getMarketList converts it into strings on every call.
     * extra_allow_package_list_ below is handled the same way by getExtraAllowPackageList.
     */
    private JSONArray market_list_;
    private JSONArray extra_allow_package_list_;
    private JSONArray game_download_disable_markets_;
    private JSONArray show_dialog_markets_;
    /**
     * String copies of gdd_markets and show_dialog_markets. Each is rebuilt as a new list on every
     * load where its array exists, so entries never pile up across reloads.
     */
    private ArrayList<String> market_list_in_game_download_disable_;
    private ArrayList<String> market_list_in_show_dialog_;
    private JSONArray filter_list_;
    private JSONArray competitor_list;
    // data
    private JSONArray simulator_files_array;
    private JSONArray simulator_paths_array;
    private JSONArray simulator_pkgName_array;
    /**
     * String form of the filter_list_new array, rebuilt whenever that array is present.
     * getPackagesListInFiltered only ever hands out copies of it.
     */
    private ArrayList<String> packages_list_in_filtered_;
    private String nopackagenameacc;
    private int coefficient;//系数显示
    private String customer_qq;
    private String customer_phone;
    // version
    private boolean is_updata_formal_version;
    private boolean show_charge_channel;//是否显示充值通道
    private String domain_url;//网址
    private String max_limit_version ;
    private boolean url_show_;//是否显示url 规则配置
    private boolean is_download_bind_charge;
    private boolean is_bind_charge;//是否显示绑定充值
    private boolean is_charge_able;//是否显示充值
    private boolean open_login_option_;
    private String user_info_key;
    private String web_game_store;//商店

    private boolean show_haitun_download_dialog;//是否显示下载对话框
    private String haitun_download_url;//下载 URL

    private String web_setting;
    private String web_regist;//注册
    private String web_forget_password;//忘记密码
    private String web_box_request;//充值
    private String web_box_help;//帮助
    private String web_dns_setting;
    // 需要使用到的参数
    private ArrayList<String> ping_dns_config_list;
    private boolean isHeartBeatReportAble;//是否开启心跳包
    private int heartbeat_count_out;
    private String heartbeatkey;
    private boolean isShanYanlogin;
    private boolean open_route_info_;
    private String hostGameRoutesUrl;

    /**
     * One bean per element of simulator_acc_config, in array order. It is null when
     * simulator_config is present but that array is missing or empty.
     */
    private ArrayList<SimulatorConfigBean> simulatorConfigBeanArrayList ;//模拟器列表List
    /**
     * Stays null until a non-empty channel array is loaded. getChannelList substitutes an empty
     * list.
     */
    private ArrayList<String> channel_list;//平台渠道列表
    private boolean needNoticeIPProvider;

    /**
     * When the list has entries, the stored list itself is returned, so a caller that modifies it
     * changes the loaded configuration. When it is null or empty, a new empty list is returned,
     * and changes to that list are lost.
     */
    public ArrayList<String> getChannelList(){
       if (ListUtil.isEmpty(channel_list)) return new ArrayList<>();
       return channel_list;
    }

    /**
     * Returns "0" when max_limit_version is null or empty, for example when show_setup_message has
     * never been loaded, so the result is never null or empty.
     */
    public String max_limit_version(){
        if (TextUtils.isEmpty(max_limit_version)) return "0";
        return max_limit_version;
    }

    /**
     * Null until a config containing show_notification_message has been loaded. Each load with
     * that section replaces the object with a new one.
     */
    private ShowNotificationMessageDTO showNotificationMessageDTO;
    public ShowNotificationMessageDTO getNotificationMessage(){
        return showNotificationMessageDTO;
    }

    /**
     * Filled from web.update.host_game_routes_url. It is null if that section has never been
     * loaded.
     */
    public String getHostGameRoutesDownloadUrl()
    {
        synchronized (this)
        {
            return hostGameRoutesUrl;
        }
    }

    /**
     * Order matters: the copy step guarantees that a config file exists, and that it has been
     * re-copied if unparsable, before loadData decodes it. getInstance calls this once, before it
     * stores the instance.
     */
    public boolean initialize()
    {
        this.copyPackageConfigsToDodument();
        return this.loadData();
    }

    /**
     * Returns true after a successful parse, true at once when a load is already flagged, and
     * false only when the decoded text does not become a JSON object. It can be called again to
     * reload. Top-level keys then fall back to their JSON defaults, but fields inside an absent
     * section keep their previous values.
     */
    public boolean loadData()
    {
        // Locks the class object, the same monitor that getInstance and the decode calls in
        // copyPackageConfigsToDodument use. The instance-locked getters do not take this monitor.
        synchronized (ConfigsManager.class)
        {
            // Skips the whole load and reports success without reading the file.
            if (is_loading_)
                return true;
            is_loading_ = true;
            // server json
            String camFilePath = "";
            camFilePath += PathHelper.documentsDirectory();
            // logs
            ApiLogUtils.e("DQAcceleratorJni.DecodeMjf", "ConfigManager in 142");
            JSONObject server_root = JsonParser.parseString("");
            if (server_root != null)
            {
                server_file_version_ = JsonParser.getString(server_root,"file_version","");
            }
            // configs json
            camFilePath = "";
            camFilePath += PathHelper.documentsDirectory();
            camFilePath += kConfigsFileName;
            // The full path is the documents directory plus kConfigsFileName. The decoded text
            // goes straight to the JSON parser with no retry, unlike decodeConfigFiles.
            String config_string = DQAcceleratorJni.DecodeMjf(camFilePath);
            ApiLogUtils.e("DQAcceleratorJni.DecodeMjf", "ConfigManager in 150");
            // A null result skips the whole block and lands on the false return at the end of the
            // method.
            JSONObject config_root = JsonParser.parseString(config_string);
            if (config_root != null)
            {
                role_id_ = JsonParser.getString(config_root,"role_id","");
                // Defaults to false, and a false value alone cannot tell an explicit false from a
                // missing key. The log below records which of the two cases applied.
                is_updata_formal_version = JsonParser.getBoolean(config_root,"is_updata_formal_version",false);

                if (config_root.has("is_updata_formal_version")){
                    ApiLogUtils.e("ConfigsManager","有 is_updata_formal_version 字段"+is_updata_formal_version);
                }else {
                    ApiLogUtils.e("ConfigsManager","无 is_updata_formal_version 字段"+is_updata_formal_version);
                }

                // Stored as the list JsonParser.getList produced. getPingDNSConfig later returns
                // this same object, not a copy.
                ping_dns_config_list = JsonParser.getList(config_root, "ping_DNS_config", String.class);
                market_list_ = JsonParser.getJSONArray(config_root, "market_list");
                extra_allow_package_list_ = JsonParser.getJSONArray(config_root,"extra_allow_package_list");
                // The key read is filter_list_new. If it is absent, filter_list_ becomes whatever
                // getJSONArray returns for a missing key, and the derived package list is not
                // rebuilt.
                filter_list_ = JsonParser.getJSONArray(config_root, "filter_list_new");
                // Assigned only when the key exists, so a config without competitor_list keeps the
                // previously loaded array instead of clearing it.
                if (config_root.has("competitor_list")){
                    competitor_list = JsonParser.getJSONArray(config_root, "competitor_list");
                }

                if (filter_list_ != null)
                {
                    packages_list_in_filtered_ = new ArrayList<String>();
                    for (int i = 0; i < filter_list_.length(); ++i)
                    {
                        // An entry that yields no string takes the "" default and is still added.
                        // getMarketList, by contrast, drops empty entries.
                        packages_list_in_filtered_.add(JsonParser.getStringFromArray(filter_list_, i, ""));
                    }
                }
                // 空包名的账号
                 nopackagenameacc = JsonParser.getString(config_root, "nopackagenameacc", "www.speedbox.example.nopackagename");
                // Exposed through getFileVersion. The server-side counterpart,
                // server_file_version_, is assigned separately at the top of this method.
                file_version_ = JsonParser.getString(config_root, "file_version", "");
                // When the section exists, a new DTO replaces the old one. The banner or
                // notification setter is called only when that sub-object is present, so callers
                // must expect either part to be unset.
                JSONObject showNotificationMessageJsonObject = JsonParser.getObject(config_root, "show_notification_message");
                if (showNotificationMessageJsonObject != null){
                    showNotificationMessageDTO = new ShowNotificationMessageDTO();
                    JSONObject bannerJsonObject = JsonParser.getObject(showNotificationMessageJsonObject,"banner");
                    JSONObject notificationObject = JsonParser.getObject(showNotificationMessageJsonObject,"notification");
                    if (bannerJsonObject != null){
                        BannerDTO bannerDTO = new BannerDTO();
                        boolean is_show_banner = JsonParser.getBoolean(bannerJsonObject,"is_show_banner",false);
                        String link_jump = JsonParser.getString(bannerJsonObject,"link_jump","");
                        String link_sever_banner = JsonParser.getString(bannerJsonObject,"link_sever_banner","");
                        bannerDTO.setIs_show_banner(is_show_banner);
                        bannerDTO.setLink_jump(link_jump);
                        bannerDTO.setLink_sever_banner(link_sever_banner);

                         showNotificationMessageDTO.setBanner(bannerDTO);
                    }
                    if (notificationObject != null){
                        NotificationDTO  notificationDTO = new NotificationDTO();
                        boolean is_show_notification = JsonParser.getBoolean(notificationObject,"is_show_notification",false);
                        String link_jump = JsonParser.getString(notificationObject,"link_jump","");
                        String link_sever_notification = JsonParser.getString(notificationObject,"link_sever_notification","");
                        int  count = JsonParser.getInt(notificationObject,"count",0);
                        notificationDTO.setCount(count);
                        notificationDTO.setIs_show_notification(is_show_notification);
                        notificationDTO.setLink_jump(link_jump);
                        notificationDTO.setLink_sever_notification(link_sever_notification);

                        showNotificationMessageDTO.setNotification(notificationDTO);
                    }

                }

                // Everything down to the end of this block depends on options. Without it,
                // coefficient stays 0 instead of its JSON default 1, heartbeat_count_out stays 0
                // instead of 3, and the four speed-effect and comment counts stay 0 instead of -1.
                JSONObject option_object = JsonParser.getObject(config_root, "options");
                if (option_object != null)
                {
                    game_download_disable_markets_ = JsonParser.getJSONArray(option_object, "gdd_markets");
                    if (game_download_disable_markets_ != null)
                    {
                        // Entries are converted with a "" fallback, as with the filter list. An
                        // array with three entries gives a three-element list even if one of them
                        // is empty.
                        market_list_in_game_download_disable_ = new ArrayList<String>();
                        for (int i = 0; i < game_download_disable_markets_.length(); ++i)
                        {
                            market_list_in_game_download_disable_.add(JsonParser.getStringFromArray(game_download_disable_markets_, i, ""));
                        }
                    }
                    show_dialog_markets_ = JsonParser.getJSONArray(option_object, "show_dialog_markets");
                    if (show_dialog_markets_ != null)
                    {
                        market_list_in_show_dialog_ = new ArrayList<String>();
                        for (int i = 0; i < show_dialog_markets_.length(); ++i)
                        {
                            market_list_in_show_dialog_.add(JsonParser.getStringFromArray(show_dialog_markets_, i, ""));
                        }
                    }
                    // JSON keys are case-sensitive, so only the capitalised key Coefficient is
                    // read. A lowercase key falls back to 1.
                    coefficient = JsonParser.getInt(option_object, "Coefficient",1);
                    // The two reporting flags default to true, so a missing key turns reporting
                    // on, unlike the login and charge flags below, which default to false.
                    is_report_proxy = JsonParser.getBoolean(option_object, "is_report_proxy", true);
                    is_report_configupdata = JsonParser.getBoolean(option_object, "is_report_configupdata", true);
                    game_download_disable_version_ = JsonParser.getString(option_object, "gdd_version", "");
                    disable_show_dialog_version_ = JsonParser.getString(option_object, "disable_show_dialog_version", "");
                    user_info_key = JsonParser.getString(option_object,"user_info_key","");
                    iswxlogin =JsonParser.getBoolean(option_object,"iswxlogin",false);
                    isphonelogin =JsonParser.getBoolean(option_object,"isphonelogin",false);
                    isaccountlogin =JsonParser.getBoolean(option_object,"isaccountlogin",false);
                    is_charge_able = JsonParser.getBoolean(option_object, "is_charge_able", false);
                    is_bind_charge = JsonParser.getBoolean(option_object, "is_bind_charge", false);
                    is_download_bind_charge= JsonParser.getBoolean(option_object, "is_download_bind_charge", false);
                    open_login_option_ = JsonParser.getBoolean(option_object, "open_login", false);

                    isHeartBeatReportAble = JsonParser.getBoolean(option_object,"isHeartBeatReportAble",false);//是否开启心跳包
                    // Defaults to 3 only when options exists without this key. It is exposed
                    // through getHeartbeat_count_out and can be overwritten in memory by its
                    // setter.
                    heartbeat_count_out=JsonParser.getInt(option_object,"heartbeat_count_out",3);//心跳包外推次数
                    heartbeatkey=JsonParser.getString(option_object,"heartbeatkey","");

                    show_charge_channel = JsonParser.getBoolean(option_object,"show_charge_channel",false);//是否显示充值通道
                    url_show_ = JsonParser.getBoolean(option_object,"url_show",false);//是否显示规则url配置

                    //客服QQ和电话
                    customer_qq = JsonParser.getString(option_object, "customer_qq","");
                    customer_phone = JsonParser.getString(option_object, "customer_phone","");
isShanYanlogin = JsonParser.getBoolean(option_object,"isShanYanlogin",false);
                    // number_opt carries the timing values and byte thresholds. Without it, all of
                    // these keep earlier values, which on the first load are 0 even for the three
                    // long timings whose JSON defaults are 500, 26000 and 6000.
                    JSONObject number_opt_object = JsonParser.getObject(option_object, "number_opt");

                    if (number_opt_object != null)
                    {
                        show_question_mask_time_ = JsonParser.getInt(number_opt_object, "show_question_mask_time", 0);
                        auto_report_traffic_minute_ = JsonParser.getInt(number_opt_object, "auto_report_traffic", 0);
                        reconnect_http_timeout_ = JsonParser.getInt(number_opt_object, "reconnect_http_timeout", 0);
                        ipdb_download_time_ = JsonParser.getInt(number_opt_object, "ipdb_download_time", 0);
                        // The lowercase l suffix makes the defaults long literals, matching
                        // getLong and the long fields.
                        auto_reconnect_time_ = JsonParser.getLong(number_opt_object, "auto_reconnect_time", 500l);
                        auto_acctotal_time = JsonParser.getLong(number_opt_object, "auto_acctotal_time", 26000l);
                        auto_startacc_time = JsonParser.getLong(number_opt_object, "auto_startacc_time", 6000l);
                        tcp_bytes_recv_acc_ = JsonParser.getInt(number_opt_object, "tcp_bytes_recv_acc", 0);
                        tcp_bytes_send_acc_ = JsonParser.getInt(number_opt_object, "tcp_bytes_send_acc", 0);
                        udp_bytes_recv_acc_ = JsonParser.getInt(number_opt_object, "udp_bytes_recv_acc", 0);
                        udp_bytes_send_acc_ = JsonParser.getInt(number_opt_object, "udp_bytes_send_acc", 0);
                    }
                    upload_error_log_ = JsonParser.getBoolean(option_object, "upload_error_log", false);
                    upload_feed_log_ = JsonParser.getBoolean(option_object, "upload_feed_log", false);
                    upload_traffic_log_ = JsonParser.getBoolean(option_object, "upload_traffic_log", false);
                    // -1 marks these four counts as not configured when the keys are missing
                    // inside an existing options object.
                    first_speed_effect_count_ = JsonParser.getInt(option_object, "first_speed_effect_count", -1);
                    second_speed_effect_time_ = JsonParser.getInt(option_object, "second_speed_effect_time", -1);
                    first_comments_count_ = JsonParser.getInt(option_object, "first_comments_count", -1);
                    second_comments_count_ = JsonParser.getInt(option_object, "second_comments_count", -1);
                    head_replace_str_ = JsonParser.getString(option_object, "head_replace", "");
                    end_replace_str_ = JsonParser.getString(option_object, "end_replace", "");
                    share_url_ = JsonParser.getString(option_object, "share_url", "");
                    share_title_ = JsonParser.getString(option_object, "share_title", "");
                    share_description_ = JsonParser.getString(option_object, "share_description", "");
                    share_thumb_url_ = JsonParser.getString(option_object, "share_thumb_url", "");
                }

                // These top-level keys are read on every parse, whether or not options and web
                // exist, so their JSON defaults always apply when the keys are missing.
                qos_open_option_ = JsonParser.getBoolean(config_root, "qos_option", false);
                qos_log_open_option_ = JsonParser.getBoolean(config_root, "qos_test_open", false);
                dns_server_1_ = JsonParser.getString(config_root, "dns_server_1", "");
                dns_server_2_ = JsonParser.getString(config_root, "dns_server_2", "");
                //是否需要实时上传路由信息
                open_route_info_ = JsonParser.getBoolean(config_root,"open_route_info",false);
                // Defaults to true, unlike most flags here, so isNeedNoticeIPProvider reports true
                // for a config without this key.
                needNoticeIPProvider = JsonParser.getBoolean(config_root,"need_notice_ip_provider",true);
                // 是否显示下载对话框
                show_haitun_download_dialog = JsonParser.getBoolean(config_root, "show_haitun_download_dialog", false);
                haitun_download_url = JsonParser.getString(config_root, "haitun_download_url", "");

                // web groups download proxies, update URLs, domain names, HTTP proxies, page URLs,
                // interface endpoints and support links. Each nested object is optional and is
                // checked for null on its own.
                JSONObject web_object = JsonParser.getObject(config_root, "web");
                if (web_object != null)
                {
                    JSONObject download_source_object = JsonParser.getObject(web_object, "download_source");
                    if (download_source_object != null)
                    {
                        proxy_download_ = JsonParser.getString(download_source_object, "proxy_download", "");
                        proxy_download_port_ = JsonParser.getInt(download_source_object, "proxy_download_port", 0);
                        // Each of the three sub-objects under game_download_proxy fills its own
                        // host and port pair. A missing sub-object leaves its pair as it was, and
                        // a missing port key inside one gives 0.
                        JSONObject game_download_proxy_object = JsonParser.getObject(download_source_object, "game_download_proxy");
                        if (game_download_proxy_object != null)
                        {
                            JSONObject cmcc_object = JsonParser.getObject(game_download_proxy_object, "CMCC");
                            if (cmcc_object != null)
                            {
                                cmcc_proxy_game_download_ = JsonParser.getString(cmcc_object, "proxy_download", "");
                                cmcc_proxy_game_download_port_ = JsonParser.getInt(cmcc_object, "proxy_download_port", 0);
                            }
                            JSONObject ctcc_object = JsonParser.getObject(game_download_proxy_object, "CTCC");
                            if (ctcc_object != null)
                            {
                                ctcc_proxy_game_download_ = JsonParser.getString(ctcc_object, "proxy_download", "");
                                ctcc_proxy_game_download_port_ = JsonParser.getInt(ctcc_object, "proxy_download_port", 0);
                            }
                            JSONObject cucc_object = JsonParser.getObject(game_download_proxy_object, "CUCC");
                            if (cucc_object != null)
                            {
                                cucc_proxy_game_download_ = JsonParser.getString(cucc_object, "proxy_download", "");
                                cucc_proxy_game_download_port_ = JsonParser.getInt(cucc_object, "proxy_download_port", 0);
                            }
                        }
                    }
                    // Source of the config, game resource, ipdb and host game routes download
                    // URLs, each read by its own getter, with "" when a key is missing.
                    JSONObject update_object = JsonParser.getObject(web_object, "update");
                    if (update_object != null)
                    {
                        config_download_url_ = JsonParser.getString(update_object, "configs_url", "");
                        hostGameRoutesUrl    = JsonParser.getString(update_object,"host_game_routes_url","");
                        game_icon_download_url_ = JsonParser.getString(update_object, "game_resource_url", "");
                        resource_ipdb_download_ = JsonParser.getString(update_object, "resource_ipdb_download", "");
                    }
                    JSONObject url_head_object = JsonParser.getObject(web_object, "url_head");
                    if (url_head_object != null)
                    {
                        domain_name_ = JsonParser.getString(url_head_object, "simple_domain_name", "");
                        test_domain_name_ = JsonParser.getString(url_head_object, "simple_test_domain_name", "");
                        pre_domain_name_ = JsonParser.getString(url_head_object, "simple_pre_domain_name", "");
                    }
                    JSONObject proxy_config_object = JsonParser.getObject(web_object, "proxy_config");
                    if (proxy_config_object != null)
                    {
                        JSONObject com_object = JsonParser.getObject(proxy_config_object, "com");
                        if (com_object != null)
                        {
                            http_com_proxy_server_ = JsonParser.getString(com_object, "http_ip", "");
                            // The ports default to 443 for both the http and https entries of com
                            // and mobi when the key is missing inside an existing sub-object. They
                            // stay 0 on the first load when the sub-object itself is absent.
                            http_com_proxy_server_port_ = JsonParser.getInt(com_object, "http_port", 443);
                            https_com_proxy_server_ = JsonParser.getString(com_object, "https_ip", "");
                            https_com_proxy_server_port_ = JsonParser.getInt(com_object, "https_port", 443);
                        }
                        JSONObject mobi_object = JsonParser.getObject(proxy_config_object, "mobi");
                        if (mobi_object != null)
                        {
                            http_mobi_proxy_server_ = JsonParser.getString(mobi_object, "http_ip", "");
                            http_mobi_proxy_server_port_ = JsonParser.getInt(mobi_object, "http_port", 443);
                            https_mobi_proxy_server_ = JsonParser.getString(mobi_object, "https_ip", "");
                            https_mobi_proxy_server_port_ = JsonParser.getInt(mobi_object, "https_port", 443);
                        }
                    }
                    // Page URLs are built by plain concatenation: with domain_url "A" and
                    // web_setting "/s", web_setting becomes "A/s". A missing domain_url gives an
                    // empty prefix, so only the path remains, and a missing path key leaves
                    // domain_url alone.
                    JSONObject box_web_url_object = JsonParser.getObject(web_object, "box_web_url");
                    if (box_web_url_object != null)
                    {
                        domain_url = JsonParser.getString(box_web_url_object,"domain_url","");
                        web_box_request = domain_url +JsonParser.getString(box_web_url_object, "web_box_request","");
                        web_dns_setting = domain_url + JsonParser.getString(box_web_url_object, "web_dns_setting", "");
                        web_game_store = domain_url + JsonParser.getString(box_web_url_object, "web_game_store", "");
                        web_setting = domain_url + JsonParser.getString(box_web_url_object, "web_setting", "");
                        web_wifi_setting =domain_url + JsonParser.getString(box_web_url_object, "web_wifi_setting", "");
                        // Uses a fixed host prefix instead of domain_url, so changing domain_url
                        // in the config does not move the help page.
                        web_box_help = "http://www.speedbox.example"+JsonParser.getString(box_web_url_object,"web_box_help","");
                    }
                    // Endpoints are stored exactly as given, with no domain prefix.
                    // setWebInterfaceUrl later copies nine of them into WebInterfaceEnum.
                    JSONObject interface_object = JsonParser.getObject(web_object, "interface");
                    if (interface_object != null)
                    {
                        url_acc_report_ = JsonParser.getString(interface_object, "interface_acc_report", "");
                        url_user_request_ = JsonParser.getString(interface_object, "interface_encrypt_key_request", "");
                        url_upload_file_request_ = JsonParser.getString(interface_object, "interface_encrypt_upload_file_request", "");
                        url_start_info_ = JsonParser.getString(interface_object, "interface_start_info", "");
                        url_game_wish_report_ = JsonParser.getString(interface_object, "interface_game_wish_report", "");
                        url_ip_info_ = JsonParser.getString(interface_object, "interface_ip_info", "");
                        url_error_log_upload_ = JsonParser.getString(interface_object, "interface_error_log_upload", "");
                        url_suggest_report_ = JsonParser.getString(interface_object, "interface_suggest_report", "");
                        url_route_upload_ = JsonParser.getString(interface_object, "interface_route_upload", "");
                        web_suggest_url_ = JsonParser.getString(interface_object, "web_suggest", "");
                        web_speed_effect_url_ = JsonParser.getString(interface_object, "web_speed_effect", "");
                        notice_url_ = JsonParser.getString(interface_object,"web_notice","");
                        web_pay_url_ = JsonParser.getString(interface_object,"web_pay","");
                        web_regist = JsonParser.getString(interface_object, "web_regist", "");
                        web_forget_password = JsonParser.getString(interface_object, "web_forget_password", "");
                        // The two fields assigned here are declared near the end of the class.
                        switchnotice_url =JsonParser.getString(interface_object,"switchnotice_url","");
                        delete_account_url =JsonParser.getString(interface_object,"delete_account_url","");
                    }

                    // realNameUrl needs only the support object. The two order-list values need
                    // both support and its order_list sub-object, with is_show defaulting to false
                    // inside it.
                    JSONObject support_object = JsonParser.getObject(web_object, "support");
                    if (support_object != null){
                        realNameUrl = JsonParser.getString(support_object,"real_name_url","");
                        JSONObject order_list_object = JsonParser.getObject(support_object,"order_list");
                        if (order_list_object != null){
                            orderListShow = JsonParser.getBoolean(order_list_object,"is_show",false);
                            orderListUrl = JsonParser.getString(order_list_object,"order_list_url","");
                        }
                    }

                }

                //显示限额配置
                JSONObject show_setup_message_object = JsonParser.getObject(config_root, "show_setup_message");
                // Read as a string. The max_limit_version() getter maps null or empty to "0".
                if (show_setup_message_object != null){
                    max_limit_version =JsonParser.getString(show_setup_message_object, "max_limit_version", "");
                    JSONArray array = JsonParser.getJSONArray(show_setup_message_object,"channel");
                    // The list is replaced only by a non-empty array, so an empty or missing
                    // channel array leaves the previous channel list in place.
                    if (array != null&&array.length()>0){
                        channel_list  = new ArrayList<>();
                        try {
                            for (int i = 0; i < array.length(); i++) {
                                // Elements are converted with toString, so a number is stored as
                                // its text, for example 7 becomes "7". A JSONException ends the
                                // loop, and the entries added before it are kept.
                                channel_list.add(array.get(i).toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                top_search_ = JsonParser.getString(config_root, "top_search", "");
                // simulator_config carries both the per-brand acceleration list and the raw files,
                // paths and pkgName arrays. When it is absent, all of these keep their earlier
                // values.
                JSONObject simulator_config_object = JsonParser.getObject(config_root,"simulator_config");//模拟器配置
                if (simulator_config_object != null){
                    JSONArray simulator_weigui_package_array = JsonParser.getJSONArray(simulator_config_object, "simulator_acc_config");
                    // The list is rebuilt from scratch when the array has entries and set to null
                    // when it is missing or empty. Unlike most fields, it therefore does not
                    // survive a reload that drops the array.
                    if (simulator_weigui_package_array != null && simulator_weigui_package_array.length()>0){
                        simulatorConfigBeanArrayList =new ArrayList<SimulatorConfigBean>();
                        try {
                            for (int i = 0; i < simulator_weigui_package_array.length(); i++) {
                                // getJSONObject throws JSONException for an element that is not an
                                // object. The catch below then ends the loop, and the beans
                                // already added stay in the list.
                                JSONObject simulator_bag_name_object = simulator_weigui_package_array.getJSONObject(i);
                                SimulatorConfigBean simulatorConfigBean = new SimulatorConfigBean();
                                simulatorConfigBean.setBrand(JsonParser.getString(simulator_bag_name_object,"brand",""));
                                simulatorConfigBean.setBrand_cn(JsonParser.getString(simulator_bag_name_object,"brand_cn",""));
                                JSONArray version_config = JsonParser.getJSONArray(simulator_bag_name_object,"version_config");
                                // Each bean receives a non-null list, which is empty when
                                // version_config is missing or empty. A JSONException from
                                // getString ends the outer loop, and the current bean is not
                                // added.
                                ArrayList<String > arrayList = new ArrayList<>();
                                if (version_config != null && version_config.length()>0){
                                    for (int j = 0;j<version_config.length(); j++) {
                                        arrayList.add(version_config.getString(j));
                                    }
                                }
                                simulatorConfigBean.setVersion_config(arrayList);
                                simulatorConfigBeanArrayList.add(simulatorConfigBean);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        simulatorConfigBeanArrayList =null;
                    }
                    // The three arrays are stored as JSON without conversion. Each can be null
                    // when its key is absent, and the getters return them as they are.
                    JSONObject simulator_list_object = JsonParser.getObject(simulator_config_object,"simulator_list");
                    if (simulator_list_object != null){
                         simulator_files_array = JsonParser.getJSONArray(simulator_list_object, "files");
                         simulator_paths_array = JsonParser.getJSONArray(simulator_list_object, "paths");
                         simulator_pkgName_array = JsonParser.getJSONArray(simulator_list_object,"pkgName");
                    }
                }
                // Cleared before returning, so a later call can reload the file.
                is_loading_ = false;
                return true;
            }
        }
        // Reached only when the decoded config did not parse into a JSON object. The guard flag is
        // cleared and false is reported.
        is_loading_ = false;
        return false;
    }



    /**
     * Returns a new list on every call, empty when nothing has been loaded. Adding or removing
     * elements therefore never touches the stored list.
     */
    public ArrayList<String> getPackagesListInFiltered()
    {
        ArrayList<String> r_packages_list = new ArrayList<String>();
        synchronized (this)
        {
            if (packages_list_in_filtered_ != null && packages_list_in_filtered_.size() > 0)
            {
                r_packages_list.addAll(packages_list_in_filtered_);
            }
        }
        return r_packages_list;
    }

    /**
     * A copy, as with getPackagesListInFiltered. It is empty when gdd_markets has never been
     * loaded.
     */
    public ArrayList<String> getMarketListInGameDownloadDisable()
    {
        ArrayList<String> market_list = new ArrayList<String>();
        synchronized (this)
        {
            if (market_list_in_game_download_disable_ != null && market_list_in_game_download_disable_.size() > 0)
            {
                market_list.addAll(market_list_in_game_download_disable_);
            }
        }
        return market_list;
    }

    /**
     * A copy of the show_dialog_markets strings. It is empty when that array was never present in
     * options.
     */
    public ArrayList<String> getMarketListInShowDialog()
    {
        ArrayList<String> market_list = new ArrayList<String>();
        synchronized (this)
        {
            if (market_list_in_show_dialog_ != null && market_list_in_show_dialog_.size() > 0)
            {
                market_list.addAll(market_list_in_show_dialog_);
            }
        }
        return market_list;
    }

    /**
     * Built from the JSON array on every call instead of from a cached list. Empty strings are
     * skipped, so the array ["a", "", "b"] yields a list of two entries, a and b.
     */
    public ArrayList<String> getMarketList()
    {
        ArrayList<String> market_list = new ArrayList<String>();
        synchronized (this)
        {
            if (market_list_ != null && market_list_.length() > 0)
            {
                for (int i = 0; i < market_list_.length(); ++i)
                {
                    String market = JsonParser.getStringFromArray(market_list_, i, "");
                    if (market != null && market.length() > 0)
                    {
                        market_list.add(market);
                    }
                }
            }
        }
        return market_list;
    }

    /**
     * Makes sure the documents directory holds a config that parses and the components it lists,
     * before loadData runs. The config has to be in place first, because its components array
     * names the other files to check.
     */
    private synchronized void copyPackageConfigsToDodument()
    {
        // Copied only when missing. The third argument false is the one also used for the config
        // and components when they are first missing.
        String ipdb_tmpPath = PathHelper.documentsDirectory() + kIpdbFileName;
        if (!FileHelper.fileExists(ipdb_tmpPath))
        {
            FileHelper.copyFileInPackageToFile(kIpdbFileName, ipdb_tmpPath, false);
        }

        String camFilePath = PathHelper.documentsDirectory() + kConfigsFileName;
        if (!FileHelper.fileExists(camFilePath))
            FileHelper.copyFileInPackageToFile(kConfigsFileName, camFilePath, false);
        // Starts empty, so a failed decode leaves a string that the parse below turns into null
        // rather than a stale value.
        String configJsonString="";
        // config json
        synchronized (ConfigsManager.class)
        {
             // Decode calls for the config take the class monitor, the one loadData holds, so they
             // do not run at the same time as a loadData decode.
             configJsonString = DQAcceleratorJni.DecodeMjf(camFilePath);
             ApiLogUtils.e("DQAcceleratorJni.DecodeMjf","ConfigManager in 388");
        }
        JSONObject config_root = JsonParser.parseString(configJsonString);
        // An existing config that does not parse is copied again from the package with the third
        // argument true, then decoded once more.
        if (config_root == null)
        {
            FileHelper.copyFileInPackageToFile(kConfigsFileName, camFilePath, true);
            synchronized (ConfigsManager.class)
            {
                configJsonString = DQAcceleratorJni.DecodeMjf(camFilePath);
            }
        }
        // Parsed from whichever string is current: the first decode if it succeeded, otherwise the
        // decode after the re-copy. If the result is still null, no component is checked.
        config_root = JsonParser.parseString(configJsonString);
        if (config_root != null)
        {
            // json->components->name
            JSONArray components_array = JsonParser.getJSONArray(config_root, "components");
            // Each entry needs a non-empty name. That name is both the resource name inside the
            // package and the file name in the documents directory. Entries with an empty name are
            // skipped.
            if (components_array != null)
            {
                for (int i = 0; i < components_array.length(); ++i)
                {
                    JSONObject component_object = JsonParser.getObjectFromArray(components_array, i);
                    String component_name = JsonParser.getString(component_object, "name", "");
                    if (component_name != null && component_name.length() > 0)
                    {
                        // copy from resource
                        String component_file_path = PathHelper.documentsDirectory() + component_name;
                        // A missing component is copied without being tested. An existing one is
                        // decoded and re-copied with the flag true only when its text does not
                        // parse as a JSON object.
                        if (!FileHelper.fileExists(component_file_path))
                        {
                            FileHelper.copyFileInPackageToFile(component_name, component_file_path, false);
                        }
                        else
                        {
                            // test json string
                            String component_json_string = DQAcceleratorJni.DecodeMjf(component_file_path);
                            ApiLogUtils.e("DQAcceleratorJni.DecodeMjf409",component_name);
                            JSONObject component_root = JsonParser.parseString(component_json_string);
                            if (component_root == null)
                            {
                                FileHelper.copyFileInPackageToFile(component_name, component_file_path, true);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Pushes whatever loadData last stored, so the values are null before any interface section
     * has been loaded. The mapping is not one to one by name: start_info goes to URL_AD,
     * acc_report goes to URL_PARAMETER_LOG, and web_suggest goes to URL_WEB_URL.
     */
    public void setWebInterfaceUrl()
    {
        WebInterfaceEnum.URL_AD.setUrl(getUrlStartInfo());
        WebInterfaceEnum.URL_IP_GET.setUrl(getUrlIpInfo());
        WebInterfaceEnum.URL_BUG_LOG.setUrl(getUrlErrorLogUpload());
        WebInterfaceEnum.URL_PARAMETER_LOG.setUrl(getURLAccReport());
        WebInterfaceEnum.URL_GAME_FEEDBACK.setUrl(getUrlGameWishReport());
        WebInterfaceEnum.URL_WEB_FEEDBACK.setUrl(getUrlSuggestReport());
        WebInterfaceEnum.URL_ROUTE_INFO.setUrl(getUrlRouteUpload());
        WebInterfaceEnum.URL_WEB_URL.setUrl(getWebSuggestUrl());
        WebInterfaceEnum.URL_WEB_SPEED_EFFECT_URL.setUrl(getWebSpeedEffectUrl());

    }

    /**
     * Returns interface.web_notice as stored, without a domain prefix.
     */
    public String getNoticeUrl()
    {
        synchronized (this)
        {
            return notice_url_;
        }
    }

    /**
     * Reads without locking, like the web_* accessors below.
     */
    public String getPayWebUrl(){
        return web_pay_url_;
    }



    public String getWeb_setting() {
        return web_setting;
    }

    /**
     * These setters change the value in memory only. The next loadData that finds the matching
     * config section overwrites it again.
     */
    public void setWeb_setting(String web_setting) {
        this.web_setting = web_setting;
    }

    public String getWeb_regist() {
        return web_regist;
    }

    public void setWeb_regist(String web_regist) {
        this.web_regist = web_regist;
    }

    public String getWeb_forget_password() {
        return web_forget_password;
    }

    public void setWeb_forget_password(String web_forget_password) {
        this.web_forget_password = web_forget_password;
    }

    public String getWeb_box_request() {
        return web_box_request;
    }

    public void setWeb_box_request(String web_box_request) {
        this.web_box_request = web_box_request;
    }

    /**
     * file_version from the local config. It is null when no config has ever parsed, and "" when
     * the key is missing.
     */
    public String getFileVersion()
    {
        synchronized (this)
        {
            return file_version_;
        }
    }

    public String getServerFileVersion()
    {
        synchronized (this)
        {
            return server_file_version_;
        }
    }

    public String getWeb_game_store() {
        return web_game_store;
    }
    public void setWeb_game_store(String web_game_store) {
        this.web_game_store = web_game_store;
    }
    public String getWeb_dns_setting() {
        return web_dns_setting;
    }

    public void setWeb_dns_setting(String web_dns_setting) {
        this.web_dns_setting = web_dns_setting;
    }

    public String getWeb_wifi_setting() {
        return web_wifi_setting;
    }

    public void setWeb_wifi_setting(String web_wifi_setting) {
        this.web_wifi_setting = web_wifi_setting;
    }



    public String getDomainName()
    {
        synchronized (this)
        {
            return domain_name_;
        }
    }

    public String getTestDomainName()
    {
        synchronized (this)
        {
            return test_domain_name_;
        }
    }

    public String getPreDomainName()
    {
        synchronized (this)
        {
            return pre_domain_name_;
        }
    }

    public String getRoleId()
    {
        synchronized (this)
        {
            return role_id_;
        }
    }

    /**
     * Returns the stored JSONArray itself, which may be null if competitor_list has never been
     * present.
     */
    public JSONArray getCompetitor_list() {
        return competitor_list;
    }

    public String getHeartbeatkey() {
        return heartbeatkey;
    }
    public void setHeartbeatkey(String heartbeatkey) {
        this.heartbeatkey = heartbeatkey;
    }
    public boolean isHeartBeatReportAble() {
        return isHeartBeatReportAble;
    }
    public void setHeartBeatReportAble(boolean heartBeatReportAble) {
        isHeartBeatReportAble = heartBeatReportAble;
    }
    public int getHeartbeat_count_out() {
        return heartbeat_count_out;
    }
    public void setHeartbeat_count_out(int heartbeat_count_out) {
        this.heartbeat_count_out = heartbeat_count_out;
    }
    public String getURLAccReport()
    {
        synchronized (this)
        {
            return url_acc_report_;
        }
    }



    public String getUrlUserRequest()
    {
        synchronized (this)
        {
            return url_user_request_;
        }
    }

    public String getDomain_url() {
        return domain_url;
    }
    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }
    public String getUrlUploadFileRequest()
    {
        synchronized (this)
        {
            return url_upload_file_request_;
        }
    }

    public String getUrlStartInfo()
    {
        synchronized (this)
        {
            return url_start_info_;
        }
    }

    public String getUrlErrorLogUpload() {
        synchronized (this)
        {
            return url_error_log_upload_;
        }
    }

    public String getUrlGameWishReport() {
        synchronized (this)
        {
            return url_game_wish_report_;
        }
    }

    public String getUrlIpInfo() {
        synchronized (this)
        {
            return url_ip_info_;
        }
    }

    public String getUrlSuggestReport() {
        synchronized (this)
        {
            return url_suggest_report_;
        }
    }

    public String getUrlRouteUpload() {
        synchronized (this)
        {
            return url_route_upload_;
        }
    }

    public String getWebSuggestUrl() {
        synchronized (this)
        {
            return web_suggest_url_;
        }
    }

    public String getWebSpeedEffectUrl() {
        synchronized (this)
        {
            return web_speed_effect_url_;
        }
    }


    /**
     * Reads without locking, unlike the neighbouring number_opt getters.
     */
    public int getShowQuestionMaskTime()
    {
        return show_question_mask_time_;
    }

    public int getAutoReportTrafficMinute()
    {
        synchronized (this)
        {
            return auto_report_traffic_minute_;
        }
    }

    public int getReconnectHttpTimeout()
    {
        synchronized (this)
        {
            return reconnect_http_timeout_;
        }
    }

    public long getAutoReconnectTime()
    {
        synchronized (this)
        {
            return auto_reconnect_time_;
        }
    }

    /**
     * Converts the stored hour count to milliseconds: 2 hours gives 2 * 3600 * 1000 = 7,200,000.
     * The arithmetic is int, so values of 597 or more go past Integer.MAX_VALUE and wrap around to
     * a negative result.
     */
    public int getIpdbDownloadTime()
    {
        synchronized (this)
        {
            return ipdb_download_time_ * 3600 * 1000;
        }
    }

    /**
     * These two timings default to 26000 and 6000 only when number_opt exists without the keys.
     * Otherwise they stay at their earlier values.
     */
    public long getAuto_acctotal_time() {
            return auto_acctotal_time;
    }
    public long getAuto_startacc_time() {
            return auto_startacc_time;
    }

    public int getTcpBytesRecvAcc()
    {
        synchronized (this)
        {
            return tcp_bytes_recv_acc_;
        }
    }

    public int getTcpBytesSendAcc()
    {
        synchronized (this)
        {
            return tcp_bytes_send_acc_;
        }
    }

    public int getUdpBytesRecvAcc()
    {
        synchronized (this)
        {
            return udp_bytes_recv_acc_;
        }
    }

    public int getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(int coefficient) {
        this.coefficient = coefficient;
    }

    public int getUdpBytesSendAcc()
    {
        synchronized (this)
        {
            return udp_bytes_send_acc_;
        }
    }

    public String getGameDownloadDisableVersion()
    {
        synchronized (this)
        {
            return game_download_disable_version_;
        }
    }

    public String getDisableShowDialogVersion()
    {
        return disable_show_dialog_version_;
    }

    public boolean getOpenLoginOption()
    {
        return open_login_option_;
    }

    public String getUser_info_key() {
        return user_info_key;
    }

    public void setUser_info_key(String user_info_key) {
        this.user_info_key = user_info_key;
    }

    public boolean isShow_charge_channel() {
        return show_charge_channel;
    }

    public boolean isIswxlogin() {
        return iswxlogin;
    }

    public void setIswxlogin(boolean iswxlogin) {
        this.iswxlogin = iswxlogin;
    }

    public boolean isIsphonelogin() {
        return isphonelogin;
    }

    public void setIsphonelogin(boolean isphonelogin) {
        this.isphonelogin = isphonelogin;
    }

    public boolean isIsaccountlogin() {
        return isaccountlogin;
    }

    public void setIsaccountlogin(boolean isaccountlogin) {
        this.isaccountlogin = isaccountlogin;
    }

    public boolean isIs_charge_able() {
        return is_charge_able;
    }

    public void setIs_charge_able(boolean is_charge_able) {
        this.is_charge_able = is_charge_able;
    }

    public boolean isIs_bind_charge() {
        return is_bind_charge;
    }

    public boolean isIs_download_bind_charge() {
        return is_download_bind_charge;
    }

    public void setIs_download_bind_charge(boolean is_download_bind_charge) {
        this.is_download_bind_charge = is_download_bind_charge;
    }

    public void setIs_bind_charge(boolean is_bind_charge) {
        this.is_bind_charge = is_bind_charge;
    }

    public boolean getUrlIsShow() {
        return  url_show_ ;
    }

    public String getCustomer_qq() {
        return customer_qq;
    }

    public void setCustomer_qq(String customer_qq) {
        this.customer_qq = customer_qq;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    /**
     * Reflects the top-level is_updata_formal_version key, false when that key is absent.
     */
    public boolean isUpDataFormalVersion()
    {
        return is_updata_formal_version;
    }

    public boolean getUploadErrorLog()
    {
        return upload_error_log_;
    }

    public boolean getShowHaitunDownloadDialog()
    {
        return show_haitun_download_dialog;
    }

    public String getHaitunDownloadUrl()
    {
         return haitun_download_url;
    }

    public boolean getUploadFeedLog()
    {
        return upload_feed_log_;
    }

    public boolean getUploadTrafficLog()
    {
        return upload_traffic_log_;
    }

    public int getFirstSpeedEffectCount()
    {
        synchronized (this)
        {
            return first_speed_effect_count_;
        }
    }

    public int getSecondSpeedEffectTime()
    {
        synchronized (this)
        {
            return second_speed_effect_time_;
        }
    }

    public int getFirstCommentsCount()
    {
        synchronized (this)
        {
            return first_comments_count_;
        }
    }

    public int getSecondCommentsCount()
    {
        synchronized (this)
        {
            return second_comments_count_;
        }
    }

    public String getHeadReplaceStr()
    {
        synchronized (this)
        {
            return head_replace_str_;
        }
    }

    public String getEndReplaceStr()
    {
        synchronized (this)
        {
            return end_replace_str_;
        }
    }

    public String getShareDescription()
    {
        synchronized (this)
        {
            return share_description_;
        }
    }

    public String getShareThumbUrl()
    {
        synchronized (this)
        {
            return share_thumb_url_;
        }
    }

    public String getShareUrl()
    {
        synchronized (this)
        {
            return share_url_;
        }
    }

    public String getShareTitle()
    {
        synchronized (this)
        {
            return share_title_;
        }
    }

    public String getConfigDownloadUrl()
    {
        synchronized (this)
        {
            return config_download_url_;
        }
    }

    public String getGameIconDownloadUrl()
    {
        synchronized (this)
        {
            return game_icon_download_url_;
        }
    }

    public boolean isIs_report_configupdata() {
        return is_report_configupdata;
    }

    public void setIs_report_configupdata(boolean is_report_configupdata) {
        this.is_report_configupdata = is_report_configupdata;
    }

    public boolean isIs_report_proxy() {
        return is_report_proxy;
    }

    public void setIs_report_proxy(boolean is_report_proxy) {
        this.is_report_proxy = is_report_proxy;
    }

    public String getResourceIpdbDownload()
    {
        synchronized (this)
        {
            return resource_ipdb_download_;
        }
    }

    public String getDnsServer1()
    {
        synchronized (this)
        {
            return dns_server_1_;
        }
    }

    public String getDnsServer2()
    {
        synchronized (this)
        {
            return dns_server_2_;
        }
    }

    public String getTopSearch()
    {
        synchronized (this)
        {
            return top_search_;
        }
    }

    public String getHttpComProxyServer()
    {
        synchronized (this)
        {
            return http_com_proxy_server_;
        }
    }

    public String getHttpsComProxyServer()
    {
        synchronized (this)
        {
            return https_com_proxy_server_;
        }
    }

    /**
     * 443 when com exists but has no http_port key, and 0 when com has never been loaded.
     */
    public int getHttpComProxyServerPort()
    {
        synchronized (this)
        {
            return http_com_proxy_server_port_;
        }
    }

    public int getHttpsComProxyServerPort()
    {
        synchronized (this)
        {
            return https_com_proxy_server_port_;
        }
    }

    public String getHttpMobiProxyServer()
    {
        synchronized (this)
        {
            return http_mobi_proxy_server_;
        }
    }

    public String getHttpsMobiProxyServer()
    {
        synchronized (this)
        {
            return https_mobi_proxy_server_;
        }
    }

    public int getHttpMobiProxyServerPort()
    {
        synchronized (this)
        {
            return http_mobi_proxy_server_port_;
        }
    }

    public int getHttpsMobiProxyServerPort()
    {
        synchronized (this)
        {
            return https_mobi_proxy_server_port_;
        }
    }

    public String getProxyDownload()
    {
        synchronized (this)
        {
            return proxy_download_;
        }
    }

    /**
     * 0 when download_source has no proxy_download_port key or has never been loaded.
     */
    public int getProxyDownloadPort()
    {
        synchronized (this)
        {
            return proxy_download_port_;
        }
    }

    public String getCmccProxyGameDownload()
    {
        synchronized (this)
        {
            return cmcc_proxy_game_download_;
        }
    }

    public int getCmccProxyGameDownloadPort()
    {
        synchronized (this)
        {
            return cmcc_proxy_game_download_port_;
        }
    }

    public String getCtccProxyGameDownload()
    {
        synchronized (this)
        {
            return ctcc_proxy_game_download_;
        }
    }

    public int getCtccProxyGameDownloadPort()
    {
        synchronized (this)
        {
            return ctcc_proxy_game_download_port_;
        }
    }

    public String getCuccProxyGameDownload()
    {
        synchronized (this)
        {
            return cucc_proxy_game_download_;
        }
    }

    public int getCuccProxyGameDownloadPort()
    {
        synchronized (this)
        {
            return cucc_proxy_game_download_port_;
        }
    }

    public String getWeb_box_help() {
        return web_box_help;
    }

    public void setWeb_box_help(String web_box_help) {
        this.web_box_help = web_box_help;
    }

    /**
     * Gives the fixed fallback package string from loadData when a parsed config has no
     * nopackagenameacc key, and null when no config has ever parsed.
     */
    public String getNopackageNameAcc() {
        return nopackagenameacc;
    }

    /**
     * Static helper that does not touch the instance: it decodes the file at tempPath up to three
     * times and stops at the first non-empty result. It returns the last decode result, which may
     * be null or empty after three failures.
     */
    public static String decodeConfigFiles(String tempPath, boolean logIfFailed)
    {
        String decodeString = null;
        // up to three decode attempts
        for (int i = 0; i < 3; ++i)
        {
            // The same path is decoded on each attempt. For example, results of empty, empty, then
            // text make three calls and return the text.
            decodeString = DQAcceleratorJni.DecodeMjf(tempPath);
            try {
                if (!TextUtils.isEmpty(decodeString)) {
                    break;
                }
            } catch (Error jniError) {
                TunnelLog.log("ConfigsManager, decodeConfigFiles error:" + jniError.getMessage()
                        +", decode_string:" + decodeString);
            }
        }
        // Checked only after the loop, so a failed call writes at most one failure record, not one
        // per attempt.
        if (logIfFailed && TextUtils.isEmpty(decodeString))
        {
            LogUtil.e("config_file_read","fail");
        }
        return decodeString;
    }

    /**
     * Like getMarketList, it is rebuilt from the JSON array on every call and skips empty names.
     * It returns an empty list when extra_allow_package_list was absent.
     */
    public ArrayList<String> getExtraAllowPackageList()
    {
        ArrayList<String> r_packages_list = new ArrayList<String>();
        synchronized (this)
        {
            if (extra_allow_package_list_ != null && extra_allow_package_list_.length() > 0)
            {
                for (int i = 0; i < extra_allow_package_list_.length(); ++i)
                {
                    String packageName = JsonParser.getStringFromArray(extra_allow_package_list_, i, "");
                    if (packageName != null && packageName.length() > 0)
                    {
                        r_packages_list.add(packageName);
                    }
                }
            }
        }
        return r_packages_list;
    }

    public boolean isNeedNoticeIPProvider() {
        return needNoticeIPProvider;
    }

    /**
     * The three simulator arrays are returned as the stored JSON objects, not copies, and may be
     * null.
     */
    public JSONArray getSimulator_pkgName_array() {
        return simulator_pkgName_array;
    }

    public JSONArray getSimulator_files_array() {
        return simulator_files_array;
    }

    public JSONArray getSimulator_paths_array() {
        return simulator_paths_array;
    }

    /**
     * Copies the list into a new one, which is empty when the stored list is null or empty. The
     * beans inside are the same objects as those held here.
     */
    public ArrayList<SimulatorConfigBean> getSimulatorConfigBeanArrayList() {
        ArrayList<SimulatorConfigBean> mlist = new ArrayList<SimulatorConfigBean>();
        synchronized (this)
        {
            if (simulatorConfigBeanArrayList != null && simulatorConfigBeanArrayList.size() > 0)
            {
                mlist.addAll(simulatorConfigBeanArrayList);
            }
        }
        return mlist;
    }

    /**
     * Returns the stored list, not a copy, so changes made by callers stay in the configuration
     * until the next load.
     */
    public ArrayList<String> getPingDNSConfig() {
        return ping_dns_config_list;
    }

    private String realNameUrl;

    /**
     * Both values are assigned only when web.support.order_list exists, and stay at their earlier
     * values otherwise.
     */
    private boolean orderListShow ;
    private String orderListUrl ;
    public boolean isOrderListShow() {
        return orderListShow;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }
    /**
     * Not read from the config. Callers set it through setShanYanLoginInfo, and it lives in memory
     * as long as the single instance does.
     */
    private ShanYanPhoneInfo shanYanPhoneInfo ;
    public ShanYanPhoneInfo getShanYanLoginInfo() {
        return shanYanPhoneInfo;
    }
    public void setShanYanLoginInfo(ShanYanPhoneInfo shanYanPhoneInfo) {
        this.shanYanPhoneInfo = shanYanPhoneInfo;
    }
    public boolean isShanYanlogin() {
        return isShanYanlogin;
    }

    /**
     * Set from interface.switchnotice_url in loadData, with "" when the key is missing.
     */
    private String  switchnotice_url;//更换绑定公告


    public String getSwitchnotice_url() {
        return switchnotice_url;
    }

    /**
     * Set from interface.delete_account_url in loadData, with "" when the key is missing.
     */
    private String  delete_account_url;// 注销账号


    public String getDelete_account_url() {
        return delete_account_url;
    }
}
