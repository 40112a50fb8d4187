/*
 * Groups three integer lists, namely TCP ports, UDP ports and protocol numbers, that ConfigsDTO
 * carries in its bypass field.
 */
package com.welrano.jiasuhe.model.Bean;

import java.util.List;

public class BypassDTO {
    /**
     * Elements are boxed Integer, so a null entry throws NullPointerException when it is unboxed
     * to int.
     */
    private List<Integer> ports_tcp;
    private List<Integer> ports_udp;
    private List<Integer> protocol;

    public List<Integer> getPorts_tcp() {
        return ports_tcp;
    }

    public void setPorts_tcp(List<Integer> ports_tcp) {
        this.ports_tcp = ports_tcp;
    }

    public List<Integer> getPorts_udp() {
        return ports_udp;
    }

    public void setPorts_udp(List<Integer> ports_udp) {
        this.ports_udp = ports_udp;
    }

    public List<Integer> getProtocol() {
        return protocol;
    }

    public void setProtocol(List<Integer> protocol) {
        this.protocol = protocol;
    }
}
