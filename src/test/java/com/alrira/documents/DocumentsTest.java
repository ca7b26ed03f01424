/*
 * Tests the Documents screen: the list, opening Word and PDF files, likes, deletion and upload,
 * and the PDF viewer's paging and drawing. Before each test, openDocuments signs in, runs
 * Documents.clearAllValues, builds the activity and waits for its list adapter, so each test
 * starts from the same two rows. Requests are checked through the StandIn rule's recorded call
 * strings, either whole or filtered by prefix with calls(prefix). The PDF tests install
 * ShadowPdfRenderer through @Config and find each drawn page through the fragment tag of its view
 * pager position.
 */
package com.alrira.documents;

import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;

import com.alrira.Documents;
import com.alrira.NetworkCheck;
import com.alrira.ReadDocument;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.pdf.MyPDFViewer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	@Rule
	public StandIn standIn = new StandIn("documents/documents.xml");

	private Documents documents;
	private ListView lv;

	@Before
	public void openDocuments() throws Exception {
		SignIn.user();
		// The static reset runs before the activity is built, so the new screen starts after it
		// rather than with what an earlier test left.
		Documents.clearAllValues();
		documents = Robolectric.buildActivity(Documents.class).setup().get();
		lv = (ListView) documents.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
	}

	/**
	 * Collects the recorded calls that start with prefix, in recorded order, or returns an empty
	 * list when none match; tests count or compare calls of one kind with it.
	 */
	private java.util.List<String> calls(String prefix) {
		java.util.List<String> found = new java.util.ArrayList<String>();
		for (String call : standIn.calls())
			if (call.startsWith(prefix))
				found.add(call);
		return found;
	}

	/** The list shows each document's title (or none), owner and file; a missing size shows the name alone. */
	@Test
	public void listsTheDocuments() {
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		View second = lv.getAdapter().getView(1, null, lv);
		assertEquals(Arrays.asList("Event agenda", "Ada Lovelace (Analytical Engines)", "agenda.docx",
				"Charles Babbage", "floor.pdf\n2 KB"), Arrays.asList(text(first, R.id.viewedname),
				text(first, R.id.viewednameandstate), text(first, R.id.filename),
				text(second, R.id.viewednameandstate), text(second, R.id.filename)));
		// Only the first row shows a delete control; deletesOwnDocument relies on that row being
		// deletable.
		assertEquals(View.VISIBLE, first.findViewById(R.id.deleteText).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.deleteText).getVisibility());
		// The first page is asked for with startIndex 0 and endIndex 15 and all filters empty.
		assertTrue(standIn.calls().toString(), standIn.calls().contains(
				"GetAllDocuments(personId=7, conferenceId=3, personName=, companyName=, keyword=, startIndex=0, endIndex=15)"));
	}

	/** A Word file opens in the document reader, through the docs viewer, under its title. */
	@Test
	public void opensAWordFile() throws Exception {
		lv.getAdapter().getView(0, null, lv).performClick();
		// The click queues the reader's intent, which is checked for its target class before it is
		// built.
		Intent intent = Shadows.shadowOf(documents).getNextStartedActivity();
		assertEquals(ReadDocument.class.getName(), intent.getComponent().getClassName());
		ReadDocument reader = Robolectric.buildActivity(ReadDocument.class, intent).setup().get();
		assertEquals("Event agenda", ((TextView) reader.findViewById(R.id.jujamatitle)).getText().toString());
		assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Ffiles.example%2Fdocs%2Fagenda.docx",
				Shadows.shadowOf((WebView) reader.findViewById(R.id.webview)).getLastLoadedUrl());
		// The view is counted.
		StandIn.idleUntil(() -> text(lv.getAdapter().getView(0, null, lv), R.id.viewcount).equals("5 views"));
		assertEquals("5 views", text(lv.getAdapter().getView(0, null, lv), R.id.viewcount));
	}

	/** Liking one document and unliking another before the first answer comes: each row takes its own change. */
	@Test
	public void likesAndUnlikesTwoDocuments() throws Exception {
		// Both clicks come before settle, so the second request goes out before the first answer
		// arrives.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.likeView).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.likeView).performClick();
		StandIn.settle();
		// Row 0 is liked, giving an INSERT for entity 31, and row 1 is unliked, giving a DELETE
		// for entity 32; the order of the calls follows the order of the clicks.
		assertEquals(Arrays.asList("InsertTrackViewer(conferenceId=3, entityId=31, entityType=DocumentLike, viewerId=7, deviceType=Android, actionType=INSERT)",
				"InsertTrackViewer(conferenceId=3, entityId=32, entityType=DocumentLike, viewerId=7, deviceType=Android, actionType=DELETE)"),
				calls("InsertTrackViewer("));
		// Row 0 ends at 2 Likes and row 1 at 1 Like, whose singular label carries a trailing
		// space.
		assertEquals(Arrays.asList("2 Likes", "1 Like "), Arrays.asList(text(lv.getAdapter().getView(0, null, lv), R.id.likeCount),
				text(lv.getAdapter().getView(1, null, lv), R.id.likeCount)));
	}

	/** A PDF, once downloaded, opens in the PDF viewer, which pages through it. */
	@Test
	@Config(shadows = ShadowPdfRenderer.class)
	public void opensAPdf() throws Exception {
		// The file is put under the root directory's documents folder before the click, so the
		// viewer opens for a file that is already on the device.
		File kept = new File(NetworkCheck.getRootDirectory(documents) + "documents/", "floor.pdf");
		kept.getParentFile().mkdirs();
		// Files.copy with no options fails if the target already exists.
		Files.copy(new File(getClass().getResource("/documents/floor.pdf").toURI()).toPath(), kept.toPath());
		lv.getAdapter().getView(1, null, lv).performClick();
		// Opening the viewer does not follow the click at once, so the test polls for the queued
		// intent before taking it.
		StandIn.idleUntil(() -> Shadows.shadowOf(documents).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(documents).getNextStartedActivity();
		assertEquals(MyPDFViewer.class.getName(), intent.getComponent().getClassName());
		MyPDFViewer viewer = Robolectric.buildActivity(MyPDFViewer.class, intent).setup().get();
		assertEquals("floor.pdf", ((TextView) viewer.findViewById(R.id.jujamatitle)).getText().toString());
		// Page labels count from 1: the pager starts at item 0, shown as 1/2, and setting the seek
		// bar to 1 moves it to item 1, shown as 2/2.
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.pageCount)).getText().toString());
		((SeekBar) viewer.findViewById(R.id.seekBar)).setProgress(1);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.pageCount)).getText().toString());
	}

	/** On a low-density screen (120 dpi) the PDF viewer still draws the page. */
	@Test
	@Config(qualifiers = "ldpi", shadows = { ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class })
	public void drawsAPageOnALowDensityScreen() throws Exception {
		// The intent comes straight from pdf(), skipping the list and the download.
		MyPDFViewer viewer = Robolectric.buildActivity(MyPDFViewer.class, pdf("floor.pdf")).setup().get();
		assertTrue(drawn(viewer, 0));
	}

	/** Back in a PDF viewer after another one showed another file: the first one's next page is its own. */
	@Test
	@Config(shadows = { ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class })
	public void drawsItsOwnPagesAfterAnotherViewer() throws Exception {
		// handbook is kept as a controller so it can be stopped and later restarted.
		ActivityController<MyPDFViewer> handbook = Robolectric.buildActivity(MyPDFViewer.class, pdf("handbook.pdf")).setup();
		assertTrue(drawn(handbook.get(), 1));
		// handbook is stopped but not destroyed while floor opens, draws page 1 and is destroyed;
		// the test then checks that handbook still draws its next page.
		handbook.pause().stop();
		ActivityController<MyPDFViewer> floor = Robolectric.buildActivity(MyPDFViewer.class, pdf("floor.pdf")).setup();
		assertTrue(drawn(floor.get(), 1));
		floor.pause().stop().destroy();
		handbook.restart().resume();
		((ViewPager) handbook.get().findViewById(R.id.viewpager)).setCurrentItem(1);
		// Pager item 1 shows as 2/3, since handbook has three pages.
		assertEquals("2/3", ((TextView) handbook.get().findViewById(R.id.pageCount)).getText().toString());
		assertTrue(drawn(handbook.get(), 2));
	}

	/**
	 * Builds a viewer intent from a classpath resource: Name gives the title and PATH the absolute
	 * path of /documents/<name>.
	 */
	private Intent pdf(String name) throws Exception {
		return new Intent(documents, MyPDFViewer.class).putExtra("Name", name)
				.putExtra("PATH", new File(getClass().getResource("/documents/" + name).toURI()).getAbsolutePath());
	}

	/** Whether the viewer's page (from 0) shows a drawing once it is rendered. */
	private static boolean drawn(MyPDFViewer viewer, int page) throws InterruptedException {
		// The check is made once more after the wait, and that result is returned.
		StandIn.idleUntil(() -> image(viewer, page) != null);
		return image(viewer, page) != null;
	}

	private static Drawable image(MyPDFViewer viewer, int page) {
		// The tag has the form android:switcher:<pager id>:<position>, so page is the pager
		// position from 0.
		Fragment fragment = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		// Null when the page has no fragment yet or its view is not created; otherwise the image
		// view's drawable, which is null until something is drawn.
		return fragment == null || fragment.getView() == null ? null
				: ((ImageView) fragment.getView().findViewById(R.id.imageView)).getDrawable();
	}

	/** The owner deletes a document after confirming; the row goes. */
	@Test
	public void deletesOwnDocument() throws Exception {
		// Row 0 is the one with a visible delete control.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.deleteText).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list shrinks from 2 rows to 1, and the PDF row then sits at position 0.
		StandIn.idleUntil(() -> lv.getAdapter().getCount() == 1);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("DeleteDocumentById(documentId=31)"));
		assertEquals("floor.pdf\n2 KB", text(lv.getAdapter().getView(0, null, lv), R.id.filename));
	}

	/** Upload: a document found on the device is picked, given a title and sent; the list reloads. */
	@Test
	public void uploadsADocument() throws Exception {
		// The file holds "hello", five characters, which is the fileSize=5 expected in the upload
		// call.
		File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write("hello");
		writer.close();
		// The read permission is granted up front so that the file picker can list external
		// storage.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
		documents.findViewById(R.id.uploadvideo).performClick();
		StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
		ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		assertEquals("notes.txt", text(files.getAdapter().getView(0, null, files), R.id.listname));
		// Picking item 0 brings up the upload form, which getLatestDialog then returns.
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		Dialog upload = ShadowDialog.getLatestDialog();
		((EditText) upload.findViewById(R.id.title)).setText("My notes");
		upload.findViewById(R.id.upload).performClick();
		// Two GetAllDocuments calls mean one load on opening and one more after the upload.
		StandIn.idleUntil(() -> calls("GetAllDocuments(").size() == 2);
		// The expected call splits the name into fileName and the .txt extension and carries the
		// file's contents encoded in the document argument.
		assertEquals(1, calls("UploadDocument(personId=7, conferenceId=3, uploadFor=jams, id=0, "
				+ "fileName=notes.txt, fileExtension=.txt, fileSize=5, title=My notes, document=aGVsbG8=)").size());
		assertEquals(2, calls("GetAllDocuments(").size());
	}
}
