/*
 * Shows a Twitter feed for the logged-in user's conference as a list. onCreate builds the list
 * view and, when the network check passes, starts GetTwitterFeed. Its background step makes one
 * SOAP call and keeps the JSON text it returns. onPostExecute then turns that text into Twitt
 * objects in the shared twitts list and attaches TwittListAdapter, which draws that list and opens
 * FloorPlan with a tweet's link on tap. An empty result shows a toast and closes the screen.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.bo.Twitt;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TwitterActivity extends BaseActivityForNoMenu {
	private static final String METHOD_NAME = "GetTwitterFeed";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;
	private static final String URL = "https://mservices.example/MobileConferenceUrlService.asmx?wsdl";
	/**
	 * Filled only by GetTwitterFeed.onPostExecute on the UI thread and read by the adapter by
	 * position; both exits from the screen clear it.
	 */
	ArrayList<Twitt> twitts = new ArrayList<Twitt>();
	ListView lv;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surveyhome);
		TextView jujamatitle = (TextView)findViewById(R.id.jujamatitle);
		jujamatitle.setText("Twitter Feeds");
		new TrackDetails(this,"TwitterFeeds");
		ImageView back = (ImageView) findViewById(R.id.backButton);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed, so the on-screen back button and the back key both empty
				// the shared list before closing.
				twitts.clear();
				finish();
			}
		});

		lv = (ListView) findViewById(android.R.id.list);
		View header = new View(this);
		// View.setBackground exists only from API 16, so older devices fall back to
		// setBackgroundColor with the same color.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			header.setBackground(new ColorDrawable(getResources().getColor(
					R.color.transp)));
		} else {
			header.setBackgroundColor(getResources()
					.getColor(R.color.transp));
		}
		// A 1-pixel transparent header and footer, with the transparent 5-pixel divider set below,
		// space the rows from the list edges and from each other.
		header.setMinimumHeight(1);

		lv.addHeaderView(header);
		View footer = new View(this);
		footer.setBackgroundColor(getResources().getColor(R.color.transp));
		footer.setMinimumHeight(1);
		lv.addFooterView(footer);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setPadding(10, 0, 10, 0);
		lv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.transp)));
		lv.setDividerHeight(5);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		// Without a connection no task starts, so the list stays empty and only the toast is
		// shown.
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new GetTwitterFeed().execute();
		} else {
			Utils.showToast(getApplicationContext(),
					R.string.networkmessage);
		}

