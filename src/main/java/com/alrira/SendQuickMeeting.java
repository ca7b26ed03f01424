/*
 * Lets a user compose and send one meeting request to recipients chosen on another screen, driving
 * a chain of SOAP calls to a meeting web service. Opening the screen loads dates. Picking a date
 * loads durations or time slots, a duration loads slots, and a slot loads meeting locations, each
 * stage returning the selectors after it to hint entries. Invite checks the form and fetches each
 * recipient's availability, and SEND passes the available ids through a duplicate-meeting check to
 * a group or one-to-one send task. Static fields carry recipient state to and from
 * QuickMeetingSetUp.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.bo.People_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Listeners and background tasks read and write the activity's fields directly, so the spinner
 * lists, the selected_* values and availableIds form one shared state that each stage hands to the
 * next in order.
 */
public class SendQuickMeeting extends BaseActivity {
	/**
	 * Four cascading selectors; each later one stays disabled on a hint entry until the one before
	 * it has a value and its data has loaded.
	 */
	private Spinner datesSpinner, timeslotSpinner, locationSpinner,
			durationSpinner;
	/**
	 * selected_date holds the month-day-year form kept in mAvailabledates, selected_time a raw
	 * slot string, and selected_meetingType the id, not the label, of a location; null or empty
	 * means not chosen, and Invite checks all three.
	 */
	private String selected_date, selected_time, selected_meetingType;
	/**
	 * Dates in month-day-year form, index-aligned with mDisplayDates, which holds the labels the
	 * spinner shows; one spinner position picks from both lists.
	 */
	private ArrayList<String> mAvailabledates = new ArrayList<String>();
	private ArrayList<String> mDisplayDates = new ArrayList<String>();
	/**
	 * Slot strings from the service; after a load, the slot spinner's adapter is backed by this
	 * list itself.
	 */
	private ArrayList<String> mAvailabletimes = new ArrayList<String>();
	/**
	 * Durations as the service returns them, sent back unchanged as the duration argument of the
	 * slot call.
	 */
	private ArrayList<String> mAvailableduration = new ArrayList<String>();
	/**
	 * Location labels, filled pairwise with mAvailableIds so the same index gives a label here and
	 * its id there.
	 */
	private ArrayList<String> mAvailabletypes = new ArrayList<String>();
	private ArrayList<String> mAvailableroomtypes = new ArrayList<String>();
	private ArrayList<String> mAvailableIds = new ArrayList<String>();
	/**
	 * Recipients with their availability status for the chosen slot, rebuilt on each status reply
	 * and shown by PeopleStatueAdapter.
	 */
	private ArrayList<People_BO> mSelPeoples = new ArrayList<People_BO>();
	private EditText description, subject, suggestLocation;
	private Button cancel, InviteMeeting;
	/**
	 * typeactual shows the single location label when exactly one location other than
	 * SuggestedLocation is offered.
	 */
	private TextView inviteename, typeactual;
	/**
	 * Action and method names for the meeting service calls; each call built in this class goes to
	 * MEETINGS_URL under NAMESPACE.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetMeetingDates";
	private static final String METHOD_NAME = "GetMeetingDates";
	private static final String SOAP_ACTION2 = "http://tempuri.org/MeetingBlast_GetTimeSlots";
	private static final String METHOD_NAME2 = "MeetingBlast_GetTimeSlots";
	private static final String SOAP_ACTION4 = "http://tempuri.org/SendNewBulkOnetoOneMeetingRequest_V2";
	private static final String METHOD_NAME4 = "SendNewBulkOnetoOneMeetingRequest_V2";
	private static final String SOAP_ACTION5 = "http://tempuri.org/SendNewMeetingRequest_V2";
	private static final String METHOD_NAME5 = "SendNewMeetingRequest_V2";
	private static final String SOAP_ACTION6 = "http://tempuri.org/GetConferenceCustomMeetingDurations";
	private static final String METHOD_NAME6 = "GetConferenceCustomMeetingDurations";
	private static final String SOAP_ACTION7 = "http://tempuri.org/GetMeetingType";
	private static final String METHOD_NAME7 = "GetMeetingType";
	/**
	 * The status call's action string is written inline at its call site instead of in a constant.
	 */
	private static final String METHOD_NAME8 = "Request_CheckHasAlreadyMeeting";
	private static final String SOAP_ACTION8 = "http://tempuri.org/Request_CheckHasAlreadyMeeting";
	private static final String METHOD_NAME9 = "MeetingBlast_GetSelectedAttendeeStatus";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String	MEETINGS_URL = "https://mservices.conference.example/MeetingService.asmx?wsdl";
	/**
	 * Recipient count, not set in this class; it is read once for the header text.
	 */
	static int count;
	/**
	 * people is passed unchanged as the participant list in the date, time-slot and status calls,
	 * and is set to empty after a successful send.
	 */
	static String InviteId, Invitename, companyID, people;
	/**
	 * Recipient selection handed to and from QuickMeetingSetUp.mSelected; cleared on Cancel and
	 * after a successful send.
	 */
	static HashMap<String, Boolean> Selected_people = new HashMap<String, Boolean>();
	/**
	 * Choose which send task runs after the duplicate check: groupmeeting wins if both are true,
	 * and nothing is sent if both are false.
	 */
	static boolean groupmeeting, one2onemeeting;
	static String requestfrom = "";
	/**
	 * True when the chosen location needs typed text; Invite then requires suggestLocation to be
	 * non-blank.
	 */
	private boolean isSuggestLocation;
	/**
	 * Set by SEND in the availability dialog and read by both send tasks as participantIds.
	 */
	private String availableIds;

