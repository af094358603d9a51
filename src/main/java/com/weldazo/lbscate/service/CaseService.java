package com.weldazo.lbscate.service;

import com.weldazo.lbscate.db.DatabaseHelper;
import com.weldazo.lbscate.dao.cate.CateDao;
import com.weldazo.lbscate.dao.cate.CateProvider;
import com.weldazo.lbscate.dao.cate.HistoryCateRemoverApi;
import com.weldazo.lbscate.dao.cate.SearchCateRemoverApi;
import com.weldazo.lbscate.model.Cate;

/**
 * The session over t_cate: favourites are rows of type "s", history rows of type "h".
 */
public class CaseService {
	private CateDao cateDao;
	private SearchCateRemoverApi favouriteRemover;
	private HistoryCateRemoverApi historyRemover;

	public CaseService(DatabaseHelper dbHelper) {
		cateDao = CateProvider.cateDao(dbHelper);
		favouriteRemover = CateProvider.searchRemover(dbHelper);
		historyRemover = CateProvider.historyRemover(dbHelper);
	}

	/**
	 * Stores the cate under its type unless an equal row (name, address, type) exists; returns its _id.
	 */
	public final long save(Cate cate) {
		return cateDao.getOrInsert(cate);
	}

	public final void clearFavourites() {
		cateDao.clearSearch();
	}

	public final void clearHistory() {
		cateDao.clearHistory();
	}

	public final void deleteFavourite(long id) {
		favouriteRemover.removeById(id);
	}

	public final void deleteHistory(long id) {
		historyRemover.removeById(id);
	}
}
