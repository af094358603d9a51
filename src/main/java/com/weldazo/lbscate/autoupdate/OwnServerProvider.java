/*
 * Checks the app's own server. The query URL carries the app name and current version, and the
 * reply body is split into a download URL and extra text.
 */
package com.weldazo.lbscate.autoupdate;

import com.weldazo.lbscate.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;

/**
 * 一个使用自己的远程服务器进行版本检测的类
 */
public class OwnServerProvider extends IUpdateProvider {

	private static String TAG = OwnServerProvider.class.getSimpleName();

	@Override
	protected final void configure() {
		this.serverUrl = AppConfig.apkUpdateUrl + "&appName=cate&version=" + AppConfig.versionCode;

	}

	/**
	 * 取得更新信息
	 * 
	 * @param update
	 *            保存取得的数据
	 * @return 是否存在更新
	 */
	@Override
	protected final boolean fetchUpdateInfo(Update update) throws IOException {
		boolean updateValid = false;

		HttpGet get = new HttpGet(this.serverUrl);
		// Sets a 5-second read timeout on this request; executeRequest adds a 30-second connect
		// timeout on the client.
		HttpConnectionParams.setSoTimeout(get.getParams(), 1000 * 5);
		// 设置SO_TIMEOUT读取超时的毫秒数
		HttpEntity entity = Util.executeRequest(get);

		InputStream is = entity.getContent();
		String content = Util.readStream(is);
		// 获取更新实例
		Update temp = Util.parseUpdate(content);
		if (temp != null) {
			// A new Update made here is not seen by the caller; isUpdateAvailable already rejects
			// null.
			if (update == null) {
				update = new Update();
			}
			// parseUpdate sets only url and extraInfo, so this also resets the caller's
			// packageName and versionName to null and its versionCode to 0.
			Util.copyUpdate(temp, update);
			// A reply without a URL counts as no update.
			if (update.url == null || "".equals(update.url)) {
				updateValid = false;
			} else {
				updateValid = true;
			}
		}

		return updateValid;
	}
}
