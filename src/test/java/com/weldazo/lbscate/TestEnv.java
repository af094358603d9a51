/*
 * Holds the static state the tests share: one stub server per JVM, the app's server host pointed
 * at it, and a polling loop that drives the main looper until asynchronous work has finished.
 * startServer must run before any code that reads AppConfig.serverHost.
 */
package com.weldazo.lbscate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.weldazo.lbscate.config.AppConfig;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stand-in server on a free port, mounted storage, waiting on the app. */
public final class TestEnv {
	/**
	 * Null until the first startServer call, then kept across tests so later calls reuse the same
	 * port.
	 */
	public static HttpServer server;

	/** Starts the stand-in server once, points the app at it and returns its base URL. */
	public static String startServer() throws IOException {
		if (server == null) {
			// Port 0 lets the OS choose a free port, so it cannot clash with the fixed port
			// StartExample uses.
			server = StubServer.start(0);
		}
		// Set again on every call because some tests, such as the server-down one, overwrite
		// serverHost.
		AppConfig.serverHost = "http://127.0.0.1:" + server.getAddress().getPort();
		return AppConfig.serverHost;
	}

	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		// The fifteen-second deadline is measured on the wall clock, not on Robolectric's paused
		// clock.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs the messages already posted to the main thread; the sleep gives
			// background threads real time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
