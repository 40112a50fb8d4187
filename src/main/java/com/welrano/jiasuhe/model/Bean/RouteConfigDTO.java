package com.welrano.jiasuhe.model.Bean;

/**
 * A route file (route_config / common_route_config): its name and MD5 hash.
 */
public class RouteConfigDTO {
    private String file;
    private String hash;

    public String getFile() {
        return file;
    }

    public String getHash() {
        return hash;
    }
}
