package com.alrira;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

/** part9 (in this package for the person's fields that People sets before opening the screen). */
@RunWith(RobolectricTestRunner.class)
public class AfterEventHoursTest {

	@Rule
	public StandIn standIn = new StandIn("part9/afterhours.xml");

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
}
