/*
 * Robolectric tests for the People list screen, reached both from the menu and from My Account.
 * They cover listing, keyword search, the letter filter, follow and unfollow, footer tabs, the
 * side menu, speaker polls, unreadable details and interest groups. Each test sets the app
 * settings it needs on SignIn.user() before it opens the screen. Lists fill in later, so the tests
 * wait with StandIn.idleUntil on adapter or child counts before reading rows. They then check the
 * request strings in the call log and static fields such as People.peoples.
 */
package com.alrira.people;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.row;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.MyAccount;
import com.alrira.People;
import com.alrira.PollWebView;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/**
	 * Responses for every test here come from people/people.xml.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/people.xml");

	/** Menu "Speakers": the list, a keyword search, the letter filter and following a speaker. */
	@Test
	public void speakersSearchFilterFollow() throws Exception {
		// Following is turned on before the screen opens so that the row options include Follow.
		SignIn.user().getAppSettings().setFollowEnabled(true);
		People people = open("Speakers", People.class);
		final ListView lv = (ListView) people.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View ann = lv.getAdapter().getView(0, null, lv);
		assertEquals("Ann Lee", text(ann, R.id.viewedname));
		// The first row joins its location parts with a line break, while the second row shows a
		// single part.
		assertEquals("Springfield, IL\nUS", text(ann, R.id.viewednext));
		assertEquals("Oslo", text(lv.getAdapter().getView(1, null, lv), R.id.viewednext));
		// The list request for the Speakers menu entry carries contextParam=speaker.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("contextParam=speaker"));

		EditText keyword = (EditText) people.findViewById(R.id.searchkeyword);
		keyword.setText("optics");
		// The search is triggered by the keyboard's search action, not by a button.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.idleUntil(() -> standIn.calls().toString().contains("keyword=optics"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("keyword=optics"));

		LinearLayout index = (LinearLayout) people.findViewById(R.id.indexLayout);
		// Child 2 of the index bar must read B for the click to filter by that letter.
		assertEquals("B", ((TextView) index.getChildAt(2)).getText().toString());
		index.getChildAt(2).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("alphabet=B"));
		// After the letter filter, the test waits again until the list holds two rows, so the
		// follow below acts on the refreshed first row.
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.arrowicon).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Follow", ((TextView) options.findViewById(R.id.follow)).getText().toString());
		// Follow opens a confirm dialog, and its positive button sends the request with action=1,
		// as against action=2 in the unfollow test.
		options.findViewById(R.id.follow).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.settle();
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManagePersonFollow(fromPersonId=7, toPersonId=12, action=1)"));
		// The change is also kept in the static People.peoples list, with isFollow set to "1" on
		// the first entry.
		assertEquals("1", People.peoples.get(0).getIsFollow());
	}

	/** Menu "Speakers" with bottom tabs on: the footer's five tabs and the side menu's rows (a user row above the menu). */
	@Test
	public void footerTabsAndSideMenu() throws Exception {
		// The arguments pair up as menu entries. The footer shows the second of each pair, in
		// order: Speakers, Program, Inbox, Favorites, News.
		SignIn.user("Speakers", "Speakers", "Agenda", "Program", "Messages", "Inbox", "Favorites", "Favorites", "Alerts", "News");
		People people = open("Speakers", People.class);
		assertEquals(Arrays.asList("Speakers", "Program", "Inbox", "Favorites", "News"), texts(people.findViewById(R.id.footer_tabs)));
		ListView menu = (ListView) people.findViewById(R.id.menuListView);
		// There are six rows: the user row above the five entries. Program, the second entry,
		// therefore sits at index 1 + 1 = 2.
		assertEquals(6, menu.getAdapter().getCount());
		assertEquals("Program", text(row(menu, 2), R.id.listname));
	}

	/** My Account, "People I am Following": the unfollow icon of a row unfollows that person. */
	@Test
	public void unfollowFromMyAccount() throws Exception {
		SignIn.user().getAppSettings().setFollowEnabled(true);
		MyAccount account = open("My Account", MyAccount.class);
		ListView items = (ListView) account.findViewById(android.R.id.list);
		// The row is found by its label rather than a fixed index, so adding or reordering items
		// doesn't break the lookup.
		int at = texts(items, R.id.listname).indexOf("People I am Following");
		items.performItemClick(items.getAdapter().getView(at, null, items), at, at);
		People people = next(account, People.class);
		final ListView lv = (ListView) people.findViewById(android.R.id.list);
		// Exactly one followed person is expected, so a child count of 1 marks the list as loaded
		// and laid out.
		StandIn.idleUntil(() -> lv.getChildCount() == 1);
		touch(lv.getChildAt(0).findViewById(R.id.unfollowperson));
		answer(DialogInterface.BUTTON_POSITIVE);
		// action=2 is the unfollow of person 12, sent by the same call that followed in the first
		// test.
		assertEquals("ManagePersonFollow(fromPersonId=7, toPersonId=12, action=2)", call(standIn, "ManagePersonFollow("));
	}

	/** Speakers with speaker rating on: the poll icon under a speaker's stars opens the speaker's poll. */
	@Test
	public void speakerPoll() throws Exception {
		// Speaker rating is turned on so that the poll icon appears under each speaker's stars.
		SignIn.user().getAppSettings().setIsSpeakerRatingEnabled(true);
		People people = open("Speakers", People.class);
		final ListView lv = (ListView) people.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getChildCount() == 2);
		touch(lv.getChildAt(0).findViewById(R.id.speakerPoll));
		started(people, PollWebView.class);
		// The title is read from the static PollWebView.title and joins the speaker's name and the
		// poll name with a spaced dash.
		assertEquals("Ann Lee - Optics quiz", PollWebView.title);
	}

	/** A speaker's details that come back with a row the app can't read: the wait ends with "No data found." and no screen. */
	@Test
	public void unreadableDetails() throws Exception {
		SignIn.user();
		People people = open("Speakers", People.class);
		final ListView lv = (ListView) people.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getChildCount() == 2);
		// The second speaker, person 13, is the one whose details come back with the unreadable
		// row.
		lv.getAdapter().getView(1, null, lv).performClick();
		StandIn.settle();
		assertEquals("GetPersonById(personId=13, currentUserId=7, conferenceId=3, companyId=41)", call(standIn, "GetPersonById("));
		// The wait dialog must close even though the read failed. The toast must show and no
		// details screen may start.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(people).getNextStartedActivity());
	}

	/** Speakers with a dropdown for each interest group: a group whose name some rows write in other letter case shows once in the advanced search. */
	@Test
	public void interestGroupOnce() throws Exception {
		// Separate dropdowns per interest group are turned on so that groups appear in the search
		// dialog.
		SignIn.user().getAppSettings().setHasSeparateInterestDropdowns(true);
		People people = open("Speakers", People.class);
		StandIn.settle();
		touch(people.findViewById(R.id.search));
		StandIn.settle();
		LinearLayout groups = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.profileinterests_layout);
		// Rows name the group in different letter case, yet only one label shows.
		assertEquals(Arrays.asList("Topics:"), texts(groups));
	}
}
