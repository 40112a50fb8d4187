package com.welrano.jiasuhe.model.Bean;

/**
 * One entry of hostgames_ip_bypass; no key of it is read.
 */
public class HostgamesIpBypassDTO {
}
