/*
 * Plain stand-in for the Twitter sharing helper (Twitter sign-in and posting cannot be had here):
 * hands the tweet text to the system share chooser instead of posting it. The image file is not
 * attached (the app's callers pass none). Written from the app's callers; only the members they use.
 */
package com.twitter.android;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class Twitt_Sharing {

	private final Activity activity;

	public Twitt_Sharing(Activity activity) {
		this.activity = activity;
	}

	public void shareToTwitter(String text, File image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
