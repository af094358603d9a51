/*
 * Base class for update-check strategies, plus the static setup they share. init must run first:
 * it records the package name and version, and the external-storage paths for update.apk and
 * update.tmp. getProvider builds one process-wide provider, by reflection from a class name or
 * else an OwnServerProvider, and configures it once. checkUpdate then asks the subclass's
 * fetchUpdateInfo to fill an Update.
 */
package com.weldazo.lbscate.autoupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public abstract class IUpdateProvider {
	private static String TAG = IUpdateProvider.class.getSimpleName();

	public static String packageName;
	private static String apkPath;
	private static String tmpPath;
	private static String versionName;
	private static int versionCode;
	/**
	 * Cached after the first getProvider call; later calls return it whatever name they pass.
	 */
	private static IUpdateProvider instance;
	
	protected String serverUrl = "";
	private Object lock = new Object();
	
	public static IUpdateProvider getProvider(String providerName){
		if(instance != null){
			Log.d(TAG,"return exsits provider instance");
			return instance;
		}else if(providerName != null){
			try {
				// The named class needs a public no-argument constructor. If lookup or creation
				// fails, the default provider below is used instead.
				instance = (IUpdateProvider) Class.forName(providerName).newInstance();
				instance.configure();
				
				Log.d(TAG,"create a customer provider : " + providerName);
				
				return instance;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		
		Log.d(TAG,"create default provider");
		instance = new OwnServerProvider();
		instance.configure();
		return instance;
	}
	
	/**
	 * Runs once, right after creation in getProvider, before any check.
	 */
	protected abstract void configure();
	
	public final boolean checkUpdate(Update update) {
		return this.isUpdateAvailable(update);
	}
	
	public final boolean isUpdateAvailable(Update update) {
		Log.d(TAG,"check update start");
		
		// update is an out parameter that fetchUpdateInfo fills, so it cannot be null.
		if (update == null) {
			throw new NullPointerException("parameter Update out can not be null.");
		}
		
		boolean result = false;
		// Network failures are logged and reported as no update.
		try {
			if (this.fetchUpdateInfo(update)) {
				Log.d(TAG,"found update file");
				result = true;
			} else {
				Log.d(TAG,"local update file not found");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Log.d(TAG,"need update : " + result);
		return result;
	}
	
	/**
	 * Fills update and returns true when an update can be downloaded; network errors may be
	 * thrown.
	 */
	protected abstract boolean fetchUpdateInfo(Update update) throws IOException;
	
	public static void init(Context context){
		Log.d(TAG, "init the provider");
		packageName = context.getPackageName();
		Log.d(TAG, "package name : " + packageName);
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Builds <external storage>/<package>/update/update.apk and the matching update.tmp.
		// Downloader writes the temp file and renames it to the apk.
		apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + 
			"/" + context.getPackageName() + "/" + "update" + "/" + "update.apk";
		tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + 
		"/" + context.getPackageName() + "/" + "update" + "/" + "update.tmp";
		versionCode = pi.versionCode;
		versionName = pi.versionName;
	}

	/**
	 * Null until init has run.
	 */
	public static String getApkPath() {
		return apkPath;
	}
	
	public static String getTmpPath() {
		return tmpPath;
	}
}
