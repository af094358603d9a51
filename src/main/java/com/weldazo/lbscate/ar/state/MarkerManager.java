/*
 * Keeps the list of ArMarker objects and refreshes them from a new device location: distances
 * first, then ordering, then each marker's relative position. getMarkers hands out the live list,
 * so callers see later sorts and additions.
 */
package com.weldazo.lbscate.ar.state;

import android.location.Location;
import android.util.Log;

import com.weldazo.lbscate.ar.ArMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MarkerManager {
	private List markers;
	
	public MarkerManager() {
		this.markers = new ArrayList();
	}
	
	public final ArMarker getMarker(int i) {
		return (ArMarker) this.markers.get(i);
	}
	
	public final void tickAll() {
		Iterator it = markers.iterator();
		while (it.hasNext()) {
			ArMarker m = (ArMarker) it.next();
			m.update();
		}
	}
	
	public final void updateWithLocation(Location loc) {
		Iterator it = this.markers.iterator();
		while (it.hasNext()) {
			ArMarker m = (ArMarker) it.next();
			
			float[] dist = new float[3];
			// distanceBetween puts meters in slot 0 and may fill bearings in the other slots; only
			// the distance is used.
			Location.distanceBetween(m.getLatitude(), m.getLongitude(), loc.getLatitude(), loc.getLongitude(), dist);
			
			m.setDistance(dist[0]);
		}
		
		// Sorts by ArMarker's natural order only after every distance is set, so an ordering that
		// reads distances sees the new values.
		Collections.sort(markers);
		
		it = markers.iterator();
		while (it.hasNext()) {
			((ArMarker) it.next()).calcRelativePosition(loc);
		}
	}
	
	public final void addMarkers(List markers) {
		Log.v("ARDemo", "Marker before: " + this.markers.size());
		
		Iterator it = markers.iterator();
		while (it.hasNext()) {
			ArMarker m = (ArMarker) it.next();
			// contains relies on ArMarker.equals, so a marker equal to one already held is
			// skipped.
			if (!this.markers.contains(m)) {
				this.markers.add(m);
			}
		}
	}
	
	public final List getMarkers() {
		return this.markers;
	}
	
	public final int getMarkerCount() {
		return this.markers.size();
	}
}
