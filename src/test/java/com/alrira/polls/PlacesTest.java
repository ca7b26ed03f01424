package com.alrira.polls;

import static com.alrira.Screens.call;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alrira.HomeScreen;
import com.alrira.ProximityReceiverActivity;
import com.alrira.SignIn;
import com.alrira.StandIn;
import com.alrira.asynctask.UpdateBeaconsLogTask;
import com.alrira.db.DatabaseHandler;
import com.alrira.geofence.GeofenceTransitionsIntentService;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	@Rule
	public StandIn standIn = new StandIn("polls/places.xml");

	/** A beacon's proximity screen shows its texts and images (escaped), not other kinds; leaving it is logged and the local row dropped. */
	@Test
	public void beaconContentAndLog() throws Exception {
		SignIn.user();
		Application app = RuntimeEnvironment.getApplication();
		ProximityReceiverActivity beacon = Robolectric.buildActivity(ProximityReceiverActivity.class,
				new Intent(app, ProximityReceiverActivity.class).putExtra("id", "B1").putExtra("name", "Stand 4")).setup().get();
		assertEquals("Stand 4", text(beacon, R.id.jujamatitle));
		assertEquals("GetAllBeaconsByConferenceId(conferenceId=3, beconId=B1)", call(standIn, "GetAllBeaconsByConferenceId("));
		WebView page = (WebView) beacon.findViewById(R.id.webview);
		// The content is loaded asynchronously, so the test waits until the web view has received
		// data.
		StandIn.idleUntil(() -> Shadows.shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String shown = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
		// Text is HTML-escaped (< and > become &lt; and &gt;) and images are scaled to the screen
		// width; only the start is compared because more markup follows.
		assertTrue(shown, shown.startsWith("<html><body><p margin=\"3\"><b>Welcome</b><br/>Coffee at stand 4 &lt;free&gt;<hr/><b>Map</b><br/><img src=\"https://cdn.example/map.png\" style=\"max-width:100%\"/>"));
		// Content of another kind, the clip, is left out of the page.
		assertFalse(shown, shown.contains("Clip"));

		DatabaseHandler db = new DatabaseHandler(app, null);
		db.insertBeaconLog("B1", "7", "9");
		// 120 is the dwell duration and 9 the track id of the row inserted above.
		new UpdateBeaconsLogTask(app, "B1", "7", "120", "9").execute();
		assertEquals("UpdateBeaconsLeftLog_V2(beconId=B1, duration=120, trackId=9)", call(standIn, "UpdateBeaconsLeftLog_V2("));
		// A successful send deletes the local row, after which the lookup returns an empty string.
		StandIn.idleUntil(() -> db.getTrackIdByBeaconId("B1", "7").isEmpty());
		assertEquals("", db.getTrackIdByBeaconId("B1", "7"));
	}

	/** With geofences on, home registers the event's fences with the location service; arriving at one is recorded. */
	@Test
	public void arrivalAtTheEvent() throws Exception {
		SignIn.user().getAppSettings().setIsGeofenceEnabled(true);
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// a push token stored before: home's push registration leaves it as it is
		app.getSharedPreferences("gcmIdPrefs", 0).edit().putString("gcmId", "token-7").commit();
		// The request is cleared so that the wait below sees the registration made by this home
		// screen, not one left by an earlier test.
		GeofencingClient.request = null;
		Robolectric.buildActivity(HomeScreen.class).setup();
		// Home registers its fences only after loading them, so the test waits for the request.
		StandIn.idleUntil(() -> GeofencingClient.request != null);
		ArrayList<String> fences = new ArrayList<String>();
		for (Geofence fence : GeofencingClient.request.getGeofences())
			fences.add(fence.getRequestId());
		// Request ids are the fence names, in this order.
		assertEquals(Arrays.asList("Main Hall", "Expo"), fences);

		// the device sees the attendee enter the main hall
		GeofencingClient.pendingIntent.send(app, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
				.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new ArrayList<String>(Arrays.asList("Main Hall"))));
		// Other services may be started too, so the started intents are searched for the
		// transition service's.
		Intent event = null;
		for (Intent started : Shadows.shadowOf(app).getAllStartedServices())
			if (started.getComponent().getClassName().equals(GeofenceTransitionsIntentService.class.getName()))
				event = started;
		assertNotNull(event);
		// Robolectric does not run started services by itself, so the service is built with the
		// captured intent and given one start command.
		Robolectric.buildService(GeofenceTransitionsIntentService.class, event).create().startCommand(0, 1);
		// The token sent is the one stored in preferences before home was started.
		assertEquals("ManageAttendeeArrival(conferenceId=3, personId=7, location=Main Hall, status=arrived, tokenId=token-7)",
				call(standIn, "ManageAttendeeArrival("));
	}
}
