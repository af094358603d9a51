/*
 * Holds one listing's details as a serializable bean with plain accessors: name, contact,
 * coordinates kept as strings, descriptive text fields, picture URL, rating, region, type and two
 * remarks. The accessors store and return values with no checks. toContentValues copies a subset
 * of the string fields into Android ContentValues under fixed column keys. Several fields never
 * reach that map, so code that persists through it loses them.
 */
package com.weldazo.lbscate.model;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * 分类类
 */
public class Cate implements Serializable {
	/**
	 * Numeric identifier; toContentValues leaves it out of its map.
	 */
	private long id;
	private String name;
	private String address;
	private String tel;
	//经纬度
	private String latitude;
	/**
	 * Kept as text like latitude and copied unchanged under the "lng" key; nothing parses it or
	 * checks its range.
	 */
	private String longitude;
	private String dinnerType;
	private String environment;
	private String service;
	private String price;
	private String openTime;
	private String traffic;
	private String dinnerEnvironment;
	private String dinnerStyle;
	private String commendFruit;
	private String desc;
	
	//图片
	private String picUrl;
	
	/**
	 * Auxiliary region text, read and written only through its accessors and not copied by
	 * toContentValues.
	 */
	private String region;
	//评分
	private float rating;
	//扩展
	private String remark;
	/**
	 * remark and remark2 are extra free-text slots with no fixed meaning in this class, and
	 * neither is copied by toContentValues.
	 */
	private String remark2;
	
	//获取区域数据，辅助
	public final String getRegion() {
		return region;
	}
	
	/**
	 * Stores the rating with no range check; rating is also absent from toContentValues.
	 */
	public final void setRating(float rating) {
		this.rating = rating;
	}
	
	public final void setId(long id) {
		this.id = id;
	}

	/**
	 * 设置区域数据，辅助
	 * @param region
	 */
	public final void setRegion(String region) {
		this.region = region;
	}
	
	public final String getName() {
		return name;
	}
	/**
	 * 设置名称
	 * @param name
	 */
	public final void setName(String name) {
		this.name = name;
	}
	public final String getLatitude() {
		return latitude;
	}
	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * 获取评分
	 * @return float
	 */
	public final float getRating() {
		return rating;
	}
	
	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public final String getPicUrl() {
		return picUrl;
	}
	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public final String getLongitude() {
		return longitude;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getAddress() {
		return address;
	}
	
	/**
	 * 设置电话号码
	 * @param tel
	 */
	public final void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * 获取电话号码
	 * @return
	 */
	public final String getTel() {
		return tel;
	}
	/**
	 * 设置人均消费
	 * @param price
	 */
	public final void setPrice(String price) {
		this.price = price;
	}
	
	public final long getId() {
		return id;
	}
	/**
	 * 获取人均消费
	 * @return
	 */
	public final String getPrice() {
		return price;
	}

	/**
	 * 设置交通
	 * @param traffic
	 */
	public final void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	
	/**
	 * 获取交通
	 * @return
	 */
	public final String getTraffic() {
		return traffic;
	}

	/**
	 * 设置营业时间
	 * @param openTime
	 */
	public final void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	
	/**
	 * 获取营业时间
	 * @return
	 */
	public final String getOpenTime() {
		return openTime;
	}
	
	/**
	 * 设置就餐类型
	 * @param dinnerType
	 */
	public final void setDinnerType(String dinnerType) {
		this.dinnerType = dinnerType;
	}
	
	/**
	 * 获取就餐类型
	 * @return
	 */
	public final String getDinnerType() {
		return dinnerType;
	}

	/**
	 * 设置环境
	 * @param environment
	 */
	public final void setEnvironment(String environment) {
		this.environment = environment;
	}
	
	/**
	 * 获取环境
	 * @return String
	 */
	public final String getEnvironment() {
		return environment;
	}

	/**
	 * 设置服务
	 * @param service
	 */
	public final void setService(String service) {
		this.service = service;
	}
	
	/**
	 * 获取服务
	 * @return
	 */
	public final String getService() {
		return service;
	}

	/**
	 * 设置就餐环境
	 * @param dinnerEnvironment
	 */
	public final void setDinnerEnvironment(String dinnerEnvironment) {
		this.dinnerEnvironment = dinnerEnvironment;
	}
	
	/**
	 * 获取就餐环境
	 * @return
	 */
	public final String getDinnerEnvironment() {
		return dinnerEnvironment;
	}

	/**
	 * 设置就餐风格
	 * @param dinnerStyle
	 */
	public final void setDinnerStyle(String dinnerStyle) {
		this.dinnerStyle = dinnerStyle;
	}
	
	/**
	 * 获取就餐风格
	 * @return
	 */
	public final String getDinnerStyle() {
		return dinnerStyle;
	}

	/**
	 * 设置推荐果实
	 * @param commendFruit
	 */
	public final void setCommendFruit(String commendFruit) {
		this.commendFruit = commendFruit;
	}
	
	/**
	 * 获取推荐果实
	 * @return
	 */
	public final String getCommendFruit() {
		return commendFruit;
	}
	
	/**
	 * 设置描述
	 * @param desc
	 */
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * 获取描述
	 * @return
	 */
	public final String getDesc() {
		return desc;
	}
	/**
	 * 设置分类类型
	 * @param type
	 */
	public final void setType(String type) {
		this.type = type;
	}
	
	/**
	 * 获取分类类型
	 * @return
	 */
	public final String getType() {
		return type;
	}

	/**
	 * 设置扩展类型
	 * @param remark
	 */
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * 设置扩展类型2
	 * @param remark2
	 */
	public final void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
	
	/**
	 * 获取扩展类型
	 * @return
	 */
	public final String getRemark() {
		return remark;
	}
	
	/**
	 * 获取扩展类型2
	 * @return
	 */
	public final String getRemark2() {
		return remark2;
	}

	
	
	//分类类型
	private String type;
	/**
	 * Public address parts with no accessor; Add is Serializable, so it is carried along under
	 * Java serialization, but toContentValues ignores it.
	 */
	public Add location;

	
	/**
	 * Builds a new map on each call with seventeen string keys. A null field is put as a null
	 * value rather than skipped, so every key is always present. id, rating, region, remark,
	 * remark2 and location are not included.
	 */
	public final ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("address", address);
		cv.put("tel", tel);
		// Key names differ from field names here: latitude goes to "lat" and longitude to "lng".
		cv.put("lat", latitude);
		cv.put("lng", longitude);
		cv.put("dinnerType", dinnerType);
		cv.put("environment", environment);
		cv.put("service", service);
		cv.put("price", price);
		cv.put("openTime", openTime);
		cv.put("traffic", traffic);
		// Multiword fields switch to snake_case keys from here on, while dinnerType and openTime
		// above keep camel case; readers of the map must use these exact keys.
		cv.put("dinner_environment", dinnerEnvironment);
		cv.put("dinner_style", dinnerStyle);
		cv.put("commend_fruit", commendFruit);
		cv.put("desc", desc);
		//图片
		cv.put("pic_url", picUrl);
		// type is declared near the end of the class but is written like the other strings.
		cv.put("type", type);
		return cv;
	}
}
