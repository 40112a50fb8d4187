/*
 * Forwards to UIUtility, so both class names reach the same application context and the same
 * toasts.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * UIUtility 的另一个名字：同样的方法交给 UIUtility。
 */
public class UIUtils {

    public static Context getContext() {
        return UIUtility.getContext();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static void showToast(String msg) {
        UIUtility.showToast(msg);
    }

    public static int getColor(int resId) {
        return UIUtility.getColor(resId);
    }
}
