/*
 * Describes one DNS rule for a game: a domain, an optional id that the sample leaves empty, a
 * limit count, an opt code, and hook targets made of one DNS string and a list of IPs. Accessors
 * only store and return values.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class DnsOptDTO {
    /**
     * dns_id :
     * domain : .pubgmobile.com
     * game_name : 绝地求生：刺激战场
     * limit_num : 0
     * opt : 1
     */

    private String dns_id;
    /**
     * Stored exactly as received, including the leading dot the sample shows; nothing here
     * normalizes it.
     */
    private String domain;
    private String game_name;
    private String hook_dns;
    /**
     * The list reference is kept as given, not copied, and stays null until set.
     */
    private List<String> hook_ips;
    /**
     * A new object holds 0 here, the same value the sample shows, so an unset limit and a zero
     * limit look alike.
     */
    private int limit_num;
    private int opt;

    public List<String> getHook_ips() {
        return hook_ips;
    }

    public void setHook_ips(List<String> hook_ips) {
        this.hook_ips = hook_ips;
    }

    public String getDns_id() {
        return dns_id;
    }

    public void setDns_id(String dns_id) {
        this.dns_id = dns_id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getHook_dns() {
        return hook_dns;
    }

    public void setHook_dns(String hook_dns) {
        this.hook_dns = hook_dns;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }
}
