package com.alrira.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the tests of this part share: the next screen, list rows, texts, alerts and the calls sent. */
final class Screens {

	/** Waits for the screen that from starts next, checks its class and brings it up. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		final Intent[] next = new Intent[1];
		StandIn.idleUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen started", next[0]);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	/** The screens started since the last look, in the order they were started. */
	static List<String> started(Activity from) {
		List<String> screens = new ArrayList<String>();
		for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null;)
			screens.add(0, i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		return screens;
	}

	/** The list's rows once it holds at least count. */
	static List<View> rows(final ListView lv, final int count) throws InterruptedException {
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= count);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The message of the alert shown after before, waiting for one. */
	static String alert(final AlertDialog before) throws InterruptedException {
		StandIn.idleUntil(() -> shown(before) != null);
		AlertDialog alert = shown(before);
		assertNotNull("no alert", alert);
		return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
	}

	/** Presses the latest alert's button (DialogInterface.BUTTON_*) and lets its handler run. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog shown(AlertDialog before) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == before || alert instanceof ProgressDialog ? null : alert;
	}

	/** The last call of the method (e.g. "UnlockPolls(") the app sent, waiting for one. */
	static String call(StandIn standIn, String method) throws InterruptedException {
		StandIn.idleUntil(() -> last(standIn, method) != null);
		assertNotNull(method + " not sent: " + standIn.calls(), last(standIn, method));
		return last(standIn, method);
	}

	static String last(StandIn standIn, String method) {
		String found = null;
		for (String c : standIn.calls())
			if (c.startsWith(method))
				found = c;
		return found;
	}
}
