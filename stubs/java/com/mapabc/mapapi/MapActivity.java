// Plain stand-in for the MapABC map SDK's MapActivity (the SDK can't be had): the Activity that hosts a MapView.
package com.mapabc.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
}
