/*
 * Robolectric tests for the Profiles screen, which lists profile sections with counts and opens
 * People for the chosen one. A row click hands its choice to People through the static fields
 * titleName and partici, and the tests read these after the click. The last test goes on into
 * People and its advanced search dialog to check that the search still sends a request.
 */
package com.alrira.people;

import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.tap;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.People;
import com.alrira.Profiles;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * Responses come from people/profiles.xml. Products is left out of the two rows these
	 * responses yield.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/profiles.xml");

	/** Menu "Profiles": the sections show with their counts, Products is left out; a row opens People. */
	@Test
	public void profileSections() throws Exception {
		SignIn.user();
		Profiles profiles = open("Profiles", Profiles.class);
		final ListView lv = (ListView) profiles.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View people = lv.getAdapter().getView(0, null, lv);
		View sub = lv.getAdapter().getView(1, null, lv);
		// A section row shows its name and count. A participation type row is indented with a tab
		// and spaces and has an empty count.
		assertEquals(Arrays.asList("Attendees", "12", "\t  Exhibitor Staff", ""), Arrays.asList(
				((TextView) people.findViewById(R.id.listname)).getText().toString(),
				((TextView) people.findViewById(R.id.ovallistcount)).getText().toString(),
				((TextView) sub.findViewById(R.id.listname)).getText().toString(),
				((TextView) sub.findViewById(R.id.ovallistcount)).getText().toString()));
		// The request carries the user's ParticipationId, which is 5.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetProfileList(conferenceId=3, personId=7, ParticipationId=5)"));

		lv.performItemClick(people, 0, 0);
		assertEquals(People.class.getName(), Shadows.shadowOf(profiles).getNextStartedActivity().getComponent().getClassName());
		// People receives the section name through the static People.titleName.
		assertEquals("Attendees", People.titleName);
	}

	/** A participation type's row that comes without a count still opens People for that type. */
	@Test
	public void participationTypeWithoutCount() throws Exception {
		SignIn.user();
		Profiles profiles = open("Profiles", Profiles.class);
		final ListView lv = (ListView) profiles.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals(People.class.getName(), Shadows.shadowOf(profiles).getNextStartedActivity().getComponent().getClassName());
		// Although the row has no count, its type id 4 must still reach People.partici, and the
		// title drops the indent.
		assertEquals("4", People.partici);
		assertEquals("Exhibitor Staff", People.titleName);
	}

	/** People from Profiles: its advanced search still searches when the participation types didn't load. */
	@Test
	public void searchWithoutParticipationTypes() throws Exception {
		SignIn.user();
		Profiles profiles = open("Profiles", Profiles.class);
		final ListView lv = (ListView) profiles.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		People people = next(profiles, People.class);
		// settle lets People finish its loads, including the participation types that fail to
		// load, before the search opens.
		StandIn.settle();
		touch(people.findViewById(R.id.search));
		StandIn.settle();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.name)).setText("Lee");
		tap(search.findViewById(R.id.search));
		StandIn.idleUntil(() -> standIn.calls().toString().contains("personName=Lee"));
		// The name typed into the dialog must reach GetAllPeople as personName.
		assertTrue(standIn.calls().toString(), call(standIn, "GetAllPeople(").contains("personName=Lee"));
	}
}
