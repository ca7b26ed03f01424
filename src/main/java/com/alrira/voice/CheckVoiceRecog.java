package com.alrira.voice;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Checks for a speech recognizer on the device and starts it; the spoken text comes back to the
 * activity's onActivityResult under the given request code.
 */
public class CheckVoiceRecog {

	private Activity activity;

	public CheckVoiceRecog(Activity activity) {
		this.activity = activity;
	}

	public boolean CheckVoiceRecognizeIsAvailable() {
		return activity.getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() > 0;
	}

	public void startVoiceRecognitionActivity(int requestCode) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		activity.startActivityForResult(intent, requestCode);
	}
}
