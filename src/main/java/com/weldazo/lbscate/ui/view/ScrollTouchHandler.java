/*
 * Turns ScrollListView's touch and draw callbacks into changes to its scroll fields. A drag moves
 * offset from where it was at touch down, a fling sets velocity, and touch end asks for a snap on
 * the next drawn frame.
 */
package com.weldazo.lbscate.ui.view;

import android.util.Log;

final class ScrollTouchHandler implements ScrollEventListener {
	private ScrollListView view;

	ScrollTouchHandler(ScrollListView view) {
		this.view = view;
	}

	/**
	 * 触摸结束
	 */
	@Override
	public final void onTouchEnd() {
		Log.e(ScrollListView.TAG,"on touch end");
		this.view.touching = false;
		// The redraw runs after this handler returns, so it already sees needsSettle.
		this.view.invalidate();
		this.view.needsSettle = true;		
	}

	/**
	 * 触摸开始
	 */
	@Override
	public final void onTouchStart(float y) {
		Log.e(ScrollListView.TAG,"on touch start");
		this.view.touching = true;
		this.view.touchStartY = y;
		this.view.downOffset = this.view.offset;
		this.view.velocity = 0;
	}

	/**
	 * 选中
	 */
	@Override
	public final void onItemSelected(int index) {
        if (this.view.adapter != null) {
        	this.view.adapter.getItemOffset(index);
        }
	}

	/**
	 * 绘制
	 */
	@Override
	public final void onDrawFrame() {
		Log.d(ScrollListView.TAG, "on draw");
		if (this.view.needsSettle) {
			this.view.scrollStep();
			this.view.needsSettle = false;
		} else if (this.view.velocity != 0) {
			this.view.scrollStep();
		}
	}

	@Override
	public final void onTouchMove(float y) {
		Log.e(ScrollListView.TAG,"on move");
		// dy is positive when the finger moves up, and the new offset is clamped to the scroll
		// range.
		float dy = this.view.touchStartY - y;
		this.view.updateScrollDirection(dy);
		this.view.offset = this.view.clampOffset((int) (this.view.downOffset - dy));
		this.view.scrollStep();
	}

	@Override
	public final void onFling(float velocityY) {
		Log.e(ScrollListView.TAG,"on fling");
		this.view.touching = false;
		// Negated so that an upward fling, which has negative velocityY, gives a positive velocity
		// and lowers offset.
		this.view.velocity = (int) -velocityY;
		this.view.scrollStep();
	}
}
