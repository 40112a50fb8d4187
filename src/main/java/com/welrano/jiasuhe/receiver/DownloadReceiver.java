/*
 * Turns download status results into progress-dialog updates and, once the download completes, an
 * install attempt. Code 8344 either moves the progress bar or, when an error string arrives, shows
 * the no-network dialog and closes the progress dialog. Code 8347 closes the dialog and picks the
 * package file: a path saved in preferences comes first, otherwise the file derived from the URL.
 * If that file exists it is installed, and a toast is shown when it is missing or the install
 * fails.
 */
package com.welrano.jiasuhe.receiver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtility;

import java.io.File;

public class DownloadReceiver extends ResultReceiver {
    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    private File apkFile;//安装包路径
    private String url;  //安装包地址

    public DownloadReceiver(Activity mActivity, ProgressDialog mProgressDialog, String url) {
        // The Handler binds to the constructing thread's looper, so results arrive on that thread;
        // build this on a thread that has a looper, such as the main thread.
        super(new Handler());
        this.mActivity = mActivity;
        this.mProgressDialog = mProgressDialog;
        this.url = url;
        // Deriving the path here also empties the apk folder, so any older package is removed
        // before the download starts.
        initInstallPath();
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        switch (resultCode) {
            case 8344: // 下载进度更新

                // Missing keys give 0 and null, but resultData itself must not be null for this
                // code.
                int progress = resultData.getInt("progress");
                String errorMessage = resultData.getString("error");

                // A non-empty error string outranks any progress value sent with it.
                if (errorMessage != null && errorMessage.length() > 0) {
                    DialogUtil.showNonetDialog(mActivity);

                    if (null != mProgressDialog) {
                        mProgressDialog.dismiss();
                    }

                } else {
                    if (null != mProgressDialog) {
                        mProgressDialog.setProgress(progress);
                    }
                }
                break;
            case 8347: // 下载完成

                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                String saveApkPath = SharedPreferencesUtils.getInstallApkPath();
                // The URL-derived file is used only when no saved path exists.
                if (!TextUtils.isEmpty(saveApkPath)) {
                    apkFile = new File(saveApkPath);
                } else if (apkFile == null) {
                    initInstallPath();
                }

                if (apkFile == null || !apkFile.exists()) {
                    UIUtility.showToastDIY("安装包异常,请删除安装包后重试");
                } else {

                    if (!ApkTool.installApk(apkFile, mActivity)) {
                        UIUtility.showToastDIY("安装失败，请重启客户端重试");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据url地址创建文件夹，
     * 安装包路径
     */
    private void initInstallPath() {
        // With an empty URL, apkFile stays null, so completion reports a broken package unless
        // preferences hold a path.
        if (TextUtils.isEmpty(url)) return;

        String apkFolderDirectory = PathHelper.apkFolderDirectory();
        if (FileHelper.fileExists(apkFolderDirectory)) {
            FileHelper.deleteAllFilesInDirectory(apkFolderDirectory);
        } else {
            FileHelper.createDirectory(apkFolderDirectory);
        }

        String fileName = null;
        if (url.contains("/")) {
            try {
                // For example, a URL ending in /dl/app.apk gives app.apk, while a trailing slash
                // gives an empty name.
                fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fileName = url;
        }
        String apkFilePath = apkFolderDirectory + fileName;
        apkFile = new File(apkFilePath);
    }

}
