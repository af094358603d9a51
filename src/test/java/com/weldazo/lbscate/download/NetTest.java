/*
 * Runs the neighbourhood list and its loaders against the stub server. The cases are a server-down
 * start showing a timeout toast and a tap-to-retry tip, row pictures downloaded or replaced by an
 * ad image, the search answer parsed into Cate fields, an indented XML answer with a bad distance,
 * and the file cache's free-space rule. setUp resets the shared AppConfig results and the image
 * cache, so each test starts with no loaded data. Methods run in name order, which puts the
 * server-down test, whose retry leaves a download running, last.
 */
package com.weldazo.lbscate.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.cache.Cache;
import com.weldazo.lbscate.cache.ImageLoader;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.parser.ParserFactory;
import com.weldazo.lbscate.ui.common.BaseActivity;
import com.weldazo.lbscate.ui.home.NeighborhoodTab;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The neighbourhood list against the stand-in server: server down and retry, row pictures, the search answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // server down last: its retry leaves a picture download in flight
public class NetTest {
	private String server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
		TestEnv.mountStorage();
		// about 95 m west of 老弄堂本帮菜馆 (p1.png); the next place, 人民广场甜品屋, has no picture
		AppConfig.latitude = 31.2320;
		AppConfig.longitude = 121.4750;
		// Both lists are static and outlive a test, so they are cleared to force a fresh load.
		AppConfig.resultList = null;
		AppConfig.cachedItems = null;
		ImageLoader.getCache("image_cache").clear();
	}

	@Test
	public void serverDownShowsTimeoutAndNoDataTipWhoseTapRetries() throws Exception {
		// Binding a socket and then closing it leaves a local port with nothing listening, so
		// connections to it are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		AppConfig.serverHost = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		View page = catePage();
		TestEnv.waitFor(() -> "加载数据超时,请重试!".equals(ShadowToast.getTextOfLatestToast()));
		View tip = page.findViewById(R.id.no_data_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());

		AppConfig.serverHost = server;
		// The tap hides the tip and reloads from the working server set just above.
		tip.performClick();
		assertEquals(View.GONE, tip.getVisibility());
		ListView list = page.findViewById(R.id.listview);
		// ads were not loaded (server down at start): a row without a picture shows the default icon
		TestEnv.waitFor(() -> shown(list, 2) != null);
		// getCreatedFromResId reports which resource Robolectric decoded the bitmap from.
		assertEquals(R.drawable.cate_default_icon, shadowOf(shown(list, 2)).getCreatedFromResId());
	}

	@Test
	public void rowPictureIsDownloadedAndShownElseAnAdImage() throws Exception {
		ListView list = catePage().findViewById(R.id.listview);
		// the ads load on their own thread; rows are bound only when the test runs the main looper
		for (int i = 0; AppConfig.resultList == null && i < 500; i++) {
			// Polls for at most 500 × 20 ms = 10 s without idling the looper.
			Thread.sleep(20);
		}
		// The picture for position 1 is saved in the download directory as p1.png, and the row
		// shows the bitmap decoded from that file.
		File pic = new File(StorageDirs.getDownloadDir(), "p1.png");
		TestEnv.waitFor(() -> shown(list, 1) != null && pic.getPath().equals(shadowOf(shown(list, 1)).getCreatedFromPath()));
		// ads.version 3, smallpic ad1_s.png or ad2_s.png
		String ads = StorageDirs.getAdsDir().getPath() + "/3_ad";
		// String.valueOf turns a null path into "null", so startsWith does not throw before the
		// row has an ad picture.
		TestEnv.waitFor(() -> String.valueOf(shadowOf(shown(list, 2)).getCreatedFromPath()).startsWith(ads));
		assertTrue(new File(shadowOf(shown(list, 2)).getCreatedFromPath()).isFile());
	}

	@Test
	public void searchAnswerParsesIntoCateFieldsAndEmptyAnswerIntoEmptyList() {
		// A one-element array lets the anonymous screen hand the list back to the test.
		ArrayList[] got = new ArrayList[1];
		BaseActivity screen = new BaseActivity() {
			@Override
			public void onListLoaded(ArrayList data) {
				got[0] = data;
			}
		};
		new CaseLoadTask(screen).execute("美食", "上海", "31.2320", "121.4750", "2000", "本帮|红烧肉", "0", "distance");
		TestEnv.waitFor(() -> got[0] != null);
		assertEquals(1, got[0].size());
		Cate c = (Cate) got[0].get(0);
		// Joining the getters with | compares all nineteen fields in one assertion, and the
		// failure message shows which one differs.
		assertEquals("老弄堂本帮菜馆|黄浦区西藏中路120号|021-63510001转8|8.6|7.5|8.0|85|10:30-22:00|地铁1/2/8号线人民广场站3号口"
				+ "|老上海弄堂风格|浓油赤酱|红烧肉、油爆虾、腌笃鲜|开了二十年的本帮老店,家常味道。|" + server + "/pic/p1.png"
				+ "|31.2320|121.4760|满100减20|凭短信到店消费满100元立减20元|2030-12-31",
				String.join("|", c.getName(), c.getAddress(), c.getTel(), c.getDinnerType(), c.getEnvironment(),
						c.getService(), c.getPrice(), c.getOpenTime(), c.getTraffic(), c.getDinnerEnvironment(),
						c.getDinnerStyle(), c.getCommendFruit(), c.getDesc(), c.getPicUrl(), c.getLatitude(),
						c.getLongitude(), c.getRemark(), c.getRemark2(), c.getRegion()));
		// The rating holds the distance in metres: about 95 m from the point set in setUp, within
		// 1.
		assertEquals(95, c.getRating(), 1);

		got[0] = null;
		new CaseLoadTask(screen).execute("美食", "上海", "31.2320", "121.4750", "2000", "没有这道菜", "0", "distance");
		TestEnv.waitFor(() -> got[0] != null);
		assertEquals(0, got[0].size());
	}

	/** Indented answer: fields hold their own text only; a bad distance leaves the rating unset and keeps every record. */
	@Test
	public void indentedAnswerWithABadDistanceKeepsEveryRecord() throws Exception {
		// Encoded as GBK to match the declaration; the whitespace between elements must not end up
		// in field values.
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<l1>\n"
				+ "  <vi lat=\"31.2320\" lng=\"121.4760\">\n    <名称>老弄堂本帮菜馆</名称>\n    <备注>旧店</备注>\n"
				+ "    <电话>021-63510001</电话>\n    <distance>远</distance>\n  </vi>\n"
				+ "  <vi lat=\"31.2285\" lng=\"121.4715\">\n    <名称>蜀香阁</名称>\n    <distance>460</distance>\n  </vi>\n</l1>";
		List items = ParserFactory.getParser("xml").parse(Cate.class, new ByteArrayInputStream(xml.getBytes("GBK")));
		assertEquals(2, items.size());
		Cate first = (Cate) items.get(0), second = (Cate) items.get(1);
		assertEquals("老弄堂本帮菜馆|021-63510001", first.getName() + "|" + first.getTel());
		// The unparsable distance leaves the rating at 0 and the record is kept.
		assertEquals(0, first.getRating(), 0);
		assertEquals("蜀香阁", second.getName());
		assertEquals(460, second.getRating(), 0);
	}

	/** The file cache keeps its files while the volume holds the configured size, and clears them once it doesn't. */
	@Test
	public void fileCacheClearsOnlyWhenTheVolumeIsTooSmall() throws Exception {
		Cache files = ImageLoader.getCache("file_cache");
		File dir = StorageDirs.getCacheDir();
		dir.mkdirs();
		File kept = new File(dir, "p1.png");
		kept.createNewFile();
		ShadowStatFs.registerStats(dir, 1000000, 1000000, 1000000); // 4096-byte blocks: 3906 MB
		// With plenty of space available, a put leaves the existing files alone.
		files.put("p1.png", null);
		assertTrue(kept.exists());
		ShadowStatFs.registerStats(dir, 1000, 1000, 1000); // 3 MB, under the 20 MB cache size
		// This put finds less space available than the cache size and clears the directory, so the
		// earlier file is gone.
		files.put("p1.png", null);
		assertFalse(kept.exists());
	}

	/** The neighbourhood list page, embedded in its tab group as the app runs it. */
	private static View catePage() {
		// setup() creates the tab group, which starts the list activity inside its
		// LocalActivityManager.
		NeighborhoodTab tab = Robolectric.buildActivity(NeighborhoodTab.class).setup().get();
		return tab.getLocalActivityManager().getActivity("cate_page").getWindow().getDecorView();
	}

	/** The picture shown in list position `pos` (1 = first place), null while that row is not laid out. */
	private static Bitmap shown(ListView list, int pos) {
		// ListView has children only for laid-out rows, so the position is offset by the first
		// visible one.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		// The row's mPic is expected to hold a BitmapDrawable; any other drawable would fail the
		// cast.
		return row == null ? null : ((BitmapDrawable) ((ImageView) row.findViewById(R.id.mPic)).getDrawable()).getBitmap();
	}
}
