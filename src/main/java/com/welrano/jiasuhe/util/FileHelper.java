/*
 * File utilities working on plain paths. Both copy methods share one private copy that creates
 * missing parent directories and streams in 8 KB blocks. Both leave an existing destination alone
 * unless overwrite is true. isFileTheSame compares files by their MD5 strings. Failures are caught
 * and turned into false or empty results rather than thrown.
 */
package com.welrano.jiasuhe.util;

import android.content.Context;

import com.welrano.jiasuhe.AccelerateApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件工具：存在检查、复制（含从安装包 assets 复制）、删除、目录、文件 MD5。
 */
public class FileHelper {

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 把安装包 assets 中的 assetName 复制到 dest；overwrite 为 false 时已存在则不动。
     */
    public static boolean copyFileInPackageToFile(String assetName, String dest, boolean overwrite) {
        // With overwrite false, an existing dest returns false, the same value as a failed copy.
        if (!overwrite && fileExists(dest)) {
            return false;
        }
        // try-with-resources closes the asset stream even when copy throws.
        try (InputStream in = AccelerateApplication.mContext.getAssets().open(assetName)) {
            return copy(in, dest);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFileToFile(String src, String dst, boolean overwrite) {
        if (!overwrite && fileExists(dst)) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            return copy(in, dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean copy(InputStream in, String dst) throws Exception {
        File out = new File(dst);
        // A bare file name has no parent, so no directory is created for it.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing file, which is how overwrite replaces it.
        try (FileOutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        }
        return true;
    }

    public static boolean isFileTheSame(String path1, String path2) {
        // Both files must exist; their digests are then compared ignoring case.
        return fileExists(path1) && fileExists(path2)
                && getMd5StringForFile(path1).equalsIgnoreCase(getMd5StringForFile(path2));
    }

    /** 文件的 MD5（32 位小写十六进制）；读不到时为 "" */
    public static String getMd5StringForFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            // BigInteger drops leading zeros, so %032x pads them back: a digest whose hex form has
            // 31 digits gets one leading 0.
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** 删除目录下的所有文件（含子目录），目录本身保留 */
    public static void deleteAllFilesInDirectory(String dir) {
        // listFiles is null for a missing path or a non-directory, which ends the call without
        // error.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A subdirectory is emptied first because delete() removes a directory only when
                // it is empty.
                deleteAllFilesInDirectory(f.getPath());
            }
            f.delete();
        }
    }

    public static boolean createDirectory(String dir) {
        // mkdirs also returns false when the directory already exists, so false does not only mean
        // failure.
        return new File(dir).mkdirs();
    }

    /** 应用内部 files 目录，带结尾 "/"（同 PathHelper.documentsDirectory） */
    public static String getFiledirs(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    public static String getNativeLibraryDir(Context context) {
        return context.getApplicationInfo().nativeLibraryDir;
    }
}
