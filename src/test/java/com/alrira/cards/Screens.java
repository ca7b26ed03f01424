package com.alrira.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Small steps the tests of this part share: the next screen, list rows, texts and the calls sent. */
final class Screens {

	/** Waits for the screen that from starts next, checks its class and brings it up. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		Intent intent = nextIntent(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent nextIntent(Activity from) throws InterruptedException {
		final Intent[] next = new Intent[1];
		StandIn.idleUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen started", next[0]);
		return next[0];
	}

	/** The list's rows once its adapter is set. */
	static List<View> rows(final ListView lv) throws InterruptedException {
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The last call of the method (e.g. "ManageBusinessCard(") the app sent, waiting for one. */
	static String call(StandIn standIn, String method) throws InterruptedException {
		StandIn.idleUntil(() -> last(standIn.calls(), method) != null);
		String call = last(standIn.calls(), method);
		assertNotNull(method + " not sent: " + standIn.calls(), call);
		return call;
	}

	static String last(List<String> calls, String method) {
		String found = null;
		for (String c : calls)
			if (c.startsWith(method))
				found = c;
		return found;
	}
}
