package com.alrira.agenda;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.row;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.AddorRemoveSchedule;
import com.alrira.AgendaDetails;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Rule
	public StandIn standIn = new StandIn("part10/agenda.xml");

	/** Runs AddorRemoveSchedule as started for a result, and hands its result back. */
	static void schedule(Activity details) throws Exception {
		final ShadowActivity shadow = Shadows.shadowOf(details);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(AddorRemoveSchedule.class.getName(), request.intent.getComponent().getClassName());
		final AddorRemoveSchedule screen = Robolectric.buildActivity(AddorRemoveSchedule.class, request.intent).setup().get();
		StandIn.idleUntil(() -> screen.isFinishing());
		Shadows.shadowOf(details).receiveResult(request.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
	}

	/** A session's details from the agenda at a glance; its reminder button offers the reminders; added to my schedule with a reminder in the device calendar (lunch has no end time), then removed. */
	@Test
	public void sessionToScheduleAndBack() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		AgendaDetails details = CommentsTest.lunch();
		assertEquals("Lunch", ((TextView) details.findViewById(R.id.to)).getText().toString());
		assertEquals("Time: 12:00 PM", ((TextView) details.findViewById(R.id.time)).getText().toString());
		Button addToSchedule = (Button) details.findViewById(R.id.addtoschedule);
		assertEquals("Add to Schedule", addToSchedule.getText().toString());
		details.findViewById(R.id.reminder).performClick();
		assertEquals("5 minutes before", text(row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), 0), R.id.listname));
		ShadowDialog.getLatestDialog().dismiss();

		addToSchedule.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.addReminder).performClick();
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.addToCalender)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		schedule(details);
		assertTrue(standIn.calls().contains("AddOrRemoveSession(newsandEventsId=22, personId=7, conferenceId=3, status=Addtoschedule, isUpdate=false)"));
		assertEquals("title=Lunch, eventLocation=Foyer\n", standIn.calendar().rows("events", "title, eventLocation"));
		assertEquals("minutes=5\n", standIn.calendar().rows("reminders", "minutes"));
		assertEquals("- Schedule", addToSchedule.getText().toString());
		assertEquals("- Reminder", ((Button) details.findViewById(R.id.reminder)).getText().toString());

		addToSchedule.performClick();
		answer(android.app.AlertDialog.BUTTON_POSITIVE);
		schedule(details);
		assertTrue(standIn.calls().contains("AddOrRemoveSession(newsandEventsId=22, personId=7, conferenceId=3, status=RemovefromSchedule)"));
		assertEquals("", standIn.calendar().rows("events", "title") + standIn.calendar().rows("reminders", "minutes"));
		assertEquals("Add to Schedule", addToSchedule.getText().toString());
	}
}
