package com.weldazo.lbscate.download;

import android.os.AsyncTask;

import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.net.HttpStreamOpener;
import com.weldazo.lbscate.parser.ParserFactory;
import com.weldazo.lbscate.ui.common.BaseActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索美食列表。参数依次为 word, city, lat, lng, radius, filter, page, sort，
 * 结果交给 activity.onListLoaded：失败为 null，无结果为空列表。
 */
public final class CaseLoadTask extends AsyncTask {
	private static final String[] KEYS = {"word", "city", "lat", "lng", "radius", "filter", "page", "sort"};
	private BaseActivity activity;

	public CaseLoadTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		try {
			StringBuffer url = new StringBuffer(AppConfig.serverHost + "/search?");
			for (int i = 0; i < KEYS.length; i++) {
				url.append(i == 0 ? "" : "&").append(KEYS[i]).append('=')
						.append(URLEncoder.encode((String) params[i], "UTF-8"));
			}
			List list = ParserFactory.getParser("xml").parse(Cate.class,
					HttpStreamOpener.openPostStream(url.toString()));
			return list == null ? null : new ArrayList(list);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.onListLoaded((ArrayList) result);
	}
}
