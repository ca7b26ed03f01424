/*
 * Plain stand-in for the Play services map (a map renderer that cannot be had here): a marker icon,
 * kept as the drawable resource id it was made from. Made by BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
