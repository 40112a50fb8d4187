/*
 * Enumerates web endpoints, each with a default URL and a group number from 1 to 8. Reading a URL
 * through getUrl also refreshes the shared application URL head from the configs manager. It picks
 * the test, normal or pre domain according to marker files in the config directory. getSimpleUrl
 * returns the same URL without that side effect. Because enum constants are single shared
 * instances, a URL changed through setUrl is seen by every caller.
 */
package com.welrano.jiasuhe.http;

import android.text.TextUtils;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ConfigUtil;

import java.io.File;

public enum WebInterfaceEnum {
    URL_DOMAIN_NAME("https://www.m.baidu.com/", 1),
    URL_TEST_DOMAIN_NAME("https://www.m.baidu.com/", 1),
    URL_PRE_DOMAIN_NAME("https://www.m.baidu.com/", 1),
    URL_MESSAGE("https://www.m.baidu.com/", 1),

    URL_FEEDBACK("", 2),
    URL_WEB_FEEDBACK("", 2),
    URL_WEB_URL("",2),
    URL_WEB_SPEED_EFFECT_URL("", 2),

    URL_GAME_FEEDBACK("", 3),

    //Updater
    URL_UPDATE("http://192.168.8.230/updata.html",4),

    //LOG
    URL_PARAMETER_LOG("",5),
    URL_BUG_LOG("",5),

    URL_IP_GET("",6),
    URL_GET_NOTICE_VERSION("", 6),
    URL_IP_POST("",6),
    URL_QOS_RELEASE("", 6),

    URL_AD("",7),
    URL_ROUTE_INFO("",7),
    URL_UPLOAD_DOWNLOAD_GAME_INFO("", 7),
    URL_TEST("",7),

    URL_QOS_REPORT("", 8);



    private String url;
    private int type;

    /**
     * So we set the default URL
     * @param url
     */
    private WebInterfaceEnum(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /**
     * Order matters here. The httest marker picks the test domain, and otherwise the normal domain
     * is used. After that, an htpre marker overrides either choice with the pre domain. An empty
     * configured domain leaves URL_HEAD as it was. For example, with both markers present and all
     * three domains set, URL_HEAD ends as the pre domain.
     */
    public  String getUrl() {
        String sysDir = ConfigUtil.getDir("");
        if (new File(sysDir,"httest").exists()){
            if (!TextUtils.isEmpty(ConfigsManager.getInstance().getTestDomainName())){
                AccelerateApplication.URL_HEAD = ConfigsManager.getInstance().getTestDomainName();
            }
        }else {
            if (!TextUtils.isEmpty(ConfigsManager.getInstance().getDomainName())){
                AccelerateApplication.URL_HEAD = ConfigsManager.getInstance().getDomainName();
            }
        }

        if (new File(sysDir,"htpre").exists()){
            if (!TextUtils.isEmpty(ConfigsManager.getInstance().getPreDomainName())){
                AccelerateApplication.URL_HEAD = ConfigsManager.getInstance().getPreDomainName();
            }
        }

        return url;
    }

    public  void setUrl(String url) {
        this.url = url;
    }

    public  String getSimpleUrl(){
        return url;
    }


    public int getType(){
        return type;
    }
}
