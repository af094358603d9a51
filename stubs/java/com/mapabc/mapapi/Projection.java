// Plain stand-in for the MapABC map SDK's projection (the SDK can't be had): Web-Mercator, 256px tiles.
package com.mapabc.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256 * Math.pow(2, mapView.zoom);
	}

	private static double worldX(cw p, double size) {
		return (p.lngE6 / 1E6 + 180) / 360 * size;
	}

	private static double worldY(cw p, double size) {
		double lat = Math.toRadians(p.latE6 / 1E6);
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * size;
	}

	/** Screen point of a geo point, relative to the map's centre. */
	public Point a(cw point, Point out) {
		double size = worldSize();
		out.x = (int) Math.round(worldX(point, size) - worldX(mapView.centre, size) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(point, size) - worldY(mapView.centre, size) + mapView.getHeight() / 2.0);
		return out;
	}

	/** Geo point under a screen point. */
	cw a(float x, float y) {
		double size = worldSize();
		double wx = worldX(mapView.centre, size) + x - mapView.getWidth() / 2.0;
		double wy = worldY(mapView.centre, size) + y - mapView.getHeight() / 2.0;
		double lng = wx / size * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new cw((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
	}
}
