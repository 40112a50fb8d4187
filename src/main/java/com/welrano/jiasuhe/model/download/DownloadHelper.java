/*
 * Queues download requests as Intents and hands them to DownloadService, relaying its results back
 * as broadcasts. addTask only builds an Intent and appends it to a shared list. submit then binds
 * each queued Intent to the service, attaches a ResultReceiver that turns each result into a
 * FileInfo broadcast on that task's action, starts the service and empties the list. Both methods
 * synchronize on the single instance, so tasks added from several threads go out together on the
 * next submit.
 */
package com.welrano.jiasuhe.model.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.welrano.jiasuhe.service.DownloadService;
import com.welrano.jiasuhe.util.UIUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务：addTask 登记，submit 交给 DownloadService 下载，进度与结果以 action 广播 FileInfo。
 */
public class DownloadHelper {

    private static DownloadHelper instance;
    /**
     * Intents waiting between addTask and submit; submit clears the list, so each task is started
     * once.
     */
    private final List<Intent> tasks = new ArrayList<>();

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * @param url    下载地址
     * @param file   保存到的文件
     * @param action 进度广播的 action
     * 其余参数（序号、类型、任务名、是否重新下载、标记）DownloadService 不用，这里不保存
     */
    public synchronized DownloadHelper addTask(String url, File file, String action, int index, int type,
                                               String name, boolean restart, String tag) {
        Intent intent = new Intent();
        intent.putExtra("callback", "apk");
        intent.putExtra("url", url);
        intent.putExtra("dest", file.getPath());
        intent.putExtra("action", action);
        tasks.add(intent);
        return this;
    }

    public synchronized void submit(final Context context) {
        for (Intent task : tasks) {
            // The action is read before the receiver is built, so each receiver broadcasts on its
            // own task's action rather than on the last one in the loop.
            final String action = task.getStringExtra("action");
            task.setClass(context, DownloadService.class);
            // Results are delivered through a main-looper Handler, so the broadcast below is sent
            // from the main thread.
            task.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle data) {
                    int progress = data.getInt("progress");
                    int status;
                    // DOWNLOAD_APK_OK is checked first; otherwise an error string means PAUSE, and
                    // any other report counts as LOADING with its progress, e.g. progress 42
                    // becomes FileInfo(42, LOADING).
                    if (resultCode == DownloadService.DOWNLOAD_APK_OK) {
                        status = DownloadStatus.COMPLETE;
                    } else if (data.getString("error") != null) {
                        // 网络异常：任务停下，可重新下载
                        status = DownloadStatus.PAUSE;
                    } else {
                        status = DownloadStatus.LOADING;
                    }
                    // setPackage keeps the broadcast inside this app.
                    Intent broadcast = new Intent(action).setPackage(context.getPackageName());
                    broadcast.putExtra(DownloadConstant.EXTRA_INTENT_DOWNLOAD, new FileInfo(progress, status));
                    context.sendBroadcast(broadcast);
                }
            });
            UIUtility.startService(context, task);
        }
        // Clearing after the loop means a later submit does not start these tasks again.
        tasks.clear();
    }
}
