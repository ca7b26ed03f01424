/*
 * Robolectric tests for the screen listing who liked a session comment. The screen takes its
 * inputs from the static fields statusId and cmgfrm. Each test sets them by reflection before it
 * builds the activity, so discussion id 44 appears in the request. The second test leaves for home
 * and comes back through the kept controller, then checks that no rows remain.
 */
package com.alrira.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.HomeScreen;
import com.alrira.PersonsLiked;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PersonsLikedTest {

	/**
	 * Responses come from people/liked.xml.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/liked.xml");

	/** Who liked a session comment, opened as the comment screen opens it; the admin's profile stays closed. */
	@Test
	public void whoLikedAComment() throws Exception {
		SignIn.user();
		// set as AgendaComment sets them before it starts the screen (package fields)
		for (String[] f : new String[][] { { "statusId", "44" }, { "cmgfrm", "agenda" } }) {
			Field field = PersonsLiked.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, f[1]);
		}
		PersonsLiked liked = Robolectric.buildActivity(PersonsLiked.class).setup().get();
		final ListView lv = (ListView) liked.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("GetDiscussionLikePeopleById(sessionDiscussionId=44"));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Ann Lee", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.viewedname)).getText().toString());
		// The second row is the admin, whose profile must not open. A toast says so.
		lv.getAdapter().getView(1, null, lv).performClick();
		assertEquals("You have no access to view admin profile.", ShadowToast.getTextOfLatestToast());
	}

	/** Home from the list of who liked a comment, then back to it: the emptied list shows no stale rows. */
	@Test
	public void homeAndBack() throws Exception {
		SignIn.user();
		for (String[] f : new String[][] { { "statusId", "44" }, { "cmgfrm", "agenda" } }) {
			Field field = PersonsLiked.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, f[1]);
		}
		ActivityController<PersonsLiked> controller = Robolectric.buildActivity(PersonsLiked.class).setup();
		PersonsLiked liked = controller.get();
		final ListView lv = (ListView) liked.findViewById(android.R.id.list);
		// Both conditions are needed, because an adapter alone may still have no rows laid out.
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		liked.findViewById(R.id.homeButton).performClick();
		assertEquals(HomeScreen.class.getName(), Shadows.shadowOf(liked).getNextStartedActivity().getComponent().getClassName());
		// The screen is restarted and resumed after going home. The looper is idled so any queued
		// refresh runs before the children are counted.
		controller.pause().stop().restart().start().resume();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lv.getChildCount());
	}
}
