/*
 * Back-button listener for the extra-info screen; any tap finishes the activity it was created
 * with.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.view.View;

/**
 * 信息关闭监听处理
 *
 */
final class OtherMsgCloseListener implements View.OnClickListener {

	private OtherMsgActivity activity;
	
	OtherMsgCloseListener(OtherMsgActivity a) {
		this.activity = a;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
