// Plain stand-in for the MapABC map SDK's geo point (the SDK can't be had).
package com.mapabc.mapapi;

/** A geo point in micro-degrees. */
public class cw {
	final int latE6;
	final int lngE6;

	public cw(int latE6, int lngE6) {
		this.latE6 = latE6;
		this.lngE6 = lngE6;
	}
}
