package com.weldazo.lbscate.ui.neighborhood.cate;

import android.view.View;

/**
 *  详细界面弹窗按钮监听
 *
 *
 */
final class CateDetialConfirmListener implements View.OnClickListener {
	
	private CateDetialActivity activity;
	
	CateDetialConfirmListener(CateDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The same actions as the dismiss listener: onPopupClosed runs first, then the popup closes.
		activity.onPopupClosed();
		activity.popupWindow.dismiss();
	}

}
