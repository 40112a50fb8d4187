/*
 * Rewrites the density of both the application and the given activity so that a layout
 * DESIGN_WIDTH_DP wide fills the screen width.
 */
package com.welrano.jiasuhe.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽度 DESIGN_WIDTH_DP 改写应用与页面的 density，使 1dp = 屏宽 / DESIGN_WIDTH_DP。
 */
public class ScreenFitterUtil {

    private static final float DESIGN_WIDTH_DP = 360f;

    public static void setCustomDensity(Activity activity, Application application) {
        DisplayMetrics appDm = application.getResources().getDisplayMetrics();
        float density = appDm.widthPixels / DESIGN_WIDTH_DP;
        // Keeps the user's font scale: with density 3 and a font scale of 1.15, scaledDensity
        // becomes 3.45.
        float scaledDensity = density * (appDm.scaledDensity / appDm.density);
        // E.g. a screen 1080 px wide gives density 3 and densityDpi 480.
        int densityDpi = (int) (160 * density);
        // Only views inflated after this call use the new values.
        for (DisplayMetrics dm : new DisplayMetrics[]{appDm, activity.getResources().getDisplayMetrics()}) {
            dm.density = density;
            dm.scaledDensity = scaledDensity;
            dm.densityDpi = densityDpi;
        }
    }
}
