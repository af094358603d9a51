/*
 * Supplies CBD entries to a scrolling picker and shows each entry's name. It also posts a message
 * to the given handler whenever the picker asks for an item's offset.
 */
package com.weldazo.lbscate.adapter;

import android.os.Handler;
import android.os.Message;

import com.weldazo.lbscate.model.CBD;
import com.weldazo.lbscate.ui.view.ScrollDataSource;

import java.util.List;

public final class CbdWheelAdapter extends ScrollDataSource {
	private List items;
	private Handler handler;
	private int messageWhat;

	private CbdWheelAdapter(List items) {
		this.items = items;
	}

	public CbdWheelAdapter(List items, Handler handler) {
		this(items);
		this.handler = handler;
		// Nothing in this class changes it, so every message carries what -1.
		messageWhat = -1;
	}

	@Override
	public final int getCount() {
		// A null list reports zero entries.
		return items == null ? 0 : items.size();
	}

	@Override
	public final String getText(int position) {
		CBD item = (CBD)items.get(position);
		return item.getName();
	}

	public final void setItems(final List items) {
		this.items = items;
	}
	
	@Override
	public final int getItemOffset(int position) {
		Message msg;
		if(handler != null) {
			msg = handler.obtainMessage(messageWhat);
			handler.sendMessage(msg);
		}
		
		// The offset is the position itself.
		return position;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
}
