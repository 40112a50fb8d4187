/*
 * Two public string constants naming the download and delete intent extra keys.
 */
package com.welrano.jiasuhe.model.download;

public class DownloadConstant {
	//下载
	public final static String EXTRA_INTENT_DOWNLOAD = "sample_download_extra";
	//删除
	public final static String EXTRA_INTENT_DELETEFILE = "sample_delete_extra";
}
