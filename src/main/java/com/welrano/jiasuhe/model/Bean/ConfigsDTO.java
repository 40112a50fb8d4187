/*
 * Describes one per-game configuration entry: an id and a name, a P2P flag, a speed limit, DNS
 * options and bypass port rules, held as nested DTOs with plain accessors. Game keeps these
 * entries in its configs list.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class ConfigsDTO {

    /**
     * Null until set, so callers must check it before reading its port lists.
     */
    private BypassDTO bypass;

    public BypassDTO getBypass() {
        return bypass;
    }

    public void setBypass(BypassDTO bypass) {
        this.bypass = bypass;
    }

    /**
     * enable_p2p : false
     * id : 19
     * limit_speed : {"down":500,"speed_type":0,"up":500}
     * name : 守约之门
     */


    private boolean enable_p2p;
    private int id;
    /**
     * The sample gives down and up as 500 each, with speed_type 0.
     */
    private LimitSpeedDTO limit_speed;
    private String name;
    /**
     * Defaults to null rather than an empty list until a setter fills it.
     */
    private List<DnsOptDTO> dns_opt;

    public boolean isEnable_p2p() {
        return enable_p2p;
    }

    public void setEnable_p2p(boolean enable_p2p) {
        this.enable_p2p = enable_p2p;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public List<DnsOptDTO> getDns_opt() {
        return dns_opt;
    }

    public void setDns_opt(List<DnsOptDTO> dns_opt) {
        this.dns_opt = dns_opt;
    }
}
