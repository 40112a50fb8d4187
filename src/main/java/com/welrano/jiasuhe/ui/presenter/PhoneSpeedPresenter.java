/*
 * Requests IP info and game limit-free data through the inherited speedPresenter. As DlophinView
 * it forwards successful replies to PhoneSpeedModer, choosing the callback by the runtime type of
 * the data rather than by method name. Every failure goes to Error with the raw entity.
 */
package com.welrano.jiasuhe.ui.presenter;

import android.content.Context;

import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.IpinfoResp;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.ui.model.PhoneSpeedModer;

public class PhoneSpeedPresenter extends BaseNewPresenter<PhoneSpeedModer> implements DlophinView {

    public PhoneSpeedPresenter(PhoneSpeedModer view) {
        super(view);
    }


    @Override
    public void onPresenterResult(Object entity) {
        if (entity instanceof Response) {
            Response response = (Response) entity;
            String method = response.getMethod();
            // Only errorId 0 counts as success. Replies with another errorId, and data of any
            // other type, are dropped without calling the view.
            if(response.getErrorId() == 0) {
                Object data = response.getData();
                if (data instanceof IpinfoResp){
                    //获取IP地址信息接口
                    mView.getIpInfo(data);
                } else if (data instanceof GameLimitFreeResp){
                    mView.getGameLimitFree(data);
                }
            }
        }
    }

    @Override
    public void onPresenterError(Object entity) {
        mView.Error(entity);
    }
    /**
     * 获取当前IP信息
     */
    public void getIpInfo(Context context) {
        speedPresenter.sendRequest(context,"new_ipinfo",null);
    }
    public void getGameLimitFree(Context context) {
        speedPresenter.sendRequest(context,"game_limit_free",null);
    }
}
