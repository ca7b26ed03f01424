/*
 * Tests the Presentations list: the note editor when moving from one presentation's notes to
 * another's, an email that fails, and the notes that a reopened document asks for. Each test calls
 * list(), which signs in, opens the screen into the screen field and waits for its adapter.
 * Screens helpers answer dialogs, take started intents and pick one recorded call by prefix, so
 * each test checks a single request string.
 */
package com.alrira.documents;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.call;
import static com.alrira.Screens.open;
import static com.alrira.Screens.row;
import static com.alrira.Screens.shown;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alrira.PresentationsListActivity;
import com.alrira.ReadDocument;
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

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PresentationListTest {

	@Rule
	public StandIn standIn = new StandIn("documents/presentations.xml");

	/**
	 * Set by list(); notesOfTheDocumentReturnedTo takes the started reader intents from it.
	 */
	private PresentationsListActivity screen;

	/** The notes of a presentation without one, opened after those of one with a note: a new note is added to it. */
	@Test
	public void addsANoteAfterAnotherOne() throws Exception {
		ListView lv = list();
		// Row 0 already has a note, so its editor opens filled in; before is null because no
		// earlier editor exists.
		Dialog first = editor(lv, 0, null);
		assertEquals("Check slide 4", text(first.getWindow().getDecorView(), R.id.descriptionedit));
		first.findViewById(R.id.cancel).performClick();

		// Passing first keeps the wait from ending on the cancelled editor, which can still be the
		// latest dialog.
		Dialog second = editor(lv, 1, first);
		assertEquals("Add Note", text(second.getWindow().getDecorView(), R.id.jujamatitle));
		((EditText) second.findViewById(R.id.descriptionedit)).setText("Bring a USB stick");
		second.findViewById(R.id.update).performClick();
		// noteID=0 with targetID=602 shows a new note going to the second row's presentation, not
		// an update of the first row's note.
		assertEquals("ManageNotes(noteID=0, targetID=602, personId=7, conferenceId=3, note=Bring a USB stick, type=ADMINFILE)",
				call(standIn, "ManageNotes("));
	}

	/** Emailing a presentation that the server fails to send: the user is told that it was not sent. */
	@Test
	public void emailFails() throws Exception {
		ListView lv = list();
		row(lv, 0).findViewById(R.id.emailView).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// After the confirmation is answered, the wait runs until shown(confirm) yields a dialog,
		// whose message is then read.
		answer(AlertDialog.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> shown(confirm) != null);
		assertEquals("The email could not be sent. Please try again.", String.valueOf(Shadows.shadowOf(shown(confirm)).getMessage()));
	}

	/** Back in a presentation's document after another one's was opened: the notes are the first one's. */
	@Test
	public void notesOfTheDocumentReturnedTo() throws Exception {
		ListView lv = list();
		row(lv, 1).performClick();
		// keynote, opened from row 1, is stopped but kept while row 2's document is opened,
		// stopped and destroyed.
		ActivityController<ReadDocument> keynote = Robolectric.buildActivity(ReadDocument.class, started(screen, ReadDocument.class)).setup();
		keynote.pause().stop();
		row(lv, 2).performClick();
		Robolectric.buildActivity(ReadDocument.class, started(screen, ReadDocument.class)).setup().pause().stop().destroy();
		// After keynote resumes, its notes request is expected to name presentation 602, not the
		// document opened after it.
		keynote.restart().resume();
		keynote.get().findViewById(R.id.addnotesView).performClick();
		assertEquals("GetPresentationNotesById(presentationId=602, personId=7, type=adminfile)", call(standIn, "GetPresentationNotesById("));
	}

	private ListView list() throws InterruptedException {
		SignIn.user();
		screen = open("Presentations", PresentationsListActivity.class);
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	/** Touches the notes of the list's row and waits for the note editor that follows before. */
	private static Dialog editor(ListView lv, int position, Dialog before) throws InterruptedException {
		row(lv, position).findViewById(R.id.notesView).performClick();
		// The identity check keeps the wait from ending on the earlier editor, and the
		// descriptionedit check makes sure the dialog is a note editor.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.descriptionedit) != null);
		return ShadowDialog.getLatestDialog();
	}
}
