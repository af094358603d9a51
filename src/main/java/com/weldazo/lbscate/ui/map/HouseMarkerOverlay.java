/*
 * Draws a houseinfo_icon marker for one Cate and toggles the shared HouseInfoOverlay bubble on
 * taps. The constructor keeps the coordinates as millionths of a degree. It builds a new bubble
 * only when none exists or the current one belongs to another context. On a tap, an open bubble
 * gets the first chance. A hit on this marker moves the bubble here; anything else closes it and
 * defers to the superclass.
 */
package com.weldazo.lbscate.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.bh;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.util.DisplayUtil;

public final class HouseMarkerOverlay extends bh {
	private Context context;
	private Paint paint;
	/**
	 * Static, so all markers share one bubble and at most one is open. A marker on another screen
	 * replaces it with one on its own context.
	 */
	private static HouseInfoOverlay infoOverlay;
	private Bitmap houseIcon;
	private Bitmap nextIcon;
	private Bitmap infoIcon;

	private cw point;
	private double latitude;
	private double longitude;

	private Cate cate;

	public HouseMarkerOverlay(Context context, double lat, double lng, Cate cate) {
		this.context = context;
		paint = new Paint();
		paint.setStrokeWidth(0);
		paint.setARGB(255, 3, 153, 211);
		paint.setStyle(Paint.Style.STROKE);

		if (houseIcon == null) {
			houseIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.houseinfo_icon);
		}
		if (nextIcon == null) {
			nextIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_next);
		}
		if (infoIcon == null) {
			infoIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.map_house_info);
		}

		this.latitude = lat;
		this.longitude = lng;
		this.point = new cw((int) (lat * 1000000), (int) (lng * 1000000));
		this.cate = cate;
		if (infoOverlay == null || infoOverlay.context != context)
			infoOverlay = new HouseInfoOverlay(context);
	}

	private synchronized void removeInfo(MapView mapView) {
		mapView.e().remove(infoOverlay);
		infoOverlay.selected = false;
	}

	private synchronized void showInfo(MapView mapView, double lat, double lng, Cate cate) {
		infoOverlay.setPosition(lat, lng, cate);
		mapView.e().add(infoOverlay);
		infoOverlay.selected = true;
	}

	public final boolean a(Canvas canvas, MapView mapView, boolean shadow, long timer) {
		super.a(canvas, mapView, shadow, timer);
		Point screenPoint = new Point();
		cw nowPoint = new cw((int) (latitude * 1000000), (int) (longitude * 1000000));
		
		mapView.f().a(nowPoint, screenPoint);
		// The icon's bottom edge rests on the anchor point, and its left edge starts a third of
		// its width to the anchor's left.
		canvas.drawBitmap(houseIcon, screenPoint.x - houseIcon.getWidth() / 3, screenPoint.y - houseIcon.getHeight(), paint);
		return true;
	}

	public final boolean a(cw geoPoint, MapView mapView) {
		Point tapPoint = new Point();
		Point savePoint = new Point();
		mapView.f().a(geoPoint, tapPoint);
		mapView.f().a(point, savePoint);

		boolean handled = false;

		// When the bubble is open and its onTap opens a detail page, the tap is handled here even
		// if it also lands on a marker.
		if (infoOverlay.selected && infoOverlay.onTap(tapPoint, mapView)) {
			handled = true;
		} else if (tapPoint.x > savePoint.x - DisplayUtil.dpToPx(25) && tapPoint.x < savePoint.x + DisplayUtil.dpToPx(25)
				&& tapPoint.y > savePoint.y - DisplayUtil.dpToPx(45) && tapPoint.y < savePoint.y) {
			// The hit area is 50dp wide, centred on the anchor, and 45dp tall above it. Removing
			// before adding keeps the bubble from sitting in mapView.e() twice when it is already
			// shown.
			removeInfo(mapView);
			showInfo(mapView, latitude, longitude, cate);
			mapView.invalidate();
			handled = true;
		} else {
			removeInfo(mapView);
			mapView.invalidate();
			// A miss closes the bubble, and the superclass's answer becomes the result.
			handled = super.a(geoPoint, mapView);
		}
		return handled;
	}
}
