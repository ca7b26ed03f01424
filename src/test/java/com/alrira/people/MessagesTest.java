/*
 * Exercises the messaging screens against the StandIn rule loaded from people/messages.xml. It
 * covers the inbox with a message marked read, opened and answered, composing with the recipient
 * picker, an account with messages restricted, the message settings, and a picker that is emptied
 * and then left. Screens are chained by building each next activity from the intent that the
 * previous one started, read from its Robolectric shadow. picker() does this for the inbox,
 * compose and picker screens. Sends are checked in the rule's recorded calls, and loads done in
 * the background are awaited with StandIn.idleUntil or settle.
 */
package com.alrira.people;

import static com.alrira.Screens.open;
import static com.alrira.Screens.touchLetterB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.MessageDetails;
import com.alrira.MessageSend;
import com.alrira.MessageSettings;
import com.alrira.MyMessagesActivity;
import com.alrira.PeopleAdapter2;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Rule
	public StandIn standIn = new StandIn("people/messages.xml");

	/** Menu "Messages": the inbox, an unread message marked read and opened, replied to and sent. */
	@Test
	public void inboxDetailsReply() throws Exception {
		SignIn.user();
		MyMessagesActivity inbox = open("Messages", MyMessagesActivity.class);
		final ListView lv = (ListView) inbox.findViewById(R.id.list);
		// The inbox fills its list in the background, and no adapter is set until the data has
		// arrived.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View ann = lv.getAdapter().getView(0, null, lv);
		// The first row shows the sender's name with their company in parentheses. The second
		// row's sender shows no company.
		assertEquals("Ann Lee (Optix)", ((TextView) ann.findViewById(R.id.nameView)).getText().toString());
		assertEquals("Bo Chen", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.nameView)).getText().toString());

		ann.performClick();
		// Opening the details waits on the mark-read request, so the test idles until a started
		// activity is queued.
		StandIn.idleUntil(() -> Shadows.shadowOf(inbox).peekNextStartedActivity() != null);
		// This checks the list of calls for one exact entry. The later checks on toString() match
		// only a prefix.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("UpdateMessageStatus(messageId=501, personId=7, conferenceId=3)"));
		MessageDetails details = Robolectric.buildActivity(MessageDetails.class,
				Shadows.shadowOf(inbox).getNextStartedActivity()).setup().get();
		assertEquals("See you at the booth.", ((TextView) details.findViewById(R.id.spinnerTarget)).getText().toString().trim());

		details.findViewById(R.id.respond_btn).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		// Of the options in the respond dialog, the requestMetting view is the one whose click
		// starts the reply screen.
		options.findViewById(R.id.requestMetting).performClick();
		Intent replyIntent = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(MessageSend.class.getName(), replyIntent.getComponent().getClassName());

		MessageSend reply = Robolectric.buildActivity(MessageSend.class, replyIntent).setup().get();
		// The reply carries the subject with "Re:" put in front, and the recipient list is written
		// as names each followed by a comma.
		assertEquals("Re:Hello", ((EditText) reply.findViewById(R.id.subjectedit)).getText().toString());
		assertEquals("Ann Lee,", ((TextView) reply.findViewById(R.id.peopleedit)).getText().toString());
		((EditText) reply.findViewById(R.id.descriptionedit)).setText("Thanks!");
		reply.findViewById(R.id.send).performClick();
		StandIn.settle();
		assertEquals("Message sent successfully.", ShadowToast.getTextOfLatestToast());
		// The prefix match leaves out any parameters that follow the message.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains(
				"ComposeMessage_V2(toPersonIds=12, senderId=7, conferenceId=3, subject=Re:Hello, message=Thanks!"));
	}

	/** Inbox, compose, the people button: the recipient picker. */
	private static PeopleAdapter2 picker() {
		// Each step builds the next screen from the intent its button started: inbox, then
		// compose, then the people button's picker.
		SignIn.user();
		MyMessagesActivity inbox = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
		inbox.findViewById(R.id.composeMsgBtn).performClick();
		MessageSend compose = Robolectric.buildActivity(MessageSend.class, Shadows.shadowOf(inbox).getNextStartedActivity()).setup().get();
		compose.findViewById(R.id.peoplebutton).performClick();
		return Robolectric.buildActivity(PeopleAdapter2.class, Shadows.shadowOf(compose).getNextStartedActivity()).setup().get();
	}

	/** Compose from the inbox: the recipient picked from the people who take messages, then sent. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void compose() throws Exception {
		PeopleAdapter2 picker = picker();
		final ListView lv = (ListView) picker.findViewById(R.id.list1);
		// Waits both for the adapter and for the two people who are expected, since the list loads
		// in the background.
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// The letter B, touched where it shows beside the list, lists the people from B.
		touchLetterB(standIn, picker);
		View cy = lv.getAdapter().getView(1, null, lv);
		// The second row is a person who takes no messages, and it carries a help note instead.
		assertEquals("You cannot send a message to this attendee.", ((TextView) cy.findViewById(R.id.helpnote)).getText().toString());
		lv.getAdapter().getView(0, null, lv).performClick();
		// Done returns to compose with the chosen person, and the recorded send then names that
		// person's id 12 in toPersonIds.
		picker.findViewById(R.id.doneButton).performClick();

		MessageSend send = Robolectric.buildActivity(MessageSend.class, Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
		assertEquals("Ann Lee", ((TextView) send.findViewById(R.id.peopleedit)).getText().toString());
		((EditText) send.findViewById(R.id.subjectedit)).setText("Booth");
		((EditText) send.findViewById(R.id.descriptionedit)).setText("Come by at 3.");
		send.findViewById(R.id.send).performClick();
		// The send completes in the background, so the test waits until the request shows up
		// before matching its parameters.
		StandIn.idleUntil(() -> standIn.calls().toString().contains("ComposeMessage_V2"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains(
				"ComposeMessage_V2(toPersonIds=12, senderId=7, conferenceId=3, subject=Booth, message=Come by at 3."));
	}

	/** With messages restricted, the server's reason is shown and compose doesn't open. */
	@Test
	public void restrictedCompose() throws Exception {
		// The app settings object returned by SignIn.user() is changed in place to turn the
		// restriction on before the inbox is built.
		SignIn.user().getAppSettings().setRestrictMsg(true);
		MyMessagesActivity inbox = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
		inbox.findViewById(R.id.composeMsgBtn).performClick();
		StandIn.settle();
		// The alert shows the reason text from the server, not a fixed message.
		assertEquals("You have reached your message limit.", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No activity is started, so compose never opens while messages are restricted.
		assertEquals(null, Shadows.shadowOf(inbox).getNextStartedActivity());
	}

	/** Message settings: the saved ones show, a blank display name is refused, a new one is saved. */
	@Test
	public void settings() throws Exception {
		SignIn.user();
		MessageSettings settings = Robolectric.buildActivity(MessageSettings.class).setup().get();
		final EditText name = (EditText) settings.findViewById(R.id.fromnameedit);
		// The saved settings load in the background, and the name field stays empty until they
		// arrive.
		StandIn.idleUntil(() -> name.getText().length() > 0);
		assertEquals("Ada L.", name.getText().toString());
		// The saved order comes back as ascending.
		assertTrue(((android.widget.RadioButton) settings.findViewById(R.id.asc)).isChecked());

		// A lone space is refused like an empty name, so a name made only of whitespace never
		// reaches the server.
		name.setText(" ");
		settings.findViewById(R.id.savechanges).performClick();
		assertEquals("Display Name field should not be empty.", ShadowToast.getTextOfLatestToast());
		name.setText("Ada");
		// Choosing the desc button is what turns into order=DESC in the saved request.
		settings.findViewById(R.id.desc).performClick();
		settings.findViewById(R.id.savechanges).performClick();
		StandIn.idleUntil(() -> "Settings saved.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Settings saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("SavePersonMessageSettings(personId=7, displayName=Ada, order=DESC"));
	}

	/** The recipient picker reopened, emptied and left by Done and then Back: the recipients picked before stay. */
	@Test
	public void pickerEmptiedKeepsRecipients() throws Exception {
		PeopleAdapter2 picker = picker();
		final ListView lv = (ListView) picker.findViewById(R.id.list1);
		StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		lv.getAdapter().getView(0, null, lv).performClick();
		picker.findViewById(R.id.doneButton).performClick();
		MessageSend send = Robolectric.buildActivity(MessageSend.class, Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
		assertEquals("Ann Lee", ((TextView) send.findViewById(R.id.peopleedit)).getText().toString());

		send.findViewById(R.id.peoplebutton).performClick();
		PeopleAdapter2 again = Robolectric.buildActivity(PeopleAdapter2.class, Shadows.shadowOf(send).getNextStartedActivity()).setup().get();
		final ListView lv2 = (ListView) again.findViewById(R.id.list1);
		StandIn.idleUntil(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2);
		// Touching the chosen person again clears the choice, which leaves the picker with nobody
		// selected.
		lv2.getAdapter().getView(0, null, lv2).performClick();
		again.findViewById(R.id.doneButton).performClick();
		// Done with nobody selected is refused with an alert and does not return to compose.
		assertEquals("Please select at least one person.", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		again.onBackPressed();
		// Back still starts compose, and the intent it sends keeps the recipients chosen earlier,
		// not the emptied choice.
		MessageSend back = Robolectric.buildActivity(MessageSend.class, Shadows.shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("Ann Lee", ((TextView) back.findViewById(R.id.peopleedit)).getText().toString());
	}
}
