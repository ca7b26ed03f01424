/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): the fences
 * the app asks to be watched. Written from the app's callers; only the members they use.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {

	private final List<Geofence> geofences;

	private GeofencingRequest(List<Geofence> geofences) {
		this.geofences = geofences;
	}

	public List<Geofence> getGeofences() {
		return geofences;
	}

	public static final class Builder {

		private final List<Geofence> geofences = new ArrayList<Geofence>();

		public Builder addGeofences(List<Geofence> geofences) {
			this.geofences.addAll(geofences);
			return this;
		}

		public GeofencingRequest build() {
			return new GeofencingRequest(geofences);
		}
	}
}
