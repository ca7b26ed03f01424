/*
 * Plain stand-in for the Play services map (a map renderer that cannot be had here): a marker GoogleMap
 * keeps, made from the MarkerOptions given to addMarker, with getters to read it back.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}
}
