/*
 * Shows the signed-in user's personal schedule, fetched from a SOAP service, as a list grouped by
 * date, and lets the user act on each row. AgendaTask calls the service off the UI thread. On the
 * UI thread, fillLists then refills a set of parallel per-row lists and a new Viewadapter is built
 * over them. Printing, emailing, calendar export and the row option dialogs all read those lists
 * by position. Calendar actions pass a WRITE_CALENDAR check on Marshmallow and later. The static
 * agendaClickedPositon carries the chosen row through permission callbacks and the reload, which
 * scrolls back to it and resets it to 0.
 */
package com.alrira;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.CancelMeetingTask;
import com.alrira.asynctask.CancelMeetingTask_V;
import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageGamificationTrackTask;
import com.alrira.asynctask.ManagePersonalAgendaTask;
import com.alrira.asynctask.Mobile_GetMeetingDetailsByIdTask;
import com.alrira.asynctask.RespondToVirtualMeetingRequestTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.MeetingBO;
import com.alrira.db.DatabaseHandler;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.MeetingDetailsAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.CalendarUtils;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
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

/**
 * Lint's NewApi check is suppressed for the whole class, so the API 19 print calls are guarded
 * only by the explicit SDK_INT test in the print button's click handler.
 */
@SuppressLint("NewApi")
public class AgendaMySchedules extends BaseActivity{
	private ListView lv;
	private Viewadapter viewadapter;
	// the namespace
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Both SOAP calls, the schedule fetch in AgendaTask and the mail request in
	 * SendMySchedulesAsEmailTask, post to this one endpoint.
	 */
	private static final String AGENDA_URL = "https://agenda.service.example/AgendaService.asmx?wsdl";
	// method name
	private static final String METHOD_NAME2 = "GetPersonalSchedule_V3";
	private static final String METHOD_NAME4 = "SendPersonalScheduleAsEmail";
	// the soap action
	private static final String SOAP_ACTION2 = "http://tempuri.org/"+ METHOD_NAME2;
	private static final String SOAP_ACTION4 = "http://tempuri.org/"+ METHOD_NAME4;
	/**
	 * Static, so the value outlives this activity instance; onCreate reads it with showfilter to
	 * decide whether the filter actions row shows, and onBackPressed reads it to pick the screen
	 * to go back to.
	 */
	static boolean cameFromAgendaOptions = true;
	/**
	 * When true, back clears the row lists and returns to GamificationReportActivity instead of
	 * the agenda or account screens.
	 */
	static boolean cameFromGamification = false;
	static boolean showfilter = false;
	/**
	 * Hidden until a load finishes with at least one row, and hidden again whenever a load returns
	 * none.
	 */
	LinearLayout listContainer;
	private Button syncAll;
	/**
	 * Local table that maps schedule item ids (with an "Agenda" or "Meeting" type and the
	 * conference id) to device calendar event ids; the calendar, reminder and sync code all look
	 * rows up in it.
	 */
	DatabaseHandler dbHandler;
	public boolean isWentAddEvent=false;
	public long maxEventId=0;
	public String singleRespose=null;
	private Button sendEmail;
	//variables from myschedule
	private ArrayList<String> mMeetingId = new ArrayList<String>();
	private ArrayList<String> mrequestType = new ArrayList<String>();
	private ArrayList<String> morganizerName = new ArrayList<String>();
	private ArrayList<String> morganizerId = new ArrayList<String>();
	private ArrayList<String> mboothNumberId = new ArrayList<String>();

	private ArrayList<String> mmeetingType = new ArrayList<String>();
	private ArrayList<String> mtime1 = new ArrayList<String>();
	private ArrayList<String> msubject = new ArrayList<String>();
	private ArrayList<String> mdescription = new ArrayList<String>();
	private ArrayList<String> misGroupMeeting = new ArrayList<String>();
	private ArrayList<String> mparticipants = new ArrayList<String>();
	private ArrayList<String> mLocation1 = new ArrayList<String>();
	private ArrayList<String> mmeetingCategory = new ArrayList<String>();
	private ArrayList<String> mMeetingInvitationId = new ArrayList<String>();
	/**
	 * Raw meeting date from the service, expected as yyyy-MM-ddTHH:mm:ss; it drives list grouping,
	 * getFormatedDate and calendar times, while mDisplayDate holds the header text shown to the
	 * user.
	 */
	private ArrayList<String> mDate=new ArrayList<String>();
	private ArrayList<String> mDisplayDate=new ArrayList<String>();
	private ArrayList<String> mEventTitles=new ArrayList<String>();
	/**
	 * False only when the service sends "0" for CanRemoveFromSchedule; gates the "Remove from
	 * Schedule" option for Agenda rows.
	 */
	private ArrayList<Boolean> mCanRemoveFromSchedules=new ArrayList<Boolean>();
	/**
	 * Row last acted on; static so it survives the trip through the permission request and the
	 * reload that follows, where AgendaTask scrolls to it and then sets it back to 0.
	 */
	public static int agendaClickedPositon=0;
	/**
	 * Positions written to the device calendar by the last synceventsToDeviceCalendar run; a
	 * non-empty list selects the success message.
	 */
	private ArrayList<Integer> indexs=new ArrayList<Integer>();
	/**
	 * Request codes for screens started for a result; onActivityResult reloads the schedule when
	 * either returns RESULT_OK.
	 */
	private final int REQUEST_REMOVESCHEDULE_CODE=1111;
	private final int REQUEST_ADDORREMOVE_REMINDER_CODE=2222;
	// Holds the print WebView so it stays reachable until its page has loaded.
	private WebView printWebView;
	/**
	 * Cached result of the WRITE_CALENDAR check; refreshed each time a row's options dialog opens
	 * and set true once a grant is seen, and read by the calendar and reminder code to decide
	 * whether stored event ids can be trusted.
	 */
	private boolean isCalendarPermissionEnabled=false;
	/**
	 * Permission request codes, one per calendar action, so onRequestPermissionsResult can resume
	 * the action that asked for the permission.
	 */
	private final int PERMI_CAL_EXPORT=121;
	private final int PERMI_CAL_ADDCALENDAR=131;
	private final int PERMI_CAL_ADDREMINDER=141;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup runs in one try block, so any exception here is only logged and skips
		// every step after it, including later listeners.
		try {
			// The layout is handed to the drawer helper instead of being set here; all
			// findViewById calls below look up views in it.
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.agendamyschedules);
			new TrackDetails(AgendaMySchedules.this, "My Schedules");			
			TextView jujamatitle = (TextView) findViewById(R.id.jujamatitle);
			jujamatitle.setText("My Schedule");
			// Created with the application context so the handler is not tied to this activity's
			// lifetime.
			dbHandler= new DatabaseHandler(getApplicationContext(), null);

			syncAll = (Button) findViewById(R.id.exportCal);

			syncAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// From Marshmallow on, calendar access is checked at runtime: the check runs
					// the sync at once if already granted, or later from
					// onRequestPermissionsResult with PERMI_CAL_EXPORT; older versions go straight
					// to the sync.
					if(Utils.hasMarshmallow()){
						try {
							checkCalendarPermissionEnabled(PERMI_CAL_EXPORT);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						callSyncDeviceCalendar();
					}
				}
			});
			// The no-data text view is looked up defensively, so a layout without it does not stop
			// setup here.
			if(findViewById(R.id.nodataTextView)!=null)
				((TextView)findViewById(R.id.nodataTextView)).setText("You currently have no personal schedules.");

			sendEmail = (Button) findViewById(R.id.email);

			sendEmail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// An empty msubject means no rows are loaded, so there is nothing to mail.
					if(msubject.size()>0){
						AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
						dialoBuilder.setMessage("Do you want to send your personal schedule as an email?");
						dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// The network is checked again when the user confirms, because it
								// may have dropped while the dialog was open.
								if(NetworkCheck.CheckNetwork(getApplicationContext())){
									SendMySchedulesAsEmailTask sendEmailTask= new SendMySchedulesAsEmailTask();				
									sendEmailTask.execute();
								}else 
									Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);

							}

						});
						dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						Dialog dialog = dialoBuilder.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
					}else{
						Utils.showToast(AgendaMySchedules.this, "Your personal schedule is not available to send as an email.");
					}
				}
			});


			findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(AgendaMySchedules.this, HomeScreen.class));
				}
			});

			Button add_personal_agenda=(Button)findViewById(R.id.add_personal_agenda);
			add_personal_agenda.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Resetting the shared static form fields keeps values from an earlier edit
					// out of the form; status "insert" with agendaid "0" marks a new item, unlike
					// the edit path, which sets "update" and the row's id.
					ManagePersonalAgenda.date="";
					ManagePersonalAgenda.starttime="";
					ManagePersonalAgenda.endtime="";
					ManagePersonalAgenda.location="";
					ManagePersonalAgenda.subject="";
					ManagePersonalAgenda.description="";
					ManagePersonalAgenda.status="insert";
					ManagePersonalAgenda.agendaid="0";
					startActivity(new Intent(AgendaMySchedules.this,ManagePersonalAgenda.class));				
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setSmoothScrollbarEnabled(true);			
			lv.requestLayout();
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setDividerHeight(0);
			lv.setSelector(android.R.color.transparent);
			listContainer=(LinearLayout)findViewById(R.id.listContainer);
			listContainer.setBackgroundColor(getResources().getColor(R.color.gray));

			// The list starts hidden; AgendaTask shows it once rows arrive, and without a network
			// nothing is loaded at all.
			listContainer.setVisibility(View.GONE);
			if(NetworkCheck.CheckNetwork(getApplicationContext())){
				new AgendaTask(getApplicationContext()).execute();
			}else {
				Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);
			}

			final Button print=(Button)findViewById(R.id.print);
			print.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {

					// PrintManager and WebView.createPrintDocumentAdapter need API 19, so older
					// devices only get a message.
					if(Build.VERSION.SDK_INT >=19){
						if(msubject.size()>0){
							AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
							dialoBuilder.setMessage("Do you want to print your personal schedule?");
							dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();		
									printSchedule();									

								}

							});
							dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							Dialog dialog = dialoBuilder.show();
							new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
						}else{
							Utils.showToast(AgendaMySchedules.this, "Your personal schedule is not available to print.");
						}

					}else{
						Utils.showToast(AgendaMySchedules.this, "Your device doesn't support print");
					}

				}
			});

			View bytrack = findViewById(R.id.bytrack);
			// With sessions enabled, the button labels use the tab's configured display name for
			// "Agenda".
			if(UservaluesModel.getLoginUserValues().getAppSettings()!=null &&UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()){
				sendEmail.setText("Email "+Utils.getTabDPNameByTitle("Agenda"));
				print.setText("Print "+Utils.getTabDPNameByTitle("Agenda"));
				add_personal_agenda.setText("Add "+Utils.getTabDPNameByTitle("Agenda"));
				// The actions row shows when no sub-conferences are configured, or when there are
				// some and the screen was opened from AgendaOptions with the filter on; with
				// sessions disabled it keeps its layout visibility.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled()
						&& UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null
						&& UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0){
					if(cameFromAgendaOptions && showfilter){
						findViewById(R.id.layout_actions).setVisibility(View.VISIBLE);
					}
				}else{
					findViewById(R.id.layout_actions).setVisibility(View.VISIBLE);
				}
			}
			else{
				sendEmail.setText("Email Schedule");
				print.setText("Print Schedule");
				add_personal_agenda.setText("Add Agenda");
			}
			// Both shortcuts reset Agenda's static state and pick its mode through selectedOption:
			// 0 for by time, 1 for by track.
			findViewById(R.id.bytime).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Agenda.clearStaticValues();
					Agenda.selectedOption=0;
					startActivity(new Intent(getApplicationContext(), Agenda.class));
				}
			});

			bytrack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Agenda.clearStaticValues();
					Agenda.selectedOption=1;
					startActivity(new Intent(getApplicationContext(), Agenda.class));
				}
			});
			//Hide the track option if the profile doesn't have track access
			if(!UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()){
				((Button)findViewById(R.id.bytime)).setText(Utils.getTabDPNameByTitle("Agenda"));
				bytrack.setVisibility(View.GONE);
			}



		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation and then syncs every loaded row to the device calendar with an empty
	 * calendar type; with no rows it only shows a message.
	 */
	private void callSyncDeviceCalendar(){
		if(msubject.size()>0){
			AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
			dialoBuilder.setMessage("Do you want to sync your personal schedule to calendar ?");
			dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					synceventsToDeviceCalendar("");
				}
			});
			dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = dialoBuilder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}else{
			Utils.showToast(this, "Your personal schedule is not available to sync.");
		}

	}

	/**
	 * Only the remove-from-schedule and reminder screens trigger a reload, and only when they
	 * return RESULT_OK; a cancel keeps the current list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if((requestCode==REQUEST_REMOVESCHEDULE_CODE || requestCode==REQUEST_ADDORREMOVE_REMINDER_CODE) && resultCode== RESULT_OK){
			if(NetworkCheck.CheckNetwork(AgendaMySchedules.this))
				new AgendaTask(getApplicationContext()).execute();
			else Utils.showNetworkOfFAlert(this);
		}
	}

	/**
	 * Builds an HTML table from the row lists and prints it once the WebView has rendered it. A
	 * header row is added whenever mDisplayDate differs from the previous row's value, so display
	 * dates A, A, B give two headers. Start and end times get a leading zero on one-digit hours:
	 * "9:00 AM - 10:30 AM" gives "09:00 AM" and "10:30 AM".
	 */
	void printSchedule(){
		WebView webView = new WebView(this);
		printWebView = webView;
		webView.setWebViewClient( new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load any navigation itself instead of handing
				// it to another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view1, String url) {
				// Printing waits for onPageFinished, because a print adapter created before the
				// page has rendered would print an incomplete page.
				createPrintJob(view1);
			}
		});
		String str="";
		String separatorValue="";
		for(int i=0;i<mDate.size();i++)
		{
			String Hdate;
			String data1=mDisplayDate.get(i).toString();
			if(separatorValue.equals(data1)){
				separatorValue=data1;
				Hdate=data1;
			}
			else
			{
				separatorValue=data1;
				Hdate=data1;
				str+="<tr><td colspan=\"2\"  bgcolor=\"#525252\"><font color=\"white\">"+Hdate+"</font></td></tr>";
			}

			String endtime="";

			// Taking index 0 of the split is safe even without a "-", because split then returns
			// the whole string.
			String sttime=mtime1.get(i).toString().split("-")[0].trim();
			if(sttime.contains(":")){
				String sthrs=sttime.split(":")[0];

				if(sthrs.trim().length()==1){
					sthrs="0"+sthrs;
					// Only the text between the first and second ':' is kept after the hour, so
					// "9:00 AM" becomes "09:00 AM".
					sttime=sthrs+":"+sttime.split(":")[1];
				}
			}
			if(mtime1.get(i).toString().contains("-")){
				endtime=mtime1.get(i).toString().split("-")[1].trim();
				if(endtime.contains(":")){

					String endhrs=endtime.split(":")[0];

					if(endhrs.trim().length()==1){
						endhrs="0"+endhrs;
						endtime=endhrs+":"+endtime.split(":")[1];
					}
				}	        			
			}

			if(!endtime.trim().equals(""))
			{
				str+="<tr><td bgcolor=\"#d0d0d0\" align=\"center\" width=\"80px\">"+sttime+"</br> - </br>"+endtime+"</td>";
			}
			else
			{
				str+="<tr><td bgcolor=\"#d0d0d0\" align=\"center\" width=\"80px\">"+sttime+"</td>";
			}

			// Group meeting titles arrive with '^' between names, and each '^' becomes ", ", so
			// "A^B" prints as "A, B".
			if(misGroupMeeting.get(i).trim().equalsIgnoreCase("true"))
			{
				String title = mEventTitles.get(i).replaceAll("\\^", "\\, ");
				// The waitlist check lowercases the category, so "Agenda Waitlist" in any case
				// gets the " (Waitlist)" suffix.
				if(mmeetingCategory.get(i).toLowerCase().contains("agenda waitlist")){
					title+=" (Waitlist)";
				}
				str+="<td><b>"+title+"</b>";
			}
			else if(mmeetingCategory.get(i).toLowerCase().contains("agenda waitlist")){
				str+="<td><b>" + mEventTitles.get(i)+ " (Waitlist)" + "</b>";
			}
			else
			{
				str+="<td><b>" + mEventTitles.get(i) + "</b>";
			}		

			// The location goes on a second line of the title cell only when it is non-empty.
			if(!mLocation1.get(i).equals("")) {
				str+="</br>"+mLocation1.get(i)+"</td></tr>";
			}
			else
			{
				str+="</td></tr>";
			}



		}		
		// The conference logo is placed full-width above the title, and the rows go into a boxed
		// table ruled between rows.
		String htmlDocument = "<html><body><img src=\""+UservaluesModel.getLoginUserValues().getConfLogo()+"\" width=\"100%\"/><h3" +
			" margin=\"3\">My Schedule</h3><table frame=\"box\" rules=\"rows\" cellpadding=\"5\" cellspacing=\"3\">"+str+"</table></body></html>";
		// A null base URL with inline HTML means the logo is fetched from whatever address
		// getConfLogo holds.
		webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
	}


	/**
	 * Hands the WebView's print adapter to the system print service with default attributes, so
	 * the user picks the printer and page options in the system print dialog.
	 */
	private void createPrintJob( WebView view)
	{
		PrintManager printManager = (PrintManager)
				getSystemService(Context.PRINT_SERVICE);       

		PrintDocumentAdapter printAdapter =
				view.createPrintDocumentAdapter();

		// The app name and "Print Schedule " are joined with no separator to form the job name
		// shown in the print queue.
		String jobName = getResources().getString(R.string.app_name) + "Print Schedule ";

		printManager.print(jobName, printAdapter,
				new PrintAttributes.Builder().build());            

	}


	/**
	 * Empties each parallel row list; indexs is not touched. fillLists calls it before refilling,
	 * and the gamification back path calls it before leaving.
	 */
	protected void clearAll() {
		mMeetingId.clear();
		mrequestType.clear();
		morganizerName.clear();
		mboothNumberId.clear();
		mmeetingType.clear();
		morganizerId.clear();
		mtime1.clear();
		msubject.clear();
		mdescription.clear();
		misGroupMeeting.clear();
		mparticipants.clear();
		mLocation1.clear();
		mmeetingCategory.clear();
		mMeetingInvitationId.clear();
		mDate.clear();
		mDisplayDate.clear();
		mEventTitles.clear();
		mCanRemoveFromSchedules.clear();

	}

	/**
	 * Reads the activity's row lists directly instead of holding its own copy. The date separators
	 * are computed once in the constructor, which is why AgendaTask builds a new adapter after
	 * each refill rather than only notifying this one.
	 */
	private class Viewadapter extends BaseAdapter {

		ViewHolder holder;
		private LayoutInflater mInflater;
		String separatorValue="";
		/**
		 * Compares the full raw mDate strings, time part included, with the previous row, so dates
		 * D1, D1, D2 give 1, 0, 1.
		 */
		final ArrayList<Integer> mSeparator=new ArrayList<Integer>();
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);

			// 1 marks the first row of a new date, 0 a row continuing the same date
			for(int i=0;i<mDate.size();i++)
			{
				String data1=mDate.get(i).toString();
				if(separatorValue.equals(data1))
				{
					separatorValue=data1;
					mSeparator.add(0);
				}
				else
				{
					separatorValue=data1;
					mSeparator.add(1);
				}
			}		

		}

		@Override
		public int getCount() {
			// The count follows mDate, so every other parallel list must be at least as long for
			// getView to bind a row.
			return mDate.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; getView reads the lists directly and never
			// uses this value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView1, ViewGroup parent) {
			View convertView =convertView1;
			// Standard recycling: a new row view is inflated and its holder stored as the tag only
			// when there is no view to reuse; the one-time styling is done here for the same
			// reason.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.agendamyschedulelist, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.agendaname);
				holder.text.setTextColor(getResources().getColor(R.color.black));
				holder.number = (TextView) convertView.findViewById(R.id.listname);
				TextView listcount = (TextView)convertView.findViewById(R.id.listcount);
				listcount.setVisibility(View.GONE);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				TextView trackName = (TextView) convertView.findViewById(R.id.trackname);
				trackName.setVisibility(View.GONE);
				holder.more_options=(ImageView)convertView.findViewById(R.id.more_options);	
				holder.starttime = (TextView)convertView.findViewById(R.id.starttime);	
				holder.starttime.setVisibility(View.VISIBLE);
				holder.starttime.setTextColor(getResources().getColor(R.color.black));
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);		
				holder.starttime.setTypeface(StaticData.typeface_regular);

				convertView.setTag(holder);

			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs in a try block, so a failure while binding a row is only logged and the
			// view is returned with whatever it showed before.
			try {
				if(misGroupMeeting.get(position).trim().equalsIgnoreCase("true"))
				{
					// The title goes through convertHTMLTEXT, then back to a string, so that the
					// orange waitlist markup can be appended before the second conversion.
					Spanned eventName = Utils.convertHTMLTEXT(mEventTitles.get(position).replaceAll("\\^", "\\, "));
					if(mmeetingCategory.get(position).toLowerCase().contains("agenda waitlist")){
						holder.text.setText(Utils.convertHTMLTEXT(eventName.toString()+"<font color=#ff9a00> (Waitlist)</font>"));
					}else {
						holder.text.setText(Utils.convertHTMLTEXT(eventName.toString()));
					}
				}
				else
				{
					Spanned eventName = Utils.convertHTMLTEXT(mEventTitles.get(position));
					if(mmeetingCategory.get(position).toLowerCase().contains("agenda waitlist")){
						holder.text.setText(Utils.convertHTMLTEXT(eventName.toString()+"<font color=#ff9a00> (Waitlist)</font>"));
					}else{
						holder.text.setText(Utils.convertHTMLTEXT(eventName.toString()));
					}
				}		

				String endtime="";

				// Same leading-zero padding as in printSchedule, but the range is shown over three
				// lines, as "09:00 AM", " - ", "10:30 AM".
				String sttime=mtime1.get(position).toString().split("-")[0].trim();
				if(sttime.contains(":")){
					String sthrs=sttime.split(":")[0];

					if(sthrs.trim().length()==1){
						sthrs="0"+sthrs;
						sttime=sthrs+":"+sttime.split(":")[1];
					}
				}
				if(mtime1.get(position).toString().contains("-")){
					endtime=mtime1.get(position).toString().split("-")[1].trim();
					if(endtime.contains(":")){

						String endhrs=endtime.split(":")[0];

						if(endhrs.trim().length()==1){
							endhrs="0"+endhrs;
							endtime=endhrs+":"+endtime.split(":")[1];
						}
					}	        			
				}

				if(!endtime.trim().equals(""))
				{
					holder.starttime.setText(sttime+"\n - \n"+endtime);
				}
				else
				{
					holder.starttime.setText(sttime);
				}

				if(!mLocation1.get(position).equals(""))
					holder.number.setText("" + mLocation1.get(position));
				else holder.number.setText("");

				//separator
				if (Integer.parseInt(mSeparator.get(position).toString())==0) 
				{
					holder.separator.setVisibility(View.GONE);				 
				} else {

					holder.separator.setText(mDisplayDate.get(position));			
					holder.separator.setVisibility(View.VISIBLE);

				}	
				// Each bind attaches a new listener that captures this position, so a recycled
				// view always opens the options for the row it currently shows.
				holder.more_options.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final MyDialog dialog=new MyDialog(AgendaMySchedules.this, R.style.dialog_options);

						Spanned title = Utils.convertHTMLTEXT(mEventTitles.get(position));
						dialog.setTitle(Utils.convertHTMLTEXT(title.toString()));
						dialog.setContentView(R.layout.people_options);
						final TextView edit =(TextView)dialog.findViewById(R.id.requestMetting);
						TextView schedule =(TextView)dialog.findViewById(R.id.sendMessage);
						TextView calender = (TextView) dialog.findViewById(R.id.fav);
						TextView reminder = (TextView) dialog.findViewById(R.id.follow);


						dialog.findViewById(R.id.note).setVisibility(View.GONE);
						dialog.findViewById(R.id.likeView).setVisibility(View.GONE);

						// Edit starts hidden; only Personal Agenda rows reveal it.
						edit.setVisibility(View.GONE);

						// The request type picks the second option: Agenda rows get "Remove from
						// Schedule" only when removal is allowed, Personal Agenda rows get Edit
						// and Delete, and any other type gets "Cancel Meeting".
						if(mrequestType.get(position).trim().equalsIgnoreCase("Agenda")){ 
							if(mCanRemoveFromSchedules.get(position)){
								if(mmeetingCategory.get(position).toLowerCase().contains("agenda waitlist")){
									schedule.setText("  Remove from Schedule (Waitlist)");
								}else{
									schedule.setText("  Remove from Schedule");
								}
								schedule.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_personalagenda, 0, 0, 0);
								schedule.setVisibility(View.VISIBLE);
							} else{
								schedule.setVisibility(View.GONE);
							}
						}else if(mrequestType.get(position).trim().equalsIgnoreCase("Personal Agenda")){
							edit.setVisibility(View.VISIBLE);
							edit.setText("  Edit");
							edit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_personal_agenda, 0, 0, 0);
							schedule.setText("  Delete");
							schedule.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_personalagenda, 0, 0, 0);
						}else{
							schedule.setText("  Cancel Meeting");
							schedule.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_meeting, 0, 0, 0);
						}

						// The permission is re-read each time the dialog opens; below Marshmallow
						// it is granted at install, so it is taken as enabled.
						if(Utils.hasMarshmallow()){
							if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR)==PackageManager.PERMISSION_GRANTED)
								isCalendarPermissionEnabled=true;
							else isCalendarPermissionEnabled=false;
						}else
							isCalendarPermissionEnabled=true;
						// showing add or remove reminder options
						boolean isReminderAdded=false;
						// The lookup type depends on whether the category contains "Agenda" with
						// that exact case; anything else is looked up as a Meeting.
						String calendarId = new DatabaseHandler(AgendaMySchedules.this, null).getCalendarIdByEventId(mMeetingId.get(position), mmeetingCategory.get(position).contains("Agenda")?"Agenda":"Meeting",
								UservaluesModel.getLoginUserValues().getFkConferenceId(),"");
						if(calendarId.trim().equals("") || calendarId.trim().equals("0")){

						}else{

							// A stored id counts only if calendar access is granted and the device
							// calendar still holds that event; otherwise the row is treated as not
							// added, and a reminder counts only if that event has at least one.
							if(isCalendarPermissionEnabled && CalendarUtils.getAllEventIdsFromCalendar(getContentResolver()).contains(calendarId)){
								if(CalendarUtils.getCalendarEventReminders(getContentResolver(), calendarId).size()>0)
									isReminderAdded=true;
							}else{
								calendarId="";
							}
						}
						if(calendarId.trim().length()==0 || calendarId.equals("0")){
							if(isCalendarPermissionEnabled)
								calender.setText("  Add to Calendar");
							else calender.setText(Html.fromHtml("  Add to Calendar "+"<font color=#B40431><i>"+getString(R.string.cal_permission_denied_msg)+"</i></font>"));
							calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addcalendar, 0, 0, 0);
						}else{
							calender.setText("  Remove From Calendar");
							calender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.removecalendar, 0, 0, 0);
						}
						if(isReminderAdded){
							reminder.setText("  Remove Reminder");
							reminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_remove, 0, 0, 0);
						}else{
							if(isCalendarPermissionEnabled)
								reminder.setText("  Set Reminder");
							else
								reminder.setText(Html.fromHtml("  Set Reminder"+" <font color=#B40431> <i>"+getString(R.string.cal_permission_denied_msg)+"</i></font>"));
							reminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_add, 0, 0, 0);
						}
						edit.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
								String sttime="";
								String endtime="";
								// Unlike the list display, this path must also cope with a slot
								// that has no "-" at all.
								sttime=mtime1.get(position).trim().split("-")[0].trim();
								// A slot with no end time after "-" leaves endtime empty.
								String[] slotParts=mtime1.get(position).trim().toString().split("-");
								endtime=slotParts.length>1 ? slotParts[1].trim() : "";
								if(sttime.contains(":")){
									String sthrs=sttime.split(":")[0];
									if(sthrs.trim().length()==1){
										sthrs="0"+sthrs;
										sttime=sthrs+":"+sttime.split(":")[1];
									}
								}
								if(endtime.contains(":")){

									String endhrs=endtime.split(":")[0];
									if(endhrs.trim().length()==1){
										endhrs="0"+endhrs;
										endtime=endhrs+":"+endtime.split(":")[1];
									}
								}
								// Inserts a space after the first five characters, which assumes a
								// zero-padded "hh:mm" start: "09:00AM" becomes "09:00 AM". A start
								// shorter than five characters makes substring throw here.
								sttime=sttime.substring(0, 5)+" "+sttime.substring(5);
								if(endtime.length()>0)
									endtime=endtime.substring(0, 5)+" "+endtime.substring(5);
								// The form receives the date as MM/dd/yyyy, and status "update"
								// with the row id tells ManagePersonalAgenda to edit this item
								// rather than add one.
								ManagePersonalAgenda.date = getFormatedDate(position);
								ManagePersonalAgenda.starttime=sttime;
								ManagePersonalAgenda.endtime=endtime;
								ManagePersonalAgenda.location=mLocation1.get(position);
								ManagePersonalAgenda.subject=msubject.get(position);
								ManagePersonalAgenda.description=mdescription.get(position);
								ManagePersonalAgenda.status="update";
								ManagePersonalAgenda.agendaid=mMeetingId.get(position);
								startActivity(new Intent(getApplicationContext(),ManagePersonalAgenda.class));				
							}
						});
						schedule.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();	
								// Routes to the same three cases that labelled the option: remove
								// from schedule, delete a personal item, or cancel a meeting.
								if(mrequestType.get(position).trim().equalsIgnoreCase("Agenda")){
									showDialogToRemoveFromSchedule(position);
								}else if(mrequestType.get(position).trim().equalsIgnoreCase("Personal Agenda")){ 									
									showAlertForRemovePersonalAgenda(position);
								}else{
									showAlertForCancelMeering(position);
								}
							}}
								);
						calender.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The position is saved before the permission check, because after
								// a permission prompt the action resumes from
								// onRequestPermissionsResult with no position argument.
								agendaClickedPositon=position;
								if(Utils.hasMarshmallow()){
									try {
										checkCalendarPermissionEnabled(PERMI_CAL_ADDCALENDAR);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else addToOrRemoveFromCalender();
							}
						});
						reminder.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								agendaClickedPositon=position;
								if(Utils.hasMarshmallow()){
									try {
										checkCalendarPermissionEnabled(PERMI_CAL_ADDREMINDER);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else showDialogForAddOrRemoveReminder();
							}
						});

						dialog.show();	

					}
				});

				// Padding is added under a row only when the next row belongs to the same date,
				// which leaves a gap between entries inside one date group.
				if(mSeparator.size()>position+1 && Integer.parseInt(mSeparator.get(position+1).toString())==0){
					convertView.findViewById(R.id.layout1).setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.divider_height));
				}
				else {
					convertView.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);
				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stored so that returning here and reloading scrolls back to this row.
						agendaClickedPositon=position;

						String newDateStr = getFormatedDate(position);
						// Agenda rows load session details over the network, Personal Agenda rows
						// open their details from the local lists, and any other row fetches
						// meeting details first.
						if (mrequestType.get(position).trim().equalsIgnoreCase("Agenda")) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								AgendaDetails.sideListSelectedPosition = 0;
								AgendaDetails.isAnotherActivityCalled = false;
								AgendaDetails.cmgfrm = "agenda_myschedule";
								new GetSessionDetailsByIdTask(
										AgendaMySchedules.this,
										mMeetingId.get(position), false)
										.execute();
							} else
								Utils.showNetworkOfFAlert(AgendaMySchedules.this);

						}

						else if (mrequestType.get(position).trim().equalsIgnoreCase("Personal Agenda")) {
							PersonalAgendaDetails.title = msubject.get(position);	
							// The "when" text is the MM/dd/yyyy date followed by the raw slot
							// text.
							PersonalAgendaDetails.when=newDateStr+" "+mtime1.get(position);
							PersonalAgendaDetails.location=mLocation1.get(position);
							PersonalAgendaDetails.description=mdescription.get(position);
							PersonalAgendaDetails.date=newDateStr;
							PersonalAgendaDetails.timesolt=mtime1.get(position);
							PersonalAgendaDetails.agendaid=mMeetingId.get(position);
							PersonalAgendaDetails.unformatedDate=mDate.get(position);
							PersonalAgendaDetails.displayDate=mDisplayDate.get(position);
							startActivity(new Intent(AgendaMySchedules.this, PersonalAgendaDetails.class));	

						} else {

													String category = mmeetingCategory.get(position).trim();
												
													new Mobile_GetMeetingDetailsByIdTask(
															AgendaMySchedules.this,
															mMeetingId.get(position), category,
															new MeetingDetailsAsyncDoneListener() {

																@Override
																public void onComplete(
																		MeetingBO result1) {
																	// A null result, for example a failed fetch, leaves
																	// the user on this screen; otherwise Meetingdetails
																	// is filled and always opened as a confirmed meeting
																	// reached from My Schedule.
																	if (result1 != null) {

																		Meetingdetails.participantId = result1
																				.getParticipantId_detail();
																		Meetingdetails.meetingid = result1
																				.getMeetingId();
																		Meetingdetails.date = result1
																				.getDate();

																		Meetingdetails.displayMeetingDate = result1
																				.getDisplayMeetingDate();

																		Meetingdetails.meetingtime = result1
																				.getSlot();

																		Meetingdetails.organizerId = result1
																				.getOrganizerId();

																		Meetingdetails.cmgfrom = 0;

																		Meetingdetails.anyOneConfirmed = true;
																		Meetingdetails.isgroupmeeting = result1
																				.isIsgroupmeeting();
																		Meetingdetails.category = result1
																				.getCategory();

																		Meetingdetails.meetingstatus = "Confirmed";

																		Meetingdetails.meetingInvitationId = result1
																				.getMeetingInvitationId_detail();

																		Meetingdetails.isFromMySchedule = true;
																		Meetingdetails.meetingBo = result1;
																		startActivity(new Intent(
																				AgendaMySchedules.this,
																				Meetingdetails.class));
																	}
																}
															}).execute();

						
							}	
					}
					
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * On confirmation, builds an Agenda_BO for the row and opens AddorRemoveSchedule for a
		 * result; its RESULT_OK reloads the list through onActivityResult.
		 */
		void showDialogToRemoveFromSchedule(final int position){
			AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
			if(mmeetingCategory.get(position).toLowerCase().contains("agenda waitlist")){
				dialoBuilder.setMessage("Do you want to remove this session from schedule (Waitlist)?");
			}else{
				dialoBuilder.setMessage("Do you want to remove this session from schedule?");
			}
			dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					agendaClickedPositon=position;
					Agenda_BO agenda_BO = new Agenda_BO();
					agenda_BO.setPkNewsAndEventsId(mMeetingId.get(position));
					agenda_BO.setTitle(msubject.get(position));
					agenda_BO.setSummary(mdescription.get(position));
					agenda_BO.setLocation(mLocation1.get(position));
					agenda_BO.setTrackName("");
					agenda_BO.setCheckSchedule("1");
					String sttime="";
					String endtime="";
					if(mtime1.get(position).contains("-")){					
						// The start stops one character before the "-" and the end keeps what
						// follows it, so "9:00 AM - 10:30 AM" gives "9:00 AM" and " 10:30 AM" with
						// its leading space.
						sttime=mtime1.get(position).substring(0, mtime1.get(position).indexOf("-")-1);
						endtime=mtime1.get(position).substring(mtime1.get(position).indexOf("-")+1);
					}else sttime=mtime1.get(position);
					agenda_BO.setStartTime(sttime);
					agenda_BO.setEndTime(endtime);
					AddorRemoveSchedule.agenda_BO = agenda_BO;
					AddorRemoveSchedule.agendaDate = getFormatedDate(position);
					// Waitlisted sessions are removed with the queue status instead of the plain
					// remove status.
					if(mmeetingCategory.get(position).toLowerCase().contains("agenda waitlist")){
						AddorRemoveSchedule.status="RemovefromScheduleQueue";
					}else{
						AddorRemoveSchedule.status="RemovefromSchedule";
					}
					startActivityForResult(new Intent(AgendaMySchedules.this,AddorRemoveSchedule.class),REQUEST_REMOVESCHEDULE_CODE);
				}

			});
			dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			Dialog dialog = dialoBuilder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}

		/**
		 * On confirmation, deletes a personal item through ManagePersonalAgendaTask, sending the
		 * same fields the edit form uses, then shows the reply and reloads the list.
		 */
		void showAlertForRemovePersonalAgenda(final int position){
			AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
			dialoBuilder.setMessage("Are you sure you want to delete this "+ Utils.getTabDPNameByTitle("Agenda")+"?");
			dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					if(NetworkCheck.CheckNetwork(getApplicationContext())){		
						agendaClickedPositon=position;
						String sttime="";
						String endtime="";
						sttime=mtime1.get(position).trim().split("-")[0].trim();
						// A slot with no end time after "-" leaves endtime empty.
						String[] slotParts=mtime1.get(position).trim().toString().split("-");
						endtime=slotParts.length>1 ? slotParts[1].trim() : "";
						if(sttime.contains(":")){
							String sthrs=sttime.split(":")[0];
							if(sthrs.trim().length()==1){
								sthrs="0"+sthrs;
								sttime=sthrs+":"+sttime.split(":")[1];
							}
						}
						if(endtime.contains(":")){

							String endhrs=endtime.split(":")[0];
							if(endhrs.trim().length()==1){
								endhrs="0"+endhrs;
								endtime=endhrs+":"+endtime.split(":")[1];
							}
						}
						// Same five-character split as the edit path, so a start shorter than five
						// characters throws here before any request is sent.
						sttime=sttime.substring(0, 5)+" "+sttime.substring(5);
						if(endtime.length()>0)
							endtime=endtime.substring(0, 5)+" "+endtime.substring(5);

						ManagePersonalAgendaTask managePersonalAgendaTask = new ManagePersonalAgendaTask(AgendaMySchedules.this,mMeetingId.get(position),
								getFormatedDate(position),sttime,endtime,msubject.get(position),mLocation1.get(position),mdescription.get(position),"delete",
								new AsyncDoneListener() {

							@Override
							public void onComplete(String strRes) {
								Utils.showToast(AgendaMySchedules.this, strRes);
								if(NetworkCheck.CheckNetwork(getApplicationContext()))
									new AgendaTask(AgendaMySchedules.this).execute();
								else  Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);	
							}
						});
						managePersonalAgendaTask.execute();

					}else {
						Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);
					}


				}

			});
			dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = dialoBuilder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}

		/**
		 * On confirmation, cancels or declines a meeting with the task that fits its category and
		 * the user's role; each task's reply is shown as a toast and then the list is reloaded.
		 */
		void showAlertForCancelMeering(final int position){
			AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
			dialoBuilder.setMessage("Do you want to cancel this meeting?");
			dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					arg0.dismiss();
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
						agendaClickedPositon=position;
						// Category matches are exact and case-sensitive after trimming. Partnering
						// meetings pass whether the current user is the organizer, so the cancel
						// task can tell an organizer's cancel from an attendee's.
						if(mmeetingCategory.get(position).trim().equals("Partnering")){
							boolean isCancelledByOrganizer = false;
							if(morganizerId.get(position).equals(UservaluesModel.getLoginUserValues().getUserId())){
								isCancelledByOrganizer = true;
							}
							CancelMeetingTask cancelMeetingTask = new CancelMeetingTask(AgendaMySchedules.this, isCancelledByOrganizer,
									mMeetingInvitationId.get(position), mMeetingId.get(position), 
									new AsyncDoneListener() {

								@Override
								public void onComplete(String strRes) {
									Utils.showToast(AgendaMySchedules.this, strRes);
									if(NetworkCheck.CheckNetwork(getApplicationContext()))
										new AgendaTask(AgendaMySchedules.this).execute();
									else  Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);	
								}
							});
							cancelMeetingTask.execute();
						}else if(mmeetingCategory.get(position).trim().equals("AfterHours")){
							// AfterHours meetings are cancelled outright only by their organizer;
							// other users, like users of any other category, respond to the
							// invitation through the meeting invitation id.
							if(morganizerId.get(position).equals(UservaluesModel.getLoginUserValues().getUserId())){
								CancelMeetingTask_V task = new CancelMeetingTask_V(AgendaMySchedules.this,
										mMeetingId.get(position), new AsyncDoneListener() {

									@Override
									public void onComplete(String strRes) {
										Utils.showToast(AgendaMySchedules.this, strRes);
										if(NetworkCheck.CheckNetwork(getApplicationContext()))
											new AgendaTask(AgendaMySchedules.this).execute();
										else  Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);	
									}
								});
								task.execute();
							}else{
								RespondToVirtualMeetingRequestTask respondToRequest = new RespondToVirtualMeetingRequestTask(
										AgendaMySchedules.this, mMeetingInvitationId.get(position), new AsyncDoneListener() {

											@Override
											public void onComplete(String strRes) {
												Utils.showToast(AgendaMySchedules.this, strRes);
												if(NetworkCheck.CheckNetwork(getApplicationContext()))
													new AgendaTask(AgendaMySchedules.this).execute();
												else  Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);	
											}
										});
								respondToRequest.execute();
							}
						}else{
							RespondToVirtualMeetingRequestTask respondToRequest = new RespondToVirtualMeetingRequestTask(
									AgendaMySchedules.this, mMeetingInvitationId.get(position), new AsyncDoneListener() {

										@Override
										public void onComplete(String strRes) {
											Utils.showToast(AgendaMySchedules.this, strRes);
											if(NetworkCheck.CheckNetwork(getApplicationContext()))
												new AgendaTask(AgendaMySchedules.this).execute();
											else  Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);	
										}
									});
							respondToRequest.execute();
						}
					}else {
						Utils.showToast(AgendaMySchedules.this, R.string.networkmessage);
					}

				}

			});
			dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();

				}
			});
			Dialog dialog = dialoBuilder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

		}

		class ViewHolder
		{
			TextView text;
			TextView number;
			TextView separator;
			TextView starttime;
			ImageView more_options;
			RelativeLayout rLayout;
		}


	}

	/**
	 * Turns a raw yyyy-MM-ddTHH:mm:ss mDate into MM/dd/yyyy using the device locale; if parsing
	 * fails, the raw string is returned unchanged.
	 */
	String getFormatedDate(int position) {
		String data1=mDate.get(position).toString();
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		String newDateStr=data1;
		try {
			Date date = form.parse(data1);
			SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
			newDateStr = postFormater.format(date);
			return newDateStr;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDateStr;		
	}

	/**
	 * Works on the row in agendaClickedPositon. If the row's stored calendar event still exists,
	 * it offers removal; otherwise it offers to add the row and record the new event id.
	 */
	void addToOrRemoveFromCalender(){
		final int position = agendaClickedPositon;
		String calendarId = new DatabaseHandler(AgendaMySchedules.this, null).getCalendarIdByEventId(mMeetingId.get(position), mmeetingCategory.get(position).contains("Agenda")?"Agenda":"Meeting",
				UservaluesModel.getLoginUserValues().getFkConferenceId(),"");
		if(calendarId.trim().equals("") || calendarId.trim().equals("0")){

		}else{
			// Without calendar permission, the stored id cannot be checked, so the row is treated
			// as not on the calendar and the add dialog is shown.
			if(isCalendarPermissionEnabled){
				if(CalendarUtils.getAllEventIdsFromCalendar(getContentResolver()).contains(calendarId)){

				}else calendarId="";
			}else calendarId = "";

		}
		final String event_id = calendarId;
		if(event_id.trim().length()>0 && !event_id.equals("0")){
			AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
			dialoBuilder.setMessage("Do you want to remove this session from calendar ?");
			dialoBuilder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String type="";
					if(mmeetingCategory.get(position).toLowerCase().contains("agenda")){
						type="Agenda";
					}else type="Meeting";
					String ids = event_id;
					// Reminders are deleted before the event itself; the local mapping is removed
					// and the list reloaded only if the calendar reports at least one deleted row.
					if(CalendarUtils.getCalendarEventReminders(getContentResolver(), event_id).size()>0){
						CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), event_id);
					}
					int rows = CalendarUtils.deleteEventFromCalendar(getContentResolver(), Long.parseLong(ids));
					if(rows>0){
						dbHandler.deleteDeviceCalendarByEventId(event_id,mMeetingId.get(position),type,UservaluesModel.getLoginUserValues().getFkConferenceId());
						new AgendaTask(AgendaMySchedules.this).execute();
					}
				}
			});
			dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			final Dialog dialog=dialoBuilder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
		else{

			AlertDialog.Builder dialoBuilder = new AlertDialog.Builder(AgendaMySchedules.this);
			dialoBuilder.setMessage("Do you want to add this session to calendar ?");
			dialoBuilder.setNeutralButton("Yes", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					long stdate=0,enddate=0;
					// The start and end times are joined with the same "\n - \n" layout the list
					// uses, then split again on "-" below, so each part keeps its surrounding
					// newline and spaces.
					String meeting = mDate.get(position).trim();
					String meetingtime = "";
					if(mtime1.get(position).toString().contains("-")){
						String sttime= mtime1.get(position).toString().split("-")[0].trim();
						String endtime= mtime1.get(position).toString().split("-")[1].trim();

						meetingtime=sttime+"\n - \n"+endtime;
					}else {
						meetingtime=mtime1.get(position).toString().trim();
					}
					Date date;
					try {
						// Only the date part before 'T' is parsed; the time of day comes from the
						// slot text through AFterAddingTheTime.
						if(meeting.contains("T"))
							date = new SimpleDateFormat("yyyy-MM-dd").parse(meeting.substring(0, meeting.indexOf("T")));
						else
							date = new SimpleDateFormat("yyyy-MM-dd").parse(meeting);
						String meetEndTime = "";
						if(meetingtime.contains("-"))
						{				
							meetEndTime = meetingtime.substring(meetingtime.indexOf("-")+1);
							meetingtime = meetingtime.substring(0,meetingtime.indexOf("-"));
							stdate = CalendarUtils.AFterAddingTheTime(date, meetingtime).getTime();

						}
						else
						{
							meetingtime = meetingtime.trim();
							stdate = CalendarUtils.AFterAddingTheTime(date, meetingtime).getTime();
						}
						// An end part of one character or less counts as missing, and the event
						// then ends when it starts.
						if(meetEndTime.trim().length()>1){
							//set the calendar time
							enddate = CalendarUtils.AFterAddingTheTime(date, meetEndTime).getTime();
						}
						else{
							enddate = stdate ;
						}

					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					String type;
					long event_id=0;
					// Agenda rows use the subject as the title; meeting rows use the joined event
					// title and put the subject above the description.
					if(mmeetingCategory.get(position).contains("Agenda")){
						type="Agenda";
						event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(), msubject.get(position),
								mdescription.get(position), mLocation1.get(position), stdate, enddate);
					}else{
						type="Meeting";
						event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(), mEventTitles.get(position).replaceAll("\\^", "\\, "),
								msubject.get(position)+"\n"+mdescription.get(position), mLocation1.get(position), stdate, enddate);
					}
					if(event_id>0 ){
						new InsertTrackViewerTask(mMeetingId.get(position),"AddedToCalendar ","Insert").execute();

						String old_evenID;
						old_evenID = dbHandler.getCalendarIdByEventId(mMeetingId.get(position),type,UservaluesModel.getLoginUserValues().getFkConferenceId(),"");
						// An existing mapping, for example one whose event was removed from the
						// device, is updated to the new id rather than getting a second row.
						if(old_evenID.trim().length()>0 && !old_evenID.equals("0")){
							int row_count = dbHandler.updateDeviceCalendarByEventId(String.valueOf(event_id), mMeetingId.get(position),type,UservaluesModel.getLoginUserValues().getFkConferenceId());
							if(row_count>0){
								Utils.showToast(AgendaMySchedules.this, "Event added successfully.");
								new AgendaTask(AgendaMySchedules.this).execute();
							}
						}else{
							long id = dbHandler.insertDeviceCalendar(String.valueOf(event_id),mMeetingId.get(position),UservaluesModel.getLoginUserValues().getFkConferenceId(),type,"");
							if(id>0){
								Utils.showToast(AgendaMySchedules.this, "Event added successfully.");
								new AgendaTask(AgendaMySchedules.this).execute();
							}
						}


					}
					else Utils.showToast(AgendaMySchedules.this, "There might be some problem in exporting event to calendar."); 
				}
			});
			dialoBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog = dialoBuilder.show();
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		}
	}

	// Function to Add or remove reminder.
	void showDialogForAddOrRemoveReminder(){
		// Works on agendaClickedPositon, resolving the event id and reminder state with the same
		// rules as the options dialog.
		int position = agendaClickedPositon;
		boolean isReminderAdded=false;

		String calendarId = new DatabaseHandler(AgendaMySchedules.this, null).getCalendarIdByEventId(mMeetingId.get(position), mmeetingCategory.get(position).contains("Agenda")?"Agenda":"Meeting",
				UservaluesModel.getLoginUserValues().getFkConferenceId(),"");
		if(calendarId.trim().equals("") || calendarId.trim().equals("0")){

		}else{
			if(isCalendarPermissionEnabled){
				if(CalendarUtils.getAllEventIdsFromCalendar(getContentResolver()).contains(calendarId)){
					if(CalendarUtils.getCalendarEventReminders(getContentResolver(), calendarId).size()>0){
						isReminderAdded=true;
					}
				}else calendarId="";
			}else {
				calendarId="";
			}
		}
		if(isReminderAdded){
			// Existing reminders are deleted without a confirmation dialog, and only the list is
			// refreshed, without a reload from the service.
			int rows = CalendarUtils.deleteAllReminderOfEvent(getContentResolver(), calendarId);
			if(rows>0){
				Utils.showToast(AgendaMySchedules.this, "Reminder deleted successfully.");
				viewadapter.notifyDataSetChanged();
			}
		}else{
			// Otherwise the reminder screen gets the row through its static fields; calendarId may
			// be empty or "0" when the row is not on the device calendar.
			AddOrRemoveReminder.calendarId=calendarId;
			AddOrRemoveReminder.mDate=getFormatedDate(position);
			AddOrRemoveReminder.mTime=mtime1.get(position);
			AddOrRemoveReminder.mSubject=msubject.get(position);
			AddOrRemoveReminder.mDesc= mdescription.get(position);
			AddOrRemoveReminder.mLocation= mLocation1.get(position);
			AddOrRemoveReminder.mId=mMeetingId.get(position);
			if(mmeetingCategory.get(position).contains("Agenda")){
				AddOrRemoveReminder.type="Agenda";
			}else  AddOrRemoveReminder.type="Meeting";

			AddOrRemoveReminder.isReminderAdded=isReminderAdded;	
			AddOrRemoveReminder.comingFrom = "";
			agendaClickedPositon=position;
			startActivityForResult(new Intent(AgendaMySchedules.this,AddOrRemoveReminder.class),REQUEST_ADDORREMOVE_REMINDER_CODE);
		}
	}

	/**
	 * A mapped row is sent with its event id if that event is still on the device, and with "0" if
	 * it is not. Unmapped rows are inserted and recorded, and rows sent with "0" get their mapping
	 * updated in the local table.
	 */
	void synceventsToDeviceCalendar(String cal_type){
		// Cleared first so that only rows written in this run decide which message is shown.
		indexs.clear();
		for(int i=0;i<msubject.size();i++){
			String type;
			if(mmeetingCategory.get(i).contains("Agenda")){
				type="Agenda";
			}else type="Meeting";
			// The type follows the same case-sensitive "Agenda" test used elsewhere, so each row
			// is looked up under the type it was stored with.
			String eventID=dbHandler.getCalendarIdByEventId(mMeetingId.get(i),type,UservaluesModel.getLoginUserValues().getFkConferenceId(),cal_type);
			if(eventID.trim().length()!=0 && !eventID.equals("0")){
				boolean isadded=CalendarUtils.isEventPresentInCalendar(getContentResolver(), eventID,this); 
				if(!isadded){
					addToCal(i,cal_type, true,type,"0");
				}else{// update
					addToCal(i,cal_type, true,type,eventID);
				}
			}else{
				addToCal(i,cal_type, false,type,"0");

			}
		}
		// addToCal appends every row it handles, so this branch is taken whenever the loop covered
		// at least one row; the "already added" dialog appears only for an empty list.
		if(indexs.size()>0){			
			Utils.showToast(AgendaMySchedules.this, "Events exported successufully.");
			new InsertTrackViewerTask(UservaluesModel.getLoginUserValues().getUserId(),"ExportToCalendar","Insert").execute();
			// After a successful export, a tracking record and a gamification action are sent, and
			// the list is reloaded to refresh the calendar labels.
			new ManageGamificationTrackTask(this, "exportpersonalschedule", "0").execute();
			new AgendaTask(AgendaMySchedules.this).execute();
		}else {
			AlertDialog.Builder dialoBuilder1 = new AlertDialog.Builder(AgendaMySchedules.this);
			dialoBuilder1.setMessage("Your personal schedule is already added to your calendar.");
			dialoBuilder1.setNeutralButton("OK", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			final Dialog dialog1 = dialoBuilder1.show();
			new CustomFont().overrideFonts(dialog1.findViewById(android.R.id.content));
		}		
	}

	/**
	 * Writes row i to the device calendar. With isUpdate, existingEventId is passed to the
	 * calendar call; without it, a new event is pushed and a new mapping is inserted. Start and
	 * end times are worked out as in addToOrRemoveFromCalender.
	 */
	void addToCal(int i, String cal_type,boolean isUpdate,String type,String existingEventId){

		Date date;
		String meeting = mDate.get(i).trim();
		String meetingtime = "";
		if(mtime1.get(i).toString().contains("-")){
			String sttime= mtime1.get(i).toString().split("-")[0].trim();
			String endtime= mtime1.get(i).toString().split("-")[1].trim();

			meetingtime=sttime+"\n - \n"+endtime;
		}else {
			meetingtime=mtime1.get(i).toString().trim();
		}
		long stdate=0,enddate=0;
		try {

			// Only the date part before 'T' is parsed; the slot text supplies the time of day.
			if(meeting.contains("T"))
				date = new SimpleDateFormat("yyyy-MM-dd").parse(meeting.substring(0, meeting.indexOf("T")));
			else
				date = new SimpleDateFormat("yyyy-MM-dd").parse(meeting);
			String meetEndTime = "";
			if(meetingtime.contains("-"))
			{				
				meetEndTime = meetingtime.substring(meetingtime.indexOf("-")+1);
				meetingtime = meetingtime.substring(0,meetingtime.indexOf("-"));
				stdate= CalendarUtils.AFterAddingTheTime(date, meetingtime).getTime();

			}
			else
			{
				meetingtime = meetingtime.trim();
				stdate = CalendarUtils.AFterAddingTheTime(date, meetingtime).getTime();
			}
			// An end part of one character or less counts as missing, which gives an event that
			// ends when it starts.
			if(meetEndTime.trim().length()>1){
				//set the calendar time
				enddate = CalendarUtils.AFterAddingTheTime(date, meetEndTime).getTime();
			}
			else{
				enddate = stdate ;
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		long event_id=0;
		if(isUpdate){
			if(type.equalsIgnoreCase("Meeting")){
				event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),mEventTitles.get(i).replaceAll("\\^", "\\, "),
						msubject.get(i)+"\n"+mdescription.get(i), mLocation1.get(i), stdate, enddate,existingEventId);

			}else{
				event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),msubject.get(i),
						mdescription.get(i), mLocation1.get(i), stdate, enddate,existingEventId);

			}
			// "0" means the mapped event was gone from the device, so the new id replaces it.
			if(existingEventId.equals("0"))
				dbHandler.updateDeviceCalendarByEventId(String.valueOf(event_id),mMeetingId.get(i),type,UservaluesModel.getLoginUserValues().getFkConferenceId());


		}else{
			if(type.equalsIgnoreCase("Meeting")){
				event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),mEventTitles.get(i).replaceAll("\\^", "\\, "),
						msubject.get(i)+"\n"+mdescription.get(i), mLocation1.get(i), stdate, enddate);

			}else{
				event_id = CalendarUtils.pushAppointmentsToCalender(getContentResolver(),msubject.get(i),
						mdescription.get(i), mLocation1.get(i), stdate, enddate);

			}
			// New events get a new mapping here.
			dbHandler.insertDeviceCalendar(String.valueOf(event_id),mMeetingId.get(i),UservaluesModel.getLoginUserValues().getFkConferenceId(),type,cal_type);

		}
		// Recorded for every row that reaches this point, whether it was updated or inserted.
		indexs.add(i);

	}
	@Override
	public void onBackPressed() {
		// Gamification takes precedence and is the only branch that finishes this activity, so
		// only it clears the lists. Both AgendaOptions branches lead to the same screen.
		if(cameFromGamification){
			clearAll();
			if(viewadapter!=null) viewadapter.notifyDataSetChanged();
			// CLEAR_TOP brings back an existing GamificationReportActivity by removing the
			// activities above it; the other branches start a screen without finishing this one.
			startActivity(new Intent(this,GamificationReportActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}else if(cameFromAgendaOptions && showfilter){
			startActivity(new Intent(getApplicationContext(), AgendaOptions.class));
		}
		else if(cameFromAgendaOptions){
			startActivity(new Intent(getApplicationContext(), AgendaOptions.class));
		}else startActivity(new Intent(getApplicationContext(), MyAccount.class));
	}

	/**
	 * Only WRITE_CALENDAR decides whether to ask, although READ_CALENDAR is requested with it. If
	 * the permission is already granted, the action matching reqCode runs at once; otherwise it
	 * runs later from onRequestPermissionsResult.
	 */
	void checkCalendarPermissionEnabled(int reqCode) {
		try {
			if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR)!=PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},reqCode);
			}else {
				isCalendarPermissionEnabled=true;
				if(reqCode==PERMI_CAL_EXPORT){
					callSyncDeviceCalendar();
				}else if(reqCode==PERMI_CAL_ADDCALENDAR){
					addToOrRemoveFromCalender();
				}else if(reqCode==PERMI_CAL_ADDREMINDER){
					showDialogForAddOrRemoveReminder();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override 
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case PERMI_CAL_EXPORT: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled=true;
				callSyncDeviceCalendar();
			}
			return;
		}
		case PERMI_CAL_ADDCALENDAR:{
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled=true;
				addToOrRemoveFromCalender();
			}
			return;
		}
		case PERMI_CAL_ADDREMINDER:{
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled=true;
				showDialogForAddOrRemoveReminder();
			}
			return;
		}		
		}
	}

	/**
	 * Asks the service to mail the full schedule to the user's account address behind a modal
	 * progress dialog, then shows the service's reply as a toast.
	 */
	class SendMySchedulesAsEmailTask extends AsyncTask<Void,Void,String>{
		private ProgressDialog dlg;
		@Override
		protected void onPreExecute() {
			dlg=new ProgressDialog(AgendaMySchedules.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		@Override
		protected String doInBackground(Void... params) {

			String response=null;
			// A SocketException triggers up to three retries, so four attempts in all. Any other
			// exception ends the attempts and leaves the response null, in which case
			// onPostExecute only closes the dialog.
			try {
				response=callService();
			} catch (SocketException e) { 
				try {
					response=callService();
				} catch (SocketException e1) {
					try {
						response=callService();
					} catch (SocketException e2) {
						try {
							response=callService();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}
					catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
		String callService() throws Exception{

			// create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			// The status "Full Schedule" is sent as a fixed value, matching the schedule fetch in
			// AgendaTask.
			request.addProperty("status", "Full Schedule");
			request.addProperty("Email", UservaluesModel.getLoginUserValues().getEmail());

			// put all required data into a soap envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes the envelope encode parameters in the form a .NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// create a http transport
			HttpTransportSE transport = new HttpTransportSE(AGENDA_URL);

			// making a service call
			transport.call(SOAP_ACTION4, envelope);

			// get the response
			Object response = envelope.getResponse();
			// The reply's string form is the message shown to the user.
			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result);

				if(dlg!=null && dlg.isShowing())
					dlg.dismiss();
				if(result!=null){
					Utils.showToast(AgendaMySchedules.this, result);
					// Any reply containing "success", in any case, also records an email event for
					// tracking.
					if(result.toLowerCase(Locale.getDefault()).contains("success")){
						new InsertTrackViewerTask(UservaluesModel.getLoginUserValues().getUserId(),"EmailPersonalSchedule","Insert").execute();

					}
				}
			}catch (Exception exception) {
				exception.printStackTrace();
			}
		}


	}

	/**
	 * Loads the full schedule from the service off the UI thread. The timeOut and failed flags
	 * plus rows tell onPostExecute whether to keep the list and report an error or to rebuild it.
	 */
	private class AgendaTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private boolean timeOut = false;
		private boolean failed = false;
		private SoapObject rows;

		public AgendaTask(Context context) {

		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(AgendaMySchedules.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException triggers up to three retries, so four attempts in all; a
			// SocketTimeoutException at any attempt sets timeOut, and any other exception sets
			// failed. timeOut is reset before each attempt.
			try {
				timeOut = false;
				serviceCallForMyschedule();
			} catch (SocketException e) {
				try {
					timeOut = false;
					serviceCallForMyschedule();
				} catch (SocketException e1) {
					try {
						timeOut = false;
						serviceCallForMyschedule();
					} catch (SocketException e2) {
						try {
							timeOut = false;
							serviceCallForMyschedule();
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e3) {
							failed = true;
							e3.printStackTrace();
						}
					} catch (SocketTimeoutException e2) {
						timeOut = true;
					} catch (Exception e2) {
						failed = true;
						e2.printStackTrace();
					}
				} catch (SocketTimeoutException e1) {
					timeOut = true;
				} catch (Exception e1) {
					failed = true;
					e1.printStackTrace();
				}
			}catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			return null;
		}

		void serviceCallForMyschedule() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			// Both ids are sent as integers, so a non-numeric id throws before the call and ends
			// as failed with no rows.
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("date", "");
			request.addProperty("deviceId", StaticData.deviceId);
			request.addProperty("deviceType", "Android");
			request.addProperty("status", "Full Schedule");


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transport = new HttpTransportSE(AGENDA_URL);

			transport.call(SOAP_ACTION2, envelope);			

			// A reply body that is not a SoapObject throws here, before rows is set, and is
			// reported as an error.
			SoapObject response = (SoapObject) envelope.bodyIn;
			// A reply without the data set (an empty schedule) shows no rows.
			rows = new SoapObject(NAMESPACE, "NewDataSet");

			SoapObject returnObj1, returnObj2, persondetails;


			// The rows sit in the second child of the result, under NewDataSet; a reply without
			// them throws after the empty placeholder is set.
			returnObj1 = (SoapObject) response.getProperty("GetPersonalSchedule_V3Result");
			returnObj2 = (SoapObject) returnObj1.getProperty(1);

			returnObj2 = (SoapObject) returnObj2.getProperty("NewDataSet");
			dbHandler.getAllDeviceCalenderIds();
			rows = returnObj2;
		}

		/**
		 * Clears and refills the lists on the UI thread, so the adapter never sees them change
		 * in the background.
		 */
		private void fillLists(SoapObject returnObj2) {
			SoapObject persondetails;
			// Clearing right before refilling keeps the lists from holding rows from more than one
			// load.
			clearAll();
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

				persondetails = (SoapObject) returnObj2.getProperty(i);
				// Only rows whose first attribute contains "PersonalSchedule" but not
				// "PersonalScheduleCalendar" become schedule rows; all others are skipped.
				if (!(persondetails.getAttribute(0)).toString().contains("PersonalScheduleCalendar")
						&& (persondetails.getAttribute(0)).toString().contains("PersonalSchedule")) {

					mMeetingInvitationId.add(persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId"));
					mMeetingId.add(persondetails.getPrimitivePropertySafelyAsString("MeetingId"));
					mrequestType.add(persondetails.getPrimitivePropertySafelyAsString("RequestType"));
					morganizerName.add(persondetails.getPrimitivePropertySafelyAsString("OrganizerName"));
					morganizerId.add(persondetails.getPrimitivePropertySafelyAsString("OrganizerId"));
					mboothNumberId.add(persondetails.getPrimitivePropertySafelyAsString("BoothNumberId"));

					mmeetingType.add(persondetails.getPrimitivePropertySafelyAsString("MeetingType"));

					msubject.add(persondetails.getPrimitivePropertySafelyAsString("Subject"));
					mdescription.add(persondetails.getPrimitivePropertySafelyAsString("Description")
							.toString());
					misGroupMeeting.add(persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting"));
					mparticipants.add(persondetails.getPrimitivePropertySafelyAsString("Participants"));


					mtime1.add(persondetails.getPrimitivePropertySafelyAsString("SlotTime"));	



					// Location arrives with "&amp;" escaped. It is unescaped because it is shown
					// as plain text and also placed into the print HTML.
					mLocation1.add(persondetails.getPrimitivePropertySafelyAsString("Location").replaceAll("&amp;", "&"));	
					String meetingCategory=persondetails.getPrimitivePropertySafelyAsString("MeetingCategory");

					mEventTitles.add(persondetails.getPrimitivePropertySafelyAsString("EventTitle"));

					// A blank category defaults to "Agenda", which also sends the row through the
					// Agenda calendar and waitlist rules.
					if(!meetingCategory.trim().equals("")){
						mmeetingCategory.add(String.valueOf(meetingCategory));
					}else mmeetingCategory.add("Agenda");

					mDate.add(persondetails.getPrimitivePropertySafelyAsString("MeetingDate"));
					mDisplayDate.add(persondetails.getPrimitivePropertySafelyAsString("DisplayAgendaDate"));

					// A value of "0" marks the row as not removable; any other value, empty
					// included, allows removal.
					if(persondetails.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule").equals("0") ||persondetails.getPrimitivePropertySafelyAsString("CanRemoveFromSchedule").equals(false)){						
						mCanRemoveFromSchedules.add(false);
					}else{
						mCanRemoveFromSchedules.add(true);
					}

				}

			}
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing())
					dlg.dismiss();
				// A call that got no reply keeps the current list and reports an error.
				if(timeOut){
					Utils.showNetworkOfFAlert(AgendaMySchedules.this);
				}else if(failed && rows == null){
					Utils.showToast(AgendaMySchedules.this, "Error in retrieving.");
				}else{
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					// The lists are refilled here on the UI thread, and a new adapter is built so
					// the date separators are computed again from the new data.
					fillLists(rows);
					viewadapter = new Viewadapter(AgendaMySchedules.this);
					lv.setAdapter(viewadapter);
					// The list scrolls back to the row acted on only if it still exists, and the
					// position is then reset to 0 either way.
					if(lv.getAdapter()!=null && lv.getAdapter().getCount()>agendaClickedPositon){
						lv.setSelection(agendaClickedPositon);
					}
					agendaClickedPositon = 0;
					// An empty result shows the no-data text and the tip in place of the list.
					if (mDate.size() == 0) {
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.nodataTextView)).setText(getResources().getString(R.string.nodata_text_myschedule));
						((TextView)findViewById(R.id.tipTextView)).setText(getResources().getString(R.string.tip_myschedule));
						findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						listContainer.setVisibility(View.GONE);
					} else{
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						listContainer.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(AgendaMySchedules.this, "Error in retrieving.");
			}
		}
	}
}
