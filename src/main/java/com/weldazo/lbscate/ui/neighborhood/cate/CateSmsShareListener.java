/*
 * Opens an SMS compose screen with no recipient. The body holds the cate's name, price, address,
 * phone and commend fruit, one per line, and a null field appears as the text "null".
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 *  发送短信监听处理
 *
 */
final class CateSmsShareListener implements View.OnClickListener {
	
	private CateDetialActivity activity;
	
	CateSmsShareListener(CateDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View vv) {
		
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		it.putExtra("sms_body", activity.cate.getName() + "\n" + activity.cate.getPrice() + "\n" + activity.cate.getAddress() + "\n" + activity.cate.getTel() + "\n" + activity.cate.getCommendFruit());
		activity.startActivity(it);
	}

}
