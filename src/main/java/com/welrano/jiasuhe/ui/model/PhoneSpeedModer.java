/*
 * View callbacks for IP info and game limit-free replies, plus Error for failures.
 */
package com.welrano.jiasuhe.ui.model;

public interface PhoneSpeedModer {

    public void getIpInfo(Object object);
    public void getGameLimitFree(Object object);
    public void Error(Object object);
}
