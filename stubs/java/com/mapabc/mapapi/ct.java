// Plain stand-in for the MapABC map SDK's map controller (the SDK can't be had).
package com.mapabc.mapapi;

public class ct {
	private final MapView mapView;

	ct(MapView mapView) {
		this.mapView = mapView;
	}

	/** Centres the map on the point. */
	public void a(cw point) {
		mapView.centre = point;
		mapView.invalidate();
	}

	/** Sets the zoom level. */
	public void a(int zoom) {
		mapView.zoom = zoom;
		mapView.invalidate();
	}
}
