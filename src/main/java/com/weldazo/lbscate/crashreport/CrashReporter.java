package com.weldazo.lbscate.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.config.AppConfig;

import java.io.File;

/**
 * This class encapsulates all the reporting functionality and is used to
 * initialize ACRA in the application by calling the register() method.
 */
public final class CrashReporter implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static CrashReporter contextInstance = null;
	private static CrashReporter defaultInstance = null;

	/**
	 * Shared by both instances and set only through getInstance(Context); createDialogBundle,
	 * enableReporter and register need it set first.
	 */
	private static Context appContext;

	/**
	 * This empty constructor is private for singleton pattern.
	 */
	private CrashReporter() {
	}

	/**
	 * Instantiates this class and saves the application context.
	 *
	 * @param context
	 *            The current ApplicationContext.
	 */
	private CrashReporter(Context context) {
		appContext = context;
	}

	/**
	 * Builds an instance without a context and leaves appContext as getInstance last set it.
	 */
	public static CrashReporter getDefaultInstance() {
		if (defaultInstance == null) {
			defaultInstance = new CrashReporter();
		}
		return defaultInstance;
	}

	/**
	 * Get an instance of this class. This is singleton pattern implementation to
	 * enable this class to be used in an Android Application.
	 *
	 * @param context
	 *            The current ApplicationContext.
	 * @return The instance of this class.
	 */
	public static CrashReporter getInstance(Context context) {
		if (contextInstance == null) {
			contextInstance = new CrashReporter(context);
		}
		// Reassigned on every call, so the latest context wins even when the instance already
		// exists.
		appContext = context;
		return contextInstance;
	}

	/**
	 * Create the bundle that should be passed to the error dialog.
	 *
	 * @return The error dialog bundle.
	 */
	public static Bundle createDialogBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("RES_EMAIL_SUBJECT", appContext.getResources()
				.getText(R.string.mobosquare_email_subject).toString());
		bundle.putString("RES_EMAIL_TEXT", appContext.getResources()
				.getText(R.string.mobosquare_email_text).toString());
		bundle.putString("RES_DIALOG_TITLE", appContext.getResources()
				.getText(R.string.mobosquare_dialog_title).toString());
		bundle.putString("RES_DIALOG_TEXT", appContext.getResources()
				.getText(R.string.mobosquare_dialog_text).toString());
		bundle.putString("RES_BUTTON_REPORT", appContext.getResources()
				.getText(R.string.mobosquare_report).toString());
		bundle.putString("RES_BUTTON_CANCEL", appContext.getResources()
				.getText(R.string.mobosquare_exit).toString());
		bundle.putString("RES_BUTTON_RESTART", "");
		bundle.putInt("RES_DIALOG_ICON", R.drawable.icon);
		return bundle;
	}

	/**
	 * Get the path to the crash report file.
	 *
	 * @return The path to the crash report file.
	 */
	public static File getReportFile() {
		// Points at crash.txt in the root of external storage.
		return new File(Environment.getExternalStorageDirectory(), "crash.txt");
	}

	/**
	 * Enables ACRA by configuring and initializing the ErrorReporter instance.
	 */
	private static void enableReporter() {
		Log.d("ACRA", "ACRA is enabled for " + appContext.getPackageName()
				+ ",intializing...");
		ErrorReporter errorReporter = ErrorReporter.getInstance();
		// Set the email addresses that will receive reports
		errorReporter.setEmailAddresses(AppConfig.contactEmails);
		// Init the ErrorReporter
		errorReporter.init(appContext);
	}

	/**
	 * Register this instance as OnSharedPreferenceChangeListener. Enables
	 * automatic activation of ACRA.
	 */
	public final void register() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Registered before the first read so later changes to "acra.enable" toggle reporting.
		// Android keeps these listeners weakly, and the static field keeps this one reachable.
		prefs.registerOnSharedPreferenceChangeListener(this);
		boolean prefsEnable = true;
		try {
			// A non-boolean value under this key makes getBoolean throw, which leaves reporting
			// enabled.
			prefsEnable = prefs.getBoolean("acra.enable", true);
		} catch (Exception e) {
			// Do nothing ... default is true
		}
		if (prefsEnable) {
			enableReporter();
		} else {
			Log.d("ACRA", "ACRA is disabled for " + appContext.getPackageName() + ".");
		}
	}

	/**
	 * This is invoked whenever the default SharedPreferences change.
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Other preference keys are ignored.
		if ("acra.enable".equals(key)) {
			// Boxed, but always holds a value because getBoolean returns a primitive.
			Boolean prefsEnable = true;
			try {
				prefsEnable = prefs.getBoolean(key, true);
			} catch (Exception e) {
				// Do nothing
			}
			if (prefsEnable) {
				// Switching to true runs the whole setup again, including init.
				enableReporter();
			} else {
				ErrorReporter er = ErrorReporter.getInstance();
				er.disable();
			}
		}
	}
}
