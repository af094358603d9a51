/*
 * Clears the store page's deleting flag whenever the clear-all dialog goes away, so the clear
 * button can open it again.
 */
package com.weldazo.lbscate.ui.more;

import android.content.DialogInterface;

final class StoreDialogDismissListener implements DialogInterface.OnDismissListener {
	private MyStoreActivity activity;

	StoreDialogDismissListener(MyStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.deleting = false;
	}
}
