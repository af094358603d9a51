/*
 * Opens the detail page for a tapped favourite or history row. getItem on the cursor adapter
 * returns its cursor moved to that row, and CateCursorMapper turns it into a Cate. That Cate is
 * sent as the "cate" extra, so Cate has to be Serializable or Parcelable.
 */
package com.weldazo.lbscate.ui.more;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.weldazo.lbscate.db.CateCursorMapper;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;

final class StoreItemClickListener implements AdapterView.OnItemClickListener {
	private MyStoreActivity activity;
	
	StoreItemClickListener(MyStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Cursor cursor = (Cursor)activity.adapter.getItem(position);
			Cate cate = CateCursorMapper.fromCursor(cursor);
			// detail
			activity.startActivity(new Intent(activity,CateDetialActivity.class).putExtra("cate", cate));
	}
}
