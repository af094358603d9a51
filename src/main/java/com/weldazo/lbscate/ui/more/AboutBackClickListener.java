/*
 * Closes the about page when its back button is tapped, by finishing the activity it was given.
 */
package com.weldazo.lbscate.ui.more;

import android.view.View;

final class AboutBackClickListener implements View.OnClickListener {
	private AboutPageActivity activity;
	
	AboutBackClickListener(AboutPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
