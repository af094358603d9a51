package com.weldazo.lbscate.ar.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Holds the canvas and size of the frame being drawn; ArController draws the markers through it.
 */
public final class ArRenderer {
	private Canvas canvas;
	private int width;
	private int height;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ArRenderer() {
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(20);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/** Takes the canvas of the frame; the draw calls that follow go to it. */
	public final void draw(Canvas canvas) {
		this.canvas = canvas;
	}

	public final void drawBitmap(Bitmap bitmap, float left, float top) {
		canvas.drawBitmap(bitmap, left, top, null);
	}

	/** Draws text centred on x, with its baseline at y. */
	public final void drawText(String text, float x, float y) {
		canvas.drawText(text, x, y, textPaint);
	}
}
