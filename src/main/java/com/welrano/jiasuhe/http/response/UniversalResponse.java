/*
 * Concrete response handler that passes parsed results on to an InterfaceCallback. Each outcome
 * calls the plain callback method first. When an endpoint type was given, it then also calls the
 * overload that carries that type, so one response can reach the callback twice. Constructors
 * default the type to null and silent to false.
 */
package com.welrano.jiasuhe.http.response;

import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.callback.InterfaceCallback;
import com.welrano.jiasuhe.ui.activity.AppBaseActivity;

public class UniversalResponse extends BaseResponseHandler {
    public  UniversalResponse(AppBaseActivity activity, InterfaceCallback callback)
    {
        this(activity,callback,null, false);
    }


    public  UniversalResponse(AppBaseActivity activity, InterfaceCallback callback, boolean isSilent)
    {
        this(activity,callback,null,isSilent);
    }


    public  UniversalResponse(AppBaseActivity activity, InterfaceCallback callback, WebInterfaceEnum webType)
    {
        this(activity,callback,webType,false);
    }


    public  UniversalResponse(AppBaseActivity activity, InterfaceCallback callback, WebInterfaceEnum webType, boolean isSilent)
    {
        super(activity, callback, webType, isSilent);
    }

    /**
     * Synchronous mode makes the async library report on the calling thread. Results still reach
     * the callback through the main-looper handler.
     */
    public static UniversalResponse getSynchronousResponse(AppBaseActivity activity, InterfaceCallback callback, WebInterfaceEnum webType)
    {
        UniversalResponse resp = new UniversalResponse(activity, callback, webType);
        resp.setUseSynchronousMode(true);
        return resp;
    }


    @Override
    public void onSucess(String results) {
        // A null callback drops the result without any notice.
        if (callback == null) {
            return;
        }
        callback.onSuccess(results);
        if (webType != null) {
            callback.onSuccess(results, webType);
        }

    }

    @Override
    public void onFailure(String status, String msg) {
        if (callback == null) {
            return;
        }
        callback.onFailure(status, msg);
        if (webType != null) {
            callback.onFailure(status, msg, webType);
        }

    }
}
