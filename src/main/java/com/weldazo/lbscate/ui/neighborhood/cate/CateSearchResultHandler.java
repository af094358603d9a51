/*
 * Turns a dialog result message into onConditionSelected, mapping what 2, 3 and 4 to conditions 1,
 * 2 and 3 with arg1 as the value. It acts only when that dialog has a selected item; other codes
 * are ignored.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.os.Handler;
import android.os.Message;

/**
 * 功能描述：美食查询
 */
final class CateSearchResultHandler extends Handler {

	private CateActivity activity;
	
	CateSearchResultHandler(CateActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		int distance = msg.arg1;
		switch (msg.what) {
			case 2:
				if(activity.categoryDialog.getSelectedItem() != null)
					activity.onConditionSelected(1, distance);
				break;
			case 3:
				if(activity.sortDialog.getSelectedItem() != null)
					activity.onConditionSelected(2, distance);
				break;
			case 4:
				if(activity.distanceDialog.getSelectedItem() != null) 
					activity.onConditionSelected(3, distance);
				break;
		}
	}
	
}
