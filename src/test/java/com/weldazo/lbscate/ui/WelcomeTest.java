/*
 * Exercises WelcomeActivity's start-up paths: no network, first-run intro, later run without an
 * update, and later run with one. Before each test, reflection points the serverUrl field of the
 * provider from getProvider(null) at TestEnv's server, asking as version 1. StubServer.versionCode
 * sets what the server reports, so an update is found only when that value is above 1. The "tip"
 * preference "isFirst" chooses between the intro and the splash; laterRun sets it false before the
 * activity is built.
 */
package com.weldazo.lbscate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Gallery;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.autoupdate.IUpdateProvider;
import com.weldazo.lbscate.autoupdate.UpdateDialog;
import com.weldazo.lbscate.ui.home.Homepage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	/** Points the update check at the stand-in server, asking as version 1 (it offers version 2). */
	@Before
	public void pointUpdateCheckAtServer() throws Exception {
		String url = TestEnv.startServer() + "/update?os=android&appName=cate&version=1";
		// setAccessible is needed because the test cannot assign serverUrl directly.
		Field f = IUpdateProvider.class.getDeclaredField("serverUrl");
		f.setAccessible(true);
		f.set(IUpdateProvider.getProvider(null), url);
		StubServer.versionCode = 2;
	}

	/**
	 * commit writes synchronously, so the flag is stored before the activity is built and reads
	 * it.
	 */
	private static void laterRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences("tip", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
	}

	@Test
	public void withoutNetworkTheDialogsButtonFinishes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the activity show the no-network alert instead of
		// going on.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("抱歉，没有可用的网络！", shadowOf(dialog).getMessage().toString());
		// Idling the looper lets the positive button's work run before isFinishing is checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
	}

	/** First run: five pages, the dots follow the selection, the start button opens Homepage once. */
	@Test
	public void firstRunShowsTheIntroAndStartOpensHomepage() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Gallery gallery = (Gallery) welcome.findViewById(R.id.my_gallery);
		assertEquals(5, gallery.getCount());
		// Each setSelection needs an idle before the selection callback moves
		// welcomePoint.selectedIndex to the same index.
		for (int i : new int[]{2, 4}) {
			gallery.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, welcome.welcomePoint.selectedIndex);
		}
		welcome.findViewById(R.id.start_now).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Homepage.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The start button also clears isFirst, so the next launch takes the splash path.
		assertFalse(welcome.getSharedPreferences("tip", Context.MODE_PRIVATE).getBoolean("isFirst", true));
	}

	/** Later run with no newer version: the splash, then Homepage after 3 s. */
	@Test
	public void laterRunOpensHomepageAfterTheSplash() {
		// A reported version of 1 equals the version asked as, so no update is found.
		StubServer.versionCode = 1;
		laterRun();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(welcome.findViewById(R.id.welcome) != null);
		// Together, 2900 ms and then 100 ms bracket a 3000 ms delay: nothing has started just
		// before it, and Homepage has started at it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Homepage.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	/** Later run when the check finds a newer version: the update dialog instead of Homepage. */
	@Test
	public void laterRunShowsTheUpdateDialogWhenTheCheckFoundOne() {
		laterRun();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The check finishes in the background, so hasUpdate is polled before the clock moves 3 s.
		// The timer then shows UpdateDialog and starts nothing.
		TestEnv.waitFor(() -> welcome.hasUpdate);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
