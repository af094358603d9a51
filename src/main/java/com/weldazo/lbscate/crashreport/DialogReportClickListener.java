package com.weldazo.lbscate.crashreport;

import android.view.View;

/**
 * This is the DialogReportClickListener class.
 */
final class DialogReportClickListener implements View.OnClickListener {
	/**
	 * An instance of the CrashReportDialog class.
	 */
	private CrashReportDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param cDialog
	 *            The crash report dialog.
	 */
	DialogReportClickListener(final CrashReportDialog cDialog) {
		this.dialog = cDialog;
	}

	/**
	 * Handle the click event of send button.
	 */
	@Override
	public final void onClick(View view) {
		// The report goes out before the dialog closes, so the dialog is still there while it is
		// sent.
		CrashReportDialog.sendReport(this.dialog);
		CrashReportDialog.exitDialog();
	}
}
