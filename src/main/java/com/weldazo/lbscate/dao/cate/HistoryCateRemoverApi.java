/*
 * Single-method contract for deleting one history row by its id.
 */
package com.weldazo.lbscate.dao.cate;

public interface HistoryCateRemoverApi {
  void removeById(long id);
}
