/*
 * Tests MyStoreActivity over the real database. save writes Cate rows through AppConfig.session,
 * type "s" for favourites and "h" for history. open taps a More menu row and builds the screen
 * from the intent it starts. count reads AppManager's cursors, so the table is checked as well as
 * the list. The tests cover the favourites list and a row's detail, clearing with the confirm
 * dialog, favourites and history kept apart, and deleting one row through the swipe-revealed
 * arrow.
 */
package com.weldazo.lbscate.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.app.AppManager;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.home.MoreTab;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Favourites and history (MyStoreActivity) opened from the More tab, over the real database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class StoreTest {

	/** Saves a place as the detail page does: type "s" (收藏 button) or "h" (opening the page). */
	private static void save(String name, String type) {
		Cate cate = new Cate();
		cate.setName(name);
		// The address comes from the name, so 老正兴 gets 老正兴路1号, which the row shows.
		cate.setAddress(name + "路1号");
		cate.setType(type);
		AppConfig.session.save(cate);
	}

	/** Taps row 0 (我的收藏) or 1 (历史记录) of the More page and starts the screen it asks for. */
	private static MyStoreActivity open(int row) {
		MoreTab tab = Robolectric.buildActivity(MoreTab.class).setup().get();
		ListView menu = tab.getLocalActivityManager().getActivity("first_page").findViewById(R.id.listview);
		menu.performItemClick(menu.getChildAt(row), row, row);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
		// Idling runs the work the screen posted at start before any row is read.
		shadowOf(Looper.getMainLooper()).idle();
		return store;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int count(boolean favourites) {
		// Counts straight from AppManager's cursors, independent of the list view.
		return favourites ? AppManager.getInstance().getFavouriteCursor().getCount()
				: AppManager.getInstance().getHistoryCursor().getCount();
	}

	@Test
	public void favouritesListOpenAndClearWithConfirm() {
		save("老正兴", "s");
		save("南翔馒头店", "s");
		MyStoreActivity store = open(0);
		assertEquals("我的收藏", ((TextView) store.findViewById(R.id.mBarTitle)).getText().toString());
		ListView list = store.listView;
		// Two favourites give two rows, with the first saved, 老正兴, in row 0.
		assertEquals(2, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("老正兴", text(row, R.id.mTitle));
		assertEquals("老正兴路1号", text(row, R.id.mAddress));

		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(store).getNextStartedActivity();
		assertEquals(CateDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("老正兴", ((Cate) detail.getSerializableExtra("cate")).getName());

		store.findViewById(R.id.clear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog and deletes nothing, so both rows remain.
		dialog.findViewById(R.id.btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, list.getCount());
		// The dialog opens again after a cancel; its delete empties the list and the table.
		store.findViewById(R.id.clear).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, again);
		again.findViewById(R.id.delete).performClick();
		// Delete empties the list without an idle and also empties the favourites table.
		assertEquals(0, list.getCount());
		assertEquals(0, count(true));
	}

	@Test
	public void favouritesAndHistoryStayApart() {
		save("小杨生煎", "s");
		save("小杨生煎", "s");
		save("小杨生煎", "h");
		save("避风塘", "h");
		MyStoreActivity history = open(1);
		assertEquals("历史记录", ((TextView) history.findViewById(R.id.mBarTitle)).getText().toString());
		// History shows only the two "h" rows; the "s" rows of the same name stay out of it.
		assertEquals(2, history.listView.getCount());

		history.findViewById(R.id.clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		assertEquals(0, history.listView.getCount());
		// The same place saved twice as a favourite is one row, and clearing history left it.
		assertEquals(1, count(true));
	}

	@Test
	public void swipeShowsDeleteOnThatRowWhichRemovesItOnly() {
		save("沈大成", "s");
		save("绿波廊", "s");
		save("绿波廊", "h");
		MyStoreActivity store = open(0);
		ListView list = store.listView;
		View second = list.getChildAt(1);
		// The vertical middle of row 1, used as the y of every swipe on it.
		int y = second.getTop() + second.getHeight() / 2;
		// A 5 px move does not count as a swipe, so row 1's arrow gets no click listener.
		swipe(list, 40, 45, y);
		assertFalse(second.findViewById(R.id.gt_img).hasOnClickListeners());
		// Row 0 shows delete first; once row 1 does, row 0's plain arrow deletes nothing.
		swipe(list, 40, 200, list.getChildAt(0).getHeight() / 2);
		swipe(list, 40, 200, y);
		View tail = list.getChildAt(1).findViewById(R.id.gt_img);
		assertTrue(tail.hasOnClickListeners());
		assertFalse(list.getChildAt(0).findViewById(R.id.gt_img).hasOnClickListeners());

		// Deleting row 1, 绿波廊, leaves 沈大成. History still holds 绿波廊's "h" row, so deleting a
		// favourite leaves history untouched.
		tail.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertEquals("沈大成", text(list.getChildAt(0), R.id.mTitle));
		assertEquals(1, count(false));
	}

	/** A finger down at (fromX, y) and up at (toX, y) on the list. */
	private static void swipe(ListView list, float fromX, float toX, float y) {
		// Both events share a start time, and the up comes 50 ms after the down.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
