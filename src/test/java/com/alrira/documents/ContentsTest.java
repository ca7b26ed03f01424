/*
 * Exercises the Content screen: the plain list, the list by category, advanced search when
 * categories fail, and the screens a row opens. Before each test, openContent signs in, opens the
 * screen and waits for its list adapter, so every test starts from a loaded list held in the
 * contents and lv fields. The StandIn rule's recorded calls are checked as strings to confirm
 * which requests the screen made and with which arguments.
 */
package com.alrira.documents;

import static com.alrira.Screens.open;
import static com.alrira.Screens.row;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.ContentDetailActivity;
import com.alrira.ContentsActivity;
import com.alrira.ReadDocument;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

	@Rule
	public StandIn standIn = new StandIn("documents/contents.xml");

	/**
	 * Set anew in openContent before each test and closed only by headsEachCategory.
	 */
	private ContentsActivity contents;
	private ListView lv;

	@Before
	public void openContent() throws Exception {
		SignIn.user();
		contents = open("Content", ContentsActivity.class);
		lv = (ListView) contents.findViewById(android.R.id.list);
		// Waiting here means no test reads the adapter before it exists.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
	}

	/** Menu "Content": each item shows its title, viewers, discussions and category; one without a category shows none. */
	@Test
	public void listsTheContent() {
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(Arrays.asList("Welcome video", "Viewers: 5", "Discussions: 2", "Category: Keynotes", "Venue guide"),
				Arrays.asList(text(row(lv, 0), R.id.viewedname), text(row(lv, 0), R.id.date), text(row(lv, 0), R.id.viewednext),
						text(row(lv, 0), R.id.viewednameandstate), text(row(lv, 1), R.id.viewedname)));
		// The second row has no category, so its category view is gone rather than blank.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.viewednameandstate).getVisibility());
		// Only a prefix is matched, so the arguments after conferenceId are not pinned down by
		// this test.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("GetAllContentVideos(personId=7, conferenceId=3, "));
	}

	/** "Content by Category": each category's first row is headed by it, the first one too; a row without a category under "Others". */
	@Test
	public void headsEachCategory() throws Exception {
		// The finally block backs out of the screen even when an assertion fails.
		try {
			// Tab 1 is the by-category tab; touching it reloads the list in category order.
			touch(((TabHost) contents.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
			// All three conditions are needed: the call proves the reload was asked for, and the
			// first title proves the adapter now holds the reordered rows, since Welcome video
			// leads on the first tab.
			StandIn.idleUntil(() -> standIn.calls().toString().contains("orderBy=category") && lv.getAdapter() != null
					&& text(row(lv, 0), R.id.viewedname).equals("Venue guide"));
			assertEquals(Arrays.asList("Venue guide", "Welcome video"), texts(lv, R.id.viewedname));
			assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(row(lv, 0).findViewById(R.id.separator).getVisibility(),
					row(lv, 1).findViewById(R.id.separator).getVisibility()));
			// Venue guide has no category, so it is headed Others, and Welcome video is headed
			// Keynotes; both rows show a separator because each is the first of its group.
			assertEquals(Arrays.asList("Others", "Keynotes"), texts(lv, R.id.separator));
		} finally {
			contents.onBackPressed();
		}
	}

	/** Advanced search while the categories can't be had: the user is told, and no search form without categories opens. */
	@Test
	public void searchWithoutCategories() throws Exception {
		touch(contents.findViewById(R.id.search));
		// Waiting for the categories call and then settling lets the failed answer reach the
		// screen before the dialog and toast are read.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("GetAllVideoCategories("));
		StandIn.settle();
		Dialog shown = ShadowDialog.getLatestDialog();
		// Passes when no dialog was made, or it is not showing, or it lacks participationtype and
		// so is not the search form.
		assertTrue(shown == null || !shown.isShowing() || shown.findViewById(R.id.participationtype) == null);
		assertEquals("Error in retrieving.", ShadowToast.getTextOfLatestToast());
	}

	/** A row opens its details, where the video plays; a document item opens in the reader, with notes. */
	@Test
	public void showsDetailsAndOpensItems() {
		row(lv, 0).performClick();
		// The row click queues the details intent, and the activity is built from it by hand.
		Intent intent = Shadows.shadowOf(contents).getNextStartedActivity();
		ContentDetailActivity details = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
		View about = details.findViewById(R.id.abouttab);
		assertEquals(Arrays.asList("Welcome video", "Created: Jun 10, 2025", "Category: Keynotes", "Opening words."),
				Arrays.asList(text(about, R.id.title), text(about, R.id.created), text(about, R.id.category), text(about, R.id.desc)));
		details.findViewById(R.id.videorow).performClick();
		assertEquals(VideoPlayerActivity.class.getName(), Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// For the document item the image in the row is clicked, and that queues the reader rather
		// than the details screen.
		row(lv, 1).findViewById(R.id.viewedimage).performClick();
		ReadDocument reader = Robolectric.buildActivity(ReadDocument.class, Shadows.shadowOf(contents).getNextStartedActivity()).setup().get();
		assertEquals("Venue guide", ((TextView) reader.findViewById(R.id.jujamatitle)).getText().toString());
		// The reader loads the file's address URL-encoded as the url parameter of an embedded
		// viewer page.
		assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Ffiles.example%2Fdocs%2Fvenue.docx",
				Shadows.shadowOf((WebView) reader.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.addnotesView).getVisibility());
	}
}
