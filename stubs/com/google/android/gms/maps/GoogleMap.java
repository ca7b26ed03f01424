/*
 * Plain stand-in for the Play services map (a map renderer that cannot be had here): keeps the markers
 * and the camera's target it is given and draws nothing. Written from the app's callers; only the
 * members they use, and getters to read back what it keeps.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_HYBRID = 4;

	public interface CancelableCallback {
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;

	/** Nothing is drawn here, so the map type changes nothing. */
	public void setMapType(int type) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
	}

	/** Nothing animates here: the camera goes straight to the update. */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}
}
