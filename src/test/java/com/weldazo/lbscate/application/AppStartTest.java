/*
 * Checks what application start-up leaves behind: the four storage directories under the
 * package-named root, a session in AppConfig, the update provider's package name and apk path, the
 * crash reporter as the default handler, and a started UpdateService. Robolectric creates the
 * application before the test body runs, so the test only inspects the results.
 */
package com.weldazo.lbscate.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.weldazo.lbscate.autoupdate.IUpdateProvider;
import com.weldazo.lbscate.autoupdate.UpdateService;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.crashreport.ErrorReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Robolectric creates MyApplication from the manifest, as the system does at process start. */
	@Test
	public void onCreateSetsUpStorageSessionUpdateInfoCrashReporterAndService() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The root is a directory named after the package on external storage; the update apk is
		// expected at update/update.apk inside it.
		File root = new File(Environment.getExternalStorageDirectory(), "com.weldazo.lbscate");
		for (String dir : new String[]{"download", "ads", "cache", "update"}) {
			assertTrue(dir, new File(root, dir).isDirectory());
		}
		assertNotNull(AppConfig.session);
		assertEquals("com.weldazo.lbscate", IUpdateProvider.packageName);
		assertEquals(new File(root, "update/update.apk").getAbsolutePath(), IUpdateProvider.getApkPath());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
		// getNextStartedService returns the earliest service intent not yet consumed, so
		// UpdateService must be the first service the application starts.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
	}
}
