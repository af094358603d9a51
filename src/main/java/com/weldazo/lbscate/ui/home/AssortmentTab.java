/*
 * Hosts the assortment tab's content: it shows the common_container layout, starts AssCateActivity
 * inside this activity through its LocalActivityManager under the id first_page, and makes that
 * activity's decor view the only child of the mContain ViewFlipper.
 */
package com.weldazo.lbscate.ui.home;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.assortment.cate.AssCateActivity;
import com.weldazo.lbscate.ui.common.BaseGroup;

public class AssortmentTab extends BaseGroup {
	private LocalActivityManager localActivityManager;
	private ViewFlipper viewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_container);

		viewFlipper = (ViewFlipper) findViewById(R.id.mContain);
		localActivityManager = this.getLocalActivityManager();
		
		Intent intent = new Intent(this, AssCateActivity.class);
		// The flipper is cleared first so it holds just the embedded page.
		viewFlipper.removeAllViews();
		View view = localActivityManager.startActivity("first_page", intent).getDecorView();
		viewFlipper.addView(view);
	}

}
