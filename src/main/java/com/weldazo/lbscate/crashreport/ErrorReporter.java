package com.weldazo.lbscate.crashreport;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Default uncaught-exception handler: writes a crash report, opens CrashReportDialog and then
 * hands the exception on to the handler it replaced.
 */
public final class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static ErrorReporter instance;

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;
	private String[] emailAddresses;

	private ErrorReporter() {
	}

	public static ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void setEmailAddresses(String[] addresses) {
		this.emailAddresses = addresses;
	}

	String[] getEmailAddresses() {
		return this.emailAddresses;
	}

	/**
	 * Becomes the default uncaught-exception handler and keeps the one it replaces.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not keep this reporter as the one to hand on to.
		if (current != this) {
			this.previousHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Puts back the handler that init replaced.
	 */
	public void disable() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		File file = CrashReporter.getReportFile();
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file));
			out.println("时间: " + new Date());
			out.println("版本: " + getVersion());
			out.println("设备: " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
			out.println();
			e.printStackTrace(out);
			out.close();
		} catch (Exception ex) {
			Log.e("ACRA", "could not write the crash report", ex);
		}
		Intent intent = new Intent(this.context, CrashReportDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(CrashReporter.createDialogBundle());
		intent.putExtra(CrashReportDialog.EXTRA_REPORT_PATH, file.getAbsolutePath());
		this.context.startActivity(intent);
		if (this.previousHandler != null) {
			this.previousHandler.uncaughtException(thread, e);
		}
	}

	private String getVersion() {
		try {
			return this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "?";
		}
	}
}
