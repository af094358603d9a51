/*
 * Holds one FileCache reference; FileCache synchronizes its put on this holder object.
 */
package com.weldazo.lbscate.cache;

public final class FileCacheRef {
  private FileCache fileCache;

  public FileCacheRef(FileCache cache) {
    this.fileCache = cache;
  }
}
