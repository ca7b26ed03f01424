/*
 * Robolectric tests for the profile screens reached from My Account. Each test clicks the edit
 * button on MyAccount, polls the main looper until an intent is queued, then builds MyProfile from
 * that intent. The StandIn rule's call log is matched against exact request strings, so each
 * assertion pins down parameter names, their order and their values. The LinkedIn test hands the
 * app a profile file through a system property and clears the property in a finally block.
 */
package com.alrira.people;

import static com.alrira.Screens.open;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrira.MyAccount;
import com.alrira.MyProfile;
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

import java.io.File;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own rule built from
	 * people/myprofile.xml and starts with an empty call log.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/myprofile.xml");

	/** My Account, Edit Profile: the saved profile and data point show; a blank first name is refused; the edit is saved. */
	@Test
	public void editMyProfile() throws Exception {
		// Company id 9 is set before the screen opens because the GetPersonById request below is
		// expected to carry companyId=9.
		SignIn.user().setFkCompanyId("9");
		MyAccount account = open("My Account", MyAccount.class);
		assertEquals("Ada Lovelace", ((TextView) account.findViewById(R.id.name)).getText().toString());
		assertTrue(texts(account.getWindow().getDecorView()).contains("My Activity"));
		account.findViewById(R.id.editProfileBtn).performClick();
		// The intent may not be queued right after the click, so the test polls until it is. Peek
		// leaves the intent in place for the build below.
		StandIn.idleUntil(() -> Shadows.shadowOf(account).peekNextStartedActivity() != null);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetPersonById(personId=7, currentUserId=7, conferenceId=3, companyId=9)"));

		MyProfile profile = Robolectric.buildActivity(MyProfile.class, Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
		EditText first = (EditText) profile.findViewById(R.id.firstname);
		assertEquals("Ada", first.getText().toString());
		assertEquals("ada@example.com", ((EditText) profile.findViewById(R.id.primary_email)).getText().toString());
		LinearLayout points = (LinearLayout) profile.findViewById(R.id.datapointsLayout);
		// The data points fill in after the text fields, so the child count must exceed 1 before
		// getChildAt(1) can be read.
		StandIn.idleUntil(() -> points.getChildCount() > 1);
		EditText size = (EditText) points.getChildAt(1).findViewById(R.id.textbox);
		assertEquals("M", size.getText().toString());

		// A single space must count as blank for the save to be refused with the toast 'Please
		// enter First Name'.
		first.setText(" ");
		profile.findViewById(R.id.save).performClick();
		assertEquals("Please enter First Name", ShadowToast.getTextOfLatestToast());

		first.setText("Augusta Ada");
		size.setText("L");
		profile.findViewById(R.id.save).performClick();
		// There are two waits: first for the update request, then for the return to MyAccount,
		// which the last assertion reads.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("UpdateProfile_V2"));
		StandIn.idleUntil(() -> Shadows.shadowOf(profile).peekNextStartedActivity() != null);
		String call = standIn.calls().toString();
		assertTrue(call, call.contains("firstName=Augusta Ada, lastName=Lovelace, jobTitle=Analyst"));
		// The changed size is sent as a DataPoint XML fragment that carries option id 5 with the
		// new text L.
		assertTrue(call, call.contains("dataPoints=<DataPoint><Options><Option Id=\"5\" Description=\"L\" /></Options></DataPoint>"));
		assertEquals(MyAccount.class.getName(), Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	/** Pull from LinkedIn: the user signs in once (the keys go to the event's server), the profile fills the form. */
	@Test
	public void pullFromLinkedIn() throws Exception {
		SignIn.user().setFkCompanyId("9");
		// The app gets the profile file's path through this system property. The try/finally
		// clears it so later tests don't see it.
		System.setProperty("alrira.linkedin.profile", new File(getClass().getResource("/people/linkedin-profile.xml").toURI()).getPath());
		try {
			MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
			account.findViewById(R.id.editProfileBtn).performClick();
			StandIn.idleUntil(() -> Shadows.shadowOf(account).peekNextStartedActivity() != null);
			MyProfile profile = Robolectric.buildActivity(MyProfile.class, Shadows.shadowOf(account).getNextStartedActivity()).setup().get();

			// Two dialogs are confirmed in turn: the one after the LinkedIn button, then, after
			// the looper runs, the sign-in prompt whose message is checked.
			profile.findViewById(R.id.linkedin_btn).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Sign in to LinkedIn", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final EditText job = (EditText) profile.findViewById(R.id.jobtitle);
			// The job title fills in later, so the wait keys on its prefix and the full value is
			// asserted afterwards.
			StandIn.idleUntil(() -> job.getText().toString().startsWith("Analyst at"));
			assertEquals("Analyst at Engines Ltd", job.getText().toString());
			assertEquals("http://www.linkedin.example/in/ada", ((EditText) profile.findViewById(R.id.additional_info_linkedin)).getText().toString());
			// Only the start of the token is matched, so any suffix passes.
			assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("InsertSocialMediaKeys(personId=7, AccessToken=token-"));
		} finally {
			System.clearProperty("alrira.linkedin.profile");
		}
	}

	/** Saving the profile unchanged sends the saved looking-for interests back, not an empty list. */
	@Test
	public void saveKeepsLookingFor() throws Exception {
		SignIn.user().setFkCompanyId("9");
		MyAccount account = open("My Account", MyAccount.class);
		account.findViewById(R.id.editProfileBtn).performClick();
		StandIn.idleUntil(() -> Shadows.shadowOf(account).peekNextStartedActivity() != null);
		MyProfile profile = Robolectric.buildActivity(MyProfile.class, Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
		// The form is left unchanged, so the request must carry what was loaded. settle runs the
		// pending work before save is clicked.
		StandIn.settle();
		profile.findViewById(R.id.save).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("UpdateProfile_V2"));
		String call = standIn.calls().toString();
		// The saved interests go back comma-joined, each keeping its leading caret, and are
		// followed by the website field.
		assertTrue(call, call.contains("interests=^Sales,^Tech, website="));
	}
}
