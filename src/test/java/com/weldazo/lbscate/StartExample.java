/*
 * Starts the stub server on a fixed port, lets Robolectric create the application from the
 * manifest, then resolves and launches the launcher activity the way a home screen would, and
 * prints the visible view tree. The single test drives the whole sequence. print walks the content
 * view depth first, so nested views come out in layout order.
 */
package com.weldazo.lbscate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The start, in the app's host (Robolectric): the stand-in server, MyApplication, then the launcher
 * activity as a phone's launcher starts it; prints what the screen shows.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// The stand-in server on the port that the app's net.properties names.
		StubServer.start(8765);
		TestEnv.mountStorage();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Taking the first match assumes the manifest declares one MAIN/LAUNCHER activity in this
		// package; an empty result would throw IndexOutOfBoundsException here.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views are laid out
		// before the tree is printed.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("screen: " + launcher.getName());
		print(activity.findViewById(android.R.id.content));
	}

	/**
	 * Visits every descendant even below a hidden parent, but prints a view only when isShown(),
	 * which needs the view and all its ancestors to be visible. TextViews also print their text.
	 */
	private static void print(View view) {
		if (view.isShown()) {
			System.out.println("  " + view.getClass().getSimpleName()
					+ (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
