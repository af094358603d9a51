package com.weldazo.lbscate.autoupdate;

import java.io.File;

/**
 * 监听下载工具
 */
public interface Downloader$DownloadLisener {
	/**
	 * 下载的进度
	 * @param loaded 已下载的
	 * @param total  总长度
	 */
	public void onProgress(long loaded, long total);
	
	/**
	 * 更新下载完成
	 * @param file 更新文件
	 */
	public void onDownloaded(File file);
}
