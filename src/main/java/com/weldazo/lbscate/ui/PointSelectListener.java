/*
 * Keeps the page indicator in step with the gallery: each selected index is copied to welcomePoint
 * and the indicator is redrawn, while clearing the selection leaves it unchanged.
 */
package com.weldazo.lbscate.ui;

import android.view.View;
import android.widget.AdapterView;

final class PointSelectListener implements AdapterView.OnItemSelectedListener {

	private WelcomeActivity activity;


	PointSelectListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView adapter, View view, int index, long id) {
		activity.welcomePoint.selectedIndex = index;
		activity.welcomePoint.invalidate();
	}

	@Override
	public final void onNothingSelected(AdapterView adapter) {
	}
}
