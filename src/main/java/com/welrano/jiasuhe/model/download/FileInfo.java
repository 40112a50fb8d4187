/*
 * Immutable snapshot of one download's progress, built for each service result and sent as a
 * Serializable extra.
 */
package com.welrano.jiasuhe.model.download;

import java.io.Serializable;

/**
 * 一个下载任务的进度，随 DownloadHelper 的广播发出（DownloadConstant.EXTRA_INTENT_DOWNLOAD）。
 * 下载服务只报百分比，所以 size 为 100、downloadLocation 为已下载的百分比。
 */
public class FileInfo implements Serializable {
    /**
     * Fixed at 100 so that downloadLocation divided by size gives the fraction done; progress 42
     * reads as 42 of 100.
     */
    private final long size = 100;
    private final long downloadLocation;
    /** DownloadStatus 中的值 */
    private final int downloadStatus;

    public FileInfo(long downloadLocation, int downloadStatus) {
        this.downloadLocation = downloadLocation;
        this.downloadStatus = downloadStatus;
    }

    public long getSize() {
        return size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }
}
