package com.weldazo.lbscate.download;

import com.weldazo.lbscate.autoupdate.Util;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 后台下载文件到 dir/name.tmp，每个下载一个线程。
 */
public final class DownloadManager {
	private static DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	public final void download(final HttpGet get, final String name, final String ext,
			final String dir, final DownloadListener listener) {
		new Thread(new Runnable() {
			public void run() {
				listener.onStart();
				File file = new File(dir, name + ".tmp");
				try {
					HttpEntity entity = Util.executeRequest(get);
					FileOutputStream out = new FileOutputStream(file);
					try {
						entity.writeTo(out);
					} finally {
						out.close();
					}
					listener.onComplete(file, ext);
				} catch (IOException e) {
					e.printStackTrace();
					listener.onError();
				}
			}
		}).start();
	}
}
