/*
 * Deletes one t_cate row by _id, and only if its type is "h". Passing the id of a search row
 * deletes nothing.
 */
package com.weldazo.lbscate.dao.cate;

import android.database.sqlite.SQLiteDatabase;

import com.weldazo.lbscate.db.DatabaseHelper;

public final class HistoryCateRemover implements HistoryCateRemoverApi {
  private DatabaseHelper dbHelper;

  public HistoryCateRemover(DatabaseHelper dbh) {
    this.dbHelper = dbh;
  }

  @Override
  public final void removeById(long id) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete("t_cate", "_id=? and type=?", new String[] { String.valueOf(id),
        "h" });
  }
}
