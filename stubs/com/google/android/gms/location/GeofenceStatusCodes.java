/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): the geofencing
 * error codes. Written from the app's callers; only the members they use.
 */
package com.google.android.gms.location;

public final class GeofenceStatusCodes {

	public static final int GEOFENCE_NOT_AVAILABLE = 1000;
	public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
	public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;

	private GeofenceStatusCodes() {
	}
}
