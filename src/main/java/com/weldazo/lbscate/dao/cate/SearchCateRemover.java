/*
 * Deletes one t_cate row by _id, and only if its type is "s". Passing the id of a history row
 * deletes nothing.
 */
package com.weldazo.lbscate.dao.cate;

import android.database.sqlite.SQLiteDatabase;

import com.weldazo.lbscate.db.DatabaseHelper;

public final class SearchCateRemover implements SearchCateRemoverApi {
  private DatabaseHelper dbHelper;

  public SearchCateRemover(DatabaseHelper dbh) {
    dbHelper = dbh;
  }

  @Override
  public final void removeById(long id) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete("t_cate", "_id=? and type=?", new String[] { String.valueOf(id),
        "s" });
  }
}
