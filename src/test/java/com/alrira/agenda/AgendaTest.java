/*
 * Four tests drive the agenda screens against agenda/agenda.xml. Option rows are found by position
 * or by comparing each row's listname text, a click queues an activity that next() or
 * buildActivity then creates, and every check waits on an adapter, a view state or StandIn's
 * recorded calls before asserting. Some assertions read only the newest recorded call, so they
 * depend on the order in which a screen sends its requests.
 */
package com.alrira.agenda;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.Agenda;
import com.alrira.AgendaAtGlance;
import com.alrira.AgendaOptions;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/** Menu "Agenda", then "Detailed Agenda": the server's day opens, by time and then by track. */
	@Test
	public void agendaByDayAndTrack() throws Exception {
		// The two-argument SignIn.user is used by the tests that open the Agenda screen itself;
		// the tests that start elsewhere sign in with the plain form.
		SignIn.user("Agenda", "Agenda");
		AgendaOptions opts = open("Agenda", AgendaOptions.class);
		ListView rows = (ListView) opts.findViewById(android.R.id.list);
		// Each row is built and its label compared; every row whose label matches is clicked, as
		// the loop has no break.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			if (((TextView) row.findViewById(R.id.listname)).getText().toString().equals("Detailed Agenda"))
				row.performClick();
		}

		Agenda agenda = next(opts, Agenda.class);
		final ListView lv = (ListView) agenda.findViewById(R.id.list_medical);
		// Waits for at least one row, not only for an adapter.
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals(java.util.Arrays.asList("Fiber Networks", "Lunch"), texts(lv, R.id.agendaname));
		TabHost days = (TabHost) agenda.findViewById(android.R.id.tabhost);
		assertEquals(2, days.getTabWidget().getTabCount());
		// Of the two day tabs the second one is current, and the newest call asks for that tab's
		// date, so the screen opened on the day the server gave.
		assertEquals(1, days.getCurrentTab());
		assertTrue(standIn.calls().toString(), standIn.calls().get(standIn.calls().size() - 1).contains("date=06/11/2025"));

		StandIn.settle(); // the day's fetches end first: only the track's answer shows the list again
		// The by-track button asks for the same day again, now ordered by track.
		agenda.findViewById(R.id.bytrack).performClick();
		// The adapter already exists from the first load, so the list becoming visible is what
		// shows the track answer has arrived.
		StandIn.idleUntil(() -> lv.getVisibility() == android.view.View.VISIBLE);
		assertTrue(standIn.calls().get(standIn.calls().size() - 1).contains("OrderBy=track"));
		// Ordered by track, only the fiber session is listed; Lunch no longer appears.
		assertEquals(java.util.Arrays.asList("Fiber Networks"), texts(lv, R.id.agendaname));
	}

	/** "Agenda At A Glance" lists every day's sessions (lunch has no end time) and emails the agenda. */
	@Test
	public void agendaAtGlanceByEmail() throws Exception {
		SignIn.user();
		// Built directly, without the main menu, since only the options list is needed.
		AgendaOptions opts = Robolectric.buildActivity(AgendaOptions.class).setup().get();
		ListView rows = (ListView) opts.findViewById(android.R.id.list);
		// Row 0 is "Agenda At A Glance", the screen next() expects below.
		rows.getAdapter().getView(0, null, rows).performClick();

		AgendaAtGlance screen = next(opts, AgendaAtGlance.class);
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(java.util.Arrays.asList("Opening Keynote", "Lunch"), texts(lv, R.id.agendaname));
		// A session with an end time shows start, a dash and end on three lines; Lunch, with no
		// end time, shows only its start, as the next assertion checks.
		assertEquals("09:00 AM\n - \n10:00 AM", texts(lv, R.id.starttime).get(0));
		assertEquals("12:00 PM", texts(lv, R.id.starttime).get(1));
		// Separator 1 belongs to the second row, so Lunch is listed under a different day from the
		// keynote.
		assertEquals("Wednesday, June 11", texts(lv, R.id.separator).get(1));

		// The email button first shows a confirmation alert; its positive button starts the send.
		screen.findViewById(R.id.email).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirmation is itself the latest alert until the reply comes, so the message text,
		// not the dialog's existence, shows that the send finished.
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "The agenda has been sent to your email.".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(standIn.calls().contains("SendAgendaAsEmail(conferenceId=3, email=ada@example.com)"));
		assertEquals("The agenda has been sent to your email.", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** "Advanced Search" among the options: the event's filters offered, the chosen track and keyword sent with the agenda's search and shown above it. */
	@Test
	public void advancedSearch() throws Exception {
		SignIn.user();
		AgendaOptions opts = Robolectric.buildActivity(AgendaOptions.class).setup().get();
		ListView rows = (ListView) opts.findViewById(android.R.id.list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			if (((TextView) row.findViewById(R.id.listname)).getText().toString().equals("Advanced Search"))
				row.performClick();
		}
		// The search dialog's spinners fill in after it opens, so the wait requires the track
		// spinner, not just any dialog.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.trackSpinner) != null);
		Dialog search = ShadowDialog.getLatestDialog();
		Spinner tracks = (Spinner) search.findViewById(R.id.trackSpinner);
		// Position 0 is "All"; position 1, chosen next, is Optics, which is sent below as
		// TrackIds=5.
		assertEquals(java.util.Arrays.asList("All", "Optics", "Main"), java.util.Arrays.asList(tracks.getItemAtPosition(0), tracks.getItemAtPosition(1), tracks.getItemAtPosition(2)));
		tracks.setSelection(1);
		((EditText) search.findViewById(R.id.keyword)).setText("fiber");
		search.findViewById(R.id.search).performClick();

		// The intent the options screen started is used to build Agenda, so the screen gets
		// whatever the search put in it.
		Agenda agenda = Robolectric.buildActivity(Agenda.class, Shadows.shadowOf(opts).getNextStartedActivity()).setup().get();
		final TextView filter = (TextView) agenda.findViewById(R.id.filterby_text);
		// Waits both for the search request, its name spelled as the code sends it, and for the
		// keyword to reach the filter label.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("GetAllSesssionsBySearch_V2") && filter.getText().toString().contains("fiber"));
		// Unchosen filters go as empty values, and the chosen track list ends with a comma, as the
		// type list does in the last test.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("Keyword=fiber, OrderBy=, levelIds=, AudienceIds=, typeIds=, categoryIds=, TrackIds=5,"));
		// Only the keyword is shown in the label; the chosen track is not.
		assertEquals("Filter by: Keyword: fiber", filter.getText().toString());
	}

	/** The agenda's own search icon, for an event with no "filter by" rows: the chosen type and the speaker are sent with the search. */
	@Test
	public void searchFromTheAgenda() throws Exception {
		SignIn.user("Agenda", "Agenda");
		Agenda agenda = Robolectric.buildActivity(Agenda.class).setup().get();
		// settle lets the agenda's opening requests finish before the search icon is clicked.
		StandIn.settle();
		agenda.findViewById(R.id.search).performClick();
		// This event's search dialog is recognised by its type spinner.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.typeSpinner) != null);
		Dialog search = ShadowDialog.getLatestDialog();
		((Spinner) search.findViewById(R.id.typeSpinner)).setSelection(1);
		((EditText) search.findViewById(R.id.speaker)).setText("Bob");
		search.findViewById(R.id.search).performClick();
		// The speaker field is sent as member=Bob; the wait uses it because it appears only in the
		// search request.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("member=Bob"));
		// Type position 1 is sent as typeIds=1 with a trailing comma.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("typeIds=1,"));
	}
}
