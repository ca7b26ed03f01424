/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): a geofence
 * named by its request id, and the transition codes. Written from the app's callers; only the
 * members they use.
 */
package com.google.android.gms.location;

public final class Geofence {

	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;

	private final String requestId;

	Geofence(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}
}
