/*
 * Exercises the AR screen end to end. The neighbourhood list loads places from the stub server,
 * and its AR button opens MixView. Faked accelerometer and magnetic readings then turn the virtual
 * device, and a recording Canvas captures where each marker's icon and label land. The main test
 * shares the sensors field and the icons and labels maps with face, so face only works after the
 * sensors are registered. Smaller tests check the multiplication order of Matrix3, the
 * ahead/behind visibility rule of ArMarker, and the retry in LocationReadyTask while no position
 * is known.
 */
package com.weldazo.lbscate.ar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.ar.math.Matrix3;
import com.weldazo.lbscate.cache.ImageLoader;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.common.MapForHouseActivity;
import com.weldazo.lbscate.ui.home.Homepage;
import com.weldazo.lbscate.ui.home.NeighborhoodTab;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The AR view (MixView) opened from the list, plus the matrix product and the ahead/behind rule. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class, qualifiers = "land")
public class ArTest {
	/**
	 * The viewer's position: AppConfig receives it, and place builds its markers on the same
	 * longitude.
	 */
	static final double LAT = 31.2300, LNG = 121.4760;
	/**
	 * Robolectric sensors that the main test registers with the SensorManager; face sends its
	 * events from them.
	 */
	Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	SensorManager sensors;

	@Test
	public void arViewFromTheList() throws Exception {
		TestEnv.startServer();
		TestEnv.mountStorage();
		AppConfig.latitude = LAT;
		AppConfig.longitude = LNG;
		AppConfig.searchRadius = 100;
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(acc);
		shadowOf(sensors).addSensor(mag);
		AppConfig.currentCityName = "上海";
		// Clearing the cached items makes the list fetch fresh data, and the wait below watches
		// them fill.
		AppConfig.cachedItems = null;
		// the list loads the 10 nearest places, among them 老弄堂本帮菜馆 (221 m north, picture p1) and 蜀香阁 (460 m WSW)
		NeighborhoodTab tab = Robolectric.buildActivity(NeighborhoodTab.class).setup().get();
		// The tab group hosts the list as a child activity under the id cate_page; that activity's
		// view holds the AR button.
		android.app.Activity list = tab.getLocalActivityManager().getActivity("cate_page");
		// Waiting for p1.png in the image cache as well lets the popup check later compare against
		// that same bitmap.
		TestEnv.waitFor(() -> AppConfig.cachedItems != null && AppConfig.cachedItems.size() > 0
				&& ImageLoader.getCache("image_cache").get("p1.png") != null);
		list.findViewById(R.id.mAR).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MixView.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("flag", 0));

