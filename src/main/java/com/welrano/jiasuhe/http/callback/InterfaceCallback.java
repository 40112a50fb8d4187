/*
 * Result listener for web requests. The three-argument variants also receive the endpoint that the
 * request was made for.
 */
package com.welrano.jiasuhe.http.callback;

import com.welrano.jiasuhe.http.WebInterfaceEnum;

public interface InterfaceCallback {
    public void onSuccess(String results);
    public void onFailure(String status, String msg);
    public void onSuccess(String results, WebInterfaceEnum webType);
    public void onFailure(String status, String msg, WebInterfaceEnum webType);

}
