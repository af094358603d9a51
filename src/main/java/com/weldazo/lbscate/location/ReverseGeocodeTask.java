/*
 * Runs off the calling thread. It passes longitude and latitude to geocoder.a and builds a place
 * text from each returned Address whose premises equal "POI". It stores that text in
 * AppConfig.currentCity and sends message 1 to the handler.
 */
package com.weldazo.lbscate.location;

import android.location.Address;
import android.os.Handler;

import com.mapabc.mapapi.eb;
import com.weldazo.lbscate.config.AppConfig;

import java.io.IOException;
import java.util.List;

final class ReverseGeocodeTask implements Runnable {
  private final eb geocoder;

  private final double longitude;

  private final double latitude;

  private final Handler handler;

  ReverseGeocodeTask(eb geocoder, double longitude, double latitude,
      Handler handler) {
    this.geocoder = geocoder;
    this.longitude = longitude;
    this.latitude = latitude;
    this.handler = handler;
  }

  @Override
  public void run() {
    // An IOException is swallowed, leaving currentCity unchanged and sending no message.
    try {
      List<Address> addresses = geocoder.a(longitude, latitude);
      if (addresses != null && addresses.size() > 0) {
        for (Address address : addresses) {
          if ("POI".equals(address.getPremises())) {
            // The text is built as admin area, then locality and sublocality when non-null, then
            // feature name and 附近. For example, areas A, null and C with feature D give "ACD附近".
            // Each POI match overwrites currentCity and sends another message, so the last match
            // wins.
            String loc = address.getAdminArea();
            if (address.getLocality() != null) {
              loc += address.getLocality();
            }
            if (address.getSubLocality() != null) {
              loc += address.getSubLocality();
            }
            AppConfig.currentCity = loc + address.getFeatureName() + "附近";
            if (handler != null) {
              handler.sendEmptyMessage(1);
            }
          }
        }
      }
    } catch (IOException e) {
    }
  }
}
