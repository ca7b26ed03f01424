/*
 * Shows the signed-in user's meeting time slots for a conference and lets them mark each slot as
 * available or not, using three SOAP calls. On start, MeetingsdateTask loads the conference dates
 * into two parallel lists and builds one tab per date. Each tab change stores that tab's date in
 * meetingdate and runs MeetingsAvailableTask, which refills the parallel slot lists (IDs, times,
 * statuses) and rebinds AvailabilityViewadapter. The yes/no buttons in the list rewrite statuses
 * in place. The Update button turns the edited statuses into two comma-joined ID strings, which
 * UpdateAvailableTask sends to the server.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MeetingAvailabillity extends BaseActivity {

	private Button update;
	/**
	 * Display form (MM-dd-yyyy) of each conference date; index i matches tab i and entry i of
	 * mAvailableunparsedates.
	 */
	private ArrayList<String> mAvailabledates = new ArrayList<String>();
	/**
	 * Same dates as mAvailabledates in yyyy-MM-dd form; the entry for the selected tab is what the
	 * availability request sends as "date".
	 */
	private ArrayList<String> mAvailableunparsedates = new ArrayList<String>();
	/**
	 * IDs, times and statuses of the selected date's slots are kept in three lists, so position i
	 * in each describes the same slot; they are replaced together only on the UI thread in
	 * MeetingsAvailableTask.onPostExecute.
	 */
	private ArrayList<String> mAvailabletimeIDs = new ArrayList<String>();
	private ArrayList<String> mAvailabletimes = new ArrayList<String>();
	/**
	 * Edited in place by the yes/no buttons, so it holds the user's unsent choices until Update is
	 * pressed or another tab reloads it.
	 */
	private ArrayList<String> mAvailabletimestatus = new ArrayList<String>();
	/**
	 * Scratch lists rebuilt from the statuses on every Update click.
	 */
	private ArrayList<String> mAvailableIDs = new ArrayList<String>();
	private ArrayList<String> mNonAvailableIDs = new ArrayList<String>();
	private final static String NAMESPACE = "http://tempuri.org/";
	private final static String METHOD_NAME = "GetMeetingDates";
	private final static String MEETING_URL = "https://services.example/MeetingService.asmx?wsdl";
	private final static String SOAP_ACTION = "http://tempuri.org/GetMeetingDates";
	private final static String METHOD_NAME2 = "GetPersonAvailability";
	private final static String AVAILABILITY_URL = "https://services.example/AvailabilityService.asmx?wsdl";
	private final static String SOAP_ACTION2 = "http://tempuri.org/GetPersonAvailability";
	private final static String METHOD_NAME3 = "UpdatePersonAvailability";
	private final static String SOAP_ACTION3 = "http://tempuri.org/UpdatePersonAvailability";
	/**
	 * meetingdate is written on tab change and read by the availability task's background thread;
	 * availableids and nonavailids are comma-joined slot IDs, left empty when a side has none.
	 */
	private String meetingdate = "", availableids, nonavailids;
	private ListView lv;
	private boolean isTabSetup = false;
	/**
	 * Index of the selected tab, parsed from the tab's tag; used both to pick the date and to
	 * centre the tab.
	 */
	private int seltabPos = 0;
	private AvailabilityViewadapter adapter;
	private TabHost tabHost;
	private HorizontalScrollView horizontalScrollView;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.meetingavail);
			TextView title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Meeting Availability");
			new TrackDetails(this, "MeetingAvailability");

			lv = (ListView) findViewById(R.id.list1);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setSelector(android.R.color.transparent);
			
			View backbutton = findViewById(R.id.backButton);
			backbutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();

				}
			});
			
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(MeetingAvailabillity.this,	HomeScreen.class));
				}
			});

			// The dates task's onPostExecute uses tabHost, which is assigned further down; it runs
			// on the UI thread only after onCreate returns, so the field is set by then.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new MeetingsdateTask(getApplicationContext()).execute();
			} else {
				Utils.showToast(MeetingAvailabillity.this,
						R.string.networkmessage);
			}

			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

			update = (Button) findViewById(R.id.add);
			update.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// THis submits availability or non availability
						mAvailableIDs.clear();
						mNonAvailableIDs.clear();
						availableids = "";
						nonavailids = "";
						// An empty date list means no dates were loaded, so there is nothing to
						// submit and an alert is shown instead.
						if (mAvailabledates.size() != 0) {

							// Slots whose status contains "Confirmed", "Session" or "Blocked"
							// (case-sensitive) are not sent. Of the rest, only an exact
							// "Available" counts as available; any other status goes to the
							// not-available list. Example: IDs [11,12,13] with statuses
							// [Available, Confirmed, NotAvailable] give availableids "11" and
							// nonavailids "13".
							for (int i = 0; i < mAvailabletimestatus.size(); i++) {
								if ((!mAvailabletimestatus.get(i).contains("Confirmed"))) {
									if ((!mAvailabletimestatus.get(i).contains("Session"))) {
										if ((!mAvailabletimestatus.get(i).contains("Blocked"))) {

								if (mAvailabletimestatus.get(i) != null) {
									if (mAvailabletimestatus.get(i).equals(
											"Available")) {
										mAvailableIDs.add(mAvailabletimeIDs
												.get(i));
									} else {
										mNonAvailableIDs.add(mAvailabletimeIDs
												.get(i));
									}
								}
									}}}}
							// Joins the IDs with commas and no spaces, e.g. [5,7,9] becomes
							// "5,7,9"; an empty list leaves the string "".
							if (mAvailableIDs.size() > 0) {
								availableids = String.valueOf(mAvailableIDs.get(0));
								for (int k = 1; k < mAvailableIDs.size(); k++) {
									availableids = availableids
											.concat(","
													+ mAvailableIDs
															.get(k));
								}
							}
							if (mNonAvailableIDs.size() > 0) {
								nonavailids = String.valueOf(mNonAvailableIDs.get(0));
								for (int k = 1; k < mNonAvailableIDs
										.size(); k++) {
									nonavailids = nonavailids.concat(","
											+ mNonAvailableIDs.get(k));
								}
							}
							// The update task reads availableids and nonavailids from its
							// background thread, so both must be complete before execute.
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new UpdateAvailableTask(MeetingAvailabillity.this).execute();
							} else {
								Utils.showToast(MeetingAvailabillity.this,R.string.networkmessage);
							}
						} else {
							AlertDialog.Builder error = new AlertDialog.Builder(MeetingAvailabillity.this);
							error.setMessage("No meeting slots are available");
							error.setNeutralButton("OK",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									arg0.dismiss();
								}
							});
							Dialog dialog2 = error.show();
							new CustomFont().overrideFonts(dialog2.findViewById(android.R.id.content));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Each tab's tag is String.valueOf of its index (see addTab below), so parsing
					// it back gives the position in the date lists.
					seltabPos = Integer.valueOf(tabId);
		    		meetingdate = mAvailableunparsedates.get(seltabPos);
		    		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
		    			new MeetingsAvailableTask(MeetingAvailabillity.this).execute();
		    		} else {
		    			Utils.showToast(MeetingAvailabillity.this,
		    					R.string.networkmessage);
		    		}
					centerTabItem();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolls the tab strip so the selected tab's centre lines up with the screen centre. Example:
	 * screen width 720 and a tab at left 900 with width 200 give 900+100-360 = 640. A negative
	 * value, from tabs near the start, is clamped to 0.
	 */
	public void centerTabItem() {
		TabWidget tw= tabHost.getTabWidget();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int leftX = tw.getChildAt(seltabPos).getLeft();
		int newX = leftX+tw.getChildAt(seltabPos).getWidth()/2-screenWidth/2;
		if(newX <0){
			newX = 0;
		}
		horizontalScrollView.scrollTo(newX, 0);
	}


	/**
	 * Loads the conference dates and builds the tabs from them.
	 */
	private class MeetingsdateTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		/**
		 * Number of date rows parsed; it stays 0 when every attempt fails, which onPostExecute
		 * treats the same as no data.
		 */
		int propertycount = 0;

		public MeetingsdateTask(Context context) {
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(MeetingAvailabillity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		};

		@Override
		protected Void doInBackground(Void... params) {
			// Makes up to four attempts in total. Only a SocketException leads to another attempt;
			// any other exception, or a failure of the fourth attempt, is printed and the task
			// ends with whatever the lists hold.
			try {
				getMeetingDates();
			} catch (SocketException e) {
				try{
					getMeetingDates();
				}catch(SocketException e1){
					try{
						getMeetingDates();
					}catch(SocketException e2){
						try{
							getMeetingDates();
						}catch(Exception e4){
							e4.printStackTrace();
						}
					}catch(Exception e5){
						e5.printStackTrace();
					}
				}catch(Exception e6){
					e6.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getMeetingDates() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// The result's property at index 1 holds "NewDataSet", whose children are the date
			// rows.
			SoapObject returnObj = (SoapObject) response.getProperty("GetMeetingDatesResult");

			// Both date lists are cleared before parsing so a retry does not add duplicates.
			mAvailabledates.clear();
			mAvailableunparsedates.clear();

			SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);

			SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();
			for (int i = 0; i < propertycount; i++) {
				SoapObject dates = (SoapObject) returnObj2.getProperty(i);
				String datestr = dates.getPrimitivePropertySafelyAsString("ConferenceDate");
				// Keeps the first ten characters, the yyyy-MM-dd part of the ConferenceDate value.
				// This local variable hides the meetingdate field, which is not changed here.
				String meetingdate = datestr.substring(0,10);
				DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
				Date date1 = form.parse(meetingdate);
				SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
				String MeetingDate1 = sdfDestination.format(date1);
				// Both lists get an entry in the same step, so their indexes stay aligned.
				mAvailabledates.add(MeetingDate1);
				mAvailableunparsedates.add(meetingdate);
			}
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(MeetingAvailabillity.this,
						R.layout.spinnerlayout, mAvailabledates);
				adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

				// With no rows, the no-data layout is shown and the tabs stay hidden.
				if (propertycount == 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				} else {
					tabHost.setVisibility(View.VISIBLE);
					isTabSetup = true;
					// setup() must be called before addTab when the TabHost is not hosted by a
					// TabActivity.
					tabHost.setup();
					tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));

					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
					SimpleDateFormat format2 = null;
					for (int i = 0; i < mAvailabledates.size(); i++) {
						String opDay = "";
						String opDate;

						// The tab label uses the weekday name and the two-digit day of the month.
						// If parsing fails, the whole date string is used as the label and the
						// weekday stays empty.
						try {
							format2 = new SimpleDateFormat("EEEE", Locale.getDefault());
							opDay = format2.format(sdf.parse(mAvailabledates.get(i)));
							format2 = new SimpleDateFormat("dd", Locale.getDefault());
							opDate = format2.format(sdf.parse(mAvailabledates.get(i)));
						} catch (ParseException e) {
							opDate = mAvailabledates.get(i);
							e.printStackTrace();
						}
						// Every tab returns the same ListView as its content, so a tab change
						// reloads that list rather than swapping in another view.
						tabHost.addTab(tabHost
								.newTabSpec(String.valueOf(i))
								.setIndicator(Utils.getAgendaStyleTab(opDay, opDate, i ,MeetingAvailabillity.this))
								.setContent(new TabHost.TabContentFactory() {
									@Override
									public View createTabContent(String arg0) {
										return lv;
									}
								}));

					}


				
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(MeetingAvailabillity.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Loads the slots of the date in meetingdate and rebinds the list.
	 */
	private class MeetingsAvailableTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		/**
		 * These stay null unless a call fully succeeds; onPostExecute treats null as a failed
		 * load.
		 */
		ArrayList<String> newIDs, newTimes, newStatus;

		public MeetingsAvailableTask(Context context) {
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(MeetingAvailabillity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		};

		/**
		 * Uses the same retry pattern as the dates task: up to four attempts, repeated only on
		 * SocketException.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getPersonAvailability();
			} catch (SocketException e) {
				try{
					getPersonAvailability();
				}catch(SocketException e1){
					try{
						getPersonAvailability();
					}catch(SocketException e2){
						try{
							getPersonAvailability();
						}catch(Exception e5){
							e5.printStackTrace();
						}
					}catch(Exception e4){
						e4.printStackTrace();
					}
				}catch(Exception e6){
					e6.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getPersonAvailability() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			// The person ID and conference ID come from the logged-in user's stored values.
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("date",meetingdate);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(AVAILABILITY_URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			// Rows are collected in local lists and published only after the loop finishes, so a
			// parse failure part-way leaves the fields null instead of half-filled.
			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> times = new ArrayList<String>();
			ArrayList<String> statuses = new ArrayList<String>();
			SoapObject returnObj = (SoapObject) response.getProperty("GetPersonAvailabilityResult");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
				ids.add(persondetails.getPrimitivePropertySafelyAsString("PKAvailabilityId"));
				times.add(persondetails.getPrimitivePropertySafelyAsString("SlotTime"));
				statuses.add(persondetails.getPrimitivePropertySafelyAsString("Status"));
			}
			newIDs = ids;
			newTimes = times;
			newStatus = statuses;
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try {
				// The lists are cleared even when the load failed, so the list view shows no rows
				// rather than the previous date's slots.
				mAvailabletimeIDs.clear();
				mAvailabletimes.clear();
				mAvailabletimestatus.clear();
				if (newIDs != null) {
					mAvailabletimeIDs.addAll(newIDs);
					mAvailabletimes.addAll(newTimes);
					mAvailabletimestatus.addAll(newStatus);
				} else {
					Utils.showToast(MeetingAvailabillity.this, "Error in retrieving.");
				}
				// A new adapter is created for every load; the yes/no listeners call
				// notifyDataSetChanged on this field.
				adapter = new AvailabilityViewadapter(getApplicationContext());
				lv.setAdapter(adapter);
			} catch (Exception e) {
				Utils.showToast(MeetingAvailabillity.this, "Error in retrieving.");
			}
		}
	}

	private class UpdateAvailableTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		/**
		 * The server's reply text, shown in the result dialog; if every attempt fails it stays
		 * null, the dialog call throws, and the catch shows the toast.
		 */
		String strRes;

		public UpdateAvailableTask(Context context) {
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(MeetingAvailabillity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		};

		@Override
		protected Void doInBackground(Void... params) {
			// Uses the same retry pattern as the other tasks: up to four attempts, repeated only
			// on SocketException.
			try {
				updatePersonAvailability();
			} catch (SocketException e) {
				try{
					updatePersonAvailability();
				}catch(SocketException e1){
					try{
						updatePersonAvailability();
					}catch(SocketException e2){
						try{
							updatePersonAvailability();
						}catch(Exception e5){
							e5.printStackTrace();
						}
					}catch(Exception e4){
						e4.printStackTrace();
					}
				}catch(Exception e6){
					e6.printStackTrace();
				}
			} catch (Exception e)  {
				e.printStackTrace();
			}
			return null;
		}

		void updatePersonAvailability() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			// These property names are spelled exactly as they appear here and are sent with the
			// comma-joined ID strings.
			request.addProperty("avialableslots", availableids);
			request.addProperty("notAvailableslots", nonavailids);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(AVAILABILITY_URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);

			// getResponse returns the first value in the SOAP body, and its string form becomes
			// the message shown to the user.
			Object response = envelope.getResponse();
			strRes = response.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				// Records the update event with TrackDetails before the result dialog is shown.
				new TrackDetails(MeetingAvailabillity.this,
						"MeetingAvailabilityUpdated");
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MeetingAvailabillity.this);
					builder.setMessage(strRes.toString());
					builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				}
			} catch (Exception e) {
				Utils.showToast(MeetingAvailabillity.this, "Error in retrieving.");
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Binds one row per slot time. The slot's status chooses which yes/no icon is highlighted and
	 * what label text appears; the yes/no clicks change the status in mAvailabletimestatus.
	 */
	private class AvailabilityViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public AvailabilityViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mAvailabletimes.size();
		}

		/**
		 * Returns the position itself, not a slot object; callers must look up the parallel lists
		 * by that index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row layout is inflated only when there is no view to recycle; its child views are
			// cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.availmeetingnew, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.selecttime);
				holder.confirmed = (TextView) convertView
						.findViewById(R.id.confirmed);
				holder.yes = (ImageView) convertView.findViewById(R.id.company);
				holder.no = (ImageView) convertView.findViewById(R.id.personal);
				holder.confirmed.setTextColor(getResources().getColor(
						R.color.green));

				holder.text.setTypeface(StaticData.typeface_regular);
				holder.confirmed.setTypeface(StaticData.typeface_regular);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText((mAvailabletimes.get(position)));
			// "Available" highlights yes (yesred, noblack), "NotAvailable" highlights no
			// (yesblack, nored), and any other status clears both icons so locked slots show no
			// choice.
			if (mAvailabletimestatus.get(position).equals("Available")) {
				holder.yes.setBackgroundResource(R.drawable.yesred);
				holder.no.setBackgroundResource(R.drawable.noblack);
			} else if (mAvailabletimestatus.get(position).equals("NotAvailable")) {
				holder.yes.setBackgroundResource(R.drawable.yesblack);
				holder.no.setBackgroundResource(R.drawable.nored);
			} else {
				holder.yes.setBackgroundResource(0);
				holder.no.setBackgroundResource(0);
			}
			// Available and NotAvailable rows get no label. Session and Confirmed are shown as
			// readable text in green. Any other status, such as "Blocked", is shown as is in
			// orange.
			if (mAvailabletimestatus.get(position).equals("Available")) {
				holder.confirmed.setText("");
			} else if (mAvailabletimestatus.get(position).equals("NotAvailable")) {
				holder.confirmed.setText("");
			} else if (mAvailabletimestatus.get(position).equals("Session")) {
				holder.confirmed.setText("Attending session");
				holder.confirmed.setTextColor(getResources().getColor(
						R.color.green));
			} else if (mAvailabletimestatus.get(position).equals("Confirmed")) {
				holder.confirmed.setText("Confirmed Meeting");
				holder.confirmed.setTextColor(getResources().getColor(
						R.color.green));
			} else {
				holder.confirmed.setText((mAvailabletimestatus.get(position)));
				holder.confirmed.setTextColor(getResources().getColor(
						R.color.orange));
			}

			// Listeners are re-attached on every bind so they capture the current position. A
			// status containing Confirmed or Session, or equal to Blocked ignoring case, cannot be
			// changed.
			holder.yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if ((!mAvailabletimestatus.get(position).contains("Confirmed"))) {
						if ((!mAvailabletimestatus.get(position).contains("Session"))) {
							if ((!mAvailabletimestatus.get(position).equalsIgnoreCase("Blocked"))) {
								mAvailabletimestatus.set(position,
										"Available");
								// The change stays local until Update is pressed;
								// notifyDataSetChanged only redraws the rows with the new icons.
								adapter.notifyDataSetChanged();
							}}}
				}
			});
			holder.no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if ((!mAvailabletimestatus.get(position).contains("Confirmed"))) {
						if ((!mAvailabletimestatus.get(position).contains("Session"))) {
							if ((!mAvailabletimestatus.get(position).equalsIgnoreCase("Blocked"))) {
								mAvailabletimestatus.set(position,
										"NotAvailable");
								adapter.notifyDataSetChanged();
							}}}
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views so getView avoids repeated findViewById calls on recycled rows.
		 */
		class ViewHolder {
			TextView text, confirmed;
			ImageView yes, no;
		}
	}

}
