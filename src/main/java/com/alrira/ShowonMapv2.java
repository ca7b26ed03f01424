/*
 * Shows a Google map with two markers, the user's location and a chosen place, and offers
 * directions between them. The caller fills the static coordinates, title and address before
 * starting the screen. The directions button builds a Google Maps directions URL from those
 * coordinates and hands it to FloorPlan through its static fields.
 */
package com.alrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import alrira.com.ngon.R;

public class ShowonMapv2 extends BaseFragmentActivityForNoMenu {

	/**
	 * Static inputs read in onCreate; they must be set before the activity starts, or the title is
	 * null and the coordinates default to zero.
	 */
	static String title;
	static String address;
	static double userLatitude;
	static double userLongitude;
	static double displayPlaceLatitude;
	static double displayPlaceLongitude;
	private GoogleMap map;
	private Marker userMarker;
	private Marker placeMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // full screen

		setContentView(R.layout.mapv2);
		
		ImageView menuImage= (ImageView) findViewById(R.id.drawer_icon);
		menuImage.setVisibility(View.GONE);
		
		
		TextView pagetitle = (TextView) findViewById(R.id.jujamatitle);
		pagetitle.setText(title);
		pagetitle.setTypeface(StaticData.typeface_bold);
		TrackDetails trackdetailsclass = new TrackDetails(this, "Map");

		ImageView backimagebutton = (ImageView) findViewById(R.id.backButton);
		backimagebutton.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						finish();

					}
				});
		ImageView directionsbutton = (ImageView) findViewById(R.id.print);
		directionsbutton.setBackgroundResource(R.drawable.direction);

		directionsbutton.setVisibility(View.VISIBLE);
		directionsbutton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				try {
					String userlatitude = Double.toString(userLatitude);
					String userlongitude = Double.toString(userLongitude);
					String sponserlatitude = Double
							.toString(displayPlaceLatitude);
					String sponserlongitude = Double
							.toString(displayPlaceLongitude);
					FloorPlan.am_count = 5;
					// saddr is the user and daddr the place, so user 1.5, 2.0 gives
					// "saddr=1.5,2.0" followed by "&daddr=" and the place's coordinates.
					FloorPlan.pdf = "https://maps.google.com/maps?f=d&hl=en&source=s_d&saddr="
							+ userlatitude
							+ ","
							+ userlongitude
							+ "&daddr="
							+ sponserlatitude + "," + sponserlongitude;
					FloorPlan.isShowHome = true;
					startActivity(new Intent(ShowonMapv2.this, FloorPlan.class));

				} catch (Exception e) {

				}
			}
		});
		ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ShowonMapv2.this,HomeScreen.class));
				finish();
			}
		});

		// getMap can return null when the map is not ready, so markers are only added once a map
		// exists.
		if (map == null) 
		{
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// check if map is created successfully or not
			if (map != null) 
			{
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				updatePlaces();
			}
		}
	}

	private void updatePlaces() {

		// Red marker for the user, blue marker carrying the title and address for the place.
		LatLng latlng = new LatLng(userLatitude, userLongitude);
		userMarker = map.addMarker(new MarkerOptions().position(latlng)
				.title("You are here")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red))
				.snippet("Your location"));

		LatLng placelatlng = new LatLng(displayPlaceLatitude,
				displayPlaceLongitude);
		placeMarker = map.addMarker(new MarkerOptions().position(placelatlng)
				.title(title)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_blue))
				.snippet(address));

		// The camera centres on the user, not the place, and ends at zoom level 15.
		map.animateCamera(CameraUpdateFactory.newLatLng(latlng), 3000, null);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
		map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

	}
}
