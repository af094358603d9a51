/*
 * Callbacks ScrollListView makes for touches, flings, each drawn frame and item selection.
 */
package com.weldazo.lbscate.ui.view;

/**
 * 触摸事件监听器
 */
public interface ScrollEventListener {
	void onTouchStart(float y);
	void onTouchEnd();
	void onItemSelected(int index);
	void onDrawFrame();
	void onTouchMove(float y);
	void onFling(float velocity);
}
