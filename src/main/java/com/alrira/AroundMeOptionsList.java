/*
 * Fetches and lists places of one type around a given position. AroundMe sets the static fields
 * (category, coordinates, query fragments) before starting this activity, and onCreate finishes at
 * once if no category was set. GetList builds the search URL, downloads the JSON reply off the
 * main thread and fills five index-aligned lists. It then attaches ViewAdapter, whose row click
 * copies that row's data into static fields of the details and map screens and opens
 * AroundMePlaceDetails. Back and home both clear the lists.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * This is for fetching Google places around user's current location
 */

public class AroundMeOptionsList extends BaseActivity {
	private ListView lv;
	/**
	 * Base host can be overridden by a system property; the coordinates are appended directly
	 * after "location=".
	 */
	private String httpLink1 = System.getProperty("alrira.places.base", "https://maps.googleapis.com") + "/maps/api/place/search/json?key=YOUR_API_KEY&location=";
	static String httpLink2 = "&type=";
	private String httpLink3 = "&rankby=distance";
	/**
	 * Name filter fragment; AroundMe overwrites it with "&name=airport", "&name=hotel" or an empty
	 * string before each launch.
	 */
	static String httpLink4 = "&name=";
	static String selectedCategory;
	/**
	 * User position written by AroundMe; also forwarded to the map screen when a row is tapped.
	 */
	static double latitude, longitude;
	private String placeType;
	/**
	 * title, address, reference, latitudes and longitudes are appended together per place, so
	 * index i in each list describes the same result.
	 */
	private ArrayList<String> title = new ArrayList<String>(),
			address = new ArrayList<String>(),
			reference = new ArrayList<String>();
	private ArrayList<Double> latitudes = new ArrayList<Double>(),
			longitudes = new ArrayList<Double>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Without a category there is nothing to query, so the screen closes before any view
			// is set up.
			if (selectedCategory == null) {
				finish();
				return;
			}

			MenudrawerSupport menudraw = new MenudrawerSupport();
			menudraw.intializeMenudrawer(this, R.layout.surveyhome);
			TextView pagetitle = (TextView) findViewById(R.id.jujamatitle);
			pagetitle.setText(selectedCategory);

			new TrackDetails(AroundMeOptionsList.this, "Around Me List");

