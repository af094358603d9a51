/*
 * Handles clicks for the home screen's three radio buttons. It matches the clicked view by
 * identity against Homepage.radioButtons, switches the TabHost to tag tab0, tab1 or tab2, and
 * stores the one-based choice in AppConfig.pageIndex for Homepage.onResume. Clicks from any other
 * view change nothing.
 */
package com.weldazo.lbscate.ui.home;

import android.view.View;

import com.weldazo.lbscate.config.AppConfig;

final class TabSwitchListener implements View.OnClickListener {
	private Homepage homepage;

	TabSwitchListener(Homepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void onClick(View view) {
		if (view == homepage.radioButtons[0]) {
			this.homepage.tabHost.setCurrentTabByTag("tab0");
			AppConfig.pageIndex = 1;
		} else if (view == homepage.radioButtons[1]) {
			this.homepage.tabHost.setCurrentTabByTag("tab1");
			AppConfig.pageIndex = 2;
		} else if (view == homepage.radioButtons[2]) {
			this.homepage.tabHost.setCurrentTabByTag("tab2");
			AppConfig.pageIndex = 3;
		}
	}
}
