/*
 * A serializable code and name pair that compares by code and name, hashes by code alone, and
 * prints as its name.
 */
package com.weldazo.lbscate.model;

import java.io.Serializable;

/**
 * 基础类
 */
public class Base implements Serializable {
	private String code;
	private String name;
	
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		Base base = obj instanceof Base ? (Base) obj : null;
		if(obj == null)	{
			result =  false;
		}else if(!(obj instanceof Base)) {
			result = false;
		} else if((code != null) && (!code.equals(base.code))){
			result = false;
		}else if((code == null) && (base.code != null)) {
			result = false;
		}else if((name != null) && (!name.equals(base.name))) {
			result = false;
		}else if((name != null) || (name == null)){
			result = true;
		}
		
		return result;
	}

	/**
	 * From code alone, since equals lets a null name match any name.
	 */
	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
	
	@Override
	public String toString() {
		
		// Returns the name unchanged, so this is null when no name was set.
		return name;
	}
}
