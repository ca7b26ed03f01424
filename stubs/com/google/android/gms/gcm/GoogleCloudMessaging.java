/*
 * Plain stand-in for the Play services push messaging constants (a push service that cannot be had here).
 * Written from the app's callers; only the members they use.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

	public static final String INSTANCE_ID_SCOPE = "GCM";
}
