/*
 * Refills RegionConditionDialog's plate wheel on any message, ignoring its content. It reads the
 * CBD at the region wheel's middle position from dialog.items, so that index must be in range. It
 * then sets a new CbdWheelAdapter, built without a handler, over that CBD's sub-items, or sets no
 * adapter when they are null.
 */
package com.weldazo.lbscate.ui.common.condition;

import android.os.Handler;
import android.os.Message;

import com.weldazo.lbscate.adapter.CbdWheelAdapter;
import com.weldazo.lbscate.model.CBD;

import java.util.List;

final class RegionDataHandler extends Handler {

	 private RegionConditionDialog dialog;

	RegionDataHandler(RegionConditionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		CBD cbd = (CBD) dialog.items
				.get(dialog.regionList.getMiddlePosition());
		List cbdItems = cbd.getItems();
		if (cbdItems != null) {
			CbdWheelAdapter cbdAdapter = new CbdWheelAdapter(cbdItems, null);
			dialog.plateList.setAdapter(cbdAdapter);
		} else {
			dialog.plateList.setAdapter(null);
		}
	}
}
