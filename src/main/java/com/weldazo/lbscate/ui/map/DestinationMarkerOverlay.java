/*
 * Draws the da_marker_red bitmap at MyPublicMap.destinationPoint on each draw pass. The point is
 * converted through mapView.f().a into screenPoint, and the bitmap's top-left corner goes at that
 * x and 50 pixels above that y. Taps pass unchanged to the superclass.
 */
package com.weldazo.lbscate.ui.map;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.bh;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;

public final class DestinationMarkerOverlay extends bh {
	private MyPublicMap map;

	public DestinationMarkerOverlay(MyPublicMap map) {
		this.map = map;
	}

	@Override
	public final void a(Canvas canvas, MapView mapView, boolean shadow) {
		super.a(canvas, mapView, shadow);
		Point screenPoint = new Point();
		mapView.f().a(map.destinationPoint, screenPoint);

		canvas.drawBitmap(BitmapFactory.decodeResource(map.getResources(), R.drawable.da_marker_red), screenPoint.x, screenPoint.y - 50, null);
	}

	public final boolean a(cw geoPoint, MapView mapView) {
		return super.a(geoPoint, mapView);
	}
}
