/*
 * View callbacks that HardwarePresenter calls for the request method strings it dispatches on,
 * plus Error for failures. Every callback except getAccountResp receives the untyped reply object.
 */
package com.welrano.jiasuhe.ui.model;

import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;

public interface HardwareModel {
    public void stratACC(Object object);
    public void getWifiInfo(Object object);
    public void getAccInfo(Object object);
    public void StopAcc(Object object);
    public void getAccountResp(GetAccountResp accountResp);
    public void getApInfoEntity(Object object);
    public void getAdminLogin(Object object);
    public void logout(Object object);
    public void logon(Object object);
    public void getDeviceInfo(Object object);
    public void getEthernetQuality(Object object);

    public void Error(Object object);
}
