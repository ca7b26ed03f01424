/*
 * Robolectric tests of the organization screens, answered from the companies fixture. They cover
 * the list reached from Profiles and its classification search, a company profile and its notes,
 * the favorites list searched by tag, and a meeting request from a sign-in with an empty meeting
 * start date. Screens are built from the intent the previous one started. Before checking, each
 * test waits with StandIn.idleUntil on something the screen shows or on the recorded calls.
 * Companies keeps static values, which two tests clear before building it directly.
 */
package com.alrira.companies;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.post;
import static com.alrira.Screens.row;
import static com.alrira.Screens.searchByTag;
import static com.alrira.Screens.text;
import static com.alrira.Screens.touchRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.Companies;
import com.alrira.CompnayProfile;
import com.alrira.Profiles;
import com.alrira.Prospects;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.bo.LoginUserValues;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

	@Rule
	public StandIn standIn = new StandIn("companies/companies.xml");

	/** Profiles, "Organizations": the companies list; the advanced search filters it by a classification. */
	@Test
	public void companiesFilteredByClassification() throws Exception {
		SignIn.user();
		Profiles profiles = open("Profiles", Profiles.class);
		final ListView sections = (ListView) profiles.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> sections.getAdapter() != null);
		// Row 0 of the Profiles sections is Organizations, and clicking it starts the companies
		// list.
		sections.performItemClick(row(sections, 0), 0, 0);
		Intent intent = Shadows.shadowOf(profiles).getNextStartedActivity();

		Companies companies = Robolectric.buildActivity(Companies.class, intent).setup().get();
		final ListView lv = (ListView) companies.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// No state: the city stands alone before the country.
		assertEquals("Paris\nFrance", ((TextView) row(lv, 1).findViewById(R.id.viewednameandstate)).getText().toString());

		// The search dialog fills itself after it opens, so the test waits first for the
		// classification layout and then for the filter spinner's adapter.
		companies.findViewById(R.id.search).performClick();
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.classif_layout) != null);
		Dialog search = ShadowDialog.getLatestDialog();
		StandIn.idleUntil(() -> ((android.widget.Spinner) search.findViewById(R.id.filetrSpinner)).getAdapter() != null);
		// Picks the first classification in the picker and confirms it; the interests field then
		// shows its name.
		search.findViewById(R.id.interests).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView classes = (ListView) picker.findViewById(android.R.id.list);
		row(classes, 0).performClick();
		picker.findViewById(R.id.addtoinvitelist).performClick();
		assertEquals("Optics", ((TextView) search.findViewById(R.id.interests)).getText().toString());
		search.findViewById(R.id.search).performClick();
		// The first GetAllCompanies loaded the list and the second is the search. The last one
		// must restart at index 0 and carry the picked id with a trailing comma, as in
		// classifications=21, for one pick.
		StandIn.idleUntil(() -> standIn.calls().stream().filter(c -> c.startsWith("GetAllCompanies")).count() == 2);
		List<String> calls = standIn.calls();
		String last = calls.stream().filter(c -> c.startsWith("GetAllCompanies")).reduce((a, b) -> b).get();
		assertTrue(last, last.contains("startIndex=0") && last.contains("classifications=21,"));
	}

	/** A company's profile from the list: a note added on it is saved and shows in its Notes tab. */
	@Test
	public void noteOnACompany() throws Exception {
		SignIn.user();
		// Clears the static values so none set by another test carry into this list.
		Companies.clearAllStaticValues();
		Companies companies = Robolectric.buildActivity(Companies.class).setup().get();
		final ListView lv = (ListView) companies.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		row(lv, 0).performClick();
		StandIn.idleUntil(() -> Shadows.shadowOf(companies).peekNextStartedActivity() != null);
		ActivityController<CompnayProfile> screen = Robolectric.buildActivity(CompnayProfile.class, Shadows.shadowOf(companies).getNextStartedActivity()).setup();
		CompnayProfile profile = screen.get();
		assertEquals("Company Details", ((TextView) profile.findViewById(R.id.jujamatitle)).getText().toString());

		profile.findViewById(R.id.addnotesButton).performClick();
		post("Bring samples");
		final LinearLayout notes = (LinearLayout) profile.findViewById(R.id.othercontentList);
		// Waits until the notes container holds four children; the saved note is the third child.
		StandIn.idleUntil(() -> notes.getChildCount() == 4);
		// The saved call names the opened company as target with type COMPANY.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManageNotes(noteID=0, targetID=11, personId=7, conferenceId=3, note=Bring samples, type=COMPANY)"));
		assertEquals("Notes", ((android.widget.TabHost) profile.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals("Bring samples", ((TextView) notes.getChildAt(2).findViewById(R.id.subject)).getText().toString());

		// A new note being typed is saved when the screen stops, once however often it stops.
		profile.findViewById(R.id.addnotesButton).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descriptionedit)).setText("Ask for prices");
		// Two stop cycles with an unsaved note in the dialog. Exactly one ManageNotes call with
		// that text must be recorded, not one per stop.
		screen.pause().stop().restart().resume().pause().stop();
		StandIn.settle();
		assertEquals(standIn.calls().toString(), 1, standIn.calls().stream().filter(c -> c.contains("note=Ask for prices")).count());
	}

	/** Favorites > Organizations, advanced search by tag: a tag holding no favourite reads as a search without result; the next tag lists its organization with the letters, without the tip. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void favoritesByTag() throws Exception {
		SignIn.user().getAppSettings().setProfilesEnabled(true);
		Prospects prospects = open("Favorites", Prospects.class);
		final ListView sections = (ListView) prospects.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> sections.getAdapter() != null);
		// The first section of Favorites leads to the favorite organizations list.
		touchRow(sections.getChildAt(0));
		Companies favorites = next(prospects, Companies.class);
		final ListView lv = (ListView) favorites.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals("Favorite Organizations", text(favorites, R.id.jujamatitle));
		assertEquals(1, lv.getAdapter().getCount());

		// Press holds no favourite. The empty layout shows its message, the tip stays hidden, and
		// the search keyword and letter index stay visible.
		searchByTag(standIn, favorites, "Press");
		StandIn.idleUntil(() -> favorites.findViewById(R.id.nodataLayout).getVisibility() == View.VISIBLE);
		assertEquals("No organizations found.", text(favorites, R.id.nodataTextView));
		assertEquals(View.GONE, favorites.findViewById(R.id.layout_tip).getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.searchkeyword).getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.indexLayout).getVisibility());

		// Partners holds one favourite, so the list refills with it and the empty layout goes
		// away.
		searchByTag(standIn, favorites, "Partners");
		StandIn.idleUntil(() -> favorites.findViewById(R.id.nodataLayout).getVisibility() == View.GONE);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Acme Optics", text(row(lv, 0), R.id.viewedname));
		assertEquals(View.GONE, favorites.findViewById(R.id.layout_tip).getVisibility());
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.indexLayout).getVisibility());
	}

	/** A sign-in that leaves the meeting start date out: "Request Meeting" on a company, from the list's options and from its
	 * profile, opens no meeting set-up and crashes neither screen. */
	@Test
	public void requestMeetingWithoutMeetingStartDate() throws Exception {
		// Meetings are enabled, but the start date is empty. Both request paths below must start
		// no activity and must not throw.
		LoginUserValues user = SignIn.user();
		user.getAppSettings().setMeetingsEnabled(true);
		user.setMeetingStartDate("");
		Companies.clearAllStaticValues();
		Companies companies = Robolectric.buildActivity(Companies.class).setup().get();
		final ListView lv = (ListView) companies.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// The row's arrow icon opens an options dialog that holds Request Meeting.
		row(lv, 0).findViewById(R.id.arrowicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.requestMetting).performClick();
		StandIn.settle();
		// A null next intent means no meeting set-up screen was started.
		assertNull(Shadows.shadowOf(companies).getNextStartedActivity());

		row(lv, 0).performClick();
		StandIn.idleUntil(() -> Shadows.shadowOf(companies).peekNextStartedActivity() != null);
		CompnayProfile profile = Robolectric.buildActivity(CompnayProfile.class, Shadows.shadowOf(companies).getNextStartedActivity()).setup().get();
		// The profile's own meeting button must behave the same as the list option.
		profile.findViewById(R.id.meeting).performClick();
		StandIn.settle();
		assertNull(Shadows.shadowOf(profile).getNextStartedActivity());
	}
}
