/*
 * Runs a screen where the logged-in user asks one invitee, and optionally extra people, for a
 * meeting, through a chain of SOAP calls to one service. Creation checks the permission flag and
 * loads the invitee's available dates. Picking a date either loads custom durations, whose pick
 * then loads time slots, or loads time slots at once with a duration of "0"; picking a slot loads
 * meeting locations. The invite button first asks the server whether the organizer already has a
 * meeting in that slot, then sends the request. The selected_* fields and the list fields are
 * shared between the spinner listeners and the background tasks, and static fields carry the
 * invitee, the opening screen and the chosen people in from other screens.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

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

public class Requestmeeting extends BaseActivity {

	/**
	 * Each request uses this namespace, and each METHOD_NAMEn pairs with the SOAP_ACTIONn made
	 * from this namespace plus the same method name; the two must stay in step because each task
	 * passes both to one call.
	 */
	final private String NAMESPACE = "http://tempuri.org/";

	final private String METHOD_NAME = "GetMeetingDates";
	final private String SOAP_ACTION = "http://tempuri.org/GetMeetingDates";

	final private String METHOD_NAME2 = "Mobile_GetTimeSlotsForMeetingBlast";
	final private String SOAP_ACTION2 = "http://tempuri.org/Mobile_GetTimeSlotsForMeetingBlast";

	final private String METHOD_NAME3 = "GetMeetingType";
	final private String SOAP_ACTION3 = "http://tempuri.org/GetMeetingType";

	final private String METHOD_NAME4 = "SendNewMeetingRequest_V2";
	final private String SOAP_ACTION4 = "http://tempuri.org/SendNewMeetingRequest_V2";

	final private String METHOD_NAME5 = "GetConferenceCustomMeetingDurations";
	final private String SOAP_ACTION5 = "http://tempuri.org/GetConferenceCustomMeetingDurations";

	final private String METHOD_NAME8 = "Request_CheckHasAlreadyMeeting";
	final private String SOAP_ACTION8 = "http://tempuri.org/Request_CheckHasAlreadyMeeting";

	/**
	 * Every task builds a new HttpTransportSE against this endpoint for each attempt.
	 */
	final private String MEETING_URL = "https://mservices.meetings.example/MeetingService.asmx?wsdl";

	private TextView inviteename;
	/**
	 * Static, so it holds whatever was stored before this screen opened; onCreate copies it into
	 * the invitee label once and does not refresh it later.
	 */
	static String Invitename;

	private Spinner dateSpinner, timeslotSpinner, locationSpinner;
	private Button InviteMeeting, cancel;
	private TextView typeactual;
	/**
	 * selected_date holds a month-day-year string from mAvailabledates or the placeholder "Select
	 * Date"; selected_time holds a slot string, or "" while slots load; the background tasks read
	 * both to build their requests.
	 */
	private String selected_date, selected_time;
	/**
	 * selected_meetingType holds an id from mAvailableIds, not the label shown. people holds the
	 * comma-separated ids returned by AddMorePeople, "" when only the invitee is asked, and after
	 * a send it holds the full participant list.
	 */
	private String selected_meetingType, people;

	private EditText subject;

	private EditText description;
	private EditText suggestLocationEdit;

	private ImageView homeButton;
	private Button addMore;

	/**
	 * True while the chosen location id is "SuggestedLocation"; the invite button then requires
	 * the suggested-location text before it goes on.
	 */
	private boolean isSuggestLocation = false;
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	final public static int addMorePeople = 1;
	private Spinner durationSpinner;

	/**
	 * mAvailabledates and mDisplayDates are parallel: the same index gives the month-day-year
	 * value sent to the service and the label the date spinner shows.
	 */
	private ArrayList<String> mAvailabledates = new ArrayList<String>();
	private ArrayList<String> mDisplayDates = new ArrayList<String>();
	private ArrayList<String> mAvailableduration = new ArrayList<String>();
	/**
	 * mAvailabletimes backs the slot spinner's adapter directly, so changing this list changes
	 * what that spinner shows.
	 */
	private ArrayList<String> mAvailabletimes = new ArrayList<String>();
	/**
	 * mAvailabletypes backs the location spinner's adapter and runs parallel to mAvailableIds: one
	 * spinner position picks the label and the id at the same index.
	 */
	private ArrayList<String> mAvailabletypes = new ArrayList<String>();
	private ArrayList<String> mAvailableroomtypes = new ArrayList<String>();
	private ArrayList<String> mAvailableIds = new ArrayList<String>();

	/**
	 * Id of the primary invitee: sent as participantId for dates, as participantIds for slots, and
	 * appended to people when the request is sent.
	 */
	static String InviteId;
	/**
	 * These static lists outlive the activity; cancel, home and back each clear them so the next
	 * opening of the screen starts empty.
	 */
	static ArrayList<String> mNames = new ArrayList<String>();
	static ArrayList<String> mPersonId = new ArrayList<String>();
	static ArrayList<String> mCompanyNames = new ArrayList<String>();

	static String companyID;
	/**
	 * Names the screen that opened this one; after a send, "peopleDescription" refreshes that
	 * screen's data, "people" records the ids and opens People, and any other value just closes.
	 */
	static String requestfrom = "";

	static String meetingrequestallowed = "";
	static String canreceiverequest = "";
	static String requestcount = "";
	static String receivedcount = "";
	static String confirmedcount = "";
	static String CanRequestMeetingParticipationSetting = "";

	/**
	 * Raw map of the extra people chosen; copied into AddMorePeople.mSelected before that screen
	 * opens, and cleared when the date or slot changes, on every exit path and after a send.
	 */
	static HashMap Selected_people = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// The menu drawer helper sets the requestmeeting layout, which has to happen before
			// any findViewById below.
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.requestmeeting);

