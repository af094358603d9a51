package com.weldazo.lbscate.download;

import android.os.AsyncTask;

import com.weldazo.lbscate.autoupdate.IUpdateProvider;
import com.weldazo.lbscate.autoupdate.Update;
import com.weldazo.lbscate.ui.common.BaseActivity;

/**
 * 检查更新：先回调 onLoadStarted（更多页在此显示进度框），结果交给 onUpdateChecked。
 */
public final class UpdateCheckTask extends AsyncTask {
	private BaseActivity activity;
	private Update update = new Update();

	public UpdateCheckTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.onLoadStarted();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return Boolean.valueOf(IUpdateProvider.getProvider(null).checkUpdate(update));
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.onUpdateChecked(((Boolean) result).booleanValue(), update);
	}
}
