package com.weldazo.lbscate.ar;

import com.weldazo.lbscate.ar.render.ArRenderer;
import com.weldazo.lbscate.ar.state.ArState;
import com.weldazo.lbscate.ar.state.MarkerManager;
import com.weldazo.lbscate.config.AppConfig;

import java.util.List;

/**
 * Keeps the markers and the camera projection of the AR view, draws the markers and finds the
 * one under a tap. Marker icons (ArState.bitmap, ArState.bitmapWidth by ArState.bitmapHeight
 * pixels) are centred on their projected point, with the name below.
 */
final class ArController {
	/** Horizontal field of view of the camera picture. */
	private static final double FIELD_OF_VIEW = Math.toRadians(60);

	ArSession session;
	private MarkerManager tracker = new MarkerManager();
	private boolean ready;
	/** View size and focal length in pixels, from setup. */
	float width, height, focal;

	ArController(ArSession session) {
		this.session = session;
	}

	final MarkerManager getTracker() {
		return tracker;
	}

	/** Nothing to start: refresh() builds the markers. */
	final void start() {
	}

	/** Rebuilds the markers from the list's results around the last location. */
	final void refresh() {
		synchronized (tracker) {
			tracker.getMarkers().clear();
		}
		session.downloadTask.run();
		session.referenceLocation = session.lastLocation;
	}

	final void prepare() {
	}

	final boolean isReady() {
		return ready;
	}

	/** Sets up the pinhole camera for a view of this size. */
	final void setup(int width, int height) {
		this.width = width;
		this.height = height;
		focal = (float) (width / 2 / Math.tan(FIELD_OF_VIEW / 2));
		ready = true;
	}

	/** The app's search radius (AppConfig.searchRadius, in km). */
	final float getRadiusKm() {
		return AppConfig.searchRadius;
	}

	/** Updates every marker, then draws those shown, farthest first. */
	final void draw(ArRenderer renderer) {
		synchronized (tracker) {
			tracker.tickAll();
			List markers = tracker.getMarkers();
			for (int i = markers.size() - 1; i >= 0; i--) {
				ArMarker m = (ArMarker) markers.get(i);
				if (isShown(m)) {
					renderer.drawBitmap(ArState.bitmap, m.x - ArState.bitmapWidth / 2, m.y - ArState.bitmapHeight / 2);
					renderer.drawText(m.getName(), m.x, m.y + ArState.bitmapHeight / 2 + 20);
				}
			}
		}
	}

	/** Shows the popup of the nearest shown marker whose icon is under (x, y). */
	final void onTap(float x, float y) {
		ArMarker hit = null;
		synchronized (tracker) {
			List markers = tracker.getMarkers();
			for (int i = 0; i < markers.size() && hit == null; i++) {
				ArMarker m = (ArMarker) markers.get(i);
				if (isShown(m) && Math.abs(x - m.x) <= ArState.bitmapWidth / 2
						&& Math.abs(y - m.y) <= ArState.bitmapHeight / 2) {
					hit = m;
				}
			}
		}
		if (hit != null) {
			session.activity.showItem(hit);
		}
	}

	/** In front of the viewer and within the search radius. */
	private boolean isShown(ArMarker m) {
		return m.visible && m.metres <= getRadiusKm() * 1000;
	}

	// The first version has no AR menu and no debug view.
	final boolean isMenuOpen() {
		return false;
	}

	final void closeMenu() {
	}

	final void handleKey(int keyCode) {
	}

	final boolean isDebugEnabled() {
		return false;
	}

	final void hideOverlay() {
	}
}
