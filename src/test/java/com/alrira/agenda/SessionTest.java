/*
 * Tests the session details screen reached from the agenda at a glance. The tests cover adding a
 * session to the schedule with a device-calendar reminder and removing it, a session the server
 * cannot return, sponsors, missing app settings, presentations behind an access code and the
 * session eval. The details screen starts AddorRemoveSchedule for a result, and schedule() runs
 * that round trip by hand; TrackingTest reuses it. Two fixtures build the details screen.
 * CommentsTest.lunch() is one. lunchWithEvalAndCode() is the other: it enables surveys and sets an
 * access code before opening the second row that rows(list, 2) returns.
 */
package com.alrira.agenda;

import static com.alrira.Screens.alert;
import static com.alrira.Screens.answer;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.nextIntent;
import static com.alrira.Screens.row;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.started;
import static com.alrira.Screens.tap;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.AddorRemoveSchedule;
import com.alrira.AgendaAtGlance;
import com.alrira.AgendaDetails;
import com.alrira.FloorPlan;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.bo.AppSettings_Bo;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/**
	 * Loaded from agenda/agenda.xml, as in the other agenda tests, so session 22 (lunch) and the
	 * signed-in ids personId=7 and conferenceId=3 show up in the expected calls.
	 */
	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/** Runs AddorRemoveSchedule as started for a result, and hands its result back. */
	static void schedule(Activity details) throws Exception {
		final ShadowActivity shadow = Shadows.shadowOf(details);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(AddorRemoveSchedule.class.getName(), request.intent.getComponent().getClassName());
		// The activity is built by hand from the same intent and left to finish itself. Its result
		// code and result intent are then handed back through receiveResult, and that drives the
		// details screen's result handling: button labels and calendar rows.
		final AddorRemoveSchedule screen = Robolectric.buildActivity(AddorRemoveSchedule.class, request.intent).setup().get();
		StandIn.idleUntil(() -> screen.isFinishing());
		Shadows.shadowOf(details).receiveResult(request.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
	}

	/** A session's details from the agenda at a glance; its reminder button offers the reminders; added to my schedule with a reminder in the device calendar (lunch has no end time), then removed. */
	@Test
	public void sessionToScheduleAndBack() throws Exception {
		// Adding with a reminder writes an event and a reminder row to the device calendar, read
		// back through standIn.calendar(), so both calendar permissions are granted first.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		AgendaDetails details = CommentsTest.lunch();
		assertEquals("Lunch", ((TextView) details.findViewById(R.id.to)).getText().toString());
		assertEquals("Time: 12:00 PM", ((TextView) details.findViewById(R.id.time)).getText().toString());
		Button addToSchedule = (Button) details.findViewById(R.id.addtoschedule);
		assertEquals("Add to Schedule", addToSchedule.getText().toString());
		details.findViewById(R.id.reminder).performClick();
		// The reminder dialog's first row is "5 minutes before". The dialog is dismissed so that
		// later getLatestDialog calls see the add-to-schedule dialog.
		assertEquals("5 minutes before", text(row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1), 0), R.id.listname));
		ShadowDialog.getLatestDialog().dismiss();

		addToSchedule.performClick();
		// Choosing addReminder leaves the addToCalender box checked, so confirming with yes both
		// adds the session and writes the calendar rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.addReminder).performClick();
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.addToCalender)).isChecked());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		schedule(details);
		// The add call carries isUpdate=false, and the calendar gets one event (title and
		// location) with a 5-minute reminder. Once the result is delivered, both buttons turn into
		// "- Schedule" and "- Reminder".
		assertTrue(standIn.calls().contains("AddOrRemoveSession(newsandEventsId=22, personId=7, conferenceId=3, status=Addtoschedule, isUpdate=false)"));
		assertEquals("title=Lunch, eventLocation=Foyer\n", standIn.calendar().rows("events", "title, eventLocation"));
		assertEquals("minutes=5\n", standIn.calendar().rows("reminders", "minutes"));
		assertEquals("- Schedule", addToSchedule.getText().toString());
		assertEquals("- Reminder", ((Button) details.findViewById(R.id.reminder)).getText().toString());

		// A second tap on the same button now removes the session: a confirmation is accepted, and
		// the same round trip sends status=RemovefromSchedule without isUpdate.
		addToSchedule.performClick();
		answer(android.app.AlertDialog.BUTTON_POSITIVE);
		schedule(details);
		assertTrue(standIn.calls().contains("AddOrRemoveSession(newsandEventsId=22, personId=7, conferenceId=3, status=RemovefromSchedule)"));
		// Both tables are concatenated so one assertion shows that the event and its reminder were
		// both deleted; the button label returns to "Add to Schedule".
		assertEquals("", standIn.calendar().rows("events", "title") + standIn.calendar().rows("reminders", "minutes"));
		assertEquals("Add to Schedule", addToSchedule.getText().toString());
	}

	/** A session whose details the server no longer has (the keynote): an error shows, and no details screen opens. */
	@Test
	public void sessionWithoutDetails() throws Exception {
		SignIn.user();
		AgendaAtGlance glance = Robolectric.buildActivity(AgendaAtGlance.class).setup().get();
		// The first row of the list is the keynote (newsandEventsId=11). The wait ends when the
		// details request is recorded, and settle lets its failure turn into the toast before the
		// assertions.
		rows((ListView) glance.findViewById(android.R.id.list), 2).get(0).performClick();
		StandIn.idleUntil(() -> standIn.calls().contains("GetSessionDetailsById(newsandEventsId=11, personId=7)"));
		StandIn.settle();
		assertEquals("Error in retrieving", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(glance).getNextStartedActivity());
	}

	/** Lunch's sponsors by name: one without a website is listed and opens nothing; one on a secure link opens it as given. */
	@Test
	public void sponsorsByName() throws Exception {
		AgendaDetails details = CommentsTest.lunch();
		// texts(sponsors) returns the group label and the two sponsor names. The clicks use child
		// indexes 3 and 5 of the layout, not positions in that text list.
		LinearLayout sponsors = (LinearLayout) details.findViewById(R.id.sponsor_image_layout);
		assertEquals(Arrays.asList("Gold", "Acme", "Initech"), texts(sponsors));
		sponsors.getChildAt(3).performClick();
		assertNull(Shadows.shadowOf(details).getNextStartedActivity());
		// Child 5 starts FloorPlan with the sponsor's https link unchanged in the static
		// FloorPlan.pdf, while the click on child 3 started nothing.
		sponsors.getChildAt(5).performClick();
		started(details, FloorPlan.class);
		assertEquals("https://initech.example", FloorPlan.pdf);
	}

	/** Lunch's details while the event's settings are not loaded: set up with its tabs (notes too), its speakers listed, and shared on Twitter without the settings' hashtags. */
	@Test
	public void sessionWithoutSettings() throws Exception {
		SignIn.user();
		AgendaAtGlance glance = Robolectric.buildActivity(AgendaAtGlance.class).setup().get();
		rows((ListView) glance.findViewById(android.R.id.list), 2).get(1).performClick();
		// started() hands back the intent meant for AgendaDetails. The activity is built from it
		// by hand, after the app settings are cleared, so the details screen's setup runs with
		// null settings.
		Intent intent = started(glance, AgendaDetails.class);
		UservaluesModel.getLoginUserValues().setAppSettings(null);
		AgendaDetails details = Robolectric.buildActivity(AgendaDetails.class, intent).setup().get();
		TabHost tabs = (TabHost) details.findViewById(android.R.id.tabhost);
		// Seven tabs are created even without settings. Notes is selected before Speakers so that
		// the Notes tab's setup also runs in that state.
		assertEquals(7, tabs.getTabWidget().getTabCount());
		tabs.setCurrentTabByTag("Notes");
		tabs.setCurrentTabByTag("Speakers");
		LinearLayout speakers = (LinearLayout) details.findViewById(R.id.listContent);
		// The speakers load asynchronously; the wait expects four children in listContent, and the
		// first is "Bob Byte(Speaker)".
		StandIn.idleUntil(() -> speakers.getChildCount() == 4);
		assertEquals("Bob Byte(Speaker)", text(speakers.getChildAt(0), R.id.listname));
		details.findViewById(R.id.more).performClick();
		// The more menu's Twitter item asks for confirmation; the next intent wraps the share
		// intent in EXTRA_INTENT. Its text ends with "\n Lunch ", so nothing from the missing
		// settings was appended after the title.
		ShadowDialog.getLatestDialog().findViewById(R.id.twitter).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent share = nextIntent(details).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n Lunch "));
	}

	/** Lunch's details in an event with session evals whose presentations are behind the code LUNCH. */
	static AgendaDetails lunchWithEvalAndCode() throws Exception {
		// The settings object returned for this user is changed before AgendaAtGlance is built, so
		// surveys are on and the access code is "LUNCH" by the time the details screen reads them.
		AppSettings_Bo settings = SignIn.user("Surveys", "Evaluations").getAppSettings();
		settings.setSurveysEnabled(true);
		settings.setPresentationAccessCode("LUNCH");
		AgendaAtGlance glance = Robolectric.buildActivity(AgendaAtGlance.class).setup().get();
		rows((ListView) glance.findViewById(android.R.id.list), 2).get(1).performClick();
		return next(glance, AgendaDetails.class);
	}

	/** The session's presentations behind the code: an empty or wrong code is refused; the right one lists them, and "No Presentations found." goes. */
	@Test
	public void presentationsBehindACode() throws Exception {
		AgendaDetails details = lunchWithEvalAndCode();
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Presentations");
		// Selecting the Presentations tab shows "No Presentations found." and opens the code
		// prompt, which getLatestDialog returns.
		TextView none = (TextView) details.findViewById(R.id.no_results);
		assertEquals("No Presentations found.", none.getText().toString());
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Verifying an empty field shows the "Please enter a valid password." alert, which is
		// accepted before the right code is typed into the same prompt.
		touch(prompt.findViewById(R.id.verify));
		assertEquals("Please enter a valid password.", alert(null));
		answer(AlertDialog.BUTTON_POSITIVE);
		((EditText) prompt.findViewById(R.id.pwdEdit)).setText("LUNCH");
		touch(prompt.findViewById(R.id.verify));
		// Only after the right code does GetPresentationsByEventId go out for session 22. The two
		// rows then arrive asynchronously, and the "No Presentations found." text is hidden.
		assertTrue(call(standIn, "GetPresentationsByEventId(").contains("newsandEventsId=22"));
		LinearLayout rows = (LinearLayout) details.findViewById(R.id.listContent);
		StandIn.idleUntil(() -> rows.getChildCount() == 2);
		assertEquals(Arrays.asList("Lunch menu", "Seating plan"), texts(rows));
		assertEquals(View.GONE, none.getVisibility());
	}

	/** The session's eval, left for another tab and come back to, is sent once its mandatory question is answered. */
	@Test
	public void evalOnASecondVisit() throws Exception {
		AgendaDetails details = lunchWithEvalAndCode();
		TabHost tabs = (TabHost) details.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("Eval");
		// View id 3001 is one the eval form creates; waiting for it means the first survey load
		// finished before the test leaves the tab.
		StandIn.idleUntil(() -> details.findViewById(3001) != null);
		tabs.setCurrentTabByTag("Speakers");
		tabs.setCurrentTabByTag("Eval");
		// Returning to the Eval tab loads the survey again, so the wait is for a second
		// GetConferenceSessionSurvey call, and settle lets that load rebuild the form before
		// submitting.
		StandIn.idleUntil(() -> standIn.calls().stream().filter(c -> c.startsWith("GetConferenceSessionSurvey")).count() == 2);
		StandIn.settle();
		// Submitting with the mandatory question unanswered only shows a toast. Tapping view 3002
		// answers it, and the submitted response carries SurveyOptionId="3002", the same number as
		// the view id.
		tap(details.findViewById(R.id.submit));
		assertEquals("Please fill all the mandatory fields.", ShadowToast.getTextOfLatestToast());
		tap(details.findViewById(3002));
		tap(details.findViewById(R.id.submit));
		assertTrue(call(standIn, "UpdateUserResponseforSessionSurvey_V3(").contains("SurveyOptionId=\"3002\""));
	}
}
