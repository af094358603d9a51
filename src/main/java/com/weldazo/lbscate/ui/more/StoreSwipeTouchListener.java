/*
 * Marks a row selected by setting the adapter's selectedPosition and redrawing when a touch starts
 * and ends on the same row and travels more than 10 pixels sideways.
 */
package com.weldazo.lbscate.ui.more;

import android.view.MotionEvent;
import android.view.View;

final class StoreSwipeTouchListener implements View.OnTouchListener {
	private MyStoreActivity activity;
	
	StoreSwipeTouchListener(MyStoreActivity activity) {
		this.activity = activity;
	}
	
	private float downX, downY, upX, upY;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX   = event.getX();
			upY   = event.getY();

			int downPosition = this.activity.listView.pointToPosition((int)downX, (int)downY);
			int upPosition   = this.activity.listView.pointToPosition((int)upX, (int)upY);

			// Example: down at x=20 and up at x=45 on row 3 gives 25 > 10, so row 3 is selected.
			// Returning true consumes the up event, so no item click fires. Math.abs makes either
			// direction count.
			if (downPosition == upPosition && Math.abs(downX - upX) > 10) {
				this.activity.adapter.selectedPosition = upPosition;
				this.activity.adapter.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}
}
