/*
 * Drives the chat screen, opened from its "Chatter" menu entry, against the StandIn rule loaded
 * from people/chat.xml. The tests check the people list, a sent message found among the rule's
 * recorded calls, an answer that arrives as a push, the date separators, and a send that fails
 * while offline. chatWithAnn opens the chat and picks the first person listed. pushChatFromAnn
 * hands a chat push straight to GCMIntentService, and AlertsTest uses it as well. Sends and loads
 * run in the background, so tests wait with StandIn.idleUntil or settle before they assert.
 */
package com.alrira.people;

import static com.alrira.Screens.open;
import static com.alrira.Screens.row;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.bo.ChatBO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.gcm.GCMIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * A new rule instance is made for each test, so calls() holds only that test's requests.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/chat.xml");

	/** Menu "Chatter": the event's users, a message sent to Ann and kept, and Ann's pushed answer shown in the chat. */
	@Test
	public void chatWithAPerson() throws Exception {
		SignIn.user();
		ChatActivity chat = open("Chatter", ChatActivity.class);
		ListView people = (ListView) chat.findViewById(R.id.peopleListView);
		assertEquals(2, people.getAdapter().getCount());
		// getView builds row 0 outside the list's layout, and its click handler alone chooses Ann,
		// whose id 12 appears as toPersonId in the recorded send.
		View ann = people.getAdapter().getView(0, null, people);
		assertEquals("Ann Lee", ((TextView) ann.findViewById(R.id.menulistItem)).getText().toString());

		ann.performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chatSendLayout).getVisibility());
		((EditText) chat.findViewById(R.id.msgEditText)).setText("Coffee at 10?");
		chat.findViewById(R.id.send).performClick();
		final ListView lv = (ListView) chat.findViewById(R.id.chatListView);
		// The send finishes off the main thread, so the test idles until the one new row exists
		// before reading it.
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Coffee at 10?", texts(lv, R.id.toText).get(0));
		// Only the start of the recorded call is matched, so any parameters after the message do
		// not matter.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains(
				"SendChatMessage(conferenceId=3, toPersonId=12, fromPersonId=7, message=Coffee at 10?"));

		// Ann's answer comes in as a push, not through the screen, and must show as row 1 in the
		// fromText slot, not in toText.
		pushChatFromAnn("Sure!");
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("Sure!", texts(lv, R.id.fromText).get(1));
	}

	/** Back within a second of choosing a person closes the chat. */
	@Test
	public void backSoonAfterChoosing() throws Exception {
		ChatActivity chat = chatWithAnn();
		chat.onBackPressed();
		// Two seconds of looper time let any work that the back press posted with a delay run
		// before the test checks that the screen is finishing.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(chat.isFinishing());
	}

	/** A message sent on a new day gets that day's date above it, below the older talk's. */
	@Test
	public void newDayGetsItsDate() throws Exception {
		ChatBO old = new ChatBO();
		old.setFromId("12");
		old.setFromName("Ann Lee");
		old.setToId("7");
		old.setToName("Ada Lovelace");
		old.setMessage("See you tomorrow");
		// Two days earlier: 2 * 24 * 3600 * 1000L = 172,800,000 ms. The L makes the product a
		// long. The stored message therefore falls on an earlier day than the one sent now.
		old.setLongDate(String.valueOf(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		// Written straight into the local chat store before the chat opens, so it loads as row 0
		// of the talk with Ann.
		new DatabaseHandler(RuntimeEnvironment.getApplication(), null).addToChatList(old);
		ChatActivity chat = chatWithAnn();
		final ListView lv = (ListView) chat.findViewById(R.id.chatListView);
		((EditText) chat.findViewById(R.id.msgEditText)).setText("Coffee at 10?");
		chat.findViewById(R.id.send).performClick();
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.separator).getVisibility());
		// The new row's separator shows, and its date text differs from the older row's, so each
		// day has its own date.
		assertNotEquals(text(row(lv, 0), R.id.separator), text(row(lv, 1), R.id.separator));
	}

	/** A message the server can't be reached for is not kept as sent: the user is told, and the text waits to be sent again. */
	@Test
	public void messageNotSent() throws Exception {
		ChatActivity chat = chatWithAnn();
		// The base is read before offline() so that the finally block can put it back.
		String base = System.getProperty("alrira.soap.base");
		StandIn.offline();
		try {
			((EditText) chat.findViewById(R.id.msgEditText)).setText("Coffee at 10?");
			chat.findViewById(R.id.send).performClick();
			StandIn.settle();
		} finally {
			// Restored even if the send throws, so later tests read the value that was saved.
			System.setProperty("alrira.soap.base", base);
		}
		assertEquals("Message could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
		// A failed send adds no row at all, and the typed text stays in the field.
		assertEquals(0, ((ListView) chat.findViewById(R.id.chatListView)).getAdapter().getCount());
		assertEquals("Coffee at 10?", text(chat, R.id.msgEditText));
	}

	/** Menu "Chatter", then Ann touched in the list of people. */
	private static ChatActivity chatWithAnn() throws Exception {
		SignIn.user();
		ChatActivity chat = open("Chatter", ChatActivity.class);
		ListView people = (ListView) chat.findViewById(R.id.peopleListView);
		people.getAdapter().getView(0, null, people).performClick();
		return chat;
	}

	/** A chat message from Ann Lee (12) to the user (7), pushed to the app. */
	static void pushChatFromAnn(String payload) {
		Bundle push = new Bundle();
		push.putString("Type", "chat");
		push.putString("payload", payload);
		push.putString("SID", "12");
		push.putString("SN", "Ann Lee");
		push.putString("RID", "7");
		push.putString("RN", "Ada Lovelace");
		// The sending time is the current time in milliseconds, written as a decimal string.
		push.putString("DT", String.valueOf(System.currentTimeMillis()));
		Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("gcm", push);
	}
}
