/*
 * Exercises both notes screens against companies/notes.xml: MyNotesActivity opened from the "My
 * Notes" menu, and CompanyNotes opened for a speaker. Edits and new notes go through a dialog
 * whose text Screens.post supplies, while deletes, exports and emails are confirmed with
 * Screens.answer. Each change is checked both in the recorded request and in the list. Two tests
 * run the activity through stop twice to prove that a half-typed note is sent exactly once. The
 * last test points the "alrira.soap.base" system property at a port with no listener and restores
 * it afterwards.
 */
package com.alrira.companies;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.open;
import static com.alrira.Screens.post;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.CompanyNotes;
import com.alrira.MyNotesActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class MyNotesTest {

	@Rule
	public StandIn standIn = new StandIn("companies/notes.xml");

	/**
	 * Shared setup: signs in, opens My Notes, and returns only once the list adapter exists, so
	 * callers can read rows straight away.
	 */
	MyNotesActivity notes() throws Exception {
		SignIn.user();
		MyNotesActivity notes = open("My Notes", MyNotesActivity.class);
		final ListView lv = (ListView) notes.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		return notes;
	}

	/** Menu "My Notes": all notes listed; one edited in place, another deleted. */
	@Test
	public void listEditAndDelete() throws Exception {
		MyNotesActivity notes = notes();
		final ListView lv = (ListView) notes.findViewById(android.R.id.list);
		// The first load asks for every type with an empty keyword and the range 0 to 10000.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetAllNotes(conferenceId=3, personId=7, startIndex=0, endIndex=10000, type=All, keyword=)"));
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("Grace Hopper", text(first, R.id.subject));
		assertEquals("Person", text(first, R.id.type));
		// The general note has no date: its date line is hidden.
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.date).getVisibility());

		// Clicking a row opens the edit dialog filled with the note's text, with its line break
		// kept.
		first.performClick();
		assertEquals("Ask about\ncompilers", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.descriptionedit));
		post("Ask about COBOL");
		// The save is asynchronous, so the test waits for row 0 to show the new text before
		// checking the request.
		StandIn.idleUntil(() -> text(lv.getAdapter().getView(0, null, lv), R.id.note).equals("Ask about COBOL"));
		// The edit reuses the note's id, 61, and its type, PERSON; targetID 8 is the person the
		// note is about.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManageNotes(noteID=61, targetID=8, personId=7, conferenceId=3, note=Ask about COBOL, type=PERSON)"));
		assertEquals("Ask about COBOL", text(lv.getAdapter().getView(0, null, lv), R.id.note));

		// Deleting takes three steps: the row's delete icon, the dialog's sendMessage button, then
		// a confirmation answered positive.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.delete_notes).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sendMessage).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 1);
		// The general note is deleted by its id, 62, together with its type.
		assertTrue(standIn.calls().toString(), standIn.calls().contains("DeleteNotes(noteId=62, type=General, conferenceId=3)"));
		assertEquals(1, lv.getAdapter().getCount());
	}

	/** My notes, Add Note: a note being typed is saved when the screen stops, once however often it stops. */
	@Test
	public void newNoteSavedOnceAtStop() throws Exception {
		SignIn.user();
		// The activity is built directly instead of through the menu, so the controller can drive
		// its lifecycle.
		ActivityController<MyNotesActivity> screen = Robolectric.buildActivity(MyNotesActivity.class).setup();
		// The status view opens the Add Note dialog, whose text is set without ever pressing save.
		screen.get().findViewById(R.id.status).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descriptionedit)).setText("Book a taxi");
		// The activity goes through two pause and stop passes with a restart between them; a save
		// on every stop would record the note twice.
		screen.pause().stop().restart().resume().pause().stop();
		StandIn.settle();
		assertEquals(standIn.calls().toString(), 1, standIn.calls().stream().filter(c -> c.contains("note=Book a taxi")).count());
	}

	/** My notes exported to a CSV file, and sent by email. */
	@Test
	public void exportAndEmail() throws Exception {
		MyNotesActivity notes = notes();
		notes.findViewById(R.id.video).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// The export file is Notes/All.csv under the app's files directory. The header row is Name
		// and Note, every field is quoted, the embedded line break stays inside its quotes, and
		// the general note is named General.
		File csv = new File(notes.getFilesDir(), "Notes/All.csv");
		assertEquals("\"Name\",\"Note\"\n\"Grace Hopper\",\"Ask about\ncompilers\"\n\"General\",\"Book the hotel\"\n",
				new String(Files.readAllBytes(csv.toPath()), "UTF-8"));

		// The photo view sends the notes by email; totalCount=2 matches the two notes listed.
		notes.findViewById(R.id.photo).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		StandIn.settle();
		assertTrue(standIn.calls().toString(), standIn.calls().contains("SendMyNotesAsEmail(personId=7, conferenceId=3, totalCount=2, type=All)"));
		assertEquals("Your notes were sent to ada@example.com", Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	/** A session's speaker, "Notes": the notes on that speaker; a new one is saved and listed. */
	@Test
	public void speakerNotes() throws Exception {
		SignIn.user();
		// AgendaDetails hands the speaker over in these fields.
		String[][] speaker = { { "cmgfrom", "agendadetails" }, { "speakerid", "8" }, { "speakername", "Grace Hopper" },
				{ "companyname", "Navy" }, { "jobtitle", "Admiral" }, { "imageUrl", "" } };
		// Each named static field of CompanyNotes is set by reflection, with a null target because
		// the fields are static. They must be set before the activity is built.
		for (String[] value : speaker) {
			Field field = CompanyNotes.class.getDeclaredField(value[0]);
			field.setAccessible(true);
			field.set(null, value[1]);
		}
		// The controller is kept because the end of the test drives the lifecycle.
		ActivityController<CompanyNotes> screen = Robolectric.buildActivity(CompanyNotes.class).setup();
		CompanyNotes notes = screen.get();
		assertEquals("Grace Hopper", text(notes.getWindow().getDecorView(), R.id.viewedname));
		final ListView lv = (ListView) notes.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Slides online", text(lv.getAdapter().getView(1, null, lv), R.id.subject));

		// A new speaker note goes out with noteID=0, type SPEAKER and targetID 8, taken from the
		// speakerid field.
		notes.findViewById(R.id.add_notes).performClick();
		post("Ask for a photo");
		// The list must grow from two notes to three, with the new note last.
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 3);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("ManageNotes(noteID=0, targetID=8, personId=7, conferenceId=3, note=Ask for a photo, type=SPEAKER)"));
		assertEquals("Ask for a photo", text(lv.getAdapter().getView(2, null, lv), R.id.subject));

		// A new note being typed is saved when the screen stops, once however often it stops.
		notes.findViewById(R.id.add_notes).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descriptionedit)).setText("Ask for slides");
		// This repeats the double stop of newNoteSavedOnceAtStop, here on CompanyNotes.
		screen.pause().stop().restart().resume().pause().stop();
		StandIn.settle();
		assertEquals(standIn.calls().toString(), 1, standIn.calls().stream().filter(c -> c.contains("note=Ask for slides")).count());
	}

	/** While the notes service can't be reached, an edited note and the notes email each tell the user they failed. */
	@Test
	public void serviceUnreachable() throws Exception {
		MyNotesActivity notes = notes();
		final ListView lv = (ListView) notes.findViewById(android.R.id.list);
		// The current base address is saved so the finally block can put it back.
		String base = System.getProperty("alrira.soap.base");
		int port;
		// Binding port 0 gets a free port from the system; the socket closes when the try block
		// ends, leaving nothing listening on that port.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		System.setProperty("alrira.soap.base", "http://127.0.0.1:" + port);
		// The try and finally restore the property even when an assertion fails, because system
		// properties outlive the test.
		try {
			lv.getAdapter().getView(0, null, lv).performClick();
			post("Ask about COBOL");
			StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Unable to save note. Please try again.", ShadowToast.getTextOfLatestToast());

			// An email that fails is reported in an alert dialog, while a note that fails to save
			// is reported in a toast.
			notes.findViewById(R.id.photo).performClick();
			answer(DialogInterface.BUTTON_POSITIVE);
			StandIn.settle();
			assertEquals("Unable to send notes. Please try again.", Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		} finally {
			System.setProperty("alrira.soap.base", base);
		}
	}
}
