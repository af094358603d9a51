package com.weldazo.lbscate.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
	private AboutPageActivity activity;
	
	WebsiteClickListener(AboutPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Launches whichever app handles ACTION_VIEW for this web address, started from the about
		// page.
		Uri uri = Uri.parse("http://www.company.example");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		this.activity.startActivity(it);
	}
}
