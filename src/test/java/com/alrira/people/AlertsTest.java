package com.alrira.people;

import static com.alrira.Screens.next;
import static com.alrira.Screens.open;
import static com.alrira.Screens.started;
import static com.alrira.Screens.text;
import static com.alrira.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.ContentDetailActivity;
import com.alrira.HomeScreen;
import com.alrira.ShowAlertDesc;
import com.alrira.ShowAlerts;
import com.alrira.ShowPopupDialog;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.StaticData;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.chat.ChatActivity;
import com.alrira.gcm.GCMIntentService;
import com.alrira.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	@Rule
	public StandIn standIn = new StandIn("people/alerts.xml");

	/** Menu "Alerts": the list, an unread alert marked read on the server and opened. */
	@Test
	public void alertsListAndDetails() throws Exception {
		SignIn.user();
		ShowAlerts alerts = open("Alerts", ShowAlerts.class);
		final ListView lv = (ListView) alerts.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Welcome", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.title)).getText().toString());

		lv.getAdapter().getView(0, null, lv).performClick();
		StandIn.idleUntil(() -> Shadows.shadowOf(alerts).peekNextStartedActivity() != null);
		assertTrue(standIn.calls().toString(), standIn.calls().contains("UpdateUserPushNotificationStatus(pushNotificationId=31, personId=7)"));
		ShowAlertDesc desc = Robolectric.buildActivity(ShowAlertDesc.class,
				Shadows.shadowOf(alerts).getNextStartedActivity()).setup().get();
		assertEquals("Keynote moved", ((TextView) desc.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("The keynote is now in Hall B.", ((TextView) desc.findViewById(R.id.alertDesc)).getText().toString().trim());
		assertEquals("Jun 10, 8:00 AM", ((TextView) desc.findViewById(R.id.date)).getText().toString());
	}

	/** An alert pushed to the app opens its popup. */
	private static void popupOfPushedAlert() {
		Bundle push = new Bundle();
		push.putString("Type", "Alerts");
		push.putString("payload", "Doors open at 9.");
		push.putString("ConferenceId", "3");
		Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("gcm", push);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShowPopupDialog.class.getName(), open.getComponent().getClassName());
		assertEquals("Doors open at 9.", open.getStringExtra("payload"));
	}

	/** A pushed alert while a screen of the app is showing: the popup opens over it (needs MessageReceiver's intent filter). */
	@Test
	public void pushedAlertInForeground() throws Exception {
		SignIn.user();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		StaticData.activityResumed();
		RunningTaskInfo top = new RunningTaskInfo();
		top.topActivity = home.getComponentName();
		Shadows.shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		popupOfPushedAlert();
	}

	/** A pushed alert while the app is in the background: a notification that opens the popup, whose View opens Alerts. */
	@Test
	public void pushedAlert() throws Exception {
		SignIn.user();
		StaticData.activityPaused(); // no screen of the app is showing
		Bundle push = new Bundle();
		push.putString("Type", "Alerts");
		push.putString("payload", "Lunch is served in the foyer.");
		push.putString("ConferenceId", "3");
		push.putString("PushAlertHeader", "Catering");
		Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("gcm", push);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Lunch is served in the foyer.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ShowPopupDialog.class.getName(), open.getComponent().getClassName());

		ShowPopupDialog popup = Robolectric.buildActivity(ShowPopupDialog.class, open).setup().get();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Catering", ((TextView) dialog.findViewById(R.id.jujamatitle)).getText().toString());
		ListView lv = (ListView) dialog.findViewById(android.R.id.list);
		assertEquals("Lunch is served in the foyer.", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.listname)).getText().toString());
		dialog.findViewById(R.id.showDetails).performClick();
		assertEquals(ShowAlerts.class.getName(), Shadows.shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
	}

	/** A video of event 3 pushed while the app is away: the popup that its notification opens. */
	private static ShowPopupDialog popupOfPushedVideo(String payload, String videoId, String youtubeVideoId, String videoType) {
		SignIn.user();
		StaticData.activityPaused();
		Bundle push = new Bundle();
		push.putString("Type", "Video");
		push.putString("payload", payload);
		push.putString("ConferenceId", "3");
		push.putString("VideoId", videoId);
		push.putString("VideoType", videoType);
		push.putString("YoutubeVideoId", youtubeVideoId);
		Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived("gcm", push);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return Robolectric.buildActivity(ShowPopupDialog.class,
				Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent()).setup().get();
	}

	/** A pushed video's COMMENTS: its details open whole, on the Discussions tab listing the video's comments. */
	@Test
	public void pushedVideoComments() throws Exception {
		ShowPopupDialog popup = popupOfPushedVideo("A new video: Opening keynote", "51", "abc123", "youtube");
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.showComments));
		ContentDetailActivity details = next(popup, ContentDetailActivity.class);
		assertEquals("Welcome to the event.", text(details, R.id.desc));
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.othercontentList);
		StandIn.idleUntil(() -> comments.getChildCount() == 1);
		assertEquals(2, ((TabHost) details.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("Great start", text(comments.getChildAt(0), R.id.viewednameandstate));
	}

	/** A pushed alert while no task of the device is listed: the popup still opens. */
	@Test
	public void pushedAlertWithNoTaskListed() throws Exception {
		SignIn.user();
		StaticData.activityResumed();
		popupOfPushedAlert();
	}

	/** Back from the alerts goes home; back on the alerts screen, the list it emptied shows no rows left from before, and says there are none. */
	@Test
	public void backFromAlertsAndReturn() throws Exception {
		SignIn.user();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.menuItemsClick(from, "Alerts");
		ActivityController<ShowAlerts> screen = Robolectric.buildActivity(ShowAlerts.class, started(from, ShowAlerts.class)).setup();
		ShowAlerts alerts = screen.get();
		final ListView lv = (ListView) alerts.findViewById(android.R.id.list);
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getChildCount());
		alerts.onBackPressed();
		assertEquals(HomeScreen.class.getName(), Shadows.shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
		screen.pause().stop().restart().start().resume();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lv.getChildCount());
		assertEquals(View.VISIBLE, alerts.findViewById(R.id.nodataLayout).getVisibility());
		assertEquals("There are no alerts at this time.", text(alerts, R.id.nodataTextView));
	}

	/** A chat message pushed while a screen of the app other than the chat shows, with another chat partner chosen: one alert. */
	@Test
	public void pushedChatFromAnotherPersonAlertsOnce() throws Exception {
		SignIn.user();
		StaticData.activityResumed();
		ChatPeopleBO partner = new ChatPeopleBO();
		partner.setPersonId("9");
		ChatActivity.peopleBOGlobal = partner;
		try {
			ChatTest.pushChatFromAnn("Coffee at 10?");
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			int alerts = 0;
			for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				if ("alrira.com.ngon.DISPLAY_MESSAGE".equals(sent.getAction()))
					alerts++;
			assertEquals(1, alerts);
		} finally {
			ChatActivity.peopleBOGlobal = null;
		}
	}

	/** A pushed video of the user's event without its link: VIEW VIDEO tells so in a message that outlasts the closing popup. */
	@Test
	public void pushedVideoWithoutItsLink() throws Exception {
		ShowPopupDialog popup = popupOfPushedVideo("A new video: Closing notes", "52", "", "youtube");
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.showDetails));
		assertTrue(popup.isFinishing());
		assertEquals("The video's link was not found.", ShadowToast.getTextOfLatestToast());
	}

	/** A pushed Word document of the user's event: VIEW fetches it and opens it in another app by a link that app may read. */
	@Test
	public void pushedDocument() throws Exception {
		ShowPopupDialog popup = popupOfPushedVideo("A new document: Minutes", "53", "file:src/test/resources/people/minutes.docx", "document");
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.showDetails));
		StandIn.idleUntil(() -> Shadows.shadowOf(popup).peekNextStartedActivity() != null);
		Uri document = Shadows.shadowOf(popup).getNextStartedActivity().getData();
		assertEquals("content", document.getScheme());
		assertEquals("Minutes of the opening session.", new String(popup.getContentResolver().openInputStream(document).readAllBytes()).trim());
	}
}
