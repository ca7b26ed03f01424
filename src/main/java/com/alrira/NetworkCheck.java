/*
 * Static helpers: a connectivity test and the path of the app's hidden storage folder.
 */
package com.alrira;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

	public static boolean CheckNetwork(Context context) {
		ConnectivityManager connecManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as offline.
		NetworkInfo netInfo = connecManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String getRootDirectory(Context context) {
		String path = null;
		// Falls back to internal storage when external storage is unavailable; the path ends with
		// a slash, a dot, the package name and a slash, and the folder is not created here.
		if (context.getExternalFilesDir(null) != null) {
			path = context.getExternalFilesDir(null).getPath()
					+ "/." + context.getPackageName() + "/";
		} else {
			path = context.getFilesDir().getPath() + "/."
					+ context.getPackageName() + "/";
		}
		return path;
		
	}
}
