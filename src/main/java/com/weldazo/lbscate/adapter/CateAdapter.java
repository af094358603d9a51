/*
 * Binds a list of Cate records to cate_item rows, one row per list element, and reuses recycled
 * row views through a CateViewHolder kept in each view's tag. Each row gets a name, a price and
 * taste line, an address and a distance-style number. The favour icon shows only when the item's
 * remark is non-empty. The picture comes from ImageLoader under the download directory. When that
 * yields nothing, a random AppConfig.resultList entry supplies an image from the ads directory,
 * and the bundled default icon covers any remaining case.
 */
package com.weldazo.lbscate.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.cache.ImageLoader;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.download.StorageDirs;
import com.weldazo.lbscate.exception.SdcardNotFoundException;
import com.weldazo.lbscate.exception.StorageException;
import com.weldazo.lbscate.model.Add;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.neighborhood.cate.CateRegistry;
import com.weldazo.lbscate.util.StringUtil;

import java.util.List;
import java.util.Random;

public class CateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private Activity activity;
	private CateRegistry cateHelper;
	/**
	 * Holds the view holder of the row bound most recently; getView reassigns it on every call, so
	 * its value means nothing between calls.
	 */
	private CateViewHolder holder;
	private Bitmap defaultIcon;
	/**
	 * Likewise holds only the item bound most recently, and each getView call overwrites it.
	 */
	private Cate cate;
	/**
	 * Handed to ImageLoader on every load; CateAdapterHandler redraws the whole list when it gets
	 * a message with what 1.
	 */
	private Handler handler = new CateAdapterHandler(this);
	private static String TAG = CateAdapter.class.getSimpleName();
	
	public CateAdapter(Activity activity, List items){
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
		cateHelper = new CateRegistry();
		// Decoded once here and shared by every row whose own picture and ad fallback both come
		// back null.
		defaultIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cate_default_icon);
	}

	@Override
	public final Cate getItem(int position) {
		return (Cate)items.get(position);
	}
	
	public final List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and cached in the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.cate_item, null);
			holder = new CateViewHolder();
			holder.picView = (ImageView)convertView.findViewById(R.id.mPic);
			holder.favourView = (ImageView)convertView.findViewById(R.id.favour_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.mName);
			holder.telView = (TextView)convertView.findViewById(R.id.mTel);
			holder.addressView = (TextView)convertView.findViewById(R.id.mAddress);
			holder.distanceView = (TextView)convertView.findViewById(R.id.mDistance);
			convertView.setTag(holder);
		}else{
			holder = (CateViewHolder)convertView.getTag();
		}
		cate = getItem(position);
        if (cate.getRemark() == null || "".equals(cate.getRemark())) {
            holder.favourView.setVisibility(View.INVISIBLE);
        } else {
            holder.favourView.setVisibility(View.VISIBLE);
        }
		holder.nameView.setText(cate.getName());
		holder.telView.setText("人均:￥" + cate.getPrice() + "  口味:" + cate.getDinnerType());
		holder.addressView.setText(cate.getAddress());
		// A non-positive rating leaves the text empty; otherwise the cast truncates, so 125.7
		// shows as 125 followed by the unit.
		holder.distanceView.setText(cate.getRating() <= 0 ? "" : (int)cate.getRating() + "米");
		Bitmap pic = null;
		String imgFilePath = cate.getPicUrl();
		try {
			// The cache file is named from the URL's file name without extension, with the
			// extension passed apart, under the download directory; either storage exception
			// leaves pic null so the fallback below runs.
			pic = ImageLoader.loadBitmap(imgFilePath,
					StringUtil.getFileNameWithoutExtension(imgFilePath),
					StringUtil.getFileExtension(imgFilePath),
					StorageDirs.getDownloadDir().getAbsolutePath(), 
					handler);
		} catch (StorageException e) {
			pic = null;
			e.printStackTrace();
		} catch (SdcardNotFoundException e) {
			pic = null;
			e.printStackTrace();
		}
		// Fall back to a randomly chosen ad image when the item has no picture
		if (pic == null) {
			if (AppConfig.resultList != null && AppConfig.resultList.size() > 0) {
				// A new random entry is drawn each time this row is bound, so repeated redraws may
				// show different ad images.
				Random rm = new Random();
				int index = rm.nextInt(AppConfig.resultList.size());
				// The chosen entry is stored on the item itself; its province serves as the image
				// path and its detail prefixes the cached file name.
				cate.location = (Add) AppConfig.resultList.get(index);
				imgFilePath = cate.location.getProvince();
				try {
					pic = ImageLoader.loadBitmap(imgFilePath,
							  cate.location.getDetail() + "_" + StringUtil.getFileNameWithoutExtension(imgFilePath),
							  StringUtil.getFileExtension(imgFilePath),
							  StorageDirs.getAdsDir().getAbsolutePath(),
							  handler);
				} catch (StorageException e) {
					pic = null;
					e.printStackTrace();
				} catch (SdcardNotFoundException e) {
					pic = null;
					e.printStackTrace();
				}
			}
			if (pic == null) {
					holder.picView.setImageBitmap(defaultIcon);
			} else {
				holder.picView.setImageBitmap(pic);
			}
		} else {
			holder.picView.setImageBitmap(pic);
			// Clearing location once the item's own picture loads keeps an ad entry chosen on an
			// earlier bind from staying attached to it.
			cate.location = null;
		}
		return convertView;
	}
}
