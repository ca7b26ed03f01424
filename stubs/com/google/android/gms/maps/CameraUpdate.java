/*
 * Plain stand-in for the Play services map (a map renderer that cannot be had here): a camera move,
 * a new target and/or zoom (null where it leaves that part as it is). Made by CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
