/*
 * Walks the abstracts menu against agenda/agenda.xml in one test: the list reached from the first
 * option, one abstract's details and its sessions tab, a session opened from there, and the search
 * dialog behind the second option. Each step waits on an adapter or on the strings StandIn.calls()
 * records for server requests, and the assertions compare those strings exactly, so a change in a
 * parameter's name or order fails them.
 */
package com.alrira.agenda;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.started;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.AbstractDetails;
import com.alrira.AbstractOptions;
import com.alrira.Abstracts;
import com.alrira.AgendaDetails;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class AbstractsTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/** Menu "Abstracts": the list by group (one without its count left out), an abstract's details and its session (one with none says so); the advanced search sends its fields. */
	@Test
	public void abstracts() throws Exception {
		SignIn.user();
		AbstractOptions options = open("Abstracts", AbstractOptions.class);
		ListView rows = (ListView) options.findViewById(android.R.id.list);
		// Row 0 leads to the abstract list; row 1, clicked further down, opens the search dialog
		// instead of a screen.
		rows.getAdapter().getView(0, null, rows).performClick();
		Abstracts list = next(options, Abstracts.class);
		final ListView lv = (ListView) list.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("Low-loss fiber splices", "Coherent receivers"), texts(lv, R.id.listname));
		// The first separator text is the group heading shown above the first row.
		assertEquals("Optics", texts(lv, R.id.separator).get(0));

		lv.getAdapter().getView(0, null, lv).performClick();
		AbstractDetails details = next(list, AbstractDetails.class);
		// The details request carries id 801, which ties the click to the first row's abstract.
		assertTrue(standIn.calls().contains("GetAbstractDetailsById_V2(id=801)"));
		assertEquals("Low-loss fiber splices", ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals("Abstract Number: A-1", ((TextView) details.findViewById(R.id.abstractNumber)).getText().toString());
		assertEquals("Company: Optica", ((TextView) details.findViewById(R.id.company)).getText().toString());
		// Checked while the first tab is current: there the sessions layout is GONE; tab 1 is
		// chosen next to reach the sessions list.
		assertEquals(View.GONE, details.findViewById(R.id.sessions_layout).getVisibility());
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		LinearLayout sessions = (LinearLayout) details.findViewById(R.id.sessions_list);
		assertEquals("Fiber Networks", ((TextView) sessions.getChildAt(0).findViewById(R.id.agendaname)).getText().toString());
		sessions.getChildAt(0).performClick();
		started(details, AgendaDetails.class);
		// newsandEventsId=21 is the clicked session and personId=7 the signed-in user, the same
		// person id every call in these tests carries.
		assertTrue(standIn.calls().contains("GetSessionDetailsById(newsandEventsId=21, personId=7)"));
		// abstractDetailBO is static, so emptying its sessions list changes what a freshly built
		// AbstractDetails shows; the one built next has no intent and its sessions tab must show
		// the empty-state text.
		AbstractDetails.abstractDetailBO.getSessions().clear();
		AbstractDetails none = Robolectric.buildActivity(AbstractDetails.class).setup().get();
		((TabHost) none.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		assertEquals(View.VISIBLE, none.findViewById(R.id.nodataTextView2).getVisibility());

		rows.getAdapter().getView(1, null, rows).performClick();
		// The search is a dialog on the options screen, not a new activity, so it is read as the
		// latest dialog.
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.title)).setText("fiber");
		((EditText) search.findViewById(R.id.author)).setText("Byte");
		search.findViewById(R.id.search).performClick();
		// The search starts the list from the options screen, so next() is given options; the
		// resulting screen is not kept.
		next(options, Abstracts.class);
		StandIn.idleUntil(() -> standIn.calls().toString().contains("title=fiber"));
		// Passing calls().toString() as the message prints every recorded call when the expected
		// one is missing; the empty keyword field goes as "keywords=" and the first page is asked
		// for as startIndex 0 to endIndex 15.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("GetAllAbstracts_V2(conferenceId=3, title=fiber, keywords=, author=Byte, startIndex=0, endIndex=15"));
	}
}
