/*
 * Opens the about page from row 3 of the More tab's menu and checks the intent each field starts:
 * SENDTO with mailto and the first of AppConfig.contactEmails, DIAL with a tel URI, and VIEW with
 * the website. Back then finishes the page.
 */
package com.weldazo.lbscate.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ShadowSandboxAuthority;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.ui.home.MoreTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The about page opened from the More tab: email, phone and website open their intents, back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class AboutPageTest {

	@Test
	public void fieldsOpenTheirIntentsAndBackCloses() {
		MoreTab tab = Robolectric.buildActivity(MoreTab.class).setup().get();
		ListView menu = tab.getLocalActivityManager().getActivity("first_page").findViewById(R.id.listview);
		// The row's view, position and id are all 3. The started intent is read from the
		// application's shadow rather than from the tab or its child page.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AboutPageActivity.class.getName(), intent.getComponent().getClassName());
		AboutPageActivity about = Robolectric.buildActivity(AboutPageActivity.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(about);

		about.findViewById(R.id.email).performClick();
		// getNextStartedActivity takes intents off the queue in order, so each call sees only the
		// intent the click just before it started.
		Intent mail = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + AppConfig.contactEmails[0], mail.getDataString());

		about.findViewById(R.id.phone).performClick();
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-00000000", dial.getDataString());

		about.findViewById(R.id.website).performClick();
		Intent web = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.company.example", web.getDataString());

		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}
}
