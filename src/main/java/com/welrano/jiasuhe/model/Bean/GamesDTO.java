/*
 * Holds one game's settings as a plain mutable record: each private field has one public getter
 * and one public setter, and the class has no other logic. Setters store values as given and
 * getters return them unchanged, so nothing here validates, converts or cross-checks them. Nested
 * settings are held as other DTO types or lists of them, kept by reference. Two fields start with
 * a value other than the Java default, so code that asks whether a field was ever set must compare
 * against those starting values and not against 0.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor builds every instance with
 * the field defaults below.
 */
public class GamesDTO {
    /**
     * Like every int field without an initializer, this reads 0 until its setter is called, so a
     * stored 0 and a never-set value look the same.
     */
    private int route_read_method;
    /**
     * Starts at -1, unlike the same-named field in GlobalConfigInfoDTO, which starts at 0. A new
     * object returns -1 from the getter until, for example, setAllow_manual_select_acc_line(0)
     * makes it 0. This lets a caller tell a stored 0 apart from a value that was never set.
     */
    private int allow_manual_select_acc_line = -1;
    /**
     * Starts at 1 rather than 0, so a caller that never calls setAccType still reads 1.
     */
    private int accType = 1;
    /**
     * The field name starts with "is", but its accessors are isHostGame() and setHostGame(), so
     * bean-style tools derive the property name hostGame, not isHostGame.
     */
    private boolean isHostGame;

    /**
     * Every List field, like every object field, is null until its setter runs, not an empty list,
     * so callers must check for null before iterating.
     */
    private List<String> domain_filters;
    /**
     * Elements are boxed Integers, so unboxing a null element into an int throws
     * NullPointerException.
     */
    private List<Integer> port_filters;
    private int thread_recover_time;
    /**
     * GroupsDTO also has an int acc_line_id. The two values are stored separately, and nothing
     * here keeps them in step.
     */
    private int acc_line_id;
    /**
     * This is a boolean here, but the same-named field in GroupsDTO is an int, so values cannot be
     * copied between the two without a conversion.
     */
    private boolean acc_node_speed_all_line_added;
    private List<String> assistant_packet_name;
    private BypassDTO bypass;
    /**
     * The accessors for charge_download sit at the end of the class, apart from this field, and
     * behave like every other pair.
     */
    private int charge;
    private int charge_download;
    private int dns_use_signal_thread;
    private boolean enable_p2p;
    private List<String> game_area;
    private List<String> game_category;
    private int game_lab_type;
    private GameResDTO game_res;
    private List<String> game_type;
    private int group_id;
    private int hot;
    private int hot_search;
    /**
     * Defaults to 0 like the other ints, so a 0 id cannot be told apart from an id that was never
     * assigned.
     */
    private int id;
    private String ios_package_name;
    private String ios_url_scheme;
    private boolean is_route_acc_mode;
    private List<String> keywords;
    private LimitSpeedDTO limit_speed;
    private String name;
    private String name_pinyin;
    private List<String> package_name;
    private String report_game_area;
    private String report_game_name;
    private ResourcesDTO resources;
    /**
     * Routes are kept in the order the list holds them. The class neither sorts them nor removes
     * duplicates.
     */
    private List<RoutesDTO> routes;
    private int sub_page_sort;
    private int type;
    private int hook_mode;
    private IndependentAuthDTO independent_auth;
    private FreeTypeDTO free_type;
    /**
     * h5game_url, h5game_code, h5game_type and the h5game flag are independent fields. Setting one
     * never updates the others, so callers must keep them consistent themselves.
     */
    private String h5game_url;
    private List<String> show_channel;
    private String h5game_code;
    private int h5game_type;
    private boolean ignore_blacklist;
    private int route_type;
    /**
     * translate and translate_from are set separately. Setting translate to false leaves
     * translate_from holding whatever value it had.
     */
    private boolean translate;
    private int translate_from;
    private List<String> acc_dns;
    private List<DnsAccDomainDTO> dns_acc_domain;
    private List<DnsOptDTO> dns_opt;
    private int enable_special_node;
    private int game_server_sort;
    private String game_server_type;
    private int game_type_id;
    private String game_type_id_name;
    private SpecialNodeAccInfoDTO special_node_acc_info;
    private boolean tcp_encrypt;
    private RouteConfigDTO route_config;
    /**
     * The two time fields are kept as raw Strings. The class never parses or checks their format,
     * so a malformed value surfaces only where a caller parses it.
     */
    private String addtime;
    private String game_online_time;
    private int order_show_min_num;
    private String start_game;
    /**
     * Like port_filters, the elements are boxed Integers, so a null element fails when it is
     * unboxed into an int.
     */
    private List<Integer> virtual_order_num;
    private int show_dns_parse_log;
    private GameMessageDTO game_message;
    private int quality_logo;
    private boolean h5game;

