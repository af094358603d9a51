package com.weldazo.lbscate.app;

import android.content.Context;
import android.database.Cursor;

import com.weldazo.lbscate.db.DatabaseHelper;
import com.weldazo.lbscate.dao.cate.CateProvider;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.service.CaseService;

/**
 * Holds the app's database and its session. createSession must run first (MyApplication.onCreate).
 * Favourites are the t_cate rows of type "s", history the rows of type "h".
 */
public final class AppManager {
	private static AppManager instance;
	private DatabaseHelper dbHelper;
	private CaseService session;

	private AppManager(Context context) {
		dbHelper = new DatabaseHelper(context);
		session = new CaseService(dbHelper);
	}

	/**
	 * Opens the database helper and returns the session that AppConfig.session keeps.
	 */
	public static CaseService createSession(Context context) {
		instance = new AppManager(context.getApplicationContext());
		return instance.session;
	}

	public static AppManager getInstance() {
		return instance;
	}

	public final long save(Cate cate) {
		return session.save(cate);
	}

	/**
	 * The caller owns the returned cursor.
	 */
	public final Cursor getFavouriteCursor() {
		return CateProvider.cateDao(dbHelper).searchCates();
	}

	/**
	 * The caller owns the returned cursor.
	 */
	public final Cursor getHistoryCursor() {
		return CateProvider.cateDao(dbHelper).historyCates();
	}

	/**
	 * Closes the database; a later call opens it again.
	 */
	public final void release() {
		dbHelper.close();
	}
}
