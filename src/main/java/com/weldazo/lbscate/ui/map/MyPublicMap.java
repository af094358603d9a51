/*
 * Shows one destination. onCreate reads the lat and lng extras and passes the point built from
 * them to mapController.a, then calls mapController.a with 16. It adds a MyLocationOverlay, then a
 * DestinationMarkerOverlay, to mapView.e(). Pause and resume are reported to AnalyticsAgent.
 */
package com.weldazo.lbscate.ui.map;

import android.location.Location;
import android.os.Bundle;

import com.analytics.agent.AnalyticsAgent;
import com.mapabc.mapapi.MapActivity;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.ct;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.config.AppConfig;

import java.util.List;

public class MyPublicMap extends MapActivity {

	private MapView mapView;
	private ct mapController;
	private List overlays;
	private MyLocationOverlay myLocationOverlay;
	private Double latitude;
	private Double longitude;
	cw destinationPoint;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_map);
		
		// Missing extras default to -1, which gives the point -1000000, -1000000.
		latitude = getIntent().getDoubleExtra("lat", -1);
		longitude = getIntent().getDoubleExtra("lng", -1);
		mapView = (MapView) findViewById(R.id.main_mapView);
		mapView.h();
		mapController = mapView.d();
		cw point = new cw((int) (latitude * 1000000), (int) (longitude * 1000000));
		mapController.a(point);
		mapController.a(16);

		overlays = mapView.e();
		
		myLocationOverlay = new MyLocationOverlay(this);
		Location location = new Location("");
		location.setLatitude(AppConfig.latitude);
		location.setLongitude(AppConfig.longitude);
		mapView.e().add(myLocationOverlay);
		
		// This must be set before the destination marker first draws, because that overlay reads
		// the field through its map reference.
		destinationPoint = new cw((int) (latitude * 1000000), (int) (longitude * 1000000));
		mapView.e().add(new DestinationMarkerOverlay(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
	
	
}