		ActivityController<MixView> ac = Robolectric.buildActivity(MixView.class, intent).setup();
		MixView mv = ac.get();
		// Idling runs whatever MixView posted during setup before the surface is driven.
		shadowOf(Looper.getMainLooper()).idle();
		// the camera preview runs behind the overlay
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView)
				((ViewGroup) mv.findViewById(android.R.id.content)).getChildAt(0)).getFakeSurfaceHolder();
		// Robolectric never creates the surface on its own, so each registered callback is fired
		// by hand with an 800 by 480 size; the camera preview is expected to be running after
		// that.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, 800, 480);
		}
		Camera camera = mv.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());

		// each listed place gets a marker; facing its bearing puts it in the middle of the view
		assertEquals(AppConfig.cachedItems.size(), MixView.controller.getTracker().getMarkers().size());
		ArMarker north = marker("老弄堂本帮菜馆"), southWest = marker("蜀香阁");
		// The sensors report a magnetic heading, so subtracting the declination at this place
		// (altitude 7 m) turns a true bearing into the heading face expects.
		float decl = new GeomagneticField((float) LAT, (float) LNG, 7, System.currentTimeMillis()).getDeclination();
		int w = mv.overlay.getWidth(), h = mv.overlay.getHeight();
		float bearing = 0;
		// When the loop ends, bearing holds the bearing of the south-west place, which the
		// 10-degree turn below builds on.
		for (ArMarker m : new ArMarker[] {north, southWest}) {
			bearing = location(LAT, LNG).bearingTo(location(m.getLatitude(), m.getLongitude()));
			face(mv, bearing - decl);
			assertEquals(w / 2f, icons.get(m.getName())[0], 3);
			assertEquals(h / 2f, icons.get(m.getName())[1], 3);
		}
		// the place behind (north) is not drawn; turning 10 degrees to the right moves the marker left
		assertFalse(labels.containsKey("老弄堂本帮菜馆"));
		// Turning 10 degrees right leaves the marker 10 degrees left of centre. With a 60-degree
		// field the focal length is (w/2)/tan 30°, so x = w/2 − (w/2)·tan 10°/tan 30°, about 277.8
		// for an 800-wide overlay.
		face(mv, bearing + 10 - decl);
		// the camera's field of view is 60 degrees wide
		assertEquals(w / 2f * (1 - Math.tan(Math.toRadians(10)) / Math.tan(Math.toRadians(30))), labels.get("蜀香阁")[0], 3);

		// a tap on the drawn marker shows its popup; its name and its arrow open the detail
		face(mv, -decl);
		// A magnetic heading of −decl is true north, where the north place sits at the centre; the
		// tap goes to its icon centre.
		float[] icon = icons.get("老弄堂本帮菜馆");
		// A single ACTION_UP at the icon centre is enough for the popup to appear, as the next
		// assertions show.
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, icon[0], icon[1], 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View pop = popup.getContentView();
		assertEquals("老弄堂本帮菜馆", text(pop, R.id.mName));
		assertEquals("人均:￥85", text(pop, R.id.mPrice));
		assertEquals("221米", text(pop, R.id.mDistance));
		assertSame(ImageLoader.getCache("image_cache").get("p1.png"),
				((BitmapDrawable) pop.findViewById(R.id.mypic).getBackground()).getBitmap());
		// The name and the arrow must both open the same detail with map_ar set to 1; each pass
		// consumes one started intent.
		for (int id : new int[] {R.id.mName, R.id.next_step}) {
			pop.findViewById(id).performClick();
			intent = shadowOf(mv).getNextStartedActivity();
			assertEquals(CateDetialActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(1, intent.getIntExtra("map_ar", 0));
			assertEquals("老弄堂本帮菜馆", ((Cate) intent.getSerializableExtra("cate")).getName());
		}
		// the detail's back returns to AR
		CateDetialActivity detail = Robolectric.buildActivity(CateDetialActivity.class, intent).setup().get();
		detail.findViewById(R.id.back).performClick();
		assertEquals(MixView.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());

		// a GPS fix 1 km away updates the distances; one farther than a third of the radius rebuilds
		LocationManager lm = (LocationManager) mv.getSystemService(Context.LOCATION_SERVICE);
		// 0.009 degrees of latitude is roughly 1 km, and 0.4 degrees roughly 44 km.
		Location near = location(LAT - 0.009, LNG), far = location(LAT - 0.4, LNG);
		shadowOf(lm).simulateLocation(near);
		shadowOf(Looper.getMainLooper()).idle();
		// A small move keeps the same marker object; only its metres are recomputed from the new
		// fix.
		assertSame(north, marker("老弄堂本帮菜馆"));
		assertEquals(near.distanceTo(location(north.getLatitude(), north.getLongitude())), north.metres, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // GPS updates come at most every 10 s
		// The far fix is stamped with the clock as advanced by the 10 s idle.
		far.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(far);
		shadowOf(Looper.getMainLooper()).idle();
		// A rebuild replaces every marker, so the lookup now returns a new object. The count again
		// matches the list, and the reference location becomes the far fix.
		assertNotSame(north, marker("老弄堂本帮菜馆"));
		assertEquals(AppConfig.cachedItems.size(), MixView.controller.getTracker().getMarkers().size());
		assertEquals(0, far.distanceTo(mv.arContext.referenceLocation), 0);

		// the map button opens the result map, whose AR button comes back; the list button opens Homepage
		mv.findViewById(R.id.map_btn).performClick();
		intent = shadowOf(mv).getNextStartedActivity();
		assertEquals(MapForHouseActivity.class.getName(), intent.getComponent().getClassName());
		MapForHouseActivity map = Robolectric.buildActivity(MapForHouseActivity.class, intent).setup().get();
		map.findViewById(R.id.ar_btn).performClick();
		assertEquals(MixView.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		mv.findViewById(R.id.list_btn).performClick();
		assertEquals(Homepage.class.getName(), shadowOf(mv).getNextStartedActivity().getComponent().getClassName());

		// GPS updates stop while the view is away and start again when it is back
		ac.pause();
		// The check goes by identity, because MixView itself is the registered location listener.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(mv));
		ac.resume();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(mv));
		// After stop, the surface-destroyed callbacks are fired by hand, as the created ones were,
		// and the camera must be released by then.
		ac.pause().stop();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceDestroyed(holder);
		}
		assertTrue(shadowOf(camera).isReleased());
	}

	/** Icon centres and label positions of the last frame, by place name. */
	Map<String, float[]> icons = new HashMap<>(), labels = new HashMap<>();

	/** Holds the device in landscape facing the magnetic heading (degrees), then draws a frame. */
	void face(MixView mv, double heading) {
		// Models a device held in landscape with gravity along +x. The horizontal field of
		// magnitude 40 is rotated by the heading in the y–z plane, and −20 is the x component. At
		// heading 0 the field is (−20, 0, −40).
		double r = Math.toRadians(heading);
		float[] field = {-20, (float) (40 * Math.sin(r)), (float) (-40 * Math.cos(r))};
		// The same pair is sent 35 times so that the orientation MixView derives reaches the new
		// heading before the frame is drawn.
		for (int i = 0; i < 35; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {9.8f, 0, 0}).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, field).build());
		}
		// Clearing first means a marker not drawn in this frame has no entry, which is how "not
		// drawn" is asserted.
		icons.clear();
		labels.clear();
		float[] last = new float[2];
		// records what is drawn (Robolectric's legacy canvas can't draw a bitmap reaching past its edge)
		mv.overlay.draw(new Canvas(Bitmap.createBitmap(mv.overlay.getWidth(), mv.overlay.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, float left, float top, Paint paint) {
				// Each icon bitmap is drawn just before its label, so its centre is kept in last
				// and paired with the next drawText.
				last[0] = left + b.getWidth() / 2f;
				last[1] = top + b.getHeight() / 2f;
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Cloned because last is reused for every icon.
				icons.put(text, last.clone());
				labels.put(text, new float[] {x, y});
			}
		});
	}

	/**
	 * Linear search over the tracker's markers by name; returns null when no marker has that name.
	 */
	static ArMarker marker(String name) {
		for (Object o : MixView.controller.getTracker().getMarkers()) {
			if (((ArMarker) o).getName().equals(name)) {
				return (ArMarker) o;
			}
		}
		return null;
	}

	/**
	 * A Location with only latitude and longitude set, used for bearings and distances and as a
	 * simulated GPS fix.
	 */
	static Location location(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void matrixProductIsThisTimesOther() {
		Matrix3 a = new Matrix3(), b = new Matrix3();
		a.set(1, 2, 0, 0, 1, 0, 0, 0, 1);
		b.set(1, 0, 0, 3, 1, 0, 0, 0, 1);
		// multiply stores this × other into this. Row 0 of a times b gives 1·1 + 2·3 = 7, 1·0 +
		// 2·1 = 2, and 0.
		a.multiply(b);
		// [[1,2,0],[0,1,0],[0,0,1]] x [[1,0,0],[3,1,0],[0,0,1]]; the other order gives [[1,2,0],[3,7,0],...]
		assertArrayEquals(new float[] {7, 2, 0, 3, 1, 0, 0, 0, 1},
				new float[] {a.m00, a.m01, a.m02, a.m10, a.m11, a.m12, a.m20, a.m21, a.m22}, 0);
	}

	/** With dataStore the identity the viewer faces north: a place north is drawn, one south is not. */
	@Test
	public void placeInFrontIsVisibleAndPlaceBehindIsNot() {
		// ArSession is given a MixView that was built without running its lifecycle.
		ArSession session = new ArSession(Robolectric.buildActivity(MixView.class).get());
		assertNull(session.getLastLocation()); // no fix yet
		ArController controller = new ArController(session);
		// On an 800 by 480 screen, a marker straight ahead projects to the centre (400, 240).
		controller.setup(800, 480);
		// 0.001 degrees of latitude puts one place about 111 m north of the viewer and the other
		// 111 m south.
		ArMarker ahead = place(LAT + 0.001, controller), behind = place(LAT - 0.001, controller);
		assertTrue(ahead.visible);
		assertEquals(400, ahead.x, 0.5);
		assertEquals(240, ahead.y, 0.5);
		assertFalse(behind.visible);
		// turned to face south
		session.dataStore.set(-1, 0, 0, 0, 1, 0, 0, 0, -1);
		// update reprojects from the stored relative position, so calcRelativePosition is not
		// called again.
		ahead.update();
		behind.update();
		assertFalse(ahead.visible);
		assertTrue(behind.visible);
	}

	/** AR starts once a position is known, south and west of 0 too; while it is -1, -1 it asks again in 2 s. */
	@Test
	public void arStartsOnceAnyPositionIsKnown() {
		// The override records the argument of startAr instead of starting the camera and sensors.
		boolean[] started = {false};
		MixView mv = new MixView() {
			@Override
			void startAr(boolean readSensorData) {
				started[0] = readSensorData;
			}
		};
		AppConfig.latitude = -33.8688; // Sydney
		AppConfig.longitude = 151.2093;
		// run is called directly on the test thread; a negative position is still accepted,
		// because only the pair −1, −1 counts as unknown.
		new LocationReadyTask(mv).run();
		assertTrue(started[0]);
		AppConfig.latitude = AppConfig.longitude = -1;
		started[0] = false;
		new LocationReadyTask(mv).run();
		assertFalse(started[0]);
		assertTrue(mv.handler.hasCallbacks(mv.refreshTask));
	}

	/** A place 111 m north or south of the viewer, placed and projected. */
	static ArMarker place(double lat, ArController controller) {
		// Cate stores coordinates as strings, so they are set by concatenation.
		Cate c = new Cate();
		c.setLatitude("" + lat);
		c.setLongitude("" + LNG);
		ArMarker m = new ArMarker(c, controller);
		m.calcRelativePosition(location(LAT, LNG));
		m.update();
		return m;
	}
}
