/*
 * Tests share one AlriraMain built in openSignIn and the helper signIn, which types a name and
 * password, clicks login and waits for either a new alert or a started screen. A null result means
 * no new alert appeared. The cases are a blank name, a wrong password, a device without server
 * time, a one-time password change the service fails, and an access period that is not open.
 */
package com.alrira.start;

import static com.alrira.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrira.AlriraMain;
import com.alrira.HomeScreen;
import com.alrira.OneTimePWD;
import com.alrira.Screens;
import com.alrira.StandIn;
import com.alrira.model.UservaluesModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public StandIn standIn = new StandIn("start/signin.xml");

	/**
	 * Rebuilt before each test by openSignIn, so the state of one test does not carry into the
	 * next.
	 */
	private AlriraMain main;

	@Before
	public void openSignIn() {
		// Clearing the old user and setting conference 3 before building the screen, which is why
		// conferenceId=3 appears in the settings calls.
		UservaluesModel.clearLoginvalues(RuntimeEnvironment.getApplication());
		AlriraMain.mConferenceId = 3;
		main = Robolectric.buildActivity(AlriraMain.class).setup().get();
		// the location permission request it starts
		Shadows.shadowOf(main).getNextStartedActivity();
	}

	private String signIn(String user, String password) throws Exception {
		((EditText) main.findViewById(R.id.loginname)).setText(user);
		((EditText) main.findViewById(R.id.loginpassword)).setText(password);
		// Kept for the checks below because signIn is called several times in one test, so an
		// alert from an earlier call may already be showing.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.homeloginbutton).performClick();
		// Either outcome ends the wait; peek leaves the started intent in place for the test to
		// take with getNextStartedActivity.
		StandIn.idleUntil(() -> shown(before) != null || Shadows.shadowOf(main).peekNextStartedActivity() != null);
		AlertDialog alert = shown(before);
		// Returns null when no new alert appeared, otherwise that alert's message.
		return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
	}

	/** An empty user name is refused unsent, a wrong password is refused by the service; the right one signs in and opens HomeScreen. */
	@Test
	public void signInWithTheRightPasswordOnly() throws Exception {
		// A name of one space is treated as empty, and size 0 confirms nothing was sent.
		assertEquals("Please enter Username.", signIn(" ", "secret"));
		assertEquals(0, standIn.calls().size());
		assertEquals("Invalid credentials.", signIn("ada@example.com", "wrong"));
		// Runs on the same screen right after the refusal, so the screen can be used again after a
		// failed try.
		assertEquals(null, signIn("ada@example.com", "secret"));
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("Ada Lovelace", UservaluesModel.getLoginUserValues().getName());
		// The menu items come from the settings call, whose first entry is Sessions.
		assertEquals("Sessions", UservaluesModel.getLoginUserValues().getMenuItems().get(0).getDpName());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetMobileAppSettings_V2(personId=7, conferenceId=3, DeviceType=Android)"));
	}

	/** From a phone held sideways (wide in pixels), a user whose row has no server time signs in as a phone. */
	@Test
	@Config(qualifiers = "w640dp-h360dp-xxhdpi")
	public void signInFromAPhoneWithoutServerTime() throws Exception {
		assertEquals(null, signIn("cy@example.com", "pw"));
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), next == null ? null : next.getComponent().getClassName());
		assertEquals("Cy Young", UservaluesModel.getLoginUserValues().getName());
		// get(0) shows that authentication is the first call and still sends deviceType=Android on
		// the wide screen.
		assertEquals("AuthenticateUser(username=cy@example.com, password=pw, deviceType=Android)", standIn.calls().get(0));
	}

	/** A one-time password the service fails to change keeps the user out, on a sign-in screen that can be used again. */
	@Test
	public void oneTimePasswordNotChanged() throws Exception {
		// Null because OneTimePWD is started instead of an alert.
		assertEquals(null, signIn("dee@example.com", "once"));
		Intent change = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(OneTimePWD.class.getName(), change.getComponent().getClassName());
		OneTimePWD otp = Robolectric.buildActivity(OneTimePWD.class, change).setup().get();
		((EditText) otp.findViewById(R.id.pwdone)).setText("newer");
		((EditText) otp.findViewById(R.id.pwdconftwo)).setText("newer");
		otp.findViewById(R.id.add).performClick();
		assertEquals("Password could not be updated.", Screens.alert(null));
		Screens.answer(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(otp.isFinishing());
		// Robolectric does not pass a result between separately built activities, so the result of
		// otp is handed to main with the original intent.
		Shadows.shadowOf(main).receiveResult(change, Shadows.shadowOf(otp).getResultCode(), Shadows.shadowOf(otp).getResultIntent());
		StandIn.settle();
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		// The login button is enabled again, so another sign-in can be tried.
		assertTrue(main.findViewById(R.id.homeloginbutton).isEnabled());
	}

	/** A user whose access period has not started or has ended stays out. */
	@Test
	public void accessPeriodIsChecked() throws Exception {
		assertEquals("Your access to the system has not started or it has expired.", signIn("bob@example.com", "pw"));
		// A refused user leaves no signed-in values behind.
		assertEquals(null, UservaluesModel.getLoginUserValues());
	}
}
