/*
 * Hosts the neighborhood tab: it shows common_container and stores itself in the application's
 * neighborhoodTab field. It then embeds CateActivity, started with FLAG_ACTIVITY_SINGLE_TOP under
 * the id cate_page, as the only view in the mContain ViewFlipper.
 */
package com.weldazo.lbscate.ui.home;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.application.MyApplication;
import com.weldazo.lbscate.ui.common.BaseGroup;
import com.weldazo.lbscate.ui.neighborhood.cate.CateActivity;

public class NeighborhoodTab extends BaseGroup {

	private LocalActivityManager localActivityManager;
	private ViewFlipper viewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_container);
		
		((MyApplication)getApplication()).neighborhoodTab = this;

		// This lookup must come after setContentView, or findViewById finds nothing.
		viewFlipper = (ViewFlipper) findViewById(R.id.mContain);
		localActivityManager = this.getLocalActivityManager();
		
		Intent intent = new Intent(this, CateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		viewFlipper.removeAllViews();
		View view = localActivityManager.startActivity("cate_page", intent).getDecorView();
		
		viewFlipper.addView(view);
	}

}
