/*
 * Keeps a private static copy of AppConfig.cityUrl, taken when the class is initialized.
 */
package com.weldazo.lbscate.model;

import com.weldazo.lbscate.config.AppConfig;

public class Query {
	//城市地址
	private static String cityUrl = AppConfig.cityUrl;
}
