/*
 * Starts a new thread per call that runs ReverseGeocodeTask. Results arrive later through
 * AppConfig.currentCity and handler message 1.
 */
package com.weldazo.lbscate.location;

import android.os.Handler;

import com.mapabc.mapapi.eb;

public final class GeocodeHelper {
  public static void reverseGeocode(double longitude,
      double latitude, eb geocoder, Handler handler) {
    new Thread(new ReverseGeocodeTask(geocoder, longitude, latitude, handler)).start();
  }
}
