package com.weldazo.lbscate;

/**
 * Attribute sets read by custom views. scrollListView holds, by index: 0 text size, 1 text left
 * margin, 2 colour (attrs.xml names them so that aapt keeps that order).
 */
public final class Styleable {
	public static final int[] scrollListView = R.styleable.scrollListView;
}
