package com.weldazo.lbscate.ar;

import android.view.View;

/**
 * The popup's arrow: opens the selected place's detail.
 */
final class NextStepListener implements View.OnClickListener {
	private MixView mixView;

	NextStepListener(MixView mixView) {
		this.mixView = mixView;
	}

	@Override
	public final void onClick(View v) {
		mixView.openDetail();
	}
}
