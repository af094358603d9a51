package com.weldazo.lbscate.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

final class EmailClickListener implements View.OnClickListener {
	private AboutPageActivity activity;
	
	EmailClickListener(AboutPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Writes a mail to the address shown in the view (one of AppConfig.contactEmails).
		Uri uri = Uri.parse("mailto:" + ((TextView) v).getText().toString().trim());
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		this.activity.startActivity(it);
	}
}
