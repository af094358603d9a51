/*
 * Consumes the back key so it cannot close the dialog this listener is attached to; every other
 * key returns false and gets the dialog's default handling.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *  返回键监听
 *
 */
final class CateBackKeyListener implements DialogInterface.OnKeyListener {
	private CateActivity activity;
	
	CateBackKeyListener(CateActivity activity) {
		this.activity = activity;
	}
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
			return true;
		}
		return false;
	}

}
