/*
 * Receives the download callbacks for one image. On completion it renames the temporary file to
 * its real extension, decodes it into the memory cache, drops the name from ImageLoader.loading
 * and posts the file to the handler. On error it only drops the name, so a later loadBitmap call
 * can start a new download.
 */
package com.weldazo.lbscate.cache;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.weldazo.lbscate.log.Logger;

import java.io.File;

final class ImageDownloadListener implements
    com.weldazo.lbscate.download.DownloadListener {
  /**
   * 操作的句柄，可以为null；
   */
  private final Handler handler;

  /**
   * 存储的地址；
   */
  private final String dir;

  /**
   * 姓名不包含后缀，这个要用于添加到缓存的内存里
   */
  private final String name;

  ImageDownloadListener(Handler handler, String dir, String name) {
    this.handler = handler;
    this.dir = dir;
    this.name = name;
  }

  @Override
  public void onStart() {
    Logger.debug(ImageLoader.TAG, "start download");
    if (handler != null) {
      handler.sendEmptyMessage(3);
    }
  }

  @Override
  public void onComplete(File file, String ext) {
    // The .tmp suffix becomes the real extension inside dir: "x.tmp" with ext "png" becomes
    // dir/x.png. The cache key name.ext is the same one loadBitmap looks up.
    File file2 = new File(dir + "/"
        + file.getName().replace(".tmp", "." + ext));
    file.renameTo(file2); // 将文警重名
    Logger.debug(ImageLoader.TAG, "download file  completed : "
        + file2.getAbsolutePath());
    Logger.debug(ImageLoader.TAG, "name is " + this.name);
    ImageLoader.getCache("image_cache").put(this.name + "." + ext,
        BitmapFactory.decodeFile(file2.getAbsolutePath()));
    ImageLoader.loading.remove(this.name);
    if (handler != null) {
      Message msg = handler.obtainMessage(1);
      msg.obj = file2;
      handler.sendMessage(msg);
    }
  }

  @Override
  public void onError() {
    // 清除数据
    ImageLoader.loading.remove(this.name);
  }
}
