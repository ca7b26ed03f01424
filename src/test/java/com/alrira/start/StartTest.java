package com.alrira.start;

import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alrira.AlriraMain;
import com.alrira.Events;
import com.alrira.HomeScreen;
import com.alrira.SignIn;
import com.alrira.SplashScreen;
import com.alrira.StandIn;
import com.alrira.WebviewWithoutLogin;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.bo.LoginUserValues;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.model.UservaluesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public StandIn standIn = new StandIn("start/events.xml");

	/** Nobody signed in: the splash leads to the event list, which lists the events; its footer opens the company's site, a row opens the sign-in. */
	@Test
	public void splashLeadsToTheEventList() throws Exception {
		// With no stored login, the splash must choose the Events screen rather than the home
		// screen.
		UservaluesModel.clearLoginvalues(RuntimeEnvironment.getApplication());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Moves the main looper's clock on 10 ms so the splash's posted step runs before the next
		// started activity is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(Events.class.getName(), next.getComponent().getClassName());

		// Built from the splash's own intent, so Events gets whatever extras the splash put in it.
		Events events = Robolectric.buildActivity(Events.class, next).setup().get();
		final ListView lv = (ListView) events.findViewById(android.R.id.list);
		// The adapter is set only after the answer arrives, so the test waits for it rather than
		// reading a null adapter.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		View second = lv.getAdapter().getView(1, null, lv);
		// The second event is checked by name and place only; its date field is left out of the
		// list.
		assertEquals(Arrays.asList("NGON", "06/10/2025 - 06/12/2025", "Ohio, USA", "NGON Europe", "France"), Arrays.asList(
				text(first, R.id.viewedname), text(first, R.id.viewednameandstate), text(first, R.id.viewednext),
				text(second, R.id.viewedname), text(second, R.id.viewednext)));
		assertEquals("[GetEventsByClientId(conferenceName=NGON, deviceType=Android, clientId=121)]", standIn.calls().toString());

		events.findViewById(R.id.jujamafooter).performClick();
		Intent site = Shadows.shadowOf(events).getNextStartedActivity();
		WebView web = (WebView) Robolectric.buildActivity(WebviewWithoutLogin.class, site).setup().get().findViewById(R.id.webview);
		assertEquals("http://www.company.example/", Shadows.shadowOf(web).getLastLoadedUrl());

		// getView with a null convert view builds a fresh row, and clicking it must open
		// AlriraMain and set the static conference id to 4.
		second.performClick();
		assertEquals(AlriraMain.class.getName(), Shadows.shadowOf(events).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, AlriraMain.mConferenceId);
	}

	/** Right after the sign-in, a GIF splash whose file did not download: the splash still leads on, to the home screen. */
	@Test
	public void splashWithItsGifMissingLeadsOn() throws Exception {
		SignIn.user().setSplashURL("https://img.example/splash/intro.gif");
		Field splashBitmap = SplashScreen.class.getDeclaredField("splashBitmap");
		splashBitmap.setAccessible(true);
		// splashBitmap is static, so setting it here takes effect before the activity is built.
		// The finally block puts null back so later tests in the same process don't inherit it.
		splashBitmap.set(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		try {
			SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
			// A null intent is mapped to null, so a missed start fails the assertion instead of
			// throwing.
			assertEquals(HomeScreen.class.getName(), next == null ? null : next.getComponent().getClassName());
		} finally {
			splashBitmap.set(null, null);
		}
	}

	/** A stored user's start loads the settings: the shop game's leaderboard is on and its scanned count off, as the service says. */
	@Test
	public void splashLoadsTheSettings() throws Exception {
		LoginUserValues stored = SignIn.user();
		UservaluesModel.clearLoginvalues(RuntimeEnvironment.getApplication());
		// The user is put back only in the database, so the splash has to read it from there.
		new DatabaseHandler(RuntimeEnvironment.getApplication(), null).addToLoginTable(stored);
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		untilItLeadsOn(splash);
		assertEquals(HomeScreen.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(UservaluesModel.getLoginUserValues().getAppSettings().isDisplayShoppingLeaderboard());
		assertFalse(UservaluesModel.getLoginUserValues().getAppSettings().isDisplayShoppingGameScannedCount());
	}

	/** A start from a chat notification while the chat users can't be had: the chat opens with the people kept from before. */
	@Test
	public void chatStartKeepsThePeopleWhenTheServiceFails() throws Exception {
		SignIn.user();
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication(), null);
		ChatPeopleBO ann = new ChatPeopleBO();
		ann.setPersonId("12");
		ann.setPersonName("Ann Lee");
		ann.setImgUrl("");
		ann.setStatus("online");
		db.addPeoples(new ArrayList<ChatPeopleBO>(Arrays.asList(ann)));
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
				new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("isFromChat", "true")).setup().get();
		untilItLeadsOn(splash);
		assertEquals(ChatActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(standIn.calls().toString(), standIn.calls().contains("GetMobileUsers_V2(personId=7, conferenceId=3, deviceType=android)"));
		// Ann Lee, stored before the start, is still the only person after the failed call.
		assertEquals(1, db.getALLPersons().size());
		assertEquals("Ann Lee", db.getALLPersons().get(0).getPersonName());
	}

	/** Lets the splash's timers and tasks run until it opens its next screen. */
	static void untilItLeadsOn(Activity splash) throws InterruptedException {
		// Each poll advances the clock 10 ms. peekNextStartedActivity leaves the intent in place,
		// so the caller's getNextStartedActivity still returns it.
		StandIn.idleUntil(() -> {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return Shadows.shadowOf(splash).peekNextStartedActivity() != null;
		});
	}
}
