/*
 * Shows dialogs for a given activity. One dialog asks whether to type or speak input for a request
 * code. The other shows a one-button message from a string resource. Choosing voice starts
 * recognition through CheckVoiceRecog with the stored request code, so the activity's result
 * handling receives it. When voice recognition is unavailable, no dialog is shown and the soft
 * keyboard is made visible straight away.
 */
package com.alrira;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.alrira.voice.CheckVoiceRecog;

public class ShowAlertDialog {
	
	Activity activity;

	public ShowAlertDialog(Activity a) {
		activity=a;
	}
	/**
	 * Kept in a field because the Voice button's listener runs later and reads it then.
	 */
	private int requestCode;
	public void showAlertDialogForOptions(int requstCode)
	{
		requestCode = requstCode;
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		// Hides the keyboard while the choice is pending; the KeyBoard button shows it again.
		activity.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// set dialog message
		alertDialogBuilder.setMessage("Select Input Type").setCancelable(false)
		.setPositiveButton("KeyBoard",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
		})
		
		.setNegativeButton("Voice",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				new CheckVoiceRecog(activity).startVoiceRecognitionActivity(requestCode);
			}
		});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// The dialog is always built, but it is shown only when voice recognition is available.
		boolean voice_avilable= new CheckVoiceRecog(activity).CheckVoiceRecognizeIsAvailable();
		if (voice_avilable){
			alertDialog.show();
			// Fonts are overridden after show, because the dialog's content views exist only once
			// it is shown.
			new CustomFont().overrideFonts(alertDialog.findViewById(android.R.id.content));
		}
		else{
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * premiummessage is a string resource id passed to setMessage; OK only dismisses the dialog.
	 */
	void ShowAlert(Context context,int premiummessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// set dialog message
		alertDialogBuilder.setMessage(premiummessage).setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
		// set Font
		new CustomFont().overrideFonts(alertDialog.findViewById(android.R.id.content));
	}

}
