/*
 * Checks the abstracts flow when the StandIn rule is fed agenda/abstract-error.xml. A signed-in
 * user opens the first abstracts option and then the first abstract in the list; the test waits
 * for that abstract's details request and lets the pending work finish before checking the
 * outcome.
 */
package com.alrira.agenda;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.alrira.AbstractOptions;
import com.alrira.Abstracts;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AbstractErrorTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/abstract-error.xml");

	/** An abstract whose details the server fails to give: an error shows, and no details screen opens. */
	@Test
	public void abstractDetailsFail() throws Exception {
		SignIn.user();
		AbstractOptions options = open("Abstracts", AbstractOptions.class);
		ListView rows = (ListView) options.findViewById(android.R.id.list);
		// Row 0 of the options list is the one that leads to the full abstract list, as in
		// AbstractsTest.
		rows.getAdapter().getView(0, null, rows).performClick();
		Abstracts list = next(options, Abstracts.class);
		final ListView lv = (ListView) list.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		lv.getAdapter().getView(0, null, lv).performClick();
		// No details screen opens here, so the recorded call string is the only sign that the
		// request went out; settle then lets its failed answer reach the screen before the toast
		// is read.
		StandIn.idleUntil(() -> standIn.calls().contains("GetAbstractDetailsById_V2(id=801)"));
		StandIn.settle();
		assertEquals("Error in retrieving", ShadowToast.getTextOfLatestToast());
		// shadowOf(list) reads activities started by the list screen itself, where a details
		// screen would have been queued.
		assertNull(Shadows.shadowOf(list).getNextStartedActivity());
	}
}
