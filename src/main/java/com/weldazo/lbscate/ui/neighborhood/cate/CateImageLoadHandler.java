/*
 * When a message arrives, loads the main picture for the cate detail screen, and for ad entries
 * also an extra ad image, through ImageLoader. It then sets the picture as the picView background,
 * or the default icon if it is null. An entry counts as an ad when it has a location. Its image
 * names start with the location detail and an underscore, and they are stored in the ads
 * directory. Plain entries are named after their picture URL and stored in the download directory.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import android.os.Handler;
import android.os.Message;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.cache.ImageLoader;
import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.util.DisplayUtil;
import com.weldazo.lbscate.util.StringUtil;

/**
 * 图片下载处理
 *
 */
final class CateImageLoadHandler extends Handler {
	
	private CateDetialActivity activity;
	
	CateImageLoadHandler(CateDetialActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		// 这是广告
		if(activity.cate.location != null) {
			try {
				// Province holds the ad picture URL and gives both the base name and the extension
				// of the stored file.
				activity.picBitmap = ImageLoader.loadBitmap(activity.cate.location.getProvince(), activity.cate.location.getDetail() + "_" + StringUtil.getFileNameWithoutExtension(activity.cate.location.getProvince()), StringUtil.getFileExtension(activity.cate.location.getProvince()), StorageDirs.getAdsDir().getAbsolutePath(), activity.handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// City holds the ad image URL; on failure adBitmap is left unchanged and the error
				// is dropped, so if adBitmap is still null, tapping the picture shows no ad
				// dialog.
				activity.adBitmap = ImageLoader.loadBitmap(activity.cate.location.getCity(), activity.cate.location.getDetail() + "_" + StringUtil.getFileNameWithoutExtension(activity.cate.location.getCity()), StringUtil.getFileExtension(activity.cate.location.getCity()), StorageDirs.getAdsDir().getAbsolutePath(), activity.handler);
			} catch (Exception e) {
			}
		} else {
			try {
				activity.picBitmap = ImageLoader.loadBitmap(activity.cate.getPicUrl(), StringUtil.getFileNameWithoutExtension(activity.cate.getPicUrl()), StringUtil.getFileExtension(activity.cate.getPicUrl()), StorageDirs.getDownloadDir().getAbsolutePath(), activity.handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(activity.picBitmap == null) {
			activity.picView.setBackgroundResource(R.drawable.cate_default_icon);
		} else {
			activity.picView.setBackgroundDrawable(DisplayUtil.toDrawable(activity.picBitmap));
		}
	}

}
