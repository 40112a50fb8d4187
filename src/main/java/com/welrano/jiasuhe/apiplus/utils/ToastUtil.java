/*
 * Shows short toasts and returns quietly when the context is null.
 */
package com.welrano.jiasuhe.apiplus.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    public static void showToast(Context context, CharSequence s) {
        // Null or empty text is skipped as well, so no blank toast appears.
        if (context != null && !TextUtils.isEmpty(s)) {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The resource id is not checked; an id that does not resolve makes makeText throw.
     */
    public static void showToast(Context context, @StringRes int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
