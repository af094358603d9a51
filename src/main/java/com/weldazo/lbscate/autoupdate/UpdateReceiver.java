/*
 * Receives the update broadcast from UpdateService's polling loop and logs the fields of the
 * Update it carries.
 */
package com.weldazo.lbscate.autoupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UpdateReceiver extends BroadcastReceiver {
	private static String logTag = UpdateReceiver.class.getSimpleName();
	/**
	 * Built once, when the class initializes, from IUpdateProvider.packageName. It must equal the
	 * key that UpdateService.run puts the Update under.
	 */
	private static String apkExtraKey = IUpdateProvider.packageName + ".apk";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(logTag, "action : " + action);
		
		if(UpdateService.UPDATE_ACTION.equals(action)){
			Log.d("receiver", "need update");
			Update update = (Update)intent.getSerializableExtra(apkExtraKey);
			Log.d(logTag, "apk packageName : " + update.packageName);
			Log.d(logTag, "apk versionName : " + update.versionName);
			Log.d(logTag, "apk versionCode : " + update.versionCode);
			Log.d(logTag, "apk url : " + update.url );
		}
	}

}
