/*
 * Loads the people who can take over a meeting from a SOAP service, lets the user tick some of
 * them, and sends the ticked IDs to the service to transfer the meeting. onCreate builds the
 * screen and, when the static person list is empty, starts PeopleTask, which fills mPeopleList,
 * mSelected and mPersonIds_check from the reply. Viewadapter draws one row per person from those
 * static collections and flips entries in mSelected when a row or checkbox is tapped. The TRANSFER
 * button joins the ticked IDs into selectedIDs and runs TransferMeetingTask, whose reply is shown
 * in a dialog before navigating by cmgfrom and isFromMySchedule. meetingId and host are read from
 * static fields and must hold values before the list loads.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.bo.Profile_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The collections below are static, so they outlive this activity; home, back and the end of a
 * transfer clear them so the next visit fetches fresh data.
 */
public class TransferMeeting extends BaseActivity {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetPersonsToTransferMeeting";
	private static final String SOAP_ACTION = "http://tempuri.org/GetPersonsToTransferMeeting";
	private static final String METHOD_NAME1 = "TransferMeetingRequest";
	private static final String SOAP_ACTION1 = "http://tempuri.org/TransferMeetingRequest";
	/**
	 * The same service address serves both the person lookup and the transfer call.
	 */
	private static final String URL_MEETINGSERVICE = "https://mservices.meetingapp.example/MeetingService.asmx?wsdl";
	private ListView lv;

	/**
	 * Rows for the list; if it already holds people when onCreate runs, they are shown again
	 * without a new fetch.
	 */
	static ArrayList<Profile_BO> mPeopleList = new ArrayList<Profile_BO>();
	/**
	 * IDs of people already in the meeting, filled from the "ParticipantIds" element; their rows
	 * get no checkbox.
	 */
	static ArrayList<String> mPersonIds_check = new ArrayList<String>();
	static String comingfrom = "";
	static String userId, companyId, conferenceId, meetingId, host;
	/**
	 * Chooses where the transfer dialog's OK goes: 0 leads to the schedule or meetings list, 1 and
	 * 2 may also lower HomeScreen.MeetingsCount.
	 */
	static int cmgfrom;

	int propertycount;
	private Button addToInviteList;
	/**
	 * Set to 1 before a fetch and back to 0 only once NewDataSet is found, so a nonzero value in
	 * onPostExecute means the load failed.
	 */
	int exception = 0;
	static Viewadapter viewadapter;

	/**
	 * Maps each listed person ID to whether it is ticked; parsing gives every person an entry,
	 * which getView and the click listeners rely on.
	 */
	static HashMap<String, Boolean> mSelected = new HashMap<String, Boolean>();
	/**
	 * Comma-joined IDs of ticked people, sent as participantIds.
	 */
	private String selectedIDs = "";

