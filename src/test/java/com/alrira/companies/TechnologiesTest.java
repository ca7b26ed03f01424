/*
 * Drives the Technologies screen under Robolectric. A signed-in user opens the list, and the test
 * waits for the adapter and checks the rows. It then clicks the second row, waits for the activity
 * that click queues, and builds that activity by hand from its intent. The StandIn rule's recorded
 * calls show which licensing id the click asked for, and the built details screen is read field by
 * field.
 */
package com.alrira.companies;

import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.TechnologiesActivity;
import com.alrira.TechnologyDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class TechnologiesTest {

	/**
	 * A new rule is made for each test from the named XML file; its calls() are read below to
	 * check what the screen requested.
	 */
	@Rule
	public StandIn standIn = new StandIn("companies/technologies.xml");

	/** Menu "Technologies": the licensing center's list; a technology's licensing details. */
	@Test
	public void technologiesAndLicensingDetails() throws Exception {
		SignIn.user();
		TechnologiesActivity list = open("Technologies", TechnologiesActivity.class);
		final ListView lv = (ListView) list.findViewById(android.R.id.list);
		// The adapter is null until the list has loaded, so reading getCount before this wait
		// would fail.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Lasers & Optics", text(lv.getAdapter().getView(0, null, lv), R.id.viewedname));

		// The second row, not the one checked above, is clicked; its id is what the licensing call
		// must carry.
		lv.getAdapter().getView(1, null, lv).performClick();
		// The details activity is only queued, not started, so the test waits for the intent with
		// a peek that leaves it in place.
		StandIn.idleUntil(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ALRIRA_GetLicensingDetailsById(licensingId=52)"));
		// getNextStartedActivity takes the queued intent, so it must come after the peek-based
		// wait.
		TechnologyDetails details = Robolectric.buildActivity(TechnologyDetails.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
		View screen = details.getWindow().getDecorView();
		assertEquals("Fibre Splicing", text(screen, R.id.techTitle));
		assertEquals("Joins fibres.", text(screen, R.id.keySummaryValue).trim());
		assertEquals("Telecom", text(screen, R.id.techAppointValue));
		// A blank field says so.
		assertEquals("No data found.", text(screen, R.id.techBenefitValue));
		// The contact field joins two values with a newline.
		assertEquals("Bea\n555-0101", text(screen, R.id.licensingContactValue));
		assertEquals("Jun 01, 2025", text(screen, R.id.postedOnValue));
	}
}
