package com.weldazo.lbscate.ar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.ar.math.Matrix3;
import com.weldazo.lbscate.cache.ImageLoader;
import com.weldazo.lbscate.config2.AppConfig;
import com.weldazo.lbscate.ui.home.NeighborhoodTab;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class ArTest {
	static final double LAT = 31.2300, LNG = 121.4760;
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
		// the list loads the places within 500 m: 老弄堂本帮菜馆 (222 m north, picture p1) and 蜀香阁 (459 m south-west)
		NeighborhoodTab tab = Robolectric.buildActivity(NeighborhoodTab.class).setup().get();
		android.app.Activity list = tab.getLocalActivityManager().getActivity("cate_page");
		TestEnv.waitFor(() -> AppConfig.cachedItems != null && AppConfig.cachedItems.size() == 2);
		System.out.println("items " + AppConfig.cachedItems+" "+((com.weldazo.lbscate.model.Cate)AppConfig.cachedItems.get(0)).getPicUrl());
		TestEnv.waitFor(() -> AppConfig.cachedItems != null && AppConfig.cachedItems.size() == 2
				&& ImageLoader.getCache("image_cache").get("p1.png") != null);
		list.findViewById(R.id.mAR).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MixView.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("flag", 0));

		ActivityController<MixView> ac = Robolectric.buildActivity(MixView.class, intent).setup();
		MixView mv = ac.get();
		shadowOf(Looper.getMainLooper()).idle();
		// the camera preview runs behind the overlay
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView)
				((android.view.ViewGroup) mv.findViewById(android.R.id.content)).getChildAt(0)).getFakeSurfaceHolder();
		System.out.println("holder " + holder.getCallbacks()+" cam "+mv.camera + " overlay "+mv.overlay.getWidth()+"x"+mv.overlay.getHeight());
		System.out.println("markers " + MixView.controller.getTracker().getMarkers().size()+" loc "+mv.arContext.lastLocation);
		ac.pause().stop().destroy();
	}
}
