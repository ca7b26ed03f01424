package com.alrira;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alrira.utils.ExceptionHandler;

/**
 * Base of the screens that have no side menu and no footer. As BaseFragmentActivity does, it sets
 * the app's ExceptionHandler and tells StaticData whether one of the app's screens is in the
 * foreground, which the push messages read.
 */
public class BaseFragmentActivityForNoMenu extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StaticData.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticData.activityResumed();
	}
}
