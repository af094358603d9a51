package com.weldazo.lbscate.download;

import java.io.File;

/**
 * 下载回调：先 onStart，最后 onComplete 或 onError。
 */
public interface DownloadListener {

	public void onStart();

	/**
	 * @param file 下载好的临时文件 name.tmp
	 * @param ext 文件应有的扩展名
	 */
	public void onComplete(File file, String ext);

	public void onError();
}
