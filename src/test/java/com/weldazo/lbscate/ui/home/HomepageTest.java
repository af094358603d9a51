/*
 * Checks Homepage's three tabs: tag "tabN" holds NeighborhoodTab, AssortmentTab and MoreTab in
 * that order. Each radio click switches the tab, checks only that button and stores the 1-based
 * index in static AppConfig.pageIndex. A newly built Homepage opens the tab stored there. reset
 * puts the index back to 1 because the static outlives a test.
 */
package com.weldazo.lbscate.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.weldazo.lbscate.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

	@Before
	public void reset() {
		AppConfig.pageIndex = 1;
	}

	/** Each radio button switches to its tab and records it; a Homepage resumed later shows that tab. */
	@Test
	public void radioButtonsSwitchTabsAndTheLastTabIsRestored() {
		Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
		Class[] tabs = {NeighborhoodTab.class, AssortmentTab.class, MoreTab.class};
		for (int i = 0; i < 3; i++) {
			TabHost.TabSpec spec = shadowOf(home.tabHost).getSpecByTag("tab" + i);
			assertEquals(tabs[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		// The order 1, 2, 0, 2 covers going back to tab 0 and ending on 2, so pageIndex is 3 when
		// the second Homepage is built.
		for (int i : new int[]{1, 2, 0, 2}) {
			home.radioButtons[i].performClick();
			assertEquals("tab" + i, home.tabHost.getCurrentTabTag());
			assertEquals(i + 1, AppConfig.pageIndex);
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, home.radioButtons[j].isChecked());
			}
		}
		Homepage again = Robolectric.buildActivity(Homepage.class).setup().get();
		assertEquals("tab2", again.tabHost.getCurrentTabTag());
		assertTrue(again.radioButtons[2].isChecked());
	}
}
