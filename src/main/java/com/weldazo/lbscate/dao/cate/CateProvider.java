/*
 * Static factory for the cate data-access objects. Each method returns its stored field when that
 * field is set. Nothing in this class assigns those fields, so each call builds a new object bound
 * to the given DatabaseHelper.
 */
package com.weldazo.lbscate.dao.cate;

import com.weldazo.lbscate.db.DatabaseHelper;

public final class CateProvider {
  private static SearchCateRemoverApi searchRemover;
  private static HistoryCateRemoverApi historyRemover;
  private static CateDao cateDao;

  private CateProvider() {
    ;
  }

  public static SearchCateRemoverApi searchRemover(DatabaseHelper dbHelper) {
    return searchRemover == null ? new SearchCateRemover(dbHelper) : searchRemover;
  }

  public static HistoryCateRemoverApi historyRemover(DatabaseHelper dbHelper) {
    return historyRemover == null ? new HistoryCateRemover(dbHelper) : historyRemover;
  }

  public static CateDao cateDao(DatabaseHelper dbHelper) {
    return cateDao == null ? new CateStore(dbHelper) : cateDao;
  }
}
