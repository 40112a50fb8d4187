/*
 * Lazily creates one shared Gson instance, built on the first getInstance call.
 */
package com.welrano.jiasuhe.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static class GsonHolder {
        static final Gson instance =  new Gson();
    }

    public static Gson getInstance(){

        return GsonHolder.instance;
    }
}
