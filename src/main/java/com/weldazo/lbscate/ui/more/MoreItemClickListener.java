/*
 * Routes taps on the More page list by row index. Rows 0 and 1 open the store page with flag 0
 * (favourites) or 1 (history), row 2 starts an update check, and row 3 opens the about page.
 */
package com.weldazo.lbscate.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldazo.lbscate.download.UpdateCheckTask;

final class MoreItemClickListener implements AdapterView.OnItemClickListener {
	private MorePageActivity activity;
	private Intent intent;
	
	MoreItemClickListener(MorePageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is the row index in the list MorePageAdapter supplies, so reordering its
		// rows changes each row's action; positions above 3 do nothing.
		switch (position) {
		case 0:
			// fav
			intent = new Intent(this.activity, MyStoreActivity.class);
			intent.putExtra("flag", 0);
			this.activity.startActivity(intent);
			break;
		case 1:
			// history
			intent = new Intent(this.activity,MyStoreActivity.class);
			intent.putExtra("flag", 1);
			this.activity.startActivity(intent);
			break;
		case 2:
			new UpdateCheckTask(this.activity).execute("");
			break;
		case 3:
			intent = new Intent(this.activity, AboutPageActivity.class);
			this.activity.startActivity(intent);
			break;
		}
	}
}
