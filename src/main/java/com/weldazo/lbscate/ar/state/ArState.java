/*
 * Process-wide static holder for the shared AR bitmap, its size as floats, and the frame sheet.
 */
package com.weldazo.lbscate.ar.state;

import android.graphics.Bitmap;

import com.weldazo.lbscate.ar.sprite.FrameSheet;

public final class ArState {
	public static float bitmapWidth, bitmapHeight;
	public static Bitmap bitmap;
	public static FrameSheet frameSheet;
}