	static int check_propertyCount;
	static boolean isFromMySchedule = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			MenudrawerSupport mene = new MenudrawerSupport();
			// The menu drawer inflates the layout, so it must run before any findViewById below.
			mene.intializeMenudrawer(this, R.layout.addmorepeople);
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Clearing the static state before leaving makes the next visit load the list
					// again.
					mPeopleList.clear();
					mSelected.clear();
					mPersonIds_check.clear();
					startActivity(new Intent(TransferMeeting.this,
							HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			lv = (ListView) findViewById(android.R.id.list);
			// A cache colour hint of 0 keeps the list background transparent while scrolling.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setTextFilterEnabled(true);
			// An empty list means nothing is cached, so it is fetched; otherwise the kept rows are
			// shown straight away.
			if (mPeopleList.size() == 0) {
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new PeopleTask().execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			} else
				lv.setAdapter(new Viewadapter(getApplicationContext()));

			((TextView) findViewById(R.id.jujamatitle))
					.setText("Transfer Meeting");
			findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					onBackPressed();
				}
			});

			addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
			addToInviteList.setText("TRANSFER");
			addToInviteList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Reset on each tap so IDs from an earlier tap are not appended again.
					selectedIDs = "";
					// HashMap order is unspecified, so the ID order is arbitrary:
					// {"12":true,"7":false,"30":true} gives "12,30," or "30,12,".
					Iterator<String> i = mSelected.keySet().iterator();
					while (i.hasNext()) {
						String key = i.next();
						Boolean value = mSelected.get(key);
						if (value) {
							selectedIDs = selectedIDs + key + ",";
						}
					}
					// With at least one true value the string ends in a comma, so cutting at
					// lastIndexOf(",") turns "12,30," into "12,30".
					if (mSelected.containsValue(true)) {
						selectedIDs = selectedIDs.substring(0,
								selectedIDs.lastIndexOf(","));

						if (NetworkCheck
								.CheckNetwork(getApplicationContext()))
							new TransferMeetingTask().execute();
						else
							Utils.showToast(TransferMeeting.this,
									R.string.networkmessage);
					} else {
						Utils.showAlertDialog(TransferMeeting.this,
								"Please select at least one person.");
					}
				} 
			});

		
			// The search control from the shared layout is not used here.
			findViewById(R.id.search).setVisibility(View.GONE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the shared static state and finishes without calling the superclass.
		mPeopleList.clear();
		mSelected.clear();
		mPersonIds_check.clear();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Shown when the count is anything but null, "" or "0"; OK sets it to "" so the notice is
		// not shown again on the next resume.
		if (Requestmeeting.requestcount != null
				&& !Requestmeeting.requestcount.equals("")
				&& !Requestmeeting.requestcount.equals("0")) {
			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("You have already requested this person for a meeting, but you have not received any confirmation.Please be patient.");
			error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					Requestmeeting.requestcount = "";
				}
			});
			Dialog dialog = error.show();
			// Fonts are overridden after show() because the dialog's content view exists only once
			// it is shown.
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}

		// Same pattern as above for the received-request count.
		if (Requestmeeting.receivedcount != null
				&& !Requestmeeting.receivedcount.equals("")
				&& !Requestmeeting.receivedcount.equals("0")) {

			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("You already received a request from this person, please respond to the request.");
			error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					Requestmeeting.receivedcount = "";

				}
			});
			Dialog dialog = error.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}

	/* Async class with progress bar */

	private class PeopleTask extends AsyncTask<Void, Void, Bundle> {
		private String strRes;
		private ProgressDialog dlg;

		/**
		 * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(TransferMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait...");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();
			// Marks the load as failed until getPersonsToTransferMeeting reaches the dataset.
			exception = 1;
			// Retried up to three more times on socket errors
			try {
				// Any non-socket exception ends the attempts at that level and is only printed;
				// the returned Bundle is always empty, since results travel through the static
				// fields and exception.
				getPersonsToTransferMeeting();
			} catch (SocketException e) {
				try {
					getPersonsToTransferMeeting();
				} catch (SocketException e1) {
					try {
						getPersonsToTransferMeeting();
					} catch (SocketException e2) {
						try {
							getPersonsToTransferMeeting();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return b;

		}

		/**
		 * personId and companyId are parsed to Integer, so a non-numeric value throws before any
		 * call and counts as a non-socket failure; meetingId is sent as it is.
		 */
		void getPersonsToTransferMeeting() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("companyId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkCompanyId()));
			request.addProperty("meetingId", meetingId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes the envelope use the namespace style an ASMX service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_MEETINGSERVICE);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object result = envelope.getResponse();
			// Rows are read from the parsed body; the getResponse value is only kept as text in
			// strRes.
			SoapObject responceObject = (SoapObject) envelope.bodyIn;
			strRes = result.toString();

			// Cleared on each attempt so a retry after a failed call does not duplicate rows.
			mPeopleList.clear();
			SoapObject returnObj = (SoapObject) responceObject
					.getProperty("GetPersonsToTransferMeetingResult");

			// Index 1 of the result is taken as the part that holds NewDataSet. If the response
			// has a different layout, the cast or lookup throws and the load ends with an error.
			SoapObject diff = (SoapObject) returnObj.getProperty(1);

			SoapObject returnObj2 = (SoapObject) diff.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();
			// From here a bad row is skipped without marking the whole load failed.
			exception = 0;
			mPersonIds_check.clear();
			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++)
				{
					// Each row has its own try, so one malformed row is skipped and the rest still
					// load.
					try {
						SoapObject persondetails = (SoapObject) returnObj2
								.getProperty(i);

						// The first attribute's text tells a person row ("CompanyPersons") from
						// the participant list ("ParticipantIds").
						if (persondetails.getAttribute(0).toString()
								.contains("CompanyPersons")) {

							Profile_BO profile_bo = new Profile_BO();

							profile_bo
									.setPersonName(persondetails
											.getPrimitivePropertySafelyAsString(
													"PersonName").trim());
							profile_bo
									.setCompanyName(persondetails
											.getPrimitivePropertySafelyAsString(
													"CompanyName").trim());
							profile_bo
									.setPkPersonId(persondetails
											.getPrimitivePropertySafelyAsString("PKPersonId"));
							profile_bo.setPhotoGuid(persondetails
									.getPrimitivePropertySafelyAsString("PhotoGuid"));

							profile_bo
									.setJobTitle(persondetails
											.getPrimitivePropertySafelyAsString("JobTitle"));

							// An existing entry is kept, so a person ticked before a reload stays
							// ticked.
							if (!mSelected.containsKey(profile_bo
									.getPkPersonId())) {
								mSelected.put(profile_bo.getPkPersonId(),
										false);
							}

							// A blank CanReceiveMeetingRequest is treated as "true", so the person
							// stays selectable.
							if (persondetails
									.getPrimitivePropertySafelyAsString(
											"CanReceiveMeetingRequest").trim()
									.length() > 0)
								profile_bo
										.setCanReceiveMeetingRequest(persondetails
												.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
							else
								profile_bo.setCanReceiveMeetingRequest("true");
							mPeopleList.add(profile_bo);
						}

						else if (persondetails.getAttribute(0).toString()
								.contains("ParticipantIds")) {

							String personIds_check = persondetails
									.getPrimitivePropertySafelyAsString("Personids");
							if (!personIds_check.equals("")
									&& personIds_check.trim().length() > 0) {
								// "4,9,15" becomes ["4","9","15"] and replaces the list; a single
								// ID such as "4" is appended. Entries keep any spaces around them,
								// and getView compares them exactly.
								if (personIds_check.contains(",")) {
									String[] ids = personIds_check.split(",");
									List<String> list = Arrays.asList(ids);

									// Copying out of Arrays.asList gives a list that clear() and
									// add() can change later; the fixed-size view would throw on
									// clear().
									mPersonIds_check = new ArrayList<String>(
											list);
								} else {
									mPersonIds_check.add(personIds_check);
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

		@Override
		protected void onPostExecute(Bundle b) {
			try {
				// The adapter is set even after a failed load, so the list reflects whatever
				// mPeopleList now holds.
				dlg.dismiss();
				viewadapter = new Viewadapter(TransferMeeting.this);
				lv.setAdapter(viewadapter);
				// A failed load says so. Otherwise the empty-state layout is shown only when no
				// "CompanyPersons" rows were parsed.
				if (exception != 0)
					Utils.showToast(TransferMeeting.this, "Error in retrieving.");
				else if (mPeopleList.size() == 0)
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
			} catch (Exception e) {
				// Also covers a missing nodataLayout or a dialog that can no longer be dismissed.
				Utils.showToast(TransferMeeting.this, "Error in retrieving.");
			}

		}
	}


	/**
	 * Sends the transfer request for selectedIDs and, after the reply, sends the user on according
	 * to cmgfrom.
	 */
	public class TransferMeetingTask extends AsyncTask<Void, Void, Bundle> {

		private ProgressDialog dlg;
		private String strRes;

		protected void onPreExecute() {
			dlg = new ProgressDialog(TransferMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait...");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Same retry scheme as PeopleTask: up to four attempts on socket errors, any other error
		 * ends them.
		 */
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				transferMeetingRequest();
			} catch (SocketException e) {
				try {
					transferMeetingRequest();
				} catch (SocketException e1) {
					try {
						transferMeetingRequest();
					} catch (SocketException e2) {
						try {
							transferMeetingRequest();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return b;

		}

		/**
		 * conferenceId and personId are parsed to Integer from the login values; participantIds is
		 * the comma list built by the TRANSFER button.
		 */
		void transferMeetingRequest() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getFkConferenceId()));

			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));

			request.addProperty("participantIds", selectedIDs);

			request.addProperty("meetingId", meetingId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL_MEETINGSERVICE);
			androidHttpTransport.call(SOAP_ACTION1, envelope);
			Object result = envelope.getResponse();
			// strRes stays null if every attempt fails, which onPostExecute checks.
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// A null reply shows an error toast and leaves the screen open.
			if (strRes == null) {
				Utils.showToast(TransferMeeting.this, "Error in retrieving.");
				return;
			}
			try {

				// Built with the label "MeetingTransferred" before the reply dialog appears.
				new TrackDetails(TransferMeeting.this, "MeetingTransferred");

				AlertDialog.Builder error = new AlertDialog.Builder(TransferMeeting.this);
				// The service's reply text is shown as is.
				error.setMessage(strRes);
				error.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

						// The screen finishes and the static state is cleared before the next
						// screen starts, so a later visit reloads.
						finish();
						mSelected.clear();
						mPersonIds_check.clear();
						mPeopleList.clear();

						if (cmgfrom == 0) {

							// The flag is reset so a later transfer does not also go back to the
							// schedule.
							if (isFromMySchedule) {
								isFromMySchedule = false;
								startActivity(new Intent(
										TransferMeeting.this,
										AgendaMySchedules.class));
							} else {
								// The meetings list is emptied and its position reset before
								// MyMeetingsActivity is brought forward with CLEAR_TOP.
								MyMeetingsActivity.meetingList.clear();
								MyMeetingsActivity.listClickPosition = 0;
								startActivity(new Intent(
										getApplicationContext(),
										MyMeetingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							}

						} else {

							// The count drops by one only for cmgfrom 1, or 2 with status
							// "AwaitingConfirmation": "5" becomes "4", while null, blank or "0"
							// stays unchanged.
							if (cmgfrom == 1 || (cmgfrom == 2 && Meetingdetails.meetingstatus.equals("AwaitingConfirmation"))) {
								if (HomeScreen.MeetingsCount != null
										&& HomeScreen.MeetingsCount.trim()
												.length() > 0
										&& !HomeScreen.MeetingsCount.trim()
												.equals("0")) {
									int newCount = Integer
											.valueOf(
													HomeScreen.MeetingsCount)
											.intValue() - 1;
									HomeScreen.MeetingsCount = String
											.valueOf(newCount);
								}
							}

							MyMeetingsActivity.meetingList.clear();
							MyMeetingsActivity.listClickPosition = 0;
							startActivity(new Intent(getApplicationContext(),
									MyMeetingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

						}
					}
				});
				Dialog dialog = error.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			} catch (Exception e) {
				Utils.showToast(TransferMeeting.this, "Error in retrieving.");
			}
		}

	}

	/**
	 * Reads rows from the static mPeopleList and ticks from mSelected; the context argument is not
	 * used, the activity itself supplies the inflater.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter(Context context1) {
			mInflater = LayoutInflater.from(TransferMeeting.this);
		}

		public int getCount() {
			return mPeopleList.size();
		}

		/**
		 * Returns the position, not the person; rows are read directly from mPeopleList.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		class ViewHolder {
			TextView text, number, statusTxt, jobTitle;
			ImageView icon, statusicon;
			RelativeLayout rLayout;
		}

		/**
		 * Reuses recycled row views through ViewHolder and rebuilds the text, photo, status and
		 * checkbox state for each position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				// Inflated with no parent, so the row's layout parameters come from the list.
				convertView = mInflater.inflate(R.layout.addmorelistview, null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);

				holder.statusTxt = (TextView) convertView
						.findViewById(R.id.statusText);

				holder.jobTitle = (TextView) convertView
						.findViewById(R.id.jobTitle);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.statusTxt.setTypeface(StaticData.typeface_regular);
				holder.jobTitle.setTypeface(StaticData.typeface_italic);
				
				// Rows in this screen use checkboxes only, so the radio button is hidden.
				convertView.findViewById(R.id.radioButton1).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// The checkbox is looked up on every call rather than kept in the holder, so the
				// listeners below capture the view for this row.
				final CheckBox checkbox = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				holder.text.setText(mPeopleList.get(position).getPersonName());

				// PhotoGuid is loaded as an image address; a blank value shows the placeholder
				// without a request.
				if (mPeopleList.get(position).getPhotoGuid().trim().length() > 0)
					Picasso.with(TransferMeeting.this)
							.load(mPeopleList.get(position).getPhotoGuid())
							.placeholder(R.drawable.nophoto)
							.error(R.drawable.nophoto).into(holder.icon);
				else
					holder.icon.setImageResource(R.drawable.nophoto);

				if (mPeopleList.get(position).getCompanyName().length() > 0) {
					holder.number.setText(mPeopleList.get(position)
							.getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				} else
					holder.number.setVisibility(View.GONE);

				if (mPeopleList.get(position).getJobTitle().length() > 0) {
					holder.jobTitle
							.setText(mPeopleList.get(position).getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				} else
					holder.jobTitle.setVisibility(View.GONE);

				// Recycled rows may carry an earlier row's state, so visibility is reset before
				// the rules below.
				checkbox.setVisibility(View.VISIBLE);
				holder.statusTxt.setVisibility(View.GONE);

				// Rules are checked in order: the user themself, then existing participants (host
				// or invited), then people who cannot receive requests, then the host; only the
				// remaining rows keep a checkbox.
				if (mPeopleList.get(position)
						.getPkPersonId()
						.equals(UservaluesModel.getLoginUserValues().getUserId())) {
					checkbox.setVisibility(View.GONE);
					holder.text.setText(mPeopleList.get(position)
							.getPersonName() + " (YOU)");
				} else if (mPersonIds_check.contains(mPeopleList
						.get(position).getPkPersonId())) {
					checkbox.setVisibility(View.GONE);
					// Among existing participants, the one whose ID equals host is labelled host
					// instead of invited.
					if (host.trim().equals(
							mPeopleList.get(position).getPkPersonId())) {
						holder.statusTxt.setText("Meeting Host");
						holder.statusTxt.setTextColor(Color.rgb(209, 13, 210));
					} else {
						holder.statusTxt.setText("Already Invited");
						holder.statusTxt.setTextColor(Color.rgb(74, 170, 78));
					}
					holder.statusTxt.setVisibility(View.VISIBLE);
				} else if (!mPeopleList.get(position)
						.getCanReceiveMeetingRequest()
						.equalsIgnoreCase("true")) {
					checkbox.setVisibility(View.GONE);
					holder.statusTxt
							.setTextColor(getResources().getColor(
									R.color.orange));
					holder.statusTxt
							.setText(getString(R.string.alertCannotSendMeeting));
					holder.statusTxt.setVisibility(View.VISIBLE);
				} else if (host.trim().equals(
						mPeopleList.get(position).getPkPersonId())) {
					checkbox.setVisibility(View.GONE);
					holder.statusTxt.setText("Meeting Host");
					holder.statusTxt.setTextColor(Color.rgb(209, 13, 210));
					holder.statusTxt.setVisibility(View.VISIBLE);
				} else {
					checkbox.setVisibility(View.VISIBLE);
				}

				// The drawable follows mSelected; mSelected.size() > 0 skips the lookup when
				// nothing has been parsed.
				if (mSelected.size() > 0
						&& mSelected.get(
								mPeopleList.get(position).getPkPersonId())
								.equals(true)) {
					checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
				} else {
					checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
				}

				// Toggles only for people who can receive requests, and swaps the drawable at
				// once, since getView is not rerun.
				checkbox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (mPeopleList.get(position)
								.getCanReceiveMeetingRequest()
								.equalsIgnoreCase("true"))
							if (mSelected.get(
									mPeopleList.get(position).getPkPersonId())
									.equals(false)) {
								mSelected.put(
										mPeopleList.get(position)
												.getPkPersonId(), true);
								checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
							} else {
								mSelected.put(
										mPeopleList.get(position)
												.getPkPersonId(), false);
								checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
							}
					}

				});

				// A tap anywhere on the row toggles only when the checkbox is shown, so self,
				// participant and host rows cannot be ticked this way.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkbox.getVisibility() == View.VISIBLE
								&& mPeopleList.get(position)
								.getCanReceiveMeetingRequest()
								.equalsIgnoreCase("true"))
							if (mSelected.get(
									mPeopleList.get(position).getPkPersonId())
									.equals(false)) {
								mSelected.put(
										mPeopleList.get(position)
												.getPkPersonId(), true);
								checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
							} else {
								mSelected.put(
										mPeopleList.get(position)
												.getPkPersonId(), false);
								checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
							}
					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Errors while filling the row are caught above, so the view is returned even if it is
			// only partly filled.
			return convertView;
		}
	}

}
