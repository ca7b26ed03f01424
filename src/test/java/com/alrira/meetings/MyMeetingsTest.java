/*
 * Tests the meetings list screen against meetings/meetings.xml. One test reads the Confirmed rows,
 * switches to the Awaiting tab, which makes its own request, and opens one meeting's details. The
 * other exports the meetings to the device calendar twice and checks that the second export
 * updates the events instead of adding new ones.
 */
package com.alrira.meetings;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.alrira.Meetingdetails;
import com.alrira.MyMeetingsActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MyMeetingsTest {

	@Rule
	public StandIn standIn = new StandIn("meetings/meetings.xml");

	/**
	 * Menu "Meetings": the confirmed meetings, one without a location; the Awaiting tab loads its
	 * own; a row opens its details with accept and decline.
	 */
	@Test
	public void meetingsByStateAndDetails() throws Exception {
		SignIn.user();
		MyMeetingsActivity meetings = open("Meetings", MyMeetingsActivity.class);
		final ListView lv = (ListView) meetings.findViewById(R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// Two confirmed meetings; the second has no location.
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		View second = lv.getAdapter().getView(1, null, lv);
		// A row shows its subject, host, location with hall, comment count, and one line per
		// participant with that person's status.
		assertEquals(Arrays.asList("Roadmap review", "Hosted by Ada Lovelace", "Location: B12 (Hall A)", "2 Comments",
				"Charles Babbage (Engines Ltd) - Confirmed\nGrace Hopper (Navy) - Confirmed"),
				Arrays.asList(text(first, R.id.subject), text(first, R.id.hostedByValue), text(first, R.id.locationValue),
						text(first, R.id.commentCount), text(first, R.id.particiValue)));
		assertEquals("Coffee", text(second, R.id.subject));
		// A meeting without a location hides the location field rather than showing it empty.
		assertEquals(View.GONE, second.findViewById(R.id.locationValue).getVisibility());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetAllMeetingsByUser(conferenceId=3, personId=7, status=Confirmed)"));

		((TabHost) meetings.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Switching tabs requests the meetings with status AwaitingConfirmation, and the list
		// drops to that tab's single meeting.
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 1);
		View awaiting = lv.getAdapter().getView(0, null, lv);
		assertEquals("Structured talk", text(awaiting, R.id.subject));
		assertTrue(standIn.calls().contains("GetAllMeetingsByUser(conferenceId=3, personId=7, status=AwaitingConfirmation)"));

		awaiting.performClick();
		Intent intent = Shadows.shadowOf(meetings).getNextStartedActivity();
		Meetingdetails details = Robolectric.buildActivity(Meetingdetails.class, intent).setup().get();
		// These views are looked up through the decor view, that is, across the whole window.
		assertEquals(Arrays.asList("Structured talk", "Wednesday, June 11  02:00 PM - 02:30 PM", "Location: Lounge",
				"Hosted by Edsger Dijkstra", "Awaiting Confirmation"),
				Arrays.asList(text(details.getWindow().getDecorView(), R.id.subject), text(details.getWindow().getDecorView(), R.id.dateTime),
						text(details.getWindow().getDecorView(), R.id.locationValue), text(details.getWindow().getDecorView(), R.id.hostedByValue),
						text(details.getWindow().getDecorView(), R.id.statusValue)));
		// An awaiting meeting offers accept but not cancel.
		assertEquals(View.VISIBLE, details.findViewById(R.id.acceptBtn).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.cancelBtn).getVisibility());
	}

	/** Export puts the meetings in the device calendar; exported again, they are updated there, none added. */
	@Test
	public void exportTwice() throws Exception {
		SignIn.user();
		// Granted beforehand, so export writes to the calendar without asking the user for
		// permission.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		MyMeetingsActivity meetings = open("Meetings", MyMeetingsActivity.class);
		final ListView lv = (ListView) meetings.findViewById(R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		meetings.findViewById(R.id.exportCalView).performClick();
		// Each export first asks for confirmation; the positive button confirms.
		answer(DialogInterface.BUTTON_POSITIVE);
		// Each export ends with one toast, so the toast count marks when each one has finished.
		StandIn.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		meetings.findViewById(R.id.exportCalView).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Meetings exported successufully.", ShadowToast.getTextOfLatestToast());
		// After two exports there are still only two events, one per meeting; each title lists the
		// other participants and each location is the hall.
		assertEquals("title=Charles Babbage, Grace Hopper, eventLocation=Hall A\ntitle=Alan Turing, eventLocation=Foyer\n",
				standIn.calendar().rows("events", "title, eventLocation"));
	}
}
