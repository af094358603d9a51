// Plain stand-in for the MapABC map SDK's overlay base class (the SDK can't be had).
package com.mapabc.mapapi;

import android.graphics.Canvas;

public abstract class bh {
	/** Draws the overlay; the base draws nothing. */
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Called by MapView on each draw. */
	public boolean a(Canvas canvas, MapView mapView, boolean shadow, long when) {
		a(canvas, mapView, shadow);
		return false;
	}

	/** A tap at the point; true when handled. */
	public boolean a(cw point, MapView mapView) {
		return false;
	}
}
