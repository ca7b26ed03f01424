/*
 * Runs the screen that asks the service for an after-hours meeting with the invitees held in
 * people. It checks static gate values, loads the conference's available dates, then loads the
 * time slots of the chosen date, and sends the request once a start, an end, a subject and a
 * location are set. Four AsyncTask subclasses make SOAP calls to one meeting service. Each retries
 * on SocketException and reports back on the UI thread. Control runs from the date list to a date
 * selection, then to the slot list, then to a start selection that builds the end list from later
 * slots, then to the invite click, the duplicate-meeting check and finally the request. Dates,
 * slots and selections live in activity fields shared by the listeners and tasks, and dates stay
 * month-first until each call turns them year-first.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AfterEventHours extends BaseActivity {
	
	/**
	 * Each pair of action and method name below selects one operation of the service at
	 * MEETING_URL. The action is the namespace with the method name appended.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetConferenceVirtualMeetingDates";
	private static final String METHOD_NAME = "GetConferenceVirtualMeetingDates";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ACTION1 = "http://tempuri.org/SendNewVirtualMeetingRequest_V2";
	private static final String METHOD_NAME1 = "SendNewVirtualMeetingRequest_V2";
	private static final String SOAP_ACTION2 = "http://tempuri.org/GetConferenceVirtualSlotsByDate";
	private static final String METHOD_NAME2 = "GetConferenceVirtualSlotsByDate";
	/**
	 * These static fields are shared by every instance of this activity and keep their values
	 * after it finishes. Among the static fields, this class writes only confirmedcount.
	 */
	static String InviteId;
	static String Invitename;

	private static final String SOAP_ACTION8 = "http://tempuri.org/Request_CheckHasAlreadyMeeting";// Request_CheckHasAlreadyMeeting

	private static final String METHOD_NAME8 = "Request_CheckHasAlreadyMeeting";
	
	private static final String MEETING_URL = "https://mservices.meetings.example/MeetingService.asmx?wsdl";
	/**
	 * Holds dates in MM-dd-yyyy form, filled by MeetingsAvailableTask. Index i matches row i of
	 * the date spinner, whose extra hint row sits at index size().
	 */
	ArrayList<String> mAvailabledates = new ArrayList<String>();
	/**
	 * Holds the slot strings for the chosen date. MeetingsTimeTask replaces this reference with
	 * its own list, so the start adapter and the start listener both read that new list.
	 */
	ArrayList<String> mStartTime = new ArrayList<String>();
	/**
	 * Holds the slots listed after the chosen start. It is rebuilt on each start selection and
	 * backs the end spinner's adapter.
	 */
	ArrayList<String> mEndTime = new ArrayList<String>();

	private Spinner dateSpinner;
	private Spinner startTimeSpinner;
	private Spinner endTimeSpinner;

	private Button InviteMeeting;
	EditText subject, description,location;
	/**
	 * The gate values are compared as strings. meetingrequestallowed must be "1" and
	 * canreceiverequest must be "true" in any case. The three counts must be exactly "0". The
	 * empty default fails each of these checks.
	 */
	static String companyID, meetingrequestallowed = "", canreceiverequest = "",
			requestcount = "", receivedcount = "", confirmedcount = "";
	static String CanRequestMeetingParticipationSetting = "";
	/**
	 * Holds the date string picked in the date spinner and is null until one is picked. All three
	 * tasks that use it parse it as MM-dd-yyyy.
	 */
	Object selected_date;
	/**
	 * people is sent as participantIds and is split on commas after a successful request.
	 * requestfrom picks both the gate path in onCreate and where the user goes after the request.
	 */
	static String people = "", requestfrom="";
	
	/**
	 * Null means no valid choice. Each date change resets both times, and each start change resets
	 * the end.
	 */
	private String sel_startTIme = null;
	private String sel_EndTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.sendquickmeeting);

			TextView jujamaheading = (TextView) findViewById(R.id.jujamatitle);
			jujamaheading.setText("After Event Hours Meeting");

			// A user without the request right sees a toast and the screen closes. Requests from
			// the two people screens skip the per-invitee checks and load dates at once. Every
			// other source must pass the checks below.
			if(UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("true"))
			{
				if(requestfrom.equalsIgnoreCase("people") || requestfrom.equalsIgnoreCase("peopleDescription"))
				{
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new MeetingsAvailableTask(getApplicationContext()).execute();
					else
						Utils.showToast(AfterEventHours.this, R.string.networkmessage);
				}
				else
				{
					// Only all-zero counts load the dates directly. A non-zero confirmed count
					// asks the user first. A non-zero request or received count closes the screen
					// without a message.
					if(meetingrequestallowed.equalsIgnoreCase("1")) {
						if(canreceiverequest.equalsIgnoreCase("true"))
						{
							if(requestcount.equals("0"))
							{
								if(receivedcount.equals("0"))
								{
									if(confirmedcount.equals("0"))
									{
										if (NetworkCheck
												.CheckNetwork(getApplicationContext()))
											new MeetingsAvailableTask(getApplicationContext())
													.execute();
										else
											Utils.showToast(AfterEventHours.this, R.string.networkmessage);
									}
									else
									{
										AlertDialog.Builder error = new AlertDialog.Builder(
												AfterEventHours.this);
										error.setMessage("You already have a confirmed meeting scheduled with this person. Do you still want to request this meeting?");
										// Yes loads the dates as the all-zero path does. No closes
										// the screen. Both buttons reset the static confirmedcount
										// first.
										error.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0, int arg1) {
														arg0.dismiss();
														confirmedcount = "";
														if (NetworkCheck
																.CheckNetwork(getApplicationContext()))
															new MeetingsAvailableTask(
																	getApplicationContext())
																	.execute();
														else
															Utils.showToast(AfterEventHours.this, R.string.networkmessage);
													}
												});
										error.setNegativeButton("No",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0, int arg1) {
														confirmedcount = "";
														arg0.dismiss();
														AfterEventHours.this.finish();
													}
												});
										Dialog dialog = error.show();
										new CustomFont().overrideFonts(dialog
												.findViewById(android.R.id.content));
									}
								}
								else
								{
									AfterEventHours.this.finish();
								}
							}
							else
							{
								AfterEventHours.this.finish();
							}
						}
						else
						{

							Utils.showToast(AfterEventHours.this, R.string.alertCannotSendMeeting);
							AfterEventHours.this.finish();
						}
					}
					else
					{
						Utils.showToast(AfterEventHours.this, R.string.alertCannotSendMeeting);
						AfterEventHours.this.finish();
					}		
				}
			}
			else
			{
				Utils.showToast(AfterEventHours.this, R.string.alertCannotSendMeeting);
				AfterEventHours.this.finish();
			}
		
			// This runs after every gate outcome, including after finish(), because finish() does
			// not return from onCreate. The views are bound either way.
			TextView inviteename = (TextView) findViewById(R.id.inviteename);
			inviteename.setText(Invitename);

			dateSpinner = (Spinner) findViewById(R.id.meetingsactual);
			startTimeSpinner = (Spinner) findViewById(R.id.durationslotactual);
			endTimeSpinner = (Spinner) findViewById(R.id.timeslotactual);

			// Both time spinners start disabled and showing their hints until a date is chosen.
			loadDefaultSpinnerHInts();
			
			findViewById(R.id.meetingtypeactual).setVisibility(View.GONE);

			// Location is required by the invite check below, unlike description.
			location = (EditText) findViewById(R.id.suggestlocationfield);
			location.setVisibility(View.VISIBLE);
			location.setHint("Enter Meeting Location");
			location.setSingleLine(true);
			location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			subject = (EditText) findViewById(R.id.subject);
			subject.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			subject.setSingleLine(true);
			description = (EditText) findViewById(R.id.description);
			description.setImeOptions(EditorInfo.IME_ACTION_DONE);

			dateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View selectedItemView, int position, long id) {

					// Positions below size() are real dates, and the hint row sits at index
					// size(). For example, with three dates the hint is position 3, which takes
					// the else branch.
					if (mAvailabledates.size() > position) {

						selected_date = mAvailabledates.get(position);

						// A new date invalidates any times chosen for the previous one.
						sel_startTIme = null;
						sel_EndTime = null;

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								subject.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(
								description.getWindowToken(), 0);

						selectedPosition = position;

						// The slot request runs in the background, but the two spinners are
						// enabled at once. Until the slots arrive, they still show their previous
						// adapters.
						if (NetworkCheck.CheckNetwork(getApplicationContext()))
							new MeetingsTimeTask(AfterEventHours.this).execute();
						else
							Utils.showToast(AfterEventHours.this, R.string.networkmessage);
						startTimeSpinner.setEnabled(true);
						endTimeSpinner.setEnabled(true);
						
					} else {
						sel_startTIme = null;
						sel_EndTime = null;
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});

			startTimeSpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {

							// Blank slot strings are rejected, so a blank entry can never become
							// the start time.
							if (mStartTime.size() > position && mStartTime.get(position).trim().length() > 0) {

								sel_startTIme = mStartTime.get(position);
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										subject.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(
										description.getWindowToken(), 0);

								// The end choices are only the slots listed after the chosen
								// start. With slots [A, B, C, D] and B chosen (position 1), the
								// end list is [C, D]. Picking the last slot leaves the list empty,
								// so sel_EndTime stays null and the invite button asks for the
								// required fields.
								mEndTime.clear();
								sel_EndTime = null;

								for (int i = position + 1; i < mStartTime
										.size(); i++) {

									mEndTime.add(mStartTime.get(i));

								}

								// Initializing an ArrayAdapter
								ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
										AfterEventHours.this,
										R.layout.spinnerlayout, mEndTime) {

									@Override
									public View getView(int position,
											View convertView, ViewGroup parent) {
										View v = super.getView(position,
												convertView, parent);
										new CustomFont().overrideFonts((TextView) v);
										return v;
									}

									@Override
									public View getDropDownView(int position,
											View convertView, ViewGroup parent) {
										// Drop-down rows get the app's text size and a black color
										// before the custom font is applied. The closed view only
										// gets the font.
										View v = super.getDropDownView(
												position, convertView, parent);
										((TextView) v
												.findViewById(android.R.id.text1))
												.setTextSize(
														TypedValue.COMPLEX_UNIT_PX,
														getResources()
																.getDimensionPixelSize(
																		R.dimen.text_size));
										((TextView) v
												.findViewById(android.R.id.text1))
												.setTextColor(getResources()
														.getColor(R.color.black));
										new CustomFont().overrideFonts(((TextView) v));
										return v;
									}
								};
								spinnerArrayAdapter1
										.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
								// A fresh adapter wrapping mEndTime replaces the end spinner's
								// contents on every start selection.
								endTimeSpinner.setAdapter(spinnerArrayAdapter1);

							} else {
								sel_startTIme = null;
								sel_EndTime = null;
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});
			endTimeSpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View selectedItemView, int position, long id) {

							// The end string is trimmed on selection, and the invite check trims
							// both times again before comparing them.
							if (mEndTime.size() > position) {

								sel_EndTime = mEndTime.get(position).trim();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										subject.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(
										description.getWindowToken(), 0);

							} else {
								sel_EndTime = null;
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

			Button cancelMeeting = (Button) findViewById(R.id.cancel);

			// Clears the three lists before closing, as onBackPressed does, but leaves the
			// keyboard alone.
			cancelMeeting.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					mAvailabledates.clear();
					mStartTime.clear();
					mEndTime.clear();
					finish();
				}
			});

			// The layout's back button takes the same path as the system back key.
			findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					onBackPressed();
				}
			});

			InviteMeeting = (Button) findViewById(R.id.invite);
			
			InviteMeeting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Equal start and end times are caught first and shown in a dialog. End
					// choices come only from slots after the start, so this case arises only when
					// the slot list repeats a value.
					if (sel_startTIme != null && sel_EndTime != null
							&& sel_startTIme.trim().equals(sel_EndTime.trim())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AfterEventHours.this);
						builder.setMessage("Start time must not be same as end time.");
						builder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								});
						Dialog dialog = builder.show();
						new CustomFont().overrideFonts(dialog
								.findViewById(android.R.id.content));

					}

					else if (selected_date != null && sel_startTIme != null
							&& sel_EndTime != null
							&& !selected_date.equals("Select")
							&& !subject.getEditableText().toString().trim().equals("")
							&& !location.getEditableText().toString().trim().equals("")) {

						// Date, start, end, subject and location must all be set, while
						// description may be blank. Only then does the duplicate check run, and
						// that check in turn starts the actual request.
						if (NetworkCheck
								.CheckNetwork(getApplicationContext()))
							new Request_CheckHasAlreadyMeeting(AfterEventHours.this).execute();
						else
							Utils.showToast(AfterEventHours.this, R.string.networkmessage);

					} else {
						Utils.showToast(AfterEventHours.this, "Please fill required fields.");
					}
				}
			});
		} catch (Exception e) {

			// Any exception during setup is only printed, leaving the screen in whatever state it
			// had reached.
			e.printStackTrace();
		}
	}

	/**
	 * Each hint adapter stores two items, "" and the hint, and its getCount() reports 1. So
	 * setSelection(1) selects the hidden hint row, and the closed spinner shows the hint.
	 */
	void loadDefaultSpinnerHInts() {

		ArrayAdapter<String> durationAdapter = getBasicHintTextAdapter("Select Start Time");
		startTimeSpinner.setAdapter(durationAdapter);
		startTimeSpinner.setSelection(durationAdapter.getCount());
		startTimeSpinner.setEnabled(false);

		ArrayAdapter<String> timeslotAdapter = getBasicHintTextAdapter("Select End Time");
		endTimeSpinner.setAdapter(timeslotAdapter);
		endTimeSpinner.setSelection(timeslotAdapter.getCount());
		endTimeSpinner.setEnabled(false);
	}

	/**
	 * Builds an adapter whose last added item is a hint. getCount() is one less than the number of
	 * stored items, so the drop-down never lists the hint, while selecting position getCount()
	 * shows it in the closed view in hint color.
	 */
	ArrayAdapter<String> getBasicHintTextAdapter(String hintText) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));

				// Position equals getCount() only for the hint row. getItem() reads the stored
				// list directly, so it still returns the hidden item here.
				if (position == getCount()) { // Hint text for last position
					((TextView) v.findViewById(android.R.id.text1)).setText("");
					((TextView) v.findViewById(android.R.id.text1))
							.setHintTextColor(getResources().getColor(
									R.color.hint_text_color));
					((TextView) v.findViewById(android.R.id.text1))
							.setHint(getItem(getCount()));
				}
				new CustomFont().overrideFonts((TextView) v);
				return v;
			}

			@Override
			public int getCount() {
				return super.getCount() - 1; // you dont want to display last
				// item as it is hint....
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				new CustomFont().overrideFonts((TextView) v);
				return v;
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// The empty item is the one row the drop-down lists. The hint has to be added last,
		// because getCount() hides the final item.
		adapter.add("");
		adapter.add(hintText);
		return adapter;
	}

	@Override
	public void onBackPressed() {

		// Hides the keyboard using the description field's window token, then clears the shared
		// lists and finishes. The superclass handler is not called, so finish() alone closes the
		// screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

		mAvailabledates.clear();
		mStartTime.clear();
		mEndTime.clear();
		finish();

	}

	/**
	 * Index of the last real date row picked, set by the date listener.
	 */
	int selectedPosition = 0;
	boolean hoursCondition = true;

	/**
	 * A TimePickerDialog fixed to 24-hour mode by the final true passed to the superclass. Its
	 * title shows the picked hours and minutes as a duration, so 1 hour and 5 minutes read
	 * "Duration: 1:05".
	 */
	public class DurationPickerDialog extends TimePickerDialog {
		public DurationPickerDialog(Context context, int theme,
				OnTimeSetListener callBack, int hour, int minute) {
			super(context, theme, callBack, hour, minute, true);
		}

		public DurationPickerDialog(Context context, OnTimeSetListener callBack,
				int hour, int minute) {
			super(context, callBack, hour, minute, true);
		}

		@Override
		public void onTimeChanged(TimePicker view, int hour, int minute) {
			super.onTimeChanged(view, hour, minute);

			updateTitle(hour, minute);
		}

		@Override
		public void updateTime(int hourOfDay, int minutOfHour) {

			super.updateTime(hourOfDay, minutOfHour);
		}

		/**
		 * Updates the dialog title to display the specified time.
		 * 
		 * @param hour
		 *            The hour.
		 * @param minute
		 *            The minute.
		 */
		public void updateTitle(int hour, int minute) {
			setTitle("Duration: " + hour + ":" + formatNumber(minute));
		}

		/**
		 * Formats a number as a string with two digits.
		 * 
		 * @param number
		 *            The number.
		 * @return The formatted number.
		 */
		private String formatNumber(int number) {
			// Pads values below 10 with one zero: 5 becomes "05", while 42 stays "42".
			String result = "";
			if (number < 10) {
				result += "0"; // prepend a 0 if its a single digit
			}
			result += number;
			return result;
		}
	}

	// Meeting Request
	private class MeetingsRequestTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Sends the meeting request itself. date is the chosen day parsed back from its year-first
		 * form, and strRes and gameData hold the two strings read from the reply.
		 */
		private Date date;
		private ProgressDialog dlg;
		private String gameData;

		String sub = "";
		String descp = "";
		private String strRes;


		/**
		 * A progress dialog the user cannot dismiss blocks the screen until onPostExecute closes
		 * it; the other tasks do the same.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		/**
		 * Makes at most four attempts, and only SocketException leads to another one. A socket
		 * error on attempts one to three starts the next attempt. Any other exception, or any
		 * failure on the fourth attempt, is printed and ends the task with the fields unset.
		 */
		protected Void doInBackground(Void... params) {

			try {
				serviceCallForRequest();
			} catch (SocketException e) {
				try {
					serviceCallForRequest();
				} catch (SocketException e2) {
					try {
						serviceCallForRequest();
					} catch (SocketException e3) {
						try {
							serviceCallForRequest();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void serviceCallForRequest() throws Exception {
		// The selected date arrives month-first, and the service takes it year-first. The string
		// is parsed, reformatted, parsed back into date, and formatted again for meetingDate. The
		// first parser uses the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MM-dd-yyyy");
			SimpleDateFormat sdfDestination = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			try {

				Date date1 = dateFormat.parse(selected_date.toString());
				String MeetingDate1 = sdfDestination.format(date1);
				Date theDate = sdfDestination.parse(MeetingDate1);
				date = theDate;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			sub = subject.getText().toString().trim();
			descp = description.getText().toString().trim();

			// The ids come from the logged-in user and are sent as integers. A non-numeric id
			// makes Integer.valueOf throw, which is not a SocketException, so the attempt ends
			// without a retry.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			request.addProperty("organizerId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			// people is passed through as one string, and the success path below treats it as
			// comma-separated ids.
			request.addProperty("participantIds", people);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("subject", sub);
			request.addProperty("description", descp);
			request.addProperty("meetingDate", sdfDestination.format(date));
			request.addProperty("startTime", sel_startTIme);
			request.addProperty("endTime", sel_EndTime);
			request.addProperty("location", location.getEditableText().toString());
			request.addProperty("IsGroupMeeting", false);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet = true switches ksoap2 to the serialization style that .NET web services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					MEETING_URL);
			androidHttpTransport.call(SOAP_ACTION1, envelope);

			// bodyIn holds the parsed reply, and the result text and the gamification text are
			// read from it by element name.
			SoapObject response = ((SoapObject) envelope.bodyIn);
			 strRes = response
					.getPrimitivePropertyAsString("SendNewVirtualMeetingRequest_V2Result");
			gameData = response.getPrimitivePropertyAsString("GamificationMessage");
		}

		/**
		 * Shows the server's result text. Once the user taps OK, requestfrom decides where to go
		 * next.
		 */
		protected void onPostExecute(Void b) {

			try {
				dlg.dismiss();
				new TrackDetails(AfterEventHours.this, "AfterhoursMeetingRequest");
				AlertDialog.Builder builder = new AlertDialog.Builder(AfterEventHours.this);
				// If every attempt failed, strRes is null here and the catch below reports the
				// failure.
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface arg0,
									int arg1) {

								arg0.dismiss();

								// peopleDescription refreshes that screen through its refresh
								// task. meeting clears the picked people and returns to the screen
								// named by BaseComingFrom, defaulting to QuickMeetingSetUp. people
								// records the invitees and reopens People.
								if (requestfrom.equals("peopleDescription")) {
									if (NetworkCheck
											.CheckNetwork(getApplicationContext()))
										new PeopleDescription.PeopleRefreshTask(
												AfterEventHours.this).execute();
									else
										Utils.showToast(AfterEventHours.this,
												R.string.networkmessage);
								} else if (requestfrom.equals("meeting")) {
									QuickMeetingSetUp.mSelPeople = null;
									Intent intent = null;
									if (QuickMeetingSetUp.BaseComingFrom
											.equalsIgnoreCase("sponsors")) {
										intent = new Intent(AfterEventHours.this,
												Sponsers.class);
									} else if (QuickMeetingSetUp.BaseComingFrom
											.equalsIgnoreCase("company")) {
										intent = new Intent(AfterEventHours.this,
												Companies.class);
									} else if (QuickMeetingSetUp.BaseComingFrom
											.equalsIgnoreCase("companyProfile")) {
										intent = new Intent(AfterEventHours.this,
												CompnayProfile.class);
									} else if (QuickMeetingSetUp.BaseComingFrom
											.equalsIgnoreCase("exhibitors")) {
										intent = new Intent(AfterEventHours.this,
												Exhibitors.class);
									} else {
										intent = new Intent(
												getApplicationContext(),
												QuickMeetingSetUp.class);
									}

									// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the
									// target forward and closes the activities above it in the
									// back stack.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else if (requestfrom.equalsIgnoreCase("people")) {
									// Only a reply containing "success", in any case, records
									// invitees. For example, people "12,34" adds "12" and "34",
									// while "12" adds just "12".
									if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
										if (people.contains(",")) {

											String[] list = people.split(",");

											for (int i = 0; i < list.length; i++)
												People.recentReqPeopleList.add(list[i]);

										} else {
											People.recentReqPeopleList
													.add(people);
										}
									}

									// The static count in Requestmeeting is cleared whatever the
									// reply said.
									Requestmeeting.requestcount = "";
									Intent intent = new Intent(
											AfterEventHours.this,
											People.class);
									startActivity(intent);
								}
								// Every route except meeting closes this screen here. The meeting
								// route leaves this screen open after starting its target.
								if(!requestfrom.equals("meeting"))
								   finish();

								// The gamification text is optional, and a blank or missing value
								// shows nothing.
								if(gameData != null
										&& gameData.trim().length() > 0)
									Utils.showGamificationAlert(AfterEventHours.this, gameData);


							}
						});

				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog
						.findViewById(android.R.id.content));

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(AfterEventHours.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Asks the service whether the organizer already has a meeting in the chosen date and slot. It
	 * then sends the request either straight away or after the user confirms.
	 */
	private class Request_CheckHasAlreadyMeeting extends
			AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		/**
		 * Starts empty, so a check that got no answer reads as no conflict and the request goes
		 * ahead without asking.
		 */
		private String strRes = "";

		public Request_CheckHasAlreadyMeeting(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Uses the same four-attempt retry as the request task.
			try
			{
				serviceCallForCheck();
			}
			catch (SocketException e) {
				try {
					serviceCallForCheck();
				} catch (SocketException e2) {
					try {
						serviceCallForCheck();
					} catch (SocketException e3) {
						try {
							serviceCallForCheck();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		void serviceCallForCheck() throws Exception {
			// If parsing fails, MeetingDate1 stays empty and the empty string is sent as the date.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MM-dd-yyyy", Locale.getDefault());
			SimpleDateFormat sdfDestination = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);

			String MeetingDate1 = "";
			try {

				Date date1 = dateFormat.parse(selected_date.toString());
				MeetingDate1 = sdfDestination.format(date1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME8);
			request.addProperty("organizerId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer
					.valueOf(UservaluesModel.getLoginUserValues()
							.getFkConferenceId()));
			request.addProperty("date", MeetingDate1);
			// The slot is sent as one string joined by a spaced hyphen: start S and end E give "S
			// - E".
			request.addProperty("slotTime", sel_startTIme + " - " + sel_EndTime);
			request.addProperty("type", "Request");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					MEETING_URL);
			androidHttpTransport.call(SOAP_ACTION8, envelope);

			// getResponse() returns the first value in the reply body, which onPostExecute parses
			// as an integer.
			Object result = envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void result) {

			dlg.dismiss();
			try {
				// A positive count asks the user first. "2" shows the Yes/No dialog, "0" or an
				// empty reply sends at once, and a non-numeric reply throws into the catch, so
				// nothing is sent.
				if (strRes.trim().length() > 0
						&& Integer.parseInt(strRes.trim()) > 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							AfterEventHours.this);
					builder.setMessage(R.string.alertForSendMeetingIfAlreadySession);
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									if (NetworkCheck
											.CheckNetwork(getApplicationContext()))
										new MeetingsRequestTask()
												.execute();
									else
										Utils.showToast(
												AfterEventHours.this,
												R.string.networkmessage);

								}
							});
					// No only closes the dialog, leaving the form filled for another try.
					builder.setNeutralButton("No",
							new DialogInterface.OnClickListener() {

								public void onClick(
										final DialogInterface arg0, int arg1) {
									arg0.dismiss();

								}
							});
					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog
							.findViewById(android.R.id.content));

				} else {

					if (NetworkCheck
							.CheckNetwork(getApplicationContext()))
						new MeetingsRequestTask().execute();
					else
						Utils.showToast(AfterEventHours.this,
								R.string.networkmessage);
				}
			} catch (Exception e) {
				Utils.showToast(AfterEventHours.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Loads the time slots of selected_date into its own list and installs them in the start
	 * spinner. propertycount, the number of rows read, drives the no-slot message.
	 */
	private class MeetingsTimeTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		int propertycount = 0;
		ArrayList<String> slots = new ArrayList<String>();

		public MeetingsTimeTask(Context context) {
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Retries as the other tasks do. Each attempt clears slots before filling it, so a
			// retry does not append to rows left by a failed one.
			try {
				serviceCallForTime();
			} catch (SocketException e) {
				try {
					serviceCallForTime();
				} catch (SocketException e2) {
					try {
						serviceCallForTime();
					} catch (SocketException e3) {
						try {
							serviceCallForTime();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		void serviceCallForTime() throws Exception {
			
			SoapObject returnObj = null;
			String selected = selected_date.toString();

			// The hint text is not a date, so no call is made for it. Otherwise the date goes from
			// month-first to year-first, as in the other tasks.
			if (!selected.equalsIgnoreCase("Select")) {
				
				DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
				Date date1 = form.parse(selected);
				SimpleDateFormat sdfDestination = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.US);
				String MeetingDate1 = sdfDestination.format(date1);
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
				request.addProperty("conferenceDate", MeetingDate1);
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);
				androidHttpTransport.call(SOAP_ACTION2, envelope);
				
				SoapObject response11 = ((SoapObject) envelope.bodyIn);
				
				returnObj = (SoapObject) response11
						.getProperty("GetConferenceVirtualSlotsByDateResult");
				
				// The slots are collected in this task's own list, which replaces mStartTime only
				// in onPostExecute. A failed call therefore leaves no slots for the new date.
				slots.clear();
				   // The slot rows sit two levels down: child 1 of the result, then that child's
				   // child 0. Each child of that element is one row with a TimeSlot field.
				   SoapObject returnObj2 = (SoapObject) returnObj
				      .getProperty(1);
				   SoapObject returnObj3 = (SoapObject) returnObj2
				      .getProperty(0);
				   propertycount = returnObj3.getPropertyCount();
				   for (int i = 0; i < propertycount; i++) {

				    SoapObject timslots = (SoapObject) returnObj3
				      .getProperty(i);
				    // A blank TimeSlot value is kept in the list but cannot be picked as a start,
				    // because the start listener checks its length.
				    slots.add(timslots
				      .getPrimitivePropertySafelyAsString("TimeSlot"));
				   }
			 }
		}

		@Override
		protected void onPostExecute(Void b) {
			
			
			dlg.dismiss();
			// The field now refers to this task's list, so the adapter below and the start
			// listener read the same slots. A later task swaps in a new list rather than changing
			// this one.
			mStartTime = slots;
			try
			{
				
			
			// Unlike the date adapter, this one has no hint row, so every item is a slot.
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					AfterEventHours.this, R.layout.spinnerlayout, mStartTime) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources()
											.getDimensionPixelSize(
													R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}
			};
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			startTimeSpinner.setAdapter(spinnerArrayAdapter);

			// The message appears whenever no rows were read, including when every attempt failed
			// before propertycount was set.
			if (!selected_date.toString().contains("Select")) {
				if (propertycount == 0) {

					AlertDialog.Builder error = new AlertDialog.Builder(
							AfterEventHours.this);
					error.setMessage("No time slots  are available.");
					error.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(final DialogInterface arg0,
										int arg1) {

									arg0.dismiss();
								}
							});
					Dialog dialog = error.show();
					new CustomFont().overrideFonts(dialog
							.findViewById(android.R.id.content));

				}
			}
			}
			catch (Exception e) {
				// Any failure while installing the slots only shows a toast.
				Utils.showToast(AfterEventHours.this, "Error in retrieving.");
				}
		}
	}

	/**
	 * Loads the conference's meeting dates into mAvailabledates and shows them in the date spinner
	 * behind a "Select Date" hint. An empty list ends the screen after a message.
	 */
	private class MeetingsAvailableTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		int propertycount = 0;

		public MeetingsAvailableTask(Context context) {
		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");

			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serviceCallForDates();
			} catch (SocketException e) {
				try {
					serviceCallForDates();
				} catch (SocketException e2) {
					try {
						serviceCallForDates();
					} catch (SocketException e3) {
						try {
							serviceCallForDates();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		/**
		 * The shared list is cleared only after the reply arrives, so a call that fails before
		 * that keeps the earlier dates.
		 */
		void serviceCallForDates() throws Exception
		{

			SoapObject response, returnObj;

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				response = (SoapObject) envelope.bodyIn;

				mAvailabledates.clear();

					returnObj = (SoapObject) response.getProperty("GetConferenceVirtualMeetingDatesResult");

					// Rows are found under child 1 of the result, inside an element named
					// NewDataSet.
					SoapObject properties = (SoapObject) returnObj.getProperty(1);
					 returnObj = (SoapObject) properties.getProperty("NewDataSet");
					propertycount = returnObj.getPropertyCount();

					for (int i = 0; i < returnObj.getPropertyCount(); i++) {
						SoapObject persondetails = (SoapObject) returnObj.getProperty(i);

						String meetingdate = persondetails.getPrimitivePropertySafelyAsString("ConferenceDate");
						// Only the first ten characters, the yyyy-MM-dd part, are kept. They are
						// rewritten month-first because the other tasks parse selected_date with
						// MM-dd-yyyy. A value shorter than ten characters throws, ending the loop
						// with the dates read so far.
						meetingdate = meetingdate.substring(0, 10);

						DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						Date date1 = form.parse(meetingdate);
						SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
						String MeetingDate1 = sdfDestination.format(date1);
						mAvailabledates.add(MeetingDate1);
					}
		}

		@Override
		protected void onPostExecute(Void b) {

			try{
			super.onPostExecute(b);
			dlg.dismiss();

			// Uses the same hint pattern as getBasicHintTextAdapter: getCount() hides the last
			// item, "Select Date".
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AfterEventHours.this,
					android.R.layout.simple_spinner_dropdown_item) {

				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					if (position == getCount()) {
						((TextView) v.findViewById(android.R.id.text1)).setText("");
						((TextView) v.findViewById(android.R.id.text1))
								.setHintTextColor(getResources().getColor(
										R.color.hint_text_color));
						((TextView) v.findViewById(android.R.id.text1))
								.setHint(getItem(getCount()));
					}
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);

					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts(((TextView) v));
					return v;
				}

				@Override
				public int getCount() {
					return super.getCount() - 1;
				}
			};
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

			for (int i = 0; i < mAvailabledates.size(); i++) {
				adapter.add(mAvailabledates.get(i));
			}
			adapter.add("Select Date");
			dateSpinner.setAdapter(adapter);
			// With n dates, the adapter stores n + 1 items and reports n, so setSelection(n) shows
			// the hint. The date listener then receives position n, which is not below
			// mAvailabledates.size(), and clears both times.
			dateSpinner.setSelection(adapter.getCount())
			; // Hint text "Select Date"
			// With no dates, the user can only acknowledge the message, and OK closes the screen.
			if (mAvailabledates.size() == 0) {

				AlertDialog.Builder error = new AlertDialog.Builder(
						AfterEventHours.this);
				error.setMessage("No dates are available.");
				error.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface arg0,
									int arg1) {

								arg0.dismiss();
								AfterEventHours.this.finish();
							}
						});

				error.show();

			}
			}
			catch(Exception exception)
			{
				// Any failure while building the date spinner is printed and reported with a
				// toast.
				exception.printStackTrace();
				Utils.showToast(AfterEventHours.this, "Error in retrieving.");
			}
		}
	}
}
