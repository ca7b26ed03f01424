/*
 * Robolectric tests of the QR and bar code screens, answered from the cards fixture through the
 * StandIn rule. A scan test opens the scanner and clicks its scan button. It builds the camera
 * activity from the intent that click started and feeds the camera's scanner fragment a Result
 * decoded from an image that zxing draws. It then hands RESULT_OK back to the scanner, which
 * should save the code. Saves are counted by filtering the rule's recorded calls. The other tests
 * check the saved codes on the scanner and history screens, deleting and emailing them, and a
 * meeting's history, whose activity reads static fields that the tests set by reflection.
 */
package com.alrira.cards;

import static com.alrira.Screens.call;
import static com.alrira.Screens.nextIntent;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrira.BarCodeScanner;
import com.alrira.MyQRCodeActivity;
import com.alrira.QRCodeHistoryActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.ViewHistory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class QrCodesTest {

	/**
	 * Calls the screens make are answered from the cards fixture, and calls() returns them as
	 * strings that inserts() and call() search.
	 */
	@Rule
	public StandIn standIn = new StandIn("cards/cards.xml");

	@Before
	public void signIn() {
		SignIn.user();
		// Grants CAMERA before any test opens the scanner, since the camera screen built below
		// needs it.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	/** A code the test makes with zxing, read back as the camera would read it. */
	static Result code(String text, BarcodeFormat format) throws Exception {
		// Asks for 300 by 300 pixels, but the writer may return a larger matrix, so every size
		// below is read back from m instead of assumed.
		BitMatrix m = new MultiFormatWriter().encode(text, format, 300, 300);
		int[] pixels = new int[m.getWidth() * m.getHeight()];
		// Turns the bit matrix into ARGB pixels, row-major: a set bit becomes opaque black, a
		// clear bit opaque white, stored at y * width + x as RGBLuminanceSource expects.
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
		// Decoding the picture gives a Result with the text, format and points that a camera frame
		// would produce. HybridBinarizer thresholds it back to black and white, and a failed
		// decode throws, which fails the test.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels))));
	}

	/**
	 * Opens the scanner from its menu label and returns only once its container has a child, so
	 * callers act on the already listed saved codes.
	 */
	private BarCodeScanner openScanner() throws Exception {
		BarCodeScanner scanner = open("Scan QR/Bar Code", BarCodeScanner.class);
		ViewGroup container = (ViewGroup) scanner.findViewById(R.id.container);
		StandIn.idleUntil(() -> container.getChildCount() > 0);
		return scanner;
	}

	/** Each kind of code scanned is saved under its type; a bar code is saved as text. */
	@Test
	public void scanCodesOfEachKind() throws Exception {
		BarCodeScanner scanner = openScanner();
		// One code per type the scanner tells apart: vCard, URL, tel, MATMSG email, SMSTO, geo,
		// VEVENT and an EAN-13 number. Their order fixes the order of the expected titles below.
		Object[][] codes = {
				{ "BEGIN:VCARD\nVERSION:3.0\nN:Babbage;Charles\nORG:Difference Co\nTEL;TYPE=CELL:555-0142\nEMAIL;TYPE=WORK:cb@example.com\nEND:VCARD", BarcodeFormat.QR_CODE },
				{ "http://engines.example/", BarcodeFormat.QR_CODE },
				{ "tel:555-0199", BarcodeFormat.QR_CODE },
				{ "MATMSG:TO:cb@example.com;SUB:Plans;BODY:See you;;", BarcodeFormat.QR_CODE },
				{ "smsto:555-0142:On my way", BarcodeFormat.QR_CODE },
				{ "geo:48.85,2.35", BarcodeFormat.QR_CODE },
				{ "BEGIN:VEVENT\nSUMMARY:Keynote\nDTSTART:20250610T090000Z\nDTEND:20250610T100000Z\nEND:VEVENT", BarcodeFormat.QR_CODE },
				{ "4006381333931", BarcodeFormat.EAN_13 } };
		List<String> saved = new ArrayList<String>();
		for (Object[] c : codes) {
			// Each pass makes the full round trip: the scan button starts the camera, the camera
			// takes the result, and then the scanner receives RESULT_OK.
			scanner.findViewById(R.id.qr_code).performClick();
			Intent scan = nextIntent(scanner);
			// Built from the exact intent the scanner started, so it sees that intent's extras.
			MyQRCodeActivity camera = Robolectric.buildActivity(MyQRCodeActivity.class, scan).setup().get();
			((BarCodeScannerFragment) camera.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment))
					.onResult(code((String) c[0], (BarcodeFormat) c[1]));
			// Finishing shows that the camera accepted the result and returned.
			assertTrue(camera.isFinishing());
			// The result carries no data intent, so whatever the scanner saves, it gets from
			// somewhere other than this result's extras.
			Shadows.shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, null);
			// The size is copied to a final local because the lambda cannot capture saved, which
			// is reassigned on each pass. The wait ends when one more INSERT has been recorded.
			final int before = saved.size();
			StandIn.idleUntil(() -> inserts().size() > before);
			saved = inserts();
		}
		List<String> titles = new ArrayList<String>();
		for (String s : saved)
			titles.add(s.substring(s.indexOf("title=") + 6, s.indexOf(", personId=")));
		// The EAN-13 code has no type of its own and is saved under Text.
		assertEquals(Arrays.asList("Vcard", "URL", "Call", "Email", "SMS", "Geo", "Calendar Event", "Text"), titles);
		// The vCard's N field is family;given, and it is saved as given name then family name.
		// Values are saved as quoted label/value pairs joined by " , ".
		assertTrue(saved.get(0), saved.get(0).contains("\"Name\" : \"Charles Babbage\" , \"Organization\" : \"Difference Co\" , \"Number (Cell)\" : \"555-0142\""));
		assertTrue(saved.get(3), saved.get(3).contains("\"Emailid\" : \"cb@example.com\" , \"Subject\" : \"Plans\""));
		assertTrue(saved.get(5), saved.get(5).contains("\"Latitude\" : \"48.85\""));
		assertTrue(saved.get(7), saved.get(7).contains("\"Text\" : \"4006381333931\""));
	}

	/** A scan is saved once: the scanner opened again from the menu does not save it a second time. */
	@Test
	public void aScanIsSavedOnce() throws Exception {
		// Clears the static held code first, so the test does not begin with a code kept from
		// another test.
		BarCodeScanner.qrCode = null;
		BarCodeScanner scanner = openScanner();
		scanner.findViewById(R.id.qr_code).performClick();
		Intent scan = nextIntent(scanner);
		MyQRCodeActivity camera = Robolectric.buildActivity(MyQRCodeActivity.class, scan).setup().get();
		((BarCodeScannerFragment) camera.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment))
				.onResult(code("tel:555-0142", BarcodeFormat.QR_CODE));
		Shadows.shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, null);
		StandIn.idleUntil(() -> inserts().size() == 1);
		// Lets pending work finish, so the reopen below is the only thing that could add an
		// insert.
		StandIn.settle();

		// Reopening the scanner must not save the held code again, so the count stays at 1 rather
		// than 2.
		openScanner();
		StandIn.settle();
		assertEquals(1, inserts().size());
	}

	/**
	 * Builds a fresh list on each call, so callers can compare sizes taken at different moments.
	 */
	private List<String> inserts() {
		List<String> out = new ArrayList<String>();
		for (String c : standIn.calls())
			if (c.startsWith("ManagePersonQRCode(") && c.contains("actionType=INSERT"))
				out.add(c);
		return out;
	}

	/** Saved scans grouped by type (an entry without values shows none); delete one; email them all. */
	@Test
	public void scannedCodesDeleteAndEmail() throws Exception {
		BarCodeScanner scanner = openScanner();
		ViewGroup container = (ViewGroup) scanner.findViewById(R.id.container);
		// Texts in view order: each group's title, then the label and value of each field it
		// shows.
		assertEquals(Arrays.asList("Call", "Number", "555-0199", "URL", "URL", "http://engines.example/"), texts(container));

		// The first row's more button opens a dialog whose first item deletes. The delete call
		// carries that row's Id from the fixture.
		container.getChildAt(0).findViewById(R.id.more).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("ManagePersonQRCode(Id=52, actionType=DELETE, personId=7, conferenceId=3)",
				call(standIn, "ManagePersonQRCode("));
		StandIn.settle();

		// Email asks for confirmation first, and only the positive button sends. The wait below
		// watches the toast that names the signed-in user's address.
		scanner.findViewById(R.id.email).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idleUntil(() -> "Scanned data sent to ada@example.com.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Scanned data sent to ada@example.com.", ShadowToast.getTextOfLatestToast());
	}

	/** The history screen of saved scans. */
	@Test
	public void qrCodeHistory() throws Exception {
		// Built directly rather than from the menu, and filled from the same fixture entries the
		// scanner lists.
		QRCodeHistoryActivity history = Robolectric.buildActivity(QRCodeHistoryActivity.class).setup().get();
		ViewGroup container = (ViewGroup) history.findViewById(R.id.container);
		StandIn.idleUntil(() -> container.getChildCount() > 0);
		assertEquals(Arrays.asList("Call", "Number", "555-0199", "URL", "URL", "http://engines.example/"), texts(container));
	}

	/** A meeting's history (as the meeting's details screen opens it): its entries with their dates. */
	@Test
	public void meetingHistory() throws Exception {
		// ViewHistory takes its meeting id and category from static fields. They must be set
		// before the activity is built, as the request checked below shows that it reads them.
		for (String[] f : new String[][] { { "meetingId", "5" }, { "category", "Meeting" } }) {
			java.lang.reflect.Field field = ViewHistory.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, f[1]);
		}
		ViewHistory history = Robolectric.buildActivity(ViewHistory.class).setup().get();
		List<View> rows = rows((ListView) history.findViewById(android.R.id.list), 0);
		assertEquals("GetMeetingHistory(meetingId=5, conferenceId=3, type=Meeting)", call(standIn, "GetMeetingHistory("));
		assertEquals(2, rows.size());
		assertEquals("Meeting requested", text(rows.get(0), R.id.inviteename));
		assertEquals("06/10/2025 10:15", text(rows.get(1), R.id.timeslotactual));
		// Back is pressed to run the screen's back handling; the test only needs it not to throw.
		history.onBackPressed();
	}

	/** The meeting's history made anew, as a rotation does: each entry is listed once. */
	@Test
	public void meetingHistoryMadeAnew() throws Exception {
		for (String[] f : new String[][] { { "meetingId", "5" }, { "category", "Meeting" } }) {
			java.lang.reflect.Field field = ViewHistory.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(null, f[1]);
		}
		ActivityController<ViewHistory> history = Robolectric.buildActivity(ViewHistory.class).setup();
		// Two rows before and after the recreate. The adapter count then shows the reload did not
		// append to the old entries, which would give 4.
		rows((ListView) history.get().findViewById(android.R.id.list), 2);
		history.recreate();
		ListView list = (ListView) history.get().findViewById(android.R.id.list);
		rows(list, 2);
		StandIn.settle();
		assertEquals(2, list.getAdapter().getCount());
	}
}
