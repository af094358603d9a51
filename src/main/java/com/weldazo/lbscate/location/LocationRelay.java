/*
 * Relays the four LocationListener callbacks to a single listener stored by requestUpdates, and
 * drops them while no listener is stored. requestUpdates registers this relay with
 * locationManager, not the caller's listener. removeUpdates clears the listener before passing the
 * relay to locationManager.a.
 */
package com.weldazo.lbscate.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.mapabc.mapapi.di;

import java.util.List;

public final class LocationRelay implements LocationListener {
  private final di locationManager;
  private LocationListener listener = null;

  public LocationRelay(di locMan) {
    this.locationManager = locMan;
  }

  @Override
  public void onLocationChanged(Location location) {
    if (listener != null) {
      listener.onLocationChanged(location);
    }
  }

  @Override
  public void onProviderDisabled(String provider) {
    if (listener != null) {
      listener.onProviderDisabled(provider);
    }
  }

  @Override
  public void onProviderEnabled(String provider) {
    if (listener != null) {
      listener.onProviderEnabled(provider);
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    if (listener != null) {
      listener.onStatusChanged(provider, status, extras);
    }
  }

  public void removeUpdates() {
    listener = null;
    locationManager.a(this);
  }
  
  public boolean requestUpdates(LocationListener listener) {
    
    this.listener = listener;
    // Only providers named "gps" or the other listed name are registered. The method returns true
    // when at least one matched. A second call replaces the listener and registers again.
    List providers = locationManager.c();
    boolean hasProvider = false;
    for (String provider : (List<String>) providers) {
      if ("gps".equals(provider) || "MapABCNetwork".equals(provider)) {
        locationManager.a(provider, 1000, 10, this);
        hasProvider = true;
      }
    }
    return hasProvider;
    
  }
}
