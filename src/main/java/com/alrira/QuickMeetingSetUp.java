/*
 * Shows a paged, filterable list of conference people, fetched from a SOAP people service, and
 * lets the user pick invitees for a one-to-one or group meeting request, or pick one person when
 * meetingType is "after". Search criteria come from the keyword box, the A–Z index column and an
 * advanced search dialog. Each change resets the page window and starts PeopleTask, which fetches
 * rows in the background and applies them in onPostExecute, where it also rebuilds the list
 * adapter and the "Filter by" summary. Selection state lives in the static mSelected map keyed by
 * person id. That map is read by both adapters, by isPersonAddedorRemoved and by the send button,
 * which hands it and a comma-joined id string to SendQuickMeeting. Static fields such as
 * meetingType, BaseComingFrom, cmgfrm and companyId are read in onCreate and by the tasks, so
 * callers set them before this activity starts.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.GetPersonDetailsTask;
import com.alrira.asynctask.GetProfileIntrestsTask;
import com.alrira.bo.People_BO;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.dialog.SelectCountryDialog;
import com.alrira.dialog.SelectCountryDialog.CountrySelectedListener;
import com.alrira.listener.InterestSelDoneListener;
import com.alrira.listener.ProfileIntrestsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener so that onScroll can start loading the next page when the user
 * reaches the end of the loaded rows.
 */
public class QuickMeetingSetUp extends BaseActivity implements OnScrollListener
{
	/**
	 * Flat list of profile interests, used when interests are not split into separate dropdowns.
	 * It is static, so once fetched it is reused by later dialogs and later instances without
	 * another request.
	 */
	static ArrayList<ProfileInterests_BO> mProfileInterests_BOs = new ArrayList<>();
	/**
	 * Interests split into groups, one inner list per dropdown. Every use reads the group's label
	 * from the name of its first element, so each inner list needs at least one entry.
	 */
	static ArrayList<ArrayList<ProfileInterests_BO>> mPFInterests = new ArrayList<ArrayList<ProfileInterests_BO>>();
	/**
	 * Committed per-group interest selections, keyed "<group name>_SEL_IDS" and "<group
	 * name>_SEL_NAMES". advPFtypes is copied from this map when the dialog opens and copied back
	 * only when Search is pressed.
	 */
	public static HashMap<String, String> advSelPFtypes = new HashMap<String,String>();

	private final static String GROUPS_URL = "https://mservices.example/GroupService.asmx?wsdl";
	private final static String PEOPLE_URL = "https://mservices.example/Peopleservice.asmx?wsdl";
	/**
	 * SOAP method names. GetFilterByOptions is called on the groups service; the other three are
	 * called on the people service.
	 */
	private static final String METHOD_NAME2 = "GetParticipationTypes";
	private static final String METHOD_NAME5 = "GetFilterByOptions";
	private final static String METHOD_NAME = "GetAllPeople";
	private static final String METHOD_NAME9 = "BindIntrests";

	/**
	 * Every row loaded so far across all pages, in server order. Both adapters index into it by
	 * list position, and isPersonAddedorRemoved uses the same position.
	 */
	private ArrayList<People_BO> mPeoples = new ArrayList<People_BO>();
	/**
	 * Parallel to mFilterAttendeeId below: the name at index i labels the id at index i.
	 * FilterAttendeeTask fills both lists, and the filter summary maps an id back to its name
	 * through them.
	 */
	@SuppressWarnings("unused")
	private ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	@SuppressWarnings("unused")
	private ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
	/**
	 * Interest names filled by BindIntrestsTask. Only its emptiness is checked, to decide whether
	 * the interest field is shown.
	 */
	private ArrayList<String> mInterests_names = new ArrayList<String>();

	private Viewadapter viewadapter;
	private Viewadapter2 viewadapter2;
	private TextView title;
	private ImageView search_close;
	private EditText adv;
	private Button addToInviteList;
	private ListView lv;

	private TextView filterby_text;
	private RadioButton groupmeetingCheck, one2onemeetingCheck;
	@SuppressWarnings("unused")
	private ArrayList<String> mselectedInterestIds = new ArrayList<String>();
	@SuppressWarnings("unused")
	private ArrayList<String> mselectedInterests = new ArrayList<String>();
	/**
	 * Working copy of the per-group selections, edited while the advanced search dialog is open.
	 * It uses the same keys as advSelPFtypes.
	 */
	public HashMap<String, String> advPFtypes = new HashMap<String,String>();
	/**
	 * Page window sent as startIndex and endIndex. It starts at 0/15 and onScroll advances it as
	 * firstindex = lastindex + 1 and lastindex += 15, so the windows run 0/15, 16/30, 31/45.
	 */
	private int firstindex = 0, lastindex = 15;
	/**
	 * Committed search criteria. An empty string means no filter, and "All" means no filter for
	 * the letter and the country; getAllPeople sends "All" as an empty value for both.
	 */
	private String advSearchCmpnyName = "", advSearchKeyword = "",
			advSearchPersonName = "", advSearchInterests = "", interestsWithCap="",
			advSearchProfileInterests = "", advSearchProfileInterestIds = "",
			advAlphabet = "All", advCountry = "All";
	/**
	 * Row the list jumps to after PeopleTask rebuilds the adapter. Without it, every page load
	 * would scroll back to the top.
	 */
	private int listPosition = 0;
	private LinearLayout indexLayout;
	LinearLayout loadingLayout;

	@SuppressWarnings("unused")
	private ArrayList<String> mPName = new ArrayList<String>();
	@SuppressWarnings("unused")
	private ArrayList<String> mPId = new ArrayList<String>();

	/**
	 * Person id to selected flag. Every loaded person gets an entry, and deselecting stores false
	 * instead of removing the key. The map is static, so selections survive page loads, new
	 * searches and a fresh instance of this activity.
	 */
	static HashMap<String, Boolean> mSelected = new HashMap<String, Boolean>();
	static String tagId = "", tagType = "";
	/**
	 * Spinner position in the advanced dialog, turned into an id in partici only when Search is
	 * pressed. Picking a value and then closing the dialog in any other way leaves the filter as
	 * it was.
	 */
	private int participationIndex;
	private int FilterIndex;
	/**
	 * False while a PeopleTask is running and true after its onPostExecute. onScroll checks it, so
	 * scrolling never starts a second page load while one is in flight.
	 */
	private boolean scrollList = false;
	/**
	 * Total number of matching people, as reported by the last GetAllPeople response. onScroll
	 * compares it with lastindex to tell whether more pages exist.
	 */
	static int check_propertyCount;
	/**
	 * meetingType "after" switches the screen to single-person mode. BaseComingFrom and cmgfrm
	 * name the screen that opened this one and change the selection and navigation rules;
	 * companyId is sent with the query only in company contexts.
	 */
	static String meetingType = "", cmgfrm = "", userId,	conferenceId, companyId, BaseComingFrom = "";
	private  TextView hintText;
	/**
	 * partici "All" and filterOption "0" are the no-filter values. They are compared against these
	 * exact strings both when the summary is built and when the empty-result message is chosen.
	 */
	private String partici = "All", filterOption = "0";
	/**
	 * The single person chosen in after-hours mode. Viewadapter2 draws the radio button of the row
	 * with the same id as on.
	 */
	static People_BO mSelPeople;
	/**
	 * Decide which meeting-type radio button starts checked. Only groupmeeting true selects group;
	 * every other combination starts on one-to-one.
	 */
	static boolean one2onemeeting = false, groupmeeting;
	private ArrayList<String> alphabetList = new ArrayList<String>();
	/**
	 * Last interest picker result. The ids are joined with "," and the names with ",^ ", so a name
	 * that contains a plain comma still splits back correctly.
	 */
	static String interestIdString="", interestString="";

