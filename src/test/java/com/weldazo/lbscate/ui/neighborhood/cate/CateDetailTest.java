/*
 * Robolectric tests of the place detail screen, run against the server that TestEnv starts. Each
 * test fetches a place through the same search-and-XML-parse path the list uses. It opens
 * CateDetialActivity with that place in its intent extras, then clicks views. It checks the
 * toasts, popups, started intents and the history and favourite cursors that result. The detail
 * field holds the activity under test, and click() and started() act on it, so each test assigns
 * it before calling them.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.ar.MixView;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.download.AdLinkLoadTask;
import com.weldazo.lbscate.model.Add;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.net.HttpStreamOpener;
import com.weldazo.lbscate.parser.ParserFactory;
import com.weldazo.lbscate.ui.common.MapForHouseActivity;
import com.weldazo.lbscate.ui.map.MyPublicMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CateDetailTest {
	private CateDetialActivity detail;

	@Before
	public void setUp() throws Exception {
		// place() posts to AppConfig.serverHost, so the server must be running before any test
		// body calls it.
		TestEnv.startServer();
		TestEnv.mountStorage();
	}

	/** The place as the list gets it from the server. */
	private static Cate place(String name) throws Exception {
		// City and name are URL-encoded as UTF-8 so the Chinese text survives the query string;
		// the name goes in as the filter, so every place whose text contains it matches.
		String url = AppConfig.serverHost + "/search?city=" + URLEncoder.encode("上海", "UTF-8") + "&filter="
				+ URLEncoder.encode(name, "UTF-8");
		// Only the first parsed place is used; a search with no match throws
		// IndexOutOfBoundsException here rather than returning null.
		return (Cate) ParserFactory.getParser("xml").parse(Cate.class, HttpStreamOpener.openPostStream(url)).get(0);
	}

	private CateDetialActivity open(Cate cate, int mapAr) {
		// mapAr picks where the Back button leads, as the second test shows: 0 goes to
		// MapForHouseActivity and 1 goes to MixView; -1 is used where Back is not tested.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CateDetialActivity.class).putExtra("cate", cate)
				.putExtra("flag", 1).putExtra("map_ar", mapAr);
		// setup() drives the activity through create, start and resume, so its views are filled
		// before the test reads them.
		return Robolectric.buildActivity(CateDetialActivity.class, it).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		detail.findViewById(id).performClick();
	}

	private Intent started(Class screen) {
		// Each call takes the next intent off the shadow's queue, so calls must follow the order
		// in which the activity started screens; if nothing was started, it is null and the next
		// line throws.
		Intent it = shadowOf(detail).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	private static boolean has(Cursor c) {
		// The Java 9 try-with-resources form closes the cursor even when an assertion fails.
		try (c) {
			// Only the first row is checked, so this is true only when that place is the first row
			// of the cursor.
			return c.moveToFirst() && "老弄堂本帮菜馆".equals(c.getString(c.getColumnIndexOrThrow("name")));
		}
	}

	/** Fields, history, favourite, call and share popups, place map, other info and the coupon to the SMS inbox. */
	@Test
	public void detailShowsSavesCallsSharesAndOpensItsPages() throws Exception {
		detail = open(place("老弄堂本帮菜馆"), -1);
		String[] fields = {"老弄堂本帮菜馆", "人均: ￥85", "口味:8.6", "环境:7.5", "服务:8.0", "黄浦区西藏中路120号",
				"电话:021-63510001转8", "红烧肉、油爆虾、腌笃鲜", "开了二十年的本帮老店,家常味道。", "满100减20"};
		int[] ids = {R.id.mName, R.id.mPrice, R.id.dinner_type, R.id.mEnvironment, R.id.mService, R.id.mAddress,
				R.id.mTel, R.id.commend, R.id.desc, R.id.favourable_title};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(fields[i], text(detail, ids[i]));
		}
		// Just opening the detail screen is enough to put the place into history.
		assertTrue(has(AppManager.getInstance().getHistoryCursor()));
		click(R.id.store);
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(has(AppManager.getInstance().getFavouriteCursor()));

		click(R.id.mTel);
		assertTrue(detail.popupWindow.isShowing());
		detail.popupWindow.getContentView().findViewById(R.id.call).performClick();
		// The extension marker in "021-63510001转8" is dialled as a hyphen, giving
		// tel:021-63510001-8.
		assertEquals("tel:021-63510001-8", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.popupWindow.getContentView().findViewById(R.id.call_cancel).performClick();
		assertFalse(detail.popupWindow.isShowing());

		click(R.id.share);
		detail.popupWindow.getContentView().findViewById(R.id.sms).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body starts with four lines: the name, the bare price without its label, the
		// address and the phone text as shown.
		assertTrue(sms.getStringExtra("sms_body").startsWith("老弄堂本帮菜馆\n85\n黄浦区西藏中路120号\n021-63510001转8"));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// This first Back only closes the open share popup and leaves the activity running; the
		// second Back at the end finishes it.
		detail.dispatchKeyEvent(back);
		assertFalse(detail.popupWindow.isShowing());
		assertFalse(detail.isFinishing());

		click(R.id.mAddress);
		assertEquals(31.232, started(MyPublicMap.class).getDoubleExtra("lat", 0), 1e-9);
		click(R.id.other_msg);
		// The started intent is fed straight into OtherMsgActivity, so that screen gets the same
		// extras the detail screen sent.
		Activity other = Robolectric.buildActivity(OtherMsgActivity.class, started(OtherMsgActivity.class)).setup().get();
		assertEquals("地铁1/2/8号线人民广场站3号口", text(other, R.id.mTraffic));
		assertEquals("10:30-22:00", text(other, R.id.open_time));
		assertEquals("浓油赤酱", text(other, R.id.difference));
		assertEquals("老上海弄堂风格", text(other, R.id.environment));
		click(R.id.favourable_title);
		Activity coupon = Robolectric.buildActivity(FavourableActivity.class, started(FavourableActivity.class)).setup().get();
		assertEquals("截止日期:2030-12-31", text(coupon, R.id.end_time));
		coupon.findViewById(R.id.download_text).performClick();
		assertEquals("已经下载到您短信箱中，请注意查收!", ShadowToast.getTextOfLatestToast());
		// Robolectric has no SMS provider: its resolver records the insert and answers a made-up URI.
		ShadowContentResolver.InsertStatement insert = shadowOf(coupon.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/inbox", insert.getUri().toString());
		assertEquals("凭短信到店消费满100元立减20元", insert.getContentValues().getAsString("body"));

		detail.dispatchKeyEvent(back);
		assertTrue(detail.isFinishing());
	}

	/** An ad entry's picture opens the ad dialog (tel, web); the back button returns to the map (0) or AR (1). */
	@Test
	public void adDialogDialsAndBrowsesAndBackReturnsToMapOrAr() throws Exception {
		// Runs the ad loader on this thread before the place is opened; the next lines read
		// AppConfig.resultList.get(0) as an Add, so this order is required.
		new AdLinkLoadTask().run();
		Cate cate = place("蜀香阁");
		cate.location = (Add) AppConfig.resultList.get(0);
		detail = open(cate, 0);
		// The ad dialog is opened from the picture, so the click waits until the activity has
		// loaded adBitmap.
		TestEnv.waitFor(() -> detail.adBitmap != null);
		click(R.id.cate_pic);
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		ad.findViewById(R.id.ad_tel).performClick();
		assertEquals("tel:021-63000001", shadowOf(detail).getNextStartedActivity().getDataString());
		ad.findViewById(R.id.ad_web).performClick();
		// The web link is the server host followed by the ad's path, here just "/".
		assertEquals(AppConfig.serverHost + "/", shadowOf(detail).getNextStartedActivity().getDataString());
		click(R.id.back);
		started(MapForHouseActivity.class);
		assertTrue(detail.isFinishing());
		// The activity is reopened with map_ar 1 to check the other branch of the Back button.
		detail = open(cate, 1);
		click(R.id.back);
		started(MixView.class);
	}

	/** The call button dials the first of several numbers; none, or one character, is "无电话". */
	@Test
	public void callButtonDialsTheFirstNumber() throws Exception {
		detail = open(place("蜀香阁"), -1);
		// The popup is opened once and reused; the number is changed on detail.cate between
		// clicks, so the call handler must read it at click time.
		click(R.id.mTel);
		// Each pair is the number set and the expected dial URI. With two numbers separated by a
		// space, only the first is dialled. A single character ("5") and null both start nothing
		// and toast 无电话.
		String[][] cases = {{"021-63520002 021-63520003", "tel:021-63520002"}, {"5", null}, {null, null}};
		for (String[] c : cases) {
			detail.cate.setTel(c[0]);
			detail.popupWindow.getContentView().findViewById(R.id.call).performClick();
			// Gives null when no activity was started, which the no-number cases assert.
			Intent call = shadowOf(detail).getNextStartedActivity();
			if (c[1] == null) {
				assertNull(call);
				assertEquals("无电话", ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals(Intent.ACTION_CALL, call.getAction());
				assertEquals(c[1], call.getDataString());
			}
		}
	}
}
