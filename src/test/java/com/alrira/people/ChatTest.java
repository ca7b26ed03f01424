package com.alrira.people;

import static com.alrira.Screens.open;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.chat.ChatActivity;
import com.alrira.gcm.GCMIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Rule
	public StandIn standIn = new StandIn("part11/chat.xml");

	/** Menu "Chatter": the event's users, a message sent to Ann and kept, and Ann's pushed answer shown in the chat. */
	@Test
	public void chatWithAPerson() throws Exception {
		SignIn.user();
		ChatActivity chat = open("Chatter", ChatActivity.class);
		ListView people = (ListView) chat.findViewById(R.id.peopleListView);
		assertEquals(2, people.getAdapter().getCount());
		View ann = people.getAdapter().getView(0, null, people);
		assertEquals("Ann Lee", ((TextView) ann.findViewById(R.id.menulistItem)).getText().toString());

		ann.performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chatSendLayout).getVisibility());
		((EditText) chat.findViewById(R.id.msgEditText)).setText("Coffee at 10?");
		chat.findViewById(R.id.send).performClick();
		final ListView lv = (ListView) chat.findViewById(R.id.chatListView);
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Coffee at 10?", texts(lv, R.id.toText).get(0));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains(
				"SendChatMessage(conferenceId=3, toPersonId=12, fromPersonId=7, message=Coffee at 10?"));

		Bundle push = new Bundle();
		push.putString("Type", "chat");
		push.putString("payload", "Sure!");
		push.putString("SID", "12");
		push.putString("SN", "Ann Lee");
		push.putString("RID", "7");
		push.putString("RN", "Ada Lovelace");
		push.putString("DT", String.valueOf(System.currentTimeMillis()));
		Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("gcm", push);
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("Sure!", texts(lv, R.id.fromText).get(1));
	}
}
