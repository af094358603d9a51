/*
 * Abstract data that ScrollListView reads: item count, per-position text, item and offset.
 */
package com.weldazo.lbscate.ui.view;

/**
 * 数据内容
 */
public abstract class ScrollDataSource{
	public abstract int getCount();

	public abstract String getText(int position);

	public abstract Object getItem(int position);
	public abstract int getItemOffset(int position);
}
