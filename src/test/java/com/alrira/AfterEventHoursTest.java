package com.alrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

/** One of the start tests (in this package for the person's fields that People sets before opening the screen). */
@RunWith(RobolectricTestRunner.class)
public class AfterEventHoursTest {

	@Rule
	public StandIn standIn = new StandIn("start/afterhours.xml");

	/** After Event Hours from a person's row: the open dates are offered; inviting without a date, times and subject is refused. */
	@Test
	public void afterEventHours() throws Exception {
		SignIn.user();
		AfterEventHours.requestfrom = "people";
		AfterEventHours.Invitename = "Grace Hopper";
		AfterEventHours.InviteId = "9";
		final AfterEventHours screen = Robolectric.buildActivity(AfterEventHours.class).setup().get();
		final Spinner dates = (Spinner) screen.findViewById(R.id.meetingsactual);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		assertEquals("[GetConferenceVirtualMeetingDates(conferenceId=3)]", standIn.calls().subList(0, 1).toString());
		assertEquals("06-10-2025", dates.getAdapter().getItem(0));
		assertEquals("06-11-2025", dates.getAdapter().getItem(1));
		screen.findViewById(R.id.invite).performClick();
		assertEquals("Please fill required fields.", ShadowToast.getTextOfLatestToast());
	}

	/** A start at the day's last slot leaves no end time, so the end picked for an earlier start is not sent with it. */
	@Test
	public void noEndBeforeStart() throws Exception {
		SignIn.user();
		AfterEventHours.requestfrom = "people";
		AfterEventHours.Invitename = "Grace Hopper";
		AfterEventHours.InviteId = "9";
		AfterEventHours.people = "9";
		final AfterEventHours screen = Robolectric.buildActivity(AfterEventHours.class).setup().get();
		final Spinner dates = (Spinner) screen.findViewById(R.id.meetingsactual);
		final Spinner starts = (Spinner) screen.findViewById(R.id.durationslotactual);
		final Spinner ends = (Spinner) screen.findViewById(R.id.timeslotactual);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		dates.setSelection(0, false);
		StandIn.idleUntil(() -> starts.getAdapter().getCount() == 3 && ends.getAdapter().getCount() == 2);
		assertEquals("06:30 PM", ends.getSelectedItem());
		starts.setSelection(2, false);
		StandIn.idleUntil(() -> ends.getAdapter().getCount() == 0);
		((EditText) screen.findViewById(R.id.suggestlocationfield)).setText("Lobby bar");
		((EditText) screen.findViewById(R.id.subject)).setText("Compilers");
		screen.findViewById(R.id.invite).performClick();
		StandIn.settle();
		assertEquals("Please fill required fields.", ShadowToast.getTextOfLatestToast());
		assertFalse(standIn.calls().toString(), standIn.calls().toString().contains("Request_CheckHasAlreadyMeeting("));
		assertFalse(standIn.calls().toString(), standIn.calls().toString().contains("SendNewVirtualMeetingRequest_V2("));
	}
}
