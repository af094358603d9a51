/*
 * Handles the store page's clear and back buttons, told apart by view id. Clear builds a
 * confirmation dialog from delete_tip_dilog and wires its delete and cancel buttons and a dismiss
 * listener. Back finishes the page.
 */
package com.weldazo.lbscate.ui.more;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.weldazo.lbscate.R;

final class StoreClickListener implements View.OnClickListener {
	private MyStoreActivity activity;

	StoreClickListener(MyStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear:
			// This guard keeps a second dialog from opening while one is showing. Only the dismiss
			// listener set below clears it, and that runs on confirm, on cancel, or when the user
			// backs out of the dialog.
			if (!this.activity.deleting) {
				this.activity.deleting = true;

				LayoutInflater inflater = this.activity.getLayoutInflater();
				View layout = inflater.inflate(R.layout.delete_tip_dilog, null);

				final Dialog dialog = new Dialog(this.activity, R.style.delete_dialog);

				Button moreButton = (Button)layout.findViewById(R.id.delete);
				Button backButton = (Button)layout.findViewById(R.id.btn_cancel);

				moreButton.setOnClickListener(new ConfirmDeleteClickListener(this.activity, dialog));
				backButton.setOnClickListener(new CancelDeleteClickListener(this.activity, dialog));

				dialog.setOnDismissListener(new StoreDialogDismissListener(this.activity));

				dialog.setContentView(layout);
				dialog.show();
			}
			break;
		case R.id.back:
			this.activity.finish();
			break;
		}
	}
}
