/*
 * Shows the signed-in user's activity history as a list of entries with dates fetched from a SOAP
 * people service. onCreate styles the ListView and, if the network check passes, starts
 * GetMyActivityTask. On a background thread that task appends each returned row to two parallel
 * lists. On the UI thread it then attaches Viewadapter, or shows a no-data message when nothing
 * arrived. The adapter reads both lists by the same position.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * <pre>
 * MyActivity
 * 
 *     This activity is used to display the logged-in user's activity list retrieved from MServices.
 * </pre>
 */
public class MyActivity extends BaseActivity {
	ListView lv;
	/**
	 * mactivities and mdates are parallel: index i in each comes from the same returned row, and
	 * the adapter relies on both having equal length.
	 */
	private ArrayList<String> mactivities = new ArrayList<String>();
	private ArrayList<String> mdates = new ArrayList<String>();
	static final String PEOPLESERVICE_URL = "https://mservices.service.example/PeopleService.asmx?wsdl";
	static final String NAMESPACE = "http://tempuri.org/";
	static final String SOAP_ACTION = "http://tempuri.org/GetMyActivity";
	static final String METHOD_NAME = "GetMyActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.surveyhome);
			((TextView) findViewById(R.id.jujamatitle)).setText("My Activity");
			new TrackDetails(this,"MyActivity");
			findViewById(R.id.backButton).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Home opens the home screen and finishes this activity, unlike back, which
					// goes to the account screen.
					startActivity(new Intent(MyActivity.this, HomeScreen.class));
					finish();
				}
			});
			lv = (ListView) findViewById(android.R.id.list);
			lv.setSmoothScrollbarEnabled(true);
			lv.requestLayout();
			// A cache color hint of 0 makes scrolling rows draw over a transparent background
			// instead of a cached solid color.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setPadding(3, 3, 3, 3);
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.transp)));
			lv.setDividerHeight(3);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setSelector(new ColorDrawable(getResources().getColor(
					R.color.transparent)));
			// Without a network the list stays empty and only a toast is shown; the no-data layout
			// is not revealed.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetMyActivityTask(MyActivity.this).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens the account screen rather than returning to whatever screen came
		// before.
		finish();
		startActivity(new Intent(MyActivity.this, MyAccount.class));
	}

	private class GetMyActivityTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		/**
		 * Row count of the last parsed NewDataSet; zero leaves both lists untouched.
		 */
		int propertycount = 0;

		public GetMyActivityTask(Context ctx) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Up to four attempts, retrying only after a SocketException; any other exception ends
			// the attempts and is logged.
			try {

				getMyActivity();
			} catch (SocketException e) {

				try {

					getMyActivity();
				} catch (SocketException e9) {

					try {

						getMyActivity();
					} catch (SocketException e99) {

						try {

							getMyActivity();
						} catch (Exception e999) {

							e999.printStackTrace();
						}
					} catch (Exception e99) {

						e99.printStackTrace();
					}

				} catch (Exception e9) {

					e9.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Walks GetMyActivityResult, its second child (index 1), then NewDataSet, whose children
		 * are the activity rows; a missing level throws before any row is added.
		 */
		void getMyActivity() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("conferenceId",
					UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId",
					UservaluesModel.getLoginUserValues().getUserId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PEOPLESERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject _Response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) _Response
					.getProperty("GetMyActivityResult");
			SoapObject returnObj2 = (SoapObject) returnObj.getProperty(1);

			SoapObject Result = (SoapObject) returnObj2.getProperty("NewDataSet");

			propertycount = Result.getPropertyCount();
			if (propertycount != 0) {
				// Each row adds one entry to both lists, so three rows give both lists size 3.
				for (int i = 0; i < Result.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) Result.getProperty(i);

					mactivities.add(persondetails
							.getPrimitivePropertySafelyAsString("activity"));
					mdates.add(persondetails
							.getPrimitivePropertySafelyAsString("DisplayDate"));

				}
			}

		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// An empty list covers both a reply with no rows and a failed fetch; for example,
				// all four attempts failing leaves size 0 and shows "There are no activities".
				if (mactivities.size() != 0) {
					lv.setAdapter(new Viewadapter(MyActivity.this));
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.nodataTextView))
							.setText("There are no activities");
				}
			} catch (Exception e) {
				Utils.showToast(MyActivity.this, "Error in retrieving.");
			}

		}

	}

	/**
	 * Serves rows straight from the activity's two lists, using the position as both the item and
	 * its id.
	 */
	private class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mactivities.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			try {
				// New rows are inflated once, with the description and both images hidden and the
				// regular typeface set; recycled rows reuse the holder stored in their tag and
				// only get new text.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.myactivitylist,
							null);
					holder = new ViewHolder();

					holder.text = (TextView) convertView.findViewById(R.id.title);
					holder.date = (TextView) convertView
							.findViewById(R.id.postedOn);

					((TextView) convertView.findViewById(R.id.description))
							.setVisibility(View.GONE);
					((ImageView) convertView.findViewById(R.id.imageView1))
							.setVisibility(View.GONE);
					((ImageView) convertView.findViewById(R.id.icon))
							.setVisibility(View.GONE);

					holder.text.setTypeface(StaticData.typeface_regular);
					holder.date.setTypeface(StaticData.typeface_regular);
					convertView.setTag(holder);

				} else {

					holder = (ViewHolder) convertView.getTag();
				}

				// The activity text goes through Utils.convertHTMLTEXT before display, while the
				// date is shown as received.
				holder.text.setText(Utils
						.convertHTMLTEXT(mactivities.get(position)));
				holder.date.setText(mdates.get(position));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;

		}

		class ViewHolder {
			TextView date;
			ImageView icon;
			TextView text;
		}
	}
}
