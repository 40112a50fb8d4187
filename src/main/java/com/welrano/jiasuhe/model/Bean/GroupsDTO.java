/*
 * Holds one group's connection settings as a mutable record of ints, booleans, Strings and a list
 * of TcpProxyDTO, each with a plain getter and setter. Setters store values as given and getters
 * return them unchanged, with no checks between fields. Several names match fields in GamesDTO,
 * but the types differ in one case, as noted below.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class GroupsDTO {
    /**
     * GamesDTO has an int field of the same name, and the two are stored separately.
     */
    private int acc_line_id;
    private boolean collect_route;
    /**
     * config_1 and config_2 are plain ints, both 0 until set, with no rule here linking them.
     */
    private int config_1;
    private int config_2;
    private int default_line_type;
    private int dns_option;
    private int group_id;
    private String group_name;
    private String group_name_pinyin;
    private int lan_bypass;
    private int local_dns;
    private boolean tcp_encrypt;
    /**
     * An int here, whereas GamesDTO declares a field of this name as a boolean, so copying between
     * the two needs an explicit conversion.
     */
    private int acc_node_speed_all_line_added;
    private int udp_thread_time_out;
    private int foreign_auto_acc;
    /**
     * Null until setTcp_proxy runs. The getter returns the stored list itself, so changes to it
     * alter this object.
     */
    private List<TcpProxyDTO> tcp_proxy;

    public int getAcc_line_id() {
        return acc_line_id;
    }

    public void setAcc_line_id(int acc_line_id) {
        this.acc_line_id = acc_line_id;
    }

    /**
     * The accessor is named isCollect_route, following the boolean getter form, so the derived
     * property name is collect_route.
     */
    public boolean isCollect_route() {
        return collect_route;
    }

    public void setCollect_route(boolean collect_route) {
        this.collect_route = collect_route;
    }

    public int getConfig_1() {
        return config_1;
    }

    public void setConfig_1(int config_1) {
        this.config_1 = config_1;
    }

    public int getConfig_2() {
        return config_2;
    }

    public void setConfig_2(int config_2) {
        this.config_2 = config_2;
    }

    public int getDefault_line_type() {
        return default_line_type;
    }

    public void setDefault_line_type(int default_line_type) {
        this.default_line_type = default_line_type;
    }

    public int getDns_option() {
        return dns_option;
    }

    public void setDns_option(int dns_option) {
        this.dns_option = dns_option;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_name_pinyin() {
        return group_name_pinyin;
    }

    public void setGroup_name_pinyin(String group_name_pinyin) {
        this.group_name_pinyin = group_name_pinyin;
    }

    public int getLan_bypass() {
        return lan_bypass;
    }

    public void setLan_bypass(int lan_bypass) {
        this.lan_bypass = lan_bypass;
    }

    public int getLocal_dns() {
        return local_dns;
    }

    public void setLocal_dns(int local_dns) {
        this.local_dns = local_dns;
    }

    /**
     * Reports only this group's flag. GamesDTO has its own tcp_encrypt field, and neither one
     * reads the other.
     */
    public boolean isTcp_encrypt() {
        return tcp_encrypt;
    }

    public void setTcp_encrypt(boolean tcp_encrypt) {
        this.tcp_encrypt = tcp_encrypt;
    }

    public int getAcc_node_speed_all_line_added() {
        return acc_node_speed_all_line_added;
    }

    public void setAcc_node_speed_all_line_added(int acc_node_speed_all_line_added) {
        this.acc_node_speed_all_line_added = acc_node_speed_all_line_added;
    }

    public int getUdp_thread_time_out() {
        return udp_thread_time_out;
    }

    public void setUdp_thread_time_out(int udp_thread_time_out) {
        this.udp_thread_time_out = udp_thread_time_out;
    }

    public int getForeign_auto_acc() {
        return foreign_auto_acc;
    }

    public void setForeign_auto_acc(int foreign_auto_acc) {
        this.foreign_auto_acc = foreign_auto_acc;
    }

    public List<TcpProxyDTO> getTcp_proxy() {
        return tcp_proxy;
    }

    public void setTcp_proxy(List<TcpProxyDTO> tcp_proxy) {
        this.tcp_proxy = tcp_proxy;
    }
}
