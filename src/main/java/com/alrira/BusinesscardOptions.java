/*
 * Shows a fixed menu of five business-card options. onCreate sets the title from a tab mapping
 * with a fallback, wires the back button and attaches MyScheduleViewadapter. The adapter pairs
 * each label with an icon by index and shows a count badge taken from HomeScreen's static count
 * strings. A tapped row is dispatched by its label: it sets static fields on the target activity
 * and then starts it, or for "Create Card" it runs GetBasicDetailsByPersonIdTask when the network
 * is available.
 */
package com.alrira;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.GetBasicDetailsByPersonIdTask;
import com.alrira.utils.Utils;

import alrira.com.ngon.R;

public class BusinesscardOptions extends BaseActivity {
	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(BusinesscardOptions.this, R.layout.profiles);
			new TrackDetails(BusinesscardOptions.this, "BusinessCardOptions");
			// The mapped title is used when one exists; otherwise the literal "Business Cards".
			if (Utils.getTabDPNameByTitle("Business Cards") != null) {
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils
						.getTabDPNameByTitle("Business Cards"));
			} else {
				((TextView) findViewById(R.id.jujamatitle)).setText("Business Cards");
			}

			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setAdapter(new MyScheduleViewadapter(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour. HomeScreen is started with a slide animation, and
		// this activity is not finished here.
		startActivity(new Intent(getApplicationContext(), HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public class MyScheduleViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		String separatorValue = "";
		/**
		 * profileItems and images are parallel arrays: the icon for label i is images[i], and
		 * getCount uses the label count. Adding a row means adding to both, and also to the label
		 * checks in getView. Two labels come from string resources, which getString resolves when
		 * the adapter is constructed.
		 */
		String[] profileItems = { "Create Card", "My Business Cards", "My Collections",
				getString(R.string.vcard_request_sent), getString(R.string.vcard_request_received) };
		Integer[] images = { R.drawable.strip_createcard, R.drawable.strip_mybusinesscard,
				R.drawable.strip_mycollections, R.drawable.strip_requestedcards, R.drawable.strip_receivedcards };

		public MyScheduleViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return profileItems.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			RelativeLayout rLayout;
			TextView text, number, type, separator;
			ImageView icon, arrow;
		}

		public View getView(final int position, View convertView1, ViewGroup parent) {

			if (convertView1 == null) {

				// Typefaces are set once per inflated row. Recycled rows reuse the holder stored
				// in the tag.
				convertView1 = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView1.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView1.findViewById(R.id.listicon);
				holder.number = (TextView) convertView1.findViewById(R.id.ovallistcount);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_bold);

				convertView1.setTag(holder);
			} else {
				holder = (ViewHolder) convertView1.getTag();
			}

			try {
				holder.text.setText(profileItems[position]);

				// A badge shows only if its count string is non-null, non-blank and not exactly
				// "0". For example, "3" shows 3 and " " hides the badge, but "00" shows because
				// only "0" is compared.
				if (profileItems[position].equals(getString(R.string.vcard_request_sent))
						&& HomeScreen.businessCardReqSentCount != null
						&& HomeScreen.businessCardReqSentCount.trim().length() > 0
						&& !HomeScreen.businessCardReqSentCount.equals("0")) {
					holder.number.setText(HomeScreen.businessCardReqSentCount);
					holder.number.setVisibility(View.VISIBLE);
				} else if (profileItems[position].equals(getString(R.string.vcard_request_received))
						&& HomeScreen.businessCardReqReceivedCount != null
						&& HomeScreen.businessCardReqReceivedCount.trim().length() > 0
						&& !HomeScreen.businessCardReqReceivedCount.equals("0")) {
					holder.number.setText(HomeScreen.businessCardReqReceivedCount);
					holder.number.setVisibility(View.VISIBLE);
				} else if (profileItems[position].equals("My Business Cards")
						&& HomeScreen.myBusinessCardCount != null && HomeScreen.myBusinessCardCount.trim().length() > 0
						&& !HomeScreen.myBusinessCardCount.equals("0")) {
					holder.number.setText(HomeScreen.myBusinessCardCount);
					holder.number.setVisibility(View.VISIBLE);
				} else if (profileItems[position].equals("My Collections") && HomeScreen.myCollectionCount != null
						&& HomeScreen.myCollectionCount.trim().length() > 0
						&& !HomeScreen.myCollectionCount.equals("0")) {
					holder.number.setText(HomeScreen.myCollectionCount);
					holder.number.setVisibility(View.VISIBLE);
				} else {
					// Hidden explicitly so a recycled row does not keep the badge of the row it
					// showed before.
					holder.number.setVisibility(View.GONE);
				}

				holder.icon.setImageResource(images[position]);

				// Dispatch compares label strings rather than positions, so renaming a label needs
				// the matching branch here and in the badge checks.
				convertView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (profileItems[position].equals("My Business Cards")) {
							// The same row labels also drive the badge checks above.
							BusinesscardActivity.cardType = "";
							startActivity(new Intent(BusinesscardOptions.this, BusinesscardActivity.class));
						} else if (profileItems[position].equals("My Collections")) {
							// Three rows share MyBusinesscardCollections and are told apart by the
							// static from value: "collection", "sent" or "received".
							MyBusinesscardCollections.from = "collection";
							startActivity(new Intent(BusinesscardOptions.this, MyBusinesscardCollections.class));
						} else if (profileItems[position].equals("Create Card")) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								// Clears the manage flags and the target person id before running
								// the task. This branch starts no activity itself.
								CreateBusinessCardActivity.isManageCard = false;
								CreateBusinessCardActivity.isManageNotes = false;
								CreateBusinessCardActivity.toPersonId = "";
								new GetBasicDetailsByPersonIdTask(BusinesscardOptions.this).execute();
							} else {
								// Offline, only a toast appears and the static fields are left
								// unchanged.
								Utils.showToast(BusinesscardOptions.this, R.string.networkmessage);
							}
						} else if (profileItems[position].equals(getString(R.string.vcard_request_sent))) {
							MyBusinesscardCollections.from = "sent";
							startActivity(new Intent(BusinesscardOptions.this, MyBusinesscardCollections.class));
						} else if (profileItems[position].equals(getString(R.string.vcard_request_received))) {
							MyBusinesscardCollections.from = "received";
							startActivity(new Intent(BusinesscardOptions.this, MyBusinesscardCollections.class));
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView1;
		}
	}
}