CustomFont font = new CustomFont();
View contentView = findViewById(android.R.id.content);
font.overrideFonts(contentView);
	}

	@Override
	public void onBackPressed() {
		twitts.clear();
		finish();
	}

	/**
	 * Runs once per screen: onPreExecute shows a dialog that cannot be cancelled, doInBackground
	 * fills resString, and onPostExecute parses it on the UI thread; the returned Bundle carries
	 * nothing.
	 */
	private class GetTwitterFeed extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String resString = null;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(TwitterActivity.this);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		
	CustomFont font = new CustomFont();
	View contentView = dlg.findViewById(android.R.id.content);
	font.overrideFonts(contentView);
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();
			// A SocketException triggers another attempt, up to four calls in all; any other
			// exception, or a fourth failure, is only printed, and resString stays null because it
			// is assigned only after a call succeeds.
			try {
				getTwitterFeed();
			} catch (SocketException e) {
				try {
					getTwitterFeed();
				} catch (SocketException e1) {
					try {
						getTwitterFeed();
					} catch (SocketException e2) {
						try {
							getTwitterFeed();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;

		}

		/**
		 * Builds a SOAP 1.1 request with the conference id from the logged-in user values plus
		 * fixed deviceType and KeyName, posts it and keeps the GetTwitterFeedResult text.
		 */
		void getTwitterFeed() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("conferenceId",
					UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("deviceType", "All");
			request.addProperty("KeyName", "TwitterFeed");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 format the envelope for a .NET (ASMX) service.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response;
			response = (SoapObject) envelope.bodyIn;
			resString = response
					.getPrimitivePropertySafelyAsString("GetTwitterFeedResult");
		}

		protected void onPostExecute(Bundle b) {
			super.onPostExecute(b);
			// Dismissed before parsing so the dialog closes even when the JSON is bad.
			dlg.dismiss();
			try {
				if (resString != null) {

					// Expects an array of tweet objects with text, created_at, id_str and a nested
					// user holding description, screen_name and profile_image_url; a missing key
					// throws JSONException, which ends the loop but keeps the tweets already
					// added.
					JSONArray array = new JSONArray(resString);
					twitts.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObj = array.getJSONObject(i);
						JSONObject userObj = jsonObj.getJSONObject("user");
						Twitt twitt = new Twitt();
						twitt.setTitle(jsonObj.getString("text"));
						twitt.setDesc(userObj.getString("description"));
						twitt.setPostedOn(jsonObj.getString("created_at"));
						// The link is built from the user's screen_name and the tweet's id_str.
						twitt.setLink("http://mobile.twitter.com/"
								+ userObj.getString("screen_name")
								+ "/statuses/" + jsonObj.getString("id_str"));
						twitt.setImageUrl(userObj
								.getString("profile_image_url"));
						twitts.add(twitt);
					}

				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Empty after a failed fetch, an empty array or a parse error on the first item, so
			// the screen closes instead of showing a blank list.
			if (twitts.size() > 0) {
				lv.setAdapter(new TwittListAdapter(TwitterActivity.this));
			} else {
				Utils.showToast(TwitterActivity.this, "No results found");
				finish();
			}

		}

	}

	private class TwittListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ViewHolder holder;

		public TwittListAdapter(TwitterActivity context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			imageLoader=new ImageLoader(TwitterActivity.this);
			// Each new adapter starts its image loader with an emptied cache.
			imageLoader.clearCache();
		}

		
		ImageLoader imageLoader;
		public int getCount() {
			return twitts.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are inflated and styled once and then reused through the ViewHolder kept in the
			// view's tag; only the text, image and click handler are set on every call.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.alertslist, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.title.setTextColor(getResources().getColor(R.color.black));
				holder.title.setLines(2);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);
				holder.title.setTypeface(StaticData.typeface_bold);
				holder.postedOn = (TextView) convertView.findViewById(R.id.postedOn);
				holder.desc = (TextView) convertView.findViewById(R.id.description);
				holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.appicon));
				
				holder.postedOn.setTypeface(StaticData.typeface_regular);
				holder.desc.setTypeface(StaticData.typeface_regular);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(twitts.get(position).getTitle().toString());
			holder.desc.setText(twitts.get(position).getDesc().toString());
			// created_at is shown as its second and third space-separated tokens, a comma, then
			// everything after the last space, including that space; for example "w m d t z y"
			// becomes "m d,  y". A value without a space leaves whatever text a reused row already
			// had.
			String str = twitts.get(position).getPostedOn().trim();
			if (str.contains(" ")) {
				holder.postedOn.setText(str.split(" ")[1] + " "
						+ str.split(" ")[2] + ", "
						+ str.substring(str.lastIndexOf(" ")));
			}
		
			// Loads the poster's profile image from its URL into the row icon.
			imageLoader.DisplayImage(twitts.get(position).getImageUrl(), TwitterActivity.this,holder.icon);
			convertView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String url = twitts.get(position).getLink();
					// The tweet link goes to FloorPlan through its static fields, which are set
					// before the activity starts, not through Intent extras.
					FloorPlan.am_count = 2;
					FloorPlan.pdf = url;
					FloorPlan.isShowHome = true;
					startActivity(new Intent(TwitterActivity.this,
							FloorPlan.class));

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView title, postedOn, desc;
			ImageView icon;

		}
	}

	static String url;

}
