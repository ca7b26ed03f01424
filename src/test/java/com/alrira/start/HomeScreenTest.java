package com.alrira.start;

import static com.alrira.Screens.text;
import static com.alrira.Screens.touch;
import static com.alrira.Screens.touchRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.alrira.AlriraMain;
import com.alrira.Faqs;
import com.alrira.HomeScreen;
import com.alrira.Jams;
import com.alrira.Screens;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.standin.SoapStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Rule
	public StandIn standIn = new StandIn("start/home.xml");

	/** The home screen: the current sessions by hour, check-in, the counts, the side menu and the footer tabs from the settings. */
	@Test
	public void homeScreen() throws Exception {
		SignIn.user("Agenda", "Sessions", "FAQ's", "Questions");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		final ListView sessions = (ListView) home.findViewById(R.id.sesssionslistview);
		StandIn.idleUntil(() -> sessions.getAdapter() != null && "2".equals(HomeScreen.MessagesCount));
		assertEquals("1", HomeScreen.MeetingsCount);
		assertEquals(3, sessions.getAdapter().getCount());
		View first = sessions.getAdapter().getView(0, null, sessions);
		View second = sessions.getAdapter().getView(1, null, sessions);
		View third = sessions.getAdapter().getView(2, null, sessions);
		assertEquals(Arrays.asList("9 AM", "Opening Keynote", "Hall A", "12 PM"), Arrays.asList(
				text(first, R.id.separator), text(first, R.id.agendaname),
				text(first, R.id.locationName), text(third, R.id.separator)));
		assertEquals(View.GONE, second.findViewById(R.id.separator).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.locationName).getVisibility());

		ListView menu = (ListView) home.findViewById(R.id.menuListView);
		assertEquals(2, menu.getAdapter().getCount());
		assertEquals("Sessions", text(menu.getAdapter().getView(0, null, menu), R.id.listname));
		assertEquals(Arrays.asList("Sessions", "Questions"), Arrays.asList(
				text(home.findViewById(R.id.footer_tabs), R.id.profile), text(home.findViewById(R.id.footer_tabs), R.id.meetings)));
		assertEquals(View.GONE, home.findViewById(R.id.message).getVisibility());

		((SlidingDrawer) home.findViewById(R.id.drawer)).open();
		StandIn.settle();
		touch(sessions.getChildAt(0).findViewById(R.id.checkin_session));
		StandIn.idleUntil(() -> "You are checked in.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(standIn.calls().toString(), standIn.calls().contains("InsertAgendaCheckInTime(eventId=101, personId=7)"));

		home.findViewById(R.id.meetings).performClick();
		assertEquals(Faqs.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** With no bottom tabs and the current sessions' drawer on, the side menu has room: a title touched where it is drawn opens its screen. */
	@Test
	public void menuWithoutBottomTabs() throws Exception {
		SignIn.user("FAQ's", "Questions").getAppSettings().setBottomtabEnabled(false);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		StandIn.settle();
		touchRow(((ListView) home.findViewById(R.id.menuListView)).getChildAt(0));
		assertEquals(Faqs.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logout opens the sign-in screen as a new task that clears the old one, so no signed-in screen stays behind it. */
	@Test
	public void logoutLeavesNoSignedInScreen() throws Exception {
		SignIn.user();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		StandIn.settle();
		touch(home.findViewById(R.id.logout));
		Intent signIn = Screens.started(home, AlriraMain.class);
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	/** Settings that make the social feed the home: the feed opens in the home screen's place, so Back from the feed finds no blank home screen. */
	@Test
	public void socialFeedAsHome() throws Exception {
		SignIn.user().getAppSettings().setNavigateToSocialFeed(true);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertEquals(Jams.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	/** Signed in while the event's settings are not there: no current sessions are fetched, and their drawer does not show. */
	@Test
	public void noSettingsNoCurrentSessions() throws Exception {
		SignIn.user().setAppSettings(null);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		StandIn.settle();
		assertEquals(View.GONE, home.findViewById(R.id.drawer).getVisibility());
	}

	/** Sessions fetched again on resume reach the list with its new adapter; the shown adapter keeps its rows until then. */
	@Test
	public void sessionsFetchedOnResumeWaitForTheirAdapter() throws Exception {
		SignIn.user();
		ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
		StandIn.settle();
		ListView sessions = (ListView) home.get().findViewById(R.id.sesssionslistview);
		SoapStandIn later = SoapStandIn.start(0, new File(getClass().getResource("/start/home-later.xml").toURI()), null);
		System.setProperty("alrira.soap.base", "http://127.0.0.1:" + later.getPort());
		CountDownLatch resumed = new CountDownLatch(1), fetched = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { resumed.await(); } catch (InterruptedException e) { } });
		home.pause().resume();
		resumed.countDown();
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		fetched.await(10, TimeUnit.SECONDS);
		assertEquals(3, sessions.getAdapter().getCount());
		StandIn.settle();
		assertEquals(1, sessions.getAdapter().getCount());
		later.stop();
	}
}
