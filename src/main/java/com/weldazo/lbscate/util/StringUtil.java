package com.weldazo.lbscate.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * "http://host/a/pic.jpg" gives "pic"; null gives null.
	 */
	public static String getFileNameWithoutExtension(String path) {
		if (path == null) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * "http://host/a/pic.jpg" gives "jpg", a name without a dot gives ""; null gives null.
	 */
	public static String getFileExtension(String path) {
		if (path == null) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
