package com.alrira.listener;

import com.alrira.bo.Geofence_BO;

import java.util.ArrayList;

/**
 * Called with the conference geofences a task has loaded.
 */
public interface GeoAsyncDone {
	void onComplete(ArrayList<Geofence_BO> geoList);
}
