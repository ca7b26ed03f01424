package com.alrira.social;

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

/** Steps the tests of this part share: the next screen, list rows, texts and the calls sent. */
final class Screens {

	/** Waits for the screen that from starts next, checks its class and brings it up. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		final Intent[] next = new Intent[1];
		StandIn.idleUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen started", next[0]);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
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

	/** The last call of the method (e.g. "PostStatus(") the app sent, waiting for one. */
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
