/*
 * Single-method contract for deleting one search row by its id.
 */
package com.weldazo.lbscate.dao.cate;

public interface SearchCateRemoverApi {
  void removeById(long id);
}
