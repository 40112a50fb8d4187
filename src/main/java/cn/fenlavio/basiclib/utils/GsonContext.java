/*
 * Holds one default-configured Gson instance shared app-wide through getGson; the private
 * constructor prevents creating instances.
 */
package cn.fenlavio.basiclib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 描述: Gson的全局访问
 */
public class GsonContext {

    private static final Gson gson = new GsonBuilder().create();

    private GsonContext() {

    }

    public static Gson getGson(){
        return gson;
    }
}
