/*
 * Shows a full-screen list of conferences for one fixed client, loaded by a SOAP call on a
 * background task. onCreate hides the parts of the shared layout this screen does not use, then
 * starts getEventsTask if the network check passes. The task shows a blocking progress dialog,
 * calls the service up to four times, and fills five parallel lists that share one index per
 * conference. onPostExecute then binds Viewadapter, which reads those lists by row position.
 */
package com.alrira;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lists the client's conferences fetched over SOAP. Tapping a row stores its id in
 * AlriraMain.mConferenceId and opens AlriraMain.
 */
public class Events extends Activity {

	ListView lv;
	Viewadapter viewadapter;
	/**
	 * Also forms the SOAP action and the name of the result element read back from the reply.
	 */
	private static final String METHOD_NAME = "GetEventsByClientId";
	private static final String URL = "https://services.example/LoginService.asmx?wsdl";
	/**
	 * The five lists are parallel: index i in each describes the same conference, the task clears
	 * and refills them together, and the adapter takes its row count from the names list.
	 */
	ArrayList<Integer> mConferencIds = new ArrayList<Integer>();
	ArrayList<String> mConferenceNames = new ArrayList<String>();
	ArrayList<String> mStartDates = new ArrayList<String>();
	ArrayList<String> mEndDates = new ArrayList<String>();
	ArrayList<String> mLocations = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.profilesdisplay);

		// The layout is shared with other screens, so the header and navigation buttons are hidden
		// here and the events banner and footer shown.
		findViewById(R.id.homeButton).setVisibility(View.GONE);
		findViewById(R.id.backButton).setVisibility(View.GONE);
		findViewById(R.id.header).setVisibility(View.GONE);
		findViewById(R.id.events_banner).setVisibility(View.VISIBLE);
		findViewById(R.id.foolterlay).setVisibility(View.VISIBLE);
		findViewById(R.id.jujamafooter).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// WebviewWithoutLogin reads its static header and path fields, so both are set
				// before the activity starts.
				if(NetworkCheck.CheckNetwork(Events.this))
				{
					WebviewWithoutLogin.headerString = "EXAMPLE, Inc.";
					WebviewWithoutLogin.path = "http://www.company.example/";
					startActivity(new Intent(Events.this, WebviewWithoutLogin.class));
				}
				
				else
					Utils.showNetworkOfFAlert(Events.this);
			
			}
		});
		
		findViewById(R.id.advsearch).setVisibility(View.GONE);
		findViewById(R.id.footer_profiles).setVisibility(View.GONE);
		
		lv = (ListView) findViewById(android.R.id.list);
		// A zero cache colour hint keeps the list from drawing a solid background while it
		// scrolls.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setTextFilterEnabled(true);
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		
		// Without a network no task runs and no adapter is set, so the list stays empty.
		if (NetworkCheck.CheckNetwork(Events.this)) {
			new getEventsTask().execute();
		} else {
			Utils.showNetworkOfFAlert(Events.this);
		}
	
		
	
	}
	
	/**
	 * getItem and getItemId both return the position itself, because the row data lives in the
	 * activity's lists rather than in the adapter.
	 */
	public class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mConferenceNames.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Views are inflated and styled only once; recycled rows take the holder stored in
			// their tag and keep that styling.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);
				ImageView im = (ImageView) convertView.findViewById(R.id.arrowicon);
				
				im.setImageResource(R.drawable.arrow_events);
				
				convertView.findViewById(R.id.viewedimage).setVisibility(View.GONE);
				
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.number.setTextColor(getResources().getColor(R.color.black));
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {

				holder.text.setText(mConferenceNames.get(position));

			
				
				// Start and end are joined with a spaced dash, so values A and B show as "A - B".
				holder.number.setText(mStartDates.get(position) + " - "
						+ mEndDates.get(position));
				holder.next.setText(mLocations.get(position));
				
				// The listener is replaced on every bind, so a recycled row opens the conference
				// at its current position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						AlriraMain.mConferenceId =  mConferencIds.get(position);
						Intent alrira = new Intent(Events.this, AlriraMain.class);
						// If AlriraMain is already in the task, the activities above it are
						// finished and it is brought to the front.
						alrira.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(alrira);
					}
				});

			} catch (Exception e) {

			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView next;
		}

	}
	
	/**
	 * An AsyncTask instance can execute only once, so each load creates a new task.
	 */
	public class getEventsTask extends AsyncTask<Void, Void, Void>{
		
		private ProgressDialog dlg;
		private boolean timeOut = false;
		
		@Override
		protected void onPreExecute()
		{   
			// The dialog cannot be cancelled by the user; only onPostExecute dismisses it.
			dlg = new ProgressDialog(Events.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// A SocketException triggers another attempt, up to four attempts in all.
			// SocketTimeoutException is not a SocketException, so at any level it skips the
			// retries and sets timeOut. Any other exception, including a fourth SocketException,
			// is printed and leaves timeOut false.
			try {
				timeOut = false;
				serviceCallForEvents();
			} catch (SocketException e) {
				try {
					timeOut = false;
					serviceCallForEvents();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serviceCallForEvents();
					} catch (SocketException e3) {
						try {
							timeOut = false;
							serviceCallForEvents();
						} catch (SocketTimeoutException e4) {
							timeOut = true;
						} catch (Exception e4) {
							e4.printStackTrace();
						}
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
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * Sends fixed conference-name, device-type and client-id parameters and rebuilds the five
		 * lists from the reply; a missing element or wrong type throws and is handled by
		 * doInBackground.
		 */
		void serviceCallForEvents() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
			request.addProperty("conferenceName", "NGON");
			request.addProperty("deviceType", "Android");
			request.addProperty("clientId", Integer.valueOf(121));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Makes ksoap2 encode the parameters in the form .NET web services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);

			SoapObject returnobj = (SoapObject) envelope.bodyIn;
			SoapObject returnobj1 = (SoapObject) returnobj.getProperty(METHOD_NAME + "Result");

			// The reply is read as the Result element, then its child at index 1, then NewDataSet,
			// whose children are the conference records.
			SoapObject returnobj2 = (SoapObject) returnobj1.getProperty(1);

			returnobj2 = (SoapObject) returnobj2.getProperty("NewDataSet");

			// The lists are cleared only once the reply has parsed this far, so a call that fails
			// earlier keeps the previous data.
			mConferenceNames.clear();
			mConferencIds.clear();
			mStartDates.clear();
			mEndDates.clear();
			mLocations.clear();

			for (int i = 0; i < returnobj2.getPropertyCount(); i++) {
				SoapObject Conferenceobject = (SoapObject) returnobj2
						.getProperty(i);

				String ConferenceName = Conferenceobject
						.getPrimitivePropertySafelyAsString("ConferenceName");
				String PKConferenceId = Conferenceobject
						.getPrimitivePropertySafelyAsString("PKConferenceId");
				String StartDate = Conferenceobject
						.getPrimitivePropertySafelyAsString("StartDate");
				String EndDate = Conferenceobject
						.getPrimitivePropertySafelyAsString("EndDate");

				mConferenceNames.add(ConferenceName);
				// A non-numeric id throws NumberFormatException, which ends parsing with the rows
				// added so far and lands in doInBackground's generic catch.
				mConferencIds.add(Integer.valueOf(PKConferenceId));
				mStartDates.add(StartDate);
				mEndDates.add(EndDate);

				// Location is built from the non-empty State and Country parts, comma separated
				String location = "";
				if (Conferenceobject
						.getPrimitivePropertySafelyAsString("State").trim()
						.length() > 0) {
					if (location.trim().length() > 0) {
						location = location
								+ ", "
								+ Conferenceobject
								.getPrimitivePropertySafelyAsString("State");
					} else {
						location = location
								+ Conferenceobject
								.getPrimitivePropertySafelyAsString("State");
					}
					
				}
				// Example: State "Ohio" and Country "USA" give "Ohio, USA"; a blank State gives
				// just "USA"; both blank leave the location empty.
				if (Conferenceobject
						.getPrimitivePropertySafelyAsString("Country").trim()
						.length() > 0) {
					if (location.trim().length() > 0) {
						location = location
								+ ", "
								+ Conferenceobject
								.getPrimitivePropertySafelyAsString("Country");
					} else {
						location = location
								+ Conferenceobject
								.getPrimitivePropertySafelyAsString("Country");
					}
				}

				mLocations.add(location);
			}

		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dlg!=null && dlg.isShowing())
				dlg.dismiss();
			
			// On timeout only a toast is shown and the list keeps no adapter. Any other outcome
			// binds a new adapter, and an empty result shows the no-data layout.
			if(timeOut)
			{
				Utils.showToast(Events.this, R.string.networkSlowMessage);
			}
			else
			{
				viewadapter = new Viewadapter(Events.this);
				lv.setAdapter(viewadapter);
				if(mConferenceNames.size() == 0)
				{
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
		

	}
}
