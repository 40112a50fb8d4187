/*
 * Converts dp to px using the screen density.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public class PixelUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
