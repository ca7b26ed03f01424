package com.alrira.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.Agenda;
import com.alrira.AgendaAtGlance;
import com.alrira.AgendaOptions;
import com.alrira.StandIn;
import com.alrira.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class AgendaTest {

	@Rule
	public StandIn standIn = new StandIn("part10/agenda.xml");

	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.agendaname)).getText().toString());
		return out;
	}

	/** Menu "Agenda", then "Detailed Agenda": the server's day opens, by time and then by track. */
	@Test
	public void agendaByDayAndTrack() throws Exception {
		SignIn.user();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.menuItemsClick(home, "Agenda");
		Intent options = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(AgendaOptions.class.getName(), options.getComponent().getClassName());

		AgendaOptions opts = Robolectric.buildActivity(AgendaOptions.class, options).setup().get();
		ListView rows = (ListView) opts.findViewById(android.R.id.list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			if (((TextView) row.findViewById(R.id.listname)).getText().toString().equals("Detailed Agenda"))
				row.performClick();
		}
		Intent detailed = Shadows.shadowOf(opts).getNextStartedActivity();
		assertEquals(Agenda.class.getName(), detailed.getComponent().getClassName());

		Agenda agenda = Robolectric.buildActivity(Agenda.class, detailed).setup().get();
		final ListView lv = (ListView) agenda.findViewById(R.id.list_medical);
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals(java.util.Arrays.asList("Fiber Networks", "Lunch"), titles(lv));
		TabHost days = (TabHost) agenda.findViewById(android.R.id.tabhost);
		assertEquals(2, days.getTabWidget().getTabCount());
		assertEquals(1, days.getCurrentTab());
		assertTrue(standIn.calls().toString(), standIn.calls().get(standIn.calls().size() - 1).contains("date=06/11/2025"));

		agenda.findViewById(R.id.bytrack).performClick();
		StandIn.idleUntil(() -> lv.getVisibility() == android.view.View.VISIBLE);
		assertTrue(standIn.calls().get(standIn.calls().size() - 1).contains("OrderBy=track"));
		assertEquals(java.util.Arrays.asList("Fiber Networks"), titles(lv));
	}

	/** "Agenda At A Glance" lists every day's sessions (lunch has no end time) and emails the agenda. */
	@Test
	public void agendaAtGlanceByEmail() throws Exception {
		SignIn.user();
		AgendaOptions opts = Robolectric.buildActivity(AgendaOptions.class).setup().get();
		ListView rows = (ListView) opts.findViewById(android.R.id.list);
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent glance = Shadows.shadowOf(opts).getNextStartedActivity();
		assertEquals(AgendaAtGlance.class.getName(), glance.getComponent().getClassName());

		AgendaAtGlance screen = Robolectric.buildActivity(AgendaAtGlance.class, glance).setup().get();
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(java.util.Arrays.asList("Opening Keynote", "Lunch"), titles(lv));
		assertEquals("09:00 AM\n - \n10:00 AM", text(lv, 0, R.id.starttime));
		assertEquals("12:00 PM", text(lv, 1, R.id.starttime));
		assertEquals("Wednesday, June 11", text(lv, 1, R.id.separator));

		screen.findViewById(R.id.email).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("SendAgendaAsEmail"));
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
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.trackSpinner) != null);
		Dialog search = ShadowDialog.getLatestDialog();
		Spinner tracks = (Spinner) search.findViewById(R.id.trackSpinner);
		assertEquals(java.util.Arrays.asList("All", "Optics", "Main"), java.util.Arrays.asList(tracks.getItemAtPosition(0), tracks.getItemAtPosition(1), tracks.getItemAtPosition(2)));
		tracks.setSelection(1);
		((EditText) search.findViewById(R.id.keyword)).setText("fiber");
		search.findViewById(R.id.search).performClick();

		Agenda agenda = Robolectric.buildActivity(Agenda.class, Shadows.shadowOf(opts).getNextStartedActivity()).setup().get();
		final TextView filter = (TextView) agenda.findViewById(R.id.filterby_text);
		StandIn.idleUntil(() -> standIn.calls().toString().contains("GetAllSesssionsBySearch_V2") && filter.getText().toString().contains("fiber"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("Keyword=fiber, OrderBy=, levelIds=, AudienceIds=, typeIds=, categoryIds=, TrackIds=5,"));
		assertEquals("Filter by: Keyword: fiber", filter.getText().toString());
	}

	static String text(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}
}
