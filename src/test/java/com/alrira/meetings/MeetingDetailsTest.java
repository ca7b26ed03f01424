/*
 * Tests the actions on a meeting's details screen, run against meetings/actions.xml. meeting()
 * signs in with company 4, opens the meetings list, switches to a tab, waits for its four rows and
 * clicks one; the Meetingdetails screen that opens is where every test starts. Each test then
 * presses an action, drives the dialog or the screen it opens, and checks the exact service call
 * that was recorded. Tests that try failure switch StandIn offline and afterwards put back the
 * saved alrira.soap.base property, so later steps reach the service again.
 */
package com.alrira.meetings;

import static com.alrira.Screens.alert;
import static com.alrira.Screens.answer;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.shown;
import static com.alrira.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.AddMorePeople;
import com.alrira.AddOrRemoveReminder;
import com.alrira.Meetingdetails;
import com.alrira.MyMeetingsActivity;
import com.alrira.Reschedulemeeting;
import com.alrira.SelectMeetingTypeAccept;
import com.alrira.SelectMeetingtype;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.TransferMeeting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

/** What the user does with a meeting opened from the meetings list. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailsTest {

	/**
	 * Tab positions in the meetings TabHost, used as the tab argument of meeting().
	 */
	private static final int CONFIRMED = 0, AWAITING = 1, REQUESTED = 2;

	@Rule
	public StandIn standIn = new StandIn("meetings/actions.xml");

	/** Opens the meeting of a row of a tab from the menu's meetings list. */
	private Meetingdetails meeting(int tab, int row) throws Exception {
		// Company 4 comes back as companyId in the meeting-type request.
		SignIn.user().setFkCompanyId("4");
		MyMeetingsActivity meetings = open("Meetings", MyMeetingsActivity.class);
		final ListView lv = (ListView) meetings.findViewById(R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		((TabHost) meetings.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 4);
		// The row view is built straight from the adapter, so the row doesn't need to be laid out
		// on screen to be clicked.
		lv.getAdapter().getView(row, null, lv).performClick();
		return next(meetings, Meetingdetails.class);
	}

	/** Answers the screen's reply dialog with OK. */
	private static String okReply() throws Exception {
		// The reply dialog's OK is its neutral button. The message is read before the answer,
		// while the dialog is still there.
		String message = alert(null);
		answer(DialogInterface.BUTTON_NEUTRAL);
		return message;
	}

	/** Awaited request: accept asks for the location among the meeting types, then answers. */
	@Test
	public void acceptWithMeetingType() throws Exception {
		// The third awaiting meeting is invitation 504, dated 2025-06-11 at 02:00 PM.
		Meetingdetails details = meeting(AWAITING, 2);
		details.findViewById(R.id.acceptBtn).performClick();
		// Accept starts the type screen for a result, and the details screen acts only when that
		// result comes back.
		ShadowActivity.IntentForResult choose = Shadows.shadowOf(details).getNextStartedActivityForResult();
		final SelectMeetingTypeAccept types = Robolectric.buildActivity(SelectMeetingTypeAccept.class, choose.intent).setup().get();
		// The type screen finishes by itself once it has its answer, with no touch from the test.
		StandIn.idleUntil(types::isFinishing);
		assertTrue(standIn.calls().contains("GetMeetingType(conferenceId=3, companyId=4, date=2025-06-11, slotTime=02:00 PM - 02:30 PM, type=Response)"));
		// Hands back the type screen's result as the platform would. Without this step the
		// response is never sent.
		Shadows.shadowOf(details).receiveResult(choose.intent, Shadows.shadowOf(types).getResultCode(), Shadows.shadowOf(types).getResultIntent());

		assertEquals("Your response has been sent.", okReply());
		// The chosen location comes through as participantPreferredBoothId=12.
		assertTrue(standIn.calls().contains("RespondToMeetingRequest(conferenceId=3, meetingInvitationId=504, status=Confirmed, reason=, participantPreferredBoothId=12, currentUserId=7)"));
		// After OK the screen goes back to the meetings list.
		assertEquals(MyMeetingsActivity.class.getName(), Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void decline() throws Exception {
		Meetingdetails details = meeting(AWAITING, 2);
		details.findViewById(R.id.declineBtn).performClick();
		// Decline first asks for confirmation; the positive button confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Your response has been sent.", okReply());
		// A decline carries no location, so the booth id is 0.
		assertTrue(standIn.calls().contains("RespondToMeetingRequest(conferenceId=3, meetingInvitationId=504, status=Declined, reason=, participantPreferredBoothId=0, currentUserId=7)"));
	}

	/** On the meeting's own day its current slot is not offered again. */
	@Test
	public void reschedule() throws Exception {
		// The second confirmed meeting is meeting 102, invitation 503.
		Meetingdetails details = meeting(CONFIRMED, 1);
		details.findViewById(R.id.rescheduleBtn).performClick();
		Reschedulemeeting reschedule = next(details, Reschedulemeeting.class);
		final Spinner dates = (Spinner) reschedule.findViewById(R.id.datespinner);
		final Spinner slots = (Spinner) reschedule.findViewById(R.id.timespinner);
		// The first date offers two slots.
		StandIn.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);
		// The second date is the meeting's own day. Passing false only skips the animation; the
		// selection is still made.
		dates.setSelection(1, false);
		// On that day the meeting's current slot is dropped, which leaves a single slot.
		StandIn.idleUntil(() -> slots.getAdapter().getCount() == 1);
		assertEquals("12:00 PM - 12:30 PM", slots.getSelectedItem());
		assertTrue(standIn.calls().contains("GetMeetingDates(conferenceId=3, organizerId=10, participantId=7)"));
		assertTrue(standIn.calls().contains("Reschedule_GetAvailableSlots(meetingDate=2025-06-11, organizerId=10, participantId=7, conferenceId=3)"));

		reschedule.findViewById(R.id.add).performClick();
		SelectMeetingtype location = next(reschedule, SelectMeetingtype.class);
		// The location screen goes on to details by itself, so the test waits until it has started
		// that.
		StandIn.idleUntil(() -> Shadows.shadowOf(location).peekNextStartedActivity() != null);
		next(location, Meetingdetails.class);
		assertEquals("Meeting rescheduled.", okReply());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("RescheduleMeeting(conferenceId=3, meetingId=102, meetingInvitationId=503, "
				+ "meetingDate=2025-06-11, slotTime=12:00 PM - 12:30 PM, participantPreferredBoothId=12, currentUserId=7)"));
	}

	/** The meeting goes to a colleague who can receive requests; the user and the others can't be picked. */
	@Test
	public void transfer() throws Exception {
		// The transfer list is that of the awaiting meeting, 103.
		Meetingdetails details = meeting(AWAITING, 2);
		details.findViewById(R.id.transferBtn).performClick();
		TransferMeeting transfer = next(details, TransferMeeting.class);
		final ListView people = (ListView) transfer.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> people.getAdapter() != null);
		// Row 0 is the user, row 1 a colleague who can receive requests, and row 2 someone who
		// cannot.
		View you = people.getAdapter().getView(0, null, people);
		View colleague = people.getAdapter().getView(1, null, people);
		View cannot = people.getAdapter().getView(2, null, people);
		assertEquals("Ada Lovelace (YOU)", ((TextView) you.findViewById(R.id.viewedname)).getText().toString());
		assertEquals(View.GONE, cannot.findViewById(R.id.checkBox1).getVisibility());
		// Clicking the row that has no checkbox picks nobody, so only 12 ends up in
		// participantIds.
		cannot.performClick();
		colleague.performClick();
		transfer.findViewById(R.id.addtoinvitelist).performClick();
		assertEquals("Meeting transferred.", okReply());
		assertTrue(standIn.calls().contains("TransferMeetingRequest(conferenceId=3, personId=7, participantIds=12, meetingId=103)"));
	}

	/**
	 * Transfer when the service fails: a list that can't be fetched and a transfer that can't be sent say so;
	 * touching the rows of those who can't be picked (the user) picks nobody.
	 */
	@Test
	public void transferThatFails() throws Exception {
		Meetingdetails details = meeting(AWAITING, 2);
		// Saved so the address can be restored after StandIn.offline().
		String online = System.getProperty("alrira.soap.base");
		details.findViewById(R.id.transferBtn).performClick();
		// started() takes the intent without building the screen, so the service can be cut before
		// the screen's first load.
		Intent intent = started(details, TransferMeeting.class);
		StandIn.offline();
		TransferMeeting failed = Robolectric.buildActivity(TransferMeeting.class, intent).setup().get();
		StandIn.settle();
		assertEquals("Error in retrieving.", ShadowToast.getTextOfLatestToast());
		// A failed load shows a toast and leaves the no-data layout hidden.
		assertEquals(View.GONE, failed.findViewById(R.id.nodataLayout).getVisibility());
		failed.onBackPressed();

		// Back online, a fresh transfer screen loads its list normally.
		System.setProperty("alrira.soap.base", online);
		details.findViewById(R.id.transferBtn).performClick();
		TransferMeeting transfer = next(details, TransferMeeting.class);
		final ListView people = (ListView) transfer.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> people.getAdapter() != null);
		// Row 0 is the user, so only the colleague at row 1 is picked.
		people.getAdapter().getView(0, null, people).performClick();
		people.getAdapter().getView(1, null, people).performClick();
		// Cut only now, so that just the send fails and the picked list stays loaded.
		StandIn.offline();
		transfer.findViewById(R.id.addtoinvitelist).performClick();
		StandIn.settle();
		assertEquals("Error in retrieving.", ShadowToast.getTextOfLatestToast());
		// No reply dialog may claim success after a failed send.
		assertNull("the transfer is reported as done", shown(null));
		// The screen stays open, keeping the pick for a retry.
		assertNull(Shadows.shadowOf(transfer).getNextStartedActivity());

		System.setProperty("alrira.soap.base", online);
		// The same pick, sent again once online, goes through.
		transfer.findViewById(R.id.addtoinvitelist).performClick();
		assertEquals("Meeting transferred.", okReply());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("TransferMeetingRequest(conferenceId=3, personId=7, participantIds=12, meetingId=103)"));
	}

	/** People to add that can't be fetched: the screen says so and keeps its search. */
	@Test
	public void addPeopleThatFails() throws Exception {
		// The fourth requested meeting is meeting 104, organized by the user.
		Meetingdetails details = meeting(REQUESTED, 3);
		details.findViewById(R.id.addPeopleBtn).performClick();
		StandIn.offline();
		// Going offline before the screen is built makes its first people request fail.
		final AddMorePeople addPeople = Robolectric.buildActivity(AddMorePeople.class, Shadows.shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
		// The people screen shows its no-data layout with the error text, where the transfer
		// screen only toasted.
		StandIn.idleUntil(() -> addPeople.findViewById(R.id.nodataLayout).getVisibility() == View.VISIBLE);
		assertEquals("Error in retrieving.", ((TextView) addPeople.findViewById(R.id.nodataTextView)).getText().toString());
		assertEquals(View.VISIBLE, addPeople.findViewById(R.id.searchkeyword).getVisibility());
	}

	/** The organizer cancels a partnering meeting. */
	@Test
	public void cancel() throws Exception {
		// The first confirmed meeting, 101, is organized by the user, so the request has no
		// invitation id and isCancelledByOrganizer=true.
		Meetingdetails details = meeting(CONFIRMED, 0);
		details.findViewById(R.id.cancelBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("CancelMeeting("));
		assertTrue(standIn.calls().contains("CancelMeeting(conferenceId=3, meetingInvitationId=0, meetingId=101, isCancelledByOrganizer=true, reason=, CurrentUserId=7)"));
		// The list screen is started only after the cancel answers, so the test waits for it.
		StandIn.idleUntil(() -> Shadows.shadowOf(details).peekNextStartedActivity() != null);
		assertEquals(MyMeetingsActivity.class.getName(), Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	/** Sets the reminder of the choice's position for the meeting of a confirmed row. */
	private void remind(int row, int choice) throws Exception {
		Meetingdetails details = meeting(CONFIRMED, row);
		details.findViewById(R.id.reminderBtn).performClick();
		AddOrRemoveReminder reminder = next(details, AddOrRemoveReminder.class);
		// The reminder choices are a list inside a dialog, not on the activity's own layout.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		Shadows.shadowOf(choices).performItemClick(choice);
		// Choosing a reminder closes the reminder screen.
		assertTrue(reminder.isFinishing());
	}

	/** Reminders of two meetings in turn: each meeting gets its own event in the device calendar. */
	@Test
	public void remindersOfTwoMeetings() throws Exception {
		// Choice 3 on the first meeting becomes 30 minutes, and choice 0 on the second becomes 5,
		// as the reminders rows show.
		remind(0, 3);
		remind(1, 0);
		// Two event rows, one per meeting, and each reminder is tied to its own event id, 1 or 2.
		assertEquals("title=Roadmap review\ntitle=Coffee\n", standIn.calendar().rows("events", "title"));
		assertEquals("event_id=1, minutes=30\nevent_id=2, minutes=5\n", standIn.calendar().rows("reminders", "event_id, minutes"));
	}

	/** The organizer of a requested group meeting reminds, removes and adds people. */
	@Test
	public void peopleOfAMeeting() throws Exception {
		final Meetingdetails details = meeting(REQUESTED, 3);
		final LinearLayout participants = (LinearLayout) details.findViewById(R.id.participantsLayout);
		// The first participant is still awaiting and can be reminded. The second row has no
		// remind button.
		View awaiting = participants.getChildAt(0);
		assertEquals(View.GONE, participants.getChildAt(1).findViewById(R.id.remindBtn).getVisibility());
		awaiting.findViewById(R.id.remindBtn).performClick();
		StandIn.idleUntil(() -> standIn.calls().contains("SendReminder(meetingId=104, participantId=8, inviterId=7, conferenceId=3)"));

		awaiting.findViewById(R.id.removeBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The removal takes effect once its call answers, leaving one row: the participant who was
		// second.
		StandIn.idleUntil(() -> participants.getChildCount() == 1);
		assertTrue(standIn.calls().contains("RemoveParticipantFromMeeting(meetingInvitationId=505, CurrentUserId=7, conferenceId=3)"));
		assertEquals("Grace Hopper (Navy)", ((TextView) participants.getChildAt(0).findViewById(R.id.participantName)).getText().toString());

		details.findViewById(R.id.addPeopleBtn).performClick();
		ShadowActivity.IntentForResult add = Shadows.shadowOf(details).getNextStartedActivityForResult();
		AddMorePeople addPeople = Robolectric.buildActivity(AddMorePeople.class, add.intent).setup().get();
		final ListView people = (ListView) addPeople.findViewById(android.R.id.list);
		// Two people are listed before any search.
		StandIn.idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
		// No participation types or attendee filters are given: the advanced search still searches.
		addPeople.findViewById(R.id.search).performClick();
		StandIn.settle();
		// This second search is the dialog's own button. The first click only opened the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.search).performClick();
		StandIn.settle();
		View existing = people.getAdapter().getView(0, null, people);
		// Someone already in the meeting is marked as such.
		assertEquals("Existing Participant", ((TextView) existing.findViewById(R.id.statusText)).getText().toString());
		people.getAdapter().getView(1, null, people).performClick();
		addPeople.findViewById(R.id.addtoinvitelist).performClick();
		// Passes the picked people back to the details screen, which then sends the invitation.
		Shadows.shadowOf(details).receiveResult(add.intent, Shadows.shadowOf(addPeople).getResultCode(), Shadows.shadowOf(addPeople).getResultIntent());
		// The meeting is fetched again once the invitation is sent.
		StandIn.idleUntil(() -> standIn.calls().indexOf("Mobile_GetMeetingDetailsById_v2(meetingId=104, type=Partnering, currentUserId=7)")
				!= standIn.calls().lastIndexOf("Mobile_GetMeetingDetailsById_v2(meetingId=104, type=Partnering, currentUserId=7)")
				&& !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Invitation sent.", ShadowToast.getTextOfLatestToast());
		// One person is invited, 12, with the comma of a comma-separated list after the id.
		assertTrue(standIn.calls().contains("InviteMorePeopleToMeeting(meetingId=104, participantIds=12,, inviterId=7, conferenceId=3)"));
	}
}
