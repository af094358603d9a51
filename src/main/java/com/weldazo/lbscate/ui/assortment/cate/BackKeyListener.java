/*
 * Dialog key listener that returns true for Back, which consumes it so the dialog stays open, and
 * false for every other key so normal handling continues.
 */
package com.weldazo.lbscate.ui.assortment.cate;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	
	private AssCateActivity activity;

	BackKeyListener(AssCateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
