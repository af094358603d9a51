/*
 * SQLite access to table t_cate, where type "s" marks search rows and "h" marks history rows.
 * Clearing deletes every row of one type, the two query methods return cursors over one type, and
 * getOrInsert looks a row up before inserting it.
 */
package com.weldazo.lbscate.dao.cate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldazo.lbscate.db.DatabaseHelper;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.util.StringUtil;

public final class CateStore implements CateDao {
  private DatabaseHelper dbHelper;

  public CateStore(DatabaseHelper dbh) {
    this.dbHelper = dbh;
  }

  @Override
  public final void clearSearch() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete("t_cate", "type=?", new String[] { "s" });
  }

  @Override
  public final Cursor historyCates() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The caller owns the returned cursor and must close it; the same holds for searchCates.
    return db.query("t_cate", null, "type=?", new String[] { "h" }, null, null,
        null);
  }

  @Override
  public final Cursor searchCates() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    return db.query("t_cate", null, "type=?", new String[] { "s" }, null, null,
        null);
  }

  @Override
  public final void clearHistory() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete("t_cate", "type=?", new String[] { "h" });
  }

  @Override
  public final long getOrInsert(Cate cate) {
    long id = -1;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Matches on name, address and type together, and each value is first passed through
    // StringUtil.nullToEmpty.
    Cursor cursor = db.query(
        "t_cate",
        null,
        "name=? and address=? and type=?",
        new String[] { StringUtil.nullToEmpty(cate.getName()),
            StringUtil.nullToEmpty(cate.getAddress()),
            StringUtil.nullToEmpty(cate.getType()), }, null, null, null);
    Log.d("", "count : " + cursor.getCount());
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      // When several rows match, the first row's _id is returned.
      id = cursor.getLong(cursor.getColumnIndex("_id"));
      cursor.close();
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    // An id still at -1 means no row matched. SQLiteDatabase.insert returns the new row id, or -1
    // when the insert fails, so callers also see -1 on failure.
    if (id == -1) {
      db = dbHelper.getWritableDatabase();
      id = db.insert("t_cate", null, cate.toContentValues());
    }
    return id;
  }
}
