/*
 * Plain stand-in for the Play services map (a map renderer that cannot be had here): makes marker icons
 * from drawable resources. Written from the app's callers; only the members they use.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
