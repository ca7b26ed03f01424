/*
 * Tests requesting meetings against meetings/requests.xml. The requests come from the request
 * screen, which is reached through the category screen after static fields are set as People would
 * set them; from the quick-meeting setup on the meetings screen; and from the availability screen.
 * alert() waits for a finished reply dialog and returns its text. Each test fills in the form,
 * sends it, and checks the recorded service call and its arguments.
 */
package com.alrira.meetings;

import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.touch;
import static com.alrira.Screens.touchLetterB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.AddMorePeople;
import com.alrira.AfterEventHours;
import com.alrira.MeetingAvailabillity;
import com.alrira.MeetingCategoryOptions;
import com.alrira.MyMeetingsActivity;
import com.alrira.QuickMeetingSetUp;
import com.alrira.Requestmeeting;
import com.alrira.SendQuickMeeting;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;

import alrira.com.ngon.R;

/** Requesting meetings: with one person, a quick meeting with several, and the user's availability. */
@RunWith(RobolectricTestRunner.class)
public class RequestMeetingTest {

	@Rule
	public StandIn standIn = new StandIn("meetings/requests.xml");

	private static String alert() throws Exception {
		// A dialog whose message begins "Please wait" is still a progress message, so the wait
		// passes it over.
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& !Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Please wait"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dismissed so that a later alert() call passes the isShowing check only on a new dialog.
		dialog.dismiss();
		return Shadows.shadowOf(dialog).getMessage().toString();
	}

	/** The meetings screen of the menu, with its Confirmed tab's actions. */
	private MyMeetingsActivity meetings() throws Exception {
		SignIn.user();
		MyMeetingsActivity meetings = open("Meetings", MyMeetingsActivity.class);
		StandIn.idleUntil(() -> meetings.findViewById(R.id.nodataLayout).getVisibility() == View.VISIBLE);
		return meetings;
	}

