// Plain stand-in for the MapABC map SDK's MapView (the SDK can't be had): no tiles, a plain background,
// overlays drawn and tapped through real Web-Mercator projection.
package com.mapabc.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	cw centre = new cw(0, 0);
	int zoom = 12;
	private final List overlays = new ArrayList();
	private final ct controller = new ct(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Turns on the zoom controls; this stand-in has none. */
	public void h() {
	}

	public ct d() {
		return controller;
	}

	/** The live overlay list, drawn bottom (first) to top (last). */
	public List e() {
		return overlays;
	}

	public Projection f() {
		return projection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
		// A copy, since overlays may change the list while drawing or tapping.
		for (Object o : new ArrayList(overlays)) {
			((bh) o).a(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			cw point = projection.a(event.getX(), event.getY());
			List copy = new ArrayList(overlays);
			for (int i = copy.size() - 1; i >= 0; i--) {
				if (((bh) copy.get(i)).a(point, this)) {
					break;
				}
			}
		}
		return true;
	}
}
