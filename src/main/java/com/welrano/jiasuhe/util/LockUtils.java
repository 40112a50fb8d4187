/*
 * Passes the given string straight to the native DecodeMjf call and returns its result unchanged.
 */
package com.welrano.jiasuhe.util;

import com.welrano.www.DQAccelerator.DQAcceleratorJni;

public class LockUtils {

    /**
     * jni 调用
     */
    public static String startDecodeMjf(String lockStrResults) {
        String result = null;

        result = DQAcceleratorJni.DecodeMjf(lockStrResults);

        return result;
    }
}
