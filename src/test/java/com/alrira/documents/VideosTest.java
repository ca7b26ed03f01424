/*
 * Robolectric tests of the videos screen, run against a StandIn rule loaded with
 * documents/videos.xml. openVideos signs in, opens "Videos" from the menu and waits for the list
 * adapter; every test starts from that list. The tests click rows or their parts, take the intent
 * the click started, build the target activity from it, and then assert on the shown texts and on
 * the service calls listed by standIn.calls(). loaded() reads which URL a player screen's WebView
 * was last given.
 */
package com.alrira.documents;

import static com.alrira.Screens.open;
import static com.alrira.Screens.row;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.VideoDetailsActivity;
import com.alrira.VideoPlayerActivity;
import com.alrira.VideosActivity;
import com.alrira.player.VimeoVideoPlayerActivity;
import com.alrira.player.YoutubeVideoPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	/**
	 * Each test gets its own rule instance. The tests read the service calls it recorded through
	 * calls().
	 */
	@Rule
	public StandIn standIn = new StandIn("documents/videos.xml");

	private VideosActivity videos;
	private ListView lv;

	@Before
	public void openVideos() throws Exception {
		SignIn.user();
		videos = open("Videos", VideosActivity.class);
		lv = (ListView) videos.findViewById(android.R.id.list);
		// The adapter is set only once the video list has arrived, so a test that reads rows
		// before this wait would find none.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call hands back a later start.
	 * It returns null once none is left.
	 */
	private Intent next() {
		return Shadows.shadowOf(videos).getNextStartedActivity();
	}

	/** Menu "Videos": each video shows its title, owner, views and length; a missing company shows the name alone. */
	@Test
	public void listsTheVideos() {
		// The first row owns a company, so its name shows with the company in brackets. The second
		// row's owner has no company, and only the name shows.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(Arrays.asList("Opening keynote", "Ada Lovelace (Analytical Engines)", "3 views", "3:12", "Charles Babbage"),
				Arrays.asList(text(row(lv, 0), R.id.viewedname), text(row(lv, 0), R.id.viewednameandstate),
						text(row(lv, 0), R.id.viewcount), text(row(lv, 0), R.id.videoduration), text(row(lv, 1), R.id.viewednameandstate)));
		// The first page is asked for with empty name, company and keyword filters and covers
		// indices 0 to 15. The call list is the failure message, so a mismatch shows what was
		// actually sent.
		assertTrue(standIn.calls().toString(), standIn.calls().contains(
				"GetAllVideos(personId=7, conferenceId=3, personName=, companyName=, keyword=, startIndex=0, endIndex=15)"));
	}

	/** A row opens the video's details, whose picture plays it; a thumbnail plays at once, YouTube in the HTML5 page, Vimeo in its player. */
	@Test
	public void playsVideos() throws Exception {
		row(lv, 0).performClick();
		// Building the activity from the click's intent stands in for the platform launching it.
		VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, next()).setup().get();
		assertEquals(Arrays.asList("Opening keynote", "3 views", "Welcome to the event."), Arrays.asList(
				text(details, R.id.videoTitle), text(details, R.id.viewcount), text(details, R.id.desc)));
		// The large thumbnail of a YouTube video starts YoutubeVideoPlayerActivity, and that
		// player loads the embed URL.
		details.findViewById(R.id.thumblarge_layout).performClick();
		Intent play = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(YoutubeVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		YoutubeVideoPlayerActivity youtube = Robolectric.buildActivity(YoutubeVideoPlayerActivity.class, play).setup().get();
		assertEquals("https://www.youtube.com/embed/abc123", loaded(youtube));
		// The view is reported in the background, so the test waits for it before asserting. The
		// assert repeats the check with the call list as its message.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("entityId=51, entityType=Video, viewerId=7"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("entityId=51, entityType=Video, viewerId=7"));

		// The small thumbnail on the list row plays at once, skipping the details screen, and
		// opens the HTML5 page.
		row(lv, 0).findViewById(R.id.viewedimage).performClick();
		VideoPlayerActivity page = Robolectric.buildActivity(VideoPlayerActivity.class, next()).setup().get();
		assertEquals("Opening keynote", text(page, R.id.videoTitle));
		assertEquals("https://www.youtube.com/embed/abc123", loaded(page));

		// The second row is a Vimeo video, so its thumbnail starts the Vimeo player with Vimeo's
		// player URL.
		row(lv, 1).findViewById(R.id.viewedimage).performClick();
		Intent vimeo = next();
		assertEquals(VimeoVideoPlayerActivity.class.getName(), vimeo.getComponent().getClassName());
		assertEquals("https://player.vimeo.com/video/76979871", loaded(Robolectric.buildActivity(VimeoVideoPlayerActivity.class, vimeo).setup().get()));
	}

	/** The owner deletes a video after confirming; the row goes. */
	@Test
	public void deletesOwnVideo() throws Exception {
		// The delete control is hidden on the second row, which the user doesn't own.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.deleteText).getVisibility());
		touch(lv.getChildAt(0).findViewById(R.id.deleteText));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row is removed only after the delete call answers, so the test waits for the count
		// to drop from 2 to 1.
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 1);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("DeleteVideoById(videoId=51)"));
		// The video left behind, now at position 0, is the one that was second.
		assertEquals("Engine demo", text(row(lv, 0), R.id.viewedname));
	}

	/** A video with no views shows no count in its details, and "1 view" once played there. */
	@Test
	public void firstViewShows() throws Exception {
		row(lv, 1).performClick();
		VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, next()).setup().get();
		// The view count is hidden while the video has no views.
		assertEquals(View.GONE, details.findViewById(R.id.viewcount).getVisibility());
		details.findViewById(R.id.thumblarge_layout).performClick();
		// The count is updated after the view call answers. It reads "1 view", in the singular,
		// with the count visible.
		StandIn.idleUntil(() -> "1 view".equals(text(details, R.id.viewcount)));
		assertEquals("1 view", text(details, R.id.viewcount));
		assertEquals(View.VISIBLE, details.findViewById(R.id.viewcount).getVisibility());
	}

	/** The YouTube page counts one play, and going home from it unloads the video. */
	@Test
	public void playerCountsOnceAndStopsOnHome() throws Exception {
		row(lv, 0).findViewById(R.id.viewedimage).performClick();
		VideoPlayerActivity page = Robolectric.buildActivity(VideoPlayerActivity.class, next()).setup().get();
		// settle lets the pending work finish, so a second page-view call would already be
		// recorded when the count is checked.
		StandIn.settle();
		// The trailing comma stops the filter matching longer page names that begin with
		// VideoPlay.
		assertEquals(1, standIn.calls().stream().filter(c -> c.contains("pageName=VideoPlay,")).count());
		page.findViewById(R.id.homeButton).performClick();
		// Home clears the page's URL to an empty string, which is what unloading the video means
		// here.
		assertEquals("", loaded(page));
	}

	/** Likes touched on two rows before the first answer: the liked video is unliked, the other liked. */
	@Test
	public void likesTwoVideosQuickly() throws Exception {
		EditText search = (EditText) videos.findViewById(R.id.searchkeyword);
		search.setText("likes");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2 && "Panel".equals(text(row(lv, 0), R.id.viewedname)));
		// Both likes are clicked with no idle in between, so the second is sent before the first
		// has its answer.
		row(lv, 0).findViewById(R.id.likeView).performClick();
		row(lv, 1).findViewById(R.id.likeView).performClick();
		// Video 54's like call comes last; waiting for it and then settling lets both answers
		// update the rows.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("entityId=54, entityType=VideoLike"));
		StandIn.settle();
		// The first row was already liked and drops to 4; the second row gains a like and shows 3.
		assertEquals(Arrays.asList("4 Likes", "3 Likes"), texts(lv, R.id.likeCount));
	}

	/**
	 * Some screens hold their WebView as R.id.webview. Others add one as the first child of
	 * R.id.frame, and loaded() falls back to that child when the first has loaded nothing.
	 */
	private static String loaded(Activity activity) {
		WebView web = (WebView) activity.findViewById(R.id.webview);
		if (web == null || Shadows.shadowOf(web).getLastLoadedUrl() == null)
			web = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.frame)).getChildAt(0);
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}
}
