/*
 * Loads the logged-in user's push notifications from a SOAP service, lists them, and marks an
 * unread one as read before opening its details. onCreate builds the screen and, if the network is
 * up, runs GetAlertsTask, which fills the shared alerts list off the UI thread and then either
 * binds AlertsAdapter or shows the no-data panel. Tapping an unread row stores its id and position
 * in message_id and clickedposition, which ReadMessageTask then reads, so those fields must be set
 * before the task starts. On success the row's status becomes "R" and ShowAlertDesc opens with
 * details passed through its static fields. The startActivity override sends most ACTION_VIEW
 * links to FloorPlan instead of the system.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.bo.AlertBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowAlerts extends BaseActivity {
	/***************NameSpace************************/
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.example/PushAlertService.asmx?wsdl";

	private static final String METHOD_NAME = "GetUserPushNotificationList";
	private static final String SOAP_ACTION = "http://tempuri.org/GetUserPushNotificationList";
	private static final String URL3 = "https://services.example/PushAlertService.asmx?wsdl";
	private static final String METHOD_NAME3 = "UpdateUserPushNotificationStatus";
	private static final String SOAP_ACTION3 = "http://tempuri.org/UpdateUserPushNotificationStatus";
	private static final String NAMESPACE3 = "http://tempuri.org/";
	/***********************************************************/
	ListView lv;
	/**
	 * The same list instance is handed to AlertsAdapter, so clearing or editing it here changes
	 * what the adapter shows once notifyDataSetChanged runs.
	 */
	public ArrayList<AlertBO> alerts = new ArrayList<AlertBO>();
	AlertsAdapter viewadapter;
	/**
	 * Written by a row click and read by ReadMessageTask, so only the most recent tap is sent to
	 * the service.
	 */
	String message_id;
	int clickedposition = 0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		

			
			new MenudrawerSupport()
					.intializeMenudrawer(this, R.layout.surveyhome);
			// The header uses the configured display name for the "Alerts" tab when there is one,
			// and the literal "Alerts" otherwise.
			if(Utils.getTabDPNameByTitle("Alerts")!=null){
				((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Alerts"));
			}else{
				((TextView)findViewById(R.id.jujamatitle)).setText("Alerts");	
				}
			new TrackDetails(ShowAlerts.this, "Alerts");
			
			ImageView back = (ImageView) findViewById(R.id.backButton);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();

				}
			});

			ImageView help_view = (ImageView) findViewById(R.id.help);
			help_view.setVisibility(View.VISIBLE);
			help_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getApplicationContext(),AlriraHelpAlert.class));
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			findViewById(R.id.footer_profiles).setVisibility(View.VISIBLE);

			/*
			 * Check network connection and get all alerts from
			 * webservice
			 */

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				// Loading happens only with a network connection; without one the list stays unset
				// and only a toast is shown.
				new GetAlertsTask().execute();
			} else {

				Utils.showToast(getApplicationContext(),
						R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Instead of the default back handling, the list is emptied, the empty panel shown, and
		// HomeScreen started with a slide-right transition.
		alerts.clear();
		if (viewadapter != null)
			viewadapter.notifyDataSetChanged();
		showNoAlerts();
		startActivity(new Intent(ShowAlerts.this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}

	void showNoAlerts() {
		findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
		// The tab name is lowercased into the message, so a tab named "Notices" gives "There are
		// no notices at this time."
		if(Utils.getTabDPNameByTitle("Alerts")!=null){
			((TextView)findViewById(R.id.nodataTextView)).setText("There are no "+Utils.getTabDPNameByTitle("Alerts").toLowerCase(Locale.getDefault())+" at this time.");
		}else{
			((TextView)findViewById(R.id.nodataTextView)).setText("There are no alerts at this time.");	
			}
	}
	
	@Override
	public void startActivity(Intent intent) {

		
		// Links that Linkify makes clickable in row titles start ACTION_VIEW intents through this
		// activity and land here. A link ending in "file.pdf" opens in FloorPlan, while one ending
		// in "report.docx", "xlsx" or "pptx", or any other action, goes to the normal handler.
		if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null && !intent.getDataString().trim().endsWith("docx") && !intent.getDataString().trim().endsWith("xlsx") && !intent.getDataString().trim().endsWith("pptx")){
			
			// FloorPlan receives its link, header and flags through these static fields rather
			// than intent extras, so they must be set before it starts.
			FloorPlan.am_count = 11;
			FloorPlan.headerString = TrackDetails.tabName;
			FloorPlan.pdf = intent.getDataString();
			FloorPlan.isShowHome = true;
			Intent in = new Intent(ShowAlerts.this, FloorPlan.class);
			ShowAlerts.this.startActivity(in);
			}else{
				super.startActivity(intent);	
				}
		}

	/***************************
	 * Get All Alerts
	 *********************************************************/
	@SuppressWarnings("unused")
	class GetAlertsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		/**
		 * Set only when a request times out; onPostExecute uses it to choose between the
		 * slow-network toast and showing the list.
		 */
		private boolean timeOut = false;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialog = new ProgressDialog(ShowAlerts.this);
			dialog.setMessage("Please wait....");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			dialog.show();

		}

		// doInBackground
		@Override
		protected Void doInBackground(Void... params) {
			// Up to four attempts are made, and only a SocketException triggers another one. A
			// timeout sets timeOut and stops, and any other exception is printed and stops. For
			// example, three SocketExceptions followed by a success leave alerts filled and
			// timeOut false. A fourth SocketException falls into the last generic catch.
			try {
				timeOut = false;
				getAllAlerts();
			} catch (SocketException e) {

				try {
					timeOut = false;
					getAllAlerts();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						getAllAlerts();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							getAllAlerts();
						} catch (SocketTimeoutException e3) {

							timeOut = true;
						} catch (Exception e3) {
							e3.printStackTrace();
						}

					} catch (SocketTimeoutException e2) {

						timeOut = true;
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				} catch (SocketTimeoutException e1) {

					timeOut = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (SocketTimeoutException e) {

				timeOut = true;
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;

		}

		/**
		 * Sends personId and conferenceId, then reads rows from the second child of the result,
		 * under NewDataSet. Each child of that becomes one AlertBO. alerts is cleared only after a
		 * response arrives, so a failed call keeps the earlier contents. A row that fails to parse
		 * leaves the rows before it in the list.
		 */
		void getAllAlerts() throws Exception {

			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("personId", Integer.valueOf(UservaluesModel
						.getLoginUserValues().getUserId()));
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
						.getLoginUserValues().getFkConferenceId()));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;

				SoapObject resultObj = (SoapObject) response
						.getProperty("GetUserPushNotificationListResult");
				alerts.clear();
				SoapObject itemObj = (SoapObject) resultObj.getProperty(1);
				SoapObject dataSet = (SoapObject) itemObj
						.getProperty("NewDataSet");

				int propertycount = dataSet.getPropertyCount();

				for (int i = 0; i < propertycount; i++) {

					AlertBO alertBO = new AlertBO();
					SoapObject alertDetails = (SoapObject) dataSet
							.getProperty(i);

					String id = alertDetails
							.getPrimitivePropertySafelyAsString("Id");

					String title = alertDetails
							.getPrimitivePropertySafelyAsString("Title");

					String status = alertDetails
							.getPrimitivePropertySafelyAsString("Status");

					String description = alertDetails
							.getPrimitivePropertySafelyAsString("Description");

					String creationMoment = alertDetails
							.getPrimitivePropertySafelyAsString("DisplayMomentNew");

					// A blank Id becomes -1. A non-numeric Id throws NumberFormatException, which
					// is not a SocketException, so no retry follows.
					if (id.trim().equals("")) {
						alertBO.setId(-1);
					} else {
						alertBO.setId(Long.parseLong(id));
					}

					alertBO.setTitle(title);
					alertBO.setStatus(status);
					alertBO.setDescription(description);
					alertBO.setAnnounceDate(creationMoment);
					alerts.add(alertBO);

				}

			} catch (Exception e) {

				// Rethrown so the catches in doInBackground decide whether to retry or record a
				// timeout.
				throw e;
			}

		}

		// onPostExecute
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// After a timeout the list view is left as it was. Any other failure falls through to
			// the empty-list check and usually shows the no-data panel.
			if (timeOut)
				Utils.showToast(ShowAlerts.this,
						R.string.networkSlowMessage);
			else {
				if (alerts.size() > 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					// A new adapter is built on each successful load, wrapping the same alerts
					// list.
					viewadapter = new AlertsAdapter(ShowAlerts.this,
							alerts);
					lv.setAdapter(viewadapter);
				} else {
					showNoAlerts();
				}
			}
		}

	}

	private class AlertsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<AlertBO> alerts = null;
		/**
		 * One holder field is shared by all rows and reassigned on every getView call, so it only
		 * ever refers to the row being bound.
		 */
		private ViewHolder holder;

		public AlertsAdapter(ShowAlerts context, ArrayList<AlertBO> alerts) {
			mInflater = LayoutInflater.from(context);
			this.alerts = alerts;
		}

		@Override
		public int getCount() {

			return alerts.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are inflated once and then reused through the tag. Per-row text, colours and
			// the click listener are reset on every bind so a recycled view never keeps another
			// row's state.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.alertslist, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);

				holder.postedOn = (TextView) convertView
						.findViewById(R.id.postedOn);

				holder.desc = (TextView) convertView
						.findViewById(R.id.description);
				// The description and icon are never shown in the list, though the description
				// colour is still updated below.
				holder.desc.setVisibility(View.GONE);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.GONE);
				holder.title.setTypeface(StaticData.typeface_bold);
				holder.postedOn.setTypeface(StaticData.typeface_regular);
				holder.desc.setTypeface(StaticData.typeface_regular);
				holder.title.setAutoLinkMask(Linkify.WEB_URLS);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(alerts.get(position).getTitle().toString());
			holder.postedOn.setText(alerts.get(position).getAnnounceDate()
					.toString());
			
			// Unread rows are drawn black; every other status is drawn dark blue.
			if ((alerts.get(position).getStatus()).equalsIgnoreCase("U")) {
				holder.title.setTextColor(getResources().getColor(R.color.black));
				holder.desc.setTextColor(getResources().getColor(R.color.black));
			} else {
				holder.title.setTextColor(getResources().getColor(R.color.readalert_textcolor));
				holder.desc.setTextColor(getResources().getColor(R.color.readalert_textcolor));
			}

			// The listener captures this bind's position, so a recycled view always acts on the
			// row it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					message_id = String.valueOf(alerts.get(position).getId());
					clickedposition = position;

					// Only unread rows go through the status-update service first. Other rows open
					// their details straight away without a network call.
					if ((alerts.get(position).getStatus()).equalsIgnoreCase("U")) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new ReadMessageTask(getApplicationContext())
									.execute();
						} else {
							Utils.showToast(ShowAlerts.this,
									R.string.networkmessage);
						}
					} else {
						// Details are handed to ShowAlertDesc through static fields, trimmed,
						// before it is started.
						ShowAlertDesc.alertDate = alerts.get(position)
								.getAnnounceDate().trim();
						ShowAlertDesc.alertTitle = alerts.get(position)
								.getTitle().trim();
						ShowAlertDesc.alertDesc = alerts.get(position)
								.getDescription().trim();
						
						Intent in = new Intent(ShowAlerts.this,
								ShowAlertDesc.class);
						startActivity(in);
					}

				}
			});

			return convertView;

		}

		class ViewHolder {
			TextView title, postedOn, desc;
			ImageView icon;
		}

	}

	/**************************************************************************************************************************************************************************
	 * Update Alert status Webservice Call
	 *********************************************************************************************************************************************************************************************/
	private class ReadMessageTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		/**
		 * Counts failures of the single update call. Any non-zero value makes onPostExecute show
		 * an error instead of opening the alert.
		 */
		int exceptions = 0;

		public ReadMessageTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ShowAlerts.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();

			try {
				SoapObject request = new SoapObject(NAMESPACE3, METHOD_NAME3);
				// The id was turned into a string at click time, so a row whose Id was blank sends
				// "-1".
				request.addProperty("pushNotificationId", message_id);
				request.addProperty("personId", Integer.valueOf(UservaluesModel
						.getLoginUserValues().getUserId()));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL3);
				androidHttpTransport.call(SOAP_ACTION3, envelope);

			} catch (Exception e) {
				e.printStackTrace();

				exceptions++;
			}
			// The returned Bundle is always empty. Success or failure is carried only by
			// exceptions.
			return b;

		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				if (exceptions == 0) {
					// Marking the row "R" locally redraws it in the read colour and makes the next
					// tap open it without calling the service again.
					alerts.get(clickedposition).setStatus("R");
					viewadapter.notifyDataSetChanged();
					ShowAlertDesc.alertDate = alerts.get(clickedposition)
							.getAnnounceDate().trim();
					ShowAlertDesc.alertTitle = alerts.get(clickedposition)
							.getTitle().trim();
					ShowAlertDesc.alertDesc = alerts.get(clickedposition)
							.getDescription().trim();
					Intent in = new Intent(ShowAlerts.this, ShowAlertDesc.class);
					startActivity(in);
				} else {
					Utils.showToast(ShowAlerts.this, "Error in updating.");
				}
			} catch (Exception e) {
				Utils.showToast(ShowAlerts.this, "Error in updating.");
			}
		}
	}

	
}
