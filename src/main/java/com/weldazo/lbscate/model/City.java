/*
 * A serializable city record with a name, an id and an untyped district list, where equality and
 * hashing both use cityId alone.
 */
package com.weldazo.lbscate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市类
 */
public class City implements Serializable {
	//城市
	private String name;
	//cityId
	private String cityId;
	
	private List districts;
	
	/**
	 * 获取某城市下所有的区域集合
	 * @return districts
	 */
	public final List getDistricts() {
		return districts;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setDistricts(List districts) {
		this.districts = districts;
	}

	/**
	 * @param cityId the cityId to set
	 */
	public final void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	@Override
	public boolean equals(Object obj) {
		City city = obj instanceof City ? (City) obj : null;
		if(obj == null)	{
			return false;
		} else if(!(obj instanceof City)) {
			return false;
		} else if(!cityId.equals(city.cityId)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		// A null cityId hashes to 0; equal cities share a cityId and so share a hash.
		return cityId == null ? 0 : cityId.hashCode();
	}

}
