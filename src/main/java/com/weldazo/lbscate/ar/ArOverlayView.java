package com.weldazo.lbscate.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Drawing layer above the camera surface. The context it is given must be a MixView.
 */
final class ArOverlayView extends View {
	private int labelWidth = 200;
	private int labelHeight = 10;
	private int offsetX = 0;
	private int offsetY = 0;
	private MixView mixView;

	public ArOverlayView(Context context) {
		super(context);
		try {
			mixView = ((MixView) context);
			mixView.throwIfFailed();
		} catch (Exception ex) {
			mixView.handleError(ex);
		}
	}

	/**
	 * Fired when a new frame is being prepared to be rendered to the screen.
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		try {
			mixView.throwIfFailed();
			// The renderer size follows the canvas on every frame. On the first frame, the
			// controller is set up with the same size.
			MixView.renderer.setWidth(canvas.getWidth());
			MixView.renderer.setHeight(canvas.getHeight());
			MixView.renderer.draw(canvas);
			if (!MixView.controller.isReady()) {
				MixView.controller.setup(MixView.renderer.getWidth(), MixView.renderer.getHeight());
			}
			MixView.controller.draw(MixView.renderer);
		} catch (Exception ex) {
			// After a failure, every later frame returns early at throwIfFailed.
			mixView.handleError(ex);
			return;
		}
	}

}
