package com.weldazo.lbscate.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

final class PhoneClickListener implements View.OnClickListener {
	private AboutPageActivity activity;
	
	PhoneClickListener(AboutPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the dialer with the number shown in the view; the user places the call.
		Uri uri = Uri.parse("tel:" + ((TextView) v).getText().toString().trim());
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		this.activity.startActivity(it);
	}
}
