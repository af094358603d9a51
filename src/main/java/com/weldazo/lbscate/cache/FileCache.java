package com.weldazo.lbscate.cache;

import android.os.StatFs;

import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.log.Logger;

import java.io.File;

public class FileCache extends Cache {

  private static final String TAG = FileCache.class.getSimpleName();

  private static File cacheDir = StorageDirs.getCacheDir();

  private static String cachePath = cacheDir.getAbsolutePath();

  private FileCacheRef ref;

  protected FileCache() {
    ref = new FileCacheRef(this);
  }

  /**
   * Returns null when no file of that name exists under the cache directory.
   */
  private static File getFile(String name) {
    File file = null;

    synchronized (cachePath) {
      file = new File(cachePath + "/" + name);
    }

    Logger.debug(TAG, "file : " + file.getAbsolutePath());

    if (file.exists()) {
      Logger.debug(TAG, "get file : " + file.getAbsolutePath());
    } else {
      // The assignment inside the log call is what makes this method return null for a missing
      // file.
      Logger.debug(TAG, "get file : " + (file = null));
    }
    return file;
  }

  // Compares the configured cache size (MB) with the total size of the cache volume (MB)
  private static boolean hasEnoughSpace() {
    long blockSize = 0;
    long totalSpace;

    synchronized (cachePath) {
      File root = new File(cachePath);
      StatFs statFs = new StatFs(root.getPath());
      blockSize = statFs.getBlockSize();
      // blockSize is a long, so the product is computed in long. For example, 4096-byte blocks
      // times 1,000,000 blocks gives 3906 MB after the two divisions.
      totalSpace = statFs.getBlockCount() * blockSize / 1024 / 1024;
    }

    return StorageDirs.getCacheSize() <= totalSpace;
  }

  @Override
  public final Object get(Object key) {
    return getFile((String) key);
  }

  @Override
  public final synchronized void clear() {
    if (cacheDir.exists()) {
      File[] files = cacheDir.listFiles();
      for (File file : files) {
        // Files ending in .tmp are kept, because ImageDownloadListener renames them only once a
        // download completes.
        if (!file.getAbsolutePath().endsWith(".tmp")) {
          file.delete();
        }
      }
    }
  }

  @Override
  public final void put(Object key, Object value) {
    // Neither key nor value is stored. The only effect is clearing non-.tmp files when the cache
    // volume is smaller than the configured cache size.
    synchronized (ref) {
      if (!hasEnoughSpace()) {
        clear();
      }
    }
  }
}
