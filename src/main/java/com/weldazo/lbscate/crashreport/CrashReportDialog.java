package com.weldazo.lbscate.crashreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.lbscate.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows a crash report and lets the user send it by mail, delete it or leave it.
 */
public class CrashReportDialog extends Activity {
	/** Intent extra holding the path of the report file. */
	static final String EXTRA_REPORT_PATH = "REPORT_PATH";

	/** The dialog that is showing, closed by exitDialog(). */
	private static CrashReportDialog current;

	/** Path of the report file; the delete listener reads it. */
	String reportPath;

	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crash_report_dialog);
		this.extras = getIntent().getExtras();
		this.reportPath = this.extras.getString(EXTRA_REPORT_PATH);
		((ImageView) findViewById(R.id.crash_icon)).setImageResource(this.extras.getInt("RES_DIALOG_ICON"));
		((TextView) findViewById(R.id.crash_title)).setText(this.extras.getString("RES_DIALOG_TITLE"));
		((TextView) findViewById(R.id.crash_text)).setText(this.extras.getString("RES_DIALOG_TEXT"));
		Button report = (Button) findViewById(R.id.crash_report);
		report.setText(this.extras.getString("RES_BUTTON_REPORT"));
		report.setOnClickListener(new DialogReportClickListener(this));
		Button delete = (Button) findViewById(R.id.crash_delete);
		delete.setText("删除");
		delete.setOnClickListener(new DialogDeleteClickListener(this));
		Button exit = (Button) findViewById(R.id.crash_exit);
		exit.setText(this.extras.getString("RES_BUTTON_CANCEL"));
		exit.setOnClickListener(new DialogExitClickListener(this, CrashReporter.getDefaultInstance()));
	}

	/**
	 * Opens a mail compose intent with the report to the addresses given to the ErrorReporter.
	 */
	static void sendReport(CrashReportDialog dialog) {
		StringBuilder text = new StringBuilder(dialog.extras.getString("RES_EMAIL_TEXT")).append("\n\n");
		try {
			BufferedReader in = new BufferedReader(new FileReader(dialog.reportPath));
			String line;
			while ((line = in.readLine()) != null) {
				text.append(line).append('\n');
			}
			in.close();
		} catch (IOException e) {
			// Sent without the report when the file can't be read.
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, ErrorReporter.getInstance().getEmailAddresses());
		intent.putExtra(Intent.EXTRA_SUBJECT, dialog.extras.getString("RES_EMAIL_SUBJECT"));
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		dialog.startActivity(intent);
	}

	/**
	 * Closes the dialog that is showing.
	 */
	static void exitDialog() {
		if (current != null) {
			current.finish();
			current = null;
		}
	}
}
