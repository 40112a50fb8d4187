/*
 * Wraps Glide requests that load a URL or resource into a view, optionally cropping the bitmap
 * with rounded corners or a circle. Methods that take a View return without work when it is null
 * and cast it to ImageView. Relative icon paths become full URLs by prefixing the game icon base
 * URL from ConfigsManager. Most methods catch any exception, print it and forward its text to
 * AccelerateApplication.sendToDqLog, so a failed request leaves the view as it was; the two
 * signature-based showRoundImage overloads and showGif have no such guard. Loads are asynchronous,
 * so these methods return before the image arrives.
 */
package com.welrano.jiasuhe.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.view.CornerTransform;
import com.welrano.jiasuhe.view.GlideCircleTransform;

public class GlideUtil {

    /**
     * Loads url into the view with rounded corners and shows defaultIcon until the bitmap is
     * ready. A cornerRadius of -1 selects the default radius 13, so callers pass -1 to get the
     * standard look. A view that is not an ImageView throws ClassCastException at into(), and the
     * catch logs it. The memory cache stays enabled, so a repeat of the same url and
     * transformation can be served without decoding again.
     */
    public static void showRoundImage(View imageView, String url, int cornerRadius, int defaultIcon) {

        if (imageView == null) {
            return;
        }
        try {

            if (cornerRadius == -1) {
                cornerRadius = 13;
            }
            BitmapTransformation mTransformation = new CornerTransform(imageView.getContext(), cornerRadius);
            Glide.with(imageView.getContext())
                    .load(url)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .placeholder(defaultIcon)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }

    }

    /**
     * Builds the same request as the four-argument showRoundImage: url is used as given, not
     * prefixed with the icon base URL, defaultIcon is the placeholder and -1 maps to radius 13.
     */
    public static void showRoundImageByUrl(View imageView, String url, int cornerRadius, int defaultIcon) {

        if (imageView == null) {
            return;
        }

        try {

            if (cornerRadius == -1) {
                cornerRadius = 13;
            }
            BitmapTransformation mTransformation = new CornerTransform(imageView.getContext(), cornerRadius);
            Glide.with(imageView.getContext())
                    .load(url)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .placeholder(defaultIcon)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }

    }


    /**
     * Rounded-corner load of url with no placeholder; -1 again means radius 13.
     */
    public static void showRoundImage(View imageView, String url, int cornerRadius) {

        if (imageView == null) {
            return;
        }

        try {
            if (cornerRadius == -1) {
                cornerRadius = 13;
            }
            BitmapTransformation mTransformation = new CornerTransform(imageView.getContext(), cornerRadius);
            Glide.with(imageView.getContext())
                    .load(url)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }


    }

    /**
     * Loads a drawable resource id instead of a URL, still through asBitmap so the corner
     * transformation applies.
     */
    public static void showRoundImage(View imageView, int resId, int cornerRadius) {

        if (imageView == null) {
            return;
        }

        try {

            if (cornerRadius == -1) {
                cornerRadius = 13;
            }
            BitmapTransformation mTransformation = new CornerTransform(imageView.getContext(), cornerRadius);
            Glide.with(imageView.getContext())
                    .load(resId)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }


    }

    /**
     * Treats url as a path relative to the game icon base URL: for base "B" and url "x.png" Glide
     * requests "Bx.png", so a full address here would be appended to the base. The bitmap is
     * circle-cropped, bypasses the memory cache, and a fixed mipmap is the placeholder.
     */
    public static void showCircleImage(View imageView, String url) {

        if (imageView == null) {
            return;
        }
        try {

            String mUrl = ConfigsManager.getInstance().getGameIconDownloadUrl() + url;
            BitmapTransformation mTransformation = new GlideCircleTransform(imageView.getContext());
            Glide.with(imageView.getContext())
                    .load(mUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.game_store_finish_install)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }

    }

    /**
     * Circle-cropped logo load from the icon base URL plus url, bypassing the memory cache, with
     * the logo mipmap as placeholder. The boolean result is false on every path, including a
     * request that starts normally, so success shows only through the listener's log and the
     * bitmap appearing.
     */
    public static boolean loadLogo(final View imageView, String url) {

        if (imageView == null) {
            return false;
        }
        try {
            String mUrl = ConfigsManager.getInstance().getGameIconDownloadUrl() + url;
            LogUtil.e("GlideUtil", "start load Logo : :" + mUrl);
            BitmapTransformation mTransformation = new GlideCircleTransform(imageView.getContext());
            Glide.with(imageView.getContext())
                    .load(mUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.logo)
                    .transform(mTransformation)
                    .listener(new RequestListener() {
                        // Returning false lets Glide go on with its normal failure handling after
                        // the message is logged.
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            LogUtil.e("GlideUtil", "glide load exception :" + e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            LogUtil.e("GlideUtil", "glide load ready ");
                            ((ImageView) imageView).setImageBitmap((Bitmap) resource);
                            // Returning true tells Glide the listener consumed the resource, so
                            // Glide does not update the target itself and the setImageBitmap call
                            // above is what shows the image. The cast to Bitmap holds because the
                            // request used asBitmap, and the bitmap is already circle-cropped by
                            // the transformation.
                            return true;
                        }
                    })
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }
        return false;
    }

