package com.alrira.polls;

import static com.alrira.Screens.alert;
import static com.alrira.Screens.answer;
import static com.alrira.Screens.call;
import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.rows;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alrira.BarCodeScanner;
import com.alrira.GamificationReceiverActivity;
import com.alrira.GamificationReportActivity;
import com.alrira.ShopperGameActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.Survey;
import com.alrira.asynctask.ManageGamificationTrackTask;
import com.alrira.utils.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	@Rule
	public StandIn standIn = new StandIn("polls/games.xml");

	/**
	 * Plain activity used as the starting point for menu clicks and tasks, so the screens they
	 * start can be read from its shadow.
	 */
	private Activity home;

	@Before
	public void signIn() {
		SignIn.user();
		home = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Points for exchanging a business card (the cards screen names the action with a trailing
	 * space) are sent, and their message shown over the app leads to the user's report.
	 */
	@Test
	public void pointsForAnAction() throws Exception {
		// The action name carries the trailing space the cards screen uses; the sent call below
		// shows it trimmed to businesscardexchange.
		new ManageGamificationTrackTask(home, "businesscardexchange ", "41").execute();
		String sent = call(standIn, "ManageGamificationTrack_V2(");
		// Only the prefix is compared because the call carries further parameters after the action
		// name.
		assertTrue(sent, sent.startsWith("ManageGamificationTrack_V2(ConferenceId=3, EntityId=41, PersonId=7, ActionName=businesscardexchange, "));
		GamificationReceiverActivity points = next(home, GamificationReceiverActivity.class);
		assertEquals("5 points for sharing your card", text(points, R.id.description_game));
		points.findViewById(R.id.gotoMyPointsView).performClick();
		assertEquals("My Points: 1200", text(next(points, GamificationReportActivity.class), R.id.myPointsView));
	}

	/** The menu's Gamification loads the user's report: points, a shortcut to a game not yet earned, and the leaderboard. */
	@Test
	public void reportAndLeaderboard() throws Exception {
		Utils.menuItemsClick(home, "Gamification");
		assertEquals("GetGamificationReportByPerson(conferenceId=3, personid=7)", call(standIn, "GetGamificationReportByPerson("));
		GamificationReportActivity report = next(home, GamificationReportActivity.class);
		assertEquals("My Points: 1200", text(report, R.id.myPointsView));
		ExpandableListView games = (ExpandableListView) report.findViewById(R.id.points_list);
		// Two games in the report: group 0 has a shortcut to a place where points can still be
		// earned, group 1 has none.
		assertEquals(2, games.getExpandableListAdapter().getGroupCount());
		assertEquals("Take a survey", text(games.getExpandableListAdapter().getGroupView(0, false, null, games), R.id.listname));
		View todo = games.getExpandableListAdapter().getChildView(0, 0, true, null, games);
		assertEquals("Go to Surveys", text(todo, R.id.gotolink));
		// The second game's shortcut is hidden with INVISIBLE, so the row keeps its space.
		assertEquals(View.INVISIBLE, games.getExpandableListAdapter().getChildView(1, 0, true, null, games).findViewById(R.id.gotolink).getVisibility());
		todo.findViewById(R.id.gotolink).performClick();
		// The shortcut starts the Survey screen, read as the next activity started from the
		// report.
		assertEquals(Survey.class.getName(), Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());

		report.findViewById(R.id.leaderboard).performClick();
		List<View> leaders = rows((ListView) report.findViewById(R.id.leaderboard_list), 2);
		assertEquals("Charles Babbage", text(leaders.get(0), R.id.name));
		assertEquals("#2", text(leaders.get(1), R.id.rank));
		// The second leader has no company, so that view is removed from the layout with GONE.
		assertEquals(View.GONE, leaders.get(1).findViewById(R.id.company).getVisibility());
	}

	/** Scrolling to the end of the leaderboard asks for the next page; the rows under the list change only when it arrives. */
	@Test
	public void leaderboardNextPage() throws Exception {
		// With conference 4 the leaderboard's first page holds 15 rows, enough to page.
		SignIn.user().setFkConferenceId("4");
		Utils.menuItemsClick(home, "Gamification");
		GamificationReportActivity report = next(home, GamificationReportActivity.class);
		report.findViewById(R.id.leaderboard).performClick();
		ListView list = (ListView) report.findViewById(R.id.leaderboard_list);
		assertEquals(15, rows(list, 15).size());
		// Settling first makes sure no earlier task is still running when the scroll asks for
		// more.
		StandIn.settle();
		// onScroll(list, first visible 10, visible count 5, total 15): 10 + 5 reaches 15, the end
		// of the list, which asks for the next page.
		report.onScroll(list, 10, 5, 15);
		CountDownLatch fetched = new CountDownLatch(1);
		// AsyncTask's serial executor runs tasks one after another, so this countdown runs only
		// after the page fetch queued before it has finished its background work.
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		assertTrue(fetched.await(10, TimeUnit.SECONDS));
		// The fetch's background work is done, but its result has not yet been handled on the main
		// thread, so the adapter still holds 15 rows.
		assertEquals(15, list.getAdapter().getCount());
		// The second page asks for indexes 16 to 30, one-based and inclusive, following the 15
		// rows shown.
		assertTrue(call(standIn, "GetGamificationReport(").contains("startindex=16, endindex=30"));
		// Once the main thread handles the result, the list holds both pages, 30 rows.
		assertEquals(30, rows(list, 30).size());
	}

	/** A report that cannot be loaded opens no empty report: the user is told to try again. */
	@Test
	public void reportNotLoaded() throws Exception {
		// With the network off the report request fails.
		StandIn.offline();
		Utils.menuItemsClick(home, "Gamification");
		StandIn.settle();
		assertEquals(home.getString(R.string.networkSlowMessage), ShadowToast.getTextOfLatestToast());
		// No activity started means no empty report screen was opened.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
	}

	/** The shopping game's items and how to play; a code that is not an item's is refused, an item's code earns its points; the leaderboard. */
	@Test
	public void shoppingGame() throws Exception {
		// Camera permission is granted up front so that the scan button's next started activity is
		// the scanner screen scan expects.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShopperGameActivity game = open("Shopping Game", ShopperGameActivity.class);
		List<View> items = rows((ListView) game.findViewById(R.id.points_list), 2);
		assertEquals("60", text(game, R.id.total_points));
		assertEquals("Scan the codes at the stands.", text(game, R.id.howtoplay_value));
		assertEquals("Location: Stand 4", text(items.get(0), R.id.location));
		assertEquals("Quantity: 2", text(items.get(0), R.id.quantity));
		assertEquals(View.GONE, items.get(1).findViewById(R.id.quantity).getVisibility());

		// A code that is not of the item form is refused.
		assertEquals("Invalid QR Code.", scan(game, "http://engines.example/"));
		// A code of the form ShoppingCartItemId:<id> earns that item's points; id 55 is then
		// looked up and tracked, as the two calls below show.
		assertEquals("You earned 20 points.", scan(game, "ShoppingCartItemId:55"));
		assertEquals("GetShoppingCartItemDetails(conferenceId=3, personId=7, id=55)", call(standIn, "GetShoppingCartItemDetails("));
		assertEquals("ManageShoppingCartTrack(conferenceId=3, personId=7, itemId=55)", call(standIn, "ManageShoppingCartTrack("));
		// Calls so far are counted, so the reload after the dialog is found as the first call past
		// this point.
		int loads = standIn.calls().size();
		// Confirming the points dialog reloads the item list.
		answer(DialogInterface.BUTTON_POSITIVE);
		StandIn.idleUntil(() -> standIn.calls().size() > loads);
		assertTrue(standIn.calls().get(loads).startsWith("GetShoppingCartItemList("));

		game.findViewById(R.id.leaderboard).performClick();
		List<View> leaders = rows((ListView) game.findViewById(R.id.leaderboard_list), 2);
		assertEquals("80", text(leaders.get(0), R.id.points));
		assertEquals("#2", text(leaders.get(1), R.id.rank));
	}

	/** An event that gives no how-to-play text still lists the user's items and points. */
	@Test
	public void shoppingGameWithoutHowToPlay() throws Exception {
		// User 8 is an account for which the event gives no how-to-play text.
		SignIn.user().setUserId("8");
		ShopperGameActivity game = open("Shopping Game", ShopperGameActivity.class);
		List<View> items = rows((ListView) game.findViewById(R.id.points_list), 2);
		assertEquals(2, items.size());
		assertEquals("Brass gear", text(items.get(0), R.id.listname));
		assertEquals("60", text(game, R.id.total_points));
	}

	/** Scrolling to the end of the items asks for the next page; the rows under the list change only when it arrives. */
	@Test
	public void shoppingGameNextPage() throws Exception {
		// User 9 gets a first page of 15 items, enough to page.
		SignIn.user().setUserId("9");
		ShopperGameActivity game = open("Shopping Game", ShopperGameActivity.class);
		ListView list = (ListView) game.findViewById(R.id.points_list);
		assertEquals(15, rows(list, 15).size());
		StandIn.settle();
		game.onScroll(list, 10, 5, 15);
		CountDownLatch fetched = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		assertTrue(fetched.await(10, TimeUnit.SECONDS));
		assertEquals(15, list.getAdapter().getCount());
		assertTrue(call(standIn, "GetShoppingCartItemList(").contains("startindex=16, endindex=30"));
		assertEquals(30, rows(list, 30).size());
	}

	/** Scans text with the camera screen the game opens; the alert the game shows then. */
	private static String scan(ShopperGameActivity game, String code) throws Exception {
		game.findViewById(R.id.button_scan).performClick();
		Intent camera = Shadows.shadowOf(game).getNextStartedActivity();
		// The scanned text is placed in the scanner's static field before the result is delivered,
		// since the result intent itself is null.
		BarCodeScanner.qrCode = new Result(code, null, null, BarcodeFormat.QR_CODE);
		// Kept so that alert returns the dialog shown after the scan, not one from before it.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Delivers RESULT_OK for the scanner intent, as the scanner screen would on a successful
		// read.
		Shadows.shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
		return alert(before);
	}
}
