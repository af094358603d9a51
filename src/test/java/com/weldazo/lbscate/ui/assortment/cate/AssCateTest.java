/*
 * Drives AssCateActivity, the "first_page" of AssortmentTab, against TestEnv's server. openList
 * builds the tab and waits for the page's first adapter. Each later step picks something through
 * CateListTest.pick or a callback, and reloaded waits for loading to end before checking the row
 * count and the first name. Slot 5 of the static searchParams array carries the joined area,
 * cuisine and keyword filter, which the second test checks for each combination.
 */
package com.weldazo.lbscate.ui.assortment.cate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.TestEnv;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.CBD;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.home.AssortmentTab;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;
import com.weldazo.lbscate.ui.neighborhood.cate.CateListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class AssCateTest {
	private AssCateActivity page;

	@Before
	public void openList() throws Exception {
		TestEnv.startServer();
		TestEnv.mountStorage();
		// resultList is static; a fresh empty list keeps rows from an earlier test out of the
		// counts.
		AppConfig.resultList = new ArrayList();
		AssortmentTab tab = Robolectric.buildActivity(AssortmentTab.class).setup().get();
		page = (AssCateActivity) tab.getLocalActivityManager().getActivity("first_page");
		shadowOf(page).setParent(tab); // Robolectric's shadow answers getParent() from its own field
		// The first load finishes later; resultAdapter stays null until then.
		TestEnv.waitFor(() -> page.resultAdapter != null);
	}

	private void reloaded(int rows, String first) {
		// Idling first runs the work the pick or click posted; only then is polling loading
		// meaningful.
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.waitFor(() -> !page.loading);
		assertEquals(rows, page.resultAdapter.getCount());
		assertEquals(first, page.resultAdapter.getItem(0).getName());
	}

	private String button(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The city's places; "更多", a row's detail, area (plate, then 不限), sort, keyword and cuisine. */
	@Test
	public void searchTheCityByAreaCuisineSortAndKeyword() {
		assertEquals(10, page.resultAdapter.getCount());
		assertEquals("陆家嘴景观餐厅", page.resultAdapter.getItem(0).getName());
		// Position 11 lies past the ten result rows and is the 更多 row. It appends the next page:
		// 20 rows, same first name.
		page.listView.performItemClick(null, 11, 0);
		reloaded(20, "陆家嘴景观餐厅");
		page.listView.performItemClick(null, 2, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(CateDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("外滩西餐厅", ((Cate) detail.getSerializableExtra("cate")).getName());

		page.findViewById(R.id.search_by_bussiness_area).performClick();
		// Region 5 then plate 1 narrows the list to 人民广场 with 3 rows. Plate 0, 不限, widens it back
		// to the whole district, and the button shows 黄浦区.
		CateListTest.pick(page.areaPicker, R.id.list_region, 5, R.id.list_region_plate, 1);
		reloaded(3, "老弄堂本帮菜馆");
		assertEquals("人民广场", button(R.id.search_by_bussiness_area));
		page.findViewById(R.id.search_by_bussiness_area).performClick();
		CateListTest.pick(page.areaPicker, R.id.list_region, 5, R.id.list_region_plate, 0);
		reloaded(9, "外滩西餐厅");
		assertEquals("黄浦区", button(R.id.search_by_bussiness_area));

		page.findViewById(R.id.search_by_sort).performClick();
		// Sort item 1, 人均, reorders the same 9 rows under a new first name.
		CateListTest.pick(page.sortPicker, R.id.list_other, 1);
		reloaded(9, "城隍庙小吃坊");
		assertEquals("人均", button(R.id.search_by_sort));
		((TextView) page.listView.findViewById(R.id.cate_key)).setText("虾");
		page.listView.findViewById(R.id.search_btn).performClick();
		reloaded(2, "老弄堂本帮菜馆");
		page.findViewById(R.id.search_by_type).performClick();
		CateListTest.pick(page.cuisinePicker, R.id.list_other, 3);
		reloaded(1, "粤海茶餐厅");
		assertEquals("粤菜", button(R.id.search_by_type));
		// After area, sort, keyword and cuisine, slot 5 reads area|cuisine|keyword; the sort is
		// not part of it.
		assertEquals("黄浦区|粤菜|虾", AssCateActivity.searchParams[5]);
	}

	/**
	 * Slot 5 is checked right after the callback, so the callback fills it synchronously. The wait
	 * for the load it starts keeps steps from overlapping.
	 */
	private void expect(String key, Runnable pick, String filter) {
		((TextView) page.listView.findViewById(R.id.cate_key)).setText(key);
		pick.run();
		assertEquals(filter, AssCateActivity.searchParams[5]);
		TestEnv.waitFor(() -> !page.loading);
	}

	/** Filter slot 5: area, cuisine and keyword joined by "|", empty parts skipped; a long plate name is cut on the button. */
	@Test
	public void areaCuisineAndKeywordJoinInTheFilter() {
		// A district whose index 0 is 不限 and index 1 is a plate with a slash in its name.
		CBD yangpu = new CBD("杨浦区");
		yangpu.setItems(Arrays.asList(new CBD("不限"), new CBD("五角场/大学区")));
		expect("烤鱼", () -> page.onTypeSelected(2), "川菜|烤鱼");
		// The empty keyword drops out, the plate's full name goes into the filter, and the button
		// shows only 五角场.
		expect("", () -> page.onAreaSelected(1, yangpu), "五角场/大学区|川菜");
		assertEquals("五角场", button(R.id.search_by_bussiness_area));
		// Type 0 leaves no cuisine part, so the area and keyword close up around the missing slot.
		expect("烤鱼", () -> page.onTypeSelected(0), "五角场/大学区|烤鱼");
		// Area index -1 clears the area: the button reads 所有商区 and the filter is the keyword
		// alone.
		expect("烤鱼", () -> page.onAreaSelected(-1, yangpu), "烤鱼");
		assertEquals("所有商区", button(R.id.search_by_bussiness_area));
	}
}
