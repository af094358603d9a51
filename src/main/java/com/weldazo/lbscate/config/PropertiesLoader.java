/*
 * Loads /assets/net.properties from the classpath on the first call and returns the same object on
 * every later call. An IOException is printed, and the partly loaded or empty object is kept
 * without a retry.
 */
package com.weldazo.lbscate.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {

	private static Properties properties;
	
	public static Properties getProperties() {
		if (properties != null) {
			return properties;
		}
		properties = new Properties();
		try (InputStream is = PropertiesLoader.class.getResourceAsStream("/assets/net.properties")) {
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
