/*
 * Starts an update APK download: reads the retry count and timeouts from the updater's new-version
 * info, empties or creates the APK folder, and saves the target path for a later install. It then
 * shows a horizontal progress dialog and starts DownloadService with an intent carrying the URL,
 * destination, those settings and a DownloadReceiver built around the dialog.
 */
package com.welrano.jiasuhe.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.receiver.DownloadReceiver;
import com.welrano.jiasuhe.service.DownloadService;

public class DownLoadApkUtil {

    public static void downLoadApk(Activity activity,String downloadUrl) {

        // The new-version info must already be loaded, since a null there throws before any folder
        // work is done.
        int requset_noproxy_count = Updater.getInstance().getNewVersionInfo().requset_noproxy_count;
        int requset_connect_timeout = Updater.getInstance().getNewVersionInfo().requset_connect_timeout;
        int requset_read_timeout = Updater.getInstance().getNewVersionInfo().requset_read_timeout;

        String destFolder = PathHelper.apkFolderDirectory();
        // destFolder 检测
        if (FileHelper.fileExists(destFolder)) {
            // An existing folder is emptied first, so an older APK there is not confused with this
            // download.
            FileHelper.deleteAllFilesInDirectory(destFolder);
        } else {
            FileHelper.createDirectory(destFolder);
        }
        // 文件的保存路径
        String dest = destFolder
                + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        SharedPreferencesUtils.setInstallApkPath(dest);

        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("正在下载");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // 用户不可以取消
        mProgressDialog.setCancelable(false);

        // The dialog is handed to the receiver below; nothing here dismisses it.
        mProgressDialog.show();

        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("callback", "apk");
        intent.putExtra("url", downloadUrl);
        intent.putExtra("dest", dest);
        intent.putExtra("receiver", new DownloadReceiver(activity,
                mProgressDialog, downloadUrl));

        // 超时与重试次数设置，取自新版本信息
        intent.putExtra("EXTRA_DOWNLOAD_READTIMEOUT", requset_read_timeout);
        intent.putExtra("EXTRA_DOWNLOAD_CONNECTTIMEOUT", requset_connect_timeout);
        intent.putExtra("EXTRA_DOWNLOAD_REQUESTCOUNT_NOPROXY", requset_noproxy_count);

        // This method returns at once and the download runs in the service.
        UIUtility.startService(activity, intent);

    }
}
