/*
 * Builds absolute paths to the app's working folders and derives a bare file name from a URL. Most
 * folders sit under the app-specific external files directory. When the platform reports no
 * external directory, they fall back to the internal files directory. documentsDirectory2 creates
 * each folder on demand, so callers can write into the returned path directly. The two
 * cacheDirectory variants differ: cacheDirectory only joins strings onto internal storage, while
 * cacheDirectory2 follows the external-first rule and creates the folder.
 */
package com.welrano.jiasuhe.util;

import android.text.TextUtils;

import com.welrano.jiasuhe.AccelerateApplication;

import java.io.File;

public class PathHelper {

    /**
     * Log tag used by getFileNameFromUrl when parsing fails.
     */
    private static String Tag=PathHelper.class.getSimpleName();

    private static String kCacheFolderName = "cache";
    private static String kMiniLogFolderName = "miniLog";
    private static String kImageTempFolderName = "tempImage";
    private static String kIconFolderName = "icon";
    private static String kApkFolderName = "apk";
    private static String kXmlFolderName = "xml";
    private static String kXmlUploadFolderName = "xmlUpload";
    /**临时下载文件夹*/
    private static String kTempDownFolderName = "tempDown";
    /**上传临时文件*/
    private static String kUploadTmpFolderName="upload";
    /**QoS调试日志*/
    private static String kDebugQosLogFolderName="debugQosLog";

    public static String imageTempDirectory() {
        return documentsDirectory2(kImageTempFolderName);
    }

    /**
     * Returns the internal files directory with a trailing slash. It creates nothing beyond what
     * getFilesDir provides.
     */
    public static String documentsDirectory() {
        String documentsDirectory = AccelerateApplication.mContext.getFilesDir().toString() + "/";
        return documentsDirectory;
    }

    /**
     * Pure string concatenation, so the cache folder it names is not created here.
     */
    public static String cacheDirectory(){
        return documentsDirectory()+kCacheFolderName+"/";
    }
    public static String cacheDirectory2(){
        return documentsDirectory2(kCacheFolderName);
    }
    public static String iconFolderDirectory(){
        return documentsDirectory2(kIconFolderName);
    }
    public static String apkFolderDirectory(){
        return documentsDirectory2(kApkFolderName);
    }
    public static String debugQosLogDirectory(){
        return documentsDirectory2(kDebugQosLogFolderName);
    }
    public static String miniLogDirectory(){
        return documentsDirectory2(kMiniLogFolderName);
    }

    /**临时下载*/
    public static String tmpDownDirectory()
    {
        return documentsDirectory2(kTempDownFolderName);
    }

    /**上传临时目录*/
    public static String tmpUploadDirectory()
    {
        return documentsDirectory2(kUploadTmpFolderName);
    }

    public static String xmlFolderDirectory(){
        return documentsDirectory2(kXmlFolderName);
    }

    public static String xmlUploadFolderDirectory(){
        return documentsDirectory2(kXmlUploadFolderName);
    }
    /**
     * Shared by every folder getter except cacheDirectory. It resolves the base directory, creates
     * folderName beneath it and returns its absolute path.
     */
    private static String documentsDirectory2(String folderName) {
        //获取应用的外部存储目录，不可用时退回内部目录
        File file = AccelerateApplication.mContext.getExternalFilesDir("/");
        File cacheFolder = null;
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files directory is used instead.
        if (file == null) {
            cacheFolder = new File(documentsDirectory() + "/" + folderName + "/");
            if (!cacheFolder.exists() || !cacheFolder.isDirectory()) {
                // mkdir creates only the last path level. The parent comes from the platform call,
                // so one level is enough here.
                cacheFolder.mkdir();
            }
        } else {
            cacheFolder = new File(file.getAbsolutePath() + "/" + folderName + "/");
            if (!cacheFolder.exists() || !cacheFolder.isDirectory()) {
                cacheFolder.mkdir();
            }
        }

        String subStoreRootPath = cacheFolder.getAbsolutePath();
        if (subStoreRootPath.length() > 0 && subStoreRootPath.lastIndexOf(0) != '/')
            subStoreRootPath += "/";
        return subStoreRootPath;
    }

    /**
     * 根据url获取文件名
     */
    public static String getFileNameFromUrl(String file) {
        String result="";
        try {
            if (!TextUtils.isEmpty(file)){
               String[] split=file.split("/");
               result=split[split.length-1];
               // A name without "." makes substring(0, -1) throw, so the catch returns "".
               result=result.substring(0,result.lastIndexOf("."));
            }
        } catch (Exception e) {
            LogUtil.e(Tag,file+"\t\t\t"+e.getMessage());
            result="";
        }
        return result;
    }

}
