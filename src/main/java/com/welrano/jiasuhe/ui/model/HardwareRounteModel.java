/*
 * View callback receiving the server node list that HardwareRountePresenter takes from a reply.
 */
package com.welrano.jiasuhe.ui.model;

import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;

import java.util.ArrayList;

public interface HardwareRounteModel {
    public void serverNodeList(ArrayList<ServerNodeEntity> serverNodes);
}
