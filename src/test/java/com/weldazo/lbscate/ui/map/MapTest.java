/*
 * Tests the two MapView screens: MapForHouseActivity, reached from the neighbourhood list, and
 * MyPublicMap, reached from a detail page. setUp sets a known position so the list page loads
 * without locating. Helpers turn a place's coordinates into the point the tests use as its screen
 * position, fake a tap as a down/up pair at one spot, and record what a draw paints. The tests tap
 * relative to that point and look for the bubble's texts in the record.
 */
package com.weldazo.lbscate.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.ar.MixView;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.common.MapForHouseActivity;
import com.weldazo.lbscate.ui.home.NeighborhoodTab;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class MapTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.startServer();
		TestEnv.mountStorage();
		// With a position set and cachedItems null, the page loads its list for this point, and
		// the test waits for it.
		AppConfig.latitude = 31.2285; // 蜀香阁
		AppConfig.longitude = 121.4715;
		AppConfig.cachedItems = null;
	}

	private static Cate cate(String name, String address, String lat, String lng) {
		Cate c = new Cate();
		c.setName(name);
		c.setAddress(address);
		c.setLatitude(lat);
		c.setLongitude(lng);
		return c;
	}

	private static Point at(MapView map, Cate c) {
		// Both degree values are scaled by 1e6 and truncated to int before going to cw; the Point
		// returned is what the tests treat as the place's screen position.
		return map.f().a(new cw((int) (Double.parseDouble(c.getLatitude()) * 1e6),
				(int) (Double.parseDouble(c.getLongitude()) * 1e6)), new Point());
	}

	private static void tap(View map, int x, int y) {
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** What a draw of the map shows: the texts, and "@x,y" for each picture. */
	private static List<String> drawn(View map) {
		List<String> out = new ArrayList<>();
		// The 1x1 bitmap only satisfies the Canvas; overriding drawText and drawBitmap records
		// every text and each picture's truncated position instead of pixels.
		map.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
				out.add("@" + (int) x + "," + (int) y);
			}
		});
		return out;
	}

	private static MapView mapOf(Activity activity) {
		MapView map = activity.findViewById(R.id.main_mapView);
		// A zero-sized view would make every projected point and tap meaningless, so layout must
		// have given the map a size.
		assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
		return map;
	}

	/** 地图 on the list: markers, bubble on tap, detail from the bubble and back, close on a miss, 列表, AR. */
	@Test
	public void resultMap() {
		NeighborhoodTab tab = Robolectric.buildActivity(NeighborhoodTab.class).setup().get();
		Activity page = tab.getLocalActivityManager().getActivity("cate_page");
		TestEnv.waitFor(() -> AppConfig.cachedItems != null);
		page.findViewById(R.id.mMap).performClick();
		MapForHouseActivity activity = Robolectric.buildActivity(MapForHouseActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		MapView map = mapOf(activity);
		// One entry per cached place plus one more, with the MyLocationOverlay last.
		assertEquals(AppConfig.cachedItems.size() + 1, map.e().size());
		assertTrue(map.e().get(map.e().size() - 1) instanceof MyLocationOverlay);

		Cate shown = (Cate) AppConfig.cachedItems.get(0);
		// The bubble shows 地址: plus the address, cut to 9 characters and followed by "...". For
		// example, 黄浦区南京东路300号 gives 地址:黄浦区南京东...
		String address = ("地址:" + shown.getAddress()).substring(0, 9) + "...";
		Point p = at(map, shown);
		// A tap 10 px above the projected point hits the marker; tapOnAMarkerHitsIt relies on the
		// same offset.
		tap(map, p.x, p.y - 10);
		assertTrue(drawn(map).contains(shown.getName()) && drawn(map).contains(address));
		// A tap near the bottom-right corner, away from every marker, closes the bubble.
		tap(map, map.getWidth() - 10, map.getHeight() - 10);
		assertFalse(drawn(map).contains(shown.getName()));

		tap(map, p.x, p.y - 10);
		int icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.houseinfo_icon).getHeight();
		int bubble = BitmapFactory.decodeResource(activity.getResources(), R.drawable.map_house_info).getHeight();
		// The bubble's middle lies above the point by the icon height, a 5 px gap and half the
		// bubble height. A tap there opens the detail with map_ar 0.
		tap(map, p.x, p.y - icon - 5 - bubble / 2);
		Intent detailIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CateDetialActivity.class.getName(), detailIntent.getComponent().getClassName());
		assertEquals(0, detailIntent.getIntExtra("map_ar", -1));
		CateDetialActivity detail = Robolectric.buildActivity(CateDetialActivity.class, detailIntent).setup().get();
		// Back on a detail opened from the map finishes it and starts MapForHouseActivity again.
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(MapForHouseActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.list_btn).performClick();
		assertTrue(activity.isFinishing());
		MapForHouseActivity again = Robolectric.buildActivity(MapForHouseActivity.class).setup().get();
		// The AR button finishes the map and starts MixView.
		again.findViewById(R.id.ar_btn).performClick();
		assertTrue(again.isFinishing());
		assertEquals(MixView.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The address on a detail page: the place map, centred on the place, its marker drawn there. */
	@Test
	public void placeMap() {
		Cate place = cate("粤海茶餐厅", "黄浦区南京东路300号2楼", "31.2370", "121.4800");
		CateDetialActivity detail = Robolectric.buildActivity(CateDetialActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CateDetialActivity.class).putExtra("cate", place))
				.setup().get();
		detail.findViewById(R.id.mAddress).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyPublicMap.class.getName(), intent.getComponent().getClassName());
		MapView map = mapOf(Robolectric.buildActivity(MyPublicMap.class, intent).setup().get());
		Point p = at(map, place);
		// The place map centres on the place, so its projected point equals the view's integer
		// centre.
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), p);
		assertTrue(map.e().get(map.e().size() - 1) instanceof DestinationMarkerOverlay);
		// The marker picture is drawn at the point's x and 50 px above its y.
		assertTrue(drawn(map).contains("@" + p.x + "," + (p.y - 50)));
	}

	/** A marker's point from the projection and a tap there agree, off the centre too. */
	@Test
	public void tapOnAMarkerHitsIt() {
		// A centre away from every place makes the markers project off centre; each must still
		// fall inside the view.
		AppConfig.latitude = 31.3;
		AppConfig.longitude = 121.5;
		// MapForHouseActivity draws markers for whatever AppConfig.cachedItems holds, so this
		// hand-made list replaces the server's.
		AppConfig.cachedItems = new ArrayList();
		AppConfig.cachedItems.add(cate("北", "北路1号", "31.3012", "121.4990"));
		AppConfig.cachedItems.add(cate("南", "南路2号", "31.2985", "121.5005"));
		AppConfig.cachedItems.add(cate("东", "东路3号", "31.3003", "121.5020"));
		MapView map = mapOf(Robolectric.buildActivity(MapForHouseActivity.class).setup().get());
		for (Object o : AppConfig.cachedItems) {
			Cate c = (Cate) o;
			Point p = at(map, c);
			assertTrue(p.x > 0 && p.x < map.getWidth() && p.y > 0 && p.y < map.getHeight());
			tap(map, p.x, p.y - 10);
			assertTrue(c.getName(), drawn(map).contains(c.getName()));
		}
	}
}
