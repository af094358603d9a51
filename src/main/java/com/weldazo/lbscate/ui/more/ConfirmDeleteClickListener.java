/*
 * Confirms the clear-all dialog: asks the store page to empty its favourites or history and
 * refresh the list, then closes the dialog, which re-enables the clear button.
 */
package com.weldazo.lbscate.ui.more;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteClickListener implements View.OnClickListener {
	private MyStoreActivity activity;
	private final Dialog dialog;

	ConfirmDeleteClickListener(MyStoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.activity.clearAll();
		this.dialog.dismiss();
	}
}
