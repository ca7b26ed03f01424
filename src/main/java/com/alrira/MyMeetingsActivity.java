/*
 * Shows the signed-in user's meetings in one status tab at a time, builds the printable and
 * calendar versions of that schedule, and starts the meeting-request flow. Each tab's rows come
 * from a SOAP call that passes the tab's status and parses meetings and their invitations into the
 * static meetingList. A fresh MeetingViewadapter then renders that list with date headers. The
 * static meetingList, selectedType and listClickPosition carry state across screens: a non-empty
 * list is rebound without a new fetch, so a tab change clears it first. Clicking a row copies its
 * values into static fields on Meetingdetails before that screen starts. Calendar export fetches a
 * separate personal schedule and records the device event ids in a local database.
 */
package com.alrira;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alrira.asynctask.AsyncServiceCall;
import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.bo.MeetingBO;
import com.alrira.bo.MeetingInvitationBO;
import com.alrira.db.DatabaseHandler;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ServiceResponse;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.MyDateUtils;
import com.alrira.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Screen holding the meeting tabs, the shared list and the request, print and calendar-export
 * actions; selectedType must be set before it starts.
 */
public class MyMeetingsActivity extends BaseActivity {

	/**
	 * Status keys double as the "status" request parameter and as the invitation status values
	 * compared against in the adapter and detail logic.
	 */
	public static final String REQUESTED_MEETINGS ="Requested";
	public static final String AWAITING_MEETINGS ="AwaitingConfirmation";
	public static final String CONFIRMED_MEETINGS ="Confirmed";
	public static final String TRANSFFERED_MEETINGS ="Transferred";
	public static final String DECLINED_MEETINGS ="Declined";
	public static final String CANCELLED_MEETINGS ="Cancelled";
	/**
	 * Not one of the tabs; when selectedType equals this value, the adapter and callMeetingDetails
	 * use their combined-status branches.
	 */
	public static final String ALL_MEETINGS ="All";
	/**
	 * Replaced on every load, because the adapter fixes its date-separator flags when it is built.
	 */
	public static MeetingViewadapter viewadapter;
	/**
	 * Row last opened from this screen, restored when the cached list is rebound; -1 means no row.
	 */
	public static int listClickPosition = -1;
	private ListView lv;
	/**
	 * Parallel to tabsTypes: index i holds the label of the tab whose tag is String.valueOf(i).
	 */
	private ArrayList<String> tabsDispalyNames = new ArrayList<String>();
	private ArrayList<String> tabsTypes = new ArrayList<String>();
	/**
	 * Status of the visible tab; read by loadMeetings, the adapter and callMeetingDetails.
	 */
	public static String selectedType;
	private TabHost tabHost;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Chooses the back target: the gamification report when true, the home screen otherwise.
	 */
	public static boolean isFromGamification = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try{

			// Sets the content layout, so it must run before any findViewById below.
			new MenudrawerSupport().intializeMenudrawer(MyMeetingsActivity.this, R.layout.mymeetings);
			// Fills the tab lists, which the tab-building loop further down depends on.
			loadMeetingTypes();
			new TrackDetails(this, "Meetings");

			// A non-blank "gameData" extra is passed straight to the gamification alert.
			if(getIntent().getExtras()!=null && getIntent().getExtras().getString("gameData")!=null&&getIntent().getExtras().getString("gameData").trim().length()>0){					
				Utils.showGamificationAlert(this, getIntent().getExtras().getString("gameData"));	
			}

			lv = (ListView) findViewById(R.id.list);

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();					
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			// The home button is hidden, so its listener only matters if the view is shown again.
			homeButton.setVisibility(View.GONE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAllvalues();
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));
				}
			});

			ImageView help_view = (ImageView)findViewById(R.id.help);
			help_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
						startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
				}
			});

			// The custom title for "Meetings" replaces the default text, and only in that case
			// does the help icon appear.
			if(Utils.getTabDPNameByTitle("Meetings")!=null){
				TextView tilelogo = (TextView) findViewById(R.id.jujamatitle);
				tilelogo.setText(Utils.getTabDPNameByTitle("Meetings"));

				help_view.setVisibility(View.VISIBLE);
			}
			else{
				TextView tilelogo = (TextView) findViewById(R.id.jujamatitle);
				tilelogo.setText("Meetings");
			}

			// A zero cache hint is transparent, so scrolling does not paint a solid background
			// behind rows.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);

			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			horizontalScrollView = (HorizontalScrollView)findViewById(R.id. horizontalScrollView);
			final TextView separator = (TextView) findViewById(R.id.separator);
			separator.setVisibility(View.GONE);
			tabHost.setup();
			tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color)));

			// Each tab's tag is its index as text, which onTabChanged parses back to look up
			// tabsTypes. Every tab returns the same ListView as its content. The Awaiting tab gets
			// a count badge only when HomeScreen.MeetingsCount is non-blank and not "0".
			for (int i = 0; i < tabsDispalyNames.size(); i++) {
				if(tabsTypes.get(i).equals(AWAITING_MEETINGS)
						&& HomeScreen.MeetingsCount!=null && HomeScreen.MeetingsCount.trim().length()>0 && !HomeScreen.MeetingsCount.trim().equals("0")){
					tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(Utils.getMeetingstab(tabsDispalyNames.get(i),i,MyMeetingsActivity.this,HomeScreen.MeetingsCount)).setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String tag) {
							return lv;
						}
					}));
				}else {
					tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(Utils.getMeetingstab(tabsDispalyNames.get(i),i,MyMeetingsActivity.this,null)).setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String tag) {
							return lv;
						}
					}));
				}
			}
			final View actionsView = findViewById(R.id.actionslayout);
			// The action bar (request, availability, print, export) is shown only for the
			// Confirmed tab.
			if(selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS))
					actionsView.setVisibility(View.VISIBLE);
				else
					actionsView.setVisibility(View.GONE);

			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// The tab id is the index set when the tab was added, for example "2" maps to
					// REQUESTED_MEETINGS.
					selectedType = tabsTypes.get(Integer.parseInt(tabId));

					centerTabItem(Integer.parseInt(tabId));
					// Clearing first makes loadMeetings fetch the new status instead of rebinding
					// the previous tab's rows.
					meetingList.clear();
					loadMeetings();
					if(selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS))
						actionsView.setVisibility(View.VISIBLE);
					else
						actionsView.setVisibility(View.GONE);
				}
			});
			// Posted so the tab is chosen after layout. setCurrentTab fires onTabChanged only when
			// the index actually changes, and tab 0 (Confirmed) is already current after setup.
			// Confirmed therefore needs the explicit loadMeetings, which also reuses a cached
			// list. Any other type, for example "Requested" at position 2, triggers onTabChanged,
			// which clears and fetches.
			tabHost.post(new Runnable() {
				@Override
				public void run() {
					tabHost.setCurrentTab (getTabPositionByType (selectedType));
					if(selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS))
						loadMeetings();
				}
			});

			lv.setOnScrollListener(new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					// The floating header shows the converted date of the first visible row and
					// hides at the top of the list or when it is empty.
					if(firstVisibleItem==0 || meetingList.size()==0){
						separator.setVisibility(View.GONE);
					}else{
						separator.setVisibility(View.VISIBLE);
						separator.setText(meetingList.get(firstVisibleItem).getConvertedDate());
					}
				}
			});

			findViewById(R.id.requestBtn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The start, end and server dates are parsed with the full timestamp pattern,
					// then round-tripped through "MM-dd-yyyy" to drop the time of day, so the
					// checks below compare whole days.
					Date e_date = null;
					Date s_date = null;
					Date c_date = null;
					SimpleDateFormat mSdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa",Locale.getDefault());
					try {
						s_date = mSdf.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim().toString());
						e_date = mSdf.parse(UservaluesModel.getLoginUserValues().getEndDate().trim().toString());
						c_date = mSdf.parse(UservaluesModel.getLoginUserValues().getServerDateTime().trim().toString());

						SimpleDateFormat postFormater = new SimpleDateFormat("MM-dd-yyyy",Locale.getDefault());
						s_date = postFormater.parse(postFormater.format(s_date));
						e_date = postFormater.parse(postFormater.format(e_date));
						c_date = postFormater.parse(postFormater.format(c_date));
						postFormater = new SimpleDateFormat("MMM dd, yyyy",Locale.getDefault());
						postFormater.format(s_date);
					} catch (Exception e2) {
						e2.printStackTrace();
						return;
					}

					// Date.compareTo returns -1, 0 or 1. A start after today means the feature has
					// not opened yet. A start and an end both before today mean the event is over.
					// Equal days give 0 and fall through, so the first and last event days both
					// allow a request, provided the user's CanRequestMeeting flag is "True".
					if (s_date.compareTo(c_date) == 1) {
						Utils.showAlertDialog(MyMeetingsActivity.this,
								"This feature opens on "+UservaluesModel.getLoginUserValues().getDisplayMeetingDate());
					} else if (s_date.compareTo(c_date) == -1
							&& e_date.compareTo(c_date) == -1) {
							Utils.showAlertDialog(MyMeetingsActivity.this,
								"This feature is available during the event dates.");
					} else if((UservaluesModel.getLoginUserValues().getCanRequestMeeting()!=null)&&
							UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("True")){

						// With restrictions on, the server decides: a non-blank reply is shown as
						// the reason for refusal, and a blank reply lets the request continue.
						if(UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()){
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new CheckMeetingAndMessageRestrictionsTask(MyMeetingsActivity.this,"Meeting", new AsyncDoneListener() {

									@Override
									public void onComplete(String strRes) {
										if(strRes.trim().length()>0)
											Utils.showAlertDialog(MyMeetingsActivity.this,strRes);
										else
											checkAndShowMeetingTypeAlert();
									}
								}).execute();
							}else {
								Utils.showNetworkOfFAlert(MyMeetingsActivity.this);
							}
						}else
							checkAndShowMeetingTypeAlert();

					}else {
						Utils.showAlertDialog(MyMeetingsActivity.this,"You cannot request a meeting.");
					}
				}
			});

			findViewById(R.id.availBtn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(MyMeetingsActivity.this,MeetingAvailabillity.class));
				}
			});

			findViewById(R.id.printView).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// WebView print adapters need KitKat or later, and there must be loaded rows
					// to print.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if(meetingList.size()>0){
							AlertDialog.Builder builder =  new AlertDialog.Builder(MyMeetingsActivity.this);
							builder.setMessage("Do you want to print your meetings schedule?");
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()	{
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									printSchedule();
								}
							});
							builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							Dialog dialog=builder.show();
							new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
						}else {
							Utils.showToast(MyMeetingsActivity.this,"Meetings schedule is not available to print.");
						}
					}else {
						Utils.showToast(MyMeetingsActivity.this,"Your device doesn't support print");
					}
				}
			});
			findViewById(R.id.exportCalView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// From Marshmallow on, calendar access is a runtime permission, so the sync is
					// started only after the grant check.
					if (Utils.hasMarshmallow()) {
						try{
							checkCalendarPermissionEnabled(PERMI_CAL_ADDCALENDAR);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						callSyncDeviceCalendar();
					}

				}
			});
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Offers the during/after choice only when after-hours meetings are allowed; otherwise it goes
	 * straight to a during-hours request with the setup screen's static fields reset.
	 */
	void checkAndShowMeetingTypeAlert() {
		if(UservaluesModel.getLoginUserValues().getAllowAfterHours()!=null &&
				UservaluesModel.getLoginUserValues().getAllowAfterHours().equalsIgnoreCase("true")){
			showMeetingTypeAlert();
		}else {
			QuickMeetingSetUp.cmgfrm = "meetings";
			QuickMeetingSetUp.meetingType="during";
			QuickMeetingSetUp.companyId="0";
			QuickMeetingSetUp.BaseComingFrom = "meetings";
			QuickMeetingSetUp.mSelected.clear();
			startActivity(new Intent(getApplicationContext(),QuickMeetingSetUp.class));
		}
	}

	/**
	 * Requires loaded rows on the current tab, then asks for confirmation and fetches the personal
	 * schedule filtered to "Partnering" with an empty date. Rows are rebuilt into mConfMeetings,
	 * and those meetings are written to the device calendar. An empty result shows the "not
	 * available" alert instead.
	 */
	private void callSyncDeviceCalendar() {
		if(meetingList.size()>0){
			AlertDialog.Builder builder =  new AlertDialog.Builder(this);
			builder.setMessage("Do you want to sync your Meetings schedule to device calendar ?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()	{
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if (NetworkCheck.CheckNetwork(MyMeetingsActivity.this)) {
						SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME2);
						request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
						request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
						request.addProperty("date", "");
						request.addProperty("deviceId", StaticData.deviceId);
						request.addProperty("deviceType", "Android");
						request.addProperty("status", "Partnering");


						new AsyncServiceCall(MyMeetingsActivity.this, true,
								request, "http://tempuri.org/"
								+ METHOD_NAME2, AGENDA_URL,
								new ServiceResponse() {

									@Override
									public void onCompleted(
											SoapSerializationEnvelope envelope, String error) {
										if((null!=error)&&(error.trim().length()>0)){
											Utils.showAlertDialog(MyMeetingsActivity.this, error);
											return ;
										}
										if (envelope != null) {
											mConfMeetings.clear();
											SoapObject response = (SoapObject) envelope.bodyIn;
											// The second property of the result is taken as the
											// container, and its NewDataSet holds one SoapObject
											// per schedule row.
											SoapObject returnObj2 = (SoapObject)((SoapObject)response.getProperty(METHOD_NAME2+"Result")).getProperty(1);
											returnObj2 = (SoapObject)returnObj2.getProperty("NewDataSet");
											for(int i=0;i<returnObj2.getPropertyCount();i++)
											{
												SoapObject temp1 = (SoapObject) returnObj2.getProperty(i);
												// "PersonalScheduleCalendar" also contains
												// "PersonalSchedule", so it is excluded first to
												// keep only the plain schedule rows.
												if(!temp1.getAttribute(0).toString().contains("PersonalScheduleCalendar")){
													if(temp1.getAttribute(0).toString().contains("PersonalSchedule")){
														MeetingBO bo = new MeetingBO();
														bo.setMeetingId(temp1.getPrimitivePropertySafelyAsString("MeetingId"));
														bo.setDate(temp1.getPrimitivePropertySafelyAsString("MeetingDate"));
														bo.setSlot(temp1.getPrimitivePropertySafelyAsString("SlotTime"));
														bo.setSubject(temp1.getPrimitivePropertySafelyAsString("EventTitle"));
														// "&amp;" is turned back into "&" so the calendar
														// shows plain text.
														bo.setLocation(temp1.getPrimitivePropertySafelyAsString("Location").replaceAll("&amp;", "&"));
														// The calendar event description joins the subject
														// and the description on separate lines.
														bo.setDesc(temp1.getPrimitivePropertySafelyAsString("Subject")+"\n"+temp1.getPrimitivePropertySafelyAsString("Description"));
														mConfMeetings.add(bo);
													}
												}
											}

											if(mConfMeetings.size()>0)
												synceventsToDeviceCalendar("");
											else {
												Utils.showAlertDialog(MyMeetingsActivity.this,"Meetings schedule not available to sync.");
											}
										}
									}
								}).execute();
					} else {
						Utils.showNetworkOfFAlert(MyMeetingsActivity.this);
					}
				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			Dialog dialog=builder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}else {
			Utils.showAlertDialog(MyMeetingsActivity.this,"Meetings schedule not available to sync.");
		}

	}

	/**
	 * Linear case-insensitive search of tabsTypes. An unknown type such as "All" falls back to 0,
	 * the Confirmed tab.
	 */
	int getTabPositionByType(String tabType) {
		int pos = 0;

		for (int j = 0; j < tabsTypes.size(); j++) {
			if(tabsTypes.get(j).equalsIgnoreCase(tabType)){
				pos = j;
				break;
			}
		}

		return pos;
	}

	/**
	 * Shared, static cache of the visible tab's meetings. The adapter, print and sync read it
	 * directly, and a non-empty list stops loadMeetings from fetching.
	 */
	public static ArrayList<MeetingBO> meetingList = new ArrayList<MeetingBO>();

	private static final String URL = "https://services.meetings.example/MeetingService.asmx?wsdl";
	private static final String METHOD_NAME = "GetAllMeetingsByUser";
	private static final String SOAP_ACTION ="http://tempuri.org/GetAllMeetingsByUser";

	/**
	 * With an empty cache and a network connection, fetches meetings for selectedType and fills
	 * meetingList, then updates the empty-state views and the Awaiting badge before binding a new
	 * adapter. With a non-empty cache it only rebinds and restores the last clicked row. With no
	 * network it shows a toast and leaves the list untouched.
	 */
	void loadMeetings() {


		if(meetingList.size()==0){

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {

				try{

					SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
					request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
					request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
					request.addProperty("status", selectedType);


					new AsyncServiceCall(MyMeetingsActivity.this, true,
							request, SOAP_ACTION, URL,
							new ServiceResponse() {
								@Override
								public void onCompleted(
										SoapSerializationEnvelope envelope,String error) {

									if((null!=error)&&(error.trim().length()>0)){
										Utils.showToast(MyMeetingsActivity.this,
												error);
										return;
									}
									if(envelope != null){
										SoapObject response = (SoapObject) envelope.bodyIn;

										// Cleared again inside the callback so a response arriving
										// after another fill cannot append duplicates.
										meetingList.clear();

										ArrayList<MeetingInvitationBO> invitationsList = new ArrayList<MeetingInvitationBO>();
										SoapObject returnObj = (SoapObject)response.getProperty(METHOD_NAME+"Result");
										// The rows table is reached through property 1 and then
										// its property 0; a result with fewer properties leaves
										// meetingList empty and shows the no-data layout.
										if(returnObj.getPropertyCount()>1){
											SoapObject object = (SoapObject)returnObj.getProperty(1);
											if(object.getPropertyCount()>0){
												returnObj = (SoapObject)object.getProperty(0);
												for (int i = 0; i < returnObj.getPropertyCount(); i++) {
													SoapObject persondetails = (SoapObject) returnObj.getProperty(i);

													// "MeetingInvitation" is tested before "Meeting"
													// because the invitation type name also contains
													// "Meeting".
													if(persondetails.getAttribute(0).toString().contains("MeetingInvitation")){
														MeetingInvitationBO invitationBO = new MeetingInvitationBO();
														invitationBO.setmInvitationId(persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId"));
														invitationBO.setMeetingId(persondetails.getPrimitivePropertySafelyAsString("MeetingId"));
														invitationBO.setParticipantId(persondetails.getPrimitivePropertySafelyAsString("ParticipantId"));
														invitationBO.setMeetingCategory(persondetails.getPrimitivePropertySafelyAsString("MeetingCategory"));
														invitationBO.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid"));
														invitationBO.setStatus(persondetails.getPrimitivePropertySafelyAsString("Status"));
														invitationBO.setParticipantName(persondetails.getPrimitivePropertySafelyAsString("ParticipantName"));
														invitationBO.setOrganizerId(persondetails.getPrimitivePropertySafelyAsString("OrganizerId"));
														invitationBO.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
														invitationBO.setEmail(persondetails.getPrimitivePropertySafelyAsString("Email"));

														invitationsList.add(invitationBO);
													}else if(persondetails.getAttribute(0).toString().contains("Meeting")){
														MeetingBO meetingBO = new MeetingBO();
														// Stacks the time range for the row, for example
														// "9:00 AM - 9:30 AM" becomes "9:00 AM", "-", "9:30
														// AM" on three lines; the raw value is kept
														// separately in the slot.
														meetingBO.setListTimeSlot(persondetails.getPrimitivePropertySafelyAsString("SlotTime").trim().replace(" - ", "\n-\n"));
														meetingBO.setMeetingId(persondetails.getPrimitivePropertySafelyAsString("MeetingId"));
														meetingBO.setOrganizerId(persondetails.getPrimitivePropertySafelyAsString("OrganizerId"));
														meetingBO.setSubject(persondetails.getPrimitivePropertySafelyAsString("Subject").trim());
														meetingBO.setDesc(persondetails.getPrimitivePropertySafelyAsString("Description").trim());
														meetingBO.setOrganizerName(persondetails.getPrimitivePropertySafelyAsString("OrganizerName"));
														meetingBO.setOrganizerCompanyName(persondetails.getPrimitivePropertySafelyAsString("OrganizerCompany"));
														meetingBO.setCategory(persondetails.getPrimitivePropertySafelyAsString("MeetingCategory"));
														meetingBO.setSlot(persondetails.getPrimitivePropertySafelyAsString("SlotTime"));
														meetingBO.setPrefferdMeetingPoint(persondetails.getPrimitivePropertySafelyAsString("PreferredMeetingPoint"));
														// A blank IsGroupMeeting means false; otherwise only
														// a case-insensitive "true" gives true.
														meetingBO.setIsgroupmeeting(persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting").trim().length()>0?Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting").trim()):false);
														meetingBO.setParticipantsCount(persondetails.getPrimitivePropertySafelyAsString("ParticipantsCount"));
														meetingBO.setCommentsCount(persondetails.getPrimitivePropertySafelyAsString("CommentsCount"));
														meetingBO.setDisplayMeetingDate(persondetails.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));
														String BoothNumber = persondetails.getPrimitivePropertySafelyAsString("BoothNumber");
														String Location = persondetails.getPrimitivePropertySafelyAsString("Location");
														String MeetingDate = persondetails.getPrimitivePropertySafelyAsString("MeetingDate");
														// Booth "B12" with location "Hall A" gives "B12
														// (Hall A)"; booth alone gives "B12"; otherwise the
														// location is used, possibly blank.
														if(BoothNumber.trim().length()>0 && Location.trim().length()>0)
															meetingBO.setLocation(BoothNumber+" ("+Location+")");
														else if(BoothNumber.trim().length()>0)
															meetingBO.setLocation(BoothNumber);
														else
															meetingBO.setLocation(Location);
														meetingBO.setDate(MeetingDate);

														try{

															// Keeps only the day part of a "yyyy-MM-ddTHH:mm:ss"
															// value before formatting. A failure is logged and
															// leaves the converted date unset, which affects
															// grouping in the adapter.
															if(MeetingDate.contains("T")){
																MeetingDate = MeetingDate.substring(0, MeetingDate.indexOf('T'));
															}
															meetingBO.setConvertedDate(MyDateUtils.changeDateFormatWithDay(MeetingDate, "yyyy-MM-dd"));

														}catch(Exception e){
															e.printStackTrace();
														}


														meetingList.add(meetingBO);
													}

												}
											}
										}

										if(meetingList.size()>0){

											// Attaches to each meeting every invitation whose
											// MeetingId matches case-insensitively; a meeting with
											// no match gets an empty list.
											for (int i = 0; i < meetingList.size(); i++) {
												ArrayList<MeetingInvitationBO> invitstions = new ArrayList<MeetingInvitationBO>();
												for (int j = 0; j < invitationsList.size(); j++) {
													if(meetingList.get(i).getMeetingId().equalsIgnoreCase(invitationsList.get(j).getMeetingId()))
													{
														invitstions.add(invitationsList.get(j));
													}
												}
												meetingList.get(i).setInvitationsList(invitstions);
											}
											findViewById(R.id.nodataLayout).setVisibility(View.GONE);

										}else {
											// The no-data text depends on the tab; only Awaiting,
											// Confirmed and Requested also show a tip.
											findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
											if(selectedType.equalsIgnoreCase(AWAITING_MEETINGS)){
												((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_awaiting_meetings));
												((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_awaiting_meetings));
												findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
											}else if(selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS)){
												((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_confirmed_meetings));
												((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_confirmed_meetings));
												findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
											}else if(selectedType.equalsIgnoreCase(REQUESTED_MEETINGS)){
												((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_requested_meetings));
												((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_requested_meetings));
												findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
											}else {
												findViewById(R.id.layout_tip).setVisibility(View.GONE);
												if(selectedType.equalsIgnoreCase(DECLINED_MEETINGS))
													((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_declined_meetings));
												else if(selectedType.equalsIgnoreCase(CANCELLED_MEETINGS))
													((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_cancelled_meetings));
												else if(selectedType.equalsIgnoreCase(TRANSFFERED_MEETINGS))
													((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_transferred_meetings));
											}

										}

										// The Awaiting badge tracks the row count just loaded,
										// both on this tab's indicator and in
										// HomeScreen.MeetingsCount for other screens.
										if(selectedType.equalsIgnoreCase(AWAITING_MEETINGS)){
											HomeScreen.MeetingsCount = String.valueOf(meetingList.size());
											final TextView count = (TextView)tabHost.getTabWidget().getChildAt(tabsTypes.indexOf(AWAITING_MEETINGS)).findViewById(R.id.count);
											if(HomeScreen.MeetingsCount.trim().length()>0 && !HomeScreen.MeetingsCount.trim().equals("0")){
												count.setVisibility(View.VISIBLE);
												count.setText(HomeScreen.MeetingsCount);
											}else {
												count.setVisibility(View.GONE);
											}
										}
										// A new adapter is built so its date-separator flags match
										// the freshly filled list.
										viewadapter = new MeetingViewadapter(getApplicationContext());
										lv.setAdapter(viewadapter);

									}
								}
							}).execute();
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				Utils.showToast(this,R.string.networkmessage);
			}
		}else {
			viewadapter = new MeetingViewadapter(this);
			lv.setAdapter(viewadapter);
			// The saved row is restored only when it still exists in the cached list.
			if((listClickPosition!=-1)&&(meetingList.size()>listClickPosition))
				lv.setSelection(listClickPosition);
		}

	}


	/**
	 * The order fixes the tab indexes: Confirmed 0, Awaiting 1, Requested 2, Declined 3, Cancelled
	 * 4, Transferred 5. Called once from onCreate; a second call would duplicate every tab.
	 */
	private void loadMeetingTypes(){

		tabsDispalyNames.add("Confirmed");
		tabsTypes.add(CONFIRMED_MEETINGS);

		tabsDispalyNames.add("Awaiting Confirmation");
		tabsTypes.add(AWAITING_MEETINGS);

		tabsDispalyNames.add("Requested");
		tabsTypes.add(REQUESTED_MEETINGS);

		tabsDispalyNames.add("Declined");
		tabsTypes.add(DECLINED_MEETINGS);

		tabsDispalyNames.add("Cancelled");
		tabsTypes.add(CANCELLED_MEETINGS);

		tabsDispalyNames.add("Transferred");
		tabsTypes.add(TRANSFFERED_MEETINGS);
	}

	/**
	 * Row views looked up once at inflation and reused through the row's tag.
	 */
	class ViewHolder {
		TextView separator;
		TextView timeslot;
		TextView mTypevalue;
		TextView subject;
		ImageView icon;
		TextView hostbyValue;
		TextView particiText;
		TextView particiValue;
		TextView locValue;
		TextView commentCount;
		TextView mstatusValue;
		View dividerView;
	}

	/**
	 * Binds meetingList rows: time, subject, host, location, comment count, participants with
	 * their statuses, and a date header at the start of each day group.
	 */
	@SuppressLint("InflateParams") public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String separatorValue = "";
		/**
		 * One flag per row: 1 starts a new date group and shows a header, 0 continues the previous
		 * one.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Compares each converted date with the previous row's. For dates A, A, B the flags are 1,
		 * 0, 1. The list must not change after construction, or the flags and rows fall out of
		 * step.
		 */
		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			for (int i = 0; i < meetingList.size(); i++) {
				if (separatorValue.equals(meetingList.get(i).getConvertedDate())) {
					separatorValue = meetingList.get(i).getConvertedDate();
					mSeparator.add(0);
				} else {
					separatorValue = meetingList.get(i).getConvertedDate();

					mSeparator.add(1);
				}
			}

		}

		public int getCount() {

			return meetingList.size();
		}

		/**
		 * Returns the position itself; row data is always read from meetingList.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared across calls and reassigned at the start of each getView, so it always refers to
		 * the row being bound.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.meetinglist_row, null);

				holder = new ViewHolder();

				holder.timeslot = (TextView) convertView
						.findViewById(R.id.timeslot);
				holder.subject = (TextView) convertView
						.findViewById(R.id.subject);
				holder.hostbyValue = (TextView) convertView
						.findViewById(R.id.hostedByValue);
				holder.mTypevalue = (TextView) convertView
						.findViewById(R.id.meetingtypeValue);
				holder.mstatusValue = (TextView) convertView
						.findViewById(R.id.statusValue);
				holder.particiText = (TextView) convertView
						.findViewById(R.id.particiText);
				holder.particiValue = (TextView) convertView
						.findViewById(R.id.particiValue);
				// The black participant color is set once at inflation and is kept when the view
				// is recycled.
				holder.particiValue.setTextColor(getResources().getColor(R.color.black));
				holder.locValue = (TextView) convertView
						.findViewById(R.id.locationValue);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
				holder.dividerView = convertView.findViewById(R.id.dividerView);



				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.timeslot.setTypeface(StaticData.typeface_regular);
				holder.subject.setTypeface(StaticData.typeface_bold);
				holder.hostbyValue.setTypeface(StaticData.typeface_regular);
				holder.mTypevalue.setTypeface(StaticData.typeface_regular);
				holder.mstatusValue.setTypeface(StaticData.typeface_regular);
				holder.particiText.setTypeface(StaticData.typeface_bold);
				holder.particiValue.setTypeface(StaticData.typeface_regular);
				holder.locValue.setTypeface(StaticData.typeface_regular);
				holder.commentCount.setTypeface(StaticData.typeface_italic);



				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try{
				holder.subject.setText(meetingList.get(position).getSubject());
				holder.timeslot.setText(meetingList.get(position).getListTimeSlot());
				// Meeting-type labels appear only when after-hours meetings are allowed: a
				// category containing "Partnering" reads as during hours, one containing
				// "AfterHours" as after hours, and anything else is hidden.
				if(UservaluesModel.getLoginUserValues().getAllowAfterHours()!=null &&
						UservaluesModel.getLoginUserValues().getAllowAfterHours().equalsIgnoreCase("true")){
					if(meetingList.get(position).getCategory().contains("Partnering")){
						holder.mTypevalue.setText("During Event Hours");
						holder.mTypevalue.setVisibility(View.VISIBLE);
					}else if(meetingList.get(position).getCategory().contains("AfterHours")){
						holder.mTypevalue.setText("After Event Hours");
						holder.mTypevalue.setVisibility(View.VISIBLE);
					}else {
						holder.mTypevalue.setVisibility(View.GONE);
					}
				}else {
					holder.mTypevalue.setVisibility(View.GONE);
				}

				// The header text is the display date, although grouping uses the converted date.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {

					holder.separator.setText(meetingList.get(position).getDisplayMeetingDate());
					holder.separator.setVisibility(View.VISIBLE);

				}
				// The divider shows when the next row is in the same date group, so the last row
				// and the last row of each day have none.
				if(mSeparator.size()>position+1 && mSeparator.get(position+1)==0){
					holder.dividerView .setVisibility(View.VISIBLE);
				}else {
					holder.dividerView.setVisibility(View.GONE);
				}

				holder.hostbyValue.setText("Hosted by "+meetingList.get(position).getOrganizerName());
				if(meetingList.get(position).getLocation().trim().length()>0){
					holder.locValue.setVisibility(View.VISIBLE);
					holder.locValue.setText(Utils.convertHTMLTEXT("<b>Location: </b>" + meetingList.get(position).getLocation().trim()));
				}else {
					holder.locValue.setVisibility(View.GONE);
				}
				// "1" gives "1 Comment", "5" gives "5 Comments", and blank or "0" clears the
				// label.
				if(meetingList.get(position).getCommentsCount().trim().length()>0 && !meetingList.get(position).getCommentsCount().trim().equals("0")){
					if(meetingList.get(position).getCommentsCount().trim().equals("1"))
						holder.commentCount.setText("1 Comment");
					else
						holder.commentCount.setText(meetingList.get(position).getCommentsCount().trim()+" Comments");
				}
				else {
					holder.commentCount.setText("");
				}
				// For "All", every participant is listed with a status. The summary takes the
				// first match in the order Confirmed, Requested, Cancelled, Declined, Awaiting.
				// The organizer then sees Awaiting as "Requested", and Confirmed again for a group
				// meeting. Anyone else sees their own invitation's raw status, with the last
				// matching invitation winning.
				if(selectedType.equalsIgnoreCase(ALL_MEETINGS)){
					ArrayList<String> mMeetingStatus = new ArrayList<>();
					String meetingStatus = "";
					for (int j =0 ;j<meetingList.get(position).getInvitationsList().size();j++ ) {
						MeetingInvitationBO invitationBO = meetingList.get(position).getInvitationsList().get(j);

						if(j==0){
							holder.particiValue.setText(invitationBO.getParticipantName()+" ("+invitationBO.getCompanyName()+") - "+
									Html.fromHtml("<font color=8abf63>"+(invitationBO.getStatus().equalsIgnoreCase(AWAITING_MEETINGS)?"Awaiting Confirmation":invitationBO.getStatus())+"</font>"));
						}else {
							holder.particiValue.append("\n"+invitationBO.getParticipantName()+" ("+invitationBO.getCompanyName()+") - "+ Html.fromHtml("<font color=8abf63>"+
									(invitationBO.getStatus().equalsIgnoreCase(AWAITING_MEETINGS)?"Awaiting Confirmation":invitationBO.getStatus())+"</font>"));
						}
						mMeetingStatus.add(invitationBO.getStatus());
					}

					if(mMeetingStatus.contains(CONFIRMED_MEETINGS)){
						meetingStatus = "Confirmed";
					}else if(mMeetingStatus.contains(REQUESTED_MEETINGS)){
						meetingStatus = "Requested";
					}else if(mMeetingStatus.contains(CANCELLED_MEETINGS)){
						meetingStatus = "Cancelled";
					}else if(mMeetingStatus.contains(DECLINED_MEETINGS)){
						meetingStatus = "Declined";
					}else if(mMeetingStatus.contains(AWAITING_MEETINGS)){
						meetingStatus = "Awaiting Confirmation";
					}

					if(meetingList.get(position).getOrganizerId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId())){
						if(mMeetingStatus.contains(AWAITING_MEETINGS))
							meetingStatus = "Requested";

						if(meetingList.get(position).isIsgroupmeeting() && mMeetingStatus.contains(CONFIRMED_MEETINGS))
							meetingStatus = "Confirmed";

					}else {
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							if(meetingList.get(position).getInvitationsList().get(i).getParticipantId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId().trim()))
								meetingStatus = meetingList.get(position).getInvitationsList().get(i).getStatus();
						}
					}

					holder.mstatusValue.setText(meetingStatus);
					holder.mstatusValue.setVisibility(View.VISIBLE);
				}else {
					holder.mstatusValue.setVisibility(View.GONE);
					// Per-tab rows hide the summary status. Requested, Confirmed and Awaiting list
					// each participant with a green italic status; other tabs show only the name,
					// plus the company when it is not blank.
					for (int j =0 ;j<meetingList.get(position).getInvitationsList().size();j++ )
					{

						MeetingInvitationBO invitationBO = meetingList.get(position).getInvitationsList().get(j);
						if(j==0)
						{
							if(!(selectedType.equalsIgnoreCase(REQUESTED_MEETINGS)
									|| selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS)
									|| selectedType.equalsIgnoreCase(AWAITING_MEETINGS))){
								holder.particiValue.setText(invitationBO.getParticipantName()+(invitationBO.getCompanyName().trim().length()>0?" ("+invitationBO.getCompanyName()+") ":""));
							}else
								holder.particiValue.setText(Utils.convertHTMLTEXT(invitationBO.getParticipantName()+" ("+invitationBO.getCompanyName()+") - <i><font color=\"#8abf63\">"+
										(invitationBO.getStatus().equalsIgnoreCase(AWAITING_MEETINGS)?"Awaiting Confirmation":invitationBO.getStatus())+"</font></i>"));
						}
						else
						{
							if(!(selectedType.equalsIgnoreCase(REQUESTED_MEETINGS)
									|| selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS)
									|| selectedType.equalsIgnoreCase(AWAITING_MEETINGS))){
								holder.particiValue.append("\n"+invitationBO.getParticipantName()+(invitationBO.getCompanyName().trim().length()>0?" ("+invitationBO.getCompanyName()+") ":""));
							}else
								holder.particiValue.append(Utils.convertHTMLTEXT("<br/>"+invitationBO.getParticipantName()+" ("+invitationBO.getCompanyName()+") - <i><font color=\"#8abf63\">"+
										(invitationBO.getStatus().equalsIgnoreCase(AWAITING_MEETINGS)?"Awaiting Confirmation":invitationBO.getStatus())+"</font></i>"));

						}

					}
				}

				// The comment count and the whole row both open the details on their first tab.
				holder.commentCount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Meetingdetails.selTab = 0;
						callMeetingDetails(position);
					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Meetingdetails.selTab = 0;
						callMeetingDetails(position);
					}
				});
			}
			catch(Exception e){
				e.printStackTrace();
			}


			return convertView;
		}

		/**
		 * Works out the status, the invitation id and the organizer flag for the clicked meeting
		 * according to the visible tab, and sets cmgfrom per tab: Confirmed 0, Awaiting 1, All 2,
		 * Requested 3, Declined 4, Cancelled 5, Transferred 6. It then copies these and the
		 * meeting's fields into Meetingdetails statics and starts that screen. Invitation id "0"
		 * marks the current user as organizer.
		 */
		void callMeetingDetails(final int position) {

				MyMeetingsActivity.listClickPosition = position;

				boolean anyOneConfirmed=false;
				String meetingStatus = "";
				String meetingInvitationId = "";
				if(selectedType.equalsIgnoreCase(ALL_MEETINGS)){
					ArrayList<String> mMeetingStatus = new ArrayList<>();
					for(MeetingInvitationBO invitationBO : meetingList.get(position).getInvitationsList()){
						mMeetingStatus.add(invitationBO.getStatus());
					}
					// Here Cancelled and Declined both map to "Declined", and Awaiting maps to the
					// raw key rather than the display text used in the rows.
					if(mMeetingStatus.contains(CONFIRMED_MEETINGS))
						meetingStatus = "Confirmed";
					else if(mMeetingStatus.contains(REQUESTED_MEETINGS))
						meetingStatus = "Requested";
					else if(mMeetingStatus.contains(CANCELLED_MEETINGS) || mMeetingStatus.contains(DECLINED_MEETINGS))
						meetingStatus = "Declined";
					else if(mMeetingStatus.contains(AWAITING_MEETINGS))
						meetingStatus = "AwaitingConfirmation";

					if(meetingList.get(position).isIsgroupmeeting() && meetingList.get(position).getOrganizerId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId())){
						Meetingdetails.isCancelledByOrganizer=true;
						meetingInvitationId = "0";
						if(mMeetingStatus.contains(AWAITING_MEETINGS))
							meetingStatus = "Requested";
					}else {
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							if(meetingList.get(position).getInvitationsList().get(i).getParticipantId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId().trim())){
								Meetingdetails.isCancelledByOrganizer=false;
								meetingInvitationId = meetingList.get(position).getInvitationsList().get(i).getmInvitationId();
								meetingStatus = meetingList.get(position).getInvitationsList().get(i).getStatus();
							}
						}
					}

					// For a one-to-one meeting where the user matched no invitation, the last
					// invitation's id is used.
					if(!meetingList.get(position).isIsgroupmeeting() && meetingInvitationId.trim().length()==0){
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							meetingInvitationId = meetingList.get(position).getInvitationsList().get(i).getmInvitationId();
						}
					}

					Meetingdetails.cmgfrom = 2;
				}else if(selectedType.equalsIgnoreCase(AWAITING_MEETINGS)){

					// Records whether any participant has already confirmed, which the details
					// screen reads through anyOneConfirmed.
					for(MeetingInvitationBO invitationBO : meetingList.get(position).getInvitationsList()){
						if(invitationBO.getStatus().equalsIgnoreCase("Confirmed")){
							anyOneConfirmed=true;

						}
					}
					// In Awaiting and Requested, any organizer gets id "0"; in Confirmed and All,
					// only the organizer of a group meeting does.
					if(meetingList.get(position).getOrganizerId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId())){
						Meetingdetails.isCancelledByOrganizer=true;
						meetingInvitationId = "0";
					} else{
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							if(meetingList.get(position).getInvitationsList().get(i).getParticipantId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId().trim())){
								Meetingdetails.isCancelledByOrganizer=false;
								meetingInvitationId = meetingList.get(position).getInvitationsList().get(i).getmInvitationId();
							}
						}
					}
					Meetingdetails.anyOneConfirmed=anyOneConfirmed;

					Meetingdetails.cmgfrom = 1;
					meetingStatus =AWAITING_MEETINGS;
					Meetingdetails.prefferedMeetingPoint =meetingList.get(position).getPrefferdMeetingPoint();

				}else if(selectedType.equalsIgnoreCase(CONFIRMED_MEETINGS)){

					for(MeetingInvitationBO invitationBO : meetingList.get(position).getInvitationsList()){
						if(invitationBO.getStatus().equalsIgnoreCase("Confirmed")){
							anyOneConfirmed=true;
						}
					}
					if(meetingList.get(position).isIsgroupmeeting() &&
							meetingList.get(position).getOrganizerId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId())){
						Meetingdetails.isCancelledByOrganizer=true;
						meetingInvitationId = "0";
					}else {
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							if(meetingList.get(position).getInvitationsList().get(i).getParticipantId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId().trim())){
								Meetingdetails.isCancelledByOrganizer=false;
								meetingInvitationId = meetingList.get(position).getInvitationsList().get(i).getmInvitationId();
								meetingStatus = meetingList.get(position).getInvitationsList().get(i).getStatus();
							}
						}
					}

					// In Confirmed, an unmatched user falls back to the last invitation's id, for
					// group meetings as well.
					if(meetingInvitationId.equals("")){
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							meetingInvitationId = meetingList.get(position).getInvitationsList().get(i).getmInvitationId();
						}
					}

					Meetingdetails.cmgfrom = 0;
					Meetingdetails.anyOneConfirmed=anyOneConfirmed;
				}else if(selectedType.equalsIgnoreCase(REQUESTED_MEETINGS)){

					if(meetingList.get(position).getOrganizerId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId())){
						Meetingdetails.isCancelledByOrganizer=true;
						meetingInvitationId = "0";
					}else {
						for (int i = 0; i < meetingList.get(position).getInvitationsList().size(); i++) {
							if(meetingList.get(position).getInvitationsList().get(i).getParticipantId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getUserId().trim())){
								Meetingdetails.isCancelledByOrganizer=false;
								meetingInvitationId = meetingList.get(position).getInvitationsList().get(i).getmInvitationId();
							}
						}
					}
					Meetingdetails.cmgfrom = 3;
				}else if(selectedType.equalsIgnoreCase(DECLINED_MEETINGS)){
					Meetingdetails.cmgfrom = 4;
				}else if(selectedType.equalsIgnoreCase(CANCELLED_MEETINGS)){
					Meetingdetails.cmgfrom = 5;
				}else if(selectedType.equalsIgnoreCase(TRANSFFERED_MEETINGS)){
					Meetingdetails.cmgfrom = 6;
				}

				Meetingdetails.meetingstatus = meetingStatus;
				// Reads the first invitation, so every meeting opened here is expected to have at
				// least one.
				Meetingdetails.participantId = meetingList.get(position).getInvitationsList().get(0).getParticipantId();
				Meetingdetails.date = meetingList.get(position).getDate();
				Meetingdetails.displayMeetingDate = meetingList.get(position).getDisplayMeetingDate();
				Meetingdetails.meetingtime = meetingList.get(position).getSlot();
				Meetingdetails.meetingid = meetingList.get(position).getMeetingId();
				Meetingdetails.organizerId = meetingList.get(position).getOrganizerId();
				Meetingdetails.meetingInvitationId =meetingInvitationId;
				Meetingdetails.isgroupmeeting = meetingList.get(position).isIsgroupmeeting();
				Meetingdetails.category = meetingList.get(position).getCategory();
				Meetingdetails.meetingBo = meetingList.get(position);
				Meetingdetails.isFromMySchedule = false;
				startActivity(new Intent(getApplicationContext(), Meetingdetails.class));

		}
	}

	private static final String AGENDA_URL = "https://services.meetings.example/AgendaService.asmx?wsdl";
	private static final String METHOD_NAME2 = "GetPersonalSchedule_V3";

	/**
	 * Filled by the sync response and read by index in addToCal.
	 */
	private ArrayList<MeetingBO> mConfMeetings = new ArrayList<MeetingBO>();
	private DatabaseHandler dbHandler;
	/**
	 * Indexes of the meetings written to the calendar during one sync; its size chooses the final
	 * message.
	 */
	private ArrayList<Integer> indexs = new ArrayList<Integer>();

	/**
	 * Request code shared by requestPermissions and onRequestPermissionsResult.
	 */
	private final int PERMI_CAL_ADDCALENDAR = 131;

	/**
	 * Creates the database handler on first use. For each synced meeting it looks up the stored
	 * calendar event id keyed by meeting id, "Meeting", conference and calendar type. A blank or
	 * "0" id inserts a new event and stores its id. A stored id missing from the calendar goes
	 * through the update path with "0", and a present one updates that event.
	 */
	void synceventsToDeviceCalendar(String cal_type) {
		if (dbHandler==null)
			dbHandler = new DatabaseHandler(this,null);
		indexs.clear();
		for (int i = 0; i < mConfMeetings.size(); i++) {

			String eventID = dbHandler.getCalendarIdByEventId(mConfMeetings.get(i).getMeetingId(),"Meeting",UservaluesModel.getLoginUserValues().getFkConferenceId(),cal_type);

			if((eventID.trim().length()==0) || (eventID.equals("0"))){
				addToCal(i,cal_type,false,"0");
			}else{
				boolean isadded = CalendarUtils.isEventPresentInCalendar(getContentResolver(),eventID,this);
				if(!isadded)
					addToCal(i,cal_type,true,"0");
				else
					addToCal(i,cal_type,true,eventID);
			}
		}

		// A toast appears when at least one meeting was written; otherwise the "already added"
		// dialog appears.
		if(indexs.size()>0){
			Utils.showToast(this,"Meetings exported successufully.");
		}
		else
		{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage("Your meetings schedule is already added to your calendar.");
			builder1.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});

			Dialog dialog=builder1.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}

	}


	/**
	 * Builds start and end times from the meeting date and slot and writes one calendar event. Any
	 * exception skips only this meeting, which then is not counted in indexs.
	 */
	void addToCal(final int i,String cal_type,boolean isUpdate,String existingEventId) {
		try {
			MeetingBO meetingBO = mConfMeetings.get(i);
			String meeting = meetingBO.getDate().trim();
			String meetingtime ="";
			// "9:00 AM - 9:30 AM" becomes "9:00 AM\n - \n9:30 AM"; the split below takes the text
			// before the first "-" as the start and the text after it as the end.
			if(meetingBO.getSlot().contains("-")){
				meetingtime = meetingBO.getSlot().split("-")[0].trim()+"\n - \n"+meetingBO.getSlot().split("-")[1].trim();
			}else {
				meetingtime = meetingBO.getSlot().trim();
			}

			Date Cdate;
			// Only the day part before "T" is parsed, in the default time zone; the times are
			// added onto that day.
			if (meeting.contains("T"))
				Cdate = new SimpleDateFormat("yyyy-MM-dd").parse(meeting.substring(0,meeting.indexOf("T")));
			else
				Cdate = new SimpleDateFormat("yyyy-MM-dd").parse(meeting);

			String meetEndTime ="";
			long stdate ;
			if(meetingtime.contains("-")){


				meetEndTime = meetingtime.substring(meetingtime.indexOf("-") + 1);
				stdate = CalendarUtils.AFterAddingTheTime(Cdate,meetingtime.substring(0, meetingtime.indexOf("-"))).getTime();
			}else {
				stdate = CalendarUtils.AFterAddingTheTime(Cdate,meetingtime.trim()).getTime();
			}
			long enddate;
			// Without a usable end time, the event ends at its start time.
			if(meetEndTime.trim().length()>1)
			{
				enddate = CalendarUtils.AFterAddingTheTime(Cdate,meetEndTime).getTime();
			}else{
				enddate = stdate;
			}

			if(isUpdate){
				// "^" in the subject is shown as ", " in the calendar title. Updates keep the
				// existing database mapping, so nothing is inserted for them.
				CalendarUtils.pushAppointmentsToCalender(getContentResolver(),meetingBO.getSubject().replaceAll("\\^", "\\, "),meetingBO.getDesc(),
						meetingBO.getLocation(),stdate ,enddate,existingEventId);
			}else {
				long newEventID = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),meetingBO.getSubject().replaceAll("\\^", "\\, "),meetingBO.getDesc(),
						meetingBO.getLocation(),stdate ,enddate);
				// Stores the new device event id so the next sync can find it and update the event
				// instead of duplicating it.
				dbHandler.insertDeviceCalendar(String.valueOf(newEventID),meetingBO.getMeetingId(),UservaluesModel.getLoginUserValues().getFkConferenceId(),"Meeting",cal_type);
			}

			indexs.add(i);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Scrolls the tab strip so the chosen tab's centre sits at the screen's centre, clamped at 0.
	 * For example, left 600, width 200 and screen 720 give 600 + 100 - 360 = 340; a tab at left 0
	 * gives -260, which becomes 0.
	 */
	public void centerTabItem(int position) {
		TabWidget  tabWidget = tabHost.getTabWidget();
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		final int leftX = tabWidget.getChildAt(position).getLeft();
		int newX = leftX + ((tabWidget.getChildAt(position).getWidth()) / 2) - (screenWidth / 2);
		if (newX < 0)
		{
			newX = 0;
		}
		horizontalScrollView.scrollTo(newX, 0);
	}

	/**
	 * Full-width dialog choosing a during-hours or after-hours request. The button with id
	 * takePhoto starts a during request and the one with id useFromGallery starts an after
	 * request. Each resets QuickMeetingSetUp's static fields before launching it, and the after
	 * path also clears mSelPeople.
	 */
	private void showMeetingTypeAlert(){

		final Dialog dialog = new Dialog(MyMeetingsActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.meetingcategory);
		TextView text = (TextView) dialog.findViewById(R.id.jujamatitle);
		text.setText("Select Meeting Type");
		Button duringMeeting = (Button) dialog.findViewById(R.id.takePhoto);
		duringMeeting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
				QuickMeetingSetUp.meetingType="during";
				QuickMeetingSetUp.cmgfrm = "meetings";
				QuickMeetingSetUp.companyId="0";
				QuickMeetingSetUp.BaseComingFrom = "meetings";

				QuickMeetingSetUp.mSelected.clear();
				Intent intent =new Intent(getApplicationContext(),QuickMeetingSetUp.class);
				startActivity(intent);
			}
		});
		Button afterMeeting = (Button) dialog.findViewById(R.id.useFromGallery);
		afterMeeting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
				QuickMeetingSetUp.meetingType="after";
				QuickMeetingSetUp.cmgfrm = "meetings";
				QuickMeetingSetUp.companyId="0";
				QuickMeetingSetUp.BaseComingFrom = "meetings";
				QuickMeetingSetUp.mSelPeople = null;
				QuickMeetingSetUp.mSelected.clear();
				Intent intent =new Intent(getApplicationContext(),QuickMeetingSetUp.class);
				startActivity(intent);
			}
		});
		ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// Width attributes are copied from the dialog window, widened, and applied after show() so
		// the shown window takes full width.
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Renders meetingList as an HTML table in an off-screen WebView and prints it once the page
	 * has finished loading. Date rows start each converted-date group, as in the adapter. A single
	 * participant is shown as "name - company"; several participants each get their status and are
	 * joined by breaks, with the cell closed after the last. A rule row separates meetings, with
	 * none after the last.
	 */
	void printSchedule(){
		final WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				createPrintJob(view);
			}
		});
		String separatorValue="";
		String htmlData ="";
		for (int i = 0; i < meetingList.size(); i++) {
			if (separatorValue.equals(meetingList.get(i).getConvertedDate())) {
				separatorValue = meetingList.get(i).getConvertedDate();
			} else {
				separatorValue = meetingList.get(i).getConvertedDate();
				htmlData+="<tr><td colspan=\"3\"  bgcolor=\"#525252\"><font color=\"white\">"+htmlText(meetingList.get(i).getConvertedDate())+"</font></td></tr>";
			}
			htmlData+="<td colspan=\"3\" align=\"right\">"+htmlText(meetingList.get(i).getSlot())+"</td></tr>";
			htmlData+="<td colspan=\"3\"><b>"+htmlText(meetingList.get(i).getSubject())+"</b></td></tr>";
			htmlData+="<td><b>Hosted By</b></td><td>:</td><td>"+htmlText(meetingList.get(i).getOrganizerName())+"</td></tr>";
			if(meetingList.get(i).getInvitationsList().size()==1){
				htmlData+="<td><b>Participant(s)</b></td><td>:</td><td>"+htmlText(meetingList.get(i).getInvitationsList().get(0).getParticipantName())+" - "+htmlText(meetingList.get(i).getInvitationsList().get(0).getCompanyName())+"</td></tr>";
			}else if(meetingList.get(i).getInvitationsList().size()>1){
				for (int j = 0; j < meetingList.get(i).getInvitationsList().size(); j++) {
					MeetingInvitationBO invitationBO = meetingList.get(i).getInvitationsList().get(j);
					if(j==0){
						htmlData+="<td><b>Participant(s)</b></td><td>:</td><td>"+htmlText(invitationBO.getParticipantName())+" ("+htmlText(invitationBO.getStatus().equals(AWAITING_MEETINGS)?"Awaiting Confirmation":invitationBO.getStatus())+") - "+htmlText(invitationBO.getCompanyName())+"";
					}else {

						htmlData+="</br>"+htmlText(invitationBO.getParticipantName())+" ("+htmlText(invitationBO.getStatus().equals(AWAITING_MEETINGS)?"Awaiting Confirmation":invitationBO.getStatus())+") - "+htmlText(invitationBO.getCompanyName())+"";
					}
					if(j==meetingList.get(i).getInvitationsList().size()-1){
						htmlData+="</td></tr>";
					}
				}
			}

			String location = meetingList.get(i).getLocation();
			// The location is first reduced to plain text, for example "&amp;" becomes "&", and
			// then escaped again for the page.
			htmlData+="<td><b>Location</b></td><td>:</td><td>"+htmlText(location==null?null:Html.fromHtml(location).toString())+"</td></tr>";
			if(i!=meetingList.size()-1)
				htmlData+="<tr><td colspan=\"3\"><hr></td></tr>";
		}

		String document =  "<html><body>"+
				"<img src=\""+htmlText(UservaluesModel.getLoginUserValues().getConfLogo())+"\" width=\"100%\"/>"+
				"<h3 margin=\"3\">Meetings</h3>"+
				"<table frame=\"box\" cellpadding=\"5\" cellspacing=\"3\">"+
				htmlData+
				"</table></body></html>";
		// Loaded with no base URL; printing starts from onPageFinished, because printing before
		// the page loads would output an empty document.
		webView.loadDataWithBaseURL(null, document, "text/HTML", "UTF-8",  null);
	}

	/**
	 * Escapes a value for HTML, so "A & B" becomes "A &amp; B"; a null becomes the text "null".
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Called only after the KitKat check in the print button. The job name is the app name
	 * followed by "Print Schedule ".
	 */
	@SuppressLint("NewApi")
	private void createPrintJob(WebView mWebView) {
		PrintManager printManager = (PrintManager)this.getSystemService(Context.PRINT_SERVICE);

		PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter();

		String jobName =getResources().getString(R.string.app_name)+  "Print Schedule ";

		printManager.print(jobName, printAdapter,
				new PrintAttributes.Builder().build());
	}

	/**
	 * Clears the cached meetings so the next visit fetches again, then opens the report or home
	 * screen with CLEAR_TOP instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		clearAllvalues();
		if (isFromGamification) {
			final Intent mIntent = new Intent(getApplicationContext(),
					GamificationReportActivity.class);

			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);

		} else {
			final Intent mIntent = new Intent(getApplicationContext(),
					HomeScreen.class);

			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}
	}

	/**
	 * Empties the shared cache and forgets the clicked row, so the next loadMeetings fetches from
	 * the server.
	 */
	void clearAllvalues() {
		meetingList.clear();
		listClickPosition = -1;
	}

	/**
	 * Without write access it requests both calendar permissions, and the sync continues in
	 * onRequestPermissionsResult; with access it syncs immediately.
	 */
	void checkCalendarPermissionEnabled(int reqCode) {
		try {
			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(MyMeetingsActivity.this,
						new String[] { Manifest.permission.WRITE_CALENDAR,
								Manifest.permission.READ_CALENDAR }, reqCode);
			} else {
				callSyncDeviceCalendar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult( int requestCode,
											String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMI_CAL_ADDCALENDAR: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callSyncDeviceCalendar();
				}
				break;
			}
			default:
				break;
		}
	}
}
