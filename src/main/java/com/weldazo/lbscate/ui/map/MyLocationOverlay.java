/*
 * Draws the mylocation bitmap centred on the current position each draw pass, then returns true.
 * While the location field is null, the position comes from AppConfig.latitude and
 * AppConfig.longitude, and AppConfig.searchRadius is copied into radius. Otherwise the Location's
 * own coordinates are used. Taps go straight to the superclass.
 */
package com.weldazo.lbscate.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.bh;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.config.AppConfig;

public final class MyLocationOverlay extends bh {
	private Context context;
	private Paint linePaint;
	private Paint fillPaint;
	private Bitmap locationIcon;
	private float radius;

	private Location location;

	public MyLocationOverlay(Context context) {
		this.context = context;

		// This opaque blue outline paint is also the paint passed to drawBitmap.
		linePaint = new Paint();
		linePaint.setStrokeWidth(0);
		linePaint.setARGB(255, 3, 153, 211);
		linePaint.setStyle(Paint.Style.STROKE);

		// An alpha of 50 out of 255 makes this light blue fill mostly transparent.
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setARGB(50, 154, 219, 253);

		locationIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.mylocation);
	}

	public final boolean a(Canvas canvas, MapView mapView, boolean shadow, long timer) {
		super.a(canvas, mapView, shadow);
		cw currentPoint;

		if (location == null) {
			currentPoint = new cw((int) (AppConfig.latitude * 1E6), (int) (AppConfig.longitude * 1E6));
			radius = AppConfig.searchRadius;
		} else {
			currentPoint = new cw((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		}

		Point myPoint = new Point();
		mapView.f().a(currentPoint, myPoint);

		canvas.drawBitmap(locationIcon, myPoint.x - locationIcon.getWidth() / 2, myPoint.y - locationIcon.getHeight() / 2, linePaint);

		return true;
	}

	public final boolean a(cw geoPoint, MapView mapView) {
		return super.a(geoPoint, mapView);
	}
}
