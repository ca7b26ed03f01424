/*
 * Tests the personal schedule: listing, adding, editing and deleting personal items, emailing the
 * schedule, and writing events and reminders to the device calendar. Screens are built from the
 * intents their predecessors started, dialogs are read through ShadowDialog and answered with
 * Screens.answer, and results are checked in StandIn's recorded calls or, for the calendar, in the
 * rows standIn.calendar() returns. Two tests switch the signed-in user to id 8 to get that
 * person's items, which include one without an end time and a meeting.
 */
package com.alrira.agenda;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.next;
import static com.alrira.Screens.started;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.AddOrRemoveReminder;
import com.alrira.AgendaMySchedules;
import com.alrira.ManagePersonalAgenda;
import com.alrira.PersonalAgendaDetails;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/**
	 * Clicks a time field, sets the TimePickerDialog it shows to the given hour (0 to 23) and
	 * minute, confirms it, and idles the main looper so the field has taken the time before the
	 * next step; pickTime(field, 10, 30) becomes a start of 10:30:00.000 in the insert call below.
	 */
	static void pickTime(android.view.View field, int hour, int minute) {
		field.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** My schedule lists a session and a personal item; a personal item is added (not without a subject) and the schedule emailed (and tracked). */
	@Test
	public void addPersonalAgendaAndEmailSchedule() throws Exception {
		SignIn.user();
		final AgendaMySchedules schedule = Robolectric.buildActivity(AgendaMySchedules.class).setup().get();
		final ListView lv = (ListView) schedule.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("Fiber Networks", "Coffee with Bob"), texts(lv, R.id.agendaname));
		// Row 1 is the personal item; its times are written without a space before PM.
		assertEquals("02:00PM\n - \n02:30PM", texts(lv, R.id.starttime).get(1));

		schedule.findViewById(R.id.add_personal_agenda).performClick();
		ManagePersonalAgenda add = next(schedule, ManagePersonalAgenda.class);
		final Spinner dates = (Spinner) add.findViewById(R.id.date);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		// The date spinner starts on the event's day, which is the eventDate sent below.
		assertEquals("Wednesday, June 11", dates.getSelectedItem());
		pickTime(add.findViewById(R.id.starttime), 10, 30);
		pickTime(add.findViewById(R.id.endtime), 11, 0);
		add.findViewById(R.id.add).performClick();
		// With no subject the add button only shows a toast; the subject is filled in before the
		// second click.
		assertEquals("Please enter subject.", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.subject)).setText("Vendor visit");
		add.findViewById(R.id.add).performClick();
		// The save shows an alert that is closed with its neutral button; the call is checked
		// right after.
		answer(AlertDialog.BUTTON_NEUTRAL);
		// The moments join the chosen day with the picked times, 10:30 and 11:00, in yyyy-MM-dd
		// HH:mm:ss.SSS form; untouched fields go as empty values, and id=0 with actionType=insert
		// marks a new item.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManagePersonalAgenda(id=0, conferenceId=3, personId=7, eventDate=06/11/2025, startMoment=2025-06-11 10:30:00.000, endMoment=2025-06-11 11:00:00.000, subject=Vendor visit, location=, description=, actionType=insert)"));
		// After saving, the add screen starts the schedule again.
		started(add, AgendaMySchedules.class);

		schedule.findViewById(R.id.email).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// settle lets the send finish before the toast is read.
		StandIn.settle();
		assertEquals("Your schedule was emailed successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.calls().contains("SendPersonalScheduleAsEmail(personId=7, conferenceId=3, status=Full Schedule, Email=ada@example.com)"));
		// Emailing also records a track-viewer call in which entityId and viewerId are both the
		// user, 7.
		assertTrue(standIn.calls().contains("InsertTrackViewer(conferenceId=3, entityId=7, entityType=EmailPersonalSchedule, viewerId=7, deviceType=Android, actionType=Insert)"));
	}

	/** A personal item opens from my schedule and is edited, then deleted. */
	@Test
	public void editAndDeletePersonalAgenda() throws Exception {
		SignIn.user();
		final AgendaMySchedules schedule = Robolectric.buildActivity(AgendaMySchedules.class).setup().get();
		final ListView lv = (ListView) schedule.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// A click on row 1 itself opens its details; its more_options view, used in another test,
		// opens a menu dialog instead.
		lv.getAdapter().getView(1, null, lv).performClick();
		PersonalAgendaDetails details = next(schedule, PersonalAgendaDetails.class);
		assertEquals("Coffee with Bob", ((TextView) details.findViewById(R.id.to)).getText().toString());
		// The details write the time without a leading zero, 2:00PM, where the list shows 02:00PM.
		assertEquals("Time: 2:00PM - 2:30PM", ((TextView) details.findViewById(R.id.time)).getText().toString());

		details.findViewById(R.id.more).performClick();
		// In the more dialog, the view with id requestMetting opens the edit screen; sendMessage,
		// used below, starts the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting).performClick();
		ManagePersonalAgenda edit = next(details, ManagePersonalAgenda.class);
		final Spinner dates = (Spinner) edit.findViewById(R.id.date);
		StandIn.idleUntil(() -> dates.getAdapter() != null);
		// One more idle after the adapter appears runs any posted work before the spinner's
		// selection is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wednesday, June 11", dates.getSelectedItem());
		assertEquals("Coffee with Bob", ((EditText) edit.findViewById(R.id.subject)).getText().toString());
		((EditText) edit.findViewById(R.id.location)).setText("Hall B");
		edit.findViewById(R.id.add).performClick();
		answer(AlertDialog.BUTTON_NEUTRAL);
		// The edit keeps the item's id, 31, and the untouched description it already had; 14:00 to
		// 14:30 is the 2:00PM to 2:30PM item, sent with actionType=update.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManagePersonalAgenda(id=31, conferenceId=3, personId=7, eventDate=06/11/2025, startMoment=2025-06-11 14:00:00.000, endMoment=2025-06-11 14:30:00.000, subject=Coffee with Bob, location=Hall B, description=At the stand, actionType=update)"));

		details.findViewById(R.id.more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sendMessage).performClick();
		// The delete is confirmed with the positive button, then an alert is closed with its
		// neutral button, the same button that closes the save alert.
		answer(AlertDialog.BUTTON_POSITIVE);
		answer(AlertDialog.BUTTON_NEUTRAL);
		// Only the action and the head of the delete call are checked.
		assertTrue(standIn.calls().toString().contains("actionType=delete"));
		assertTrue(standIn.calls().toString().contains("ManagePersonalAgenda(id=31, conferenceId=3, personId=7, eventDate=06/11/2025"));
		// After deleting, the details screen goes back to the schedule.
		started(details, AgendaMySchedules.class);
	}

	/**
	 * A reminder "2 hours before" set from my schedule puts the item in the device calendar with a 120-minute reminder;
	 * Export Cal then adds the other item and updates that one, keeping its reminder.
	 */
	@Test
	public void reminderTwoHoursBefore() throws Exception {
		SignIn.user();
		// Both calendar permissions are granted so the reminder and export steps can write to the
		// calendar.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		final AgendaMySchedules schedule = Robolectric.buildActivity(AgendaMySchedules.class).setup().get();
		final ListView lv = (ListView) schedule.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// Row 1's more_options opens a dialog whose follow view starts AddOrRemoveReminder for a
		// result; the intent is taken from the schedule and the activity built with it.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.more_options).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.follow).performClick();
		Intent intent = Shadows.shadowOf(schedule).getNextStartedActivityForResult().intent;
		AddOrRemoveReminder reminder = Robolectric.buildActivity(AddOrRemoveReminder.class, intent).setup().get();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// Choice 6 reads "2 hours before"; clicking it must finish the reminder activity and leave
		// one event with a 120-minute reminder.
		assertEquals("2 hours before", ((TextView) choices.getAdapter().getView(6, null, choices).findViewById(R.id.listname)).getText().toString());
		Shadows.shadowOf(choices).performItemClick(6);
		assertTrue(reminder.isFinishing());
		// calendar().rows gives each row as column=value pairs for the named columns, one line per
		// row.
		assertEquals("title=Coffee with Bob, eventLocation=Foyer\n", standIn.calendar().rows("events", "title, eventLocation"));
		assertEquals("minutes=120\n", standIn.calendar().rows("reminders", "minutes"));

		schedule.findViewById(R.id.exportCal).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Events exported successufully.", ShadowToast.getTextOfLatestToast());
		// Export adds the fiber session but not a second coffee event, so that item is updated in
		// place.
		assertEquals("title=Coffee with Bob, eventLocation=Foyer\ntitle=Fiber Networks, eventLocation=Room 1\n",
				standIn.calendar().rows("events", "title, eventLocation"));
		// The reminder stays tied to event 1, the coffee item's row, with its 120 minutes.
		assertEquals("event_id=1, minutes=120\n", standIn.calendar().rows("reminders", "event_id, minutes"));
	}

	/** A personal item without an end time (person 8's) opens for editing from my schedule's options and from its details. */
	@Test
	public void personalItemWithoutEndTime() throws Exception {
		// User 8's schedule has a third row, a personal item with no end time.
		SignIn.user().setUserId("8");
		final AgendaMySchedules schedule = Robolectric.buildActivity(AgendaMySchedules.class).setup().get();
		final ListView lv = (ListView) schedule.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals("Poster walk", texts(lv, R.id.agendaname).get(2));
		// The row's options dialog must open the edit screen for this item, as the details
		// screen's menu must below.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.more_options).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting).performClick();
		ManagePersonalAgenda edit = next(schedule, ManagePersonalAgenda.class);
		assertEquals("Poster walk", ((EditText) edit.findViewById(R.id.subject)).getText().toString());

		lv.getAdapter().getView(2, null, lv).performClick();
		PersonalAgendaDetails details = next(schedule, PersonalAgendaDetails.class);
		details.findViewById(R.id.more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting).performClick();
		// started only checks that the edit screen was asked for; it is not built here.
		started(details, ManagePersonalAgenda.class);
	}

	/** A meeting (person 8's) exported with my schedule is then offered for removal from the calendar, not added again. */
	@Test
	public void exportedMeetingOffersRemoval() throws Exception {
		SignIn.user().setUserId("8");
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		final AgendaMySchedules schedule = Robolectric.buildActivity(AgendaMySchedules.class).setup().get();
		final ListView lv = (ListView) schedule.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		schedule.findViewById(R.id.exportCal).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Events exported successufully.", ShadowToast.getTextOfLatestToast());
		// The export comes first and settle lets it finish, so row 3, the meeting, is drawn once
		// it is in the calendar.
		StandIn.settle();
		lv.getAdapter().getView(3, null, lv).findViewById(R.id.more_options).performClick();
		// With the meeting exported, the fav option offers removal; the two leading spaces are
		// part of the expected text.
		assertEquals("  Remove From Calendar", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fav)).getText().toString());
	}
}
