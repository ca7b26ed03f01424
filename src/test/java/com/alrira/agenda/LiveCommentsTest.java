/*
 * Covers the live comments screen and the speaker comment screens against agenda/agenda.xml. The
 * live tests open the screen from the menu with live comments approved on the signed-in user, post
 * through its edit box, and move the main looper's clock to make refreshes run; the speaker tests
 * reach a session's Speakers tab, open the first speaker's comments and then one comment's
 * replies. calls(method) counts recorded requests by name, which is how refreshes and repeated
 * posts are seen.
 */
package com.alrira.agenda;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.post;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.Agenda;
import com.alrira.AgendaDetails;
import com.alrira.LiveCommentsActivity;
import com.alrira.SpeakerInnerComment;
import com.alrira.SpeakerShowComments;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class LiveCommentsTest {

	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/**
	 * Matching the name followed by "(" stops a method being counted for another whose name merely
	 * starts the same way.
	 */
	long calls(String method) {
		return standIn.calls().stream().filter(c -> c.startsWith(method + "(")).count();
	}

	/** Menu "Live Comments": questions and comments listed, a comment posted (not an empty one), the list refreshed every 30 s. */
	@Test
	public void liveComments() throws Exception {
		// Approval is set to "1" on the user SignIn.user() returns; with it, the note view checked
		// below is visible.
		SignIn.user().setIsLivecommentsApproved("1");
		LiveCommentsActivity live = open("Live Comments", LiveCommentsActivity.class);
		final ListView lv = (ListView) live.findViewById(R.id.commentsList);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// titleView shows each entry's kind, question or comment, in list order.
		assertEquals(Arrays.asList("QUESTION", "COMMENT"), texts(lv, R.id.titleView));
		assertEquals(Arrays.asList("Will the slides be shared?", "Great demo"), texts(lv, R.id.viewednameandstate));
		assertEquals(View.VISIBLE, live.findViewById(R.id.livecomment_note).getVisibility());

		live.findViewById(R.id.postView).performClick();
		// The first click is made with the box still empty and only shows this toast.
		assertEquals("Please enter comment/question to post.", ShadowToast.getTextOfLatestToast());
		((EditText) live.findViewById(R.id.commentEdit)).setText("Loud and clear");
		live.findViewById(R.id.postView).performClick();
		StandIn.idleUntil(() -> "Comment posted successfully.".equals(ShadowToast.getTextOfLatestToast()));
		// id=0 goes with a new entry, as with the other inserts in these tests, and
		// isQuestion=false marks it as a comment.
		assertTrue(standIn.calls().contains("ManageLiveComment(personId=7, conferenceId=3, id=0, message=Loud and clear, isQuestion=false)"));
		// The edit box is emptied once the post succeeds.
		assertEquals("", ((EditText) live.findViewById(R.id.commentEdit)).getText().toString());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After the post the list is fetched a second time; the wait also needs the latest dialog
		// closed, so that refresh is over before the clock is moved again.
		StandIn.idleUntil(() -> calls("GetAllLiveCommentsByConferenceId") == 2 && !ShadowDialog.getLatestDialog().isShowing());

		// Moving the clock 30 seconds makes the periodic refresh run; the exact count of 3 also
		// shows that no extra fetch happened.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		StandIn.idleUntil(() -> calls("GetAllLiveCommentsByConferenceId") == 3);
		assertEquals(3, calls("GetAllLiveCommentsByConferenceId"));
	}

	/** After a comment is posted, the next post is sent as a comment again (the type chosen at the start). */
	@Test
	public void secondPostIsAComment() throws Exception {
		SignIn.user().setIsLivecommentsApproved("1");
		LiveCommentsActivity live = open("Live Comments", LiveCommentsActivity.class);
		final ListView lv = (ListView) live.findViewById(R.id.commentsList);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// Each pass posts one text and settles, so the second post starts from the screen's state
		// after the first was handled.
		for (String text : Arrays.asList("First", "Second")) {
			((EditText) live.findViewById(R.id.commentEdit)).setText(text);
			live.findViewById(R.id.postView).performClick();
			StandIn.idleUntil(() -> standIn.calls().toString().contains("message=" + text));
			StandIn.settle();
		}
		// The second post is still sent with isQuestion=false, the same type as the first.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManageLiveComment(personId=7, conferenceId=3, id=0, message=Second, isQuestion=false)"));
	}

	/** A session's speaker: comments listed, liked and posted; replies listed and one posted. */
	@Test
	public void speakerCommentsAndReplies() throws Exception {
		// lunch() from CommentsTest signs in and opens Lunch's details (session 22).
		AgendaDetails details = CommentsTest.lunch();
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Speakers");
		final LinearLayout speakers = (LinearLayout) details.findViewById(R.id.listContent);
		// Four children are awaited in the speakers layout; child 0 is the speaker whose comments
		// are opened, and child 2's actions layout is GONE.
		StandIn.idleUntil(() -> speakers.getChildCount() == 4);
		assertEquals("Bob Byte(Speaker)", ((TextView) speakers.getChildAt(0).findViewById(R.id.listname)).getText().toString());
		assertEquals(View.GONE, speakers.getChildAt(2).findViewById(R.id.actionslayout).getVisibility());
		speakers.getChildAt(0).findViewById(R.id.comment).performClick();

		SpeakerShowComments comments = next(details, SpeakerShowComments.class);
		final ListView lv = (ListView) comments.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("Clear and useful", "Thanks, Bob"), texts(lv, R.id.viewednameandstate));
		// Liking row 1, comment 402, is followed by a second GetSessionSpeakerComments request,
		// which the wait counts before the like itself is checked.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.like).performClick();
		StandIn.idleUntil(() -> calls("GetSessionSpeakerComments") == 2);
		// A like is sent with an empty comment, status LIKE and transType INSERT, with the speaker
		// and session ids of the list.
		assertTrue(standIn.calls().contains("InsertDeleteSessionSpeakerComment(Id=402, personId=7, speakerId=9, newsandEventsId=22, comment=, status=LIKE, transType=INSERT)"));

		comments.findViewById(R.id.headerPostComment).performClick();
		post("Please share the slides");
		StandIn.idleUntil(() -> "Saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
		// A new speaker comment goes with Id=0 and status COMMENT.
		assertTrue(standIn.calls().contains("InsertDeleteSessionSpeakerComment(Id=0, personId=7, speakerId=9, newsandEventsId=22, comment=Please share the slides, status=COMMENT, transType=INSERT)"));

		// The third fetch follows the post; row 0 is read only after it, so the count link clicked
		// belongs to the refreshed list.
		StandIn.idleUntil(() -> lv.getAdapter() != null && calls("GetSessionSpeakerComments") == 3);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.commentCount).performClick();
		SpeakerInnerComment replies = next(comments, SpeakerInnerComment.class);
		final ListView rv = (ListView) replies.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> rv.getAdapter() != null);
		assertEquals(Arrays.asList("Bob Byte"), texts(rv, R.id.viewedname));
		replies.findViewById(R.id.headerPostComment).performClick();
		post("Will do");
		// A reply carries its parent comment's id, 401, and status INNERCOMMENT.
		StandIn.idleUntil(() -> standIn.calls().contains("InsertDeleteSessionSpeakerComment(Id=401, personId=7, speakerId=9, newsandEventsId=22, comment=Will do, status=INNERCOMMENT, transType=INSERT)"));
	}

	/** The fiber session's speaker (from the detailed agenda): a comment without its reply count is listed, with no count shown. */
	@Test
	public void speakerCommentWithoutCount() throws Exception {
		SignIn.user("Agenda", "Agenda");
		Agenda agenda = Robolectric.buildActivity(Agenda.class).setup().get();
		final ListView sessions = (ListView) agenda.findViewById(R.id.list_medical);
		// The detailed agenda's first session is the fiber one (id 21), not Lunch, so this test
		// reaches the speaker by another session.
		StandIn.idleUntil(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() > 0);
		// settle lets the day's requests finish before row 0 is clicked.
		StandIn.settle();
		sessions.getAdapter().getView(0, null, sessions).performClick();
		AgendaDetails details = next(agenda, AgendaDetails.class);
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Speakers");
		final LinearLayout speakers = (LinearLayout) details.findViewById(R.id.listContent);
		StandIn.idleUntil(() -> speakers.getChildCount() == 4);
		speakers.getChildAt(0).findViewById(R.id.comment).performClick();

		SpeakerShowComments comments = next(details, SpeakerShowComments.class);
		final ListView lv = (ListView) comments.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// newsandEventsId=21 shows the comments were asked for the fiber session; the match ends
		// at the comma because more parameters follow.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("GetSessionSpeakerComments(speakerId=9, personId=7, newsandEventsId=21,"));
		assertEquals(Arrays.asList("Clear and useful", "Thanks, Bob", "Slides are up"), texts(lv, R.id.viewednameandstate));
		// INVISIBLE, not GONE: the count view keeps its place but shows nothing for the comment
		// with no reply count.
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.commentCount).getVisibility());
	}
}
