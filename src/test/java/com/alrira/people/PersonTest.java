/*
 * Robolectric test of a person's details screen reached from the Speakers list. Clicking a row
 * fetches the person, and the queued intent is used to build PeopleDescription through an
 * ActivityController that is kept for the lifecycle steps at the end. The notes and documents tabs
 * share one LinearLayout, so its children are read right after each tab switch. The test then
 * follows the bio into the Speaker service, the message and favorites buttons into their
 * activities, and cycles the lifecycle to check that a draft note is sent once.
 */
package com.alrira.people;

import static com.alrira.Screens.open;
import static com.alrira.Screens.post;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.AddtoProspects;
import com.alrira.MessageSend;
import com.alrira.People;
import com.alrira.PeopleDescription;
import com.alrira.Speaker;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	/**
	 * Responses come from people/persondetails.xml.
	 */
	@Rule
	public StandIn standIn = new StandIn("people/persondetails.xml");

	/** A speaker's profile from the list: details, interests, notes (one added), documents, the bio read aloud, a message; Add to Favorites beside a fifth footer tab. */
	@Test
	public void personProfile() throws Exception {
		// Messages must be on for the send message button. These tab pairs put Alerts in the fifth
		// footer slot, beside Add to Favorites.
		SignIn.user("Speakers", "Speakers", "Agenda", "Agenda", "Messages", "Messages", "Favorites", "Favorites", "Alerts", "Alerts").getAppSettings().setMessagesEnabled(true);
		People people = open("Speakers", People.class);
		final ListView lv = (ListView) people.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		lv.getAdapter().getView(0, null, lv).performClick();
		StandIn.idleUntil(() -> Shadows.shadowOf(people).peekNextStartedActivity() != null);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetPersonById(personId=12, currentUserId=7, conferenceId=3, companyId=40)"));

		// The controller is kept, not just the activity, so the lifecycle can be driven at the
		// end.
		ActivityController<PeopleDescription> screen = Robolectric.buildActivity(PeopleDescription.class,
				Shadows.shadowOf(people).getNextStartedActivity()).setup();
		PeopleDescription person = screen.get();
		assertEquals("Ann Lee", text(person.getWindow().getDecorView(), R.id.viewedname));
		assertEquals("Springfield, IL", text(person.getWindow().getDecorView(), R.id.location));
		assertEquals("Sports: Golf, Tennis", text(person.getWindow().getDecorView(), R.id.profileInterests));

		TabHost tabs = (TabHost) person.findViewById(android.R.id.tabhost);
		LinearLayout list = (LinearLayout) person.findViewById(R.id.othercontentList);
		tabs.setCurrentTab(1);
		assertEquals("Met at the keynote.", text(list.getChildAt(0), R.id.subject));
		person.findViewById(R.id.addnotesButton).performClick();
		// The note is typed with spaces around it, and the request expects it trimmed.
		post(" Follow up on pricing ");
		// More than two children means the new note has joined the existing ones, and it is read
		// at index 2.
		StandIn.idleUntil(() -> list.getChildCount() > 2);
		assertTrue(standIn.calls().toString(), standIn.calls().contains(
				"ManageNotes(noteID=0, targetID=12, personId=7, conferenceId=3, note=Follow up on pricing, type=PERSON)"));
		assertEquals("Follow up on pricing", text(list.getChildAt(2), R.id.subject));

		tabs.setCurrentTab(2);
		assertEquals("Roadmap", text(list.getChildAt(0), R.id.viewedname));
		assertEquals("pricing.pdf", text(list.getChildAt(2), R.id.viewedname));

		person.findViewById(R.id.speaker).performClick();
		Intent speak = Shadows.shadowOf(person).getNextStartedService();
		// Robolectric doesn't run started services by itself, so the service is built and started
		// by hand from the intent the screen queued.
		Speaker speaker = Robolectric.buildService(Speaker.class, speak).create().get();
		speaker.onStart(speak, 1);
		assertEquals("Builds fiber networks.", Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		person.findViewById(R.id.sendmessage).performClick();
		assertEquals(MessageSend.class.getName(), Shadows.shadowOf(person).getNextStartedActivity().getComponent().getClassName());
		// The static MessageSend.cmg_frm records that the message screen was opened from
		// people_details.
		assertEquals("people_details", MessageSend.cmg_frm);

		assertEquals("Alerts", text(person.findViewById(R.id.footer_tabs), R.id.prospectus));
		person.findViewById(R.id.prospectus).performClick();
		assertEquals(AddtoProspects.class.getName(), Shadows.shadowOf(person).getNextStartedActivity().getComponent().getClassName());

		// A new note being typed is saved when the screen stops, once however often it stops.
		person.findViewById(R.id.addnotesButton).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descriptionedit)).setText("Send the deck");
		// Two stops, with a restart between them, must still send the typed note only once.
		screen.pause().stop().restart().resume().pause().stop();
		StandIn.settle();
		// Counting the calls that carry the note catches a second send, which contains alone would
		// not.
		assertEquals(standIn.calls().toString(), 1, standIn.calls().stream().filter(c -> c.contains("note=Send the deck")).count());
	}
}