    /**
     * Each getter returns its field as is, with no defaulting or copying, so repeated calls return
     * the same value until a setter runs.
     */
    public int getRoute_read_method() {
        return route_read_method;
    }

    public void setRoute_read_method(int route_read_method) {
        this.route_read_method = route_read_method;
    }

    public int getAllow_manual_select_acc_line() {
        return allow_manual_select_acc_line;
    }

    public void setAllow_manual_select_acc_line(int allow_manual_select_acc_line) {
        this.allow_manual_select_acc_line = allow_manual_select_acc_line;
    }

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    /**
     * Returns false until setHostGame(true) is called, because a boolean field starts as false.
     */
    public boolean isHostGame() {
        return isHostGame;
    }

    public void setHostGame(boolean hostGame) {
        isHostGame = hostGame;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's state.
     */
    public List<String> getDomain_filters() {
        return domain_filters;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * through the getter. Passing null sets the field back to null.
     */
    public void setDomain_filters(List<String> domain_filters) {
        this.domain_filters = domain_filters;
    }

    public List<Integer> getPort_filters() {
        return port_filters;
    }

    public void setPort_filters(List<Integer> port_filters) {
        this.port_filters = port_filters;
    }

    public int getThread_recover_time() {
        return thread_recover_time;
    }

    public void setThread_recover_time(int thread_recover_time) {
        this.thread_recover_time = thread_recover_time;
    }

    public int getAcc_line_id() {
        return acc_line_id;
    }

    public void setAcc_line_id(int acc_line_id) {
        this.acc_line_id = acc_line_id;
    }

    public boolean isAcc_node_speed_all_line_added() {
        return acc_node_speed_all_line_added;
    }

    public void setAcc_node_speed_all_line_added(boolean acc_node_speed_all_line_added) {
        this.acc_node_speed_all_line_added = acc_node_speed_all_line_added;
    }

    public List<String> getAssistant_packet_name() {
        return assistant_packet_name;
    }

    public void setAssistant_packet_name(List<String> assistant_packet_name) {
        this.assistant_packet_name = assistant_packet_name;
    }

    public BypassDTO getBypass() {
        return bypass;
    }

    public void setBypass(BypassDTO bypass) {
        this.bypass = bypass;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getDns_use_signal_thread() {
        return dns_use_signal_thread;
    }

    public void setDns_use_signal_thread(int dns_use_signal_thread) {
        this.dns_use_signal_thread = dns_use_signal_thread;
    }

    public boolean isEnable_p2p() {
        return enable_p2p;
    }

    public void setEnable_p2p(boolean enable_p2p) {
        this.enable_p2p = enable_p2p;
    }

    public List<String> getGame_area() {
        return game_area;
    }

    public void setGame_area(List<String> game_area) {
        this.game_area = game_area;
    }

    public List<String> getGame_category() {
        return game_category;
    }

    public void setGame_category(List<String> game_category) {
        this.game_category = game_category;
    }

    public int getGame_lab_type() {
        return game_lab_type;
    }

    public void setGame_lab_type(int game_lab_type) {
        this.game_lab_type = game_lab_type;
    }

    public GameResDTO getGame_res() {
        return game_res;
    }

    public void setGame_res(GameResDTO game_res) {
        this.game_res = game_res;
    }

    public List<String> getGame_type() {
        return game_type;
    }

    public void setGame_type(List<String> game_type) {
        this.game_type = game_type;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getHot_search() {
        return hot_search;
    }

    public void setHot_search(int hot_search) {
        this.hot_search = hot_search;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIos_package_name() {
        return ios_package_name;
    }

    public void setIos_package_name(String ios_package_name) {
        this.ios_package_name = ios_package_name;
    }

    public String getIos_url_scheme() {
        return ios_url_scheme;
    }

    public void setIos_url_scheme(String ios_url_scheme) {
        this.ios_url_scheme = ios_url_scheme;
    }

    /**
     * Because the field name already starts with "is", the getter reads isIs_route_acc_mode, and
     * the derived property name keeps the underscore form is_route_acc_mode.
     */
    public boolean isIs_route_acc_mode() {
        return is_route_acc_mode;
    }

    public void setIs_route_acc_mode(boolean is_route_acc_mode) {
        this.is_route_acc_mode = is_route_acc_mode;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public LimitSpeedDTO getLimit_speed() {
        return limit_speed;
    }

    public void setLimit_speed(LimitSpeedDTO limit_speed) {
        this.limit_speed = limit_speed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_pinyin() {
        return name_pinyin;
    }

    public void setName_pinyin(String name_pinyin) {
        this.name_pinyin = name_pinyin;
    }

    public List<String> getPackage_name() {
        return package_name;
    }

    public void setPackage_name(List<String> package_name) {
        this.package_name = package_name;
    }

    public String getReport_game_area() {
        return report_game_area;
    }

    public void setReport_game_area(String report_game_area) {
        this.report_game_area = report_game_area;
    }

    public String getReport_game_name() {
        return report_game_name;
    }

    public void setReport_game_name(String report_game_name) {
        this.report_game_name = report_game_name;
    }

    public ResourcesDTO getResources() {
        return resources;
    }

    public void setResources(ResourcesDTO resources) {
        this.resources = resources;
    }

    /**
     * Returns null if setRoutes was never called, and an empty list only if one was stored.
     */
    public List<RoutesDTO> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesDTO> routes) {
        this.routes = routes;
    }

    public int getSub_page_sort() {
        return sub_page_sort;
    }

    public void setSub_page_sort(int sub_page_sort) {
        this.sub_page_sort = sub_page_sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHook_mode() {
        return hook_mode;
    }

    public void setHook_mode(int hook_mode) {
        this.hook_mode = hook_mode;
    }

    public IndependentAuthDTO getIndependent_auth() {
        return independent_auth;
    }

    public void setIndependent_auth(IndependentAuthDTO independent_auth) {
        this.independent_auth = independent_auth;
    }

    public FreeTypeDTO getFree_type() {
        return free_type;
    }

    public void setFree_type(FreeTypeDTO free_type) {
        this.free_type = free_type;
    }

    public String getH5game_url() {
        return h5game_url;
    }

    public void setH5game_url(String h5game_url) {
        this.h5game_url = h5game_url;
    }

    public List<String> getShow_channel() {
        return show_channel;
    }

    public void setShow_channel(List<String> show_channel) {
        this.show_channel = show_channel;
    }

    public String getH5game_code() {
        return h5game_code;
    }

    public void setH5game_code(String h5game_code) {
        this.h5game_code = h5game_code;
    }

    public int getH5game_type() {
        return h5game_type;
    }

    public void setH5game_type(int h5game_type) {
        this.h5game_type = h5game_type;
    }

    public boolean isIgnore_blacklist() {
        return ignore_blacklist;
    }

    public void setIgnore_blacklist(boolean ignore_blacklist) {
        this.ignore_blacklist = ignore_blacklist;
    }

    public int getRoute_type() {
        return route_type;
    }

    public void setRoute_type(int route_type) {
        this.route_type = route_type;
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public int getTranslate_from() {
        return translate_from;
    }

    public void setTranslate_from(int translate_from) {
        this.translate_from = translate_from;
    }

    public List<String> getAcc_dns() {
        return acc_dns;
    }

    public void setAcc_dns(List<String> acc_dns) {
        this.acc_dns = acc_dns;
    }

    public List<DnsAccDomainDTO> getDns_acc_domain() {
        return dns_acc_domain;
    }

    public void setDns_acc_domain(List<DnsAccDomainDTO> dns_acc_domain) {
        this.dns_acc_domain = dns_acc_domain;
    }

    public List<DnsOptDTO> getDns_opt() {
        return dns_opt;
    }

    public void setDns_opt(List<DnsOptDTO> dns_opt) {
        this.dns_opt = dns_opt;
    }

    public int getEnable_special_node() {
        return enable_special_node;
    }

    public void setEnable_special_node(int enable_special_node) {
        this.enable_special_node = enable_special_node;
    }

    public int getGame_server_sort() {
        return game_server_sort;
    }

    public void setGame_server_sort(int game_server_sort) {
        this.game_server_sort = game_server_sort;
    }

    public String getGame_server_type() {
        return game_server_type;
    }

    public void setGame_server_type(String game_server_type) {
        this.game_server_type = game_server_type;
    }

    public int getGame_type_id() {
        return game_type_id;
    }

    public void setGame_type_id(int game_type_id) {
        this.game_type_id = game_type_id;
    }

    public String getGame_type_id_name() {
        return game_type_id_name;
    }

    public void setGame_type_id_name(String game_type_id_name) {
        this.game_type_id_name = game_type_id_name;
    }

    public SpecialNodeAccInfoDTO getSpecial_node_acc_info() {
        return special_node_acc_info;
    }

    public void setSpecial_node_acc_info(SpecialNodeAccInfoDTO special_node_acc_info) {
        this.special_node_acc_info = special_node_acc_info;
    }

    public boolean isTcp_encrypt() {
        return tcp_encrypt;
    }

    public void setTcp_encrypt(boolean tcp_encrypt) {
        this.tcp_encrypt = tcp_encrypt;
    }

    public RouteConfigDTO getRoute_config() {
        return route_config;
    }

    public void setRoute_config(RouteConfigDTO route_config) {
        this.route_config = route_config;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGame_online_time() {
        return game_online_time;
    }

    public void setGame_online_time(String game_online_time) {
        this.game_online_time = game_online_time;
    }

    public int getOrder_show_min_num() {
        return order_show_min_num;
    }

    public void setOrder_show_min_num(int order_show_min_num) {
        this.order_show_min_num = order_show_min_num;
    }

    public String getStart_game() {
        return start_game;
    }

    public void setStart_game(String start_game) {
        this.start_game = start_game;
    }

    public List<Integer> getVirtual_order_num() {
        return virtual_order_num;
    }

    public void setVirtual_order_num(List<Integer> virtual_order_num) {
        this.virtual_order_num = virtual_order_num;
    }

    public int getShow_dns_parse_log() {
        return show_dns_parse_log;
    }

    public void setShow_dns_parse_log(int show_dns_parse_log) {
        this.show_dns_parse_log = show_dns_parse_log;
    }

    public GameMessageDTO getGame_message() {
        return game_message;
    }

    public void setGame_message(GameMessageDTO game_message) {
        this.game_message = game_message;
    }

    public int getQuality_logo() {
        return quality_logo;
    }

    public void setQuality_logo(int quality_logo) {
        this.quality_logo = quality_logo;
    }

    /**
     * Reports only the stored flag. It does not look at h5game_url or h5game_code to decide
     * whether the game is an H5 game.
     */
    public boolean isH5game() {
        return h5game;
    }

    public void setH5game(boolean h5game) {
        this.h5game = h5game;
    }

    /**
     * Returns 0 until setCharge_download is called. It is independent of getCharge, and changing
     * one does not change the other.
     */
    public int getCharge_download() {
        return charge_download;
    }

    public void setCharge_download(int charge_download) {
        this.charge_download = charge_download;
    }
}
