package com.welrano.jiasuhe.view;

import android.content.Context;

/**
 * Glide transformation rounding the image corners with a radius in dp.
 */
public class GlideRoundTransform extends CornerTransform {

    public GlideRoundTransform(Context context, int dp) {
        super(context, Math.round(dp * context.getResources().getDisplayMetrics().density));
    }
}
