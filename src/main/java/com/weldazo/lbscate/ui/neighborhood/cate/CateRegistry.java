/*
 * Holds a single private raw HashMap field and has no methods.
 */
package com.weldazo.lbscate.ui.neighborhood.cate;

import java.util.HashMap;

/**
 * 内嵌集合实例
 */
public final class CateRegistry {

	private HashMap cache = new HashMap();
}
