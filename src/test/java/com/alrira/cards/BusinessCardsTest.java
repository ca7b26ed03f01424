/*
 * Tests the business-card screens against calls recorded by the `standIn` rule loaded from
 * cards/cards.xml. The screens are: creating and editing my cards, my collection and notes, email
 * export and deletion of received cards, card requests sent and received, sharing by email or
 * Bluetooth, and cards beamed by NFC. Screens are chosen by static fields set before building
 * them. MyBusinesscardCollections.from picks the collection, sent or received list, and
 * BusinesscardActivity.cardType is reset before each test. Most tests tap an item in a card's
 * "more" dialog and then check the started screen or the exact call string. Several tests cover
 * failed loads, using StandIn.offline() before the screen fetches.
 */
package com.alrira.cards;

import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.nextIntent;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static com.alrira.Screens.texts;
import static com.alrira.Screens.touchLetterB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrira.BusinesscardActivity;
import com.alrira.BusinesscardOptions;
import com.alrira.CreateBusinessCardActivity;
import com.alrira.DeviceListActivity;
import com.alrira.MyBusinesscardCollections;
import com.alrira.RequestBusineesCard;
import com.alrira.ShareBusinessCard;
import com.alrira.SignIn;
import com.alrira.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class BusinessCardsTest {

	@Rule
	public StandIn standIn = new StandIn("cards/cards.xml");

	/**
	 * Runs before each test: signs in as user 7, and clears the static cardType so that a value
	 * set by one test does not change how BusinesscardActivity behaves in the next.
	 */
	@Before
	public void signIn() {
		SignIn.user();
		BusinesscardActivity.cardType = "";
	}

	/**
	 * The card rows of BusinesscardActivity's list; used both for my own cards and for the cards
	 * received from one sender.
	 */
	private List<View> myCards(BusinesscardActivity screen) throws InterruptedException {
		return rows((ListView) screen.findViewById(android.R.id.list), 0);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits until the latest toast has the expected text, then asserts it, so a wait that ends
	 * without a match fails with both texts shown.
	 */
	private static void waitForToast(String text) throws InterruptedException {
		StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Menu "Business Cards", "Create Card": the form comes filled from the profile; a title is required. */
	@Test
	public void createMyCard() throws Exception {
		BusinesscardOptions options = open("Business Cards", BusinesscardOptions.class);
		View create = rows((ListView) options.findViewById(android.R.id.list), 0).get(0);
		assertEquals("Create Card", text(create, R.id.listname));
		create.performClick();

		CreateBusinessCardActivity form = next(options, CreateBusinessCardActivity.class);
		assertEquals("Ada", text(form.getWindow().getDecorView(), R.id.fnameEdit));
		assertEquals("ada@work.example", text(form.getWindow().getDecorView(), R.id.secondaryEmailEdit));
		form.findViewById(R.id.create).performClick();
		// Creating without a title only shows a toast; nothing is sent yet.
		assertEquals("Please enter Card Title", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.cardTitleEdit)).setText("Work");
		((CheckBox) form.findViewById(R.id.mobileCheckBox)).setChecked(false);
		// With a title and the mobile box unchecked, the request carries cardId=0 for a new card
		// and MobilePhone=NA for the unchecked field. The form then goes on to
		// BusinesscardActivity.
		form.findViewById(R.id.create).performClick();
		String sent = call(standIn, "ManageBusinessCard(");
		assertTrue(sent, sent.contains("cardId=0, conferenceId=3, personId=7, CardTitle=Work, FirstName=Ada, LastName=Lovelace"));
		assertTrue(sent, sent.contains("PrimaryEmail=ada@example.com, SecondaryEmail=ada@work.example, OfficePhone=555-0100, MobilePhone=NA"));
		next(form, BusinesscardActivity.class);
	}

	/** A profile with a primary email only ("grace@example.com,"): the form opens with no secondary email and creates the card. */
	@Test
	public void createMyCardFromAProfileWithOneEmail() throws Exception {
		// User 8's profile holds a primary email only. The form's secondary email field is empty,
		// and creation still sends Grace Hopper's names with personId=8.
		SignIn.user().setUserId("8");
		BusinesscardOptions options = open("Business Cards", BusinesscardOptions.class);
		rows((ListView) options.findViewById(android.R.id.list), 0).get(0).performClick();
		CreateBusinessCardActivity form = next(options, CreateBusinessCardActivity.class);
		assertEquals("grace@example.com", text(form.getWindow().getDecorView(), R.id.primaryEmailEdit));
		assertEquals("", text(form.getWindow().getDecorView(), R.id.secondaryEmailEdit));
		((EditText) form.findViewById(R.id.cardTitleEdit)).setText("Work");
		form.findViewById(R.id.create).performClick();
		String sent = call(standIn, "ManageBusinessCard(");
		assertTrue(sent, sent.contains("personId=8, CardTitle=Work, FirstName=Grace, LastName=Hopper"));
	}

	/** My cards: "NA" fields stay hidden; my QR code opens; Edit sends the card's id and "NA" for unchecked fields. */
	@Test
	public void myCardsQrCodeAndEdit() throws Exception {
		// The user has two cards. The second one's name block and QR button are hidden, because
		// its fields are "NA".
		BusinesscardActivity screen = Robolectric.buildActivity(BusinesscardActivity.class).setup().get();
		List<View> cards = myCards(screen);
		assertEquals(2, cards.size());
		assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("My Cards", "My Collection", "Create Card")));
		assertEquals("Ada Lovelace", text(cards.get(0), R.id.viewedname));
		assertEquals("engines.example", text(cards.get(0), R.id.website));
		assertEquals(View.GONE, cards.get(1).findViewById(R.id.viewednameandstate).getVisibility());
		assertEquals(View.GONE, cards.get(1).findViewById(R.id.qrCodeView).getVisibility());

		// The QR dialog's image is set asynchronously, so the wait requires both the image view
		// and a showing dialog before the bitmap is checked.
		cards.get(0).findViewById(R.id.qrCodeView).performClick();
		StandIn.idleUntil(() -> dialog().findViewById(R.id.qrCodeImage) != null && dialog().isShowing());
		ImageView qr = (ImageView) dialog().findViewById(R.id.qrCodeImage);
		assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
		dialog().findViewById(R.id.closeBtn).performClick();

		// In the more dialog, the item with id note opens the edit form. It is labelled UPDATE
		// with the job title unchecked, and saving sends cardId=12, JobTitle=NA and Photo=NA.
		cards.get(1).findViewById(R.id.more).performClick();
		dialog().findViewById(R.id.note).performClick();
		CreateBusinessCardActivity form = next(screen, CreateBusinessCardActivity.class);
		assertEquals("UPDATE", text(form.getWindow().getDecorView(), R.id.create));
		assertFalse(((CheckBox) form.findViewById(R.id.jobtitleCheckBox)).isChecked());
		((EditText) form.findViewById(R.id.lnameEdit)).setText("Lovelace");
		form.findViewById(R.id.create).performClick();
		String sent = call(standIn, "ManageBusinessCard(");
		assertTrue(sent, sent.contains("cardId=12") && sent.contains("LastName=Lovelace, JobTitle=NA") && sent.contains("Photo=NA"));
	}

	/** My cards that can't be fetched: the screen says so, not that I have no cards. */
	@Test
	public void myCardsThatFailToCome() throws Exception {
		// Offline is set before the screen is built, so its first fetch fails. The toast reports a
		// slow network, and nodataLayout stays hidden, so the screen does not claim there are no
		// cards.
		StandIn.offline();
		BusinesscardActivity screen = Robolectric.buildActivity(BusinesscardActivity.class).setup().get();
		StandIn.settle();
		assertEquals("The network is slow. Please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.nodataLayout).getVisibility());
	}

	/** My collection: the senders; one sender's cards; notes on a received card. */
	@Test
	public void collectionAndNotes() throws Exception {
		// from="collection" makes MyBusinesscardCollections list the senders of received cards;
		// the second sender has no job title, so that view is hidden.
		MyBusinesscardCollections.from = "collection";
		MyBusinesscardCollections collection = Robolectric.buildActivity(MyBusinesscardCollections.class).setup().get();
		List<View> senders = rows((ListView) collection.findViewById(android.R.id.list), 0);
		assertEquals(2, senders.size());
		assertEquals("Charles Babbage", text(senders.get(0), R.id.personNameView));
		assertEquals(View.GONE, senders.get(1).findViewById(R.id.jobTitleView).getVisibility());
		senders.get(0).performClick();

		// Tapping Charles Babbage opens his cards, fetched with FromPersonID=21. His one card has
		// no title shown.
		BusinesscardActivity received = next(collection, BusinesscardActivity.class);
		List<View> cards = myCards(received);
		assertTrue(call(standIn, "GetAllReceivedBusinessCardsByPersonId(").contains("FromPersonID=21"));
		assertEquals(1, cards.size());
		assertEquals(View.GONE, cards.get(0).findViewById(R.id.card_title).getVisibility());

		// In the more dialog, the item with id fav opens the notes form with the saved note.
		// Saving sends the received card's Id=31 with the new note, and its label vip is kept.
		cards.get(0).findViewById(R.id.more).performClick();
		dialog().findViewById(R.id.fav).performClick();
		CreateBusinessCardActivity form = next(received, CreateBusinessCardActivity.class);
		assertEquals("met at lunch", text(form.getWindow().getDecorView(), R.id.notesEdit));
		((EditText) form.findViewById(R.id.notesEdit)).setText("send the engine plans");
		form.findViewById(R.id.create).performClick();
		String sent = call(standIn, "ManageNotesOnPersonBusinessCard(");
		assertTrue(sent, sent.startsWith("ManageNotesOnPersonBusinessCard(Id=31, PersonId=7, FirstName=Charles"));
		assertTrue(sent, sent.contains("Notes=send the engine plans, Lables=vip"));
	}

	/** "Export via Email" of a received card: the mail app gets a link to the card's vCard that it may read. */
	@Test
	public void exportAReceivedCardByEmail() throws Exception {
		MyBusinesscardCollections.from = "collection";
		MyBusinesscardCollections collection = Robolectric.buildActivity(MyBusinesscardCollections.class).setup().get();
		rows((ListView) collection.findViewById(android.R.id.list), 0).get(0).performClick();
		BusinesscardActivity received = next(collection, BusinesscardActivity.class);
		myCards(received).get(0).findViewById(R.id.more).performClick();
		// In the more dialog, the item with id requestMetting is the email export. The stream
		// extra is a content Uri, and reading it through the screen's content resolver returns a
		// vCard with FN:Charles Babbage.
		dialog().findViewById(R.id.requestMetting).performClick();
		Intent email = nextIntent(received);
		Uri card = email.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", card.getScheme());
		String vcard = new String(received.getContentResolver().openInputStream(card).readAllBytes());
		assertTrue(vcard, vcard.contains("FN:Charles Babbage"));
	}

	/** Deleting a received card the service fails to delete says so, and the list is not reloaded as if it were gone. */
	@Test
	public void deleteAReceivedCardThatFails() throws Exception {
		MyBusinesscardCollections.from = "collection";
		MyBusinesscardCollections collection = Robolectric.buildActivity(MyBusinesscardCollections.class).setup().get();
		rows((ListView) collection.findViewById(android.R.id.list), 0).get(0).performClick();
		BusinesscardActivity received = next(collection, BusinesscardActivity.class);
		List<View> cards = myCards(received);
		// Settle lets the first load finish, so the count taken here includes it and only a reload
		// after the delete would change it.
		StandIn.settle();
		long loads = loads();

		cards.get(0).findViewById(R.id.more).performClick();
		// In the more dialog, the item with id follow deletes the card once the alert is accepted.
		// The delete call for card 31 fails, and the equal count shows that the list was not
		// fetched again.
		dialog().findViewById(R.id.follow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("DeleteReceivedBusinessCard(Id=31)", call(standIn, "DeleteReceivedBusinessCard("));
		waitForToast("Unable to delete the business card.");
		StandIn.settle();
		assertEquals(loads, loads());
	}

	/**
	 * Counts the recorded fetches of received cards.
	 */
	private long loads() {
		return standIn.calls().stream().filter(c -> c.startsWith("GetAllReceivedBusinessCardsByPersonId(")).count();
	}

	/** The request screen's advanced search sends the name typed, whether or not its filter lists came. */
	@Test
	public void requestScreenAdvancedSearch() throws Exception {
		// from="sent" opens the list of requests sent. Its request button leads to
		// RequestBusineesCard, whose first load is settled so the search starts from a loaded
		// screen.
		MyBusinesscardCollections.from = "sent";
		MyBusinesscardCollections sentList = Robolectric.buildActivity(MyBusinesscardCollections.class).setup().get();
		rows((ListView) sentList.findViewById(android.R.id.list), 0);
		sentList.findViewById(R.id.requestBtn).performClick();
		RequestBusineesCard request = next(sentList, RequestBusineesCard.class);
		rows((ListView) request.findViewById(android.R.id.list), 0);
		StandIn.settle();

		request.findViewById(R.id.search).performClick();
		Dialog search = dialog();
		((EditText) search.findViewById(R.id.name)).setText("Turing");
		// The search dialog's own search button sends the typed name as personName=Turing,
		// whatever state the filter lists are in.
		search.findViewById(R.id.search).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("personName=Turing"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("personName=Turing"));
	}

	/** Requests sent, then "Request": my own row can't be picked; nobody picked is refused. */
	@Test
	public void requestCards() throws Exception {
		MyBusinesscardCollections.from = "sent";
		MyBusinesscardCollections sentList = Robolectric.buildActivity(MyBusinesscardCollections.class).setup().get();
		// The sent list's first row counts one request. On the request screen the signed-in user's
		// row is marked "(YOU)", and requesting with nobody picked only shows a toast.
		assertEquals("# of Requests Sent: 1",
				text(rows((ListView) sentList.findViewById(android.R.id.list), 0).get(0), R.id.count));
		sentList.findViewById(R.id.requestBtn).performClick();

		RequestBusineesCard request = next(sentList, RequestBusineesCard.class);
		List<View> people = rows((ListView) request.findViewById(android.R.id.list), 0);
		assertEquals("Ada Lovelace (YOU)", text(people.get(0), R.id.listname));
		request.findViewById(R.id.addtoinvitelist).performClick();
		assertEquals("Please select at least one person.", ShadowToast.getTextOfLatestToast());

		// Every row is clicked, including the user's own. Only 21 and 23 are sent, joined with "~"
		// in either order, and the toast counts 2 people.
		for (View person : people)
			person.performClick();
		request.findViewById(R.id.addtoinvitelist).performClick();
		String sent = call(standIn, "ManageBusinessCardRequest(");
		assertTrue(sent, sent.contains("ReceiverIds=21~23") || sent.contains("ReceiverIds=23~21"));
		waitForToast("Request sent to 2 people.");
		next(request, MyBusinesscardCollections.class);
	}

	/** Requests received: with one card it is shared at once; with more, the chosen one. */
	@Test
	public void acceptRequests() throws Exception {
		// from="received" lists incoming requests. The first person's request is answered after
		// one confirmation with card 11 to receiver 21, with no card choice offered.
		MyBusinesscardCollections.from = "received";
		MyBusinesscardCollections requests = Robolectric.buildActivity(MyBusinesscardCollections.class).setup().get();
		List<View> people = rows((ListView) requests.findViewById(android.R.id.list), 0);
		people.get(0).findViewById(R.id.arrowicon).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String shared = call(standIn, "ManagePersonBusinessCard_V2(");
		assertTrue(shared, shared.contains("BusinessCardId=11, conferenceId=3, senderId=7, receiverIds=21"));
		waitForToast("Business card shared successfully.");

		// The second person's request opens a card chooser. OK with nothing picked only shows a
		// toast; picking the chooser's second row shares card 12 with receiver 23.
		people.get(1).findViewById(R.id.arrowicon).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idleUntil(() -> dialog().findViewById(R.id.listView1) != null);
		Dialog choose = dialog();
		choose.findViewById(R.id.ok).performClick();
		assertEquals("Please select a card to share", ShadowToast.getTextOfLatestToast());
		ListView cards = (ListView) choose.findViewById(R.id.listView1);
		rows(cards, 0).get(1).performClick();
		choose.findViewById(R.id.ok).performClick();
		StandIn.settle();
		assertTrue(call(standIn, "ManagePersonBusinessCard_V2(").contains("BusinessCardId=12, conferenceId=3, senderId=7, receiverIds=23"));
	}

	/** "Share Vcard": the card goes by email to the people picked. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareMyCardByEmail() throws Exception {
		BusinesscardActivity screen = Robolectric.buildActivity(BusinesscardActivity.class).setup().get();
		myCards(screen).get(0).findViewById(R.id.more).performClick();
		dialog().findViewById(R.id.follow).performClick();

		// rows(list, 2) is called once before the letter is touched, so the share list exists when
		// touchLetterB works on it.
		ShareBusinessCard share = next(screen, ShareBusinessCard.class);
		rows((ListView) share.findViewById(android.R.id.list), 2);
		// The letter B, touched where it shows beside the list, lists the people from B.
		touchLetterB(standIn, share);
		// After the letter B, every listed person is picked. SendBusinessVcard carries card 11,
		// the sender's name and email, and personIds 21 and 23 joined by a comma in either order.
		for (View person : rows((ListView) share.findViewById(android.R.id.list), 2))
			person.performClick();
		share.findViewById(R.id.addtoinvitelist).performClick();
		String sent = call(standIn, "SendBusinessVcard(");
		assertTrue(sent, sent.contains("CardId=11, conferenceId=3") && sent.contains("name=Ada Lovelace, email=ada@example.com"));
		assertTrue(sent, sent.contains("personIds=21,23") || sent.contains("personIds=23,21"));
		waitForToast("Business Vcard shared successfully.");
	}

	/** The share screen's advanced search sends the name typed, whether or not its filter lists came. */
	@Test
	public void shareScreenAdvancedSearch() throws Exception {
		// The same follow item on my own card opens ShareBusinessCard. The screen and then the
		// search dialog are each settled before the name is typed.
		BusinesscardActivity screen = Robolectric.buildActivity(BusinesscardActivity.class).setup().get();
		myCards(screen).get(0).findViewById(R.id.more).performClick();
		dialog().findViewById(R.id.follow).performClick();
		ShareBusinessCard share = next(screen, ShareBusinessCard.class);
		rows((ListView) share.findViewById(android.R.id.list), 2);
		StandIn.settle();

		share.findViewById(R.id.search).performClick();
		Dialog search = dialog();
		StandIn.settle();
		((EditText) search.findViewById(R.id.name)).setText("Turing");
		search.findViewById(R.id.search).performClick();
		StandIn.idleUntil(() -> standIn.calls().toString().contains("personName=Turing"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("personName=Turing"));
	}

	/** People to share with that can't be fetched: the screen says so and keeps its search, not "There are no people." */
	@Test
	public void sharePeopleThatFailToCome() throws Exception {
		BusinesscardActivity screen = Robolectric.buildActivity(BusinesscardActivity.class).setup().get();
		myCards(screen).get(0).findViewById(R.id.more).performClick();
		dialog().findViewById(R.id.follow).performClick();
		// started() only captures the intent. Going offline before the screen is built from it
		// makes its first people fetch fail. The screen then shows "Error in retrieving." and
		// keeps the search keyword field visible.
		Intent intent = started(screen, ShareBusinessCard.class);
		StandIn.offline();
		ShareBusinessCard share = Robolectric.buildActivity(ShareBusinessCard.class, intent).setup().get();
		StandIn.settle();
		assertEquals("Error in retrieving.", text(share, R.id.nodataTextView));
		assertEquals(View.VISIBLE, share.findViewById(R.id.searchkeyword).getVisibility());
	}

	/** A next page that fails is asked for again when the user scrolls once more, and not before. */
	@Test
	public void shareNextPageAfterAFailure() throws Exception {
		// User 8 has enough people for a second page. The list is settled with rows(list, 15) so
		// the first page is in place before the failure.
		SignIn.user().setUserId("8");
		ShareBusinessCard share = Robolectric.buildActivity(ShareBusinessCard.class).setup().get();
		ListView list = (ListView) share.findViewById(android.R.id.list);
		rows(list, 15);
		StandIn.settle();
		// The alrira.soap.base property is saved before offline() and put back afterwards. Setting
		// selection 14 scrolls to the end while offline, so that page request fails.
		String online = System.getProperty("alrira.soap.base");
		StandIn.offline();
		list.setSelection(14);
		StandIn.settle();
		System.setProperty("alrira.soap.base", online);
		StandIn.settle();
		// After the service is reachable again and the looper settles, no call with startIndex=16
		// has been recorded: a failed page is not retried on its own.
		assertFalse(standIn.calls().toString(), standIn.calls().toString().contains("startIndex=16"));

		// Only the drag, a new scroll by the user, sends the page request again, for startIndex=16
		// to endIndex=30.
		drag(list);
		StandIn.idleUntil(() -> standIn.calls().toString().contains("startIndex=16, endIndex=30"));
		assertTrue(standIn.calls().toString(), standIn.calls().toString().contains("startIndex=16, endIndex=30"));
	}

	/** A finger drags the list down a little and back up to its end. */
	private static void drag(ListView list) {
		// Idles first so the list has its size and position before the touch point is computed
		// from them.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The gesture starts at the list's centre in window coordinates and is sent to the root
		// view, as a real touch would be. All events share one timestamp.
		float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View root = list.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger moves down 40, 80 and then 120 pixels, then back past its start to 120 above.
		// The final ACTION_UP at -120 ends the gesture at the list's end, and the last idle runs
		// the scroll callbacks it triggers.
		for (float dy : new float[] { 40, 80, 120, 60, 0, -60, -120 })
			root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - 120, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** "Share via BT": discoverable, a paired device picked, the card written to it. */
	@Test
	public void shareMyCardByBluetooth() throws Exception {
		// Bluetooth is enabled with one bonded, named device, so the device list has a single row
		// to pick.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Shadows.shadowOf(adapter).setEnabled(true);
		BluetoothDevice peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		Shadows.shadowOf(peer).setName("Charles's phone");
		Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(peer));

		BusinesscardActivity screen = Robolectric.buildActivity(BusinesscardActivity.class).setup().get();
		myCards(screen).get(0).findViewById(R.id.more).performClick();
		dialog().findViewById(R.id.sendMessage).performClick();
		// The Send Message item first asks to become discoverable. For ACTION_REQUEST_DISCOVERABLE
		// a result code above zero is the granted duration in seconds, so 300 means accepted for
		// 300 seconds.
		Intent discoverable = nextIntent(screen);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		Shadows.shadowOf(screen).receiveResult(discoverable, 300, null);

		// The next intent opens DeviceListActivity. Clicking its first row finishes it, and its
		// result intent is handed back to the cards screen with RESULT_OK.
		Intent pick = nextIntent(screen);
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
		ListView list = (ListView) devices.findViewById(R.id.devices);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(devices.isFinishing());
		Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(devices).getResultIntent());
		// The neutral button of the alert shown after the device is chosen sends the card. Success
		// shows a toast and records a gamification entry for card 11.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		waitForToast("Business card sent successfully.");
		assertTrue(call(standIn, "ManageGamificationTrack_V2(").contains("EntityId=11"));
	}

	/** Charles Babbage's card as NFC hands it on when beamed. */
	private static Intent beamedCard() throws Exception {
		// Every card field is "NA" except the names and ids. LoggedInUserId 21 becomes the sender
		// and CardId 41 the card in the acceptance call.
		JSONObject card = new JSONObject();
		for (String key : new String[] { "CardTitle", "ConferenceId", "PersonId", "Photo", "CompanyName", "Address",
				"JobTitle", "Facebook", "Twitter", "LinkedIn", "MobilePhone", "OfficePhone", "PrimaryEmail",
				"SecondaryEmail", "Website", "QrCodeUrl" })
			card.put(key, "NA");
		card.put("FirstName", "Charles").put("LastName", "Babbage").put("LoggedInUserId", "21").put("CardId", "41");
		// The JSON goes as one MIME record of type application/alrira.com.ngon inside an
		// ACTION_NDEF_DISCOVERED intent, in the NDEF messages extra as a Parcelable array.
		NdefMessage beam = new NdefMessage(new NdefRecord[] {
				NdefRecord.createMime("application/alrira.com.ngon", card.toString().getBytes()) });
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { beam });
	}

	/** A card beamed by NFC is offered once: coming back to the screen later does not offer it again. */
	@Test
	public void aBeamedCardIsOfferedOnce() throws Exception {
		Intent intent = beamedCard();

		// Setup shows the offer dialog. The screen is then taken through pause, stop, restart,
		// start and resume, and settled.
		ActivityController<BusinesscardActivity> screen = Robolectric.buildActivity(BusinesscardActivity.class, intent).setup();
		Dialog accept = dialog();
		assertEquals("Charles Babbage", text(accept.getWindow().getDecorView(), R.id.viewedname));
		screen.pause().stop().restart().start().resume();
		StandIn.settle();
		// The dialogs are compared by identity: if the card were offered again, a new dialog would
		// be the latest one, and this check would fail.
		assertTrue("the card is offered again", dialog() == accept);
	}

	/** A card beamed by NFC is shown, and Accept adds it to my collection as sent by its owner. */
	@Test
	public void acceptACardBeamedByNfc() throws Exception {
		Intent intent = beamedCard();

		Robolectric.buildActivity(BusinesscardActivity.class, intent).setup();
		Dialog accept = dialog();
		assertEquals("Charles Babbage", text(accept.getWindow().getDecorView(), R.id.viewedname));
		// Accepting sends the beamed ids: BusinessCardId=41, senderId=21 from LoggedInUserId and
		// receiverIds=7, the signed-in user.
		accept.findViewById(R.id.accept).performClick();
		String sent = call(standIn, "ManagePersonBusinessCard(");
		assertEquals("ManagePersonBusinessCard(BusinessCardId=41, conferenceId=3, senderId=21, receiverIds=7)", sent);
	}
}
