package com.weldazo.lbscate.ar;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Runs the camera preview behind the overlay for as long as the surface exists.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {
	private MixView mixView;

	SurfaceCallback(MixView mixView) {
		this.mixView = mixView;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			mixView.camera = Camera.open();
			mixView.camera.setPreviewDisplay(holder);
		} catch (Exception ex) {
			mixView.handleError(ex);
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			mixView.camera.startPreview();
		} catch (Exception ex) {
			mixView.handleError(ex);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mixView.camera.stopPreview();
			mixView.camera.release();
		} catch (Exception ex) {
			mixView.handleError(ex);
		}
		mixView.camera = null;
	}
}
