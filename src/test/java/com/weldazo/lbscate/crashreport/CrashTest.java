/*
 * Tests the crash reporter. An uncaught exception passed to the default handler writes a report
 * file, hands the exception on to the handler it replaced, and opens CrashReportDialog, whose
 * buttons mail, delete or keep the report. setUp reinstalls the reporter over a recording handler
 * so that nothing kills the test process, and tearDown disables it again. The order matters:
 * register takes over from whichever handler is the default at that moment.
 */
package com.weldazo.lbscate.crashreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
	private Application app;
	/** Stands in for the handler the reporter replaces (Android's would kill the process). */
	private Thread.UncaughtExceptionHandler previous = (t, e) -> handedOn = e;
	/**
	 * Set by previous when the reporter hands an exception on; stays null otherwise.
	 */
	private Throwable handedOn;

	@Before
	public void setUp() {
		TestEnv.mountStorage();
		app = RuntimeEnvironment.getApplication();
		// Deleting the report first means each test checks a file written by its own crash.
		CrashReporter.getReportFile().delete();
		// MyApplication registered the reporter at start; register again over a harmless previous handler.
		assertSame(ErrorReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// The reporter registered at start-up is disabled before the recording handler takes its
		// place, so register then sits over previous.
		ErrorReporter.getInstance().disable();
		Thread.setDefaultUncaughtExceptionHandler(previous);
		CrashReporter.getInstance(app).register();
	}

	@After
	public void tearDown() {
		ErrorReporter.getInstance().disable();
		// Clearing the default handler keeps the recording handler from reaching other tests in
		// the same JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Crashes the main thread through the default handler and opens the dialog it started. */
	private CrashReportDialog crash(Throwable e) {
		// The handler runs synchronously on the test thread, so the report file and the started
		// activity exist when it returns.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(CrashReportDialog.class, started).setup().get();
	}

	@Test
	public void crashWritesReportOpensDialogAndSendsMail() throws Exception {
		IllegalStateException boom = new IllegalStateException("boom");
		CrashReportDialog dialog = crash(boom);
		String report = new String(Files.readAllBytes(CrashReporter.getReportFile().toPath()), "UTF-8");
		assertTrue(report, report.contains("java.lang.IllegalStateException: boom"));
		assertTrue(report, report.contains("at com.weldazo.lbscate.crashreport.CrashTest.crashWrites"));
		assertSame(boom, handedOn);
		assertEquals(CrashReporter.getReportFile().getAbsolutePath(), dialog.reportPath);
		assertEquals("程序出错", ((TextView) dialog.findViewById(R.id.crash_title)).getText().toString());

		dialog.findViewById(R.id.crash_report).performClick();
		Intent mail = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipients come from AppConfig.contactEmails, which holds two addresses.
		assertArrayEquals(AppConfig.contactEmails, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(2, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
		assertEquals("美食搜索错误报告", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void deleteRemovesReportAndCloses() {
		CrashReportDialog dialog = crash(new RuntimeException("x"));
		assertTrue(CrashReporter.getReportFile().exists());
		dialog.findViewById(R.id.crash_delete).performClick();
		assertFalse(CrashReporter.getReportFile().exists());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void exitClosesAndKeepsReport() {
		CrashReportDialog dialog = crash(new RuntimeException("x"));
		dialog.findViewById(R.id.crash_exit).performClick();
		assertTrue(CrashReporter.getReportFile().exists());
		assertTrue(dialog.isFinishing());
		// Exit starts nothing, unlike the report button.
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	@Test
	public void acraEnablePreferenceTogglesReporting() {
		assertSame(ErrorReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// Committing the preference is enough: the reporter reacts to acra.enable and swaps the
		// default handler at once.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("acra.enable", false).commit();
		assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("acra.enable", true).commit();
		assertSame(ErrorReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
