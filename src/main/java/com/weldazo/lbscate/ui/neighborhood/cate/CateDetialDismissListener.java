package com.weldazo.lbscate.ui.neighborhood.cate;

import android.view.View;

/**
 *  弹窗电话关闭监听
 *
 *
 */
final class CateDetialDismissListener implements View.OnClickListener {

	private CateDetialActivity activity;
	
	CateDetialDismissListener(CateDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// This mirrors the confirm listener. Both buttons call onPopupClosed and then close the
		// popup.
		activity.onPopupClosed();
		activity.popupWindow.dismiss();
	}

}
