/*
 * Checks the tracking calls made when the lunch session's details open and when the user checks
 * in. It also checks that dates sent from an Arabic-locale device use ASCII digits. Both tests
 * build the details screen with CommentsTest.lunch() and read the call strings recorded by the
 * `standIn` rule. The second test reuses SessionTest.schedule() to finish the add-to-schedule
 * round trip.
 */
package com.alrira.agenda;

import static com.alrira.Screens.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;

import com.alrira.AgendaDetails;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/** Opening a session is tracked (page and viewer) for the signed-in user; checking in is sent and its answer shown. */
	@Test
	public void sessionViewAndCheckIn() throws Exception {
		AgendaDetails details = CommentsTest.lunch();
		// Each call is waited for on its own. The page-tracking string is then matched only up to
		// pageName, so its later fields, such as the visit time, are left free.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("InsertTrackViewer"));
		StandIn.idleUntil(() -> standIn.calls().toString().contains("pageName=Session Details"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("TrackMobileUserData(conferenceId=3, personId=7, pageName=Session Details, "));
		assertTrue(standIn.calls().contains("InsertTrackViewer(conferenceId=3, entityId=22, entityType=ViewSession, viewerId=7, deviceType=Android, actionType=Insert)"));

		// Check-in asks for confirmation; accepting it sends InsertAgendaCheckInTime for session
		// 22, and the toast shows the answer.
		details.findViewById(R.id.checkin).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> "You are checked in.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(standIn.calls().contains("InsertAgendaCheckInTime(eventId=22, personId=7)"));
		assertEquals("You are checked in.", ShadowToast.getTextOfLatestToast());
	}

	/** A device in an Arabic locale (its own digits) sends the session's visit time and, when lunch is added to the schedule, the date of the availability check in ASCII digits. */
	@Test
	@Config(qualifiers = "ar-rEG")
	public void datesInAsciiDigits() throws Exception {
		// This guards the @Config qualifier. If the default locale were not ar-EG, the digit
		// checks below would pass without testing anything.
		assertEquals(new Locale("ar", "EG"), Locale.getDefault());
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		AgendaDetails details = CommentsTest.lunch();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("pageName=Session Details"));
		// Java's \d matches only the ASCII digits 0 to 9 unless UNICODE_CHARACTER_CLASS is set. So
		// the pattern, which is year-month-day, T, hours:minutes:seconds and milliseconds, fails
		// if the visit time is formatted with Arabic-Indic digits.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().matches(
				".*TrackMobileUserData\\(conferenceId=3, personId=7, pageName=Session Details, [^)]*visitedMomentOnMobile=\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3},.*"));

		// Confirming with yes without the reminder option still runs the AddorRemoveSchedule round
		// trip. That round trip sends the availability check with its date and 12:00 PM start in
		// ASCII digits, and an empty endTime for lunch.
		details.findViewById(R.id.addtoschedule).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		SessionTest.schedule(details);
		assertTrue(standIn.calls().toString(), standIn.calls().contains(
				"CheckPersonAvailableToUpdateAvailability(personId=7, conferenceId=3, date=2025-06-11, startTime=12:00 PM, endTime=)"));
	}
}
