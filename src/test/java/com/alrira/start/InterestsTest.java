/*
 * Walks from a new start to the home screen. The signed-in user is moved from memory into the
 * database, so SplashScreen finds a stored user; the settings it then loads send it to
 * ManageInterests. The choices made there are saved through two calls before HomeScreen opens. The
 * test ends by checking the interests flag both in memory and in the database.
 */
package com.alrira.start;

import static com.alrira.Screens.row;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.HomeScreen;
import com.alrira.ManageInterests;
import com.alrira.SplashScreen;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.bo.LoginUserValues;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class InterestsTest {

	@Rule
	public StandIn standIn = new StandIn("start/interests.xml");

	/** A stored user on the next start: the splash loads the settings, which ask for interests; the user picks them and goes home. */
	@Test
	public void splashLeadsToTheInterestsWhichAreSaved() throws Exception {
		LoginUserValues stored = SignIn.user();
		// Clearing the in-memory values and writing the same user to the login table makes the
		// splash start from the stored user only.
		UservaluesModel.clearLoginvalues(RuntimeEnvironment.getApplication());
		new DatabaseHandler(RuntimeEnvironment.getApplication(), null).addToLoginTable(stored);
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		StartTest.untilItLeadsOn(splash);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(ManageInterests.class.getName(), next.getComponent().getClassName());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetMobileAppSettings_V2(personId=7, conferenceId=3, DeviceType=Android)"));

		// ManageInterests is built with the splash's intent, so it receives whatever that intent
		// carries.
		ManageInterests interests = Robolectric.buildActivity(ManageInterests.class, next).setup().get();
		final ListView lv = (ListView) interests.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		// Three rows in two groups: a row that starts a group shows the heading, so row 1, in the
		// same group as row 0, has its separator gone.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(Arrays.asList("Topics", "Networks", "Roles"), Arrays.asList(text(row(lv, 0), R.id.separator),
				text(row(lv, 0), R.id.interest_name), text(row(lv, 2), R.id.separator)));
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.separator).getVisibility());

		// taking away the only interest leaves nothing to save
		row(lv, 0).performClick();
		// The refusal comes as an alert dialog, not a toast, so its message view is read.
		interests.findViewById(R.id.save).performClick();
		assertEquals("Please select at least one interest.",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

		// Rows 1 and 2 are picked, and the call below lists the picked interests as ids joined by
		// a comma with no space.
		row(lv, 1).performClick();
		row(lv, 2).performClick();
		interests.findViewById(R.id.save).performClick();
		// Both the next screen and the second call are awaited, because either may come first.
		StandIn.idleUntil(() -> Shadows.shadowOf(interests).peekNextStartedActivity() != null
				&& standIn.calls().toString().contains("ManageIsUserInterestsUpdated"));
		assertEquals(HomeScreen.class.getName(), Shadows.shadowOf(interests).getNextStartedActivity().getComponent().getClassName());
		assertTrue(standIn.calls().toString(), standIn.calls().containsAll(Arrays.asList(
				"ManagePersonInterests(conferenceId=3, personId=7, interests=5,9)",
				"ManageIsUserInterestsUpdated(conferenceId=3, personId=7, isUserInterestsUpdated=1)")));
		// the next start doesn't ask again: the flag is set in memory and in the stored sign-in
		StandIn.settle();
		// settle() above lets the stored values be updated before they are read here and in the
		// database.
		assertTrue(UservaluesModel.getLoginUserValues().IsUserInterestsUpdated());
		assertTrue(new DatabaseHandler(RuntimeEnvironment.getApplication(), null).getLoginUserValues().IsUserInterestsUpdated());
	}
}