	/**
	 * Builds the screen, wires every control, and starts the first people load. Any exception
	 * during setup is printed, and the steps after the failing one are skipped.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
			// Inflates the layout inside the menu drawer. Every findViewById below depends on this
			// happening first.
			new MenudrawerSupport().intializeMenudrawer(QuickMeetingSetUp.this,R.layout.quickmeetingsetup);

			title = (TextView) findViewById(R.id.jujamatitle);
			title.setText("Send Meeting Request");

			loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);

			filterby_text = (TextView) findViewById(R.id.filterby_text);
			filterby_text.setVisibility(View.VISIBLE);
			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);

			hintText = (TextView) findViewById(R.id.hint_text);
			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);

			// The search action replaces every criterion with just the typed keyword, resetting
			// paging, interests, country, participation and attendee filters. Only the A–Z letter
			// is kept.
			adv.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
					// The keyboard is hidden for any editor action, but only IME_ACTION_SEARCH
					// runs a query. Returning false lets the platform continue its default
					// handling.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						firstindex = 0;
						lastindex = 15;
						advSearchCmpnyName = "";
						advSearchPersonName = "";
						advSearchKeyword = adv.getEditableText().toString();
						advSearchInterests = "";
						interestsWithCap = "";
						advSearchProfileInterests = "";
						advSearchProfileInterestIds = "";
						advSelPFtypes.clear();
						advPFtypes.clear();
						interestIdString = "";
						interestString = "";
						advCountry = "All";
						partici = "All";
						filterOption = "0";
						participationIndex = 0;
						FilterIndex = 0;
						if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this)) {
							new PeopleTask(true).execute();
						} else {
							Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
						}
					}
					return false;
				}
			});

			// Swaps the magnifier drawable for the close button as soon as the box holds non-blank
			// text, and swaps them back when it is blank again.
			adv.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					if (s.toString().trim().length() > 0) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						search_close.setVisibility(View.VISIBLE);
					} else {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after){}
				@Override
				public void afterTextChanged(Editable s) {}
			});

			search_close = (ImageView) findViewById(R.id.searchclose);
			// Clears the box and hides the close button. A reload happens only when a keyword
			// search was in effect. Because the box was just emptied, advSearchKeyword becomes an
			// empty string, which drops the keyword filter.
			search_close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");
					if (advSearchKeyword.trim().length() > 0) {
						firstindex = 0;
						lastindex = 15;
						advSearchCmpnyName = "";
						advSearchPersonName = "";
						advSearchKeyword = adv.getEditableText().toString();
						advSearchInterests = "";
						interestsWithCap = "";
						advSearchProfileInterests = "";
						advSearchProfileInterestIds = "";
						advSelPFtypes.clear();
						advPFtypes.clear();
						interestIdString = "";
						interestString = "";
						advCountry = "All";
						partici = "All";
						filterOption = "0";
						participationIndex = 0;
						FilterIndex = 0;
						if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
							new PeopleTask(true).execute();
						else
							Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
					}
				}
			});


			groupmeetingCheck = (RadioButton) findViewById(R.id.meetingtypegroup);
			one2onemeetingCheck = (RadioButton) findViewById(R.id.meetingtypeone2one);

			// Restores the meeting type chosen before. Either flag being false, including both,
			// falls through to one-to-one.
			if (groupmeeting)
				groupmeetingCheck.setChecked(true);
			else if (one2onemeeting)
				one2onemeetingCheck.setChecked(true);
			else
				one2onemeetingCheck.setChecked(true);
			
			// The hint shows only when a per-request cap exists and the screen was not opened from
			// sponsors. With restriction on and one-to-one checked it shows the remaining
			// invitations; for example, 3 remaining reads "You can only send 3 meeting
			// invitation(s)". Otherwise it shows the cap per request.
			if (UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed() > 0 && !BaseComingFrom.equalsIgnoreCase("sponsors")) {
				hintText.setVisibility(View.VISIBLE);
				hintText.setTextColor(getResources().getColor(R.color.black));
				if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting() && one2onemeetingCheck.isChecked()) {
					if (UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings() == 0)
						hintText.setText(Html.fromHtml("<i>Note: You have reached the limit of meeting invitations you can send out.</i>"));
					else
						hintText.setText(Html.fromHtml("<i>Note: You can only send " + UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings() + "  meeting invitation(s).</i>"));
				} else
					hintText.setText(Html.fromHtml("<i>Note: Can only select up to "+UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()+" people per meeting request.</i>"));
			} else
				hintText.setVisibility(View.GONE);

			// Keeps the two radio buttons mutually exclusive by hand. Calling setChecked on the
			// other button fires that button's listener once, and the chain stops there, because
			// setting a state it already has fires no further event.
			groupmeetingCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (groupmeetingCheck.isChecked())
						one2onemeetingCheck.setChecked(false);
					else
						one2onemeetingCheck.setChecked(true);

					// Switching meeting type deselects everyone, because the two types apply
					// different eligibility rules in isPersonAddedorRemoved. Values are set to
					// false instead of clearing the map, so the adapters can still look up every
					// loaded id.
					if (mSelected.size() > 0) {
						Iterator<String> i = mSelected.keySet().iterator();
						String key = "";
						while (i.hasNext()) {
							key = i.next();
							mSelected.put(key, false);
						}
					}
					if (viewadapter != null)
						viewadapter.notifyDataSetChanged();

					// Under restriction, group mode shows the per-request cap, since the group
					// branch of isPersonAddedorRemoved checks only getMaxMeetingsAllowed.
					if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()) {
						hintText.setText(Html.fromHtml("<i>Note: Can only select up to "+UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()+" people per meeting request.</i>"));
					}
				}
			});

			one2onemeetingCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (one2onemeetingCheck.isChecked())
						groupmeetingCheck.setChecked(false);
					else
						groupmeetingCheck.setChecked(true);

					if (mSelected.size() > 0) {
						Iterator<String> i = mSelected.keySet().iterator();
						String key = "";
						while (i.hasNext()) {
							key = i.next();
							mSelected.put(key, false);
						}
					}
					if (viewadapter != null)
						viewadapter.notifyDataSetChanged();
					
					// Under restriction, one-to-one mode shows the remaining invitation count,
					// which the one-to-one branch of isPersonAddedorRemoved uses as its limit.
					if (UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()) {
						if (UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings() == 0)
							hintText.setText(Html.fromHtml("<i>Note: You have reached the limit of meeting invitations you can send out.</i>"));
						else
							hintText.setText(Html.fromHtml("<i>Note: You can only send " + UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings() + "  meeting invitation(s).</i>"));
					}
				}
			});

			addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
			// After-hours mode picks exactly one person through Viewadapter2, so the meeting-type
			// choice and the limit hint are hidden and the button sends the request directly.
			if (meetingType.equals("after"))
			{
				groupmeetingCheck.setVisibility(View.GONE);
				one2onemeetingCheck.setVisibility(View.GONE);
				addToInviteList.setText("SEND MEETING REQUEST");
				findViewById(R.id.selectMeetingType).setVisibility(View.GONE);
				hintText.setVisibility(View.GONE);
			}
			else
			{
				findViewById(R.id.selectMeetingType).setVisibility(View.VISIBLE);
			}
			// The list reports scrolling to this activity, which drives paging in onScroll. It
			// stays empty until PeopleTask sets an adapter.
			lv = (ListView) findViewById(android.R.id.list);
			lv.setOnScrollListener(this);

			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setVerticalScrollBarEnabled(false);

			// First load, run with the current criteria and a blocking progress dialog.
			if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
				new PeopleTask(true).execute();
			else
				Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);


			// Builds the 27-entry letter column: "All" followed by A to Z.
			indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
			getIndexList();
			displayIndex();
			indexLayout.setVisibility(View.VISIBLE);


			// Shrinks the title by 4 px on displays narrower than 600 px and by 3 px on wider
			// ones. For example, a 40 px title becomes 36 px on a 480 px wide display.
			int txtsize = (int) title.getTextSize();
			if (getWindowManager().getDefaultDisplay().getWidth() < 600)
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize - 4);
			else
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize - 3);

			findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) { onBackPressed();}
			});

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {onBackPressed();}
			});

			// Opens the advanced dialog at once if the interest list for the current mode is
			// already cached. Otherwise it fetches interests first and opens the dialog from the
			// completion callback, so the dialog always has interests to show.
			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns() ? mPFInterests.size() != 0 : mProfileInterests_BOs.size() != 0)					    
						showAdvanceSearchDialog();
					else {
						// The callback replaces both static interest lists, so later dialogs and
						// later instances reuse them without another fetch.
						if (NetworkCheck.CheckNetwork(getApplicationContext())) 
							new GetProfileIntrestsTask(QuickMeetingSetUp.this, null,new ProfileIntrestsAsyncDoneListener(){
							    @Override public void onComplete(ArrayList<ProfileInterests_BO> profileInterests_BOs, ArrayList<ArrayList<ProfileInterests_BO>> subPFILists){
							    	mProfileInterests_BOs = profileInterests_BOs;
								    mPFInterests = subPFILists;
								    showAdvanceSearchDialog();
							    }
						}).execute();
						else
							Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
					}
						 
				}
			});

			// Leaving for the home screen resets paging, meeting type, selections and every static
			// caller context, so the next visit starts clean.
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAll();
					mSelected.clear();
					companyId = "0";
					BaseComingFrom = "";
					cmgfrm = "";
					mSelPeople = null;
					startActivity(new Intent(QuickMeetingSetUp.this, HomeScreen.class));
				}
			});

			// In after-hours mode the chosen person is copied into AfterEventHours' static fields,
			// with all three counts fixed at "0". Otherwise the selected ids are collected and
			// passed to SendQuickMeeting.
			addToInviteList.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (meetingType.equals("after"))
					{
						if(mSelPeople!=null && mSelPeople.getpKPersonId().trim().length()>0)
						{
							AfterEventHours.Invitename=mSelPeople.getPersonName();
							AfterEventHours.InviteId=mSelPeople.getpKPersonId();
							AfterEventHours.requestfrom="meeting";
							AfterEventHours.companyID=mSelPeople.getpKCompanyId();
							AfterEventHours.people=mSelPeople.getpKPersonId();
							AfterEventHours.canreceiverequest="true";
							AfterEventHours.meetingrequestallowed="1";
							AfterEventHours.confirmedcount = "0";
							AfterEventHours.requestcount = "0";
							AfterEventHours.receivedcount = "0";
							startActivity(new Intent(QuickMeetingSetUp.this, AfterEventHours.class));
						}
						else
							Utils.showAlertDialog(QuickMeetingSetUp.this,"Please select at least one person.");
					}
					else
					{
						// Collects the ids marked true, each followed by a comma. For example,
						// {12=true, 7=false, 30=true} gives "12,30," with count 2, in HashMap
						// iteration order rather than list order.
						String selectedIDs = "";
						int count = 0;
						if (mSelected.size() > 0) {
							Iterator<String> i = mSelected.keySet().iterator();
							String key = "";
							Boolean value = false;
							while (i.hasNext()) {
								key = i.next();
								value = mSelected.get(key);
								if (value.equals(true)) {
									selectedIDs += key + ",";
									count++;
								}
							}
						}
	
						// At least one true value guarantees a trailing comma, so cutting at the
						// last comma is safe. "12,30," becomes "12,30" and "12," becomes "12".
						if (mSelected.containsValue(true)) {
							selectedIDs = selectedIDs.substring(0,selectedIDs.lastIndexOf(","));
							if (groupmeetingCheck.isChecked() && selectedIDs.trim().length() != 0) {
								// After the trailing comma is cut, a remaining comma means at
								// least two ids, which group meetings require.
								if (selectedIDs.contains(",")) {
									SendQuickMeeting.groupmeeting = true;
									SendQuickMeeting.one2onemeeting = false;
									SendQuickMeeting.count = count;
									// Passes the map object itself, not a copy, so later changes
									// to mSelected here are also seen through
									// SendQuickMeeting.Selected_people.
									SendQuickMeeting.Selected_people = mSelected;
									SendQuickMeeting.people = selectedIDs;
									clearAll();
									// clearAll resets paging and the static meeting-type flags
									// before the next screen opens; the selections themselves are
									// kept.
									startActivity(new Intent(QuickMeetingSetUp.this,SendQuickMeeting.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								}else
									Utils.showAlertDialog(QuickMeetingSetUp.this,"Please select at least two people for group meeting.");
							}
							else if (one2onemeetingCheck.isChecked() && selectedIDs.trim().length() != 0) {
									SendQuickMeeting.one2onemeeting = true;
									SendQuickMeeting.groupmeeting = false;
									SendQuickMeeting.count = count;
									SendQuickMeeting.Selected_people = mSelected;
									SendQuickMeeting.people = selectedIDs;
									clearAll();
									startActivity(new Intent(QuickMeetingSetUp.this,SendQuickMeeting.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							} else
								Utils.showAlertDialog(QuickMeetingSetUp.this,"Please select meeting type.");
						} 
						else {
							if (groupmeetingCheck.isChecked())
								Utils.showAlertDialog(QuickMeetingSetUp.this,"Please select at least two people for group meeting.");
							else
								Utils.showAlertDialog(QuickMeetingSetUp.this,"Please select at least one person.");
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the letter column from alphabetList, coloring the active letter blue and the others
	 * dark gray. A tap sets the new letter, resets the page window and scroll position, redraws
	 * the column to move the highlight, and reloads with a blocking dialog.
	 */
	private void displayIndex() {
		indexLayout.removeAllViews();
		for (int i = 0; i < alphabetList.size(); i++) {
			final String str = alphabetList.get(i);
			final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
			textView.setTypeface(StaticData.typeface_bold);
			textView.setText(str);
			if (advAlphabet.trim().length() > 0	&& advAlphabet.equalsIgnoreCase(str))
				textView.setTextColor(getResources().getColor(R.color.blue));
			else
				textView.setTextColor(getResources().getColor(R.color.darkgray));

			textView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (advAlphabet != str) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							advAlphabet = str;
							firstindex = 0;
							lastindex = 15;
							listPosition = 0;
							displayIndex();
							new PeopleTask(true).execute();
						} else
							Utils.showToast(QuickMeetingSetUp.this,
									R.string.networkmessage);
					}
				}
			});

			// The height is read after layout, because it is still 0 while views are being added.
			// Each entry gets one 27th of it, matching the 27 entries: for example, a 540 px
			// column gives 20 px per letter.
			indexLayout.post(new Runnable() {
				public void run() {
					int height = indexLayout.getHeight();
					textView.setHeight(height / 27);
				}
			});
			indexLayout.addView(textView);
		}
	}

	/**
	 * Produces "All" followed by the 26 capital letters. displayIndex relies on this count of 27.
	 */
	private void getIndexList() {
		alphabetList.clear();
		alphabetList.add("All");
		String index = "";
		String sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for (int i = 0; i < sections.length(); i++) {
			index = String.valueOf(sections.charAt(i));
			alphabetList.add(index);
		}
	}

	/**
	 * Resets every criterion, including the letter and the keyword box, then reloads with a
	 * blocking dialog. Unlike the keyword search, it also resets advAlphabet to "All".
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex = 0;
		lastindex = 15;
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		advSearchPersonName = "";
		advSearchInterests = "";
		interestsWithCap = "";
		advSearchProfileInterests = "";
		advSearchProfileInterestIds = "";
		advSelPFtypes.clear();
		advPFtypes.clear();
		interestIdString = "";
		interestString = "";
		advAlphabet = "All";
		advCountry = "All";
		displayIndex();
		partici = "All";
		filterOption = "0";
		participationIndex = 0;
		FilterIndex = 0;
		if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
			new PeopleTask(true).execute();
		else
			Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
	}

    /**
     * Builds the full-screen advanced search dialog. The spinners are filled from cached lists or
     * by ParticipationTask and FilterAttendeeTask. The text fields are prefilled from the
     * committed criteria. Interest picks go into advPFtypes or into interestIdString and
     * interestString, and only Search copies them into the criteria and reloads.
     */
    void showAdvanceSearchDialog() {
		
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.peopleadvancedsearch);

		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Advanced Search");
		TextView phase = (TextView) dialog.findViewById(R.id.phase);

		phase.setVisibility(View.VISIBLE);
		phase.setText("Filter Attendees:");

		final Spinner participationtype = (Spinner) dialog.findViewById(R.id.participationtype);
		final Spinner filterattendee = (Spinner) dialog.findViewById(R.id.phasespinner);
		filterattendee.setVisibility(View.VISIBLE);

		// The participation list is fetched once, then reused; the spinner selection is restored
		// from the saved id in partici.
		if (mPName.size() == 0) {
			if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
				new ParticipationTask(QuickMeetingSetUp.this, participationtype).execute(); // To populate Participation Type Dropdown
			else
				Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
		} else {
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(QuickMeetingSetUp.this,R.layout.spinnerlayout, mPName) {
				@Override
				public View getView(int position, View convertView,ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			participationtype.setAdapter(spinnerArrayAdapter);
			int index = mPId.indexOf(partici.trim());
			if (participationtype.getAdapter().getCount() > index)
				participationtype.setSelection(index, true);
			participationIndex = index;
		}

		// Same pattern for the attendee filter: fetch once, then restore the selection from the
		// saved id in filterOption.
		if (mFilterAttendeeName.size() == 0) {
			if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
				new FilterAttendeeTask(QuickMeetingSetUp.this, filterattendee).execute();// To populate Filter by Option Dropdown
			else
				Utils.showToast(QuickMeetingSetUp.this,	R.string.networkmessage);
		} else {
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					QuickMeetingSetUp.this, R.layout.spinnerlayout,
					mFilterAttendeeName) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getDropDownView(position, convertView,
							parent);
					((TextView) v.findViewById(android.R.id.text1))
							.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(
									R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterattendee.setAdapter(spinnerArrayAdapter);
			int index = mFilterAttendeeId.indexOf(filterOption.trim());
			if (filterattendee.getAdapter().getCount() > index)
				filterattendee.setSelection(index, true);
			FilterIndex = index;
		}

		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText company = (EditText) dialog.findViewById(R.id.company);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		final EditText profileInterests = (EditText) dialog.findViewById(R.id.profileInterests);
		profileInterests.setSingleLine(true);
		
		// Next on name and company moves focus onward; Done on the keyword field closes the
		// keyboard.
		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		name.setText(advSearchPersonName);
		company.setText(advSearchCmpnyName);
		keyword.setText(advSearchKeyword);

		final TextView countryText = (TextView) dialog.findViewById(R.id.countryText);
			
		countryText.setText("Country:");
		final EditText countryEditText = (EditText) dialog.findViewById(R.id.country);
		countryEditText.setText(advCountry);
		countryText.setVisibility(View.VISIBLE);
		countryEditText.setVisibility(View.VISIBLE);
		// The country field is not editable. A tap opens SelectCountryDialog with the current
		// country, and the chosen name is only written into the field, to be committed when Search
		// is pressed.
		countryEditText.setFocusable(false);
		countryEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCountryDialog countryDialog = new SelectCountryDialog(QuickMeetingSetUp.this,advCountry, new CountrySelectedListener() {
					@Override
					public void selectedCountry(String country) {
						countryEditText.setText(country);
					}

					@Override
					public void cancelled() {
					}
				});

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(countryDialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				new CustomFont().overrideFonts(countryDialog.findViewById(android.R.id.content));
				countryDialog.getWindow().setAttributes(lp);
				countryDialog.show();
			}
		});
	 		
		// In sponsor, exhibitor or company contexts the list is already limited to one company,
		// which getAllPeople sends as companyId, so the company filter is hidden.
		if (BaseComingFrom.equalsIgnoreCase("sponsors") || BaseComingFrom.equalsIgnoreCase("exhibitors") || BaseComingFrom.contains("company")) {
			company.setVisibility(View.GONE);
			dialog.findViewById(R.id.companytxtview).setVisibility(View.GONE);
		}
			
		//For displaying the profile interests based on ClientSetting - HasSeparateInterestDropdowns
		if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {
        	LinearLayout profileinterestsLayout = (LinearLayout)dialog.findViewById(R.id.profileinterests_layout);
    		// One row per interest group, labeled with the name of its first element. The field
    		// shows the stored names with ",^" turned into ",", so "Golf,^ Tennis" appears as
    		// "Golf, Tennis".
    		if (mPFInterests.size() > 0) {
    			// The working copy starts from the committed selections, so closing the dialog
    			// without Search discards any edits.
    			advPFtypes.clear();
    			advPFtypes.putAll(advSelPFtypes);
        		profileinterestsLayout.removeAllViews();
    			for (int i = 0; i < mPFInterests.size(); i++) {
    				final int position = i;
    				View view = LayoutInflater.from(this).inflate(R.layout.adv_profileinterests_row, null);
    				TextView interestsText = (TextView)view.findViewById(R.id.interestsText);
    				interestsText.setText(mPFInterests.get(i).get(0).getName() + ":");
    				final EditText interests = (EditText)view.findViewById(R.id.interests);
    				interests.setFocusable(false);
    				interests.setClickable(true);
    				interests.setSingleLine(true);    				
    				interests.setText(advPFtypes.get(mPFInterests.get(i).get(0).getName()+"_SEL_NAMES") != null ? advPFtypes.get(mPFInterests.get(i).get(0).getName()+"_SEL_NAMES").replaceAll("\\,\\^", "\\,") : "");    				
    				interests.setOnClickListener(new OnClickListener() {						
    					@Override
    					public void onClick(View v) {
							mselectedInterestIds.clear();
							mselectedInterests.clear();
							
							// Splits the stored values back into lists to preload the picker. Ids
							// "4,9" and names "Golf,^ Tennis" give ids [4, 9] and names [Golf,
							// Tennis] after trimming. With nothing stored, each split yields one
							// empty element, which the join in showProfileInterestDialog drops
							// again.
							String profileInterestIdsArray[] = (advPFtypes.get(mPFInterests.get(position).get(0).getName()+"_SEL_IDS") != null ? advPFtypes.get(mPFInterests.get(position).get(0).getName()+"_SEL_IDS") : "").split("\\,");
							String profileInterestsArray[] = (advPFtypes.get(mPFInterests.get(position).get(0).getName()+"_SEL_NAMES") != null ? advPFtypes.get(mPFInterests.get(position).get(0).getName()+"_SEL_NAMES") : "").split("\\,\\^");
							
							if (profileInterestIdsArray != null && profileInterestIdsArray.length > 0) {
								for (int j = 0; j < profileInterestsArray.length; j++) {
									mselectedInterestIds.add(profileInterestIdsArray[j]);
									mselectedInterests.add(profileInterestsArray[j].trim());
								}
							}
    						// The picker result is stored in the working copy under this group's
    						// keys and shown in the row. It reaches advSelPFtypes only when Search
    						// is pressed.
    						showProfileInterestDialog(mPFInterests.get(position), new InterestSelDoneListener() {
								@Override public void onComplete(String selInterestNames, String selInterestIds) {
									advPFtypes.put(mPFInterests.get(position).get(0).getName()+"_SEL_IDS", selInterestIds);
									advPFtypes.put(mPFInterests.get(position).get(0).getName()+"_SEL_NAMES", selInterestNames);
									interests.setText(selInterestNames.replaceAll("\\,\\^", "\\,"));
								}
    						});
    					}
    				});
    				profileinterestsLayout.addView(view);
    			}
    		} else {
    			profileinterestsLayout.setVisibility(View.GONE);
    		}
        } else {    		
        	// Single-field mode shows the committed names, and hides the field with its label when
        	// no interests exist for the conference.
        	profileInterests.setText(advSearchProfileInterests.replaceAll("\\,\\^", "\\,"));
    		profileInterests.setFocusable(false);
    		profileInterests.setClickable(true);
			TextView profileInterestsText = (TextView)dialog.findViewById(R.id.profileInterestsText);
    		if (mProfileInterests_BOs.size() > 0) {
    			profileInterests.setVisibility(View.VISIBLE);
    			profileInterestsText.setVisibility(View.VISIBLE);
    		} else {
    			profileInterests.setVisibility(View.GONE);
    			profileInterestsText.setVisibility(View.GONE);
    		}
        }
		// Preloads the picker from interestIdString and interestString. Those values are changed
		// by the picker's Done and are copied into the search criteria only on Search.
		profileInterests.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mselectedInterestIds.clear();
				mselectedInterests.clear();
				String profileInterestIdsArray[] = interestIdString.split("\\,");
				String profileInterestsArray[] = interestString.split("\\,\\^");
				
				if (profileInterestIdsArray != null && profileInterestIdsArray.length > 0) {
					for (int j = 0; j < profileInterestsArray.length; j++) {
						mselectedInterestIds.add(profileInterestIdsArray[j]);
						mselectedInterests.add(profileInterestsArray[j].trim());
					}
				}
				showProfileInterestDialog(mProfileInterests_BOs, new InterestSelDoneListener() {						
					@Override
					public void onComplete(String interestNames, String interestIds) {
						profileInterests.setText(interestNames.replaceAll("\\,\\^", "\\,"));						
					}
				});
			}
		});
		
		// Only the position is stored here; the Search handler turns it into an id through mPId.
		participationtype.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
				participationIndex = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {}
		});

		filterattendee.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,View selectedItemView, int position, long id) {
				FilterIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {}
		});

		// Closing with the header button applies nothing and restores the interest strings to the
		// last committed values, undoing picks made in this dialog.
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				interestIdString = advSearchProfileInterestIds;
				interestString = advSearchProfileInterests;
			}
		});

		final Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		// Cancel does more than close: it clears every criterion and reloads the full list.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				clearSearchCriteria();
			}
		});

		// Commits the dialog fields as the new criteria and reloads from the first page. The
		// keyword box on the main screen is cleared and the letter is reset to "All", because the
		// dialog's values replace them.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advSearchPersonName = name.getText().toString();
				advSearchCmpnyName = company.getText().toString();
				advSearchKeyword = keyword.getText().toString();
				advCountry = countryEditText.getText().toString().trim();
				advSearchInterests = interestsWithCap;
				// Reads the id at the chosen spinner position when the lists filled by
				// ParticipationTask and FilterAttendeeTask are loaded; otherwise the old value stays.
				if (participationIndex < mPId.size())
					partici = mPId.get(participationIndex);
				if (FilterIndex < mFilterAttendeeId.size())
					filterOption = mFilterAttendeeId.get(FilterIndex);
				// In grouped mode the working map becomes the committed map, and the id list sent
				// to the server is computed from it by Utils.getSelProfileInterestIds together
				// with the group lists.
				if (UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {
					advSelPFtypes.clear();
					advSelPFtypes.putAll(advPFtypes);
					advSearchProfileInterestIds = Utils.getSelProfileInterestIds(advSelPFtypes, mPFInterests);
				} else {
					advSearchProfileInterestIds = interestIdString;
					advSearchProfileInterests = interestString;
				}
				advAlphabet = "All";
				displayIndex();
				firstindex = 0;
				lastindex = 15;
				listPosition = 0;
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
					new PeopleTask(true).execute();
				else
					Utils.showToast(QuickMeetingSetUp.this,
							R.string.networkmessage);
			}
		});

		// Stretches the dialog to the full window. The attributes are applied after show.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Shows a checkable list of interests and reports the result through the listener. The adapter
	 * toggles entries in mselectedInterestIds and mselectedInterests. Done joins them into
	 * interestIdString and interestString: ids [4, 9] with names [Golf, Tennis] give "4,9" and
	 * "Golf,^ Tennis". A separator is added only once the id string is non-blank, so empty entries
	 * add nothing.
	 */
	void showProfileInterestDialog (final ArrayList<ProfileInterests_BO> interestsBos, final InterestSelDoneListener listener) {
		final Dialog dialog = new Dialog(QuickMeetingSetUp.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the people-picker layout and hides its header, search box and cancel button,
		// leaving the list and a button relabeled DONE.
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchkeyword).setVisibility(View.GONE);
		ListView listView = (ListView)dialog.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		listView.setDividerHeight(1);
		
		listView.setAdapter(new ProfileInterestsAdapter(interestsBos));		
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		Button done = (Button)dialog.findViewById(R.id.addtoinvitelist);
		done.setText("DONE");
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the join. If the join throws, the error is
				// printed and the listener is never called, so the caller's field keeps its old
				// text.
				dialog.dismiss();
				try {
					interestIdString = "";
					interestString = "";
					for (int i = 0; i < mselectedInterestIds.size(); i++) {
						if (interestIdString.trim().length() > 0) {
							interestIdString += ","	+ mselectedInterestIds.get(i);
							interestString += ",^ " + mselectedInterests.get(i);
						} else {
							interestIdString += mselectedInterestIds.get(i);
							interestString += mselectedInterests.get(i);
						}
					}
					listener.onComplete(interestString, interestIdString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
	}

	/**
	 * Adapter for the interest picker. In flat mode a header showing the group name appears on the
	 * first row of each run of equal names; in grouped mode every header is hidden.
	 */
	class ProfileInterestsAdapter extends  BaseAdapter{
		private LayoutInflater mInflater;
	    private String separatorValue="";
	    private ArrayList<ProfileInterests_BO> interestsBos;
		private ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		private ViewHolder holder;

	    class ViewHolder{
		TextView separator;
		TextView interest;
		  CheckBox checkBox;
	    }
	    
		/**
		 * Marks with 1 each row whose name differs, ignoring case, from the previous row, and with
		 * 0 the others. Names [A, A, B, A] give [1, 0, 1, 1], so rows must arrive grouped by name
		 * to get one header per group.
		 */
		public ProfileInterestsAdapter (ArrayList<ProfileInterests_BO> interests) {
			mInflater = LayoutInflater.from(QuickMeetingSetUp.this); 
			this.interestsBos = interests;
			if(!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {
				for(ProfileInterests_BO profileInterests_BO : interestsBos) {
				    if(separatorValue.equalsIgnoreCase(profileInterests_BO.getName())){
						separatorValue = profileInterests_BO.getName();
					    mSeparator.add(0);
				    } else {
					    separatorValue = profileInterests_BO.getName();
				        mSeparator.add(1);
				    }
				}
			}
		}

		@Override
		public int getCount() {
			return interestsBos.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows through the holder kept in the view's tag, so rows are inflated
			// only while the list is filling.
			if (convertView == null) { 
	            convertView = mInflater.inflate(R.layout.listrowwithcheckbox_foralert, null);
	            holder = new ViewHolder();
	            holder.separator = (TextView) convertView.findViewById(R.id.separator);
	            holder.interest = (TextView) convertView.findViewById(R.id.interest);
	            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else { 
				holder = (ViewHolder) convertView.getTag(); 
			}
			try {				
				final ProfileInterests_BO profileInterests_BO = interestsBos.get(position);
				holder.interest.setText(profileInterests_BO.getInterest());								

				if(!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateInterestDropdowns()) {
					// mSeparator is filled only in flat mode, so it is read only in that mode.
					int mySeparator = Integer.parseInt(mSeparator.get(position).toString());
					if(mySeparator==0)
					     holder.separator.setVisibility(View.GONE);
				    else {
					     holder.separator.setText(profileInterests_BO.getName());
					     holder.separator.setVisibility(View.VISIBLE);
				    }
				} else
					holder.separator.setVisibility(View.GONE);
				
				// The checked state is always reset from the working id list, because a recycled
				// row may still show the previous item's state.
				if (mselectedInterestIds != null && mselectedInterestIds.contains(profileInterests_BO.getInterestId()))
			    	holder.checkBox.setChecked(true);
			    else
			    	holder.checkBox.setChecked(false);
				
				// Toggles this interest. The id and the name are removed at the same index,
				// keeping the two lists aligned. Here v is the checkbox itself, and findViewById
				// returns the view when its own id matches.
				holder.checkBox.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						if (mselectedInterestIds.contains(profileInterests_BO.getInterestId())) {
							int index = mselectedInterestIds.indexOf(profileInterests_BO.getInterestId());
							if (index >= 0) {
								mselectedInterestIds.remove(index);
								mselectedInterests.remove(index);
								((CheckBox)v.findViewById(R.id.check)).setChecked(false);
							}
						} else {
							mselectedInterestIds.add(profileInterests_BO.getInterestId());
							mselectedInterests.add(profileInterests_BO.getInterest());
							((CheckBox)v.findViewById(R.id.check)).setChecked(true);
						}
					}
				});
				
				// A tap anywhere on the row performs the same toggle; here the checkbox is found
				// inside the row view.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mselectedInterestIds.contains(profileInterests_BO.getInterestId())) {
							int index = mselectedInterestIds.indexOf(profileInterests_BO.getInterestId());
							if (index >= 0) {
								mselectedInterestIds.remove(index);
								mselectedInterests.remove(index);
								((CheckBox)v.findViewById(R.id.check)).setChecked(false);
							}
						} else {
							mselectedInterestIds.add(profileInterests_BO.getInterestId());
							mselectedInterests.add(profileInterests_BO.getInterest());
							((CheckBox)v.findViewById(R.id.check)).setChecked(true);
						}
					}
				});
			} catch(Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
	}

	/**
	 * Hides the keyboard first. Returning to SendQuickMeeting just finishes and keeps the
	 * selections. Any other exit clears the selections, then either finishes back to the company
	 * screen, resetting companyId, or opens MyMeetingsActivity with CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		if (cmgfrm.equalsIgnoreCase("sendquickmeeting"))
			finish();
		else {
			clearAll();
			mSelected.clear();
			if (BaseComingFrom.equalsIgnoreCase("sponsors")
					|| BaseComingFrom.equalsIgnoreCase("company")
					|| BaseComingFrom.equalsIgnoreCase("companyProfile")
					|| BaseComingFrom.equalsIgnoreCase("exhibitors")) {
				BaseComingFrom = "";
				companyId = "0";
				finish();

			} else {
				Intent intent = new Intent(this, MyMeetingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			cmgfrm = "";
			mSelPeople = null;
		}
	}

	/**
	 * Resets the page window and the static meeting-type flags, but leaves mSelected and the
	 * search criteria as they are.
	 */
	void clearAll() {
		firstindex = 0;
		lastindex = 15;
		one2onemeeting = false;
		groupmeeting = false;
	}

	void clearPeolpesAllValues() {
		mPeoples.clear();
	}

	/**
	 * Toggles the selection of the person at a list position and returns the new state, true
	 * meaning selected. It returns false without changing anything for the current user, for
	 * people who cannot receive requests, for positions outside the list, and when a limit blocks
	 * the selection.
	 */
	boolean isPersonAddedorRemoved(int position) {
		if (!groupmeetingCheck.isChecked()) {
			if (mPeoples.size() > position
					&& !mPeoples.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
				// One-to-one mode also requires that no meeting was already requested from or
				// received from this person, matching the rows where Viewadapter shows a checkbox.
				if (!(mPeoples.get(position).getCanReceiveMeetingRequest()
						.equals("false"))
						&& mPeoples.get(position).getRequestedCount().trim()
								.equals("0")
						&& mPeoples.get(position).getReceivedCount().trim()
								.equals("0")) {
					if (!mSelected.get(mPeoples.get(position).getpKPersonId()).equals(false)) {
						mSelected.put(mPeoples.get(position).getpKPersonId(),false);
						return false;
					} else {
						// A cap of 0 or less means no limit, and the person is selected directly.
						if (UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed() > 0) {
							int selectcount = 0;
	
							// Counts the current selections. For example, with a cap of 5 and five
							// ids already true, a sixth tap shows the alert and returns false.
							Collection<Boolean> coll = mSelected.values();
							Iterator<Boolean> itr = coll.iterator();
							while (itr.hasNext()) {
								boolean status = itr.next();
								if (status)
									selectcount++;
							}
	
							if (!UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting())
							{
								if (selectcount < UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()) {
									mSelected.put(mPeoples.get(position).getpKPersonId(),true);
									return true;
								} else {
									Utils.showAlertDialog(this, "You cannot send a meeting request to more than "+ UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()+" people at a time.");
								}
							}
							else
							{
								// Under restriction the limit is the remaining invitation count.
								// With 2 remaining and 2 selected, the alert says "more than 2
								// people"; with 1 it uses the singular "person"; with 0 it says
								// the limit has been reached.
								if (selectcount < UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings()) {
									mSelected.put(mPeoples.get(position).getpKPersonId(),true);
									return true;
								}
								else if(UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings()==0)
								{
									Utils.showAlertDialog(this, "You have reached the limit of meeting invitations you can send out.");
								}
								else if(UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings()==1)
								{
									Utils.showAlertDialog(this, "You cannot send a meeting request to more than " + UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings()+" person.");
								}
								else
									Utils.showAlertDialog(this, "You cannot send a meeting request to more than " + UservaluesModel.getLoginUserValues().getAppSettings().getRemainMeetings()+" people.");
							}
	
						} else {
							mSelected.put(mPeoples.get(position).getpKPersonId(),true);
							return true;
						}
					}
				}
			}
		} else {			
			if (mPeoples.size() > position && !mPeoples.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
				// Group mode skips the requested and received checks, so people with earlier
				// requests can still be added to a group.
				if (!(mPeoples.get(position).getCanReceiveMeetingRequest().equals("false"))) {
					if (!mSelected.get(mPeoples.get(position).getpKPersonId()).equals(false)) {
						mSelected.put(mPeoples.get(position).getpKPersonId(),false);
						return false;
					} else {
						// Sponsor contexts bypass every limit in group mode.
						if (BaseComingFrom.equalsIgnoreCase("sponsors")) {
							mSelected.put(mPeoples.get(position).getpKPersonId(),true);
							return true;
						}
						if (UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed() > 0) {
							int selectcount = 0;
							Collection<Boolean> coll = mSelected.values();
							Iterator<Boolean> itr = coll.iterator();
							while (itr.hasNext()) {
								boolean status = itr.next();
								if (status)
									selectcount++;
							}

							if (selectcount < UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()) {
								mSelected.put(mPeoples.get(position).getpKPersonId(),true);
								return true;
							} else 
								Utils.showAlertDialog(this, "You cannot send a meeting request to more than "+ UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()+ " people at a time");
						} else {
							mSelected.put(mPeoples.get(position).getpKPersonId(),true);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Makes the person at this position the single after-hours choice and redraws the list so the
	 * radio mark moves. It is not a toggle: tapping the chosen person again keeps them chosen. The
	 * eligibility rules are the same as for one-to-one mode.
	 */
	void isPersonAddedorRemovedForAfterhours(int position)
	{
		if (!mPeoples.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
			if (!(mPeoples.get(position).getCanReceiveMeetingRequest().equals("false"))) {
				if (mPeoples.get(position).getRequestedCount().trim().equals("0")
						&& mPeoples.get(position).getReceivedCount().trim().equals("0")) {
					if (mPeoples.size() > position) {
						mSelPeople = mPeoples.get(position);
						viewadapter2.notifyDataSetChanged();
					}
				}
			}
		}

	}

	/**
	 * Row adapter for after-hours mode. Each row shows a radio button, and the row whose id
	 * matches mSelPeople is drawn as on. A new row is inflated on every call, so no recycled state
	 * can leak between rows.
	 */
	public class Viewadapter2 extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter2(Context context) {
			mInflater = LayoutInflater.from(QuickMeetingSetUp.this);
		}

		@Override
		public int getCount() {
			return mPeoples.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			convertView = mInflater.inflate(R.layout.addmorelistview, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.viewedname);
			holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
			holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.statusTxt = (TextView) convertView.findViewById(R.id.statusText);
			holder.jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);
			holder.checkBox.setVisibility(View.GONE);
			holder.statusTxt.setTypeface(StaticData.typeface_regular);
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);
			convertView.setTag(holder);

			try {
			RadioButton radio = (RadioButton) convertView.findViewById(R.id.radioButton1);
			// For mobile users, three spaces are appended and the device image spans the last two.
			// "Ann" becomes "Ann   " of length 6, with the image over characters 4 to 6.
			if (mPeoples.get(position).getIsMobileUser().trim().equals("true")) {
				// Image in String
				Drawable d = getResources().getDrawable(R.drawable.device);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				// Now with Image in String
				SpannableString text = new SpannableString(mPeoples.get(position).getPersonName() + "   ");
				text.setSpan(is, text.length() - 2, text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.text.setText(text);
			} 
			else
				holder.text.setText(mPeoples.get(position).getPersonName());

			if (mPeoples.get(position).getCompanyName() != null&& mPeoples.get(position).getCompanyName().trim().length() > 0) {
				holder.number.setText(mPeoples.get(position).getCompanyName());
				holder.number.setVisibility(View.VISIBLE);
			} else
				holder.number.setVisibility(View.GONE);

			if (mPeoples.get(position).getJobTitle() != null && mPeoples.get(position).getJobTitle().trim().length() > 0) {
				holder.jobTitle.setText(mPeoples.get(position).getJobTitle());
				holder.jobTitle.setVisibility(View.VISIBLE);
			} else
				holder.jobTitle.setVisibility(View.GONE);

			// Loads the photo with Picasso, showing the placeholder while loading and on error, or
			// the placeholder alone when there is no photo.
			if (mPeoples.get(position).getPhotoGuid().trim().length() > 0) {
				Picasso.with(QuickMeetingSetUp.this).load(mPeoples.get(position).getPhotoGuid()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
			} else
				holder.icon.setImageResource(R.drawable.nophoto);
			
			// The user's own row is labeled "(YOU)" and cannot be picked.
			if (mPeoples.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
				radio.setVisibility(View.GONE);
				holder.text.setText(mPeoples.get(position).getPersonName() + " (YOU)");
				holder.statusTxt.setVisibility(View.GONE);
			} else {
				// A person is pickable only when neither flag is "false". An earlier request in
				// either direction then hides the radio button and shows a status line instead.
				if (!mPeoples.get(position).getCanReceiveMeetingRequest().equals("false") && !(mPeoples.get(position).getCanRequestMeetingParticipationSetting().equals("false"))) {
					if (!mPeoples.get(position).getRequestedCount().trim().equals("0")) {
						radio.setVisibility(View.GONE);
						holder.statusTxt.setText(Html.fromHtml("<font color=#cc0029>You have already requested a meeting.</font>"));
						holder.statusTxt.setVisibility(View.VISIBLE);
					} else if (!mPeoples.get(position).getReceivedCount().trim().equals("0")) {
						radio.setVisibility(View.GONE);
						holder.statusTxt.setText(Html.fromHtml("<font color=#cc0029>You have already received a meeting request.</font>"));
						holder.statusTxt.setVisibility(View.VISIBLE);
					} else {
						radio.setVisibility(View.VISIBLE);
						holder.statusTxt.setVisibility(View.GONE);
					}
				} else {
					radio.setVisibility(View.GONE);
					holder.statusTxt.setText(Html.fromHtml("<font color=#cc0029>"+ getString(R.string.alertCannotSendMeeting) + "</font>"));
					holder.statusTxt.setVisibility(View.VISIBLE);
				}
			}
			
			// The match ignores case and trims the row's id.
			if (mSelPeople != null && mSelPeople.getpKPersonId().equalsIgnoreCase(mPeoples.get(position).getpKPersonId().trim())) 
				radio.setButtonDrawable(R.drawable.btn_radio_on);
			else 
				radio.setButtonDrawable(R.drawable.btn_radio_off);

			
			// The radio button and the whole row both route to the same pick method.
			radio.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isPersonAddedorRemovedForAfterhours(position);
				}
			});


			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					try {
						RadioButton radioButton = (RadioButton) v.findViewById(R.id.radioButton1);
						if (radioButton != null) {
							isPersonAddedorRemovedForAfterhours(position);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// Tapping the name opens that person's details; tapping the company line opens the
			// company's details.
			holder.text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					PeopleDescription.fknameid = mPeoples.get(position).getpKPersonId();
					if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
						new GetPersonDetailsTask(QuickMeetingSetUp.this,mPeoples.get(position).getpKPersonId(), mPeoples.get(position).getpKCompanyId(), 14).execute();
					else
						Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
				}
			});

			holder.number.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this)) {
						Companies.isExhibitors = false;
						new GetCompanyDetailsByIdTask(QuickMeetingSetUp.this,mPeoples.get(position).getpKCompanyId(), false,7).execute();
					} else
						Utils.showToast(QuickMeetingSetUp.this,R.string.networkmessage);
				}
			});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			CheckBox checkBox;
			TextView statusTxt;
			TextView jobTitle;
			TextView number;
			ImageView icon;
		}
	}

	/**
	 * Row adapter for one-to-one and group modes, with a checkbox per row. The checkbox drawable
	 * comes from mSelected, and taps go through isPersonAddedorRemoved, whose return value sets
	 * the drawable.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(QuickMeetingSetUp.this);
		}

		@Override
		public int getCount() {
			return mPeoples.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			convertView = mInflater.inflate(R.layout.addmorelistview, null);
			holder = new ViewHolder();

			holder.text = (TextView) convertView.findViewById(R.id.viewedname);
			holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
			holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
			holder.statusTxt = (TextView) convertView.findViewById(R.id.statusText);
			holder.jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.statusTxt.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);
			convertView.setTag(holder);

			try {
				final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				if (mPeoples.get(position).getIsMobileUser().trim().equals("true")) {
					// Image in String
					Drawable d = getResources().getDrawable(R.drawable.device);
					d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
					ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					// Now with Image in String
					SpannableString text = new SpannableString(mPeoples.get(position).getPersonName() + "   ");
					text.setSpan(is, text.length() - 2, text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					holder.text.setText(text);
				} else
					holder.text.setText(mPeoples.get(position).getPersonName());

				if (mPeoples.get(position).getCompanyName() != null&& mPeoples.get(position).getCompanyName().trim().length() > 0) {
					holder.number.setText(mPeoples.get(position).getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				} else
					holder.number.setVisibility(View.GONE);

				if (mPeoples.get(position).getJobTitle() != null && mPeoples.get(position).getJobTitle().trim().length() > 0) {
					holder.jobTitle.setText(mPeoples.get(position).getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				} else
					holder.jobTitle.setVisibility(View.GONE);

				if (mPeoples.get(position).getPhotoGuid().trim().length() > 0) {
					Picasso.with(QuickMeetingSetUp.this).load(mPeoples.get(position).getPhotoGuid()).placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
				} else {
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				if (mPeoples.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
					checkbox.setVisibility(View.GONE);
					holder.text.setText(mPeoples.get(position).getPersonName()+ " (YOU)");
					holder.statusTxt.setVisibility(View.GONE);
				} else {
					if (!mPeoples.get(position).getCanReceiveMeetingRequest().equals("false") && !(mPeoples.get(position).getCanRequestMeetingParticipationSetting().equals("false"))) {
						// In group mode any eligible person gets a checkbox, matching the group
						// branch of isPersonAddedorRemoved, which ignores earlier requests.
						if (groupmeetingCheck.isChecked()) {
							checkbox.setVisibility(View.VISIBLE);
							holder.statusTxt.setVisibility(View.GONE);
						} else if (!mPeoples.get(position).getRequestedCount().trim().equals("0")) {
							checkbox.setVisibility(View.GONE);
							holder.statusTxt.setText(Html.fromHtml("<font color=#cc0029>You have already requested a meeting.</font>"));
							holder.statusTxt.setVisibility(View.VISIBLE);
						} else if (!mPeoples.get(position).getReceivedCount().trim().equals("0")) {
							checkbox.setVisibility(View.GONE);
							holder.statusTxt.setText(Html.fromHtml("<font color=#cc0029>You have already received a meeting request.</font>"));
							holder.statusTxt.setVisibility(View.VISIBLE);
						} else {
							checkbox.setVisibility(View.VISIBLE);
							holder.statusTxt.setVisibility(View.GONE);
						}
					} else {
						checkbox.setVisibility(View.GONE);
						holder.statusTxt.setText(Html.fromHtml("<font color=#cc0029>"+ getString(R.string.alertCannotSendMeeting) + "</font>"));
						holder.statusTxt.setVisibility(View.VISIBLE);
					}
				}

				// Reads the stored flag for this person and draws the checkbox as on or off.
				if (mSelected.size() > 0&& mSelected.get(mPeoples.get(position).getpKPersonId()).equals(true))
					checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
				else
					checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);

				checkbox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The drawable follows the result, so a rejected selection stays drawn as
						// off.
						if (isPersonAddedorRemoved(position))
							checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
						else
							checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
					}
				});

				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
							if (checkbox != null) {
								if (isPersonAddedorRemoved(position))
									checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
								else
									checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				holder.text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						PeopleDescription.fknameid = mPeoples.get(position).getpKPersonId();
						if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this))
							new GetPersonDetailsTask(QuickMeetingSetUp.this,mPeoples.get(position).getpKPersonId(), mPeoples.get(position).getpKCompanyId(), 14).execute();
						else
							Utils.showToast(QuickMeetingSetUp.this,R.string.networkmessage);
					}
				});

				holder.number.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this)) {
							Companies.isExhibitors = false;
							new GetCompanyDetailsByIdTask(QuickMeetingSetUp.this, mPeoples.get(position).getpKCompanyId(),false, 7).execute();
						} else
							Utils.showToast(QuickMeetingSetUp.this,R.string.networkmessage);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView statusTxt;
			TextView jobTitle;
			TextView number;
			ImageView icon;
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Starts the next page when the last row is visible, the number of loaded rows equals
	 * lastindex, the server reported more matches than lastindex, and no load is running. With 15
	 * rows loaded and a total of 40, it requests 16/30. A short page leaves the row count below
	 * lastindex, which stops further paging.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& lastindex == totalItemCount
				&& (Integer.valueOf(check_propertyCount) > lastindex)
				&& scrollList) {
			firstindex = lastindex + 1;
			lastindex += 15;
			// The adapter is rebuilt after the page arrives, so the list jumps back near the old
			// end instead of the top; for firstindex 16 that is row 14.
			listPosition = firstindex - 2;
			if (NetworkCheck.CheckNetwork(QuickMeetingSetUp.this)) {
				new PeopleTask(false).execute();
			} else
				Utils.showToast(QuickMeetingSetUp.this, R.string.networkmessage);
		}
	}


	/**
	 * Fetches the attendee filter options behind a blocking progress dialog and binds them to the
	 * dialog's spinner when done.
	 */
	class FilterAttendeeTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		Spinner spinner;
		
		FilterAttendeeTask(Context context, Spinner pType)
		{
			spinner = pType;
		}


		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(QuickMeetingSetUp.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		Bitmap userImage;
		String summary;
		int propertycount = 0;

		@Override
		protected Void doInBackground(Void... arg0) {
			// Up to four attempts, retrying only on SocketException. Any other exception, or a
			// fourth failure, is printed, and the spinner is bound to whatever the lists hold.
			try {
				getFilterByOptions();
			} catch (SocketException s) {
				try {
					getFilterByOptions();
				} catch (SocketException e) {
					try {
						getFilterByOptions();
					} catch (SocketException s1) {
						try {
							getFilterByOptions();
						} catch (Exception s3) {
							s3.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Reads the rows from the second property of the result, then its first child, taking the
		 * Name and Value of each. The lists are cleared only after the service has answered, so a
		 * failed call keeps any earlier options.
		 */
		void getFilterByOptions() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME5);
			
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(GROUPS_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME5,envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty("GetFilterByOptionsResult");

			mFilterAttendeeName.clear();
			mFilterAttendeeId.clear();

			SoapObject object1 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty(0);
			propertycount = object1.getPropertyCount();

			for (int i = 0; i < object1.getPropertyCount(); i++) {
				SoapObject object2 = (SoapObject) object1.getProperty(i);
				mFilterAttendeeName.add(object2.getPrimitivePropertySafelyAsString("Name"));
				mFilterAttendeeId.add(object2.getPrimitivePropertySafelyAsString("Value"));
			}
		}

		@Override
		protected void onPostExecute(Void bm) {
			dlg.dismiss();
			try {
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						QuickMeetingSetUp.this, R.layout.spinnerlayout,
						mFilterAttendeeName) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;

					}

				};

				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(spinnerArrayAdapter);
				// Restores the spinner to the committed filterOption id.
				int index = mFilterAttendeeId.indexOf(filterOption.trim());
				if (spinner.getAdapter().getCount() > index)
					spinner.setSelection(index, true);
			
			} catch (Exception e) {
				Utils.showToast(QuickMeetingSetUp.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Fetches the participation types behind a blocking progress dialog and binds them to the
	 * dialog's spinner.
	 */
	private class ParticipationTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		Spinner spinner;
		
		ParticipationTask(Context context, Spinner pType)
		{
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(QuickMeetingSetUp.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				getParticipationTypes();
			} catch (SocketException s) {
				try {
					getParticipationTypes();
				} catch (SocketException e) {
					try {
						getParticipationTypes();
					} catch (SocketException s1) {
						try {
							getParticipationTypes();
						} catch (Exception s3) {
							s3.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getParticipationTypes() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME2);
			// Both ids are parsed as integers; a non-numeric value throws, and the exception is
			// printed by the caller.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("participationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
			androidHttpTransport.call("http://tempuri.org/" +METHOD_NAME2, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty("GetParticipationTypesResult");

			mPName.clear();
			mPId.clear();
			// Index 0 always holds "All", so position 0 maps to the no-filter value that
			// getAllPeople sends as-is.
			mPName.add("All");
			mPId.add("All");
			SoapObject persondetails, data = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			
			for (int i = 0; i < data.getPropertyCount(); i++) {
				persondetails = (SoapObject) data.getProperty(i);
				mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
				mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
			}
		}

			@Override
			protected void onPostExecute(Void bm) {
				dlg.dismiss();
				try
				{
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(QuickMeetingSetUp.this,R.layout.spinnerlayout, mPName) {
					@Override
					public View getView(int position, View convertView,ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}

					@Override
					public View getDropDownView(int position, View convertView,ViewGroup parent) {
						View v = super.getDropDownView(position, convertView,parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
				};

				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spinner.setAdapter(spinnerArrayAdapter);
					int index = mPId.indexOf(partici.trim());
					if (spinner.getAdapter().getCount() > index)
						spinner.setSelection(index, true);

				}catch(Exception e)
				{
						Utils.showToast(QuickMeetingSetUp.this, "Error in retrieving."); 
				}
			}
		}


	/**
	 * Loads one page of people. showDialog true blocks the screen with a progress dialog, as used
	 * for new searches; false shows only the inline loading bar, as used for paging. The parsed
	 * page goes into pagePeople and pageSelected and is applied on the main thread.
	 */
	private class PeopleTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private boolean showDialog;
		private String address, city, country, state;
		private boolean loaded = false, replaceRows = false;
		private ArrayList<People_BO> pagePeople = new ArrayList<People_BO>();
		private HashMap<String, Boolean> pageSelected = new HashMap<String, Boolean>();

		public PeopleTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			// Disables paging in onScroll until onPostExecute re-enables it.
			scrollList = false;
			if (showDialog) {
				dlg = new ProgressDialog(QuickMeetingSetUp.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Up to four attempts, retrying only on SocketException. Any other exception, or a
			// fourth failure, is logged, and onPostExecute reports it and keeps the old rows.
			try {
				getAllPeople();
			} catch (SocketException s) {
				try {
					getAllPeople();
				} catch (SocketException e) {
					try {
						getAllPeople();
					} catch (SocketException s1) {
						try {
							getAllPeople();
						} catch (Exception s3) {
							s3.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Sends the committed criteria and the page window. Every criterion is read from the
		 * activity's fields on the background thread at the moment of the call.
		 */
		void getAllPeople() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("personName", advSearchPersonName);
			request.addProperty("companyName", advSearchCmpnyName);
			request.addProperty("participationType", partici);
			request.addProperty("attendeesHaving", filterOption);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("keyword", advSearchKeyword);
			request.addProperty("currentUserParticipationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			request.addProperty("updatesFrom", "");
			request.addProperty("orderBy", "LastName,FirstName");
			request.addProperty("tagId", "-1");
			request.addProperty("contextParam", "");
			// Converts the stored ",^" name separator to a plain comma before sending; "Golf,^
			// Tennis" goes out as "Golf, Tennis".
			request.addProperty("interests",advSearchInterests.replaceAll("\\,\\^", ","));
			request.addProperty("profileInterests", advSearchProfileInterestIds);
			if (BaseComingFrom.equalsIgnoreCase("sponsors")|| BaseComingFrom.equalsIgnoreCase("exhibitors")|| BaseComingFrom.contains("company"))
				request.addProperty("companyId", companyId);

			if (advAlphabet.equalsIgnoreCase("All"))
				request.addProperty("alphabet", "");
			else
				request.addProperty("alphabet", advAlphabet);

			if (advCountry.equalsIgnoreCase("All"))
				request.addProperty("Country", "");
			else
				request.addProperty("Country", advCountry);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME,envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			// Only the first page replaces the list; later pages append. Every new search resets
			// firstindex and lastindex to 0 and 15 before starting the task, so it always starts
			// from an empty list. The page is applied in onPostExecute only after the call has
			// returned, so a failed call leaves the old rows in place.
			replaceRows = firstindex == 0 && lastindex == 15;
			pagePeople.clear();
			pageSelected.clear();

			// The total is parsed first. When it is 0 no rows are read, yet the load still counts
			// as successful, so a first-page search with no matches empties the list.
			SoapPrimitive count = (SoapPrimitive) response.getProperty("totalCount");
			check_propertyCount = Integer.valueOf(count.toString());

			SoapObject object16 = null;
			SoapObject returnObj = (SoapObject) response.getProperty("GetAllPeopleResult");
			People_BO people;
			if (check_propertyCount > 0) {
				object16 = (SoapObject) returnObj.getProperty(1);
				SoapObject data = (SoapObject) object16.getProperty("NewDataSet");

				for (int i = 0; i < data.getPropertyCount(); i++) {
					// Each row is parsed in its own try, so one malformed row is skipped without
					// losing the rest of the page.
					try {
						people = new People_BO();
						SoapObject persondetails = (SoapObject) data.getProperty(i);
						city = persondetails.getPrimitivePropertySafelyAsString("City");
						state = persondetails.getPrimitivePropertySafelyAsString("State");
						country = persondetails.getPrimitivePropertySafelyAsString("Country");
						String personIds = persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
						String receiverequest = persondetails.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest");
						String receivedCount = persondetails.getPrimitivePropertySafelyAsString("ReceivedCount");
						String requestedCount = persondetails.getPrimitivePropertySafelyAsString("RequestedCount");

						String CanRequestMeetingParticipationSetting = persondetails.getPrimitivePropertySafelyAsString("CanRequestMeetingParticipationSetting");

						// A missing setting counts as "false", which makes the row unpickable and
						// shows the cannot-send message.
						if (CanRequestMeetingParticipationSetting.trim().length() == 0)
							CanRequestMeetingParticipationSetting = "false";

						// In sponsor mode every eligible person on the page is preselected, and
						// onPostExecute lets these values replace any earlier entry. In group
						// mode, eligible means not the current user and neither flag "false";
						// one-to-one also requires both counts to be "0".
						if(cmgfrm.equalsIgnoreCase("sponsors"))
						{
							if (groupmeetingCheck.isChecked()) 
							{
								if(!personIds.equals(UservaluesModel.getLoginUserValues().getUserId())&& !receiverequest.equals("false") && !CanRequestMeetingParticipationSetting.equals("false"))
									pageSelected.put(personIds.toString(), true);
								else
									pageSelected.put(personIds.toString(), false);
							}
							else
							{
								if(!personIds.equals(UservaluesModel.getLoginUserValues().getUserId()) && !receiverequest.equals("false") && !CanRequestMeetingParticipationSetting.equals("false")
										&& requestedCount.trim().equals("0") && receivedCount.trim().equals("0"))
									pageSelected.put(personIds.toString(), true);
								else
									pageSelected.put(personIds.toString(), false);
							}
						}
						else
						{
							// Otherwise existing entries are kept, so selections survive paging
							// and new searches. Every loaded person gets a key when the page is
							// applied, and the adapters and isPersonAddedorRemoved rely on that
							// when they call mSelected.get(...).equals(...).
							pageSelected.put(personIds.toString(), false);
						}

						// A missing value is stored as "false"; the adapters show the device image
						// only for "true".
						String IsMobileUser = persondetails.getPrimitivePropertySafelyAsString("IsMobileUser");
						if (IsMobileUser.trim().length() == 0)
							people.setIsMobileUser("false");
						else
							people.setIsMobileUser(IsMobileUser);

						people.setpKPersonId(personIds.trim());
						people.setpKCompanyId(persondetails.getPrimitivePropertySafelyAsString("FKCompanyId"));
						// Spaces are encoded so Picasso can load the value as a URL: "a b.jpg"
						// becomes "a%20b.jpg".
						people.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim().replaceAll(" ","%20"));
						people.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName").trim());
						people.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName").trim());
						people.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle").trim());
						people.setCanReceiveMeetingRequest(receiverequest);
						people.setRequestedCount(requestedCount);
						people.setReceivedCount(receivedCount);
						people.setCanRequestMeetingParticipationSetting(CanRequestMeetingParticipationSetting);

						// Joins the non-blank parts with commas. City "Lyon" and country "France"
						// give "Lyon,France", while a city alone keeps its trailing comma:
						// "Lyon,".
						address = "";
						if (city.trim().length() > 0)
							address += city + ",";
						if (state.trim().length() > 0)
							address += state + ",";
						if (country.trim().length() > 0)
							address += country;
						if (address.trim().length() > 0)
							people.setAddress(address);
						else
							people.setAddress("");
						pagePeople.add(people);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Set only when the whole call and parse finished, so any exception leaves it false
			// and onPostExecute reports an error.
			loaded = true;
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (showDialog) {
					dlg.dismiss();
				} else {
					loadingLayout.setVisibility(View.GONE);
				}

				// Applies the page only on success. Outside sponsor mode, entries already in
				// mSelected keep their values.
				if (loaded) {
					if (replaceRows)
						clearPeolpesAllValues();
					mPeoples.addAll(pagePeople);
					for (String key : pageSelected.keySet())
						if (cmgfrm.equalsIgnoreCase("sponsors") || !mSelected.containsKey(key))
							mSelected.put(key, pageSelected.get(key));
				} else
					Utils.showToast(QuickMeetingSetUp.this, "Error in retrieving.");

				// Rebuilds the summary from scratch on every load. Name "Lee" and keyword "data"
				// with no other filters give "Filter by: Name: Lee | Keyword: data | Participation
				// type: All | Attendees: All".
				filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));

				if (advSearchCmpnyName.trim().length() > 0
						|| advSearchKeyword.trim().length() > 0
						|| advSearchPersonName.trim().length() > 0) {

					if (advSearchPersonName.trim().length() > 0) {
						filterby_text.append(Html.fromHtml("<b>Name: </b>"));
						filterby_text.append(advSearchPersonName);
					}
					if (advSearchCmpnyName.trim().length() > 0) {
						if (filterby_text.getText().toString().contains("Name:")) {
							filterby_text.append(" | ");
						}
						filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
						filterby_text.append(advSearchCmpnyName);
					}
					if (advSearchKeyword.trim().length() > 0) {
						if ((filterby_text.getText().toString().contains("Name:"))
								|| (filterby_text.getText().toString().contains("Organization:"))) {
							filterby_text.append(" | ");
						}
						filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
						filterby_text.append(advSearchKeyword);
					}
				}

				if ((filterby_text.getText().toString().contains("Name:"))
						|| (filterby_text.getText().toString().contains("Organization:"))
						|| (filterby_text.getText().toString().contains("Keyword:"))) {
					filterby_text.append(" | ");
				}

				filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
				// Uses the names fetched by ParticipationTask when they are loaded; otherwise it
				// uses the AlriraMain lists. Both are looked up by the same id.
				if (!partici.equals("All"))
					if(mPId.size()>0)
					 filterby_text.append(mPName.get(mPId.indexOf(partici)));
					else
					 filterby_text.append(AlriraMain.partmembers.get(AlriraMain.participationids.indexOf(partici)));
				else
					filterby_text.append("All");

				// "Participation type:" has just been appended, so this check always adds the
				// separator before "Attendees:".
				if ((filterby_text.getText().toString().contains("Name:"))
						|| (filterby_text.getText().toString().contains("Organization:"))
						|| (filterby_text.getText().toString().contains("Keyword:"))
						|| (filterby_text.getText().toString().contains("Participation type:"))) {
					filterby_text.append(" | ");
				}

				filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
				// Looks up the label for the chosen option id in the lists filled by
				// FilterAttendeeTask.
				if (!filterOption.equals("0"))
					filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption.trim())));
				else
					filterby_text.append("All");


				// Country appears only when it is filtered. "Attendees:" is always present by
				// then, so a separator always comes first.
				if (!advCountry.equalsIgnoreCase("All")) {
					if ((filterby_text.getText().toString().contains("Name:"))
							|| (filterby_text.getText().toString().contains("Organization:"))
							|| (filterby_text.getText().toString().contains("Keyword:"))
							|| (filterby_text.getText().toString().contains("Participation type:"))
							|| (filterby_text.getText().toString().contains("Attendees:"))) {
						filterby_text.append(" | ");
					}

					filterby_text.append(Html.fromHtml("<b>Country: </b>"));
					filterby_text.append(advCountry);
				}

				// A fresh adapter of the type for the current mode is set on every load, and the
				// list then jumps to listPosition so paging keeps the user near the old end.
				if (mPeoples.size() > 0) {
					indexLayout.setVisibility(View.VISIBLE);
					adv.setVisibility(View.VISIBLE);
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					//for Afterhours
					if (meetingType.equals("after")) 
					{
						viewadapter2 = new Viewadapter2(QuickMeetingSetUp.this);
						lv.setAdapter(viewadapter2);
					}
					else
					{
						viewadapter = new Viewadapter(QuickMeetingSetUp.this);
						lv.setAdapter(viewadapter);
					}
					

					if (lv.getAdapter().getCount() > listPosition)
						lv.setSelection(listPosition);
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					if (advSearchCmpnyName.trim().length() > 0
							|| !advAlphabet.equalsIgnoreCase("All")
							|| advSearchKeyword.trim().length() > 0
							|| advSearchPersonName.trim().length() > 0
							|| !partici.equalsIgnoreCase("All")
							|| !filterOption.equals("0")
							|| advSearchInterests.trim().length() > 0
							|| advSearchProfileInterestIds.trim().length() > 0
							|| !advCountry.equalsIgnoreCase("All")) {
						((TextView) findViewById(R.id.nodataTextView))
								.setText("No results found.");
						indexLayout.setVisibility(View.VISIBLE);
						adv.setVisibility(View.VISIBLE);
					} else {
						indexLayout.setVisibility(View.GONE);
						adv.setVisibility(View.GONE);
						((TextView) findViewById(R.id.nodataTextView))
								.setText("There are no people.");
					}
					lv.setVisibility(View.GONE);
				}
				
				// Re-enables paging even after a failed load, so scrolling can trigger another
				// attempt.
				scrollList = true;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Fetches the conference's interest names behind a blocking progress dialog, then shows the
	 * given field and its label only if at least one name came back.
	 */
	private class BindIntrestsTask extends AsyncTask<Void, Void, Void> {

		int propertycount = 0;
		ProgressDialog dlg;
		TextView interestText;
		EditText interest;
		public BindIntrestsTask(Context context, EditText interest, TextView interesttxt) {
			this.interest = interest;
			this.interestText = interesttxt;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(QuickMeetingSetUp.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Up to four attempts, retrying only on SocketException. If every attempt fails,
			// mInterests_names keeps its earlier contents and onPostExecute decides visibility
			// from those.
			try {
				bindIntrests();
			} catch (SocketException s) {
				try {
					bindIntrests();
				} catch (SocketException e) {
					try {
						bindIntrests();
					} catch (SocketException s1) {
						try {
							bindIntrests();
						} catch (Exception s3) {
							s3.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void bindIntrests() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/",METHOD_NAME9);

			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME9,
					envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty("BindIntrestsResult");

			mInterests_names.clear();
			SoapObject persondetails = null;
			// Reads the names from the "NewDataSet" element inside the second property of the
			// result. The list is cleared only after the service has answered.
			SoapObject data = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			propertycount = data.getPropertyCount();
		if(propertycount!=0)
			{
				for (int i = 0; i < data.getPropertyCount(); i++) {
					persondetails = (SoapObject) data.getProperty(i);
					mInterests_names.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
				}
			}
		}
		@Override
		protected void onPostExecute(Void bm) {
			dlg.dismiss();
			if (mInterests_names.size() > 0) {
				interest.setVisibility(View.VISIBLE);
				interestText.setVisibility(View.VISIBLE);
			} else {
				interest.setVisibility(View.GONE);
				interestText.setVisibility(View.GONE);
			}
		}
	}
}
