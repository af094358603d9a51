/*
 * Closes the welcome screen when the no-network dialog's button is pressed, whatever button index
 * it receives.
 */
package com.weldazo.lbscate.ui;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    private WelcomeActivity activity;

    ExitDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
