package com.alrira.start;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alrira.HomeScreen;
import com.alrira.MyEventsActivity;
import com.alrira.SignIn;
import com.alrira.SplashScreen;
import com.alrira.StandIn;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MyEventsTest {

	@Rule
	public StandIn standIn = new StandIn("start/myevents.xml");

	/** Menu "My Events": the user's events; one whose access period has ended is refused, another one without a splash is entered with its menu. */
	@Test
	public void chooseAnotherEvent() throws Exception {
		SignIn.user("My Events", "My Events");
		MyEventsActivity events = open("My Events", MyEventsActivity.class);
		final ListView lv = (ListView) events.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("NGON 2024", text(lv.getAdapter().getView(1, null, lv), R.id.listname));
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetEventsByPersonEmail(email=ada@example.com)"));
		// the side menu: the user with the logout row, then the event's tabs
		ListView menu = (ListView) events.findViewById(R.id.menuListView);
		assertEquals(2, menu.getAdapter().getCount());
		assertEquals(Arrays.asList("Ada Lovelace", "My Events"), Arrays.asList(text(menu.getAdapter().getView(0, null, menu), R.id.userName),
				text(menu.getAdapter().getView(1, null, menu), R.id.listname)));

		lv.getAdapter().getView(1, null, lv).performClick();
		StandIn.settle();
		assertEquals("Your access to the system has not started or it has expired.", ShadowToast.getTextOfLatestToast());
		assertEquals("3", UservaluesModel.getLoginUserValues().getFkConferenceId());

		// event 4 has no splash image: the splash screen loads its settings and menu, and its home screen shows that menu
		lv.getAdapter().getView(0, null, lv).performClick();
		final SplashScreen splash = next(events, SplashScreen.class);
		assertEquals("4", UservaluesModel.getLoginUserValues().getFkConferenceId());
		StartTest.untilItLeadsOn(splash);
		HomeScreen home = next(splash, HomeScreen.class);
		ListView homeMenu = (ListView) home.findViewById(R.id.menuListView);
		assertEquals("Europe Agenda", text(homeMenu.getAdapter().getView(0, null, homeMenu), R.id.listname));
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}

	/** From a phone held sideways (wide in pixels), an event whose session comes without a server time is entered as from a phone. */
	@Test
	@Config(qualifiers = "w640dp-h360dp-xxhdpi")
	public void eventWithoutServerTimeFromAPhone() throws Exception {
		SignIn.user("My Events", "My Events").setEmail("ada@work.example");
		MyEventsActivity events = open("My Events", MyEventsActivity.class);
		final ListView lv = (ListView) events.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals("NGON Asia 2025", text(lv.getAdapter().getView(0, null, lv), R.id.listname));
		lv.getAdapter().getView(0, null, lv).performClick();
		next(events, SplashScreen.class);
		assertEquals("6", UservaluesModel.getLoginUserValues().getFkConferenceId());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetDetailsToReloadSession(userName=ada6, deviceType=Android)"));
	}
}
