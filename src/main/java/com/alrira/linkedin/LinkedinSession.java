package com.alrira.linkedin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's LinkedIn keys, kept in the "Linkedin_Preferences" file under the names
 * CheckSocialMediaKeysExistsTask stores them with.
 */
public class LinkedinSession {

	private SharedPreferences mSettings;

	public LinkedinSession(Context context) {
		mSettings = context.getSharedPreferences("Linkedin_Preferences", Context.MODE_PRIVATE);
	}

	/** The access token, or null when the user has not signed in to LinkedIn. */
	public String getAccessToken() {
		String token = mSettings.getString("linked_auth_key", null);
		return token == null || token.trim().length() == 0 ? null : token;
	}

	public String getAccessTokenSecret() {
		return mSettings.getString("linked_auth_secret_key", "");
	}

	public void saveKeys(String token, String secret, String verifier) {
		mSettings.edit().putString("linked_auth_key", token).putString("linked_auth_secret_key", secret)
				.putString("AcessVerifier", verifier).commit();
	}
}
