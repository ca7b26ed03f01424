/*
 * Drives the Presentations menu under Robolectric, with the `standIn` rule loaded from
 * agenda/agenda.xml, and checks both the screens it opens and the service calls the rule records.
 * The first test goes from the category list into one category's presentations. It then uses the
 * same list view for each row action in turn: email, note and opening a file. Every later step
 * therefore relies on the adapter that the first wait saw filled. The second test moves the
 * signed-in user to a conference without categories and checks that the menu goes straight to the
 * full list.
 */
package com.alrira.agenda;

import static com.alrira.Screens.answer;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.row;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.NetworkCheck;
import com.alrira.PresentationOptions;
import com.alrira.PresentationsListActivity;
import com.alrira.ReadDocument;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.pdf.MyPDFViewer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PresentationsTest {

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own rule. Each test
	 * reads what was sent through standIn.calls() or call(standIn, prefix).
	 */
	@Rule
	public StandIn standIn = new StandIn("agenda/agenda.xml");

	/** Menu "Presentations": the event's categories, one's presentations listed (one without a file size), emailed, its note updated, the PDF downloaded and opened, the slides shown. */
	@Test
	public void presentations() throws Exception {
		SignIn.user();
		PresentationOptions options = open("Presentations", PresentationOptions.class);
		ListView categories = (ListView) options.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Decks", "Posters"), texts(categories, R.id.listname));
		row(categories, 0).performClick();
		PresentationsListActivity screen = next(options, PresentationsListActivity.class);
		assertEquals("Decks", text(screen, R.id.jujamatitle));
		final ListView lv = (ListView) screen.findViewById(android.R.id.list);
		// The list is filled asynchronously, so the test waits for an adapter before reading rows
		// or the GetPresentations_v2 call. typeId=41 is the id that call carries after the Decks
		// row was tapped.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertTrue(call(standIn, "GetPresentations_v2(").endsWith("typeId=41)"));
		assertEquals(Arrays.asList("Fiber Networks deck", "Keynote slides"), texts(lv, R.id.title));
		assertEquals("keynote.pptx", texts(lv, R.id.file).get(1));

		// getView with a null convertView builds a new view for row 0 instead of taking a laid-out
		// child, and its emailView button is clicked directly. The confirmation that follows is
		// accepted with its positive button.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.emailView).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// The wait matches the message text, not merely the presence of an alert, because the
		// confirmation accepted just before is also an AlertDialog.
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "The presentation was sent to your email.".equals(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(standIn.calls().contains("SendEmailPresentation(personId=7, conferenceId=3, PresentationId=601)"));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.notesView).performClick();
		// The note dialog comes up asynchronously, so the wait also requires its edit field. The
		// field holds the saved note and the button reads UPDATE, which matches noteID=701 in the
		// call checked below.
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.descriptionedit) != null);
		Dialog note = ShadowDialog.getLatestDialog();
		EditText text = (EditText) note.findViewById(R.id.descriptionedit);
		assertEquals("Check slide 4", text.getText().toString());
		assertEquals("UPDATE", ((TextView) note.findViewById(R.id.update)).getText().toString());
		text.setText("Check slides 4 and 5");
		note.findViewById(R.id.update).performClick();
		StandIn.idleUntil(() -> "Note saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
		// The whole call list is the failure message, so a mismatch shows what was sent. The
		// expected text stops after type=PRESENTATION without a closing parenthesis, so any later
		// fields are left free.
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("ManageNotes(noteID=701, targetID=601, personId=7, conferenceId=3, note=Check slides 4 and 5, type=PRESENTATION"));

		// Tapping the row itself downloads its PDF to documents/fiber.pdf under
		// NetworkCheck.getRootDirectory and passes that absolute path to MyPDFViewer as the PATH
		// extra. Comparing the file's length with the test resource's length shows the whole file
		// was written before the viewer started.
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent viewer = started(screen, MyPDFViewer.class);
		File pdf = new File(NetworkCheck.getRootDirectory(screen) + "documents/fiber.pdf");
		assertEquals(pdf.getAbsolutePath(), viewer.getStringExtra("PATH"));
		assertEquals(new File("src/test/resources/agenda/fiber.pdf").length(), pdf.length());
		assertTrue(standIn.calls().contains("InsertTrackViewer(conferenceId=3, entityId=601, entityType=SessionDocument, viewerId=7, deviceType=Android, actionType=Insert)"));

		// The second row's file is keynote.pptx. It starts ReadDocument instead of the PDF viewer,
		// with its URL left in the static ReadDocument.pdf.
		lv.getAdapter().getView(1, null, lv).performClick();
		started(screen, ReadDocument.class);
		assertEquals("https://files.example/keynote.pptx", ReadDocument.pdf);
	}

	/** An event without categories: the menu opens the list of every presentation. */
	@Test
	public void withoutCategories() throws Exception {
		// Conference 4 is the one the test treats as having no categories: the menu opens
		// PresentationsListActivity directly, titled "Presentations", and asks for typeId=0.
		SignIn.user().setFkConferenceId("4");
		PresentationsListActivity screen = open("Presentations", PresentationsListActivity.class);
		assertEquals("Presentations", text(screen, R.id.jujamatitle));
		assertTrue(call(standIn, "GetPresentations_v2(").endsWith("typeId=0)"));
	}
}
