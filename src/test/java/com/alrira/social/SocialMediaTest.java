/*
 * Checks the Social Media menu: its list of links, the YouTube, Twitter and blog screens, the wait
 * dialog when the screen is left early, and links per sub-conference. This class starts its own
 * SoapStandIn for each test rather than using the StandIn rule. The data names addresses on the
 * server's port, so the port must be known before the data file is written. start picks a free
 * port, writes a copy of social/socialmedia.xml with that port in place, starts the server and
 * sets alrira.soap.base. stop undoes both.
 */
package com.alrira.social;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alrira.BloggerActivity;
import com.alrira.SignIn;
import com.alrira.SocialMediaActivity;
import com.alrira.SocialMediaOptions;
import com.alrira.TwitterActivity;
import com.alrira.WebviewFroYouTube;
import com.alrira.bo.AppSettings_Bo;
import com.alrira.bo.SubConfBo;
import com.alrira.standin.SoapStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaTest {

	/**
	 * The per-test copy of the data is written into this folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The server started in start is stopped in stop. subConferenceLinks reads its recorded calls.
	 */
	private SoapStandIn server;

	/** The stand-in also serves the blog's RSS file, at an address the data names with its port. */
	@Before
	public void start() throws Exception {
		int port;
		// Binding to port 0 lets the system pick a free port. The socket is closed at once so the
		// server can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File res = new File(getClass().getResource("/social/socialmedia.xml").toURI());
		File data = tmp.newFile("socialmedia.xml");
		// Each PORT marker in the data is replaced with the chosen port, so the addresses it names
		// reach this server.
		Files.write(data.toPath(), new String(Files.readAllBytes(res.toPath()), StandardCharsets.UTF_8)
				.replace("PORT", String.valueOf(port)).getBytes(StandardCharsets.UTF_8));
		// The resource's own directory is passed as well, alongside the rewritten data file.
		server = SoapStandIn.start(port, data, res.getParentFile());
		// The property points at this test's server. stop clears it so it doesn't outlive the
		// test.
		System.setProperty("alrira.soap.base", "http://127.0.0.1:" + port);
	}

	@After
	public void stop() {
		System.clearProperty("alrira.soap.base");
		server.stop();
	}

	/** Menu "Social Media": the links; YouTube, the Twitter feed and the blog open in the app. */
	@Test
	public void socialMediaLinks() throws Exception {
		SignIn.user();
		SocialMediaActivity links = open("Social Media", SocialMediaActivity.class);
		// There are five links. Row 1 is YouTube, row 2 the blog, row 3 Twitter and row 4 Flickr.
		List<View> rows = rows((ListView) links.findViewById(android.R.id.list), 5);
		assertEquals("Twitter", text(rows.get(3), R.id.listname));
		rows.get(4).performClick();
		// The Flickr row has no address in the data, so it shows a toast and opens no screen.
		assertEquals("Flickrurl not found.", ShadowToast.getTextOfLatestToast());

		rows.get(1).performClick();
		WebviewFroYouTube youTube = next(links, WebviewFroYouTube.class);
		assertEquals("YouTube", text(youTube, R.id.jujamatitle));
		// The YouTube page loads in the app's WebView, whose last loaded address is checked.
		assertEquals("http://youtube.example/event", Shadows.shadowOf((android.webkit.WebView) youTube.findViewById(R.id.webview)).getLastLoadedUrl());

		rows.get(3).performClick();
		TwitterActivity twitter = next(links, TwitterActivity.class);
		List<View> tweets = rows((ListView) twitter.findViewById(android.R.id.list), 4);
		assertEquals("Doors open at 9", text(tweets.get(1), R.id.title));
		// The tweet's date is expected with two spaces before the year.
		assertEquals("Jun 11,  2025", text(tweets.get(2), R.id.postedOn));

		rows.get(2).performClick();
		BloggerActivity blog = next(links, BloggerActivity.class);
		List<View> posts = rows((ListView) blog.findViewById(android.R.id.list), 2);
		assertEquals("Speakers announced", text(posts.get(0), R.id.title));
		// A blog post without a title shows " NA", leading space included.
		assertEquals(" NA", text(posts.get(1), R.id.title));
		assertEquals("Tue, 03 Jun 2025 10:00:00", text(posts.get(1), R.id.postedOn));
	}

	/** The screen left while its links load: its wait dialog goes with it. */
	@Test
	public void leftWhileLoading() throws Exception {
		SignIn.user();
		// The paused executor keeps the loading task from running, so the wait dialog stays shown.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		ActivityController<SocialMediaActivity> links = Robolectric.buildActivity(SocialMediaActivity.class).setup();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Taking the activity through pause, stop and destroy while loading must dismiss its
		// dialog.
		links.pause().stop().destroy();
		assertFalse(wait.isShowing());
	}

	/** With sub-conferences, each one's links are listed apart. */
	@Test
	public void subConferenceLinks() throws Exception {
		// Turning sub-conferences on makes the menu open SocialMediaOptions, which has one row per
		// sub-conference.
		AppSettings_Bo settings = SignIn.user().getAppSettings();
		SubConfBo north = new SubConfBo();
		north.setSubConfId("2");
		north.setName("North");
		north.setLogo("");
		settings.setIsSubConfEnabled(true);
		settings.setSubConfList(new ArrayList<SubConfBo>(java.util.Arrays.asList(north)));
		SocialMediaOptions options = open("Social Media", SocialMediaOptions.class);
		View row = rows((ListView) options.findViewById(android.R.id.list), 1).get(0);
		assertEquals("North Social Media", text(row, R.id.listname));
		row.performClick();
		SocialMediaActivity links = next(options, SocialMediaActivity.class);
		List<View> rows = rows((ListView) links.findViewById(android.R.id.list), 1);
		assertEquals(1, rows.size());
		assertEquals("#north2025", text(rows.get(0), R.id.listname));
		// The links request for the picked sub-conference carries its id, 2.
		assertTrue(server.getCalls().toString(), server.getCalls().toString().contains("subConferenceId=2"));
	}
}
