package com.alrira;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Looks for the device's current location once. getLocation returns false when neither the GPS
 * nor the network provider is enabled, and then no result comes. Otherwise the first fix from
 * either provider is passed to gotLocation; if none comes within 20 seconds, the newer of the
 * providers' last known locations is passed instead, or null when there is none.
 */
public class MyLocation {

	private static final int TIMEOUT = 20000;

	LocationManager lm;
	LocationResult locationResult;
	boolean gps_enabled = false;
	boolean network_enabled = false;
	Handler handler = new Handler();

	public boolean getLocation(Context context, LocationResult result) {
		locationResult = result;
		if (lm == null)
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gps_enabled && !network_enabled)
			return false;

		if (gps_enabled)
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		if (network_enabled)
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		handler.postDelayed(getLastLocation, TIMEOUT);
		return true;
	}

	/**
	 * The first fix from either provider ends the search.
	 */
	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			handler.removeCallbacks(getLastLocation);
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	Runnable getLastLocation = new Runnable() {
		@Override
		public void run() {
			lm.removeUpdates(locationListener);

			Location gps_loc = null, net_loc = null;
			if (gps_enabled)
				gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			Location location = gps_loc;
			if (location == null || (net_loc != null && net_loc.getTime() > location.getTime()))
				location = net_loc;
			locationResult.gotLocation(location);
		}
	};

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
