/*
 * Hosts the More tab: it shows common_container, starts MorePageActivity with
 * FLAG_ACTIVITY_SINGLE_TOP through the LocalActivityManager under the id first_page, and puts that
 * page's decor view into the mContain ViewFlipper.
 */
package com.weldazo.lbscate.ui.home;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.common.BaseGroup;
import com.weldazo.lbscate.ui.more.MorePageActivity;

public class MoreTab extends BaseGroup {
	private LocalActivityManager localActivityManager;
	private ViewFlipper viewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_container);

		viewFlipper = (ViewFlipper) findViewById(R.id.mContain);
		localActivityManager = this.getLocalActivityManager();
		
		Intent intent = new Intent(this, MorePageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		View view = localActivityManager.startActivity("first_page", intent).getDecorView();

		// Clearing after the page starts still leaves the new decor view as the flipper's sole
		// child, because addView follows removeAllViews.
		viewFlipper.removeAllViews();
		viewFlipper.addView(view);
	}

}
