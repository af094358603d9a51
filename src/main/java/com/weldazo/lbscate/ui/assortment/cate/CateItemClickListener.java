package com.weldazo.lbscate.ui.assortment.cate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.neighborhood.cate.CateDetialActivity;

/**
 * Row taps on the result list open a result's detail screen or run another search.
 */
final class CateItemClickListener implements AdapterView.OnItemClickListener {

	private AssCateActivity activity;

	CateItemClickListener(AssCateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List rows sit one after adapter indices. With an empty adapter a tap triggers another
		// search; the footer row at index count just past the last item loads the next page.
		if (activity.resultAdapter.getCount() <= 0) {
			activity.search();
		} else if (activity.resultAdapter.getCount() == position - 1) {
			activity.loadMore();
		} else {
			Cate item = activity.resultAdapter.getItem(position - 1);
			activity.startActivity(new Intent(activity, CateDetialActivity.class)
					.putExtra("cate", item).putExtra("flag", 2));
		}
	}

}
