/*
 * Tests the comment threads of one session, Lunch, reached from the agenda at a glance. lunch()
 * signs in and opens that session's details, and openComments() goes on to its Comments tab; both
 * are static, and LiveCommentsTest reuses lunch(). sessionComments likes, posts and deletes a
 * comment, while commentReplies opens one comment's replies, posts and deletes a reply, then
 * returns to see the count updated. Each step waits on StandIn's recorded calls or on row text,
 * because the screens change only once their requests are answered.
 */
package com.alrira.agenda;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.next;
import static com.alrira.Screens.post;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.AgendaAtGlance;
import com.alrira.AgendaComment;
import com.alrira.AgendaDetails;
import com.alrira.AgendaInnerComment;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/** Lunch's details, opened from the agenda at a glance. */
	static AgendaDetails lunch() throws Exception {
		SignIn.user();
		AgendaAtGlance glance = Robolectric.buildActivity(AgendaAtGlance.class).setup().get();
		// Row 1 of the glance list is Lunch; row 0 is the opening keynote.
		rows((ListView) glance.findViewById(android.R.id.list), 2).get(1).performClick();
		return next(glance, AgendaDetails.class);
	}

	/** The session's Comments tab: opens the comments (one without its author is left out). */
	static AgendaComment openComments() throws Exception {
		AgendaDetails details = lunch();
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Comments");
		// Choosing the Comments tab by its tag starts AgendaComment as a new activity, which is
		// why it is taken with next(details, ...).
		AgendaComment comments = next(details, AgendaComment.class);
		final ListView list = (ListView) comments.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> list.getAdapter() != null);
		// Both tests rely on this order: row 0 is the first author's comment, row 1 (id 102) the
		// second's.
		assertEquals(Arrays.asList("Ada Lovelace", "Bob Byte"), texts(list, R.id.viewedname));
		return comments;
	}

	/** Session comments: liked, posted (not when empty) and deleted. */
	@Test
	public void sessionComments() throws Exception {
		AgendaComment comments = openComments();
		final ListView list = (ListView) comments.findViewById(android.R.id.list);
		// The count text is singular at one like and plural after the click, "2 Likes".
		assertEquals("1 Like", texts(list, R.id.likeCount).get(1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.like).performClick();
		// The wait reads freshly built row text, so it passes only after the like's answer has
		// refreshed the list.
		StandIn.idleUntil(() -> texts(list, R.id.likeCount).get(1).equals("2 Likes"));
		assertTrue(standIn.calls().contains("InsertUpdateDiscussionLike(personId=7, Id=102, status=LIKE)"));

		comments.findViewById(R.id.headerPostComment).performClick();
		// A lone space is refused like an empty comment and only shows a toast.
		post(" ");
		assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
		post("Me too");
		StandIn.idleUntil(() -> "Done successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(standIn.calls().contains("InsertOrDeleteDiscussion(personId=7, newsandEventsId=22, message=Me too, status=INSERT)"));
		// The main looper's clock is moved on 500 ms so a delayed task can run; the wait then
		// expects a second GetSessionDiscussions request, the refresh after the post.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		StandIn.idleUntil(() -> standIn.calls().stream().filter(c -> c.startsWith("GetSessionDiscussions")).count() == 2);

		// Row 1's delete link is hidden; row 0's is shown and is the one clicked.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.deleteText).getVisibility());
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteText).performClick();
		// The delete is confirmed with the positive button and sent with row 0's id, 101, and an
		// empty message.
		answer(AlertDialog.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> standIn.calls().contains("InsertOrDeleteDiscussion(personId=7, newsandEventsId=101, message=, status=DELETE)"));
	}

	/** Replies to a comment: listed, one posted, my own deleted; the comment's count follows on return. */
	@Test
	public void commentReplies() throws Exception {
		AgendaComment comments = openComments();
		final ListView list = (ListView) comments.findViewById(android.R.id.list);
		// The count link of comment 102, not the row itself, opens its replies.
		list.getAdapter().getView(1, null, list).findViewById(R.id.commentCount).performClick();
		AgendaInnerComment replies = next(comments, AgendaInnerComment.class);
		assertEquals("See you there", ((TextView) replies.findViewById(R.id.subject)).getText().toString());
		final ListView lv = (ListView) replies.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("Count me in", "Room 1 it is"), texts(lv, R.id.viewednameandstate));

		replies.findViewById(R.id.headerPostComment).performClick();
		post("Me too");
		StandIn.idleUntil(() -> standIn.calls().contains("InsertDiscussionComment(sessionDiscussionId=102, personId=7, message=Me too, status=INSERT)"));

		// Row 1's icon is hidden; row 0's is touched through Screens.touch rather than clicked,
		// and item 0 of the dialog it opens is the delete.
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.listicon).getVisibility());
		touch(lv.getChildAt(0).findViewById(R.id.listicon));
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.idleUntil(() -> standIn.calls().contains("InsertDiscussionComment(sessionDiscussionId=201, personId=7, message=, status=DELETE)"));

		// Going back returns to the comments list, whose count for comment 102 now reads "2
		// Comments".
		replies.onBackPressed();
		assertEquals("2 Comments", texts(list, R.id.commentCount).get(1));
	}
}
