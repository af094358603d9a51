/*
 * Opens the detail screen for a tapped row with the record and flag 1. When the list is empty, or
 * the tap is on position count+1 just after the last item, it loads more instead.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldazo.lbscate.model.Cate;

/**
 * 功能描述：美食列表显示单个选中后的跳转
 */
final class CateItemClickListener implements AdapterView.OnItemClickListener {

	private CateActivity activity;
	
	CateItemClickListener(CateActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> listView, View v, int position, long id) {
		// 已经到最后一条信息
		if(activity.adapter.getCount() <= 0) {
			activity.loadMore();
			return;
		} else if(activity.adapter.getCount() == position - 1) {
			activity.loadMore();
			return;
		}
		// Position is offset by one, so tapping position 3 opens adapter item 2.
		Cate cate = activity.adapter.getItem(position - 1);
		activity.startActivity(new Intent(activity, CateDetialActivity.class).putExtra("cate", cate).putExtra("flag", 1));
	}

}
