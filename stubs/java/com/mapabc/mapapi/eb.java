// Plain stand-in for the MapABC map SDK's reverse geocoder (the SDK can't be had): asks the stand-in
// server's /geocode for the nearest place.
package com.mapabc.mapapi;

import android.content.Context;
import android.location.Address;

import com.weldazo.lbscate.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class eb {
	private final Context context;
	private final String key;

	public eb(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	/** The place at the position; a named place has premises "POI". */
	public List<Address> a(double longitude, double latitude) throws IOException {
		URL url = new URL(AppConfig.serverHost + "/geocode?lat=" + latitude + "&lng=" + longitude);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		Properties props = new Properties();
		try {
			InputStream in = conn.getInputStream();
			props.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} finally {
			conn.disconnect();
		}
		Address address = new Address(Locale.CHINA);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setAdminArea(props.getProperty("adminArea"));
		address.setLocality(props.getProperty("locality"));
		address.setSubLocality(props.getProperty("subLocality"));
		String name = props.getProperty("featureName");
		address.setFeatureName(name);
		if (name != null && name.length() > 0) {
			address.setPremises("POI");
		}
		List<Address> result = new ArrayList<Address>();
		result.add(address);
		return result;
	}
}
