package com.alrira.social;

import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.post;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alrira.CommentsActivity;
import com.alrira.ImageUploadActivity;
import com.alrira.Jams;
import com.alrira.JamsImageDetailActivity;
import com.alrira.PersonsLiked;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

	@Rule
	public StandIn standIn = new StandIn("social/jams.xml");

	private Jams feed() throws Exception {
		SignIn.user();
		return open("Social Feed", Jams.class);
	}

	/** Menu "Social Feed": the posts and a photo post; a like, who liked, and the comments. */
	@Test
	public void postsLikesAndComments() throws Exception {
		Jams jams = feed();
		ListView lv = (ListView) jams.findViewById(android.R.id.list);
		// The feed holds two posts. Row 0 is a text post and row 1 carries a photo.
		List<View> posts = rows(lv, 2);
		assertEquals("Great keynote", text(posts.get(0), R.id.viewednameandstate));
		assertEquals("0 Likes", text(posts.get(1), R.id.likeCount));
		assertEquals(View.VISIBLE, posts.get(1).findViewById(R.id.thumbimageViewlarge).getVisibility());

		posts.get(0).findViewById(R.id.like).performClick();
		// Liking post 0 sends status 31 with action LIKE.
		assertTrue(call(standIn, "LikeOrUnlikeStatus(").contains("statusId=31, action=LIKE"));
		// A fresh view from the adapter is needed to see the new count. The test waits until it
		// reads 3 Likes.
		StandIn.idleUntil(() -> text(lv.getAdapter().getView(0, null, lv), R.id.likeCount).equals("3 Likes"));
		View post = lv.getAdapter().getView(0, null, lv);
		assertEquals("3 Likes", text(post, R.id.likeCount));

		// Touching the like count opens the list of people who liked the post.
		post.findViewById(R.id.likeCount).performClick();
		PersonsLiked liked = next(jams, PersonsLiked.class);
		List<View> people = rows((ListView) liked.findViewById(android.R.id.list), 2);
		assertEquals("Cy Cog", text(people.get(0), R.id.viewedname));

		post.findViewById(R.id.comment).performClick();
		CommentsActivity comments = next(jams, CommentsActivity.class);
		// The comments screen is titled with the poster's name, Bob Byte.
		assertEquals("Bob Byte", text(comments, R.id.title));
		ListView lc = (ListView) comments.findViewById(android.R.id.list);
		assertEquals("Agreed!", text(rows(lc, 1).get(0), R.id.viewednameandstate));
		comments.findViewById(R.id.headerPostComment).performClick();
		post("Me too");
		// The new comment is sent against status 31 and then appended after the existing one.
		assertTrue(call(standIn, "PostComment_V3(").contains("statusId=31"));
		assertEquals("Me too", text(rows(lc, 2).get(1), R.id.viewednameandstate));
		comments.onBackPressed();
		Jams back = next(comments, Jams.class);
		// Back on the feed, post 0's comment count includes the new comment and reads 2 Comments.
		assertEquals("2 Comments", text(rows((ListView) back.findViewById(android.R.id.list), 2).get(0), R.id.commentCount));
	}

	/** A status with nothing typed is refused, one posted is shared on the networks ticked; photos, and one posted from the feed. */
	@Test
	public void postStatusAndPhotos() throws Exception {
		Jams jams = feed();
		ListView lv = (ListView) jams.findViewById(android.R.id.list);
		rows(lv, 2);
		jams.findViewById(R.id.status).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.update).performClick();
		// Touching update with an empty message is refused with this toast before anything is
		// sent.
		assertEquals("Please enter message that you want to share", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.descriptionedit)).setText("Hello #event");
		((CheckBox) dialog.findViewById(R.id.twitter)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.facebook)).setChecked(true);
		dialog.findViewById(R.id.update).performClick();

		assertTrue(call(standIn, "PostStatus(").contains("message=Hello #event"));
		// The posted status is appended as row 2.
		assertEquals("Hello #event", text(rows(lv, 3).get(2), R.id.viewednameandstate));
		Intent tweet = Shadows.shadowOf(jams).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, tweet.getAction());
		// The share goes out as a chooser intent, and its wrapped intent carries the status text
		// as EXTRA_TEXT.
		assertEquals("Hello #event", ((Intent) tweet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// The user's social media keys are looked up with personId=7.
		assertTrue(call(standIn, "CheckSocialMediaKeysExists(").contains("personId=7"));

		// Touching the photo on row 1 opens its comments screen, and from there the full photo.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.thumbimageViewlarge).performClick();
		CommentsActivity comments = next(jams, CommentsActivity.class);
		comments.findViewById(R.id.videoImageView).performClick();
		JamsImageDetailActivity photo = next(comments, JamsImageDetailActivity.class);
		// The photo screen hides textView1.
		assertEquals(View.GONE, photo.findViewById(R.id.textView1).getVisibility());
		assertEquals("http://127.0.0.1:1/o.png", JamsImageDetailActivity.url);

		jams.findViewById(R.id.photo).performClick();
		ImageUploadActivity upload = next(jams, ImageUploadActivity.class);
		upload.findViewById(R.id.takePhoto).performClick();
		// The camera result is fed back by hand as a 40 by 30 bitmap in the "data" extra, standing
		// in for a real capture.
		Shadows.shadowOf(upload).receiveResult(Shadows.shadowOf(upload).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		((EditText) upload.findViewById(R.id.caption)).setText("Our stand");
		upload.findViewById(R.id.done).performClick();
		// Done returns to the feed, and the upload request carries the typed caption.
		next(upload, Jams.class);
		assertTrue(call(standIn, "UploadJamPhoto_V2(").contains("caption=Our stand"));
	}
}
