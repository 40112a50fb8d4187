package com.welrano.jiasuhe.model.download;

/**
 * 下载状态
 */
public class DownloadStatus {
	//等待
	public final static int WAIT = 0x2a;
	//准备（连接）
	public final static int PREPARE = 0x2b;
	//下载中
	public final static int LOADING = 0x2c;
	//暂停
	public final static int PAUSE = 0x2d;
	//完成
	public final static int COMPLETE = 0x2e;
	//失败
	public final static int FAIL = 0x2f;
	//删除
	public final static int DELETE = 0x30;
}
