/*
 * Contract for cate rows: find-or-insert, plus clearing and querying the search and history sets.
 */
package com.weldazo.lbscate.dao.cate;

import android.database.Cursor;

import com.weldazo.lbscate.model.Cate;

public interface CateDao {
  long getOrInsert(Cate cate);
  void clearSearch();
  void clearHistory();
  Cursor searchCates();
  Cursor historyCates();
}
