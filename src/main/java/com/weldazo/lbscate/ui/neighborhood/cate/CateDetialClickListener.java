/*
 * Routes each tap on the cate detail screen by view id to an action on the owning activity,
 * reading its cate record and its mapAr and mode fields, and calling its share, call, map and ad
 * dialog helpers.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ar.MixView;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.ui.common.MapForHouseActivity;

/**
 *  美食详细界面按钮监听
 *
 *
 */
final class CateDetialClickListener implements View.OnClickListener {
	private CateDetialActivity activity;
	
	CateDetialClickListener(CateDetialActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		switch (v.getId()){
		case R.id.back:
			// mapAr picks the screen to start before finishing: 0 is the map and 1 is the AR view;
			// any other value just finishes.
			if (activity.mapAr == 0)
				activity.startActivity(new Intent(activity, MapForHouseActivity.class));
			else if (activity.mapAr == 1)
				activity.startActivity(new Intent(activity, MixView.class));
			activity.finish();
			break;
		case R.id.share:
			activity.showSharePopup();
			break;
		case R.id.store:
			activity.cate.setType("s");
			AppConfig.session.save(activity.cate);
			activity.showToast("收藏成功!");
			break;
		case R.id.mAddress:
			// When mode is 2, tapping the address does nothing.
			if(activity.mode!=2)
				activity.openMap();
			break;
		case R.id.cate_pic:
			if(activity.adBitmap != null)
				activity.showAdDialog();
			break;
		case R.id.mTel:
			// A number shorter than four characters after trimming counts as missing, so "12 "
			// shows the toast instead of the call popup.
			if(activity.cate.getTel() == null || "".equals(activity.cate.getTel()) || activity.cate.getTel().trim().length() < 4) {
				activity.showToast("没有电话号码，无法拨打!");
			} else {
				activity.showCallPopup();
			}
			break;
		case R.id.other_msg:
			Intent it = new Intent(activity, OtherMsgActivity.class);
			it.putExtra("traffic", activity.cate.getTraffic());
			it.putExtra("openTime", activity.cate.getOpenTime());
			it.putExtra("difference", activity.cate.getDinnerStyle());
			it.putExtra("dinner_environment", activity.cate.getDinnerEnvironment());
			activity.startActivity(it);
			break;
		case R.id.favourable_title:
			Intent it2 = new Intent(activity, FavourableActivity.class);
			it2.putExtra("title", activity.cate.getRemark());
			it2.putExtra("desc", activity.cate.getRemark2());
			it2.putExtra("endtime", activity.cate.getRegion());
			activity.startActivity(it2);
			break;
		case R.id.ad_tel: // 广告位的电话
			// Ad entries reuse location fields: district holds the ad phone and street holds the
			// ad web page.
			activity.callPhone(activity.cate.location.getDistrict());
			break;
		case R.id.ad_web: // 广告位的网页
			String url = activity.cate.location.getStreet();
			// A null or empty street falls back to a fixed default page, so the view intent always
			// gets a URI.
			if(url == null || "".equals(url))
				url = "http://www.homepage.example";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		}
	}

}
