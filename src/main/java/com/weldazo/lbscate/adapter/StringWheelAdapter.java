/*
 * Supplies a list of strings to a scrolling picker; each element is both the shown text and the
 * item.
 */
package com.weldazo.lbscate.adapter;

import com.weldazo.lbscate.ui.view.ScrollDataSource;

import java.util.List;

public final class StringWheelAdapter extends ScrollDataSource {
	private List items;
	
	public StringWheelAdapter(List items){
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final String getText(int position) {
		return (String)items.get(position);
	}

	@Override
	public final int getItemOffset(int position) {
		// Offsets map one to one onto positions.
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
}
