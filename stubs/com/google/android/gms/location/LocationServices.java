/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): hands out
 * the geofencing client. Written from the app's callers; only the members they use.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

	private LocationServices() {
	}

	public static GeofencingClient getGeofencingClient(Context context) {
		return new GeofencingClient();
	}
}
