package com.weldazo.lbscate.e.cate;

/**
 * Removes one search entry by its _id and leaves all other rows alone.
 */
public interface SearchCateRemoverApi {
  void removeById(long id);
}
