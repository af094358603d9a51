/*
 * Loads a bitmap by name from three tiers in order: the shared memory cache, the file
 * dir/name.ext, then a network download. A download returns null at once, and
 * ImageDownloadListener later fills the memory cache and messages the handler. The static registry
 * holds the two named caches, and the loading set of names prevents duplicate downloads.
 */
package com.weldazo.lbscate.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.log.Logger;

import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public class ImageLoader {

	public static final String TAG = ImageLoader.class.getSimpleName();

	private static HashMap caches;

	static Vector loading;

	/**
	 * 从网络上获取图片，只要根据url，本地会以给定的扩展名建立图片<br>
	 * 内存，再从sd上获取，最后访问网络，访问网络会返回空，下载完成在send message给handle<br>
	 * 如果url为null，只从内存获取，不会从sd和网络上获取图片<br>
	 * 如果为了节省网络，最好先判断已下载文件是否存在<br>
	 */
	public static Bitmap loadBitmap(String url, String name, String ext,
			String dir, Handler handler) {
		Bitmap bitmap = null;
		if (name == null) {
			return null;
		}
		String key = name + "." + ext;
		if ((bitmap = (Bitmap) getCache("image_cache").get(key)) != null) {
			Logger.debug(TAG, "load frome chech");
			return bitmap;
		}
		// url为空时不下载，通知handler
		if (url == null) {
			if (handler != null)
				handler.sendEmptyMessage(2);
			return null;
		}

		// A file that exists but fails to decode leaves bitmap null, so the call falls through to
		// a new download.
		String file = dir + "/" + key;
		if (new File(file).exists()) {
			bitmap = BitmapFactory.decodeFile(file);
		}
		if (bitmap != null) {
			Logger.debug(TAG, "load form sd, name " + name);
			getCache("image_cache").put(key, bitmap);
		} else {
			// The check and the add run under one lock, so concurrent calls for the same name
			// start only one download. The name stays in loading until the listener removes it.
			synchronized (loading) {
				if (loading.contains(name)) {
					// already downloading
				} else {
					loading.add(name);
					HttpGet httpGet = new HttpGet(url);
					AppConfig.downloadManager.download(httpGet, name, ext, dir,
							new ImageDownloadListener(handler, dir, name));
				}
			}
		}
		return bitmap;
	}

	static {
		caches = new HashMap();
		caches.put("image_cache", new MemoryCache());
		caches.put("file_cache", new FileCache());

		loading = new Vector();
	}

	public static Cache getCache(String caheName) {
		return (Cache) caches.get(caheName);
	}
}
