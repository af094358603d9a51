/*
 * Caches the head icon, title and tail image of one more-page row, along with its adapter.
 */
package com.weldazo.lbscate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MorePageViewHolder{
	private MorePageAdapter adapter;
	
	MorePageViewHolder(MorePageAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView headView;
	TextView contentView;
	ImageView tailView;
}
