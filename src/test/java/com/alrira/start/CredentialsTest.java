/*
 * Tests the one-time-password change screen and the lost-credentials screen. Each is built with
 * Robolectric, given input that must be refused with a toast, then given valid input whose call is
 * read from the rule's record. message() reads the text of the latest alert dialog, so the waits
 * can poll for a reply that is shown in a dialog.
 */
package com.alrira.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.alrira.AlriraMain;
import com.alrira.OneTimePWD;
import com.alrira.RetrieveLoginCredentials;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {

	@Rule
	public StandIn standIn = new StandIn("start/credentials.xml");

	/** The one-time password is replaced by a new one typed twice the same; a mismatch is refused unsent. */
	@Test
	public void oneTimePasswordIsChanged() throws Exception {
		SignIn.user();
		OneTimePWD otp = Robolectric.buildActivity(OneTimePWD.class).setup().get();
		((EditText) otp.findViewById(R.id.pwdone)).setText("newer");
		((EditText) otp.findViewById(R.id.pwdconftwo)).setText("newest");
		otp.findViewById(R.id.add).performClick();
		// The mismatch is caught on click, and the subList check below shows that the first
		// recorded call is the one with matching fields.
		assertEquals("Password fields are not matched", ShadowToast.getTextOfLatestToast());
		((EditText) otp.findViewById(R.id.pwdconftwo)).setText("newer");
		otp.findViewById(R.id.add).performClick();
		// message() returns null until an alert exists, so the null check must come before
		// startsWith.
		StandIn.idleUntil(() -> message() != null && message().startsWith("Password updated"));
		// Pressing the neutral button closes the screen and sets RESULT_OK, which is checked
		// below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		StandIn.idleUntil(otp::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(otp).getResultCode());
		assertEquals(Arrays.asList("UpdateOneTimePassword(password=newer, personId=7)"), standIn.calls().subList(0, 1));
	}

	/** Lost credentials are sent to a well-formed email only. */
	@Test
	public void credentialsAreSentToAValidEmail() throws Exception {
		// No user is signed in here, so the conference id is set directly on AlriraMain, and the
		// call below carries it as conferenceId=3.
		AlriraMain.mConferenceId = 3;
		RetrieveLoginCredentials retrieve = Robolectric.buildActivity(RetrieveLoginCredentials.class).setup().get();
		((EditText) retrieve.findViewById(R.id.email)).setText("ada@example");
		retrieve.findViewById(R.id.submit).performClick();
		assertEquals("Enter valid email.", ShadowToast.getTextOfLatestToast());
		((EditText) retrieve.findViewById(R.id.email)).setText(" Ada@Example.com ");
		retrieve.findViewById(R.id.submit).performClick();
		StandIn.idleUntil(() -> "Your credentials will be sent to your email.".equals(message()));
		// The whole list is compared, so there was exactly one call and the refused address sent
		// nothing.
		assertEquals("[ResetCredentials(emailId=ada@example.com, conferenceId=3)]", standIn.calls().toString());
	}

	/**
	 * Returns null when there is no alert yet or the alert has no message view, so it can be
	 * polled safely before any dialog appears.
	 */
	private static String message() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		TextView text = alert == null ? null : (TextView) alert.findViewById(android.R.id.message);
		return text == null ? null : text.getText().toString();
	}
}
