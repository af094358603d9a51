/*
 * Cuts one drawable into six equal vertical strips and keeps them as animation frames; only the
 * count of frames is read back out. A new sheet starts empty, so frames exist only through
 * createFromResources.
 */
package com.weldazo.lbscate.ar.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldazo.lbscate.R;

import java.util.Vector;

public final class FrameSheet {
	private Vector frames;
	
	public static FrameSheet createFromResources(Resources res) {
		FrameSheet f = new FrameSheet();
		Bitmap bmpSheet = BitmapFactory.decodeResource(res, R.drawable.icon);
		int width = bmpSheet.getWidth();
		int height = bmpSheet.getHeight();
		
		int numFrames = 6;
		// Integer division: a 300-pixel-wide sheet gives 50-pixel frames, and at 301 pixels the
		// leftover column is dropped.
		int frameWidth = width / numFrames;
		for (int i = 0; i < numFrames; i++) {
			Bitmap frameBmp = Bitmap.createBitmap(bmpSheet, i * frameWidth, 0, frameWidth, height);
			f.frames.addElement(frameBmp);
		}
		
		return f;
	}
	
	public FrameSheet() {
		this.frames = new Vector(1);
	}
	
	public final int getFrameCount() {
		return this.frames.size();
	}
}
