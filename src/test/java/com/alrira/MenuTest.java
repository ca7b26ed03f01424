/*
 * Robolectric tests drive Utils.menuItemsClick and Utils.handleNotificationClick from a bare
 * activity and read each started screen's class from its shadow's queue.
 */
package com.alrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alrira.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The menu's titles and a notification's type lead to their screens; unknown ones open nothing. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final Activity from = Robolectric.setupActivity(Activity.class);
	private final ShadowActivity shadow = Shadows.shadowOf(from);

	/**
	 * Takes the oldest queued start; with none queued, getComponent fails with a
	 * NullPointerException.
	 */
	private String next() {
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void titlesOpenTheirScreens() {
		SignIn.user("Floor Plan", "Maps");
		// The lower-case title still opens FloorPlanList, so the test expects titles to match
		// regardless of case.
		Utils.menuItemsClick(from, "floor plan");
		assertEquals(FloorPlanList.class.getName(), next());
		// The QR history opens although the sign-in menu lists only Floor Plan.
		Utils.menuItemsClick(from, "QR/Bar Code History");
		assertEquals(QRCodeHistoryActivity.class.getName(), next());
		Utils.menuItemsClick(from, "No Such Tab");
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void notificationsOpenTheirTabThePollOrTheAlerts() {
		SignIn.user("Floor Plan", "Maps");
		Utils.handleNotificationClick(from, "Floor Plan", null, null, "0", null);
		assertEquals(FloorPlanList.class.getName(), next());
		// A type missing from the menu falls back to ShowAlerts.
		Utils.handleNotificationClick(from, "My Notes", null, null, "0", null);
		assertEquals(ShowAlerts.class.getName(), next());
		// The fourth argument "1" with a URL leads to the poll screen.
		Utils.handleNotificationClick(from, "Polls", null, null, "1", "polls.example/7");
		assertEquals(PollWebView.class.getName(), next());
		assertEquals("http://polls.example/7", FloorPlan.pdf);
	}
}
