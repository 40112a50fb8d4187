/*
 * Describes one acceleration node: its name, address, load, delay and loss. It is passed to
 * DQAcceleratorJni.AccNotePing alongside AccNotePingParam. Every field is public, so the getter
 * and setter pairs, which only read and write their field, can be used in place of direct access.
 */
package com.welrano.www.DQAccelerator;

public class NotePingInfo {
    /**
     * Defaults to 0, and unlike the other fields it has no getter or setter.
     */
    public int isRecommend = 0;

    public String node_name;
    public String node_ip;
    public int node_port;
    public int node_payload;
    public int node_max_payload;
    public int node_delay;
    public int node_loss;

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getNode_ip() {
        return node_ip;
    }

    public void setNode_ip(String node_ip) {
        this.node_ip = node_ip;
    }

    public int getNode_delay() {
        return node_delay;
    }

    public void setNode_delay(int node_delay) {
        this.node_delay = node_delay;
    }

    public int getNode_loss() {
        return node_loss;
    }

    public void setNode_loss(int node_loss) {
        this.node_loss = node_loss;
    }

    public int getNode_payload() {
        return node_payload;
    }

    public void setNode_payload(int node_payload) {
        this.node_payload = node_payload;
    }

    public int getNode_port() {
        return node_port;
    }

    public void setNode_port(int node_port) {
        this.node_port = node_port;
    }

    public int getNode_max_payload() {
        return node_max_payload;
    }

    public void setNode_max_payload(int node_max_payload) {
        this.node_max_payload = node_max_payload;
    }
}
