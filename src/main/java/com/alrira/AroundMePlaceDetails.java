/*
 * Shows one place chosen from the around-me list. The name and address already stored in
 * ShowonMapv2 appear at once, then a background request to the Google Places details service,
 * keyed by referenceKey, fills in the phone, the website and a fuller address. The back, home and
 * map buttons leave the screen, and the map button opens ShowonMapv2 with the same static values.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import alrira.com.ngon.R;

import org.json.JSONObject;

/***
 * Shows the details of one place picked in AroundMeOptionsList, fetched from Google places by
 * the place's reference. The list has already set ShowonMapv2's statics for this place, so the
 * map button shows it there.
 */
public class AroundMePlaceDetails extends BaseActivity {
	/**
	 * The base host can be replaced through the alrira.places.base system property; the place
	 * reference is URL-encoded and appended after the final equals sign.
	 */
	private String httpLink = System.getProperty("alrira.places.base", "https://maps.googleapis.com") + "/maps/api/place/details/json?key=YOUR_API_KEY&reference=";
	/**
	 * Written by AroundMeOptionsList before this screen starts.
	 */
	static String referenceKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.aroundmeplacedetails);
			((TextView) findViewById(R.id.jujamatitle)).setText(ShowonMapv2.title);
			new TrackDetails(this, "Around Me Details");

			findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AroundMePlaceDetails.this, HomeScreen.class));
				}
			});
			findViewById(R.id.showonmap).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AroundMePlaceDetails.this, ShowonMapv2.class));
				}
			});

			((TextView) findViewById(R.id.title)).setText(ShowonMapv2.title);
			((TextView) findViewById(R.id.address)).setText(ShowonMapv2.address);

			// Without a network the screen keeps the name and address from the list and only shows
			// a toast.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetDetails().execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class GetDetails extends AsyncTask<Void, Void, JSONObject> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AroundMePlaceDetails.this);
			// The progress dialog can't be cancelled by a touch or by back, so it stays over the
			// screen until onPostExecute dismisses it.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				// The whole response is read into one string before parsing, since JSONObject
				// needs the complete text; any failure here, including a missing result key, ends
				// in null.
				BufferedReader in = new BufferedReader(new InputStreamReader(new URL(httpLink
						+ URLEncoder.encode(referenceKey, "UTF-8")).openStream()));
				StringBuilder sb = new StringBuilder();
				try {
					String line;
					while ((line = in.readLine()) != null) {
						sb.append(line + "\n");
					}
				} finally {
					in.close();
				}
				return new JSONObject(sb.toString()).getJSONObject("result");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			dlg.dismiss();
			// Without details the name and address from the list stay.
			if (result == null) {
				Utils.showToast(AroundMePlaceDetails.this, "No result found");
				return;
			}
			// optString gives an empty string for a missing key, so an empty formatted_address
			// keeps the list's address, while phone and website are set even when empty.
			if (result.optString("formatted_address").length() > 0)
				((TextView) findViewById(R.id.address)).setText(result.optString("formatted_address"));
			((TextView) findViewById(R.id.phone)).setText(result.optString("formatted_phone_number"));
			((TextView) findViewById(R.id.website)).setText(result.optString("website"));
		}
	}
}
