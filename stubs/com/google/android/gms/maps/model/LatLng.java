/*
 * Plain stand-in for the Play services map (a map renderer that cannot be had here): a latitude and
 * longitude in degrees. Written from the app's callers.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
