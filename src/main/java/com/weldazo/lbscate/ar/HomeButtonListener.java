package com.weldazo.lbscate.ar;

import android.content.Intent;
import android.view.View;

import com.weldazo.lbscate.ui.home.Homepage;

final class HomeButtonListener implements View.OnClickListener {

	private MixView mixView;

	HomeButtonListener(MixView mixView) {
		this.mixView = mixView;
	}

	/**
	 * Opens Homepage on top of MixView without finishing MixView.
	 */
	@Override
	public void onClick(View v) {
		Intent i3 = new Intent(mixView, Homepage.class);
		mixView.startActivity(i3);
	}
}