	/**
	 * A person's "during event hours" request: date, slot and the one location, then a subject,
	 * which the request can't go without.
	 */
	@Test
	public void requestWithAPerson() throws Exception {
		SignIn.user();
		Requestmeeting request = requestScreen();
		final Spinner dates = (Spinner) request.findViewById(R.id.meetingsactual);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		// Date 1 is 2025-06-11. The slots and the location load after it is picked.
		dates.setSelection(1, false);
		final TextView location = (TextView) request.findViewById(R.id.meetingtypeactualtext);
		StandIn.idleUntil(() -> location.getVisibility() == View.VISIBLE);
		// With only one location it is shown as text, and the first slot is selected.
		assertEquals("Booth 12", location.getText().toString());
		assertEquals("09:00 AM - 09:30 AM", ((Spinner) request.findViewById(R.id.timeslotactual)).getSelectedItem());
		// Add More People looks for people free on the chosen day, given as the service takes dates
		request.findViewById(R.id.addmore).performClick();
		// Building the screen is enough to make it request its people.
		Robolectric.buildActivity(AddMorePeople.class, Shadows.shadowOf(request).getNextStartedActivityForResult().intent).setup();
		// call() gives the recorded call that starts with the name given.
		assertTrue(call(standIn, "GetAllPersonDetailsForRequestMeeting(").contains(", meetingDate=2025-06-11, slotTime=09:00 AM - 09:30 AM,"));

		request.findViewById(R.id.invite).performClick();
		// Sending without a subject stops at the required-fields alert and makes no request call.
		assertEquals("Please fill required fields.", alert());
		assertFalse(standIn.calls().toString().contains("SendNewMeetingRequest_V2"));

		((EditText) request.findViewById(R.id.subject)).setText("Engines");
		request.findViewById(R.id.invite).performClick();
		assertEquals("Meeting request sent successfully.", alert());
		// Booth 12 is sent as preferredMeetinPoint. The empty description and suggestedLocation go
		// as empty values.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("SendNewMeetingRequest_V2(organizerId=7, participantIds=8, conferenceId=3, "
				+ "meetingDate=2025-06-11, slotTime=09:00 AM - 09:30 AM, subject=Engines, description=, preferredMeetinPoint=12, "
				+ "isGroupMeeting=false, meetingTypeId=0, suggestedLocation=)"));
	}

	/** A person's "during event hours" request, as People leaves it for the request screen. */
	private static Requestmeeting requestScreen() throws Exception {
		// These are static fields of Requestmeeting, so set(null, ...) writes them. They name the
		// person to invite and the screen the request comes from.
		for (String[] value : new String[][] { { "Invitename", "Charles Babbage" }, { "InviteId", "8" }, { "requestfrom", "people" } }) {
			Field field = Requestmeeting.class.getDeclaredField(value[0]);
			field.setAccessible(true);
			field.set(null, value[1]);
		}
		MeetingCategoryOptions category = Robolectric.buildActivity(MeetingCategoryOptions.class).setup().get();
		// This button chooses "during event hours" and opens Requestmeeting.
		category.findViewById(R.id.takePhoto).performClick();
		return next(category, Requestmeeting.class);
	}

	/** With custom durations and the bottom tabs, the form (four spinners picked from their lists, a two-line description) still shows Invite, which sends the request. */
	@Test
	public void requestWithCustomDuration() throws Exception {
		// The four names are the menu items the user gets. Custom durations add the duration
		// spinner.
		SignIn.user("Agenda", "Sessions", "FAQ's", "Questions").setAllowCustomDuration("true");
		Requestmeeting request = requestScreen();
		final Spinner dates = (Spinner) request.findViewById(R.id.meetingsactual);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		dates.setSelection(1);
		final Spinner durations = (Spinner) request.findViewById(R.id.durationslotactual);
		// Two durations are offered. The first one is sent as duration=30 when the slots are asked
		// for.
		StandIn.idleUntil(() -> durations.getAdapter() != null && durations.getAdapter().getCount() == 2);
		durations.setSelection(0);
		final View location = request.findViewById(R.id.meetingtypeactualtext);
		StandIn.idleUntil(() -> location.getVisibility() == View.VISIBLE);
		assertTrue(call(standIn, "Mobile_GetTimeSlotsForMeetingBlast(").contains("duration=30"));
		((EditText) request.findViewById(R.id.subject)).setText("Engines");
		((EditText) request.findViewById(R.id.description)).setText("Gears\nLevers");
		// touch() is used here instead of performClick, because the check is that Invite still
		// shows and can be touched.
		touch(request.findViewById(R.id.invite));
		assertEquals("Meeting request sent successfully.", alert());
	}

	@Test
	public void afterEventHoursCategory() throws Exception {
		SignIn.user();
		MeetingCategoryOptions category = Robolectric.buildActivity(MeetingCategoryOptions.class).setup().get();
		// This button chooses "after event hours", which opens a different screen.
		category.findViewById(R.id.useFromGallery).performClick();
		assertEquals(AfterEventHours.class.getName(), Shadows.shadowOf(category).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Request on the meetings screen: two people picked (one already requested can't be), and the
	 * request goes only to the one free at the chosen slot.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void quickMeeting() throws Exception {
		// Native graphics give real drawn sizes, which touching the letter B where it shows beside
		// the list relies on.
		MyMeetingsActivity meetings = meetings();
		meetings.findViewById(R.id.requestBtn).performClick();
		QuickMeetingSetUp setUp = next(meetings, QuickMeetingSetUp.class);
		final ListView people = (ListView) setUp.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
		// The letter B, touched where it shows beside the list, lists the people from B.
		touchLetterB(standIn, setUp);
		View requested = people.getAdapter().getView(1, null, people);
		// The second person already has a request from the user and can't be picked.
		assertEquals("You have already requested a meeting.", ((TextView) requested.findViewById(R.id.statusText)).getText().toString());
		people.getAdapter().getView(0, null, people).performClick();
		requested.performClick();
		// All three rows are clicked, but the already-requested one is refused, so two recipients
		// remain.
		people.getAdapter().getView(2, null, people).performClick();
		setUp.findViewById(R.id.addtoinvitelist).performClick();

		SendQuickMeeting send = next(setUp, SendQuickMeeting.class);
		assertEquals("2 Recipient(s) Selected", ((TextView) send.findViewById(R.id.inviteename)).getText().toString());
		final Spinner dates = (Spinner) send.findViewById(R.id.meetingsactual);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		// Date 0 is 2025-06-10.
		dates.setSelection(0, false);
		final TextView location = (TextView) send.findViewById(R.id.meetingtypeactualtext);
		StandIn.idleUntil(() -> location.getVisibility() == View.VISIBLE);
		((EditText) send.findViewById(R.id.subject)).setText("Engines");
		send.findViewById(R.id.invite).performClick();

		// Invite first checks the picked people's status and shows it in a dialog with a list,
		// which has to be confirmed.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.list) != null);
		Dialog status = ShadowDialog.getLatestDialog();
		status.findViewById(R.id.addtoinvitelist).performClick();
		assertEquals("Meeting requests sent successfully.", alert());
		assertTrue(standIn.calls().toString().contains("MeetingBlast_GetSelectedAttendeeStatus(personIds="));
		// Of the two recipients only person 8 is free at the chosen slot, so the bulk request goes
		// to 8 alone.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("SendNewBulkOnetoOneMeetingRequest_V2(conferenceId=3, organizerId=7, participantIds=8, "
				+ "meetingDate=2025-06-10, slotTime=09:00 AM - 09:30 AM, subject=Engines, description=, preferredMeetinPoint=12, meetingTypeId=0, suggestedLocation=)"));
	}

	/** An event that gives no meeting start date: Request opens nothing, as on a company or an exhibitor, and doesn't crash. */
	@Test
	public void requestWithoutMeetingStartDate() throws Exception {
		MyMeetingsActivity meetings = meetings();
		// Cleared only after the screen has loaded, so that the Request button sees no start date.
		UservaluesModel.getLoginUserValues().setMeetingStartDate("");
		meetings.findViewById(R.id.requestBtn).performClick();
		StandIn.settle();
		// No screen is started, and the click raised no error.
		assertNull(Shadows.shadowOf(meetings).getNextStartedActivity());
	}

	/** With no participation types or attendee filters given, the advanced search still searches, for all. */
	@Test
	public void quickMeetingAdvancedSearch() throws Exception {
		MyMeetingsActivity meetings = meetings();
		meetings.findViewById(R.id.requestBtn).performClick();
		QuickMeetingSetUp setUp = next(meetings, QuickMeetingSetUp.class);
		final ListView people = (ListView) setUp.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
		setUp.findViewById(R.id.search).performClick();
		// The dialog is open once its participation-type view exists; settle then lets its lists
		// finish loading.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.participationtype) != null);
		StandIn.settle();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.name)).setText("Babbage");
		search.findViewById(R.id.search).performClick();
		// With no types or filters to choose from, the search goes out for all participation types
		// with attendeesHaving=0.
		assertTrue(call(standIn, "GetAllPeople(personId=7, personName=Babbage,").contains("participationType=All, attendeesHaving=0,"));
	}

	/** Yes makes a slot available and no unavailable; a confirmed meeting's slot stays out of the update. */
	@Test
	public void availability() throws Exception {
		MyMeetingsActivity meetings = meetings();
		meetings.findViewById(R.id.availBtn).performClick();
		MeetingAvailabillity availability = next(meetings, MeetingAvailabillity.class);
		final ListView slots = (ListView) availability.findViewById(R.id.list1);
		// Three slots on 2025-06-10; the third holds a confirmed meeting.
		StandIn.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 3);
		assertTrue(standIn.calls().contains("GetPersonAvailability(conferenceId=3, personId=7, date=2025-06-10)"));
		assertEquals("Confirmed Meeting", ((TextView) slots.getAdapter().getView(2, null, slots).findViewById(R.id.confirmed)).getText().toString());
		// The first slot gets one answer and the second slot the other.
		slots.getAdapter().getView(0, null, slots).findViewById(R.id.personal).performClick();
		slots.getAdapter().getView(1, null, slots).findViewById(R.id.company).performClick();
		availability.findViewById(R.id.add).performClick();
		assertEquals("Availability updated.", alert());
		// Each list holds one slot id. The confirmed slot is in neither list.
		assertTrue(standIn.calls().contains("UpdatePersonAvailability(avialableslots=32, notAvailableslots=31)"));
	}

	/** A device in an Arabic locale (its own digits) sends the request's date in ASCII digits. */
	@Test
	@Config(qualifiers = "ar-rEG")
	public void requestDateInAsciiDigits() throws Exception {
		// The qualifier sets the default locale to Arabic (Egypt), which writes numbers in its own
		// digits.
		assertEquals(new Locale("ar", "EG"), Locale.getDefault());
		SignIn.user();
		Requestmeeting request = requestScreen();
		final Spinner dates = (Spinner) request.findViewById(R.id.meetingsactual);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		dates.setSelection(1, false);
		final View location = request.findViewById(R.id.meetingtypeactualtext);
		StandIn.idleUntil(() -> location.getVisibility() == View.VISIBLE);
		((EditText) request.findViewById(R.id.subject)).setText("Engines");
		request.findViewById(R.id.invite).performClick();
		assertEquals("Meeting request sent successfully.", alert());
		// The date reaches the service in ASCII digits even though the locale has its own.
		assertTrue(standIn.calls().toString(), call(standIn, "SendNewMeetingRequest_V2(").contains(", meetingDate=2025-06-11, "));
	}
}
