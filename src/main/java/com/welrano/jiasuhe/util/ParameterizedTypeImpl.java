/*
 * Describes the generic type ArrayList<clazz> at run time, so a JSON library can build a list
 * whose elements have that class.
 */
package com.welrano.jiasuhe.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * ArrayList&lt;clazz&gt; 的类型，供 JsonParser.parseString2List 交给 Gson。
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class clazz;

    public ParameterizedTypeImpl(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{clazz};
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }

    @Override
    public Type getOwnerType() {
        // Null marks ArrayList as a top-level class rather than a nested one.
        return null;
    }
}
