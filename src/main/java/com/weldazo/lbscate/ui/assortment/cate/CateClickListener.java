/*
 * Routes taps from the AssCateActivity views to activity actions by view id. Each action except
 * the title and no-data tip is refused with a toast while a load is running.
 */
package com.weldazo.lbscate.ui.assortment.cate;

import android.view.View;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.common.condition.OtherConditionDialog;

final class CateClickListener implements View.OnClickListener{
	private AssCateActivity activity;
	
	CateClickListener(AssCateActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view){
		switch(view.getId()){
		case R.id.search_btn:
			if(activity.loading){
				activity.showToast("正在加载数据,请稍候操作...");
			}else{
				AssCateActivity.searchParams[6]="0";
				activity.page=0;
				activity.search();
			}
			
			break;
		case R.id.mBarTitle:
			// Position 0 is the search header, so a tap on the title scrolls back to the search
			// box.
			activity.listView.setSelection(0);
			break;
		case R.id.no_data_tip:
			activity.noDataTip.setVisibility(View.GONE);
			activity.loadProgress.setVisibility(View.VISIBLE);
			// Retries from default parameters through initFilters.
			activity.initFilters();
			break;
		case R.id.search_by_bussiness_area:
			if(activity.loading){
				activity.showToast("正在加载数据，请稍后...");
			}else{
				activity.showAreaPicker();
			}
			break;
		case R.id.search_by_sort:
			if(activity.loading){
				activity.showToast("正在加载数据，请稍后...");
			}else{
				// Each picker is built once and cached on the activity. Later taps only reset it
				// to the type number it was built with before showing it again.
				if(activity.sortPicker==null){
					activity.sortPicker=new OtherConditionDialog(activity.getParent(),activity.handler,
							 2,AssCateActivity.sortList);
				}else{
					activity.sortPicker.setConditionType(2);
				}
				activity.sortPicker.show();
			}
			break;
		
		case R.id.search_by_type:
			if(activity.loading){
				activity.showToast("正在加载数据，请稍后...");
			}else{
				if(activity.cuisinePicker==null){
					activity.cuisinePicker=new OtherConditionDialog(activity.getParent(),activity.handler,
							 1,AssCateActivity.cuisineList);
				}else{
					activity.cuisinePicker.setConditionType(1);
				}
				activity.cuisinePicker.show();
			}
			break;
		}
	}

}
