/*
 * When a message with what 1 arrives, sets the location label to AppConfig's current city; every
 * message then goes to the default handling.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.os.Handler;
import android.os.Message;

import com.weldazo.lbscate.config.AppConfig;

/**
 *  定位处理
 *
 */
final class CateLocationHandler extends Handler {
	
	private CateActivity activity;
	
	CateLocationHandler(CateActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		
		if (msg.what == 1) {
			activity.locationInfo.setText(AppConfig.currentCity);
		}
		super.handleMessage(msg);
	}

}
