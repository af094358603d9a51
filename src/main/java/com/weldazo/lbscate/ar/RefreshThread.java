package com.weldazo.lbscate.ar;

final class RefreshThread extends Thread {
	private MixView mixView;

	RefreshThread(MixView mixView) {
		this.mixView = mixView;
	}

	@Override
	public final void run() {
		// Redraws the overlay about every 100 ms until paused. postInvalidate may be called from
		// this thread.
		while (!mixView.paused) {
			try {
				// 决定帧数
				sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mixView.overlay.postInvalidate();
		}
	}
}
