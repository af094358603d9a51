package com.weldazo.lbscate.ar;

/**
 * A key and value pair attached to an ArItem.
 */
final class ArItemDetail {
	String value;
	String key;
}
