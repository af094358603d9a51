/*
 * Feeds the intro gallery: the item array only sets the page count, and every page is built fresh
 * by WelcomeActivity.createPage, ignoring any recycled view.
 */
package com.weldazo.lbscate.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class GalleryAdapter extends ArrayAdapter {

	private WelcomeActivity activity;


	GalleryAdapter(WelcomeActivity activity, Context context, String[] items) {
		super(context, android.R.layout.simple_gallery_item, items);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return activity.createPage(position);
	}
}
