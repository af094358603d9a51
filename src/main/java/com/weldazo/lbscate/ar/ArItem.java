package com.weldazo.lbscate.ar;

import java.util.List;

/**
 * Plain holder for a label, a selection flag, an untyped list of items and one detail.
 */
final class ArItem {

	String label;
	boolean selected;

	List items;
	ArItemDetail detail;
}
