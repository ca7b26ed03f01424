/*
 * Tests the account screens: support contact, notification settings, password change and the
 * activity list. Each test runs SignIn.user() first, builds the screen with Robolectric's setup(),
 * and then waits with StandIn.idleUntil for a visible result before asserting, because the screens
 * are not yet filled when setup() returns. Each test then checks both what the screen shows and
 * the call strings the rule records. Those call strings are compared exactly, so the order of
 * parameters and empty values such as telephone= are part of what is checked.
 */
package com.alrira.start;

import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.ContactSupport;
import com.alrira.MyAccount;
import com.alrira.MyActivity;
import com.alrira.ProfileSettingsActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

	/**
	 * The rule is built from start/account.xml. Its calls() is read after each action, and its
	 * toString() is given as the assertion message so that a failure prints every recorded call.
	 */
	@Rule
	public StandIn standIn = new StandIn("start/account.xml");

	/** Contact Support: the event's support lines, and a message sent once the required fields are filled with a valid email. */
	@Test
	public void contactSupport() throws Exception {
		SignIn.user();
		final ContactSupport support = Robolectric.buildActivity(ContactSupport.class).setup().get();
		// The support lines are not yet set when setup() returns, so reading them before
		// support_layout turns visible would find empty text.
		StandIn.idleUntil(() -> support.findViewById(R.id.support_layout).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("+1 555 0100", "Support Email: help@ngon.example"), Arrays.asList(
				((TextView) support.findViewById(R.id.support_primaryphone)).getText().toString(),
				((TextView) support.findViewById(R.id.support_email)).getText().toString()));
		// Only one phone is given, so the secondary phone row is gone rather than shown empty.
		assertEquals(View.GONE, support.findViewById(R.id.support_secondaryphone).getVisibility());
		// The first-name field is already filled when the screen opens, so only the description
		// and email are typed below.
		assertEquals("Ada Lovelace", ((EditText) support.findViewById(R.id.firstnameedit)).getText().toString());

		// Description and email are both empty on this first click, and the required-fields toast
		// is the one reported, not the email one.
		support.findViewById(R.id.edit).performClick();
		assertEquals("Please fill the required fields.", ShadowToast.getTextOfLatestToast());
		((EditText) support.findViewById(R.id.profiledescription)).setText("The app forgets my schedule.");
		((EditText) support.findViewById(R.id.emailedit)).setText("ada@example");
		// An address with no suffix after the domain is refused by a toast, and only the third
		// click below leads to the recorded send.
		support.findViewById(R.id.edit).performClick();
		assertEquals("Please enter valid email.", ShadowToast.getTextOfLatestToast());
		((EditText) support.findViewById(R.id.emailedit)).setText("ada@example.com");
		support.findViewById(R.id.edit).performClick();
		// The send is not finished when performClick returns, so the test waits for the call to
		// show up instead of asserting at once.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("SendSupportEmail"));
		// Fields this test never types (telephone, subject, conferenceEmail) still appear in the
		// call as empty values, and company is filled without being typed here.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("SendSupportEmail(name=Ada Lovelace, company=Analytical Engines, "
				+ "telephone=, email=ada@example.com, message=The app forgets my schedule., subject=, conferenceEmail=)"));
	}

	/** Notification Settings: Save touched while the settings still load (the wait dialog backed out of) sends nothing. */
	@Test
	public void notificationSettingsSavedWhileLoading() throws Exception {
		SignIn.user();
		// The latch holds a task on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a time, so
		// any AsyncTask queued on it by the screen waits behind this one and the settings are
		// still loading when Save is clicked.
		CountDownLatch busy = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				// The ten-second limit keeps the executor from blocking forever if countDown below
				// is never reached.
				busy.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		final ProfileSettingsActivity settings = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
		// Clicked while the settings are still held back by the latch.
		settings.findViewById(R.id.submit).performClick();
		// Releasing the latch lets the queued work run, so the form fills in afterwards.
		busy.countDown();
		final LinearLayout form = (LinearLayout) settings.findViewById(R.id.listContainer);
		StandIn.idleUntil(() -> form.getChildCount() > 0);
		// The same two boxes as in notificationSettings appear, so the load still finishes after
		// the early Save.
		assertEquals(2, form.getChildCount());
		assertFalse(standIn.calls().toString(), standIn.calls().toString().contains("ManageProfileSettings_V2"));
	}

	/** Change Password: a change the service fails says so, and nothing is stored. */
	@Test
	public void changePasswordFails() throws Exception {
		SignIn.user();
		MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
		ListView items = (ListView) account.findViewById(android.R.id.list);
		// The row is found by its label rather than by position; indexOf gives -1 if the label is
		// missing.
		int row = texts(items, R.id.listname).indexOf("Change Password");
		// performItemClick needs a row view, and getView(row, null, items) builds a fresh one from
		// the adapter.
		items.performItemClick(items.getAdapter().getView(row, null, items), row, row);
		// Nothing else opens between the click and this line, so the latest dialog is the password
		// form.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.oldpwd)).setText("secret");
		((EditText) dialog.findViewById(R.id.pwdone)).setText("newer");
		((EditText) dialog.findViewById(R.id.pwdconftwo)).setText("newer");
		dialog.findViewById(R.id.add).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("ChangePassword"));
		// settle() lets the failed reply reach the screen before the toast is read.
		StandIn.settle();
		assertEquals("No network connection. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
		// The confirmation field is not part of the call, and personId 7 is the signed-in user.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ChangePassword(personId=7, currentPassword=secret, newPassword=newer)"));
	}

	/** My Activity: what the user did at the event, latest listed by the service. */
	@Test
	public void myActivity() throws Exception {
		SignIn.user();
		MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(android.R.id.list);
		// The list has no adapter until the activity entries arrive.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		// The posted time is shown as a short month, the day, and a 12-hour clock with AM or PM.
		assertEquals(Arrays.asList("You checked in to Opening Keynote", "Jun 10, 9:35 AM"),
				Arrays.asList(text(first, R.id.title), text(first, R.id.postedOn)));
		// conferenceId 3 and personId 7 come from the signed-in user, as in the other tests here.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetMyActivity(conferenceId=3, personId=7)"));
	}

	/** Notification Settings: one box a setting (meeting ones only while the event has meetings); all are saved, checked or not. */
	@Test
	public void notificationSettings() throws Exception {
		SignIn.user();
		final ProfileSettingsActivity settings = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
		final LinearLayout form = (LinearLayout) settings.findViewById(R.id.listContainer);
		// Wait until the boxes are added; before that the container has no children.
		StandIn.idleUntil(() -> form.getChildCount() > 0);
		assertEquals(2, form.getChildCount());
		CheckBox posts = (CheckBox) form.getChildAt(0);
		CheckBox sessions = (CheckBox) form.getChildAt(1);
		// The first box starts checked and the second unchecked, so the loaded values reach the
		// boxes.
		assertEquals(Arrays.asList("New posts", true, "Session reminders", false),
				Arrays.asList(posts.getText().toString(), posts.isChecked(), sessions.getText().toString(), sessions.isChecked()));
		// Turning the second box on makes both settings go out with Value="1" below.
		sessions.setChecked(true);
		settings.findViewById(R.id.submit).performClick();
		// Saving finishes the activity, so isFinishing marks the save as done.
		StandIn.idleUntil(settings::isFinishing);
		assertEquals("Settings saved successfully.", ShadowToast.getTextOfLatestToast());
		// The whole settings list goes out as one string, with one Setting element per box
		// carrying the user's PersonId and ConferenceId. The Setting elements are wrapped in
		// Settings and Profile elements, including the spaces between those wrappers.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManageProfileSettings_V2(currentUserId=7, conferenceId=3, settings=<Profile> <Settings>"
				+ "<Setting PersonId=\"7\" ConferenceId=\"3\" SettingKey=\"NewPostAlert\" Value=\"1\" />"
				+ "<Setting PersonId=\"7\" ConferenceId=\"3\" SettingKey=\"SessionAlert\" Value=\"1\" /></Settings> </Profile>)"));
	}
}
