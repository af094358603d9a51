/*
 * Serializable record of one available update, so it can travel as an Intent extra from
 * UpdateService to UpdateReceiver.
 */
package com.weldazo.lbscate.autoupdate;

import java.io.Serializable;

/**
 * 更新信息
 */
public class Update implements Serializable {

	public String packageName;
	
	public String versionName;
	
	public int versionCode;
	
	public String url;
	
	public String extraInfo;
	
	public String toString(){
		return "package name : " + packageName + " versionCode : " + versionCode + "url : "+ url;
	}
}
