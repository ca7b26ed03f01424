/*
 * Shows a fixed list of nearby-place categories with a keyword search box, and opens the results
 * screen for the category picked or the keyword typed. A row click or a search sets selCat. From
 * Marshmallow on it then checks the location permission, and on older releases it goes straight to
 * gotoOptionsListScreen. That method waits for the current location, writes the category and
 * coordinates into static fields of AroundMeOptionsList, then starts that activity. If no location
 * can be requested, it offers the location settings screen, and onResume retries once the user
 * comes back.
 */
package com.alrira;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.MyLocation.LocationResult;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class AroundMe extends BaseActivity {
	private ListView lv;
	private EditText searchkey;
	private ImageView search_close;

	/**
	 * Parallel to category_images: row i shows categories[i] with category_images[i], so both
	 * arrays must keep the same length and order.
	 */
	String[] categories = { "Airport", "ATM", "Bank", "Bar", "Beauty Salon",
			"Bus Station", "Cafe", "Department Store", "Doctor",
			"Fire Station", "Gas Station", "Hospital", "Hotels", "Museum",
			"Movie Theaters", "Park", "Parking", "Pharmacy", "Police",
			"Shopping Malls", "Stadium", "Taxi Stand", "Train Station",
			"Travel Agency", "University", "Zoo" };
	Integer[] category_images = { R.drawable.airport, R.drawable.atm,
			R.drawable.bank, R.drawable.bar, R.drawable.saloon, R.drawable.busbay,
			R.drawable.cafe, R.drawable.departmentstore, R.drawable.doctor,
			R.drawable.firestation, R.drawable.gas, R.drawable.hospital,
			R.drawable.hotel, R.drawable.museum, R.drawable.movietheater,
			R.drawable.park, R.drawable.parking, R.drawable.pharmacy,
			R.drawable.police, R.drawable.shopingmall, R.drawable.stadium,
			R.drawable.taxi, R.drawable.rail, R.drawable.travelagency,
			R.drawable.university, R.drawable.zoo };

	private Viewadapter viewadapter;
	/**
	 * Display name of the tapped row, or the trimmed search keyword; the location callback reads
	 * it later to build the query.
	 */
	private String selCat;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private final int MY_PERMISSIONS_REQUEST_MAPS = 1212;
	private final int ENABLE_LOC_REQUEST = 1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// Cleared on each create so onResume does not retry a lookup that this instance never
			// sent to the settings screen.
			isWentForLocEnabled = false;

			MenudrawerSupport menudraw = new MenudrawerSupport();
			menudraw.intializeMenudrawer(this, R.layout.profilesdisplay);
			TextView pagetitle = (TextView) findViewById(R.id.jujamatitle);
			pagetitle.setText("Near By List");

			new TrackDetails(AroundMe.this, "Around Me");

			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			findViewById(R.id.homeButton).setVisibility(View.GONE);
			ImageView help_view = (ImageView) findViewById(R.id.helpicon);
			help_view.setVisibility(View.VISIBLE);
			help_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(),
							AlriraHelpAlert.class));
				}
			});

			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
			searchkey = (EditText) findViewById(R.id.searchkeyword);
			searchkey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchkey.setHint("Enter keyword");
			searchkey.setSingleLine(true);

			// Search on search button.
			searchkey.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Stays false for other IME actions and for blank input, so the editor's
					// default handling still runs.
					boolean handled = false;

					// hide keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							searchkey.getWindowToken(), 0);

					// Only the search action triggers a lookup; the keyboard is hidden above for
					// every action.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						if (!searchkey.getText().toString().trim().equals("")) {
							// Any free text becomes the category; AroundMeOptionsList later
							// lowercases it and turns spaces into underscores, e.g. "bus station"
							// becomes the type "bus_station".
							selCat = searchkey.getText().toString().trim();
							if (Utils.hasMarshmallow()) {
								try {
									checkMapsPermissionenabled();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								gotoOptionsListScreen();
							}
							handled = true;
						} else {
							Utils.showToast(AroundMe.this,
									"Enter keyword to search");
						}
					}
					return handled;
				}
			});

			// Show the clear button only while a keyword is entered
			searchkey.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// A non-blank entry swaps the field's right-hand icon for the close button;
					// clearing the text restores the icon. search_close is looked up further down,
					// but this watcher only reads it on a text change, after onCreate has assigned
					// it.
					if (s.toString().trim().length() > 0) {
						searchkey.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, 0);
						search_close.setVisibility(View.VISIBLE);
					} else {
						searchkey
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										0,
										R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// hide keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							searchkey.getWindowToken(), 0);

					searchkey.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					// Emptying the text also fires the watcher, which sets the same icon and
					// hidden close button set just above.
					searchkey.setText("");
				}
			});

			findViewById(R.id.search).setVisibility(View.GONE);

			lv = (ListView) findViewById(android.R.id.list);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setSelector(android.R.color.transparent);
			// The adapter reads the categories and category_images arrays of this activity
			// directly.
			viewadapter = new Viewadapter(this);
			lv.setAdapter(viewadapter);

			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {

					// Rows map one-to-one to categories, so the list position indexes the array
					// directly.
					selCat = categories[position];
					if (Utils.hasMarshmallow()) {
						try {
							checkMapsPermissionenabled();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						gotoOptionsListScreen();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Check permission for Maps enabled or not
	void checkMapsPermissionenabled() {
		try {
			// Only fine location is tested; if it is already granted, the results screen opens
			// without a prompt.
			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				// Asks for fine and coarse location together; the answer arrives in
				// onRequestPermissionsResult with the same request code.
				ActivityCompat
						.requestPermissions(
								this,
								new String[] {
										Manifest.permission.ACCESS_FINE_LOCATION,
										Manifest.permission.ACCESS_COARSE_LOCATION },
								MY_PERMISSIONS_REQUEST_MAPS);
			} else {

				// Navigate to Options list screen
				gotoOptionsListScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_MAPS: {
			// Only the first result, fine location, is checked; a denial or an empty result array
			// does nothing and the user stays on the list.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				gotoOptionsListScreen();

			}
		}

		}
	}

	/**
	 * Asks MyLocation for a position and hands it to AroundMeOptionsList through its static
	 * fields; needs selCat set beforehand.
	 */
	void gotoOptionsListScreen() {


		// Get current location
		final ProgressDialog dlg = new ProgressDialog(AroundMe.this);
		dlg.setCanceledOnTouchOutside(false);
		// The wait dialog cannot be dismissed by the user; it closes only in the callback or when
		// no request could be made.
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();

		new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		LocationResult locationResult = new LocationResult() {
			@Override
			public void gotLocation(Location location) {
				dlg.cancel();
		if (location != null) {
					// The type parameter prefix is rewritten here; the type value itself is
					// appended by AroundMeOptionsList from selectedCategory.
					AroundMeOptionsList.httpLink2 = "&type=";

					// equalsIgnoreCase lets a typed "AIRPORT" match too. "Hotels" adds the name
					// filter "hotel" and every other choice clears the name filter, so a value
					// left from an earlier search is never reused.
					if (selCat.equalsIgnoreCase("airport")) {
						AroundMeOptionsList.httpLink4 = "&name=airport";
					} else if (selCat.equalsIgnoreCase("hotels")) {
						AroundMeOptionsList.httpLink4 = "&name=hotel";
					} else {
						AroundMeOptionsList.httpLink4 = "";
					}
					AroundMeOptionsList.selectedCategory = selCat;
					// These statics are the only input AroundMeOptionsList receives; they must be
					// written before startActivity.
					AroundMeOptionsList.latitude = location.getLatitude();
					AroundMeOptionsList.longitude = location.getLongitude();
					startActivity(new Intent(AroundMe.this,
							AroundMeOptionsList.class));
				} else {
					// A null location closes the wait dialog and leaves the user here to retry.
					Utils.showToast(AroundMe.this,
							"Could not get location details, please try again !");
				}
			}
		};
		MyLocation myLocation = new MyLocation();
		// A false return means no location request could be made; the dialog is closed here
		// because the callback is not relied on in that case.
		if (!myLocation.getLocation(AroundMe.this, locationResult)) {
			dlg.cancel();


			AlertDialog.Builder builder = new AlertDialog.Builder(AroundMe.this);
			builder.setMessage(
					"Your GPS seems to be disabled, do you want to enable it?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									startActivity(new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS));

									// Marks that the user went to the settings screen so onResume
									// can retry the lookup on return.
									isWentForLocEnabled = true;
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

			new CustomFont().overrideFonts(alert.findViewById(android.R.id.content));
		}
	}

	/**
	 * True only between the user choosing "Yes" in the settings prompt and the next onResume.
	 */
	private boolean isWentForLocEnabled = false;

	// Retry after returning from the location settings screen
	@Override
	protected void onResume() {
		super.onResume();
		if (isWentForLocEnabled) {
			// Cleared before the retry, so a second failure shows the prompt again instead of
			// looping through onResume.
			isWentForLocEnabled = false;
			gotoOptionsListScreen();
		}
	}

	/**
	 * Fixed-size adapter over the category arrays; the list never changes at run time.
	 */
	private class Viewadapter extends BaseAdapter {

		Context context;
		LayoutInflater mInflater;

		public Viewadapter(Context c) {
			super();
			this.context = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return categories.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the click listener indexes categories by position and
			// does not use getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView text;
			ImageView arrow;
			ImageView icon;
		}

		/**
		 * One holder field shared by all rows; getView reassigns it on each call before use.
		 */
		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.listicon);

				holder.text.setTypeface(StaticData.typeface_bold);

				// The row layout's divider is hidden for this grid-like category list.
				convertView.findViewById(R.id.divider).setVisibility(
						View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows get their text and icon reset here, so a reused view never shows a
			// stale category.
			holder.text.setText(categories[position]);
			holder.icon.setImageResource(category_images[position]);
			return convertView;
		}
	}

	// On Click of back button
	@Override
	public void onBackPressed() {
		// Back closes this screen and reopens HomeScreen with a slide animation, rather than
		// returning to whatever came before.
		finish();
		startActivity(new Intent(AroundMe.this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
