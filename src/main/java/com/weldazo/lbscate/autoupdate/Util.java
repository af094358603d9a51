/*
 * Shared helpers for the update flow. The "apk_record" preferences hold the resume offset
 * (startPos, default 0) and the temp file's version code (versionCode, default -1), which
 * Downloader reads to decide whether to resume. The other helpers parse the server reply, read a
 * response body, run a blocking HTTP request and start the system installer.
 */
package com.weldazo.lbscate.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 工具类
 */
public class Util {
	private static String TAG = Util.class.getSimpleName();

	/**
	 * Returns 0 when no offset was saved, meaning the download starts from the beginning.
	 */
	public static long getStartPos(Context c) {
		SharedPreferences pref = c.getSharedPreferences("apk_record", Context.MODE_PRIVATE);
		return pref.getLong("startPos", 0L);
	}

	/**
	 * 解析更新信息
	 * 
	 * @param content
	 *            更新内容
	 * @return 解析后的更新实例
	 */
	public static Update parseUpdate(String content) {
		Update update = null;
		if (content != null && content.length() > 0) {
			// The reply format is "url@#@extra": "a.apk@#@notes" gives url "a.apk" and extraInfo
			// "notes". "a.apk@#@" splits into one piece, because split drops trailing empty
			// strings, so the Update comes back with a null url.
			if (content.contains("@#@")) {
				update = new Update();
				String[] items = content.split("@#@");
				if (items.length == 2) {
					update.extraInfo = items[1];
					update.url = items[0];
				}
			}
		}

		return update;
	}

	/**
	 * 读取流中的数据
	 */
	public static String readStream(InputStream is) {
		// Lines are joined with no separator, so a multi-line reply becomes one string; a read
		// error returns null.
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 同步提交http请求
	 * 
	 * @param method
	 *            method GET POST..
	 * @return 响应实体
	 */
	public static HttpEntity executeRequest(HttpUriRequest method) throws IOException {
		HttpEntity entity = null;
		// Each call builds a new client with a 30-second connect timeout, and the entity is
		// returned whatever the status code.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params,
				1000 * 30);
		HttpClient client = new DefaultHttpClient(params);
		HttpResponse response;
		response = client.execute(method);
		entity = response.getEntity();
		return entity;
	}

	/**
	 * 保存下载的位置，每次下载的位置
	 * 
	 * @param context
	 *            android上下文
	 * @param pos
	 *            要保存的位置
	 */
	public static void saveStartPos(Context context, long pos) {
		Editor edit = context.getSharedPreferences("apk_record", Context.MODE_PRIVATE).edit();
		edit.putLong("startPos", pos);
		// commit writes synchronously, so the offset is stored before the caller continues.
		edit.commit();
	}

	/**
	 * 保存更新版本号
	 * 
	 * @param update
	 *            更新信息
	 */
	public static void saveVersionCode(Context ctx, Update update) {
		Editor edit = ctx.getSharedPreferences("apk_record", Context.MODE_PRIVATE).edit();
		edit.putInt("versionCode", update.versionCode);
		edit.commit();
	}

	/**
	 * 安装更新包
	 * 
	 * @param context
	 *            android 上下文
	 * @param apk
	 *            要安装的apk文件
	 */
	public static void installApk(Context context, File apk) {
		Log.d(TAG, "install apk : " + apk.getName());
		Intent i = new Intent();
		// NEW_TASK lets contexts that are not activities start the installer.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Copies all five fields, so dst matches src field by field.
	 */
	public static void copyUpdate(Update src, Update dst) {
		dst.packageName = src.packageName;
		dst.url = src.url;
		dst.versionCode = src.versionCode;
		dst.versionName = src.versionName;
		dst.extraInfo = src.extraInfo;
	}

	public static int getSavedVersionCode(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("apk_record", Context.MODE_PRIVATE);
		// Returns -1 when nothing has been saved yet.
		return pref.getInt("versionCode", -1);
	}
}
