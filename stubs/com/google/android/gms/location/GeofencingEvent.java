/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): reads a
 * geofence event from the Intent it is handed. The sender (the host) puts in the extras named
 * below: the transition (Geofence.GEOFENCE_TRANSITION_*), the triggering fences' request ids
 * (a String ArrayList), or an error code (GeofenceStatusCodes) instead. Written from the app's
 * callers; only the members they use.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {

	public static final String EXTRA_TRANSITION = "geofence_transition";
	public static final String EXTRA_REQUEST_IDS = "geofence_request_ids";
	public static final String EXTRA_ERROR_CODE = "geofence_error_code";

	private final Intent intent;

	private GeofencingEvent(Intent intent) {
		this.intent = intent;
	}

	public static GeofencingEvent fromIntent(Intent intent) {
		return new GeofencingEvent(intent);
	}

	public boolean hasError() {
		return intent.hasExtra(EXTRA_ERROR_CODE);
	}

	public int getErrorCode() {
		return intent.getIntExtra(EXTRA_ERROR_CODE, -1);
	}

	public int getGeofenceTransition() {
		return intent.getIntExtra(EXTRA_TRANSITION, -1);
	}

	public List<Geofence> getTriggeringGeofences() {
		List<Geofence> fences = new ArrayList<Geofence>();
		ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
		if (ids != null) {
			for (String id : ids) {
				fences.add(new Geofence(id));
			}
		}
		return fences;
	}
}
