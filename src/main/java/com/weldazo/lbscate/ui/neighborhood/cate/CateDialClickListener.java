/*
 * Dials the cate's phone number after replacing each "转" with "-" and keeping only the text before
 * the first space, so "123转45 678" dials "123-45"; a null, empty or one-character number shows a
 * toast instead.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.view.View;

/**
 *  点击电话监听
 *
 */
final class CateDialClickListener implements View.OnClickListener {

	private CateDetialActivity activity;
	
	CateDialClickListener(CateDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.cate.getTel() == null || "".equals(activity.cate.getTel()) || activity.cate.getTel().length() <= 1){
			activity.showToast("无电话");
		// 有多个电话时只拨打第一个
		} else {
			String tel = activity.cate.getTel().replace("转", "-");
			activity.callPhone(tel.split(" ")[0]);
		}
	}
	
}
