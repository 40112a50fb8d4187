/*
 * Does the same setup as BasePresenter, but for the box: when ConfigsManager holds a non-empty box
 * request address, Configurator receives it with a trailing slash as baseBoxUrl, along with the
 * app context and the Gson converter.
 */
package com.welrano.jiasuhe.apiplus.presenter;

import android.text.TextUtils;

import cn.fenlavio.basiclib.global.Configurator;
import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.converter.MyConverterFactory;
import com.welrano.jiasuhe.model.core.ConfigsManager;

public class BoxBasePresenter {
    public boolean isRetorfitReady;
    public BoxBasePresenter(){
        // TextUtils.isEmpty treats null like "", so either one skips configuration and leaves
        // isRetorfitReady false.
        if (!TextUtils.isEmpty(ConfigsManager.getInstance().getWeb_box_request())) {
            Configurator.get()
                    .appContext(AccelerateApplication.mContext)
                    .baseBoxUrl(ConfigsManager.getInstance().getWeb_box_request()+"/")
                    .convertFactory(MyConverterFactory.create(GsonContext.getGson()))
                    .configure();
            isRetorfitReady = true;
        } else {
            isRetorfitReady = false;
        }
    }
}
