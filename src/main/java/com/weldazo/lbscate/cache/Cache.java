/*
 * Abstract untyped key-value cache; MemoryCache and FileCache supply get, put and clear.
 */
package com.weldazo.lbscate.cache;

/**
 *          实现原理：可以把所有的返回值以Object返回 <br>
 */
public abstract class Cache {

	public abstract Object get(Object key);

	public abstract void clear();

	public abstract void put(Object key, Object value);

}
