package com.weldazo.lbscate.ar;

import android.view.View;

/**
 * The popup's name: opens the selected place's detail.
 */
final class DetailClickListener implements View.OnClickListener {
	private MixView mixView;

	DetailClickListener(MixView mixView) {
		this.mixView = mixView;
	}

	@Override
	public final void onClick(View v) {
		mixView.openDetail();
	}
}
