/*
 * Click handler for MapForHouseActivity's arButton: it finishes the map screen and starts MixView,
 * passing the activity's type field as the "type" extra.
 */
package com.weldazo.lbscate.ui.common;

import android.content.Intent;
import android.view.View;

import com.weldazo.lbscate.ar.MixView;

final class ArClickListener implements View.OnClickListener {

	
	private MapForHouseActivity activity;

	ArClickListener(MapForHouseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.startActivity(new Intent(activity, MixView.class).putExtra(
				"type", activity.type));
	}

}
