/*
 * Post and autherizefb have empty bodies, and isFbSessionValid always returns false, so any caller
 * checking the session finds none valid.
 */
package com.alrira;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

public class FacebookPost
{
	private SharedPreferences mfb_preferences;

	private Activity context;
	
	public void Post(Activity context,Bundle data)
	{

	}
	public void autherizefb(Jams callingActivity,final CheckBox fb_checkbox)
	{
	
	}
	public boolean isFbSessionValid(Context context)
	{
		return false;
	}
}
