/*
 * Measures and shrinks picked images. getBitmapSizeFormUri counts the stream's bytes and reports
 * whole KB. getCompressBitmap decodes twice: first only the bounds to pick a power-of-two sample
 * size, then the pixels at that size. It then writes a JPEG into the temp directory.
 */
package com.welrano.jiasuhe.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传图片用：图片大小与压缩。
 */
public class BitmapUtils {

    /** 压缩后的最长边（像素） */
    private static final int MAX_SIDE = 1280;

    /** 图片文件大小（KB） */
    public static long getBitmapSizeFormUri(Context context, Uri uri) {
        long size = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                size += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer division drops the remainder, so 1500 bytes report as 1. A read failure reports
        // what was counted before it.
        return size / 1024;
    }

    /**
     * 把图片缩到最长边不超过 MAX_SIDE、存为 JPEG（质量 80）放进 PathHelper.imageTempDirectory()，返回新文件的 Uri。
     */
    public static Uri getCompressBitmap(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        opts.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For 4000x3000, 4000/1 and 4000/2
        // are too big and 4000/4=1000 fits, so the decode runs at inSampleSize 4, about 1000x750.
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        // decodeStream returns null for data it cannot decode, which is turned into an IOException
        // here.
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        // The file name is the current time in milliseconds.
        File out = new File(PathHelper.imageTempDirectory(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        // The pixels are freed once the JPEG has been written, since only the file is returned.
        bitmap.recycle();
        return Uri.fromFile(out);
    }
}
