/*
 * Robolectric tests of the Around Me flow, answered from place fixtures through the StandIn rule.
 * Each test grants fine location, opens Around Me from the menu and clicks the category at
 * position 12, Hotels. It then feeds the location manager a fix, after which the screen starts the
 * places list. Each following screen is built from the intent its predecessor started. The first
 * test follows one place to its details and on to the map, and the second recreates the list and
 * checks that its title survives.
 */
package com.alrira.companies;

import static com.alrira.Screens.open;
import static com.alrira.Screens.text;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.alrira.AroundMe;
import com.alrira.AroundMeOptionsList;
import com.alrira.AroundMePlaceDetails;
import com.alrira.ShowonMapv2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.alrira.SignIn;
import com.alrira.StandIn;

import alrira.com.ngon.R;

@RunWith(RobolectricTestRunner.class)
public class AroundMeTest {

	@Rule
	public StandIn standIn = new StandIn("companies/places.xml", "companies/places.json");

	/** Menu "Around Me", "Hotels" at the device's location: the places near it, one's details, and it on the map. */
	@Test
	public void placesAroundMeDetailsAndMap() throws Exception {
		SignIn.user();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		AroundMe aroundMe = open("Around Me", AroundMe.class);
		ListView categories = (ListView) aroundMe.findViewById(android.R.id.list);
		// The row view comes from the adapter at position 12 and is clicked with the same position
		// and id, so the click goes through the list's item listener as a tap would.
		View hotels = categories.getAdapter().getView(12, null, categories);
		assertEquals("Hotels", text(hotels, R.id.listname));
		categories.performItemClick(hotels, 12, 12);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.5);
		here.setLongitude(77.25);
		// Simulated fix at latitude 12.5, longitude 77.25. The places list starts after the fix
		// arrives, so the wait watches for the next started activity.
		Shadows.shadowOf((LocationManager) aroundMe.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		StandIn.idleUntil(() -> Shadows.shadowOf(aroundMe).peekNextStartedActivity() != null);

		AroundMeOptionsList places = Robolectric.buildActivity(AroundMeOptionsList.class,
				Shadows.shadowOf(aroundMe).getNextStartedActivity()).setup().get();
		assertEquals("Hotels", text(places.getWindow().getDecorView(), R.id.jujamatitle));
		final ListView lv = (ListView) places.findViewById(android.R.id.list);
		// The places arrive later, so the test waits for the adapter to be set before counting the
		// two fixture places.
		StandIn.idleUntil(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View lodge = lv.getAdapter().getView(1, null, lv);
		assertEquals("Lake Hotel", text(lodge, R.id.title));
		assertEquals("2 Lake Rd", text(lodge, R.id.description));

		lodge.performClick();
		AroundMePlaceDetails details = Robolectric.buildActivity(AroundMePlaceDetails.class,
				Shadows.shadowOf(places).getNextStartedActivity()).setup().get();
		final View page = details.getWindow().getDecorView();
		// Details are filled after setup; a non-empty phone shows the load has finished.
		StandIn.idleUntil(() -> text(page, R.id.phone).length() > 0);
		assertEquals("080 555 0102", text(page, R.id.phone));
		assertEquals("http://lodge.example/", text(page, R.id.website));
		// The details give no address: the one from the list stays.
		assertEquals("2 Lake Rd", text(page, R.id.address));

		details.findViewById(R.id.showonmap).performClick();
		ShowonMapv2 map = Robolectric.buildActivity(ShowonMapv2.class, Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Markers in order: the device first, then the place. The place sits at 12.52 from the
		// fixture, while the camera centres on the device at 12.5.
		assertEquals(2, googleMap.getMarkers().size());
		assertEquals("You are here", googleMap.getMarkers().get(0).getTitle());
		assertEquals("Lake Hotel", googleMap.getMarkers().get(1).getTitle());
		assertEquals(12.52, googleMap.getMarkers().get(1).getPosition().latitude, 0.0001);
		assertEquals(12.5, googleMap.getCameraTarget().latitude, 0.0001);
	}

	/** "Hotels" around the device, the phone turned: the places list's title still reads "Hotels". */
	@Test
	public void hotelsTitleKeptWhenTurned() throws Exception {
		SignIn.user();
		// Same path as above up to the started places list, without checking each step.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		AroundMe aroundMe = open("Around Me", AroundMe.class);
		ListView categories = (ListView) aroundMe.findViewById(android.R.id.list);
		categories.performItemClick(categories.getAdapter().getView(12, null, categories), 12, 12);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.5);
		here.setLongitude(77.25);
		Shadows.shadowOf((LocationManager) aroundMe.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		StandIn.idleUntil(() -> Shadows.shadowOf(aroundMe).peekNextStartedActivity() != null);

		ActivityController<AroundMeOptionsList> places = Robolectric.buildActivity(AroundMeOptionsList.class,
				Shadows.shadowOf(aroundMe).getNextStartedActivity()).setup();
		// Settles before and after the recreate, so the title is checked on the rebuilt activity
		// once its work has finished.
		StandIn.settle();
		places.recreate();
		StandIn.settle();
		assertEquals("Hotels", text(places.get().getWindow().getDecorView(), R.id.jujamatitle));
	}
}
