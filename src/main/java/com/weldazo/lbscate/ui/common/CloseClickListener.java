package com.weldazo.lbscate.ui.common;

import android.view.View;

/**
 * List button: finishing the map returns to the screen that opened it.
 */
final class CloseClickListener implements View.OnClickListener {

	
	private MapForHouseActivity activity;

	CloseClickListener(MapForHouseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
