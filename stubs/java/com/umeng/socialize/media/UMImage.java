package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the UMeng share SDK's UMImage: a picture to share, given by its URL. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
