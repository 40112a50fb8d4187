/*
 * Holds an int function value and a pair of host strings, old_host and new_host, each read and
 * written through plain accessors that do no validation.
 */
package com.welrano.jiasuhe.model.Bean;

public class TcpProxyDTO {
    private int function;
    private String new_host;
    private String old_host;

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getNew_host() {
        return new_host;
    }

    public void setNew_host(String new_host) {
        this.new_host = new_host;
    }

    public String getOld_host() {
        return old_host;
    }

    public void setOld_host(String old_host) {
        this.old_host = old_host;
    }
}