//			Set Title
			TextView alriraTitlTextView = (TextView) findViewById(R.id.jujamatitle);
			alriraTitlTextView.setText("Request Meeting");

			 // A case-insensitive "true" is needed to fetch dates; otherwise an alert shows and
			 // finish() is called, but finish() returns at once, so the rest of onCreate still
			 // runs and wires the views.
			 if
			 (UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("true"))
			 {
			 if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			 new MeetingsAvailableTask().execute();
			
			 } else {
			
			 Utils.showToast(Requestmeeting.this, R.string.networkmessage);
			 }
			
			 } else {
			 Utils.showAlertDialog(Requestmeeting.this,
			 R.string.alertCannotSendMeeting);
			 Requestmeeting.this.finish();
			 }

			inviteename = (TextView) findViewById(R.id.inviteename);
			inviteename.setText(Invitename);

			dateSpinner = (Spinner) findViewById(R.id.meetingsactual);
			timeslotSpinner = (Spinner) findViewById(R.id.timeslotactual);
			locationSpinner = (Spinner) findViewById(R.id.meetingtypeactual);
			durationSpinner = (Spinner) findViewById(R.id.durationslotactual);

			typeactual = (TextView) findViewById(R.id.meetingtypeactualtext);
			suggestLocationEdit=(EditText) findViewById(R.id.suggestlocationfield);
			
			addMore = (Button) findViewById(R.id.addmore);

			// Must come after addMore, typeactual and suggestLocationEdit are found, because the
			// reset chain it starts changes their visibility.
			loadDefaultSpinnerHInts();
			// The duration spinner is hidden only when the setting is present and not "true" in
			// any letter case; a null setting leaves it visible but disabled.
			if (UservaluesModel.getLoginUserValues().getAllowCustomDuration() != null && !Boolean.valueOf(UservaluesModel.getLoginUserValues().getAllowCustomDuration()))
				durationSpinner.setVisibility(View.GONE);
			
			suggestLocationEdit.setSingleLine(true);
			// Stays hidden until slots load and the app settings allow more than one meeting.
			addMore.setVisibility(View.GONE);
			addMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks only that each spinner reports a selected item, not that the item is
					// a real value rather than a hint.
					if (Requestmeeting.this.dateSpinner.getSelectedItem() != null && Requestmeeting.this.timeslotSpinner.getSelectedItem() != null && Requestmeeting.this.locationSpinner.getSelectedItem() != null) {
						AddMorePeople.comingfrom = "Requestmeeting";
						// The spinner shows a label; the service takes selected_date (MM-dd-yyyy)
						// as yyyy-MM-dd.
						try {
							AddMorePeople.meetingDate=new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("MM-dd-yyyy").parse(selected_date));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// AddMorePeople receives the slot label, the invitee and the current
						// people map through its static fields before it starts.
						AddMorePeople.slotTime=Requestmeeting.this.timeslotSpinner.getSelectedItem().toString();
						AddMorePeople.InviteId = Requestmeeting.InviteId;
						// putAll adds to whatever AddMorePeople.mSelected already holds; it does
						// not clear it first.
						AddMorePeople.mSelected.putAll(Selected_people);
						// Reset on each launch so values left by another caller of AddMorePeople
						// do not carry over into this request.
						AddMorePeople.alreadySent = null;
						AddMorePeople.organizerId = null;
						Intent in = new Intent(Requestmeeting.this, AddMorePeople.class);
						startActivityForResult(in, addMorePeople);
					} else
						Utils.showAlertDialog(Requestmeeting.this, "Please fill above fields.");

				}
			});
			// Seed entries; both lists are cleared and refilled before their spinners show fetched
			// data.
			mAvailabletimes.add("Select");
			mAvailabletypes.add("Select");

			cancel = (Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Any view's window token closes the keyboard for the whole window;
					// description is the one used here.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

					// Cancel, home and back run the same clearing of the static people data and
					// every list, so nothing from this request reaches the next opening of the
					// screen.
					Selected_people.clear();
					mNames.clear();
					mPersonId.clear();
					mCompanyNames.clear();

					mAvailabledates.clear();
					mDisplayDates.clear();
					mAvailableduration.clear();
					mAvailabletimes.clear();
					mAvailabletypes.clear();
					mAvailableroomtypes.clear();
					mAvailableIds.clear();

					 Requestmeeting.this.finish();

				}
			});

			homeButton = (ImageView) findViewById(R.id.homeButton);

			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

					// Same clearing as cancel.
					Selected_people.clear();
					mNames.clear();
					mPersonId.clear();
					mCompanyNames.clear();

					mAvailabledates.clear();
					mDisplayDates.clear();
					mAvailableduration.clear();
					mAvailabletimes.clear();
					mAvailabletypes.clear();
					mAvailableroomtypes.clear();
					mAvailableIds.clear();
					Requestmeeting.this.finish();

				}
			});

			subject = (EditText) findViewById(R.id.subject);
			subject.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			subject.setSingleLine(true);
			description = (EditText) findViewById(R.id.description);
			description.setImeOptions(EditorInfo.IME_ACTION_DONE);
			description.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Let the field scroll inside the parent until the finger is lifted
					if (view.getId() == R.id.description) {
						view.getParent().requestDisallowInterceptTouchEvent(
								true);
						// ACTION_MASK strips the pointer-index bits so ACTION_UP still matches on
						// multi-touch events; on lift the parent may intercept touches again.
						switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							view.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
						}
					}
					// Returning false leaves the event to the EditText itself, so cursor placement
					// and text scrolling still work.
					return false;
				}
			});

			subject.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Same touch handling as the description field, here for the subject.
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

			dateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {
					// Skips the hint entry: the date adapter lists one label per date plus a
					// hidden hint at position mAvailabledates.size(). With three dates the hint
					// sits at position 3, and 3 > 3 is false, so the else branch only clears the
					// slot and type.
					if (mAvailabledates.size() > position
							&& mAvailabledates.get(position).trim().length() > 0) {
						selected_date = mAvailabledates.get(position);
						// Slot and location depend on the date, so both are cleared here, and the
						// invite button rejects the form until they are chosen again.
						selected_time = null;
						selected_meetingType = null;
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(subject.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

						// Extra people were chosen for the old date, so they are dropped along
						// with the people string.
						Selected_people.clear();
						people = "";

						mAvailabletimes.clear();

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							// With custom durations on, the slot and location spinners go back to
							// their hints and durations are fetched; picking a duration then
							// fetches the slots. Otherwise slots are fetched at once with duration
							// "0".
							if (UservaluesModel.getLoginUserValues().getAllowCustomDuration() != null && Boolean.valueOf(UservaluesModel.getLoginUserValues().getAllowCustomDuration())) {
								loadDefaultForTimeSlots();
								loadDafultFOrLocation();
								new MeetingsDurationTask().execute();
							} else {
								loadDafultFOrLocation();
								new MeetingsTimeTask("0").execute();
							}

						} else {
							Utils.showToast(Requestmeeting.this,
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

			durationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
					// The duration adapter hides its hint at position mAvailableduration.size(),
					// so the first hint selection starts no slot fetch; a real pick passes its
					// trimmed minutes to MeetingsTimeTask.
					if (mAvailableduration.size() > position
							&& mAvailableduration.get(position).trim().length() > 0) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new MeetingsTimeTask(mAvailableduration.get(position).trim()).execute();
						} else {
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
						}
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			timeslotSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {
					// The slot adapter has no hint entry, so setting it selects position 0 and
					// this listener can start the location fetch without a tap.
					if (mAvailabletimes.size() > position
							&& mAvailabletimes.get(position).trim().length() > 0) {

						// A new slot drops the extra people chosen for the old one.
						Selected_people.clear();
						people = "";

						selected_time = mAvailabletimes.get(position);

						// Location lists are emptied before the fetch; MeetingsTypeTask refills
						// them when it finishes.
						mAvailabletypes.clear();
						mAvailableIds.clear();
						mAvailableroomtypes.clear();

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new MeetingsTypeTask().execute();
						} else {
							Utils.showToast(Requestmeeting.this,
									R.string.networkmessage);
						}

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			locationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {
					if (mAvailabletypes.size() > position
							&& mAvailabletypes.get(position).trim().length() > 0) {
						// Reads the id, not the label, from the parallel list at the same
						// position.
						selected_meetingType = mAvailableIds.get(position);
						
						// Only the "SuggestedLocation" id shows the free-text field and makes it
						// required.
						if(selected_meetingType.equals("SuggestedLocation")){
							isSuggestLocation=true;
							suggestLocationEdit.setVisibility(View.VISIBLE);
						}else{
							isSuggestLocation=false;
							suggestLocationEdit.setVisibility(View.GONE);

						}
						
						
						people = "";
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			InviteMeeting = (Button) findViewById(R.id.invite);
			InviteMeeting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

					// Rejects a missing date, the "Select Date" placeholder, the "" slot set while
					// slots load, and an empty type; after that a non-blank subject is needed,
					// while the description may be empty.
					if (selected_date == null || selected_time == null
							|| selected_meetingType == null
							|| selected_date.equals("Select Date")
							|| selected_time.equals("")
							|| selected_meetingType.equals("")) {

						Utils.showAlertDialog(Requestmeeting.this,
								"Please select required fields.");
					} else if (!subject.getEditableText().toString().trim()
							.equals("")) {

						// A suggested location needs its text too; both branches then check for an
						// existing meeting in the slot before sending anything.
						if(isSuggestLocation){
							if(suggestLocationEdit.getEditableText().toString().trim().equals("")){
								Utils.showAlertDialog(Requestmeeting.this, "Please fill Suggest Location field.");
							}else{
								if (NetworkCheck
										.CheckNetwork(getApplicationContext())) {
									new Request_CheckHasAlreadyMeeting(Requestmeeting.this).execute();
								} else {
									Utils.showToast(Requestmeeting.this,
											R.string.networkmessage);
								}
							}

						}else{
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								new Request_CheckHasAlreadyMeeting(Requestmeeting.this).execute();
							} else {
								Utils.showToast(Requestmeeting.this,
										R.string.networkmessage);
							}
						}
						
					} else {
						Utils.showAlertDialog(Requestmeeting.this,
								"Please fill required fields.");
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void loadDefaultSpinnerHInts() {
		// Resets the duration spinner to its hint and disables it, then resets the slot and
		// location spinners through the chain of default loaders.
		ArrayAdapter<String> timeslotAdapter = getBasicHintTextAdapter("Select Duration in Minutes");
		durationSpinner.setAdapter(timeslotAdapter);
		durationSpinner.setSelection(timeslotAdapter.getCount());
		durationSpinner.setEnabled(false);
		loadDefaultForTimeSlots();
	}

	/**
	 * Resets the slot spinner and hides addMore, then resets location, so any reset reaches
	 * everything that depends on the slot.
	 */
	void loadDefaultForTimeSlots() {
		ArrayAdapter<String> timeslotAdapter = getBasicHintTextAdapter("Select Time Slot");
		timeslotSpinner.setAdapter(timeslotAdapter);
		timeslotSpinner.setSelection(timeslotAdapter.getCount());
		timeslotSpinner.setEnabled(false);
		addMore.setVisibility(View.GONE);
		loadDafultFOrLocation();
	}

	/**
	 * The location spinner stays visible but disabled; the single-type label and the
	 * suggested-location field are hidden.
	 */
	void loadDafultFOrLocation() {
		ArrayAdapter<String> locationAdapter = getBasicHintTextAdapter("Select Meeting Location");
		locationSpinner.setAdapter(locationAdapter);
		locationSpinner.setSelection(locationAdapter.getCount());
		locationSpinner.setEnabled(false);
		locationSpinner.setVisibility(View.VISIBLE);
		typeactual.setVisibility(View.GONE);
		suggestLocationEdit.setVisibility(View.GONE);
	}

	// The last item is hidden from the list and shown as the hint of the selected view
	ArrayAdapter<String> getBasicHintTextAdapter(final String hintText) {
		// The adapter holds "" and then the hint; getCount reports one less, so the dropdown lists
		// only "" and setSelection(getCount()), position 1 here, selects the hint without listing
		// it.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item) {
			@Override
			public int getCount() {
				return super.getCount() - 1;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setTextSize(
						TypedValue.COMPLEX_UNIT_PX, getResources()
								.getDimensionPixelSize(R.dimen.text_size));
				((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(R.color.black));

				// For the hidden position the text is cleared and the hint shown in the hint
				// colour, so the closed spinner reads as a prompt.
				if (position == getCount()) {
					((TextView) v.findViewById(android.R.id.text1)).setText("");
					((TextView) v.findViewById(android.R.id.text1))
							.setHintTextColor(getResources().getColor(
									R.color.hint_text_color));
					((TextView) v.findViewById(android.R.id.text1))
							.setHint(getItem(getCount()));
				}
				new CustomFont().overrideFonts(v);
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setTextSize(
						TypedValue.COMPLEX_UNIT_PX, getResources()
								.getDimensionPixelSize(R.dimen.text_size));
				((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(R.color.black));
				new CustomFont().overrideFonts(v);
				return v;
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// The blank entry is the only row the dropdown offers; the listeners' blank check ignores
		// it.
		adapter.add("");
		adapter.add(hintText);
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case addMorePeople:
			if (resultCode == RESULT_OK) {
				// The result carries people as comma-separated ids; for "12,34" the split gives
				// two ids, the button reads "ADD MORE PEOPLE (2)", and date, slot and duration are
				// locked so the chosen people stay tied to that slot. An empty result unlocks
				// them.
				this.people = data.getExtras().getString("people");

				if (people.length() > 0 && !people.equals("")) {
					String[] ids = people.split(",");
					if (ids.length > 0) {
						addMore.setText("ADD MORE PEOPLE (" + ids.length + ")");
						if (ids.length >= 1) {
							dateSpinner.setEnabled(false);
							timeslotSpinner.setEnabled(false);
							durationSpinner.setEnabled(false);
						}
					} else
						addMore.setText("ADD MORE PEOPLE");
				} else {
					addMore.setText("ADD MORE PEOPLE");
					dateSpinner.setEnabled(true);
					timeslotSpinner.setEnabled(true);
					durationSpinner.setEnabled(true);
				}
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {

		// Back does the same clearing as cancel and home before closing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);

		Selected_people.clear();
		mNames.clear();
		mPersonId.clear();
		mCompanyNames.clear();

		mAvailabledates.clear();
		mDisplayDates.clear();
		mAvailableduration.clear();
		mAvailabletimes.clear();
		mAvailabletypes.clear();
		mAvailableroomtypes.clear();
		mAvailableIds.clear();
		Requestmeeting.this.finish();
	}

	// Type Task

	private class MeetingsTypeTask extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		/**
		 * A new task is made for each slot pick, so types and ids start empty; they are filled on
		 * the background thread and copied into the activity lists on the UI thread.
		 */
		private ArrayList<String> types = new ArrayList<String>(), ids = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			// The non-cancellable progress dialog blocks input until onPostExecute dismisses it;
			// every task here uses the same pattern.
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();

			// Retry up to three more times on socket errors
			try {
				// Only SocketException leads to another try; any other exception, or a failed
				// fourth try, is printed and leaves types and ids empty or partly filled. The
				// returned Bundle carries nothing.
				getMeetingType();
			} catch (SocketException se) {
				try {
					getMeetingType();
				} catch (SocketException se1) {
					try {
						getMeetingType();
					} catch (SocketException se2) {
						try {
							getMeetingType();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception d) {
				d.printStackTrace();
			}

			return b;
		}

		void getMeetingType() throws Exception {

			// The spinner value is month-day-year but the service takes year-month-day, so it is
			// parsed and formatted again.
			String selected = selected_date.toString();
			DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
			Date date1 = form.parse(selected);
			SimpleDateFormat sdfDestination = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			String MeetingDate1 = sdfDestination.format(date1);

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			// Integer.valueOf throws NumberFormatException on a non-numeric id, and that exception
			// is not retried.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("companyId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkCompanyId()));
			request.addProperty("date", MeetingDate1);
			request.addProperty("slotTime", selected_time.toString());

			request.addProperty("type", "Request");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 write the request in the form .NET services expect; every
			// request in this class sets it.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);

			androidHttpTransport.call(SOAP_ACTION3, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			types.clear();
			ids.clear();

			SoapObject returnObj = (SoapObject) response
					.getProperty("GetMeetingTypeResult");

			// Each entry is "name^id"
			int propertycount = returnObj.getPropertyCount();
			for (int i = 0; i < propertycount; i++) {
				SoapPrimitive usertypes = (SoapPrimitive) returnObj
						.getProperty(i);
				// The caret is escaped because split takes a regex; "Lounge^7" gives label
				// "Lounge" and id "7", and an entry without a caret throws
				// ArrayIndexOutOfBoundsException, ending the fetch.
				String[] data = usertypes.toString().split("\\^");
				types.add(data[0]);
				ids.add(data[1]);
			}

		}

		@Override
		protected void onPostExecute(Bundle b) {
			// Dismissed first so the progress dialog closes even when the rest throws.
			dlg.dismiss();
			try {
				// The live location adapter reads these lists, so they change only here.
				mAvailabletypes.clear();
				mAvailableIds.clear();
				mAvailabletypes.addAll(types);
				mAvailableIds.addAll(ids);

				// Zero types alerts and resets; one ordinary type is picked automatically and
				// shown as plain text; one "SuggestedLocation" is picked automatically and shows
				// the free-text field; more than one fills the spinner.
				if ((mAvailabletypes.size() == 0)) {

					Utils.showAlertDialog(Requestmeeting.this,
							"No meeting types are available.");
					loadDafultFOrLocation();
				} else if ((mAvailabletypes.size() == 1)
						&& !mAvailableIds.get(0).toString().equals("SuggestedLocation")) {

					selected_meetingType = mAvailableIds.get(0);
					isSuggestLocation=false;
					suggestLocationEdit.setVisibility(View.GONE);
					locationSpinner.setVisibility(View.GONE);
					typeactual.setText(mAvailabletypes.get(0));
					typeactual.setVisibility(View.VISIBLE);

				} else if ((mAvailabletypes.size() == 1)
						&& mAvailableIds.get(0).toString().equals("SuggestedLocation")){
					selected_meetingType = mAvailableIds.get(0);
					isSuggestLocation=true;
					locationSpinner.setVisibility(View.GONE);
					typeactual.setVisibility(View.GONE);
					suggestLocationEdit.setVisibility(View.VISIBLE);
				}
				else {

					// Backed by mAvailabletypes with no hint entry, so the first type is selected
					// as soon as the adapter is set.
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							Requestmeeting.this,
							android.R.layout.simple_spinner_dropdown_item,
							mAvailabletypes) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View v = super.getView(position, convertView, parent);
							((TextView) v.findViewById(android.R.id.text1)).setTextSize(
									TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
							((TextView) v.findViewById(android.R.id.text1))
									.setTextColor(getResources().getColor(R.color.black));
							new CustomFont().overrideFonts(v);
							return v;
						}

						@Override
						public View getDropDownView(int position, View convertView, ViewGroup parent) {
							View v = super.getDropDownView(position, convertView, parent);
							((TextView) v.findViewById(android.R.id.text1)).setTextSize(
									TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
							((TextView) v.findViewById(android.R.id.text1))
									.setTextColor(getResources().getColor(R.color.black));
							new CustomFont().overrideFonts(v);
							return v;
						}
					};

					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					locationSpinner.setAdapter(spinnerArrayAdapter);
					locationSpinner.setVisibility(View.VISIBLE);
					locationSpinner.setEnabled(true);
					suggestLocationEdit.setVisibility(View.GONE);
					typeactual.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(Requestmeeting.this, "Error in retrieving. ");
			}
		}
	}

	// Send Request Task

	private class MeetingsRequestTask extends AsyncTask<Void, Void, Bundle> {

		/**
		 * strRes is the server's message shown in the result dialog; gameData is an optional
		 * message shown after OK.
		 */
		private String strRes, gameData;

		private ProgressDialog dlg;

		String sub = "", descp = "";

		private Date date;

		/**
		 * The context argument is not stored; the task works through the enclosing activity.
		 */
		public MeetingsRequestTask(Context applicationContext) {

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();

			// Same retry pattern as the other tasks: up to four tries, repeating only on
			// SocketException.
			try {
				sendNewMeetingRequest();
			} catch (SocketException se) {
				try {
					sendNewMeetingRequest();
				} catch (SocketException se1) {
					try {
						sendNewMeetingRequest();
					} catch (SocketException se2) {
						try {
							sendNewMeetingRequest();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}

			return b;
		}

		void sendNewMeetingRequest() throws Exception {

			// The invitee id is appended to any extra people; with people "" this is just
			// InviteId, which has no comma, so isGroupMeeting stays false.
			String participants = people + InviteId;
			boolean isGroopMeeting = false;
			if (participants.contains(","))
				isGroopMeeting = true;
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
			SimpleDateFormat sdfDestination = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			// Turns the month-day-year value into a Date at the start of that day, which is
			// formatted again as year-month-day for meetingDate.
			try {
				java.util.Date date1 = dateFormat.parse(selected_date
						.toString());
				String MeetingDate1 = sdfDestination.format(date1);
				java.util.Date theDate = sdfDestination.parse(MeetingDate1);
				date = theDate;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			sub = subject.getText().toString().trim();
			descp = description.getText().toString().trim();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			String meetingValue="";
			
			// Suggested-location text is sent only for the "SuggestedLocation" type; any other
			// type sends an empty string.
			meetingValue=selected_meetingType.equals("SuggestedLocation")?suggestLocationEdit.getEditableText().toString():"";
			request.addProperty("organizerId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("participantIds", participants);
			request.addProperty(
					"conferenceId",
					Integer.valueOf(Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId())));
			request.addProperty("meetingDate", sdfDestination.format(date));
			request.addProperty("slotTime", selected_time.toString());
			request.addProperty("subject", sub);
			request.addProperty("description", descp);
			request.addProperty("preferredMeetinPoint", selected_meetingType);
			// meetingTypeId is fixed at 0; the location choice travels as preferredMeetinPoint.
			request.addProperty("isGroupMeeting", isGroopMeeting);
			request.addProperty("meetingTypeId", 0);
			request.addProperty("suggestedLocation", meetingValue);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					MEETING_URL);

			androidHttpTransport.call(SOAP_ACTION4, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			// Both values are read as strings from the response body.
			strRes = response.getPrimitivePropertyAsString("SendNewMeetingRequest_V2Result");
			gameData = response.getPrimitivePropertyAsString("GamificationMessage");
			// people is replaced by the full participant list so the success handling below
			// records the invitee too.
			Requestmeeting.this.people = participants;

		}

		@Override
		protected void onPostExecute(Bundle b) {

			try {
				super.onPostExecute(b);

				// A null strRes after a failed send makes the toString below throw, and the catch
				// then shows the failure toast instead of the dialog.
				dlg.dismiss();
				Selected_people.clear();
				suggestLocationEdit.setText("");
				// A TrackDetails is built with the event name "MeetingRequest" and not kept.
				new TrackDetails(Requestmeeting.this, "MeetingRequest");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Requestmeeting.this);
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Dismiss the dialog
								arg0.dismiss();

								if (requestfrom.equals("peopleDescription")) {
									if (NetworkCheck
											.CheckNetwork(getApplicationContext()))
										new PeopleDescription.PeopleRefreshTask(
												Requestmeeting.this).execute();
									else
										Utils.showToast(Requestmeeting.this,
												R.string.networkmessage);
								} else if (requestfrom.equalsIgnoreCase("people")) {
									// Ids are recorded only when the server message contains
									// "success" in any case; "12,56" adds "12" and "56" to
									// People.recentReqPeopleList.
									if (strRes
											.toLowerCase(Locale.getDefault())
											.contains("success")) {
										if (people.contains(",")) {
											String[] list = people.split(",");
											for (int i = 0; i < list.length; i++) {
												People.recentReqPeopleList
														.add(list[i]);
											}
										} else {
											People.recentReqPeopleList
													.add(people);
										}
									}

									// requestcount is cleared before People opens.
									requestcount = "";
									startActivity(new Intent(
											Requestmeeting.this, People.class));

								}

								people = "";

								if (gameData != null
										&& gameData.trim().length() > 0)
									Utils.showGamificationAlert(
											Requestmeeting.this, gameData);

								// Every OK path ends by closing this screen, after any
								// gamification alert is shown.
								Requestmeeting.this.finish();
							}
						});
				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(Requestmeeting.this, "Unable to send meeting request.");
			}

		}
	}

	private class Request_CheckHasAlreadyMeeting extends
			AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		/**
		 * Starts as "", so if every try fails, onPostExecute sees an empty result and sends the
		 * request without asking.
		 */
		private String strRes = "";

		/**
		 * The context argument is not stored; the task uses the enclosing activity.
		 */
		public Request_CheckHasAlreadyMeeting(
				Context showapprovedrequestactivity) {

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Up to four tries, repeating only on SocketException; other failures leave strRes as
			// "".
			try {
				request_CheckHasAlreadyMeeting();
			} catch (SocketException se) {
				try {
					request_CheckHasAlreadyMeeting();
				} catch (SocketException se1) {
					try {
						request_CheckHasAlreadyMeeting();
					} catch (SocketException se2) {
						try {
							request_CheckHasAlreadyMeeting();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void request_CheckHasAlreadyMeeting() throws Exception {

			String MeetingDate1 = "";
			// A parse failure leaves MeetingDate1 as "" and the check still goes out with that
			// date.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
			SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			try {
				java.util.Date date1 = dateFormat.parse(Requestmeeting.this.selected_date.toString());
				MeetingDate1 = sdfDestination.format(date1);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME8);

			request.addProperty("organizerId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId())));
			request.addProperty("date", MeetingDate1);
			request.addProperty("slotTime", Requestmeeting.this.selected_time.toString());

			request.addProperty("type", "Request");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					MEETING_URL);
			androidHttpTransport.call(SOAP_ACTION8, envelope);
			// getResponse gives the single result value, whose text onPostExecute reads as a
			// count.
			Object result = envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();

			// A non-numeric result throws NumberFormatException, and the catch shows a toast
			// without sending.
			try {

				// A positive count means a meeting already exists in this slot
				if (strRes.trim().length() > 0 && Integer.parseInt(strRes.trim()) > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Requestmeeting.this);
					builder.setMessage(R.string.alertForSendMeetingIfAlreadySession);
					// Yes sends the request anyway; No only closes the dialog and leaves the form
					// as it is.
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new MeetingsRequestTask(getApplicationContext()).execute();
							} else {
								Utils.showToast(getApplicationContext(), R.string.networkmessage);
							}
						}
					});
					builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Dismiss the dialog
							arg0.dismiss();
						}
					});

					Dialog dialog1 = builder.show();
					new CustomFont().overrideFonts(dialog1.findViewById(android.R.id.content));
				} else {
					// No meeting in the slot, or an empty result, sends the request straight away.
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new MeetingsRequestTask(getApplicationContext())
						.execute();
					else
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
				}

			} catch (Exception e) {
				Utils.showToast(Requestmeeting.this, "Error in retrieving.");
			}
		}

	}

	// Duration Task

	private class MeetingsDurationTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same four-try pattern; if every try fails, mAvailableduration stays empty and
			// onPostExecute reports no durations.
			try {
				getConferenceCustomMeetingDurations();
			} catch (SocketException se) {
				try {
					getConferenceCustomMeetingDurations();
				} catch (SocketException se1) {
					try {
						getConferenceCustomMeetingDurations();
					} catch (SocketException se2) {
						try {
							getConferenceCustomMeetingDurations();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception d) {
				d.printStackTrace();
			}

			return null;
		}

		/**
		 * Durations sit under the result's second child, in its NewDataSet element, one row each
		 * with the minutes in "Value"; they are written to mAvailableduration on the background
		 * thread.
		 */
		void getConferenceCustomMeetingDurations() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);

			request.addProperty("conferenceId", Integer
					.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					MEETING_URL);

			androidHttpTransport.call(SOAP_ACTION5, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			SoapObject returnObj = ((SoapObject) response
					.getProperty("GetConferenceCustomMeetingDurationsResult"));
			mAvailableduration.clear();
			SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);

			SoapObject returnObj2 = (SoapObject) returnObj1
					.getProperty("NewDataSet");

			int propertycount = returnObj2.getPropertyCount();
			for (int i = 0; i < propertycount; i++) {
				SoapObject userdates = (SoapObject) returnObj2.getProperty(i);

				mAvailableduration.add(userdates.getPrimitivePropertySafelyAsString("Value"));

			}

		}

		@Override
		protected void onPostExecute(Void b) {

			try {
				super.onPostExecute(b);
				dlg.dismiss();

				// Durations go first and the hint last; with "15" and "30", getCount is 2,
				// setSelection(2) shows the hint, and picking "30" at position 1 starts
				// MeetingsTimeTask("30").
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						Requestmeeting.this,
						android.R.layout.simple_spinner_dropdown_item) {
					@Override
					public int getCount() {
						return super.getCount() - 1;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(R.color.black));

						if (position == getCount()) {
							((TextView) v.findViewById(android.R.id.text1)).setText("");
							((TextView) v.findViewById(android.R.id.text1))
									.setHintTextColor(getResources().getColor(R.color.hint_text_color));
							((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
						}
						new CustomFont().overrideFonts(v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts(v);
						return v;
					}
				};

				spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				for (int i = 0; i < mAvailableduration.size(); i++) {

					spinnerArrayAdapter.add(mAvailableduration.get(i));
				}
				spinnerArrayAdapter.add("Select Duration in Minutes");
				durationSpinner.setAdapter(spinnerArrayAdapter);
				durationSpinner.setSelection(spinnerArrayAdapter.getCount());
				// With no durations the slot and location spinners are reset, an alert shows and
				// the duration spinner stays disabled.
				if (mAvailableduration.size() == 0) {
					loadDefaultForTimeSlots();
					Utils.showAlertDialog(Requestmeeting.this, "No durations are available.");
					durationSpinner.setEnabled(false);
				}
				else
					durationSpinner.setEnabled(true);

			} catch (Exception e) {
				Utils.showToast(Requestmeeting.this, "Error in retrieving.");
			}
		}
	}

	// Available dates task

	public class MeetingsAvailableTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same four-try pattern; a total failure leaves the date lists empty and onPostExecute
			// reports no dates.
			try {
				getMeetingDates();
			} catch (SocketException se) {
				try {
					getMeetingDates();
				} catch (SocketException se1) {
					try {
						getMeetingDates();
					} catch (SocketException se2) {
						try {
							getMeetingDates();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception d) {
				d.printStackTrace();
			}

			return null;
		}

		void getMeetingDates() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The ids are sent as their stored strings, without the Integer conversion used for
			// the location and send requests.
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("organizerId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("participantId", InviteId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(MEETING_URL);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			// The placeholder makes the invite button reject the form until a real date is chosen.
			selected_date = "Select Date";
			SoapObject returnObj = (SoapObject) response
					.getProperty("GetMeetingDatesResult");
			mAvailabledates.clear();
			mDisplayDates.clear();
			// Rows sit under the result's second child, in NewDataSet, one per date.
			SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);

			SoapObject returnObj2 = (SoapObject) returnObj1
					.getProperty("NewDataSet");
			int propertycount = returnObj2.getPropertyCount();
			for (int i = 0; i < propertycount; i++) {
				SoapObject dates = (SoapObject) returnObj2.getProperty(i);
				String datestr = dates.getPrimitivePropertySafelyAsString("ConferenceDate");
				// The first ten characters of ConferenceDate are its year-month-day part; they are
				// reformatted as month-day-year for mAvailabledates, while DisplayMeetingDate goes
				// to mDisplayDates at the same index.
				String meetingdate = datestr.substring(0, 10);
				DateFormat from = new SimpleDateFormat("yyyy-MM-dd");
				Date date1 = from.parse(meetingdate);

				SimpleDateFormat dateTime = new SimpleDateFormat("MM-dd-yyyy");
				String MeetingDate1 = dateTime.format(date1);

				mAvailabledates.add(MeetingDate1);
				mDisplayDates.add(dates.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));

			}
		}

		@Override
		protected void onPostExecute(Void b) {

			try {
				super.onPostExecute(b);
				dlg.dismiss();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Requestmeeting.this,
						android.R.layout.simple_spinner_dropdown_item) {
					@Override
					public int getCount() {
						return super.getCount() - 1;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(R.color.black));

						if (position == getCount()) {
							((TextView) v.findViewById(android.R.id.text1)).setText("");
							((TextView) v.findViewById(android.R.id.text1))
									.setHintTextColor(getResources().getColor(R.color.hint_text_color));
							((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
						}
						new CustomFont().overrideFonts(v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1))
								.setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts(v);
						return v;
					}
				};

				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				// Index i of mDisplayDates labels the value at index i of mAvailabledates, which
				// the date listener reads for that position.
				for (int i = 0; i < mAvailabledates.size(); i++) {
					adapter.add(mDisplayDates.get(i));
				}
				adapter.add("Select Date");
				dateSpinner.setAdapter(adapter);
				// Selects the hidden hint; the date listener ignores that position, so no slot
				// fetch starts until the user picks.
				dateSpinner.setSelection(adapter.getCount());
				// With no dates the spinner is disabled and an alert explains why.
				if (mAvailabledates.size() == 0) {
					dateSpinner.setEnabled(false);
					AlertDialog.Builder builder = new AlertDialog.Builder(Requestmeeting.this);
					builder.setMessage("Meeting dates are not available.");
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									// Dismiss the dialog
									arg0.dismiss();
								}
							});
					Dialog dialog = builder.show();
					new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
				} else
					dateSpinner.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// Time slot task

	private class MeetingsTimeTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dlg;
		int propertycount = 0;
		/**
		 * "0" when custom durations are off, otherwise the chosen minutes as text.
		 */
		private String duration;
		/**
		 * Stays null unless a fetch completes, and onPostExecute then keeps mAvailabletimes as it
		 * was.
		 */
		private ArrayList<String> slots;

		public MeetingsTimeTask(String duration) {
			this.duration = duration;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Same four-try pattern as the other tasks.
			try {
				getAvailableSlots();
			} catch (SocketException se) {
				try {
					getAvailableSlots();
				} catch (SocketException se1) {
					try {
						getAvailableSlots();
					} catch (SocketException se2) {
						try {
							getAvailableSlots();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					} catch (Exception ed) {
						ed.printStackTrace();
					}
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			} catch (Exception d) {
				d.printStackTrace();
			}

			return null;
		}

		void getAvailableSlots() throws Exception {
			String selected = selected_date.toString();
			if (!selected.equalsIgnoreCase("Select")) {
				DateFormat from = new SimpleDateFormat("MM-dd-yyyy");
				Date date1 = from.parse(selected);
				SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				String MeetingDate1 = dateTime.format(date1);
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);

				request.addProperty("meetingDate", MeetingDate1);
				request.addProperty("organizerId", UservaluesModel.getLoginUserValues().getUserId());
				request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("participantIds", InviteId);
				request.addProperty("duration", duration);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						MEETING_URL);

				androidHttpTransport.call(SOAP_ACTION2, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;

				// "" here makes the invite button reject the form until a slot is chosen.
				selected_time = "";
				ArrayList<String> fetched = new ArrayList<String>();
				SoapObject returnObj = (SoapObject) response
						.getProperty("Mobile_GetTimeSlotsForMeetingBlastResult");
				propertycount = returnObj.getPropertyCount();
				for (int i = 0; i < returnObj.getPropertyCount(); i++) {
					SoapPrimitive usertimes = (SoapPrimitive) returnObj
							.getProperty(i);
					fetched.add(usertimes.toString());
				}
				// Assigned only after the loop ends, so a failure midway leaves slots null rather
				// than half filled.
				slots = fetched;
			}
		}

		@Override
		protected void onPostExecute(Void b) {

			try {
				super.onPostExecute(b);
				dlg.dismiss();
				// The list behind the slot adapter is changed here on the UI thread, not in
				// doInBackground.
				if (slots != null) {
					mAvailabletimes.clear();
					mAvailabletimes.addAll(slots);
				}
				// No slot UI is built while selected_date still holds a placeholder.
				if (!selected_date.toString().contains("Select")) {
					// An empty list resets the slot and location spinners to their hints after the
					// alert.
					if ((mAvailabletimes.size() == 0)) {

						Utils.showAlertDialog(Requestmeeting.this,
								getString(R.string.alert_no_timeslots_avail));
						loadDefaultForTimeSlots();
					} else {

						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
								Requestmeeting.this,
								android.R.layout.simple_spinner_dropdown_item,
								mAvailabletimes) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView, parent);
								((TextView) v.findViewById(android.R.id.text1)).setTextSize(
										TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
								((TextView) v.findViewById(android.R.id.text1))
										.setTextColor(getResources().getColor(R.color.black));
								new CustomFont().overrideFonts(v);
								return v;
							}

							@Override
							public View getDropDownView(int position, View convertView, ViewGroup parent) {
								View v = super.getDropDownView(position, convertView, parent);
								((TextView) v.findViewById(android.R.id.text1)).setTextSize(
										TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
								((TextView) v.findViewById(android.R.id.text1))
										.setTextColor(getResources().getColor(R.color.black));
								new CustomFont().overrideFonts(v);
								return v;
							}
						};

						spinnerArrayAdapter
								.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						timeslotSpinner.setAdapter(spinnerArrayAdapter);
						timeslotSpinner.setEnabled(true);
						// addMore appears only when app settings exist and allow more than one
						// meeting.
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed() > 1)
							addMore.setVisibility(View.VISIBLE);
					}

				}

			} catch (Exception e) {
				Utils.showToast(Requestmeeting.this, "Error in retrieving.");
			}
		}
	}

}
