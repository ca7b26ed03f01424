package com.alrira;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import alrira.com.ngon.R;

/**
 * Opened by the help icon of a screen. Shows the help text in an alert over that screen and
 * closes itself when the alert is dismissed.
 */
public class AlriraHelpAlert extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle("Help")
				.setMessage(R.string.help_message)
				.setPositiveButton("OK", null)
				.create();
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		alert.show();
		new CustomFont().overrideFonts(alert.findViewById(android.R.id.content));
	}
}
