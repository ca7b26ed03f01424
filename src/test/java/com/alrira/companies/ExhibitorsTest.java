/*
 * Drives the Exhibitors screen under Robolectric, using the answers the StandIn rule loads from
 * companies/companies.xml. Each test signs a user in, opens the screen from the menu, and waits
 * with StandIn.idleUntil until the list has an adapter, because the list fills asynchronously. The
 * first test checks the rows, follows a row click into CompnayProfile, and checks both the request
 * recorded and the details shown. The second changes the signed-in user before opening the screen
 * and checks that a meeting request starts nothing.
 */
package com.alrira.companies;

import static com.alrira.Screens.open;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.CompnayProfile;
import com.alrira.Exhibitors;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.bo.LoginUserValues;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	/**
	 * The rule must be a public field for JUnit to apply it around each test; its calls() record
	 * is what the request assertions read.
	 */
	@Rule
	public StandIn standIn = new StandIn("companies/companies.xml");

	/** Menu "Exhibitors": the list shows the server's exhibitors; a row opens its details. */
	@Test
	public void exhibitorsListAndDetails() throws Exception {
		SignIn.user();
		Exhibitors screen = open("Exhibitors", Exhibitors.class);
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		// Waiting for the adapter first keeps getCount and getView from running on a null adapter.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertFalse(texts(screen.getWindow().getDecorView()).contains("My Cards"));
		// Row 1 is the second exhibitor; a null convertView makes the adapter inflate a fresh row.
		android.view.View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Beta Fibre", ((TextView) row.findViewById(R.id.viewedname)).getText().toString());
		// The blank city leaves the state alone on the first line.
		assertEquals("Ohio\nUSA", ((TextView) row.findViewById(R.id.viewednameandstate)).getText().toString());

		lv.getAdapter().getView(0, null, lv).performClick();
		// Peeking leaves the intent queued, so getNextStartedActivity on the next line can still
		// take it.
		StandIn.idleUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
		Intent details = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(CompnayProfile.class.getName(), details.getComponent().getClassName());
		// The message argument prints every recorded call if the check fails; companyId=11 ties
		// row 0 to its record.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("GetCompanyById(companyId=11"));
		CompnayProfile profile = Robolectric.buildActivity(CompnayProfile.class, details).setup().get();
		assertEquals("Acme Optics", ((TextView) profile.findViewById(R.id.viewedname)).getText().toString());
		// The booth number appears in the companywebsite view, with a "Booth Number: " prefix.
		assertEquals("Booth Number: B12", ((TextView) profile.findViewById(R.id.companywebsite)).getText().toString());
	}

	/** A sign-in that leaves the meeting start date out: "Request Meeting" in an exhibitor's options opens no meeting set-up
	 * and doesn't crash the list. */
	@Test
	public void requestMeetingWithoutMeetingStartDate() throws Exception {
		LoginUserValues user = SignIn.user();
		user.getAppSettings().setMeetingsEnabled(true);
		// Meetings are switched on so the options offer Request Meeting, and the empty start date
		// is the case under test.
		user.setMeetingStartDate("");
		Exhibitors screen = open("Exhibitors", Exhibitors.class);
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// The arrow icon of row 0 opens the options dialog whose Request Meeting button is clicked
		// next.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.arrowicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting).performClick();
		// Settling lets pending work finish, so an activity started late would still be caught by
		// the null check.
		StandIn.settle();
		assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
	}
}
