/*
 * Ends the first-run intro. It stores isFirst as false in the tip preferences, which
 * WelcomeActivity.onCreate reads with a default of true, so later launches skip the intro; it then
 * opens the home page and closes the welcome screen.
 */
package com.weldazo.lbscate.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.weldazo.lbscate.ui.home.Homepage;

final class StartButtonListener implements View.OnClickListener {

    private WelcomeActivity activity;

    StartButtonListener(WelcomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		SharedPreferences settings = activity.getSharedPreferences("tip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isFirst", false);
		editor.commit();
		activity.startActivity(new Intent(activity, Homepage.class));
		activity.finish();
	}

}
