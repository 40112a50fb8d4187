/*
 * Holds the network layer's shared settings in one instance. Callers chain the setters, and each
 * setter stores its value and returns the same object; readers later take the values through the
 * getters. Every caller writes into the same fields, so a later setter call replaces what an
 * earlier one stored, and a getter returns null for a field that was never set.
 */
package cn.fenlavio.basiclib.global;

import android.content.Context;

import retrofit2.Converter;

/**
 * 描述: 网络层全局配置（应用 Context、云端和盒子的 baseUrl、转换器工厂），链式设置。
 * 两个 Presenter 共用此单例，各自只改自己设置的项。
 */
public class Configurator {
    /**
     * Created when the class loads, so get() never returns null and needs no lazy initialisation.
     */
    private static final Configurator instance = new Configurator();

    private Context appContext;
    private String baseUrl;
    private String baseBoxUrl;
    private Converter.Factory converterFactory;

    public static Configurator get() {
        return instance;
    }

    public Configurator appContext(Context context) {
        appContext = context;
        return this;
    }

    public Configurator baseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public Configurator baseBoxUrl(String url) {
        baseBoxUrl = url;
        return this;
    }

    public Configurator convertFactory(Converter.Factory factory) {
        converterFactory = factory;
        return this;
    }

    /**
     * 设置即生效，这里只结束链式调用。
     */
    public void configure() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseBoxUrl() {
        return baseBoxUrl;
    }

    public Converter.Factory getConverterFactory() {
        return converterFactory;
    }
}
