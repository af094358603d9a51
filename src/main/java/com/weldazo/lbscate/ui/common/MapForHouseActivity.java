/*
 * Map screen for the cached search results. onCreate registers itself as AppConfig.mapActivity so
 * BaseGroup can finish it, shows the current city and passes the stored coordinates to
 * mapController. It then fills the map view's overlay list with one HouseMarkerOverlay per cached
 * Cate, followed by a MyLocationOverlay. listButton closes the screen; arButton swaps it for
 * MixView.
 */
package com.weldazo.lbscate.ui.common;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.mapabc.mapapi.MapActivity;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.ct;
import com.mapabc.mapapi.cw;
import com.weldazo.lbscate.R;
import com.weldazo.lbscate.config.AppConfig;
import com.weldazo.lbscate.model.Cate;
import com.weldazo.lbscate.ui.map.HouseMarkerOverlay;
import com.weldazo.lbscate.ui.map.MyLocationOverlay;

import java.util.ArrayList;
import java.util.List;

public class MapForHouseActivity extends MapActivity{
	private MapView mapView;
	private MyLocationOverlay overlay;
	private List markerList;
	int type;
	private Button listButton;
	private Button arButton;
	private TextView infoText;
	private ct mapController;
	
	/**
	 * Clears and refills markerList, which must already hold the list from mapView.e(). A null or
	 * empty cache leaves it empty. Coordinates go through Double.parseDouble, so a null or
	 * non-numeric string throws and aborts onCreate.
	 */
	private void loadMarkers() {
		markerList.clear();
		ArrayList<Cate> itemList = AppConfig.cachedItems;
		if (itemList != null && itemList.size() > 0) {
			for (Cate item : itemList) {
				HouseMarkerOverlay marker = new HouseMarkerOverlay(this,
						Double.parseDouble(item.getLatitude()), Double
								.parseDouble(item.getLongitude()), item);
				markerList.add(marker);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.mapActivity = this;
        setContentView(R.layout.map_activity);
        infoText = (TextView) findViewById(R.id.location_info);
        // Concatenation turns a null city into the text "null".
        infoText.setText(AppConfig.currentCity + "");
        mapView = (MapView) findViewById(R.id.main_mapView);
        mapView.h();
        mapController = mapView.d();
        // Degrees are scaled by 1e6 and truncated, e.g. 39.9 becomes 39900000.
        mapController.a(new cw((int) (AppConfig.latitude * 1e6), (int) (AppConfig.longitude * 1e6)));
        mapController.a(16);
        Drawable pin = getResources().getDrawable(R.drawable.houseinfo_icon);
    	pin.setBounds(0, 0, pin.getIntrinsicWidth(), pin.getIntrinsicHeight());
        markerList = mapView.e();
    	loadMarkers();
        overlay = new MyLocationOverlay(this);
        Location location = new Location("");
        location.setLatitude(AppConfig.latitude);
        location.setLongitude(AppConfig.longitude);
        // Added only after loadMarkers has filled markerList.
        mapView.e().add(overlay);
        View view = findViewById(R.id.btn);
		listButton = (Button) view.findViewById(R.id.list_btn);
		arButton = (Button) view.findViewById(R.id.ar_btn);
        listButton.setOnClickListener(new CloseClickListener(this));
        arButton.setOnClickListener(new ArClickListener(this));
        // Raises the button bar above the map view in its parent's drawing order.
        view.bringToFront();
	}
	

	 @Override
	 protected void onPause() {
	     super.onPause();
	     AnalyticsAgent.onPause(this);
	 }
	 
	  @Override
	    protected void onResume() {
	         super.onResume();
	         AnalyticsAgent.onResume(this);
	    }
}