			// Map display names to place types
			placeType = selectedCategory;
			// Display names that differ from the place type are remapped here; e.g. "Movie
			// Theaters" becomes "Movie Theater", which the URL builder turns into "movie_theater".
			if (selectedCategory.toString().equals("Hotels")) {
				placeType = "lodging";
			} else if (selectedCategory.toString().equals("Movie Theaters")) {
				placeType = "Movie Theater";
			} else if (selectedCategory.toString().equals("Shopping Malls")) {
				placeType = "Shopping Mall";
			}
			findViewById(R.id.backButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
			ImageView homeButton = ((ImageView) findViewById(R.id.homeButton));
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the results and refreshes any attached adapter before opening
					// HomeScreen; this activity itself is not finished.
					title.clear();
					latitudes.clear();
					longitudes.clear();
					address.clear();
					reference.clear();
					if (lv.getAdapter() != null) {
						((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
					}
					startActivity(new Intent(AroundMeOptionsList.this,
							HomeScreen.class));
				}
			});

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				// The task starts before lv is looked up below; this works because onPostExecute
				// runs on the main thread only after onCreate has returned and lv is set.
				new GetList(this, latitude, longitude).execute();
			} else {
				// With no network nothing is fetched and the list stays empty.
				Utils.showToast(this, R.string.networkmessage);
			}

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setPadding(0, 0, 0,
					getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.transp)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(
					R.dimen.divider_height));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class GetList extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Double latitude, longitude;

		public GetList(Context c, double lat, double lng) {
			latitude = lat;
			longitude = lng;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = new ProgressDialog(AroundMeOptionsList.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			String geturl = "", line;
			try {
				// Example: at 12.5, 77.6 with "Hotels" the suffix is
				// "12.5,77.6&type=lodging&rankby=distance&name=hotel". The type is lowercased,
				// spaces become underscores, and the result is URL-encoded.
				geturl = httpLink1
						+ latitude
						+ ","
						+ longitude
						+ httpLink2
						+ URLEncoder.encode(placeType.toLowerCase(Locale.getDefault())
								.replaceAll(" ", "_"), "UTF-8") + httpLink3 + httpLink4;

				URL url = new URL(geturl);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						url.openStream()));

				// The whole reply is read into memory before parsing; the reader is closed even if
				// reading fails.
				StringBuilder sb = new StringBuilder();
				try {
					while ((line = in.readLine()) != null) {
						sb.append(line + "\n");
					}
				} finally {
					in.close();
				}
				// Old results are cleared only after a reply was read, so a failed connection
				// leaves the earlier lists in place.
				title.clear();
				address.clear();
				latitudes.clear();
				longitudes.clear();
				reference.clear();
				// Skips replies of two characters or fewer after trimming, such as "{}", which
				// cannot hold a results array.
				if (sb.toString().trim().length() > 2
						&& !sb.toString().trim().equals("")) {
					try {
						JSONArray jArr = new JSONObject(sb.toString())
								.getJSONArray("results");
						JSONObject jsonObj, locObj;
						for (int i = 0; i < jArr.length(); i++) {
							jsonObj = jArr.getJSONObject(i);
							// A result missing any of these keys throws JSONException, which ends
							// the loop; places added before it stay in the lists.
							locObj = jsonObj.getJSONObject("geometry");

							String name = jsonObj.getString("name");
							String vicinity = jsonObj.getString("vicinity");
							String ref = jsonObj.getString("reference");
							double lat = locObj.getJSONObject("location")
									.getDouble("lat");
							double lng = locObj.getJSONObject("location")
									.getDouble("lng");

							title.add(name);
							address.add(vicinity);
							reference.add(ref);

							latitudes.add(lat);
							longitudes.add(lng);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Utils.showToast(
						AroundMeOptionsList.this,
						"Network connection is too slow or server not responded.Try again later.");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The bundle is always empty; results reach onPostExecute through the activity's lists
			// instead.
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// An adapter is attached only when at least one place was parsed; otherwise a toast is
			// shown and no adapter is set.
			if (title.size() > 0) {
				lv.setAdapter(new ViewAdapter(AroundMeOptionsList.this));
			} else {
				Utils.showToast(AroundMeOptionsList.this, "No result found");
			}
		}
	}

	// listview adapter
	private class ViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ViewAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of
		 * places fetched.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Row count follows title; the other four lists share its indices.
			return title.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			TextView desc, postedOn, title;
			ImageView icon;
		}

		ViewHolder holder;

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View, android.
		 *      view.ViewGroup)
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.alertslist, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextColor(getResources().getColor(
						R.color.black));
				holder.title.setMaxLines(2);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setTypeface(StaticData.typeface_bold);

				holder.postedOn = (TextView) convertView
						.findViewById(R.id.postedOn);
				holder.desc = (TextView) convertView
						.findViewById(R.id.description);
				holder.desc.setTypeface(StaticData.typeface_regular);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.GONE);
				holder.postedOn.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// position indexes title and address together, so the lists must stay aligned.
			holder.title.setText(title.get(position).toString());
			holder.desc.setText(address.get(position).toString());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the tapped place to the next screens through static fields; these are
					// read once AroundMePlaceDetails starts.
					AroundMePlaceDetails.referenceKey = reference.get(position);
					ShowonMapv2.address = address.get(position);
					ShowonMapv2.title = title.get(position);
					// latitude and longitude here are the activity's static user coordinates, not
					// the GetList copies.
					ShowonMapv2.userLatitude = latitude;
					ShowonMapv2.userLongitude = longitude;
					ShowonMapv2.displayPlaceLatitude = latitudes.get(position);
					ShowonMapv2.displayPlaceLongitude = longitudes.get(position);
					startActivity(new Intent(AroundMeOptionsList.this,
							AroundMePlaceDetails.class));
				}
			});

			return convertView;
		}
	}

	// On Click of back button
	@Override
	public void onBackPressed() {
		// Results are dropped on back so a later launch starts from empty lists.
		title.clear();
		latitudes.clear();
		longitudes.clear();
		address.clear();
		reference.clear();
		finish();
	}
}
