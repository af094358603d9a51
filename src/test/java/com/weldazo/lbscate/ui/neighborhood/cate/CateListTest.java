/*
 * Robolectric tests of the nearby places list, which runs inside NeighborhoodTab as its
 * "cate_page" child activity. openList fixes a position, a city and empty results in static
 * AppConfig fields, then builds the tab and waits for the first page to load. pick and drag turn
 * the condition dialogs' wheels with real touch events and submit the choice. reloaded then waits
 * for the search the choice started and checks the row count. Search state lives in statics such
 * as CateActivity.searchParams, so tests read it there as well as from the views.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class CateListTest {
	private CateActivity page;

	@Before
	public void openList() throws Exception {
		TestEnv.startServer();
		TestEnv.mountStorage();
		// These statics are set before the tab is built so the first search uses this position and
		// city; exitArmed starts false so the first Back only warns.
		AppConfig.latitude = 31.2304;
		AppConfig.longitude = 121.4737;
		AppConfig.currentCity = "黄浦区";
		AppConfig.resultList = new ArrayList();
		AppConfig.exitArmed = false;
		NeighborhoodTab tab = Robolectric.buildActivity(NeighborhoodTab.class).setup().get();
		page = (CateActivity) tab.getLocalActivityManager().getActivity("cate_page");
		shadowOf(page).setParent(tab); // Robolectric's shadow answers getParent() from its own field
		// The adapter exists only after the first search returns, so the tests wait for it before
		// touching rows.
		TestEnv.waitFor(() -> page.adapter != null);
	}

	/** Swipes each condition wheel (id, then rows) up by that many rows, then presses 确定. */
	public static void pick(Dialog dialog, int... wheelRows) {
		// Runs posted work first so the dialog is showing before its wheels are touched.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		// Arguments come in pairs of wheel id and row count, so an odd count throws
		// ArrayIndexOutOfBoundsException on the missing row count.
		for (int i = 0; i < wheelRows.length; i += 2) {
			// Each wheel row is taken as 60px: a count of 2 drags 120px.
			drag(dialog.findViewById(wheelRows[i]), 60 * wheelRows[i + 1]);
		}
		dialog.findViewById(R.id.btn_condition_submit).performClick();
	}

	/** Drags a wheel up by px slowly, lets go and draws the frame that settles it. */
	static void drag(View wheel, int px) {
		// The touch starts at y=400 and ends px higher; the three events share the down time t and
		// are one second apart.
		int y = 400 - px;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y, 0));
		wheel.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888))); // the frame Robolectric doesn't draw
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String row(int i, int id) {
		// A fresh row view is built with no view to reuse, so it shows exactly what the adapter
		// binds for that row.
		View v = page.adapter.getView(i, null, page.listView);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void reloaded(int rows) {
		// Idling first lets the posted search start; waiting on loading alone could pass before
		// the search had begun.
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.waitFor(() -> !page.loading);
		assertEquals(rows, page.adapter.getCount());
	}

	/** Rows, the three wheels, keyword, a new fix's reset, "更多", a row's detail, the title and the two-press Back exit. */
	@Test
	public void listAroundThePositionFiltersPagesAndExits() {
		assertEquals(10, page.adapter.getCount());
		assertEquals("老弄堂本帮菜馆", row(0, R.id.mName));
		assertEquals("人均:￥85  口味:8.6", row(0, R.id.mTel));
		assertEquals("黄浦区西藏中路120号", row(0, R.id.mAddress));
		assertEquals("282米", row(0, R.id.mDistance));
		assertEquals("2000米", page.distanceButton.getText().toString());

		// The search box sits in the list as a header, so list positions run one ahead of adapter
		// rows. Position 11 is the footer after the ten rows, which loads the next page (12 rows
		// in all). Position 2 is adapter row 1.
		page.listView.performItemClick(null, 11, 0);
		reloaded(12);
		assertEquals("更多", page.footerText.getText().toString());
		page.listView.performItemClick(null, 2, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(CateDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("蜀香阁", ((Cate) detail.getSerializableExtra("cate")).getName());

		page.listView.setSelection(3);
		assertEquals(3, page.listView.getSelectedItemPosition());
		// Tapping the title scrolls the list back to the top.
		page.findViewById(R.id.mBarTitle).performClick();
		assertEquals(0, page.listView.getSelectedItemPosition());

		page.distanceButton.performClick();
		// Zero rows moved keeps the first distance, 500米, which leaves three places.
		pick(page.distanceDialog, R.id.list_other, 0);
		reloaded(3);
		assertEquals("500米", page.distanceButton.getText().toString());
		page.sortButton.performClick();
		// One row down the sort wheel is 人均, so the cheapest place comes first.
		pick(page.sortDialog, R.id.list_other, 1);
		reloaded(3);
		assertEquals("人均", page.sortButton.getText().toString());
		assertEquals("人民广场甜品屋", page.adapter.getItem(0).getName());
		page.typeButton.performClick();
		pick(page.categoryDialog, R.id.list_other, 2);
		reloaded(1);
		assertEquals("川菜", page.typeButton.getText().toString());
		assertEquals("蜀香阁", page.adapter.getItem(0).getName());
		((TextView) page.listView.findViewById(R.id.cate_key)).setText("红烧肉");
		// A keyword on top of the cuisine matches nothing, so the list empties and a toast says
		// so.
		page.listView.findViewById(R.id.search_btn).performClick();
		reloaded(0);
		assertEquals("没有查询到您要搜索的结果", ShadowToast.getTextOfLatestToast());
		Location fix = new Location("gps");
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		page.onLocationChanged(fix); // a new fix restores the default search, and the labels name it
		reloaded(10);
		assertEquals("全部菜系 距离 2000米", page.typeButton.getText() + " " + page.sortButton.getText() + " " + page.distanceButton.getText());
		((TextView) page.listView.findViewById(R.id.cate_key)).setText("");
		page.listView.findViewById(R.id.search_btn).performClick();
		reloaded(10); // the cuisine picked before the fix is gone too

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back toasts the exit tip and arms the exit; the second kills the process,
		// which ShadowProcess records.
		page.dispatchKeyEvent(back);
		assertEquals(page.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		page.dispatchKeyEvent(back);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** A wheel let go between two rows settles on the nearer one: 1.75 rows down the distances is 1500米. */
	@Test
	public void wheelLetGoBetweenRowsSettlesOnTheNearerOne() {
		page.distanceButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 105px is 1.75 of the 60px rows; the wheel settles on the nearer row, two down, whose
		// label is 1500米, where no move gave 500米.
		drag(page.distanceDialog.findViewById(R.id.list_other), 105);
		page.distanceDialog.findViewById(R.id.btn_condition_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1500米", page.distanceButton.getText().toString());
		// Lets the search started by the submit finish before the test ends.
		TestEnv.waitFor(() -> !page.loading);
	}

	/** Filter slot 5: category and keyword joined by "|", either alone as is, neither "" (全部菜系 clears the category). */
	@Test
	public void categoryAndKeywordJoinInTheFilter() {
		// Each case is the category, the keyword and the expected filter slot.
		String[][] cases = {{"川菜", "烤鱼", "川菜|烤鱼"}, {"川菜", "", "川菜"}, {"", "烤鱼", "烤鱼"}, {"", "", ""}};
		for (String[] c : cases) {
			page.category = c[0];
			((TextView) page.listView.findViewById(R.id.cate_key)).setText(" " + c[1] + " ");
			// searchCate writes slot 5 synchronously, so the next line can read it before the
			// search returns.
			page.searchCate();
			assertEquals(c[2], CateActivity.searchParams[5]);
			// Each search must finish before the next case starts one.
			TestEnv.waitFor(() -> !page.loading);
		}
		page.category = "川菜";
		// The keyword box still holds the last case's empty text, so once the category is cleared,
		// slot 5 is empty.
		page.onConditionSelected(1, 0);
		assertEquals("", CateActivity.searchParams[5]);
	}
}
