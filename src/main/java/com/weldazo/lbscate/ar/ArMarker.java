package com.weldazo.lbscate.ar;

import android.location.Location;

import com.weldazo.lbscate.ar.math.Matrix3;
import com.weldazo.lbscate.model.Cate;

/**
 * One listed place shown in the AR view. Two markers are equal when they stand for the same place
 * (same name and coordinates); they sort nearest first.
 */
public final class ArMarker implements Comparable {
	/** The place, passed on to the detail page. */
	Cate cate;
	/** Display strings for the popup, e.g. "152米" and "人均:￥45". */
	String distance = "";
	String price;

	private ArController controller;
	private double latitude;
	private double longitude;
	/** Distance from the viewer in metres. */
	float metres;
	/** Offset from the viewer in metres; the place is taken to be at eye level. */
	private float east, up, north;
	/** Screen position of the last update(); only meaningful while visible. */
	float x, y;
	/** True when the last update() found the place in front of the viewer. */
	boolean visible;

	ArMarker(Cate cate, ArController controller) {
		this.cate = cate;
		this.controller = controller;
		latitude = Double.parseDouble(cate.getLatitude());
		longitude = Double.parseDouble(cate.getLongitude());
		price = "人均:￥" + cate.getPrice();
	}

	public final String getName() {
		return cate.getName();
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setDistance(float metres) {
		this.metres = metres;
		distance = (int) metres + "米";
	}

	/**
	 * Sets the east, up and north offset in metres of this place from loc.
	 */
	public final void calcRelativePosition(Location loc) {
		float[] d = new float[1];
		Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), loc.getLatitude(), longitude, d);
		east = longitude < loc.getLongitude() ? -d[0] : d[0];
		Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), latitude, loc.getLongitude(), d);
		north = latitude < loc.getLatitude() ? -d[0] : d[0];
		up = 0;
	}

	/**
	 * Refreshes the screen position from the orientation in ArSession.dataStore. That matrix turns
	 * world coordinates (x east, y up, z south) into camera coordinates (x right, y up, z towards
	 * the viewer, as MixView builds it for a landscape screen): the camera looks along -z, so only
	 * a negative z is in front. Such a point is projected with the controller's pinhole camera.
	 */
	public final void update() {
		Matrix3 r = controller.session.dataStore;
		float cx, cy, cz;
		synchronized (r) {
			cx = r.m00 * east + r.m01 * up - r.m02 * north;
			cy = r.m10 * east + r.m11 * up - r.m12 * north;
			cz = r.m20 * east + r.m21 * up - r.m22 * north;
		}
		visible = cz < 0;
		if (visible) {
			x = controller.width / 2f + controller.focal * cx / -cz;
			y = controller.height / 2f - controller.focal * cy / -cz;
		}
	}

	@Override
	public final int compareTo(Object other) {
		return Float.compare(metres, ((ArMarker) other).metres);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ArMarker)) {
			return false;
		}
		ArMarker m = (ArMarker) o;
		return latitude == m.latitude && longitude == m.longitude
				&& String.valueOf(getName()).equals(String.valueOf(m.getName()));
	}

	@Override
	public final int hashCode() {
		return String.valueOf(getName()).hashCode() + 31 * Double.valueOf(latitude).hashCode()
				+ 17 * Double.valueOf(longitude).hashCode();
	}
}
