/*
 * Dispatches taps on the cate list screen: scroll to top, open the map or AR view, open a
 * condition dialog, search, retry loading, or relocate. The search, condition-dialog and relocate
 * actions are blocked with a toast while the activity's locating or loading flag is set, and
 * locating is checked first.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.Intent;
import android.view.View;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ar.MixView;
import com.weldazo.lbscate.ui.common.MapForHouseActivity;

/**
 *  美食列表界面按钮监听
 *
 *
 */
final class CateMenuClickListener implements View.OnClickListener {
	private CateActivity activity;
	CateMenuClickListener(CateActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		switch (v.getId()){
		case R.id.mBarTitle:
			activity.listView.setSelection(0);
			break;
		case R.id.mMap:
			activity.startActivity(new Intent(activity, MapForHouseActivity.class));
			break;
		case R.id.mAR:
			Intent it = new Intent(activity, MixView.class);
			// The AR view gets flag 2, while the map is opened with no extras.
			it.putExtra("flag", 2);
			activity.startActivity(it);
			break;
		case R.id.search_by_distance:
			if(activity.locating) {
				activity.showToast("定位中，请稍候...");
			} else if(activity.loading) {
				activity.showToast("正在加载数据，请稍候...");
			} else {
				// Dialog kinds by button: 3 for distance, 2 for sort, 1 for type.
				activity.showConditionDialog(3);
			}
			break;
		case R.id.search_by_sort:
			if(activity.locating) {
				activity.showToast("定位中，请稍候...");
			} else if(activity.loading) {
				activity.showToast("正在加载数据，请稍候...");
			} else {
				activity.showConditionDialog(2);
			}
			break;
		case R.id.search_by_type:
			if(activity.locating) {
				activity.showToast("定位中，请稍候...");
			} else if(activity.loading) {
				activity.showToast("正在加载数据，请稍候...");
			} else {
				activity.showConditionDialog(1);
			}
			break;
		case R.id.search_btn:
			if(activity.locating) {
				activity.showToast("定位中，请稍候...");
			} else if(activity.loading) {
				activity.showToast("正在加载数据，请稍候...");
			} else {
				if(activity.loading) {
					activity.showToast("正在加载数据，请稍候操作...");
					return;
				}
				activity.searchCate();
			}
			break;
		case R.id.no_data_tip:
			// The no-data tip hides itself and shows the progress bar before reloading, so the
			// user sees loading instead of the empty message.
			activity.noDataView.setVisibility(View.GONE);
			activity.loadingProgress.setVisibility(View.VISIBLE);
			activity.loadCate();
			break;
		case R.id.location_refresh:
			if(activity.locating) {
				activity.showToast("定位中，请稍候...");
			} else if(activity.loading) {
				activity.showToast("正在加载数据，请稍候...");
			} else {
				activity.locate();
			}
			break;
		}
	}
}
