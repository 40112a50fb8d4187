/*
 * Base for serializable beans that copy themselves through Object.clone and return the copy as the
 * subclass type T.
 */
package com.welrano.jiasuhe.base;

import java.io.Serializable;

public class BaseBean<T extends BaseBean> implements Serializable, Cloneable {
    @Override
    public T clone() {
        T newT = null;
        try {
            // Object.clone makes a shallow copy, so referenced objects are shared with the
            // original; if cloning fails, the catch branch leaves null as the result.
            newT = (T) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newT;
    }
}
