package com.weldazo.lbscate.download;

import android.content.Context;
import android.os.Environment;

import com.weldazo.lbscate.exception.SdcardNotFoundException;
import com.weldazo.lbscate.exception.StorageException;

import java.io.File;

/**
 * The app's folders on external storage: <external>/<package>/download, ads, cache and update
 * (update is where IUpdateProvider puts update.apk).
 */
public final class StorageDirs {
	//缓存大小(MB)
	private static final int CACHE_SIZE = 20;
	private static File root;

	private StorageDirs() {
	}

	public static void init(Context context) {
		root = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		new File(root, "download").mkdirs();
		new File(root, "ads").mkdirs();
		new File(root, "cache").mkdirs();
		new File(root, "update").mkdirs();
	}

	private static File getDir(String name) throws SdcardNotFoundException, StorageException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new SdcardNotFoundException();
		}
		File dir = new File(root, name);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new StorageException("can not create " + dir.getAbsolutePath());
		}
		return dir;
	}

	public static File getDownloadDir() throws SdcardNotFoundException, StorageException {
		return getDir("download");
	}

	public static File getAdsDir() throws SdcardNotFoundException, StorageException {
		return getDir("ads");
	}

	public static File getUpdateDir() throws SdcardNotFoundException, StorageException {
		return getDir("update");
	}

	/**
	 * Not checked for the card, since FileCache reads it in its static initializer.
	 */
	public static File getCacheDir() {
		return new File(root, "cache");
	}

	/**
	 * The cache size in MB.
	 */
	public static int getCacheSize() {
		return CACHE_SIZE;
	}
}
