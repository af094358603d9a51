package com.weldazo.lbscate.ar;

import android.content.Intent;
import android.view.View;

import com.weldazo.lbscate.ui.common.MapForHouseActivity;

final class MapButtonListener implements View.OnClickListener {

	private MixView mixView;

	MapButtonListener(MixView mixView) {
		this.mixView = mixView;
	}

	/**
	 * Opens MapForHouseActivity; MixView stays on the back stack beneath it.
	 */
	@Override
	public void onClick(View v) {
		Intent newIntent = new Intent(mixView, MapForHouseActivity.class);
		mixView.startActivity(newIntent);
	}

}
