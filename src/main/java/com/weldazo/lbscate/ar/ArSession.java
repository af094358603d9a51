package com.weldazo.lbscate.ar;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.weldazo.lbscate.ar.math.Matrix3;

import java.util.Date;
import java.util.Random;

/**
 * Per-activity AR state. Its random generator is seeded from the current time plus a hash of the
 * last known coordinates, or plus 0 when no fix is known.
 */
public final class ArSession extends ContextWrapper {
	Location referenceLocation;
	DownloadTask downloadTask;
	private LocationManager locationManager;
	public MixView activity;
	Location lastLocation;
	Matrix3 dataStore = new Matrix3();
	float declination = 0f;
	private boolean recentLocation = false;
	private Context appContext;
	private Random random;

	private boolean ready = true;

	public ArSession(Context context) {
		super(context);
		activity = (MixView) context;
		appContext = context.getApplicationContext();
		// Identity, so anything that reads it before the first sensor event gets an unrotated
		// matrix.
		dataStore.setIdentity();
		int seed = 0;
		try {

			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// GPS is preferred, with the network provider as a fallback.
			Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (loc != null) {
				String str = "HASH_" + loc.getLatitude() + "_" + loc.getLongitude();
				seed = str.hashCode();
				Date now = new Date();
				// A fix counts as recent for up to 1,200,000 ms, which is 20 minutes.
				if (now.getTime() - loc.getTime() > 1000 * 60 * 20) {
					// location too old
					recentLocation = false;
				} else {
					recentLocation = true;
				}
			} else {
				recentLocation = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		random = new Random(System.currentTimeMillis() + seed);
	}


	public final boolean hasRecentLocation() {
		return recentLocation;
	}

	/**
	 * Returns the intent's data URI only for ACTION_VIEW; otherwise it returns an empty string.
	 */
	public final String getIntentUrl() {
		String url = "";
		Intent intent = activity.getIntent();
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_VIEW)) {
				url = intent.getData().toString();
			}
		}
		return url;
	}

	public final Location getLastLocation() {
		synchronized (this) {
			return this.lastLocation;
		}
	}

}
