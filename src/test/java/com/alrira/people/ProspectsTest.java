/*
 * Robolectric tests for favorites. They cover the Favorites screen with its counts, the People
 * list it opens for favorite people, removing one, adding a speaker under a tag through
 * AddtoProspects, and filtering favorites by tag. The loaded helper waits until a screen's list
 * has an adapter before rows are read. Each follow-on screen is built from the intent the previous
 * screen queued. Results are checked both in the request strings of the StandIn call log and in
 * what the list and empty-state views show.
 */
package com.alrira.people;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.searchByTag;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touchRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.AddtoProspects;
import com.alrira.People;
import com.alrira.Prospects;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ProspectsTest {

	/**
	 * Responses come from people/prospects.xml.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/prospects.xml");

	/**
	 * Returns the screen's list once its adapter is set. Rows may not be laid out yet, so callers
	 * that need views also wait on the child count.
	 */
	static ListView loaded(Activity screen) throws Exception {
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	/** Menu "Favorites": the counts, the favorite people, one removed. */
	@Test
	public void listAndRemove() throws Exception {
		// Profiles is turned on so that the Favorites screen shows the People row at index 1.
		SignIn.user().getAppSettings().setProfilesEnabled(true);
		Prospects prospects = open("Favorites", Prospects.class);
		ListView lv = loaded(prospects);
		View people = lv.getAdapter().getView(1, null, lv);
		assertEquals("People", ((TextView) people.findViewById(R.id.listname)).getText().toString());
		assertEquals("1", ((TextView) people.findViewById(R.id.ovallistcount)).getText().toString());
		// Row 0 counts 2 and row 1, People, counts 1.
		assertEquals("2", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.ovallistcount)).getText().toString());

		lv.performItemClick(people, 1, 1);
		People favorites = Robolectric.buildActivity(People.class, Shadows.shadowOf(prospects).getNextStartedActivity()).setup().get();
		ListView plv = loaded(favorites);
		assertEquals(1, plv.getAdapter().getCount());
		plv.getAdapter().getView(0, null, plv).findViewById(R.id.arrowicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fav).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list must empty in place and show the no-data layout.
		StandIn.idleUntil(() -> plv.getAdapter().getCount() == 0);
		assertTrue(standIn.calls().toString(), standIn.calls().contains(
				"ManagePersonFavorite(favoritePersonId=13, conferenceId=3, personId=7, tagId=0, action=2)"));
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.nodataLayout).getVisibility());
	}

	/** A speaker added to favorites under one of the user's tags. */
	@Test
	public void addUnderTag() throws Exception {
		SignIn.user();
		People speakers = open("Speakers", People.class);
		ListView lv = loaded(speakers);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.arrowicon).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		// The fav option starts AddtoProspects, which is built here from the queued intent.
		options.findViewById(R.id.fav).performClick();

		AddtoProspects add = Robolectric.buildActivity(AddtoProspects.class, Shadows.shadowOf(speakers).getNextStartedActivity()).setup().get();
		assertEquals("Ann Lee", ((TextView) add.findViewById(R.id.viewedname)).getText().toString());
		final Spinner tags = (Spinner) add.findViewById(R.id.addlisttags);
		StandIn.idleUntil(() -> tags.getAdapter() != null);
		assertEquals(2, tags.getAdapter().getCount());
		// Selecting index 1 picks one of the user's tags, and its id, 3, reaches the request with
		// action=1.
		tags.setSelection(1);
		// Idling the looper lets the selection callback run before Add is clicked.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		add.findViewById(R.id.add).performClick();
		// Waiting until the screen is finishing gives the add request time to be logged.
		StandIn.idleUntil(() -> add.isFinishing());
		assertTrue(standIn.calls().toString(), standIn.calls().contains(
				"ManagePersonFavorite(favoritePersonId=12, conferenceId=3, personId=7, tagId=3, action=1)"));
	}

	/** Favorite people, advanced search by a tag: "Press" holds none of them, "Partners" Bo Chen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void favoritesByTag() throws Exception {
		SignIn.user().getAppSettings().setProfilesEnabled(true);
		Prospects prospects = open("Favorites", Prospects.class);
		ListView lv = loaded(prospects);
		// touchRow needs a laid-out child, not just an adapter, so the wait is on the child count.
		StandIn.idleUntil(() -> lv.getChildCount() > 1);
		touchRow(lv.getChildAt(1));
		People favorites = next(prospects, People.class);
		final ListView plv = loaded(favorites);
		View index = favorites.findViewById(R.id.indexLayout);

		// A tag with no favorites shows the no-data message, while the search box and the letter
		// index stay visible.
		searchByTag(standIn, favorites, "Press");
		StandIn.idleUntil(() -> favorites.findViewById(R.id.nodataLayout).getVisibility() == View.VISIBLE);
		assertEquals("No favorite people found.", text(favorites, R.id.nodataTextView));
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.searchkeyword).getVisibility());
		assertEquals(View.VISIBLE, index.getVisibility());

		// Searching again by a tag that has a favorite must hide the no-data layout and show the
		// matching row.
		searchByTag(standIn, favorites, "Partners");
		StandIn.idleUntil(() -> favorites.findViewById(R.id.nodataLayout).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("Bo Chen"), texts(plv, R.id.viewedname));
		// The tip layout stays hidden once rows show.
		assertEquals(View.GONE, favorites.findViewById(R.id.layout_tip).getVisibility());
		assertEquals(View.VISIBLE, index.getVisibility());
	}
}
