/*
 * Plain stand-in for the Play services instance id (a push service that cannot be had here): hands out one
 * random token per install and sender, so that the app's own registration code runs.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getSharedPreferences("instance_id_stand_in", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		String token = prefs.getString(authorizedEntity, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString(authorizedEntity, token).commit();
		}
		return token;
	}
}
