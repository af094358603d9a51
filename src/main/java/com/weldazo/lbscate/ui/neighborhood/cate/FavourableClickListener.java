/*
 * Handles the coupon screen's buttons: back finishes the activity, and download writes desc as a
 * message from a fixed number through SmsInserter, then shows a success or retry toast based on
 * its boolean result.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.view.View;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.util.SmsInserter;

/**
 *  详细界面处理
 *  私有成员变量:
 *  activity 详细Activity
 *
 */
final class FavourableClickListener implements View.OnClickListener {
	
	private FavourableActivity activity ;
	
	FavourableClickListener(FavourableActivity activity) {
		this.activity = activity ;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		  case R.id.back:
			  activity.finish();
			  break;
		  case R.id.download_text:
			if(SmsInserter.insertSms(activity, "021-55550123", activity.desc)) {  
		    	activity.showToast("已经下载到您短信箱中，请注意查收!");
		    } else {
		    	activity.showToast("发送失败，请点击重新发送!");
		    }
			break;
		}
	}

}