	/**
	 * Wires the views and listeners and starts the date load; any exception is printed, and the
	 * screen keeps whatever was set up before it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(
					SendQuickMeeting.this, R.layout.sendquickmeeting);

			TextView txtTitle = (TextView) findViewById(R.id.jujamatitle);
			txtTitle.setText("Meeting Request");

			inviteename = (TextView) findViewById(R.id.inviteename);
			// The count is read once here, so the label does not change while this screen is open.
			inviteename.setText(count + " Recipient(s) Selected");
			datesSpinner = (Spinner) findViewById(R.id.meetingsactual);
			timeslotSpinner = (Spinner) findViewById(R.id.timeslotactual);
			locationSpinner = (Spinner) findViewById(R.id.meetingtypeactual);
			durationSpinner = (Spinner) findViewById(R.id.durationslotactual);
			suggestLocation = (EditText) findViewById(R.id.suggestlocationfield);
			suggestLocation.setSingleLine(true);

			typeactual = (TextView) findViewById(R.id.meetingtypeactualtext);

			// Runs before the dates arrive so the duration, slot and location spinners start on
			// disabled hint adapters.
			loadDefaultSpinnerHInts();
			// Without a connection no dates load and every selector stays on its hint.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetMeetingDatesTask().execute();
			} else {
				Utils.showToast(SendQuickMeeting.this,
						R.string.networkmessage);
			}

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SendQuickMeeting.this.onBackPressed();
				}
			});

			subject = (EditText) findViewById(R.id.subject);
			subject.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			subject.setSingleLine(true);

			description = (EditText) findViewById(R.id.description);
			description.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// While a finger is down on the multi-line field, the parent is told not to intercept
			// touches, so the field can scroll its own text inside a scrolling screen; ACTION_UP
			// hands control back. Returning false lets the EditText still handle the event itself.
			description.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					if (view.getId() == R.id.description) {
						view.getParent().requestDisallowInterceptTouchEvent(
								true);
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							view.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
						}
					}
					return false;
				}
			});

			// Same touch handling as description, applied to the single-line subject.
			subject.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					if (view.getId() == R.id.subject) {
						view.getParent().requestDisallowInterceptTouchEvent(
								true);
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							view.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
						}
					}
					return false;
				}
			});

			// Only an explicit false hides the duration selector. With null it stays visible but
			// disabled, and the date listener then loads slots with duration 0.
			if (UservaluesModel.getLoginUserValues().getAllowCustomDuration() != null &&
					!Boolean.valueOf(UservaluesModel.getLoginUserValues().getAllowCustomDuration())) {
				durationSpinner.setVisibility(View.GONE);
			}

			// Reopens the recipient picker with the current selection; cmgfrm tells it that it was
			// opened from this screen.
			inviteename.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					QuickMeetingSetUp.mSelected = Selected_people;
					QuickMeetingSetUp.one2onemeeting = one2onemeeting;
					QuickMeetingSetUp.groupmeeting = groupmeeting;
					QuickMeetingSetUp.cmgfrm = "sendquickmeeting";
					startActivity(new Intent(getApplicationContext(),
							QuickMeetingSetUp.class));
				}
			});

			cancel = (Button) findViewById(R.id.cancel);
			// Cancel drops the selection before going back, so QuickMeetingSetUp receives an empty
			// map through onBackPressed.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Selected_people.clear();
					SendQuickMeeting.this.onBackPressed();
				}
			});
			// The date adapter puts the hint after the real dates, so a position equal to
			// mAvailabledates.size() is the hint. With three dates, position 3 fails the size test
			// and falls to the else branch, which clears time and location.
			datesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View selectedItemView, int position, long id) {

					if (mAvailabledates.size() > position && 
							mAvailabledates.get(position).trim().length() > 0) {
						selected_date = mAvailabledates.get(position);
						// A new date invalidates any slot and location picked for the old one.
						selected_time = null;
						selected_meetingType = null;
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								subject.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(
								description.getWindowToken(), 0);
						mAvailabletimes.clear();
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							// With custom durations on, the slot and location selectors go back to
							// hints and the duration list loads first; a duration pick then loads
							// slots. Otherwise slots load at once with duration 0.
							if (UservaluesModel.getLoginUserValues().getAllowCustomDuration() != null &&
									Boolean.valueOf(UservaluesModel.getLoginUserValues().getAllowCustomDuration())) {
								loadDefaultTimesolts();
								loadDefaultLocationSPinner();
								new MeetingsDurationTask().execute();
							} else {
								loadDefaultLocationSPinner();
								new MeetingsTimeTask("0").execute();
							}
						} else {
							Utils.showToast(SendQuickMeeting.this,
									R.string.networkmessage);
						}

					} else {
						selected_time = null;
						selected_meetingType = null;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			// Positions past the end of mAvailabletypes, such as a hint entry, clear the choice;
			// otherwise the id at the same index in mAvailableIds becomes the choice.
			locationSpinner
			.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View selectedItemView, int position, long id) {

					if (mAvailabletypes.size() > position && 
							mAvailabletypes.get(position).trim().length() > 0) {

						selected_meetingType = mAvailableIds.get(position);
						// The SuggestedLocation id turns on the free-text field, which Invite then
						// requires.
						if (selected_meetingType.equals("SuggestedLocation")) {
							isSuggestLocation = true;
							suggestLocation.setVisibility(View.VISIBLE);
						} else {
							isSuggestLocation = false;
							suggestLocation.setVisibility(View.GONE);
						}

					} else {
						selected_meetingType = null;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			// MeetingsTimeTask gives this spinner an adapter with no hint entry. Android selects
			// the first entry of a new non-empty adapter, so this listener fires for the first
			// slot and starts a location load right away.
			timeslotSpinner
			.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View selectedItemView, int position, long id) {

					if (mAvailabletimes.size() > position && 
							mAvailabletimes.get(position).trim().length() > 0) {

						selected_time = mAvailabletimes.get(position);

						// The location lists are emptied before the load, so until it returns no
						// location position resolves to an id from the previous slot.
						if (!selected_time.equals("Select") && !selected_time.equals("")) {
							mAvailabletypes.clear();
							mAvailableIds.clear();
							mAvailableroomtypes.clear();

							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new MeetingsTypeTask().execute();
							} else {
								Utils.showToast(SendQuickMeeting.this,
										R.string.networkmessage);
							}
						}
					} else {
						selected_time = null;
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			// The duration adapter ends with a hint entry, so a position equal to the list size is
			// ignored; a real pick reloads slots for that duration.
			durationSpinner
			.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View selectedItemView, int position, long id) {

					if (mAvailableduration.size() > position && 
							mAvailableduration.get(position).trim().length() > 0) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new MeetingsTimeTask(mAvailableduration.get(position)).execute();
						} else {
							Utils.showToast(SendQuickMeeting.this,R.string.networkmessage);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			InviteMeeting = (Button) findViewById(R.id.invite);
			InviteMeeting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					boolean suggestValid = false;

					// suggestValid is true when no typed location is needed, or when one is needed
					// and suggestLocation has non-blank text.
					if (isSuggestLocation) {

						if (!suggestLocation.getEditableText().toString().trim().equals("")) {
							suggestValid = true;
						}
					} else if (!isSuggestLocation) {
						suggestValid = true;
					}

					// Date, slot, location id and a non-blank subject must all be set, and the
					// date must not be the placeholder that the date load stores. Description is
					// optional. Only then does the availability check start.
					if (selected_date != null && selected_time != null && selected_meetingType != null
							&& !selected_date.equals("Select Date")
							&& !selected_time.equals("")
							&& !selected_meetingType.equals("")
							&& !subject.getEditableText().toString().trim().
							equals("") && suggestValid) {

						callGetSelectedAttendeeStatus();
					} else {

						Utils.showAlertDialog(SendQuickMeeting.this,
								"Please fill required fields.");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the duplicate-meeting check, whose result decides whether the user is asked to
	 * confirm before a send task runs.
	 */
	void callMeetingRequestCheck() {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new Request_CheckHasAlreadyMeeting(SendQuickMeeting.this).execute();
		} else {

			Utils.showToast(getApplicationContext(), R.string.networkmessage);
		}		
	}

	/**
	 * Resets all three dependent selectors: each helper resets its own spinner and then calls the
	 * next one, going from duration to slot to location.
	 */
	void loadDefaultSpinnerHInts () {

		ArrayAdapter<String> adapter = getBasicHintTextAdapter("Select Duration in Minutes");
		durationSpinner.setAdapter(adapter);
		// The hint sits at index getCount(), one past the visible items, so selecting it shows the
		// hint in the closed spinner.
		durationSpinner.setSelection(adapter.getCount());
		durationSpinner.setEnabled(false);
		loadDefaultTimesolts();
	}

	void loadDefaultTimesolts () {

		ArrayAdapter<String> adapter = getBasicHintTextAdapter("Select Time Slot");
		timeslotSpinner.setAdapter(adapter);
		timeslotSpinner.setSelection(adapter.getCount());
		timeslotSpinner.setEnabled(false);
		loadDefaultLocationSPinner ();
	}

	void loadDefaultLocationSPinner () {

		ArrayAdapter<String> adapter = getBasicHintTextAdapter("Select Meeting Location");
		locationSpinner.setAdapter(adapter);
		locationSpinner.setSelection(adapter.getCount());
		locationSpinner.setEnabled(false);
		// MeetingsTypeTask may have swapped the spinner for the fixed label or the free-text
		// field, so both are hidden and the spinner is shown again.
		locationSpinner.setVisibility(View.VISIBLE);
		typeactual.setVisibility(View.GONE);
		suggestLocation.setVisibility(View.GONE);
	}

	/**
	 * Builds an adapter holding an empty entry followed by the hint, with getCount reporting one
	 * item fewer. The dropdown then lists only the empty entry, while the closed spinner, set to
	 * index 1, draws the hint. Example: the items are the empty entry and the hint, so the base
	 * count is 2, getCount returns 1, and setSelection(1) shows the hint in hint colour.
	 */
	ArrayAdapter<String> getBasicHintTextAdapter (String hintText) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item) {

			public View getView(int position, View convertView,ViewGroup parent) {

				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
				((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				// Only the hidden last entry reaches this branch: its text is blanked and the
				// entry's own string is shown as hint text.
				if (position == getCount()) {
					((TextView) v.findViewById(android.R.id.text1)).setText("");
					((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.hint_text_color));
					((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
				}
				new CustomFont().overrideFonts((TextView) v);
				return v;
			}
			// Hides the final hint entry from the dropdown and from the spinner's range of
			// selectable items.
			public int getCount() {
				return super.getCount()-1; 
			}
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View v =super.getDropDownView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
				((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				new CustomFont().overrideFonts((TextView) v);
				return v;
			}

		};
		adapter.setDropDownViewResource(
				android.R.layout.simple_dropdown_item_1line);

		adapter.add("");
		adapter.add(hintText);
		return adapter;
	}

	/**
	 * Returns to the screen the user started from, as recorded in
	 * QuickMeetingSetUp.BaseComingFrom, and falls back to the recipient picker for any other
	 * value. CLEAR_TOP removes the screens above an existing instance of the target. A non-blank
	 * gameData is shown in an alert after the new screen starts.
	 */
	void navigateBackAfterSendMeeting (String gameData) {

		Intent intent;
		if(QuickMeetingSetUp.BaseComingFrom.equalsIgnoreCase("sponsors")){

			intent = new Intent(this, Sponsers.class);

		} else if(QuickMeetingSetUp.BaseComingFrom.equalsIgnoreCase("company")){

			intent = new Intent(this, Companies.class);

		} else if(QuickMeetingSetUp.BaseComingFrom.equalsIgnoreCase("companyProfile")) {

			intent = new Intent(this, CompnayProfile.class);

		} else if (QuickMeetingSetUp.BaseComingFrom.equalsIgnoreCase("exhibitors")){

			intent = new Intent(this, Exhibitors.class);

		} else {
			intent = new Intent(getApplicationContext(),
					QuickMeetingSetUp.class);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		if (gameData != null && gameData.trim().length() > 0) {
			Utils.showGamificationAlert(SendQuickMeeting.this, gameData);
		}
	}

	/**
	 * Back skips the default handling. It restarts QuickMeetingSetUp with CLEAR_TOP and hands back
	 * the selection and meeting-kind flags, with cmgfrm set to meetings.
	 */
	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

		QuickMeetingSetUp.mSelected = Selected_people;
		QuickMeetingSetUp.one2onemeeting = one2onemeeting;
		QuickMeetingSetUp.groupmeeting = groupmeeting;
		QuickMeetingSetUp.cmgfrm = "meetings";
		Intent intent = new Intent(getApplicationContext(),
				QuickMeetingSetUp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Asks the service whether each recipient is free at the chosen date and slot, through
	 * AsyncServiceCall with a callback. The date goes out in the month-day-year form held in
	 * selected_date, while the other calls convert it first. Any non-empty row list opens the
	 * availability dialog, even if nobody in it is available.
	 */
	void callGetSelectedAttendeeStatus() {

		try {

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {					

				SoapObject request = new SoapObject(NAMESPACE, 
						METHOD_NAME9);

				request.addProperty("personIds", people);
				request.addProperty("date", selected_date);
				request.addProperty("slotTime", selected_time);
				request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
				new AsyncServiceCall(SendQuickMeeting.this, true, request,
						"http://tempuri.org/MeetingBlast_GetSelectedAttendeeStatus", MEETINGS_URL, new ServiceResponse() {

					@Override
					public void onCompleted(SoapSerializationEnvelope envelope, String error) {

						// A non-blank error takes priority over the envelope; a null envelope with
						// no error does nothing.
						if (error != null && error.trim().length() > 0) {

							Utils.showToast(SendQuickMeeting.this, error);
						} else if (envelope != null) {

							SoapObject response = (SoapObject) envelope.bodyIn;

							// Rows from an earlier check are dropped so the dialog lists only this
							// reply.
							mSelPeoples.clear();
							// The rows sit in a NewDataSet element under the result's second
							// child; each row is one recipient.
							SoapObject returnObj = (SoapObject) response
								.getProperty("MeetingBlast_GetSelectedAttendeeStatusResult");
							SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
							SoapObject returnObj2 = (SoapObject) returnObj1.getProperty("NewDataSet");

							if (returnObj2.getPropertyCount() > 0) {

								for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

									SoapObject gallerydetails = (SoapObject) returnObj2.getProperty(i);

									People_BO people_bo = new People_BO();

									people_bo.setCompanyName(gallerydetails.getPrimitivePropertySafelyAsString(
											"CompanyName").trim());
									people_bo.setPersonName(gallerydetails
											.getPrimitivePropertySafelyAsString(
													"PersonName").trim());
									people_bo.setPhotoGuid(gallerydetails
											.getPrimitivePropertySafelyAsString(
													"PhotoGuid").trim());
									people_bo
									.setpKPersonId(gallerydetails
											.getPrimitivePropertySafelyAsString(
													"PKPersonId").trim());
									people_bo.setJobTitle(gallerydetails
											.getPrimitivePropertySafelyAsString(
													"JobTitle").trim());
									// STATUS is stored as the row's availability text; the dialog
									// and SEND compare it against available, ignoring case.
									people_bo.setCanReceiveMeetingRequest(gallerydetails
											.getPrimitivePropertySafelyAsString(
													"STATUS").trim());

									mSelPeoples.add(people_bo);
								}

								if (mSelPeoples.size() > 0) {

									showPeopleAvailDialog();
								} else {

									Utils.showAlertDialog(SendQuickMeeting.this,
											"There are no attendees found.");
								}
							} else {						

								Utils.showAlertDialog(SendQuickMeeting.this,
										"There are no attendees found.");
							}

						}
					}
				}).execute();

			} else {
				Utils.showNetworkOfFAlert(SendQuickMeeting.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the status rows in a dialog that reuses the recipient-picker layout. The header,
	 * search, filter, type and index parts are hidden, and its add button is relabelled SEND.
	 */
	void showPeopleAvailDialog () {

		final Dialog dialog = new Dialog(SendQuickMeeting.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.quickmeetingsetup);

		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.checkLayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchlayout).setVisibility(View.GONE);
		dialog.findViewById(R.id.filterby_text).setVisibility(View.GONE);
		dialog.findViewById(R.id.selectMeetingType).setVisibility(View.GONE);
		dialog.findViewById(R.id.indexLayout).setVisibility(View.GONE);

		TextView hint = ((TextView) dialog.findViewById(R.id.hint_text));
		hint.setVisibility(View.VISIBLE);
		hint.setText(Html.fromHtml("<i><b>Note: </b>Persons highlighted in red color are not available for the " +
				"selected time and meeting request will not be sent to them.</i>"));

		// Cancel only closes the dialog; the form keeps its values for another try.
		dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		Button addToInviteList = (Button) dialog.findViewById(R.id.addtoinvitelist);
		addToInviteList.setText("SEND");

		// Joins the ids of rows whose status is available with commas and trims the final comma.
		// For example, rows 12 available, 15 busy and 20 available give 12,20. If no row is
		// available, nothing is sent and an alert is shown.
		addToInviteList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String availPeople = "";
				for (int i = 0; i < mSelPeoples.size(); i++) {

					if (mSelPeoples.get(i).getCanReceiveMeetingRequest().
							equalsIgnoreCase("available")) {
						availPeople = availPeople + mSelPeoples.get(i).getpKPersonId() +
								",";
					}
				}

				if (availPeople.endsWith(",")) {

					availPeople = availPeople.substring(0, availPeople.length() - 1);
				}
				if (availPeople.length() > 0) {

					// Keeps the shared recipient list intact; the send tasks use only the
					// attendees available for this slot.
					availableIds = availPeople;
					callMeetingRequestCheck();
				} else {
					Utils.showAlertDialog(SendQuickMeeting.this,
							"There are no attendees available to send meeting request.");
				}

			}
		});

		ListView mChooseList = (ListView) dialog.findViewById(android.R.id.list);
		mChooseList.setCacheColorHint(0);
		mChooseList.setTextFilterEnabled(true);
		mChooseList.setDrawSelectorOnTop(true);
		mChooseList.setVerticalScrollBarEnabled(false);

		PeopleStatueAdapter adapter = new PeopleStatueAdapter(SendQuickMeeting.this);
		mChooseList.setAdapter(adapter);

		// Copies the dialog's window attributes and widens them to full width; they are applied
		// just before the dialog is shown.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.getWindow().setAttributes(lp);

		dialog.show();
	}

	/**
	 * Sends the request as one group meeting to the available recipients, shows the service's
	 * reply text, and on success resets the shared selection and navigates on.
	 */
	private class MeetingsRequestTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		/**
		 * strRes holds the reply text that is shown to the user and tested for success; gameData
		 * holds an optional message shown after navigation.
		 */
		private String strRes = "", gameData;
		private Date date;
		private String sub = "", descp = "";

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Up to four attempts are made while the call fails with SocketException. Any other
			// exception, or a fourth socket failure, stops the attempts with a stack trace and a
			// toast.
			try {

				sendNewMeetingRequest();

			} catch (SocketException e) {
				try {
					sendNewMeetingRequest();
				} catch (SocketException e1) {
					try {
						sendNewMeetingRequest();
					} catch (SocketException e2) {
						try {
							sendNewMeetingRequest();
						} catch (Exception e3) {
							e3.printStackTrace();
							Utils.showToast(SendQuickMeeting.this, "Error while requesting, try again.");
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						Utils.showToast(SendQuickMeeting.this, "Error while requesting, try again.");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Utils.showToast(SendQuickMeeting.this, "Error while requesting, try again.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(SendQuickMeeting.this, "Error while requesting, try again.");
			}
			return null;
		}

		/**
		 * selected_date is parsed as month-day-year, formatted as year-month-day, and parsed again
		 * into date, which is formatted once more for the request. If parsing fails, date keeps
		 * its earlier value, which is null on the first attempt, and the later format call then
		 * throws.
		 */
		void sendNewMeetingRequest () throws Exception {

			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
			SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String MeetingDate1 = "";
			try {
				Date date1 = dateFormat.parse(selected_date.toString());
				MeetingDate1 = sdfDestination.format(date1);
				Date theDate = sdfDestination.parse(MeetingDate1);
				date = theDate;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			sub = subject.getText().toString().trim();
			descp = description.getText().toString().trim();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);

			// The typed location goes out only when SuggestedLocation is the chosen id; otherwise
			// suggestedLocation is empty. This task sends the text untrimmed.
			String meetingValue = "";

			if (selected_meetingType.equals("SuggestedLocation")) {

				meetingValue = suggestLocation.getEditableText().toString();
			}

			// Ids are sent as integers, so a non-numeric user or conference id throws
			// NumberFormatException and ends the attempts without a retry.
			request.addProperty("organizerId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("participantIds", availableIds);
			request.addProperty("conferenceId", Integer.valueOf(Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId())));
			request.addProperty("meetingDate", sdfDestination.format(date));
			request.addProperty("slotTime", selected_time.toString());
			request.addProperty("subject", sub);
			request.addProperty("description", descp);
			request.addProperty("preferredMeetinPoint", selected_meetingType);
			// Marks the request as a group meeting with meeting type 0; the one-to-one task uses a
			// different method and omits isGroupMeeting.
			request.addProperty("isGroupMeeting", true);
			request.addProperty("meetingTypeId", 0);
			request.addProperty("suggestedLocation", meetingValue);

			// dotNet switches ksoap2 to the encoding that .NET web services expect.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETINGS_URL);

			androidHttpTransport.call(SOAP_ACTION5, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = response.getPrimitivePropertyAsString("SendNewMeetingRequest_V2Result");
			gameData = response.getPrimitivePropertyAsString("GamificationMessage");

		}

		/**
		 * Runs even when every attempt failed, in which case the dialog shows the initial empty
		 * strRes.
		 */
		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				Builder builder = new AlertDialog.Builder(SendQuickMeeting.this);
				builder.setMessage(strRes);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Success means the word success appears anywhere in the reply, in any
						// case. Any other reply just closes the dialog and leaves the form as it
						// is.
						if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
							Selected_people.clear();
							people = "";
							suggestLocation.setText("");
							QuickMeetingSetUp.one2onemeeting = false;
							QuickMeetingSetUp.groupmeeting = false;
							QuickMeetingSetUp.cmgfrm = "meetings";

							// When the user started from meetings and meetings are restricted, the
							// restriction check decides where to go: a non-blank result opens
							// MyMeetingsActivity, and a blank one takes the usual way back.
							// Without a connection the check is skipped.
							if(QuickMeetingSetUp.BaseComingFrom.equalsIgnoreCase("meetings") &&
									UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()){

								if (NetworkCheck.CheckNetwork(getApplicationContext())) {
									new CheckMeetingAndMessageRestrictionsTask(SendQuickMeeting.this,"Meeting", new AsyncDoneListener() {

										@Override
										public void onComplete(String strRes) {

											if(strRes.trim().length()>0){

												Intent intent = new Intent(getApplicationContext(), MyMeetingsActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);

												if (gameData != null && gameData.trim().length() > 0) {
													Utils.showGamificationAlert(SendQuickMeeting.this, gameData);
												}


											}else{
												navigateBackAfterSendMeeting(gameData);
											}

										}
									}).execute();
								} else {
									navigateBackAfterSendMeeting(gameData);
								}

							}else{

								navigateBackAfterSendMeeting(gameData);
							}

							// Tracking 
							new TrackDetails(SendQuickMeeting.this, "MeetingRequested");
						}

					}
				});
				// The shown dialog is kept only so the custom font can be applied to its content.
				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the bookable dates for the organizer and recipients and fills the date spinner, with a
	 * trailing Select Date hint.
	 */
	private class GetMeetingDatesTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				getMeetingDates();

			} catch (SocketException e) {
				try {
					getMeetingDates();
				} catch (SocketException e1) {
					try {
						getMeetingDates();
					} catch (SocketException e2) {
						try {
							getMeetingDates();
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
			return null;
		}

		/**
		 * selected_date and both lists are reset only after the call returns, so a failed call
		 * leaves them unchanged. Each row's ConferenceDate is cut to its first ten characters,
		 * read as year-month-day and stored as month-day-year, while DisplayMeetingDate is kept as
		 * the label. A row whose date cannot be parsed throws and leaves the rows read so far.
		 */
		void getMeetingDates() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("conferenceId", 
					UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("organizerId", 
					UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("participantId", people);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETINGS_URL);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			selected_date = "Select Date";
			mAvailabledates.clear();
			mDisplayDates.clear();
			SoapObject returnObj = (SoapObject) response
			.getProperty("GetMeetingDatesResult");
			SoapObject diffgram = (SoapObject) returnObj.getProperty(1);
			SoapObject returnObj1 = (SoapObject) diffgram.getProperty("NewDataSet");
			for (int i = 0; i < returnObj1.getPropertyCount(); i++) {
				SoapObject dates = (SoapObject) returnObj1.getProperty(i);
				String datestr = dates
				.getPrimitivePropertySafelyAsString("ConferenceDate");
				String meetingdate = datestr.substring(0, 10);
				DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
				Date date1 = form.parse(meetingdate);
				SimpleDateFormat sdfDestination = new SimpleDateFormat(
				"MM-dd-yyyy", Locale.US);

				String MeetingDate1 = sdfDestination.format(date1);
				mAvailabledates.add(MeetingDate1);
				mDisplayDates.add(dates.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));
			}

		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				dlg.dismiss();
				// Same hint scheme as getBasicHintTextAdapter, with the display labels as items
				// and Select Date last.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						SendQuickMeeting.this,
						android.R.layout.simple_spinner_dropdown_item) {

					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView,
								parent);
						((TextView) v.findViewById(android.R.id.text1))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
								.getDimensionPixelSize(
										R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(
								R.color.black));
						if (position == getCount()) {
							((TextView) v
									.findViewById(android.R.id.text1))
									.setText("");
							((TextView) v
									.findViewById(android.R.id.text1))
									.setHintTextColor(getResources()
											.getColor(
													R.color.hint_text_color));
							((TextView) v
									.findViewById(android.R.id.text1))
									.setHint(getItem(getCount()));
						}
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					public int getCount() {
						return super.getCount() - 1;
					}

					public View getDropDownView(int position,
							View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position,
								convertView, parent);
						((TextView) v.findViewById(android.R.id.text1))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
								.getDimensionPixelSize(
										R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(
								R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
				};
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				// A label is added for each index of mAvailabledates, so both lists must be the
				// same length.
				for (int i = 0; i < mAvailabledates.size(); i++) {

					adapter.add(mDisplayDates.get(i));
				}
				adapter.add("Select Date");
				datesSpinner.setAdapter(adapter);
				// Selecting index getCount(), the hint, fires the date listener with a position
				// equal to the date count, which clears time and location.
				datesSpinner.setSelection(adapter.getCount());
				// With no dates the screen cannot continue. The dialog's OK finishes this activity
				// and returns to QuickMeetingSetUp with the selection intact.
				if (mAvailabledates.size() == 0)

				{
					datesSpinner.setEnabled(false);

					Builder error = new Builder(SendQuickMeeting.this);
					error.setMessage("Meeting dates are not available.");
					error.setNeutralButton("OK",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0,int arg1){
							arg0.dismiss();
							SendQuickMeeting.this.finish();
							QuickMeetingSetUp.mSelected = Selected_people;
							QuickMeetingSetUp.one2onemeeting = one2onemeeting;
							QuickMeetingSetUp.groupmeeting = groupmeeting;
							QuickMeetingSetUp.cmgfrm = "meetings";
							Intent intent = new Intent(getApplicationContext(),
									QuickMeetingSetUp.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

						}
					});
					Dialog dialog = error.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				} else
				{
					datesSpinner.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads time slots for the chosen date, recipients and duration, and replaces the slot
	 * spinner's content.
	 */
	private class MeetingsTimeTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		/**
		 * Minutes as a string; it is 0 when custom durations are off.
		 */
		private String duration;
		/**
		 * Stays null unless a call completes, which tells onPostExecute whether to replace the
		 * slot list.
		 */
		private ArrayList<String> times;

		public MeetingsTimeTask (String duration) {
			this.duration = duration;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				mobile_GetOrganizerTimeSlots();

			}  catch (SocketException e) {
				try {
					mobile_GetOrganizerTimeSlots();
				} catch (SocketException e1) {
					try {
						mobile_GetOrganizerTimeSlots();
					} catch (SocketException e2) {
						try {
							mobile_GetOrganizerTimeSlots();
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
			return null;
		}

		void mobile_GetOrganizerTimeSlots () throws Exception {

			String selected = selected_date.toString();
			// Only the exact text Select skips the call. The date-load placeholder Select Date
			// reaches the parser and fails there, which also leaves times null.
			if (!selected.equalsIgnoreCase("Select")) {
				DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
				Date date1 = form.parse(selected);
				SimpleDateFormat sdfDestination = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.US);
				String MeetingDate1 = sdfDestination.format(date1);
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
				// Property which holds input parameters
				request.addProperty("meetingDate", MeetingDate1);
				request.addProperty("organizerId", UservaluesModel
						.getLoginUserValues().getUserId());
				request.addProperty("conferenceId", UservaluesModel
						.getLoginUserValues().getFkConferenceId());
				request.addProperty("participantIds", people);
				request.addProperty("duration", duration);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						MEETINGS_URL);
				androidHttpTransport.call(SOAP_ACTION2, envelope);
				// Replaced only after the call returns, so a failed call leaves the previous slots
				// in place.
				ArrayList<String> slots = new ArrayList<String>();

				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) response
				.getProperty("MeetingBlast_GetTimeSlotsResult");

				int propertycount = returnObj.getPropertyCount();
				for (int i = 0; i < propertycount; i++) {
					slots.add(((SoapPrimitive) returnObj
							.getProperty(i)).toString());
				}
				times = slots;

			}
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				// A new list resets the slot choice to empty until the spinner reports a selection
				// from the new adapter.
				if (times != null) {
					selected_time = "";
					mAvailabletimes.clear();
					mAvailabletimes.addAll(times);
				}
				// Nothing is shown for a placeholder date; contains matches both Select Date and
				// Select.
				if (!selected_date.toString().contains("Select")) {
					// An empty reply returns the slot and location selectors to hints and tells
					// the user.
					if (mAvailabletimes.size() == 0) {
						loadDefaultTimesolts();
						Utils.showAlertDialog(
								SendQuickMeeting.this,
								getString(R.string.alert_no_timeslots_avail));
					} else {

						// The adapter is backed by mAvailabletimes itself and has no hint, so its
						// first slot is selected as soon as it is set.
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
								SendQuickMeeting.this,
								android.R.layout.simple_spinner_dropdown_item,
								mAvailabletimes) {

							public View getView(int position, View convertView,
									ViewGroup parent) {
								View v = super.getView(position, convertView,
										parent);
								((TextView) v
										.findViewById(android.R.id.text1))
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										getResources()
										.getDimensionPixelSize(
												R.dimen.text_size));
								((TextView) v
										.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(
										R.color.black));
								new CustomFont().overrideFonts((TextView) v);
								return v;
							}

							public View getDropDownView(int position,
									View convertView, ViewGroup parent) {
								View v = super.getDropDownView(position,
										convertView, parent);
								((TextView) v
										.findViewById(android.R.id.text1))
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										getResources()
										.getDimensionPixelSize(
												R.dimen.text_size));
								((TextView) v
										.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(
										R.color.black));
								new CustomFont().overrideFonts((TextView) v);
								return v;
							}
						};
						spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						// Enabled only once real slots exist.
						timeslotSpinner.setAdapter(spinnerArrayAdapter);
						timeslotSpinner.setEnabled(true);
					}
				}
			} catch (Exception e) {
				// Errors while building the slot view only show a toast; the lists keep what was
				// copied in.
				Utils.showToast(SendQuickMeeting.this, "Error in retrieving. ");
			}
		}
	}

	/**
	 * Loads the meeting locations open at the chosen date and slot. It shows them as a spinner, a
	 * fixed label or the free-text field, depending on how many there are.
	 */
	private class MeetingsTypeTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		/**
		 * Filled off the UI thread and copied into the shared lists only in onPostExecute.
		 */
		private ArrayList<String> types = new ArrayList<String>(), ids = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				getMeetingType();

			} catch (SocketException e) {
				try {
					getMeetingType();
				} catch (SocketException e1) {
					try {
						getMeetingType();
					} catch (SocketException e2) {
						try {
							getMeetingType();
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
			return null;
		}

		/**
		 * Converts the month-day-year date to year-month-day and asks for the locations of the
		 * organizer's company with type Request.
		 */
		void getMeetingType () throws Exception {

			String selected = selected_date.toString();
			DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
			Date date1 = form.parse(selected);
			SimpleDateFormat sdfDestination = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.US);
			String MeetingDate1 = sdfDestination.format(date1);

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME7);
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId());
			request.addProperty("companyId", UservaluesModel
					.getLoginUserValues().getFkCompanyId());

			request.addProperty("date", MeetingDate1);
			// selected_time was set by the slot listener that started this task.
			request.addProperty("slotTime", selected_time.toString());
			request.addProperty("type", "Request");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					MEETINGS_URL);

			androidHttpTransport.call(SOAP_ACTION7, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			types.clear();
			ids.clear();
			SoapObject returnObj = (SoapObject) response
			.getProperty("GetMeetingTypeResult");
			// Each entry splits on the caret into a label and an id; for A^B, A goes to types and
			// B to ids. An entry without a caret throws, ending the loop with the entries read so
			// far.
			for (int i = 0; i < returnObj.getPropertyCount(); i++) {
				SoapPrimitive usertypes = (SoapPrimitive) returnObj
				.getProperty(i);
				// Each entry is "displayName^id"
				String[] data = usertypes.toString().split("\\^");
				types.add(data[0]);
				ids.add(data[1]);

			}
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				dlg.dismiss();
				// The live location adapter reads these lists, so they change only here.
				mAvailabletypes.clear();
				mAvailableIds.clear();
				mAvailabletypes.addAll(types);
				mAvailableIds.addAll(ids);
				// Reset first; the single SuggestedLocation branch, or a later spinner pick, sets
				// it again.
				isSuggestLocation = false;
				// Zero entries keep the hint selector. One ordinary entry is chosen automatically
				// and shown as plain text, and one SuggestedLocation entry is chosen with only the
				// text field shown. Two or more fill the spinner, whose first entry is then
				// selected.
				if (mAvailabletypes.size() == 0) {

					Utils.showAlertDialog(SendQuickMeeting.this,
							"No meeting types are available");
					loadDefaultLocationSPinner();
				} else if (mAvailabletypes.size() == 1 && !mAvailableIds.get(0).toString().equals("SuggestedLocation")) {

					selected_meetingType = mAvailableIds.get(0);
					locationSpinner.setVisibility(View.GONE);
					typeactual.setVisibility(View.VISIBLE);
					suggestLocation.setVisibility(View.GONE);
					typeactual.setText(mAvailabletypes.get(0));
				} else if (mAvailabletypes.size() == 1 && mAvailableIds.get(0).toString().equals("SuggestedLocation")) {

					selected_meetingType = mAvailableIds.get(0);
					isSuggestLocation = true;
					locationSpinner.setVisibility(View.GONE);
					typeactual.setVisibility(View.GONE);
					suggestLocation.setVisibility(View.VISIBLE);
				} else {

					// Backed by mAvailabletypes directly, with no hint entry.
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							SendQuickMeeting.this,
							android.R.layout.simple_spinner_dropdown_item,
							mAvailabletypes) {

						public View getView(int position, View convertView,
								ViewGroup parent) {
							View v = super.getView(position, convertView,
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
							new CustomFont().overrideFonts((TextView) v);
							return v;
						}

						public View getDropDownView(int position,
								View convertView, ViewGroup parent) {
							View v = super.getDropDownView(position,
									convertView, parent);
							((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources()
									.getDimensionPixelSize(
											R.dimen.text_size));
							((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
							new CustomFont().overrideFonts((TextView) v);
							return v;
						}
					};

					spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					locationSpinner.setAdapter(spinnerArrayAdapter);
					locationSpinner.setVisibility(View.VISIBLE);
					locationSpinner.setEnabled(true);
					typeactual.setVisibility(View.GONE);
					suggestLocation.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(SendQuickMeeting.this, "Error in retrieving. ");
			}
		}
	}

	/**
	 * Loads the conference's allowed meeting durations and fills the duration spinner with a
	 * trailing hint.
	 */
	private class MeetingsDurationTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				getConferenceCustomMeetingDurations();
			
			}  catch (SocketException e) {
				try {
					getConferenceCustomMeetingDurations();
				} catch (SocketException e1) {
					try {
						getConferenceCustomMeetingDurations();
					} catch (SocketException e2) {
						try {
							getConferenceCustomMeetingDurations();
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
			return null;
		}

		/**
		 * Rows come from the NewDataSet under the result's second child, one Value per duration.
		 * The list is cleared only after the call returns.
		 */
		void getConferenceCustomMeetingDurations () throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);
			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETINGS_URL);
			androidHttpTransport.call(SOAP_ACTION6, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response
			.getProperty("GetConferenceCustomMeetingDurationsResult");
			SoapObject responseString = (SoapObject) returnObj
			.getProperty(1);
			mAvailableduration.clear();
			SoapObject returnObj2 = (SoapObject) responseString
			.getProperty("NewDataSet");
			int propertycount = returnObj2.getPropertyCount();

			for (int i = 0; i < propertycount; i++) {
				SoapObject table1 = (SoapObject) returnObj2.getProperty(i);
				String userdate = table1
				.getPrimitivePropertySafelyAsString("Value");

				mAvailableduration.add(userdate);

			}
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				dlg.dismiss();
				ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
						SendQuickMeeting.this,
						android.R.layout.simple_spinner_dropdown_item) {

					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView,
								parent);
						((TextView) v.findViewById(android.R.id.text1))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
								.getDimensionPixelSize(
										R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(
								R.color.black));
						if (position == getCount()) {
							((TextView) v
									.findViewById(android.R.id.text1))
									.setText("");
							((TextView) v
									.findViewById(android.R.id.text1))
									.setHintTextColor(getResources()
											.getColor(
													R.color.hint_text_color));
							((TextView) v
									.findViewById(android.R.id.text1))
									.setHint(getItem(getCount()));
						}
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					public View getDropDownView(int position,
							View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position,
								convertView, parent);
						((TextView) v.findViewById(android.R.id.text1))
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
								.getDimensionPixelSize(
										R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(
								R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					public int getCount() {
						return super.getCount() - 1;
					}
				};
				spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				for (int i = 0; i < mAvailableduration.size(); i++) {
					spinnerArrayAdapter1.add(mAvailableduration.get(i));
				}
				// The hint goes last and is selected, so no duration is chosen and no slot load
				// starts until the user picks one.
				spinnerArrayAdapter1.add("Select Duration in Minutes"); // Hint
				// text
				durationSpinner.setAdapter(spinnerArrayAdapter1);
				durationSpinner
				.setSelection(spinnerArrayAdapter1.getCount());

				// With no durations, the slot and location selectors go back to hints and the
				// duration selector is disabled.
				if (mAvailableduration.size() == 0) {

					loadDefaultTimesolts();
					Utils.showAlertDialog(SendQuickMeeting.this,
							"No durations are available.");
					durationSpinner.setEnabled(false);
				} else {
					durationSpinner.setEnabled(true);
				}
			} catch (Exception e) {
				Utils.showToast(SendQuickMeeting.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Asks whether the organizer already has a meeting at the chosen date and slot, then either
	 * asks the user to confirm or goes straight to the send task.
	 */
	private class Request_CheckHasAlreadyMeeting extends
			AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		private String strRes = "";

		public Request_CheckHasAlreadyMeeting(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				request_CheckHasAlreadyMeeting();

			}  catch (SocketException e) {
				try {
					request_CheckHasAlreadyMeeting();
				} catch (SocketException e1) {
					try {
						request_CheckHasAlreadyMeeting();
					} catch (SocketException e2) {
						try {
							request_CheckHasAlreadyMeeting();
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
			return null;
		}

		void request_CheckHasAlreadyMeeting () throws Exception {


			// A date that fails to parse leaves MeetingDate1 empty, and the request is still sent
			// with it.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
			SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String MeetingDate1 = "";
			try {
				Date date1 = dateFormat.parse(selected_date.toString());
				MeetingDate1 = sdfDestination.format(date1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME8);

			request.addProperty("organizerId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId())));
			request.addProperty("date", MeetingDate1);
			request.addProperty("slotTime", selected_time.toString());
			request.addProperty("type", "Request");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETINGS_URL);

			androidHttpTransport.call(SOAP_ACTION8, envelope);
			// getResponse gives the first value of the response body; onPostExecute reads its text
			// as an integer.
			Object result = envelope.getResponse();

			strRes = result.toString();

		}

		@Override
		protected void onPostExecute(Void result) {

			try {

				dlg.dismiss();
				// A positive integer reply means a meeting already exists, so the user must
				// confirm. Zero, a negative number or a blank reply sends at once. A reply that is
				// not an integer throws inside the try, so no send starts.
				if (strRes.trim().length() > 0 && Integer.parseInt(strRes.trim()) > 0) {

					Builder builder = new AlertDialog.Builder(SendQuickMeeting.this);
					builder.setMessage(R.string.alertForSendMeetingIfAlreadySession);
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							dialog.dismiss();

							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								// groupmeeting is checked first; if neither flag is set, Yes only
								// closes the dialog.
								if (groupmeeting) {
									new MeetingsRequestTask().execute();
								} else if (one2onemeeting) {
									new One2OneRequestTask().execute();
								}
							} else {
								Utils.showToast(SendQuickMeeting.this,
										R.string.networkmessage);
							}

						}
					});
					// No closes the prompt and leaves the form as it is.
					builder.setNeutralButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

				} else {

					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						if (groupmeeting) {
							new MeetingsRequestTask().execute();
						} else if (one2onemeeting) {
							new One2OneRequestTask().execute();
						}
					} else {
						Utils.showToast(SendQuickMeeting.this,
								R.string.networkmessage);
					}

				}



			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends one bulk one-to-one request call for the available recipients, then handles the reply
	 * like the group task.
	 */
	private class One2OneRequestTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		private String strRes = "", gameData = "";
		private Date date;

		private String sub = "", descp = "", meetingValue = "";

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(SendQuickMeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same four-attempt rule on SocketException as the group task, but failures here only
			// print a stack trace.
			try {

				sendNewBulkOnetoOneMeetingRequest();

			}  catch (SocketException e) {
				try {
					sendNewBulkOnetoOneMeetingRequest();
				} catch (SocketException e1) {
					try {
						sendNewBulkOnetoOneMeetingRequest();
					} catch (SocketException e2) {
						try {
							sendNewBulkOnetoOneMeetingRequest();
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
			return null;
		}

		void sendNewBulkOnetoOneMeetingRequest () throws Exception {

			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
			SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String MeetingDate1 = "";
			try {
				Date date1 = dateFormat.parse(selected_date.toString());
				MeetingDate1 = sdfDestination.format(date1);
				Date theDate = sdfDestination.parse(MeetingDate1);
				date = theDate;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			sub = subject.getText().toString().trim();
			descp = description.getText().toString().trim();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);

			// Unlike the group task, the typed location is trimmed, and it is cleared for any
			// other location id.
			if (selected_meetingType.equals("SuggestedLocation")) {

				meetingValue = suggestLocation.getEditableText().toString().trim();
			} else {

				meetingValue = "";
			}

			// No isGroupMeeting property is sent; otherwise the fields match the group request.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("organizerId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("participantIds", availableIds);
			request.addProperty("meetingDate", sdfDestination.format(date));
			request.addProperty("slotTime", selected_time.toString());
			request.addProperty("subject", sub);
			request.addProperty("description", descp);
			request.addProperty("preferredMeetinPoint", selected_meetingType);
			request.addProperty("meetingTypeId", 0);
			request.addProperty("suggestedLocation", meetingValue);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETINGS_URL);

			androidHttpTransport.call(SOAP_ACTION4, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			strRes = response
			.getPrimitivePropertyAsString("SendNewBulkOnetoOneMeetingRequest_V2Result");
			gameData = response
			.getPrimitivePropertyAsString("GamificationMessage");

		}

		@Override
		protected void onPostExecute(Void b) {
			try {

				super.onPostExecute(b);
				dlg.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(SendQuickMeeting.this);
				builder.setMessage(strRes);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// On success only the shared selection and people are cleared. Unlike the
						// group task, the QuickMeetingSetUp flags and the typed location are left
						// as they are.
						if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {

							Selected_people.clear();
							people = "";

							if(QuickMeetingSetUp.BaseComingFrom.equalsIgnoreCase("meetings") &&
									UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()){

								if (NetworkCheck.CheckNetwork(getApplicationContext())) {

									// Same restriction-check routing as the group task: a
									// non-blank result opens MyMeetingsActivity, and a blank one
									// takes the usual way back.
									new CheckMeetingAndMessageRestrictionsTask(SendQuickMeeting.this,"Meeting", new AsyncDoneListener() {

										@Override
										public void onComplete(String strRes) {

											if(strRes.trim().length()>0){

												Intent intent = new Intent(getApplicationContext(), MyMeetingsActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);

												if (gameData != null && gameData.trim().length() > 0) {
													Utils.showGamificationAlert(SendQuickMeeting.this, gameData);
												}

											}else{

												navigateBackAfterSendMeeting(gameData);

											}							
										}
									}).execute();
								} else {
									navigateBackAfterSendMeeting(gameData);
								}

							}else{

								navigateBackAfterSendMeeting(gameData);

							}

							// Tracking 
							new TrackDetails(SendQuickMeeting.this, "MeetingRequested");
						}
					}
				});
				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			} catch (Exception e) {
				Utils.showToast(SendQuickMeeting.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Lists mSelPeoples in the availability dialog, one row per recipient with photo, name,
	 * company, job title and status. Rows read their data from the outer list, not from getItem.
	 */
	private class PeopleStatueAdapter extends BaseAdapter {

		class ViewHolder {

			TextView text;
			TextView number;
			ImageView icon;
			TextView statusTxt;
			TextView jobTitle;

		}

		private LayoutInflater mInflater;
		/**
		 * Holder of the row currently being bound; each row's holder is also stored as its view
		 * tag.
		 */
		ViewHolder holder;

		public PeopleStatueAdapter(Context context) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The number of rows is the number of selected people.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {

			return mSelPeoples.size();
		}

		/**
		 * Returns the index itself; rows read their data from mSelPeoples.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {

			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// New rows get a holder and hide the picker's checkbox and radio button; recycled rows
			// reuse the holder from their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.addmorelistview, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView
				.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
				.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView
				.findViewById(R.id.viewedimage);
				holder.statusTxt = (TextView) convertView
				.findViewById(R.id.statusText);

				holder.jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);

				convertView.findViewById(R.id.checkBox1).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.radioButton1).setVisibility(
						View.GONE);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.statusTxt.setTypeface(StaticData.typeface_regular);
				holder.jobTitle.setTypeface(StaticData.typeface_italic);

				holder.statusTxt.setVisibility(View.VISIBLE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				// A non-blank PhotoGuid is handed to Picasso as the image location, with nophoto
				// shown while loading and on error; a blank one shows nophoto directly.
				if (mSelPeoples.get(position).getPhotoGuid().trim().length() > 0) {
					Picasso.with(SendQuickMeeting.this).load(mSelPeoples.get(position).getPhotoGuid()).
					placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
				} else {

					holder.icon.setImageResource(R.drawable.nophoto);
				}
				holder.text.setText(mSelPeoples.get(position).getPersonName());
				// The company and job-title lines collapse when blank or null.
				if (mSelPeoples.get(position).getCompanyName() != null &&
						mSelPeoples.get(position).getCompanyName().trim().length() > 0) {
					holder.number.setText(mSelPeoples.get(position).getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				} else {
					holder.number.setVisibility(View.GONE);
				}

				if (mSelPeoples.get(position).getJobTitle() != null &&
						mSelPeoples.get(position).getJobTitle().trim().length() > 0) {
					holder.jobTitle.setText(mSelPeoples.get(position).getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				} else {

					holder.jobTitle.setVisibility(View.GONE);
				}

				// Available rows keep a black name and a green status. Any other status turns both
				// the name and the status red, matching the dialog's note.
				if (mSelPeoples.get(position).getCanReceiveMeetingRequest().
						equalsIgnoreCase("available")) {
					holder.statusTxt.setTextColor(getResources().getColor(R.color.green));
					holder.text.setTextColor(getResources().getColor(R.color.black));
				} else {
					holder.statusTxt.setTextColor(getResources().getColor(R.color.redcolor));
					holder.text.setTextColor(getResources().getColor(R.color.redcolor));
				}
				holder.statusTxt.setText("Status: " + mSelPeoples.get(position).getCanReceiveMeetingRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

}
