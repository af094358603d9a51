/*
 * Keeps bitmaps through soft references keyed by String name, so the garbage collector may reclaim
 * them. A reclaimed or absent entry reads as null and is removed during the lookup.
 */
package com.weldazo.lbscate.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class MemoryCache extends Cache {
  private HashMap references;
  protected MemoryCache() {
    references = new HashMap();
  }
  private static int maxSize = 50;
  @Override
  public Object get(Object key) {
    String name = (String) key;
    Log.d("", "get " + name);
    Object cache = references.get(name);
    // A reclaimed bitmap yields null, and its entry is removed below like a missing one.
    if (cache != null && ((SoftReference<Bitmap>) cache).get() != null) {
      Log.d("", "get 有" + name);
      return ((SoftReference<Bitmap>) cache).get();
    } else {
      Log.d("", "get 回收啦" + name);
      references.remove(name);
    }
    return null;
  }

  @Override
  public void clear() {
    references.clear();
  }

  @Override
  public void put(Object key, Object value) {
    // Keys must be String and values Bitmap, or these casts throw ClassCastException. Putting an
    // existing name replaces its reference.
    String name = (String) key;
    Bitmap bitmap = (Bitmap) value;
    Log.d("", "put to cache " + name);
    SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
    references.put(name, ref);
  }
}
