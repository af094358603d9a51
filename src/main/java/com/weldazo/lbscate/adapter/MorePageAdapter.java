/*
 * Feeds the fixed four-row menu of the more page to a list. Each row shows a title, its matching
 * icon and a trailing gt image. Rows are inflated from more_page_item, and recycled views keep
 * their MorePageViewHolder in the view tag.
 */
package com.weldazo.lbscate.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.lbscate.R;

public class MorePageAdapter extends BaseAdapter {
	/**
	 * titles and icons are parallel arrays: entry i of each belongs to row i, so both must keep
	 * the same length and order.
	 */
	private String[] titles = new String[] {"我的收藏","历史记录","检查更新","关于"};
	private int[] icons = new int[] {
		R.drawable.more_store_icon,
		R.drawable.more_history_icon,
		R.drawable.more_update_icon,
		R.drawable.more_about_icon};
	private LayoutInflater inflater;
	private MorePageViewHolder holder;
	private Activity activity;
	private static String TAG = MorePageAdapter.class.getSimpleName();
	private Handler handler = new MorePageHandler(this);
	
	public MorePageAdapter(Activity activity) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}  
	@Override
	public int getCount() {
		// The row count follows titles alone, so icons needs at least as many entries.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.more_page_item, null);
			holder = new MorePageViewHolder(this);
			holder.headView = (ImageView)convertView.findViewById(R.id.item_head);
			holder.contentView = (TextView)convertView.findViewById(R.id.content);
			holder.tailView = (ImageView)convertView.findViewById(R.id.item_tail);
			convertView.setTag(holder);
		}else{
			holder = (MorePageViewHolder)convertView.getTag();
		}
		// All three views are reset on every bind, because a recycled view may still show another
		// row's content.
		holder.tailView.setBackgroundResource(R.drawable.gt);
		holder.contentView.setText(titles[position]);
		holder.headView.setBackgroundResource(icons[position]);
		return convertView;
	}

}
