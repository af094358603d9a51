/*
 * Turns picker results into AssCateActivity calls on the handler's thread. For what 0 it looks up
 * arg1 in the area picker's data source and passes the CBD found there together with arg2. For
 * what 2 and 3 it forwards arg1 as the type or sort choice. Each case first checks the picker's
 * data for null, and other codes are ignored.
 */
package com.weldazo.lbscate.ui.assortment.cate;

import android.os.Handler;
import android.os.Message;

import com.weldazo.lbscate.model.CBD;
import com.weldazo.lbscate.ui.view.ScrollDataSource;

final class AssCateHandler extends Handler {

	private AssCateActivity activity;

	AssCateHandler(AssCateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int selectedItemId = msg.arg1;
		switch (msg.what) {
		case 0:
			ScrollDataSource adapter = activity.areaPicker
					.getRegionData();
			if (adapter != null) {
				activity.onAreaSelected(msg.arg2, (CBD) adapter.getItem(selectedItemId));
			}
			break;
		case 2:
			if (activity.cuisinePicker.getSelectedItem() != null) {
				activity.onTypeSelected(selectedItemId);
			}
			break;
		case 3:
			if (activity.sortPicker.getSelectedItem() != null) {
				activity.onSortSelected(selectedItemId);
			}
			break;
		}
	}
}