    /**
     * Resource-id counterpart of loadLogo(View, String) with the same circle crop, placeholder,
     * listener and constant false result; nothing is prefixed because ResId is a drawable id.
     */
    public static boolean loadLogo(final View imageView, int ResId) {

        if (imageView == null) {
            return false;
        }
        try {
            BitmapTransformation mTransformation = new GlideCircleTransform(imageView.getContext());
            Glide.with(imageView.getContext())
                    .load(ResId)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.logo)
                    .transform(mTransformation)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            LogUtil.e("GlideUtil", "glide load exception :" + e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            LogUtil.e("GlideUtil", "glide load ready ");
                            ((ImageView) imageView).setImageBitmap((Bitmap) resource);
                            return true;
                        }
                    })
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }
        return false;
    }

    /**
     * Plain load with resId as placeholder and no transformation; url is used as given.
     */
    public static void showImage(View imageView, String url, int resId) {
        if (imageView == null) {
            return;
        }
        try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(resId)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }
    }

    /**
     * Plain load of url with neither placeholder nor transformation.
     */
    public static void showImage2(View imageView, String url) {
        if (imageView == null) {
            return;
        }
        try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .into((ImageView) imageView);
        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
        }
    }

    /**
     * Accepts either a full address or a relative icon path: a url starting with "http" (which
     * includes "https") is used as is, anything else gets the icon base URL prefixed, so
     * "icons/a.png" becomes base + "icons/a.png". The prefix check runs before the try, so a null
     * url throws out of this method instead of being logged.
     */
    public static void showImage(View imageView, String url) {
        if (imageView == null) {
            return;
        }
        String picUrl = url;
        if(!picUrl.startsWith("http")){
            picUrl = ConfigsManager.getInstance().getGameIconDownloadUrl() + picUrl;
        }

        LogUtil.e("GlideUtil", "start load Logo : :" + picUrl);
        try {
            Glide.with(imageView.getContext()).load(picUrl)
                    .into((ImageView) imageView);

        } catch (Exception e) {
            e.printStackTrace();
            AccelerateApplication.sendToDqLog("GlideUtil exception : " + e.toString());
            LogUtil.e("GlideUtil", "start load Logo : :" + e.toString());
        }
    }

    /**
     * Rounded load with the fixed radius 13 of a path relative to the icon base URL. A non-empty
     * signature is added to Glide's cache key through StringSignature, so changing it for the same
     * url makes Glide load again instead of reusing the cached entry; a null or empty signature
     * loads without one. There is no try block, so exceptions such as a ClassCastException for a
     * non-ImageView reach the caller.
     */
    public static void showRoundImage(View imageView, String url, String signature) {

        if (imageView == null) {
            return;
        }


        BitmapTransformation mTransformation = new CornerTransform(imageView.getContext(), 13);
        String mUrl = ConfigsManager.getInstance().getGameIconDownloadUrl() + url;
        if (!TextUtils.isEmpty(signature)) {
            Glide.with(imageView.getContext())
                    .load(mUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .signature(new StringSignature(signature))
                    .placeholder(R.mipmap.square_empty_game)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(mUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.square_empty_game)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        }

    }

    /**
     * Like the three-argument signature overload but with a caller-chosen cornerRadius and no
     * placeholder; -1 is not mapped here and reaches CornerTransform unchanged.
     */
    public static void showRoundImage(View imageView, String url, String signature, int cornerRadius) {

        if (imageView == null) return;

        BitmapTransformation mTransformation = new CornerTransform(imageView.getContext(), cornerRadius);
        String mUrl = ConfigsManager.getInstance().getGameIconDownloadUrl() + url;
        if (!TextUtils.isEmpty(signature)) {
            Glide.with(imageView.getContext())
                    .load(mUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .signature(new StringSignature(signature))
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(mUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .transform(mTransformation)
                    .into((ImageView) imageView);
        }

    }


    /**
     * Loads a GIF resource as an animated GIF; DiskCacheStrategy.SOURCE caches the original data
     * rather than transformed results. There is no null check, so imageView must be non-null.
     */
    public static void showGif(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
