/*
 * Gesture callback that passes a detected fling's vertical velocity to the owning ScrollListView's
 * listener.
 */
package com.weldazo.lbscate.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 监听器
 */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	private ScrollListView view;

	ScrollGestureListener(ScrollListView view) {
		super();
		this.view = view;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (this.view.listener != null) {
			this.view.listener.onFling(velocityY);
		}
		// Returning true makes the view skip its own ACTION_UP handling for the touch that ended
		// in the fling.
		return true;
	}
}
