package com.weldazo.lbscate.crashreport;

import android.view.View;

import java.io.File;

/**
 * This is the DialogDeleteClickListener.
 */
final class DialogDeleteClickListener implements View.OnClickListener {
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
	DialogDeleteClickListener(final CrashReportDialog cDialog) {
		this.dialog = cDialog;
	}

	@Override
	public final void onClick(View view) {
		File crashfile = new File(this.dialog.reportPath);
		// A missing file is skipped, and the result of delete is ignored.
		if (crashfile.exists()) {
			crashfile.delete();
		}
		// The dialog closes whether or not the file was deleted.
		CrashReportDialog.exitDialog();
	}
}
