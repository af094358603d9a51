/*
 * Drives locating through Robolectric's shadow location manager and counts the update listeners
 * registered on each provider at every step. setUp starts TestEnv's server and storage, clears the
 * shared AppConfig position, city and cached list, and turns both providers on. The first test
 * takes NeighborhoodTab's cate page from no position through pause and resume, a simulated fix,
 * the list load and the place label, a refresh, and a refresh with no provider on. The second test
 * checks which providers LocationRelay registers for, given the list that its api object offers.
 */
package com.weldazo.lbscate.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.mapabc.mapapi.di;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.home.NeighborhoodTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class LocatingTest {
	private static final String GPS = LocationManager.GPS_PROVIDER, NET = LocationManager.NETWORK_PROVIDER;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's LocationManager, fetched again in every setUp; listeners that
	 * the page under test registers show up here.
	 */
	private ShadowLocationManager locations;

	@Before
	public void setUp() throws Exception {
		TestEnv.startServer();
		TestEnv.mountStorage();
		// AppConfig fields are static and outlive a test, so -1 coordinates and a null city and
		// list make each test start with no known position and no loaded list.
		AppConfig.latitude = AppConfig.longitude = -1;
		AppConfig.currentCity = null;
		AppConfig.cachedItems = null;
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// With both providers on, the page registers one listener on each; the first test switches
		// them off near its end.
		locations.setProviderEnabled(GPS, true);
		locations.setProviderEnabled(NET, true);
	}

	/**
	 * Every fix carries the gps provider name and is stamped with the current wall-clock time.
	 */
	private static Location fix(double lat, double lng) {
		Location l = new Location(GPS);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * No position: gps and network updates, asked again when the screen comes back before a fix; the first fix
	 * loads the list and names the place; 重新定位 again; with no provider on, 重新定位 says so and stays usable.
	 */
	@Test
	public void locatesLoadsAndNamesThePlace() {
		ActivityController<NeighborhoodTab> tabs = Robolectric.buildActivity(NeighborhoodTab.class).setup();
		NeighborhoodTab tab = tabs.get();
		// The list page lives in the tab's LocalActivityManager under the id "cate_page", with the
		// tab as its host.
		Activity page = tab.getLocalActivityManager().getActivity("cate_page");
		TextView label = page.findViewById(R.id.location_info);
		shadowOf(page).setParent(tab); // Robolectric answers getParent() from its shadow
		// Right after setup there is one listener per provider, because the page has no position
		// yet.
		assertEquals(1, locations.getLocationUpdateListeners(GPS).size());
		assertEquals(1, locations.getLocationUpdateListeners(NET).size());
		// Pausing drops every listener, and resuming before any fix registers them again.
		tabs.pause();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		tabs.resume();
		assertEquals(1, locations.getLocationUpdateListeners(GPS).size());

		locations.simulateLocation(fix(31.2285, 121.4715));
		// Idling the main looper delivers the fix. AppConfig then holds its exact coordinates
		// (delta 0) and no listener is left, so a single fix ends locating.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.2285, AppConfig.latitude, 0);
		assertEquals(121.4715, AppConfig.longitude, 0);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		// The label and the list fill in later, so the test polls for both. The label joins the
		// city twice, the district and the first cached place's name, then 附近.
		TestEnv.waitFor(() -> label.getText().toString().endsWith("附近") && AppConfig.cachedItems != null);
		assertEquals("上海市上海市黄浦区蜀香阁附近", label.getText().toString());
		assertEquals("蜀香阁", ((Cate) AppConfig.cachedItems.get(0)).getName());

		// Refresh at once shows 定位中... and empties the cached list, before any new fix arrives.
		page.findViewById(R.id.location_refresh).performClick();
		assertEquals("定位中...", label.getText().toString());
		assertTrue(AppConfig.cachedItems.isEmpty());
		// A pause and resume while locating still lets the next fix through; the fix at another
		// point gives a different first place and label.
		tabs.pause().resume();
		locations.simulateLocation(fix(31.2370, 121.4800));
		TestEnv.waitFor(() -> label.getText().toString().endsWith("附近") && !AppConfig.cachedItems.isEmpty());
		assertEquals("上海市上海市黄浦区粤海茶餐厅附近", label.getText().toString());
		assertEquals("粤海茶餐厅", ((Cate) AppConfig.cachedItems.get(0)).getName());
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		// With both providers off, refresh only shows a toast. Turning on gps alone lets the next
		// refresh locate again with one gps listener, so the button still works after the failed
		// try.
		locations.setProviderEnabled(GPS, false);
		locations.setProviderEnabled(NET, false);
		page.findViewById(R.id.location_refresh).performClick();
		assertEquals("无法定位，请开启定位服务", ShadowToast.getTextOfLatestToast());
		locations.setProviderEnabled(GPS, true);
		page.findViewById(R.id.location_refresh).performClick();
		assertEquals("定位中...", label.getText().toString());
		assertEquals(1, locations.getLocationUpdateListeners(GPS).size());
	}

	/** Only gps and MapABCNetwork are requested, whatever else is on offer; false when neither is. */
	@Test
	public void relayRequestsOnlyGpsAndMapAbcNetwork() {
		// A no-op listener; the test only counts its registrations.
		LocationListener listener = location -> { };
		// A one-element array, so the anonymous subclass below reads whatever list the test puts
		// in later. The inner class can only capture effectively final locals.
		List[] offer = {Arrays.asList("passive", "gps", "MapABCNetwork")};
		// c() is overridden to return the current offer[0]; LocationRelay's choice of providers is
		// checked against it.
		di api = new di(app, "key") {
			@Override
			public List c() {
				return offer[0];
			}
		};
		LocationRelay relay = new LocationRelay(api);
		// From passive, gps and the third name, listeners land on gps and network only, and
		// passive gets none.
		assertTrue(relay.requestUpdates(listener));
		assertEquals(1, locations.getLocationUpdateListeners(GPS).size());
		assertEquals(1, locations.getLocationUpdateListeners(NET).size());
		assertTrue(locations.getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty());
		// removeUpdates clears every listener, so the second request starts from zero.
		relay.removeUpdates();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());

		// This offer holds neither gps nor the third name, so requestUpdates returns false and
		// registers nothing, not even for the offered "network".
		offer[0] = Arrays.asList("passive", "network");
		assertFalse(relay.requestUpdates(listener));
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
