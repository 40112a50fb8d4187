/*
 * Loads the box's server nodes and sends the user's chosen node back to it. serverNodeList
 * requests the list, and onPresenterResult keeps the box's selected area id from that reply.
 * serverNode later uses that area id in set_server_node. The list must therefore arrive before a
 * choice is sent, otherwise the area id is still 0. Errors only show the failing method name in a
 * toast.
 */
package com.welrano.jiasuhe.ui.presenter;

import android.content.Context;

import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.ui.model.HardwareRounteModel;
import com.welrano.jiasuhe.util.UIUtils;

import java.util.ArrayList;

public class HardwareRountePresenter extends BaseNewPresenter<HardwareRounteModel> implements DlophinView {

    /**
     * This is set from each servernode reply and reused as the area argument of set_server_node.
     */
    private int areaId;

    public HardwareRountePresenter(HardwareRounteModel view) {
        super(view);
    }
    public void serverNodeList(Context mActivity) {
        boxSpeedPresenter.sendRequest(mActivity,"servernode",null);
    }

    @Override
    public void onPresenterResult(Object entity) {
        // Every result is cast to Response without a type check.
        Response response = (Response) entity;
        if (response.getMethod().equals("servernode")) {
            ArrayList<ServerNodeEntity> serverNodes = (ArrayList<ServerNodeEntity>)response.getServer_nodes();
            areaId = response.getSelect_area_id();
            mView.serverNodeList(serverNodes);

        }

    }

    @Override
    public void onPresenterError(Object entity) {
        if (entity instanceof Response) {
            Response response = (Response) entity;
            UIUtils.showToast(response.getMethod());
        }
    }

    public void serverNode(Context mActivity,ArrayList<ServerNodeEntity> serverNodes) {
        ServerNodeEntity node = getServerNode(serverNodes);
        if (node != null) {
            // A manual choice in the box's selected area; acceleration is left as it is.
            boxSpeedPresenter.sendRequest(mActivity, "set_server_node", null, areaId, 0, node.getServer_name(), 0);
        }

    }

    private ServerNodeEntity getServerNode(ArrayList<ServerNodeEntity> serverNodes){
        for (ServerNodeEntity entity : serverNodes) {
            // The first node marked checked wins. If none is marked, this returns null and
            // serverNode sends nothing.
            if (entity.isChack()) {
                return entity;
            }
        }
        return null;
    }

}
