/*
 * Signs a user in and stores a remembered user name and password for conference 3 in login_pref,
 * then opens HomeScreen with start/inactive.xml. The test waits until the signed-in values are
 * cleared, then checks that AlriraMain was started and that the stored password is still there.
 */
package com.alrira.start;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.alrira.AlriraMain;
import com.alrira.HomeScreen;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

	@Rule
	public StandIn standIn = new StandIn("start/inactive.xml");

	/** A user the service marks inactive is signed out to the sign-in screen; the password they asked to remember stays. */
	@Test
	public void inactiveUserIsSignedOutKeepingTheRememberedPassword() throws Exception {
		SignIn.user();
		SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0);
		// Each key ends with the conference id 3, and commit() writes synchronously, so the values
		// exist before HomeScreen starts.
		login.edit().putString("login_username3", "ada@example.com").putString("login_password3", "secret").putBoolean("remember_password3", true).commit();
		final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Cleared values mark the sign-out as done, so the started screen can be checked next.
		StandIn.idleUntil(() -> UservaluesModel.getLoginUserValues() == null);
		assertEquals(AlriraMain.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("secret", login.getString("login_password3", ""));
	}
}
