/*
 * Pairs a domain name with a DNS server IP and the numeric id of the acc line it belongs to; all
 * three are plain fields with direct accessors.
 */
package com.welrano.jiasuhe.model.Bean;

public class DnsAccDomainDTO {
    /**
     * acc_line : ID
     * dns_server_ip : 域名IP
     * domain : 域名
     */

    private int acc_line;
    /**
     * Kept as a String, so no address parsing or format check happens here.
     */
    private String dns_server_ip;
    private String domain;

    public int getAcc_line() {
        return acc_line;
    }

    public void setAcc_line(int acc_line) {
        this.acc_line = acc_line;
    }

    public String getDns_server_ip() {
        return dns_server_ip;
    }

    public void setDns_server_ip(String dns_server_ip) {
        this.dns_server_ip = dns_server_ip;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
