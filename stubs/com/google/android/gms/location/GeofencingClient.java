/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): it keeps
 * the last fences the app registered and the PendingIntent a transition goes to, so that the host
 * (standing in for the device) can send a transition with GeofencingEvent's extras. Written from
 * the app's callers; only the members they use.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

public class GeofencingClient {

	/** The last request the app registered, and where its transitions go. */
	public static GeofencingRequest request;
	public static PendingIntent pendingIntent;

	public void addGeofences(GeofencingRequest geofencingRequest, PendingIntent geofencePendingIntent) {
		request = geofencingRequest;
		pendingIntent = geofencePendingIntent;
	}
}
