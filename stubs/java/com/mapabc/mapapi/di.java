// Plain stand-in for the MapABC map SDK's location manager (the SDK can't be had): hands on to Android's
// LocationManager, "gps" to its GPS provider and "MapABCNetwork" to its network provider.
package com.mapabc.mapapi;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class di {
	private static final String NETWORK = "MapABCNetwork";
	private final LocationManager manager;
	private final String key;

	public di(Context context, String key) {
		// The application's manager: one location service for the whole app, whichever screen asks.
		this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		this.key = key;
	}

	/** The enabled providers, by their MapABC names. */
	public List c() {
		List providers = new ArrayList();
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			providers.add(NETWORK);
		}
		return providers;
	}

	public void a(String provider, long minTime, float minDistance, LocationListener listener) {
		String android = NETWORK.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		manager.requestLocationUpdates(android, minTime, minDistance, listener);
	}

	public void a(LocationListener listener) {
		manager.removeUpdates(listener);
	}
}
