/*
 * A serializable holder for a name, which is fixed only through the constructor, and an untyped
 * item list that callers set and read freely.
 */
package com.weldazo.lbscate.model;

import java.io.Serializable;
import java.util.List;

public class CBD implements Serializable {
	/**
	 * 标题
	 */
	private String name;

	public CBD() {

	}

	public CBD(String name) {
		super();
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	
	private List items;

	public final void setItems(List items) {
		this.items = items;
	}

	public final List getItems() {
		return items;
	}


}
