/*
 * Dismisses the clear-all confirmation dialog without deleting anything. The dismissal still runs
 * the dialog's dismiss listener, so the clear button works again.
 */
package com.weldazo.lbscate.ui.more;

import android.app.Dialog;
import android.view.View;

final class CancelDeleteClickListener implements View.OnClickListener {
	private MyStoreActivity activity;
	private final Dialog dialog;

	CancelDeleteClickListener(MyStoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
