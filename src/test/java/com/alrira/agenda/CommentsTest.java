package com.alrira.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.AgendaAtGlance;
import com.alrira.AgendaComment;
import com.alrira.AgendaDetails;
import com.alrira.AgendaInnerComment;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CommentsTest {

	@Rule
	public StandIn standIn = new StandIn("part10/agenda.xml");

	static List<String> rows(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return out;
	}

	/** The session's Comments tab: opens the comments (one without its author is left out). */
	static AgendaComment openComments() throws Exception {
		SignIn.user();
		final AgendaAtGlance glance = Robolectric.buildActivity(AgendaAtGlance.class).setup().get();
		final ListView lv = (ListView) glance.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		lv.getAdapter().getView(1, null, lv).performClick();
		AgendaDetails details = Robolectric.buildActivity(AgendaDetails.class, Ui.started(glance, AgendaDetails.class)).setup().get();
		((TabHost) details.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Comments");
		AgendaComment comments = Robolectric.buildActivity(AgendaComment.class, Ui.started(details, AgendaComment.class)).setup().get();
		final ListView list = (ListView) comments.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Ada Lovelace", "Bob Byte"), rows(list, R.id.viewedname));
		return comments;
	}

	static void post(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.descriptionedit)).setText(text);
		dialog.findViewById(R.id.update).performClick();
	}

	/** Session comments: liked, posted (not when empty) and deleted. */
	@Test
	public void sessionComments() throws Exception {
		AgendaComment comments = openComments();
		final ListView list = (ListView) comments.findViewById(android.R.id.list);
		assertEquals("1 Like", rows(list, R.id.likeCount).get(1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.like).performClick();
		StandIn.idleUntil(() -> rows(list, R.id.likeCount).get(1).equals("2 Likes"));
		assertTrue(standIn.calls().contains("InsertUpdateDiscussionLike(personId=7, Id=102, status=LIKE)"));

		comments.findViewById(R.id.headerPostComment).performClick();
		post(" ");
		assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
		post("Me too");
		StandIn.idleUntil(() -> "Done successfully.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(standIn.calls().contains("InsertOrDeleteDiscussion(personId=7, newsandEventsId=22, message=Me too, status=INSERT)"));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		StandIn.idleUntil(() -> standIn.calls().stream().filter(c -> c.startsWith("GetSessionDiscussions")).count() == 2);

		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.deleteText).getVisibility());
		list.getAdapter().getView(0, null, list).findViewById(R.id.deleteText).performClick();
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> standIn.calls().contains("InsertOrDeleteDiscussion(personId=7, newsandEventsId=101, message=, status=DELETE)"));
	}

	/** Replies to a comment: listed, one posted, my own deleted; the comment's count follows on return. */
	@Test
	public void commentReplies() throws Exception {
		AgendaComment comments = openComments();
		final ListView list = (ListView) comments.findViewById(android.R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.commentCount).performClick();
		AgendaInnerComment replies = Robolectric.buildActivity(AgendaInnerComment.class, Ui.started(comments, AgendaInnerComment.class)).setup().get();
		assertEquals("See you there", ((TextView) replies.findViewById(R.id.subject)).getText().toString());
		final ListView lv = (ListView) replies.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(Arrays.asList("Count me in", "Room 1 it is"), rows(lv, R.id.viewednameandstate));

		replies.findViewById(R.id.headerPostComment).performClick();
		post("Me too");
		StandIn.idleUntil(() -> standIn.calls().contains("InsertDiscussionComment(sessionDiscussionId=102, personId=7, message=Me too, status=INSERT)"));

		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.listicon).getVisibility());
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.listicon).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.idleUntil(() -> standIn.calls().contains("InsertDiscussionComment(sessionDiscussionId=201, personId=7, message=, status=DELETE)"));

		replies.onBackPressed();
		assertEquals("2 Comments", rows(list, R.id.commentCount).get(1));
	}
}
