/*
 * Fades a view in or out over 300 ms and sets it GONE after a fade-out.
 */
package com.welrano.jiasuhe.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 视图渐显 / 渐隐动画。
 */
public class AnimatorUtil {

    public static void startAlphaAnim(final View view, final boolean show) {
        // Stops any fade in progress so the new one starts from the current state instead of
        // running alongside it.
        view.animate().cancel();
        if (show) {
            // Showing starts from fully transparent and visible so the fade-in can be seen; hiding
            // keeps the view visible until the end callback sets GONE.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(show ? 1f : 0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }
}
