package com.weldazo.lbscate.ar;

import com.weldazo.lbscate.config.AppConfig;

final class LocationReadyTask implements Runnable {
	private MixView mixView;

	LocationReadyTask(MixView mixView) {
		this.mixView = mixView;
	}

	@Override
	public final void run() {
		// check if we already receive coordinates from GPS or LBS (both stay -1 until then)
		if (AppConfig.latitude != -1 || AppConfig.longitude != -1) {
			mixView.startAr(true);
		} else {
			mixView.handler.postDelayed(mixView.refreshTask, 2000);
		}
	}
}
