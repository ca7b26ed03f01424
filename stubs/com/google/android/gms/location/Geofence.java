/*
 * Plain stand-in for the Play services location service (a device service that cannot be had here): a geofence
 * named by its request id, the transition codes, and the Builder the app makes its fences with
 * (the region and expiry it is given are not kept: no location is watched here). Written from
 * the app's callers; only the members they use.
 */
package com.google.android.gms.location;

public final class Geofence {

	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;
	public static final long NEVER_EXPIRE = -1L;

	private final String requestId;

	Geofence(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public static final class Builder {

		private String requestId;

		public Builder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			return this;
		}

		public Builder setExpirationDuration(long durationMillis) {
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			return this;
		}

		public Geofence build() {
			return new Geofence(requestId);
		}
	}
}
