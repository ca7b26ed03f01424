/*
 * Plain stand-in for the Play services push listener (a push service that cannot be had here): a
 * plain Service; the host delivers a push by calling onMessageReceived(from, data) on it.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
