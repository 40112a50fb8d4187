package com.welrano.jiasuhe.model.Bean;

/**
 * One entry of a game's routes[]: an IP and its dotted mask (e.g. 255.255.255.0).
 */
public class RoutesDTO {
    private String ip;
    private String mask;

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }
}
