/*
 * Mutable holder of three int counters, a long timestamp, a list of game ids and two strings,
 * filled through setters. Until set, the numbers are 0 and the list and strings are null.
 */
package com.welrano.jiasuhe.apiplus.api.request;

import com.welrano.jiasuhe.base.BaseBean;

import java.util.List;

public class DetectionsBean extends BaseBean {

    private int loss;
    private int delay;
    private int network_switched;
    private long timestamp;
    private List<Integer> game_id;
    private String node_name;
    private String network;

    public int getLoss() {
        return loss;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this bean.
     */
    public List<Integer> getGame_id() {
        return game_id;
    }

    public void setGame_id(List<Integer> game_id) {
        this.game_id = game_id;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getNetwork_switched() {
        return network_switched;
    }

    public void setNetwork_switched(int network_switched) {
        this.network_switched = network_switched;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
