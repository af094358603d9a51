package com.weldazo.lbscate.ar;

import android.location.Location;

import com.weldazo.lbscate.ar.state.MarkerManager;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the list screen's results (AppConfig.cachedItems) into markers for the controller's
 * tracker. The same instance may run on several threads; cancel() stops the runs under way.
 */
final class DownloadTask implements Runnable {
	private ArSession session;
	private volatile boolean cancelled;

	DownloadTask(ArSession session) {
		this.session = session;
	}

	@Override
	public final void run() {
		cancelled = false;
		List items = AppConfig.cachedItems;
		if (items == null) {
			return;
		}
		List markers = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (cancelled) {
				return;
			}
			markers.add(new ArMarker((Cate) items.get(i), MixView.controller));
		}
		MarkerManager tracker = MixView.controller.getTracker();
		// Locked against the drawing and other runs of this task.
		synchronized (tracker) {
			tracker.addMarkers(markers);
			// No location before MixView.startAr has seeded one.
			Location loc = session.lastLocation;
			if (loc != null) {
				tracker.updateWithLocation(loc);
			}
		}
	}

	final void cancel() {
		cancelled = true;
	}
}
