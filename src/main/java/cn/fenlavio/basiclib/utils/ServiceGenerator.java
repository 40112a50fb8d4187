/*
 * Creates Retrofit service implementations from the main Retrofit instance using Configurator's
 * app context; passing a different proxy object rebuilds that instance.
 */
package cn.fenlavio.basiclib.utils;

import cn.fenlavio.basiclib.global.Configurator;

import java.net.Proxy;

/**
 * 描述: 创建retrofit Service 的辅助类
 */
public class ServiceGenerator {
    /**
     * 使用私有的构造方法将其隐藏，不允许创建其对象
     */
    private ServiceGenerator(){
    }


    public static <T> T createService(Class<T> serviceClass, Proxy proxy){
        return Retrofit2Util.getInstance(Configurator.get().getAppContext(), proxy).create(serviceClass);
    }

}
