package com.weldazo.lbscate.model;

import java.io.Serializable;

/**
 * 地址信息集合
 */
public class Add implements Serializable{
		//省 : string
		private String province;
		//城市 : string
		private String city;
		//区县 : string
		private String district;
		//街道 : string
		private String street;
		//详细地址 : string
		private String detail;
		//地标 : string
		private String landmark;
		/**
		 * 获取返回的省字段
		 * @return String
		 */
		public final String getProvince() {
			// Every field starts null, and each setter stores its argument as given, so any getter
			// may return null.
			return province;
		}
		/**
		 * 设置返回的省字段
		 * @param province
		 */
		public final void setProvince(String province) {
			// Cate holds an Add in its public location field, so these fields are serialized along
			// with a Cate.
			this.province = province;
		}
		/**
		 * 获取返回的城市字段
		 * @return String
		 */
		public final String getCity() {
			return city;
		}
		/**
		 * 设置返回的城市字段
		 * @param city
		 */
		public final void setCity(String city) {
			this.city = city;
		}
		/**
		 * 获取返回的区县字段
		 * @return String
		 */
		public final String getDistrict() {
			return district;
		}
		/**
		 * 设置返回的区县字段
		 * @param district
		 */
		public final void setDistrict(String district) {
			this.district = district;
		}
		/**
		 * 获取返回的街道字段
		 * @return String
		 */
		public final String getStreet() {
			return street;
		}
		/**
		 * 设置返回的街道字段
		 * @param street
		 */
		public final void setStreet(String street) {
			this.street = street;
		}
		/**
		 * 获取返回的详细地址字段
		 * @return String
		 */
		public final String getDetail() {
			return detail;
		}
		/**
		 * 设置返回的详细地址字段
		 * @param detail
		 */
		public final void setDetail(String detail) {
			this.detail = detail;
		}
		/**
		 * 获取返回的地标字段
		 * @return String
		 */
		public final String getLandmark() {
			return landmark;
		}
		/**
		 * 设置返回的地标字段
		 * @param landmark
		 */
		public final void setLandmark(String landmark) {
			this.landmark = landmark;
		}
		
}
