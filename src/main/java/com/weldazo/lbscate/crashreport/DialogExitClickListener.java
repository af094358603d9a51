package com.weldazo.lbscate.crashreport;

import android.view.View;

/**
 * This is the DialogExitClickListener.
 */
final class DialogExitClickListener implements View.OnClickListener {
	/**
	 * An instance of the CrashReporter class.
	 */
	private final CrashReporter reporter;
	/**
	 * An instance of the CrashReportDialog class.
	 */
	private CrashReportDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param cDialog
	 *            The crash report dialog.
	 * @param cReporter
	 *            The crash reporter.
	 */
	DialogExitClickListener(final CrashReportDialog cDialog, final CrashReporter cReporter) {
		this.dialog = cDialog;
		this.reporter = cReporter;
	}

	@Override
	public final void onClick(View view) {
		// Closes the dialog without sending or deleting the report file.
		CrashReportDialog.exitDialog();
	}
}
