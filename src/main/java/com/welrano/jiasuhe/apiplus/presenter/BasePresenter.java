/*
 * Configures the shared Configurator with the app context, WebCommunicator's request URL plus a
 * trailing slash, and a Gson-backed converter, but only when that URL is non-empty;
 * isRetorfitReady records whether this setup ran.
 */
package com.welrano.jiasuhe.apiplus.presenter;

import android.text.TextUtils;

import cn.fenlavio.basiclib.global.Configurator;
import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.converter.MyConverterFactory;
import com.welrano.jiasuhe.http.request.WebCommunicator;

public class BasePresenter {
    public boolean isRetorfitReady;
    /**
     * Starts as an empty string, and nothing in this class changes it.
     */
    public String box_mac ="";
    public BasePresenter(){
        if (!TextUtils.isEmpty(WebCommunicator.getRequestUrl())) {
            Configurator.get()
                    .appContext(AccelerateApplication.mContext)
                    .baseUrl(WebCommunicator.getRequestUrl()+"/")
                    .convertFactory(MyConverterFactory.create(GsonContext.getGson()))
                    .configure();
            isRetorfitReady = true;
        } else {
            isRetorfitReady = false;
        }
    }
}
