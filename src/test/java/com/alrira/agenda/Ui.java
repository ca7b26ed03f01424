package com.alrira.agenda;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.alrira.StandIn;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does between screens: waits for the next one to open, answers the alert shown. */
final class Ui {

	/** The screen that from opens next (after its web call is done). */
	static Intent started(Activity from, Class<?> screen) throws Exception {
		StandIn.idleUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for an alert (not a "Please wait" one), presses its button and lets it act. */
	static void answer(int button) throws Exception {
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
