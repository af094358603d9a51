/*
 * Caches the six child views of one cate_item row so that rebinding skips view lookups.
 */
package com.weldazo.lbscate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CateViewHolder {
	ImageView picView;
	ImageView favourView;
	TextView nameView;
	TextView telView;
	TextView addressView;
	TextView distanceView;
}
