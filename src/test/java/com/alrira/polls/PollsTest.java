package com.alrira.polls;

import static com.alrira.Screens.alert;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alrira.PollWebView;
import com.alrira.PollingActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.asynctask.GetAllPollsBySpeakerIdTask;
import com.alrira.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {

	@Rule
	public StandIn standIn = new StandIn("polls/polls.xml");

	private Activity home;

	@Before
	public void signIn() {
		SignIn.user();
		// pollingList and isWentDetailsPage are static and live on across tests in the same
		// process, so they are reset here.
		PollingActivity.pollingList.clear();
		PollingActivity.isWentDetailsPage = false;
		home = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The menu's Polls lists every poll; an open one opens its page, headed with its title. */
	@Test
	public void openAPollFromTheList() throws Exception {
		PollingActivity polls = open("Polls", PollingActivity.class);
		List<View> rows = rows((ListView) polls.findViewById(android.R.id.list), 5);
		assertEquals("Keynote Q&A", text(rows.get(0), R.id.pollingTitle));
		assertEquals("Engines 101 - Rate this session", text(rows.get(1), R.id.pollingTitle));
		// Row 1 is an open poll, so a click opens its page with the poll's title and link.
		rows.get(1).performClick();
		PollWebView page = next(polls, PollWebView.class);
		assertEquals("Engines 101 - Rate this session", text(page, R.id.jujamatitle));
		assertEquals("https://polls.example/p/2", Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** Polls that cannot be loaded are not called none. */
	@Test
	public void pollsNotLoaded() throws Exception {
		StandIn.offline();
		PollingActivity polls = open("Polls", PollingActivity.class);
		StandIn.settle();
		// The text reports a load failure rather than the message for an empty list.
		assertEquals("Unable to load polls. Please try again.", text(polls, R.id.nodataTextView));
	}

	/** The list refreshes every 15 s; a refresh that falls due while another screen is in front runs on coming back. */
	@Test
	public void refreshDueWhileAwayRunsOnReturn() throws Exception {
		Utils.menuItemsClick(home, "Polls");
		// The list is built from the intent the menu click started, so it opens just as it would
		// from the menu.
		ActivityController<PollingActivity> polls = Robolectric.buildActivity(PollingActivity.class, started(home, PollingActivity.class)).setup();
		rows((ListView) polls.get().findViewById(android.R.id.list), 5);
		StandIn.settle();
		// Loads are counted after settling, so a load still in flight is counted before the screen
		// is paused.
		int loads = Collections.frequency(standIn.calls(), "Mobile_GetAllPollsByPersonId(conferenceId=3, personId=7)");
		polls.pause();
		// Sixteen seconds passes the 15 s refresh period while the list is paused.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		// Resuming runs the refresh that fell due while paused.
		polls.resume();
		StandIn.idleUntil(() -> Collections.frequency(standIn.calls(), "Mobile_GetAllPollsByPersonId(conferenceId=3, personId=7)") > loads);
		// Exactly one more load: the missed refresh runs once, not twice.
		assertEquals(loads + 1, Collections.frequency(standIn.calls(), "Mobile_GetAllPollsByPersonId(conferenceId=3, personId=7)"));
	}

	/** Expired and Not Opened polls stay shut, the user's own speaker poll is refused, and a blank passcode is not sent. */
	@Test
	public void closedPollsAndPasscode() throws Exception {
		PollingActivity polls = open("Polls", PollingActivity.class);
		List<View> rows = rows((ListView) polls.findViewById(android.R.id.list), 5);
		// Rows 2 and 3 are the expired and not-opened polls; neither click starts a screen, as
		// checked below.
		rows.get(2).performClick();
		rows.get(3).performClick();
		assertNull(Shadows.shadowOf(polls).getNextStartedActivity());
		// Row 4 is the signed-in user's own speaker poll, refused with the pollsame message.
		rows.get(4).performClick();
		assertEquals(polls.getString(R.string.pollsame), alert(null));

		EditText passcode = (EditText) polls.findViewById(R.id.passcode);
		// A passcode of spaces only counts as blank and is refused without a call.
		passcode.setText("  ");
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		polls.findViewById(R.id.verify_passcode).performClick();
		assertEquals("Please enter valid passcode.", alert(refused));
		passcode.setText("ab12");
		polls.findViewById(R.id.verify_passcode).performClick();
		// The passcode is sent upper-cased: ab12 becomes AB12.
		assertEquals("UnlockPolls(PersonId=7, ConferenceId=3, AccessCode=AB12)", call(standIn, "UnlockPolls("));
		// the unlocked polls are loaded again
		StandIn.idleUntil(() -> Collections.frequency(standIn.calls(), "Mobile_GetAllPollsByPersonId(conferenceId=3, personId=7)") == 2);
		assertEquals("Polls unlocked.", ShadowToast.getTextOfLatestToast());
		// Exactly two loads: the first one and the reload after unlocking.
		assertEquals(2, Collections.frequency(standIn.calls(), "Mobile_GetAllPollsByPersonId(conferenceId=3, personId=7)"));
	}

	/** A speaker's single poll that is not opened yet is only announced; one with more polls lists them. */
	@Test
	public void speakerPolls() throws Exception {
		// Speaker 21 has a single poll that is not opened, so only an alert shows and no screen
		// opens.
		new GetAllPollsBySpeakerIdTask(home, "21", "Charles Babbage", "SPEAKER").execute();
		assertEquals("This poll is not opened.", alert(null));
		// Speaker 22 has more than one poll, so the list opens headed with the speaker's name.
		new GetAllPollsBySpeakerIdTask(home, "22", "Mary Somerville", "SPEAKER").execute();
		PollingActivity polls = next(home, PollingActivity.class);
		assertEquals("Polls - Mary Somerville", text(polls, R.id.jujamatitle));
		assertEquals(2, rows((ListView) polls.findViewById(android.R.id.list), 2).size());
	}

	/** A speaker's single open poll on a secure link opens on that link; a speaker's polls that cannot be loaded are not called none. */
	@Test
	public void speakerPollLinkAndLoadFailure() throws Exception {
		// Speaker 23's single open poll has an https link, so its page opens directly on that
		// link.
		new GetAllPollsBySpeakerIdTask(home, "23", "James Watt", "SPEAKER").execute();
		PollWebView page = next(home, PollWebView.class);
		assertEquals("https://polls.example/p/9", Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		StandIn.offline();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		new GetAllPollsBySpeakerIdTask(home, "22", "Mary Somerville", "SPEAKER").execute();
		// The failure is shown as an alert rather than as a speaker with no polls.
		assertEquals("Unable to load polls. Please try again.", alert(before));
	}
}
