/*
 * Shows the surveys of the signed-in user's conference in one list under two tabs. Conference
 * surveys are loaded by GetSurveyList. Session surveys are loaded by GetSessionSurveyList,
 * filtered by the keyword or advanced-search criteria held in the advSearch fields. Each loader
 * calls a SOAP web service on a background thread and makes up to four attempts when a
 * SocketException occurs; on the UI thread it then copies the rows into the activity's lists and
 * puts a fresh adapter on the shared ListView. The advanced-search dialog fills its date and track
 * spinners from lists cached in fields, which GetAgendaDatesTask and
 * GetAgendaTracksByConferenceIdTask fetch while those lists are still empty. Tapping an open,
 * untaken survey hands its ids and titles to SurveyQuestions through that class's static fields
 * and starts it; the static isSessionSurvey flag picks the opening tab and is cleared on back.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Survey_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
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

public class Survey extends BaseFragmentActivity{
	private TabHost tabHost;
	private ImageView advsearch; 
	private RelativeLayout searchlayout; 
	private EditText adv; 
	private ImageView search_close; 
	private ListView lv; 
	/**
	 * Tab labels and the no-data wording. When a display name for "Surveys" is set, they are
	 * "Conference " or "Session " plus that name; otherwise they are the fixed defaults. For
	 * example, a display name of Evals gives "Conference Evals" and "Session Evals".
	 */
	private String confSurvey,sessionSurvey; 
	/**
	 * Static, so these outlast the activity and can be set before it starts. isSessionSurvey picks
	 * the opening tab in onCreate, is flipped by tab changes and is reset in onBackPressed;
	 * isFromGamification decides where back leads.
	 */
	public static boolean isSessionSurvey=false,isFromGamification=false; 
	/**
	 * Rows shown by SurveyViewadapter. GetSurveyList.onPostExecute replaces them wholesale, and
	 * clearValues and onBackPressed empty them.
	 */
	private ArrayList<Survey_BO> mConferenceSurveys=new ArrayList<Survey_BO>(); 
	/**
	 * Four parallel lists for the session tab, all indexed by the same row position: the session,
	 * its survey id, its survey title and its taken flag. GetSessionSurveyList fills them together
	 * so they keep equal lengths. SessionSurveyViewadapter sizes itself by mSessions and reads the
	 * other three lists at the same index.
	 */
	private ArrayList<Agenda_BO> mSessions=new ArrayList<Agenda_BO>(); 
	private ArrayList<String> mSurveyId=new ArrayList<String>(); 
	private ArrayList<String> mSurveyTitle=new ArrayList<String>(); 
	private ArrayList<String> mISSurveyTaken=new ArrayList<String>(); 
	private static final String URL = "https://mservices.survey-host.example/Surveyservice.asmx?wsdl"; 
	private static final String AGENDA_URL = "https://mservices.survey-host.example/Agendaservice.asmx?wsdl"; 
	private static final String METHOD_NAME = "GetSurveyListByConferenceId"; 
	private static final String METHOD_NAME2 = "GetAllSessionSurveysByConferenceId";
	private static final String METHOD_NAME3 = "GetAgendaDatesByConferenceId";
	private static final String METHOD_NAME4 = "GetAgendaTracksByConferenceId";
	  
	// Advance search params
	private String advSearchDate="";
	/**
	 * Track filter sent to the session service. "0" matches the id of the "All" entry seeded at
	 * index 0 of mtrackId, so it means no track filter.
	 */
	private String advSearchTrackId="0";
	private String advSearchTitle="";
	private String advSearchLocation="";
	private String advSearchSpeaker="";
	private String advSearchKeyword="";
	private String advSearchModerator="";
	/**
	 * Agenda dates as sent back in a search (mdates) and as shown in the spinner (mDisplayDates).
	 * Both lists have the same length and hold "All" at index 0. They stay cached across dialogs
	 * and are fetched again only while mDisplayDates is empty.
	 */
	private ArrayList<String> mdates=new ArrayList<String>();
	private ArrayList<String> mDisplayDates=new ArrayList<String>();
	/**
	 * Track ids and names in parallel lists, with id "0" and name "All" at index 0; they are
	 * cached the same way as the dates.
	 */
	private ArrayList<String> mtrackId=new ArrayList<String>();
	private ArrayList<String> mtrackName=new ArrayList<String>();
	/**
	 * Spinner positions last picked in the dialog. The Search button uses them to look up entries
	 * in mdates and mtrackId. Every criteria reset sets both back to 0, the "All" entry.
	 */
	int dateIndex;
	int trackIndex;

	/**
	 * Builds the screen, the two tabs and all the search listeners, then starts the first load for
	 * the tab chosen by isSessionSurvey. Setup runs inside one try block: an exception prints its
	 * trace and skips every remaining step, leaving the screen partly wired.
	 */
	@SuppressLint("NewApi")
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 

		try { 
			// Menu drawer code here 
			new MenudrawerSupport().intializeMenudrawer(Survey.this, R.layout.jams); 

			// When a display name for "Surveys" is set, it replaces the title and also reveals the
			// help icon below. With no name the title is "Surveys" and the help icon keeps its
			// layout visibility.
			if(Utils.getTabDPNameByTitle("Surveys")!=null) 
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Surveys")); 
			else 
				((TextView) findViewById(R.id.jujamatitle)).setText("Surveys"); 

			ImageView back = (ImageView) findViewById(R.id.backButton);
			new TrackDetails(Survey.this,"Survey");  

			back.setOnClickListener(new OnClickListener() { 
				public void onClick(View view) { 
					onBackPressed(); 
				} 
			}); 
			findViewById(R.id.actionslayout).setVisibility(View.GONE); 

			ImageView help_view=(ImageView)findViewById(R.id.help);  

			if(Utils.getTabDPNameByTitle("Surveys")!=null) 
				help_view.setVisibility(View.VISIBLE); 

			help_view.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					startActivity(new Intent(Survey.this, AlriraHelpAlert.class)); 
				} 
			}); 
			tabHost=(TabHost) findViewById(android.R.id.tabhost); 
			// When sessions are turned off in the app settings, the tabs are hidden and a separate
			// list (list2) is used. GetSurveyList.onPostExecute applies the same test to pick its
			// no-data layout. Null settings fall through to the tabbed list.
			if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && !UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()){ 
				lv=(ListView)findViewById(R.id.list2); 
				tabHost.setVisibility(View.GONE); 
			}else
				lv=(ListView)findViewById(android.R.id.list);	 

			lv.setCacheColorHint(0); 
			lv.setTextFilterEnabled(true); 
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray))); 
			lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height)); 
			lv.setDrawSelectorOnTop(true); 
			lv.setSelector(android.R.color.transparent); 

			searchlayout=(RelativeLayout)findViewById(R.id.searchlayout); 
			searchlayout.setPadding(0,getResources().getDimensionPixelSize(R.dimen.padding), 0, 0);

			advsearch=(ImageView)findViewById(R.id.print); 
			advsearch.setBackgroundResource(R.drawable.search); 
			// setup() must run before addTab on a TabHost that is found by id rather than hosted
			// by a TabActivity.
			tabHost.setup(); 
			tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.tab_divider_color))); 
			if(Utils.getTabDPNameByTitle("Surveys")!=null){ 
				confSurvey="Conference "+Utils.getTabDPNameByTitle("Surveys"); 
				sessionSurvey="Session "+Utils.getTabDPNameByTitle("Surveys"); 
			}else { 
				confSurvey="Conference Surveys"; 
				sessionSurvey="Session Surveys"; 
			} 

			// Both tabs return the same ListView as their content. Switching tabs therefore does
			// not swap views; it reloads the data and replaces the list's adapter. The tab tags
			// "0" and "1" are the values onTabChanged compares against.
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(0)) 
					.setIndicator(Utils.gettab(confSurvey,0,Survey.this)) 
					.setContent(new TabHost.TabContentFactory() { 

						public View createTabContent(String tag) { 
							return lv; 
						} 
					}) 
					); 

			tabHost.addTab(tabHost.newTabSpec(String.valueOf(1)) 
					.setIndicator(Utils.gettab(sessionSurvey,1,Survey.this)) 
					.setContent(new TabHost.TabContentFactory() { 
						public View createTabContent(String tag) { 
							return lv; 
						} 
					}) 
					); 

			// The opening tab is set before the change listener is attached, so onTabChanged does
			// not fire. The first load is therefore started here, for whichever tab is shown.
			if(isSessionSurvey) { 
				searchlayout.setVisibility(View.VISIBLE); 
				advsearch.setVisibility(View.VISIBLE); 
				tabHost.setCurrentTab(1); 
				if(NetworkCheck.CheckNetwork(this)) 
					new GetSessionSurveyList().execute(); 
				else 
					// here network is not present 
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
			} 
			else { 
				searchlayout.setVisibility(View.GONE); 
				advsearch.setVisibility(View.GONE); 
				tabHost.setCurrentTab(0); 
				if(NetworkCheck.CheckNetwork(this)) 
					new GetSurveyList(this.getApplicationContext()).execute(); 
				else 
					// here network is not present 
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
			} 

			// Each tab change empties the held rows and reloads. Tag "0" reloads the conference
			// surveys. Any other tag switches to session surveys and, through clearSearchCriteria,
			// drops any earlier search and reloads without filters.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { 
				public void onTabChanged(String tabId) { 
					clearValues(); 
					if(tabId.equals("0")){ 
						isSessionSurvey=false; 
						searchlayout.setVisibility(View.GONE); 
						advsearch.setVisibility(View.GONE); 
						if(NetworkCheck.CheckNetwork(Survey.this)) 
							new GetSurveyList(Survey.this.getApplicationContext()).execute(); 
						else 
							// here network is not present 
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
					} 
					else{				 
						isSessionSurvey=true; 
						searchlayout.setVisibility(View.VISIBLE); 
						advsearch.setVisibility(View.VISIBLE); 
						// clearSearchCriteria also starts the session load, so this branch needs
						// no separate load call.
						clearSearchCriteria(); 
					} 
				} 
			}); 

			adv=(EditText)findViewById(R.id.searchkeyword); 
			adv.setHint("Enter keyword"); 
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH); 
			adv.setSingleLine(true);
			// Keyword search from the toolbar field. The keyboard is hidden for every editor
			// action, but only the search action or a hardware Enter starts a load. Other actions
			// return false, so their default handling still runs.
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
				@Override 
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
					boolean handled = false; 
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0); 
					// EditorInfo.IME_NULL is sent for a hardware Enter key, so
					// pressing Enter searches as well.
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId==EditorInfo.IME_NULL) { 
						// A keyword search replaces any advanced search: every other criterion
						// goes back to its no-filter value before the load.
						advSearchKeyword=adv.getEditableText().toString(); 
						advSearchDate="";
						advSearchTrackId="0";
						advSearchLocation="";
						advSearchSpeaker="";
						advSearchTitle="";
						advSearchModerator="";
						dateIndex=0;
						trackIndex=0;
						if(NetworkCheck.CheckNetwork(getApplicationContext())) 
							new GetSessionSurveyList().execute(); 
						else 
							// here network is not present 
							Utils.showToast(Survey.this, R.string.networkmessage);

						handled = true; 
					} 
					return handled; 
				} 
			}); 
			// Swaps the field's right-hand icon for the close button while the field holds
			// non-blank text. search_close is looked up after this watcher is attached; that works
			// because the watcher only runs on later edits.
			adv.addTextChangedListener(new TextWatcher() { 
				@Override 
				public void onTextChanged(CharSequence s, int start, int before, int count) { 
					if(s.toString().trim().length()>0){ 
						adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0); 
						search_close.setVisibility(View.VISIBLE); 
					} 
					else{ 
						adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0); 
						search_close.setVisibility(View.GONE); 
					}} 
				@Override 
				public void beforeTextChanged(CharSequence s, int start,int count, int after) { 
				} 
				@Override 
				public void afterTextChanged(Editable s) { 
				} 
			}); 
			search_close=(ImageView)findViewById(R.id.searchclose); 
			// Clears the keyword field and, when a keyword search was in effect, reloads session
			// surveys without criteria.
			search_close.setOnClickListener(new OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0); 
					adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0); 
					search_close.setVisibility(View.GONE); 
					// Setting empty text runs the TextWatcher, which also hides the close button.
					adv.setText(""); 
					// This checks the last applied keyword, not the field. Clearing text that was
					// typed but never searched therefore causes no reload.
					if(advSearchKeyword.trim().length()>0){
						// The field was just emptied, so this sets the keyword criterion to an
						// empty string.
						advSearchKeyword=adv.getEditableText().toString(); 
						advSearchDate="";
						advSearchTrackId="0";
						advSearchLocation="";
						advSearchSpeaker="";
						advSearchTitle="";
						advSearchModerator="";
						dateIndex=0;
						trackIndex=0;
						if(NetworkCheck.CheckNetwork(getApplicationContext())) 
							new GetSessionSurveyList().execute(); 
						else 
							// here network is not present 
							Utils.showToast(Survey.this, R.string.networkmessage);
					}
				} 
			}); 
			advsearch.setOnClickListener(new OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					showAdvanceSearchDialog();
				} 
			}); 
		}catch(Exception ex){ 
			ex.printStackTrace(); 
		} 
	} 
	/**
	 * Empties the conference rows and all four parallel session lists together, so the session
	 * lists stay at equal length.
	 */
	void clearValues(){ 
		mConferenceSurveys.clear(); 
		mSessions.clear(); 
		mSurveyId.clear(); 
		mSurveyTitle.clear(); 
		mISSurveyTaken.clear(); 
	} 
	String changeDateToUSFormat(String date1) throws Exception{ 
		String resDate=" "; 
		if(!date1.toString().trim().equals("") && !date1.toString().trim().equals("anyType{}")) { 
			DateFormat form=new  SimpleDateFormat("yyyy-MM-dd"); 
			Date date=form.parse(date1.trim()); 
			SimpleDateFormat sdfDestination=new SimpleDateFormat("MMM dd yyyy");
			resDate=sdfDestination.format(date); 
		} 
		return resDate; 
	} 
	/**
	 * Leaves the screen. It resets isSessionSurvey so the next opening starts on the conference
	 * tab. It then either returns to the gamification report, clearing the activities above it,
	 * and finishes, or opens the home screen with a slide animation.
	 */
	@Override
	public void onBackPressed() { 
		isSessionSurvey=false; 
		mConferenceSurveys.clear(); 
		if(isFromGamification){
			startActivity(new Intent(Survey.this, GamificationReportActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); 
			finish();
		} 
		else{ 
			// Unlike the gamification path, this path does not call finish, so Survey stays on the
			// back stack.
			Intent Homescreen=new Intent(Survey.this,HomeScreen.class); 
			startActivity(Homescreen); 
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right); 
		} 
	}

	/**
	 * Adapter for the session tab. Each row reads mSessions and the three parallel survey lists at
	 * the same position, so all four lists must be swapped together before the adapter is
	 * notified.
	 */
	public class SessionSurveyViewadapter extends BaseAdapter { 
		private LayoutInflater mInflater; 
		String separatorValue=""; 
		ViewHolder holder; 
		public  SessionSurveyViewadapter(Context context) { 
			mInflater = LayoutInflater.from(context); 
		} 
		public int getCount() { 
			return mSessions.size(); 
		} 
		/**
		 * Returns the position itself; code that needs row data reads the activity's lists by
		 * index.
		 */
		public Object getItem(int position) { 
			return position; 
		} 
		public long getItemId(int position) { 
			return position; 
		} 
		/**
		 * Binds one session row, reusing the holder from a recycled view. Binding runs inside a
		 * try block, so a bad value prints a trace and leaves the rest of that row unbound,
		 * including its click listener.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) { 
			View view=convertView; 
			// A new row view is inflated and styled only when there is no view to recycle;
			// recycled views carry their holder in the tag.
			if(view == null) { 
				view  = mInflater.inflate(R.layout.sessionevalslist, null); 

				holder=new ViewHolder(); 
				holder.text=(TextView)view.findViewById(R.id.title); 
				holder.number=(TextView)view.findViewById(R.id.time); 
				holder.arrow=(ImageView)view.findViewById(R.id.arrow); 
				holder.status=(TextView)view.findViewById(R.id.status); 
				holder.month=(TextView)view.findViewById(R.id.cal_month); 
				holder.date=(TextView)view.findViewById(R.id.cal_date); 
				holder.text.setTypeface(StaticData.typeface_bold); 
				holder.number.setTypeface(StaticData.typeface_regular); 
				holder.month.setTypeface(StaticData.typeface_bold); 
				holder.date.setTypeface(StaticData.typeface_bold); 
				holder.status.setTypeface(StaticData.typeface_regular); 
				view.setTag(holder); 
			}else{ 
				holder = (ViewHolder) view.getTag(); 
			} 
			try{ 
				holder.text.setText(mSessions.get(position).getTitle().toString().trim()); 
				// Shows "Time: start - end" when an end time is present, otherwise only the start
				// time.
				if(mSessions.get(position).getEndTime().trim().length()>0) 
					holder.number.setText("Time: "+mSessions.get(position).getStartTime()+" - "+ mSessions.get(position).getEndTime()); 
				else 
					holder.number.setText("Time: "+mSessions.get(position).getStartTime()); 
				// The first three characters of the date go to the month box, and characters 4 and
				// 5 go to the day box. A non-blank date shorter than six characters throws here
				// and is caught below.
				if(mSessions.get(position).getDate().trim().length()>0){ 
					holder.month.setText(mSessions.get(position).getDate().trim().substring(0, 3)); 
					holder.date.setText(mSessions.get(position).getDate().trim().substring(4, 6)); 
				} 
				// A taken flag of 0 shows the arrow; any other number shows the already-taken
				// note. A non-numeric flag throws and is caught below.
				if(Integer.parseInt(mISSurveyTaken.get(position)) == 0){ 
					holder.status.setVisibility(View.GONE); 
					holder.arrow.setVisibility(View.VISIBLE); 
				}else{ 
					holder.status.setText("Survey has been taken already."); 
					holder.status.setVisibility(View.VISIBLE); 
					holder.arrow.setVisibility(View.GONE); 

				} 
				view.setOnClickListener(new View.OnClickListener() { 
					public void onClick(View v) { 
						try { 
							// The taken flag is read from the shared lists at tap time. Untaken
							// rows open SurveyQuestions; taps on taken rows do nothing.
							if(Integer.parseInt(mISSurveyTaken.get(position))==0){ 
								// SurveyQuestions receives its input through static fields, which
								// must all be set before the activity starts. cmgFrom
								// "sessionsurvey" marks the session path. A non-numeric survey id
								// throws before the activity is started.
								SurveyQuestions.title=mSurveyTitle.get(position);
								SurveyQuestions.surveyId=Integer.parseInt(mSurveyId.get(position));
								SurveyQuestions.sessionId=mSessions.get(position).getPkNewsAndEventsId();
								SurveyQuestions.cmgFrom="sessionsurvey";
								SurveyQuestions.sessiontitle=mSessions.get(position).getTitle();
								startActivity(new Intent(Survey.this, SurveyQuestions.class)); 
							} 
						} catch (Exception e) { 
							e.printStackTrace(); 
						} 
					} 
				}); 
			}catch(Exception ex){ 
				ex.printStackTrace(); 
			} 
			return view; 
		} 
		class ViewHolder { 
			TextView text,number,status,month,date; 
			ImageView arrow; 

		} 
	} 
	/**
	 * Adapter for the conference tab, with one row per Survey_BO in mConferenceSurveys.
	 */
	public class SurveyViewadapter extends BaseAdapter { 
		private LayoutInflater mInflater; 
		String separatorValue=""; 
		ArrayList<Integer> mSeparator=new ArrayList<Integer>(); 
		ViewHolder holder; 
		public  SurveyViewadapter(Context context) { 
			mInflater = LayoutInflater.from(context); 
		} 
		public int getCount() { 
			return mConferenceSurveys.size(); 
		} 
		public Object getItem(int position) { 
			return position; 
		} 
		public long getItemId(int position) { 
			return position; 
		} 
		public View getView(final int position, View convertView, ViewGroup parent) { 
			View view=convertView; 
			if(view == null) { 
				view  = mInflater.inflate(R.layout.companylist, null); 
				holder=new ViewHolder(); 
				// The row layout comes from another list, so its image is hidden and its text
				// colours and fonts are set here for survey rows.
				holder.addedToSchedule=(ImageView)view.findViewById(R.id.viewedimage); holder.addedToSchedule.setVisibility(View.GONE);  
				holder.text=(TextView)view.findViewById(R.id.viewedname); 
				holder.text.setTextColor(getResources().getColor(R.color.black)); 
				holder.text.setTypeface(StaticData.typeface_bold); 
				holder.number=(TextView)view.findViewById(R.id.jobtitle); 
				holder.number.setVisibility(View.VISIBLE); 
				// The description is limited to two lines and ends with an ellipsis when longer.
				holder.number.setMaxLines(2); 
				holder.number.setEllipsize(TextUtils.TruncateAt.END);
				holder.number.setTextColor(getResources().getColor(R.color.black)); 
				holder.type=(TextView)view.findViewById(R.id.viewednameandstate); 
				holder.type.setTextColor(getResources().getColor(R.color.black)); 
				holder.type.setPadding(0, 5, 0, 0);
				holder.status=(TextView)view.findViewById(R.id.viewednext); 
				holder.arrowicon=(ImageView)view.findViewById(R.id.arrowicon); 
				holder.number.setTypeface(StaticData.typeface_regular); 
				holder.type.setTypeface(StaticData.typeface_regular); 
				holder.status.setTypeface(StaticData.typeface_regular); 
				holder.status.setTextColor(getResources().getColor(R.color.redcolor));
				view.setTag(holder); 
			}else{ 
				holder = (ViewHolder) view.getTag(); 
			} 
			try{ 
				final Survey_BO survey_BO = mConferenceSurveys.get(position); 
				holder.text.setText(survey_BO.getTitle());
				holder.number.setText(Utils.convertHTMLTEXT(survey_BO.getDescription())); 
				// Html.fromHtml renders the bold labels placed around the server-formatted display
				// dates.
				holder.type.setText(Html.fromHtml("<b>Opens From: </b>" + survey_BO.getDisplayFromDate() + "  <b>Ends On: </b>" + survey_BO.getDisplayToDate())); 
				// SurveyTaken 0 means not taken and shows the arrow; any other value shows the
				// taken note in red.
				if(Integer.parseInt(survey_BO.getSurveyTaken()) == 0){ 
					holder.status.setVisibility(View.GONE); 
					holder.arrowicon.setVisibility(View.VISIBLE); 
				}
				else{ 
					// When the display name contains "eval" in any case, the messages say "eval"
					// instead of "survey"; the click handler repeats the same test.
					if(Utils.getTabDPNameByTitle("Surveys")!=null && Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval"))
						holder.status.setText("You have already taken this eval."); 
					else
						holder.status.setText("You have already taken this survey."); 
					holder.status.setVisibility(View.VISIBLE); 
					holder.arrowicon.setVisibility(View.GONE); 
				} 
				// Decides at tap time from the server's from, to and today dates, all trimmed to
				// yyyy-MM-dd, so the device clock plays no part in whether the survey is open.
				view.setOnClickListener(new OnClickListener() { 
					public void onClick(View v) { 
						// Survey dates come as "yyyy-MM-dd"
						SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd"); 
						try { 
							// Parsing Dates and setting them to Date type. 
							Date from = form.parse(survey_BO.getFromDate());
							Date to = form.parse(survey_BO.getToDate());
							Date present = form.parse(survey_BO.getTodayDate());
							// Date.compareTo returns -1, 0 or 1. If from is after today, the
							// survey is not open yet. If from and to are both before today, it is
							// closed. If from is on or before today and to is on or after today,
							// it is open. For example, from yesterday and to tomorrow give -1 and
							// 1, which selects the open branch.
							if (from.compareTo(present) == 1) { 
								// not open yet
								Utils.showAlertDialog(Survey.this,"Opens from " + survey_BO.getDisplayFromDate()); 
							} else if (from.compareTo(present) == -1 && to.compareTo(present) == -1) { 
								// already closed
								if (Utils.getTabDPNameByTitle("Surveys") != null && Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval"))
									Utils.showAlertDialog(Survey.this, "Eval Closed"); 
								else
									Utils.showAlertDialog(Survey.this, "Survey Closed"); 
							} 
							// for allowing the survey/eval dates to execute as >=fromdate &&<= todate dates
							else if ((from.compareTo(present) == -1 || from.compareTo(present)== 0) && (to.compareTo(present) == 1 || to.compareTo(present) == 0)) { 
								// Inside the open window, only an untaken survey starts
								// SurveyQuestions; a taken one shows the already-taken alert.
								if (Integer.parseInt(survey_BO.getSurveyTaken()) == 0) { 
									// For conference surveys the description is passed as title
									// and the survey title as sessiontitle. cmgFrom is set to an
									// empty string, so a value left over from a session survey
									// does not carry over.
									SurveyQuestions.title = survey_BO.getDescription(); 
									SurveyQuestions.sessiontitle = survey_BO.getTitle(); 
									SurveyQuestions.surveyId = Integer.parseInt(survey_BO.getId()); 
									SurveyQuestions.cmgFrom="";
									startActivity(new Intent(Survey.this,SurveyQuestions.class)); 
								} else {
									if (Utils.getTabDPNameByTitle("Surveys") != null && Utils.getTabDPNameByTitle("Surveys").toLowerCase(Locale.getDefault()).contains("eval"))
										Utils.showAlertDialog(Survey.this, "You have already taken this eval."); 
									else
										Utils.showAlertDialog(Survey.this, "You have already taken this survey."); 
								} 
							} 
						} catch (ParseException e) { 
							e.printStackTrace(); 
						}catch (Exception e) { 
							e.printStackTrace(); 
						} 
					} 
				}); 
			}catch(Exception ex){ 
				ex.printStackTrace(); 
			} 
			return view; 
		} 
		class ViewHolder { 
			TextView text,number,status,type,separator; 
			ImageView addedToSchedule,arrowicon; 
			RelativeLayout rLayout; 
		} 
	} 
	/**
	 * Resets the keyword field and every advanced criterion to its no-filter value, then reloads
	 * session surveys. It runs when the session tab is entered and when the dialog's Cancel button
	 * is pressed.
	 */
	void clearSearchCriteria(){
		adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0); 
		search_close.setVisibility(View.GONE); 
		adv.setText("");
		// Here search criteria clear to apply search again
		advSearchTitle="";
		advSearchDate="";
		advSearchTrackId="0";
		advSearchLocation="";
		advSearchSpeaker="";
		advSearchKeyword="";
		advSearchModerator="";
		dateIndex=0;
		trackIndex=0;
		// The reload starts here, so every caller of this method also triggers a network load and
		// its progress dialog.
		if(NetworkCheck.CheckNetwork(getApplicationContext())) 
			new GetSessionSurveyList().execute(); 
		else 
			// here network is not present 
			Utils.showToast(Survey.this, R.string.networkmessage);
	}
	/**
	 * Opens the full-screen advanced search dialog, prefilled with the last applied criteria.
	 * Spinner picks only update dateIndex and trackIndex; the criteria fields change only when
	 * Search is pressed.
	 */
	void showAdvanceSearchDialog(){
		// Show Advance Search Dialog Here 
		final Dialog dialog = new Dialog(Survey.this,R.style.full_screen_dialog); 
		dialog.setContentView(R.layout.presentationadvancedsearch); 
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search"); 
		final Spinner dateSpinner=(Spinner)dialog.findViewById(R.id.date);
		final Spinner trackIdSpinner=(Spinner)dialog.findViewById(R.id.trackId);
		// While the date cache is empty, the task fetches the dates and fills the spinner when it
		// completes; otherwise the cached lists are bound directly.
		if(mDisplayDates.size()==0){
			if(NetworkCheck.CheckNetwork(getApplicationContext())) 
				new GetAgendaDatesTask(Survey.this,dateSpinner).execute(); 
			else
				Utils.showToast(Survey.this, R.string.networkmessage);
		}
		else{ 
			ContextThemeWrapper wrapper = new ContextThemeWrapper(Survey.this, R.style.AlertDialogTheme); 
			// The adapter wraps mDisplayDates itself. Both the closed view and the drop-down rows
			// are restyled to the configured text size, black text and the app font.
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mDisplayDates){ 
				@Override
				public View getView(int position, View convertView,ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v; 
				} 
				@Override
				public View getDropDownView(int position, View convertView,ViewGroup parent) { 
					View v = super.getDropDownView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v; 
				} 
			}; 
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
			// Assign adapter to spinner
			dateSpinner.setAdapter(aa);
			// Restores the last date: a blank date selects the "All" entry at 0; otherwise the
			// position comes from mdates, which lines up with the displayed list.
			if(advSearchDate.trim().length()==0){
				dateSpinner.setSelection(0);
				dateIndex=0;
			}
			else{
				dateIndex=mdates.indexOf(advSearchDate);
				dateSpinner.setSelection(dateIndex);
			}
		}
		
		// Tracks are offered only when enabled in the app settings. Otherwise the track label and
		// spinner are hidden, and the track filter is left unchanged at search time.
		if(UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()){
			if(mtrackName.size()==0){
				if(NetworkCheck.CheckNetwork(getApplicationContext())) 
					new GetAgendaTracksByConferenceIdTask(Survey.this,trackIdSpinner).execute(); 
				else
					Utils.showToast(Survey.this, R.string.networkmessage);
			}
			else{ 
				ContextThemeWrapper wrapper = new ContextThemeWrapper(Survey.this, R.style.AlertDialogTheme); 
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mtrackName){ 
					@Override
					public View getView(int position, View convertView,ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));

						new CustomFont().overrideFonts((TextView)v);
						return v; 
					} 
					@Override
					public View getDropDownView(int position, View convertView,ViewGroup parent) { 
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));

						new CustomFont().overrideFonts((TextView)v);
						return v; 
					} 
				}; 
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
				// Assign adapter to spinner
				trackIdSpinner.setAdapter(aa);
				//  Set previously selected value
				trackIndex=mtrackId.indexOf(advSearchTrackId);
				// trackIndex is restored from the applied track id; "0" gives the "All" entry.
				trackIdSpinner.setSelection(trackIndex);
			}
		}
		else{
			dialog.findViewById(R.id.trackText).setVisibility(View.GONE);
			trackIdSpinner.setVisibility(View.GONE);
		}
		final EditText name=(EditText)dialog.findViewById(R.id.name); 
		final EditText location=(EditText)dialog.findViewById(R.id.location); 
		final EditText speaker=(EditText)dialog.findViewById(R.id.speaker); 
		final EditText keyword=(EditText)dialog.findViewById(R.id.keyword);
		final EditText moderator=(EditText)dialog.findViewById(R.id.moderator);
		// Next moves through the text fields in order, and the last field shows Done.
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		speaker.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		moderator.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Assign previously selected values
		name.setText(advSearchTitle);
		location.setText(advSearchLocation);
		speaker.setText(advSearchSpeaker);
		keyword.setText(advSearchKeyword);
		moderator.setText(advSearchModerator);
		
		// Selections are only remembered in the index fields; they become criteria when Search is
		// pressed.
		trackIdSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
				trackIndex=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		
		dateSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
				dateIndex=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		
		// Close the dialog
		ImageView dialogcancel= (ImageView)dialog.findViewById(R.id.homeButton); 
		// The header's home button closes the dialog without changing the criteria or reloading.
		dialogcancel.setOnClickListener(new OnClickListener() { 
			public void onClick(View view) { 
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); 
				dialog.dismiss(); 
			} 
		}); 

		// Setting button view from the layout file
		Button search=(Button)dialog.findViewById(R.id.search); 
		Button cancel=(Button)dialog.findViewById(R.id.cancel); 


		// Cancel closes the dialog and clears the search criteria
		cancel.setOnClickListener(new OnClickListener() { 
			// Unlike the header close button, Cancel discards all criteria and reloads without
			// filters.
			public void onClick(View view) { 
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); 
				dialog.dismiss(); 
				clearSearchCriteria();
			} 
		});

		// Perform the search here if user select search button
		search.setOnClickListener(new OnClickListener() { 
			@Override 
			public void onClick(View v) { 
				// An advanced search replaces any toolbar keyword search, so that field is cleared
				// first. The keyword typed in the dialog becomes the keyword criterion instead.
				adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0); 
				search_close.setVisibility(View.GONE); 
				adv.setText("");
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); 
				dialog.dismiss(); 

				// Text criteria are trimmed, so fields holding only spaces count as no filter.
				advSearchTitle=name.getEditableText().toString().trim();
				advSearchLocation=location.getEditableText().toString().trim();
				advSearchSpeaker=speaker.getEditableText().toString().trim();
				advSearchKeyword=keyword.getEditableText().toString().trim();
				advSearchModerator=moderator.getEditableText().toString().trim();

				// The track id is taken only when trackIndex is within the cached ids; otherwise
				// the previous track filter stays.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isAgendaTracksEnabled()){
					if(mtrackId.size()!=0 && mtrackId.size()>trackIndex)
						advSearchTrackId=mtrackId.get(trackIndex);
				}
				// A date filter is set only for a valid index whose entry is not "All". Index 0 or
				// an unloaded list gives an empty date, which means every date.
				if(dateIndex>=0 && mdates.size()>dateIndex && !mdates.get(dateIndex).equals("All"))
					advSearchDate=mdates.get(dateIndex);
				else
					advSearchDate="";

				if(NetworkCheck.CheckNetwork(getApplicationContext())) 
					new GetSessionSurveyList().execute(); 
				else 
					// here network is not present 
					Utils.showToast(Survey.this, R.string.networkmessage);
			} 
		});
		// The layout params are copied from the window's current ones so only width and height
		// change; they are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * Loads the user's conference surveys. A progress dialog blocks input while doInBackground
	 * calls the service. onPostExecute then publishes the rows and chooses between the list and
	 * the no-data message.
	 */
	public class GetSurveyList extends AsyncTask<Void, Void, Bundle> { 
		private ArrayList<Survey_BO> surveys;
		ProgressDialog dlg; 
		/**
		 * Set when a call times out; the timeout is then reported with the slow-network toast
		 * instead of the no-data text.
		 */
		private boolean timeOut=false;
		int propertycount=0; 
		public GetSurveyList(Context context) { 

		} 

		@Override 
		protected void onPreExecute() { 
			dlg = new ProgressDialog(Survey.this); 
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		} 

		/**
		 * Makes up to four attempts and repeats only after a SocketException.
		 * SocketTimeoutException is not a SocketException, so a timeout stops at once and sets
		 * timeOut; any other failure prints its trace and stops. The returned Bundle is empty.
		 */
		@Override 
		protected Bundle doInBackground(Void...params) { 
			Bundle b=new Bundle(); 
			try{ 
				timeOut=false;
				getSurveys();
			}catch(SocketException e){
				try{
					timeOut=false;
					getSurveys();	
				}catch(SocketException el){
					try{
						timeOut=false;
						getSurveys();
					}catch(SocketException elo){
						try{
							timeOut=false;
							getSurveys();
						}catch(SocketTimeoutException elon){
							timeOut=true;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					catch(SocketTimeoutException elon){
						timeOut=true;
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				catch(SocketTimeoutException elon){
					timeOut=true;
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			catch(SocketTimeoutException ex){
				timeOut=true;
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return b; 
		} 

		/**
		 * Calls the conference survey method with the conference id and user id. It then walks the
		 * result's second child down to NewDataSet, whose children are the rows, and turns each
		 * row into a Survey_BO.
		 */
		void getSurveys() throws Exception{
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME); 
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId()); 
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId()); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			// dotNet makes ksoap2 encode the request in the form .NET web services expect.
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request); 
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.call("http://tempuri.org/GetSurveyListByConferenceId", envelope); 
			SoapObject response = new SoapObject(); 
			// bodyIn holds the parsed response body and replaces the empty SoapObject created on
			// the line above.
			response = (SoapObject) envelope.bodyIn; 
			SoapObject  returnObj=(SoapObject)response.getProperty("GetSurveyListByConferenceIdResult"); 
			returnObj=(SoapObject)returnObj.getProperty(1); 
			returnObj=(SoapObject)returnObj.getProperty("NewDataSet"); 
			int count=returnObj.getPropertyCount();
			propertycount=count; 
			// The list is created only after the call returns. A call that fails leaves surveys
			// null, so onPostExecute keeps the previous rows; a failure partway through the loop
			// keeps the rows parsed so far.
			surveys=new ArrayList<Survey_BO>(); 
			for(int i=0;i<returnObj.getPropertyCount();i++){ 
				// Getting data and setting to Survey_BO 
				SoapObject persondetails=(SoapObject)returnObj.getProperty(i); 
				Survey_BO survey_BO = new Survey_BO(); 
				survey_BO.setId(persondetails.getPrimitivePropertySafelyAsString("Id")); 
				survey_BO.setTitle(persondetails.getPrimitivePropertySafelyAsString("Title")); 
				String FromDate=persondetails.getPrimitivePropertySafelyAsString("FromDate"); 
				// Cuts the time part off at 'T', leaving the date part that the click handler
				// parses as yyyy-MM-dd. A value without a 'T' makes substring throw, which ends
				// the loop.
				FromDate=FromDate.substring(0, FromDate.indexOf('T')); 
				survey_BO.setFromDate(FromDate); 
				String ToDate=persondetails.getPrimitivePropertySafelyAsString("ToDate"); 
				ToDate=ToDate.substring(0, ToDate.indexOf('T')); 
				survey_BO.setToDate(ToDate); 
				String TodayDate=persondetails.getPrimitivePropertySafelyAsString("TodayDate");
				TodayDate=TodayDate.substring(0, TodayDate.indexOf('T')); 
				survey_BO.setTodayDate(TodayDate); 
				survey_BO.setDescription(persondetails.getPrimitivePropertySafelyAsString("Description")); 
				survey_BO.setSurveyTaken(persondetails.getPrimitivePropertySafelyAsString("SurveyTaken")); 
				survey_BO.setQuestions(persondetails.getPrimitivePropertySafelyAsString("Questions")); 
				survey_BO.setDisplayFromDate(persondetails.getPrimitivePropertySafelyAsString("DisplayFromDate"));
				survey_BO.setDisplayToDate(persondetails.getPrimitivePropertySafelyAsString("DisplayToDate"));
				surveys.add(survey_BO); 

			}
		}

		/**
		 * Runs on the UI thread. It closes the progress dialog and swaps in the new rows when any
		 * were built. It then shows the slow-network toast, the list, or the no-data message.
		 */
		@Override 
		protected void onPostExecute(Bundle b) { 
			super.onPostExecute(b);  
			if(dlg!=null && dlg.isShowing()) 
				dlg.dismiss(); 
			try { 
				// A null list means no call succeeded, so the old rows are kept.
				if(surveys!=null){
					mConferenceSurveys.clear();
					mConferenceSurveys.addAll(surveys);
					// Notifies the adapter already attached so it redraws from the new contents; a
					// fresh SurveyViewadapter replaces it below when there are rows.
					if(lv.getAdapter()!=null)
						((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
				}
				// On timeout only the toast is shown; the list and the no-data views stay as they
				// were.
				if(timeOut) 
					Utils.showToast(Survey.this, R.string.networkSlowMessage); 
				else if(mConferenceSurveys.size()>0){ 
					// The no-data layout matches the list chosen in onCreate: nodataLayout2 when
					// sessions are turned off, nodataLayout otherwise.
					if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && !UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()) 
						findViewById(R.id.nodataLayout2).setVisibility(View.GONE); 
					else 
						findViewById(R.id.nodataLayout).setVisibility(View.GONE); 

					lv.setAdapter(new SurveyViewadapter(Survey.this)); 
				} 
				else { 
					// With no rows, the message is "Please check back soon for" plus the
					// lower-cased tab label, for example "conference evals." for a display name of
					// Evals.
					if(UservaluesModel.getLoginUserValues().getAppSettings()!=null && !UservaluesModel.getLoginUserValues().getAppSettings().isSessionsEnabled()) { 
						findViewById(R.id.nodataLayout2).setVisibility(View.VISIBLE);  
						((TextView)findViewById(R.id.nodataTextView2)).setText("Please check back soon for "+confSurvey.toLowerCase(Locale.getDefault())+"."); 
					} else{ 
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE); 
						((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for "+confSurvey.toLowerCase(Locale.getDefault())+"."); 
					} 
				}  
			} 
			catch (Exception ex) { 
				ex.printStackTrace(); 
				Utils.showToast(Survey.this, "Error in retrieving."); 
			} 
		} 
	} 
	/**
	 * Loads the session surveys that match the current criteria fields, which are read on the
	 * background thread when the request is built. Like GetSurveyList, it blocks input with a
	 * progress dialog and publishes the rows in onPostExecute.
	 */
	public class GetSessionSurveyList extends AsyncTask<Void, Void, Void> { 
		private ArrayList<Agenda_BO> sessions;
		/**
		 * Built in the same loop as sessions and kept at the same length; onPostExecute copies
		 * them into the activity's parallel lists.
		 */
		private ArrayList<String> surveyIds,surveyTitles,surveysTaken;
		ProgressDialog dlg; 
		int propertycount=0; 
		private boolean timeOut=false;
		@Override 
		protected void onPreExecute() { 
			dlg = new ProgressDialog(Survey.this); 
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		} 
		/**
		 * Uses the same retry scheme as GetSurveyList: up to four attempts on SocketException,
		 * timeOut set on a timeout, and any other failure printed.
		 */
		@Override 
		protected Void doInBackground(Void... params) { 
			try{ 
				timeOut=false;
				getSurveys();
			}catch(SocketException e){
				try{
					timeOut=false;
					getSurveys();	
				}catch(SocketException el){
					try{
						timeOut=false;
						getSurveys();
					}catch(SocketException elo){
						try{
							timeOut=false;
							getSurveys();
						}catch(SocketTimeoutException elon){
							timeOut=true;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					catch(SocketTimeoutException elon){
						timeOut=true;
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				catch(SocketTimeoutException elon){
					timeOut=true;
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			catch(SocketTimeoutException ex){
				timeOut=true;
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return null; 
		} 
		/**
		 * Sends the conference id, the user id and all seven criteria; empty strings and track "0"
		 * mean no filter. Rows are read from NewDataSet as in GetSurveyList.
		 */
		void getSurveys() throws Exception{
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME2); 
			request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId()); 
			request.addProperty("personId",UservaluesModel.getLoginUserValues().getUserId()); 
			// A non-blank date is parsed as MM/dd/yyyy and sent as yyyy-MM-dd, formatted in the US
			// locale. A date that does not parse is sent as stored.
			if(advSearchDate.trim().length()>0){
				try{
					SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
					Date datess = form.parse(advSearchDate);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
					request.addProperty("date", sdf.format(datess));
				}catch(Exception ex){
					request.addProperty("date", advSearchDate);
				}
			}
			else
				request.addProperty("date", advSearchDate);
			request.addProperty("trackId",advSearchTrackId); 
			request.addProperty("title",advSearchTitle);
			request.addProperty("location",advSearchLocation);
			request.addProperty("speaker",advSearchSpeaker);
			request.addProperty("keyword",advSearchKeyword);
			request.addProperty("moderator",advSearchModerator);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.dotNet = true; 
		    envelope.setOutputSoapObject(request); 
			HttpTransportSE ht = new HttpTransportSE(URL); 
			ht.call("http://tempuri.org/GetAllSessionSurveysByConferenceId", envelope); 
			SoapObject response = new SoapObject();  
			response = (SoapObject) envelope.bodyIn; 
			// The new lists are started only after the call has returned. A failed call therefore
			// leaves the previous results in place, while a failure partway through the loop
			// leaves only the rows parsed so far.
			sessions=new ArrayList<Agenda_BO>(); 
			surveyIds=new ArrayList<String>(); 
			surveyTitles=new ArrayList<String>();
			surveysTaken=new ArrayList<String>(); 
			SoapObject  returnObj=(SoapObject)response.getProperty("GetAllSessionSurveysByConferenceIdResult"); 
			returnObj=(SoapObject)returnObj.getProperty(1); 
			returnObj=(SoapObject)returnObj.getProperty("NewDataSet"); 
			propertycount=returnObj.getPropertyCount(); 
			for(int i=0;i<returnObj.getPropertyCount();i++){ 
				// Setting data to Agenda_BO 
				Agenda_BO agenda_BO = new Agenda_BO(); 
				SoapObject persondetails=(SoapObject)returnObj.getProperty(i); 
				agenda_BO.setPkNewsAndEventsId(persondetails.getPrimitivePropertySafelyAsString("PKNewsAndEventsId")); 
				agenda_BO.setTitle(persondetails.getPrimitivePropertySafelyAsString("Title")); 
				agenda_BO.setSummary(persondetails.getPrimitivePropertySafelyAsString("Summary")); 
				agenda_BO.setStartTime(persondetails.getPrimitivePropertySafelyAsString("StartTime")); 
				agenda_BO.setEndTime(persondetails.getPrimitivePropertySafelyAsString("EndTime")); 
				agenda_BO.setLocation(persondetails.getPrimitivePropertySafelyAsString("Location")); 
				agenda_BO.setFormatedDate(persondetails.getPrimitivePropertySafelyAsString("NewsDate")); 
				// SessionSurveyViewadapter slices this Date value into its month and day boxes.
				agenda_BO.setDate(persondetails.getPrimitivePropertySafelyAsString("Date")); 
				// These three adds must stay in step with sessions.add below. A row whose survey
				// fields are split from its session would open the wrong survey.
				surveyIds.add(persondetails.getPrimitivePropertySafelyAsString("SurveyId")); 
				surveyTitles.add(persondetails.getPrimitivePropertySafelyAsString("SurveyTitle")); 
				surveysTaken.add(persondetails.getPrimitivePropertySafelyAsString("ISSurveyTaken")); 
				sessions.add(agenda_BO); 

			}
		}

		/**
		 * Closes the progress dialog. When any rows were built, it swaps all four activity lists
		 * together from the task's lists, so row positions stay aligned.
		 */
		@Override 
		protected void onPostExecute(Void b) { 
			try{ 
				super.onPostExecute(b); 
				dlg.dismiss(); 
				if(sessions!=null){
					mSessions.clear();
					mSurveyId.clear();
					mSurveyTitle.clear();
					mISSurveyTaken.clear();
					mSessions.addAll(sessions);
					mSurveyId.addAll(surveyIds);
					mSurveyTitle.addAll(surveyTitles);
					mISSurveyTaken.addAll(surveysTaken);
					if(lv.getAdapter()!=null)
						((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
				}
				// On timeout only a toast is shown. Otherwise the rows appear in a new
				// SessionSurveyViewadapter, or the no-data message is shown.
				if(timeOut) 
					Utils.showToast(Survey.this, R.string.networkSlowMessage); 
				else if(mSessions.size()>0){ 
					findViewById(R.id.nodataLayout).setVisibility(View.GONE); 
					lv.setAdapter(new SessionSurveyViewadapter(Survey.this)); 
				} 
				else{ 
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE); 
					// With no rows, the text depends on whether any criterion was applied. With a
					// criterion it reads "No ... found.", for example "No session surveys found."
					// for the default label and a keyword. With none it asks the user to check
					// back later.
					if(advSearchDate.trim().length()>0 || !advSearchTrackId.equals("0") || advSearchTitle.trim().length()>0 || 
							advSearchLocation.trim().length()>0 || advSearchSpeaker.trim().length()>0 || 
							advSearchKeyword.trim().length()>0 || advSearchModerator.trim().length()>0)
						((TextView)findViewById(R.id.nodataTextView)).setText("No "+sessionSurvey.toLowerCase(Locale.getDefault())+" found.");
					else ((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for "+sessionSurvey.toLowerCase(Locale.getDefault())+"."); 
				} 
			}catch (Exception e) { 
				e.printStackTrace(); 
				Utils.showToast(Survey.this, "Error in retrieving."); 
			} 
		} 
	} 

	/**
	 * Fetches the conference's agenda dates into the shared mdates and mDisplayDates on the
	 * background thread. It then binds them to the dialog's date spinner and restores the applied
	 * date.
	 */
	private class GetAgendaDatesTask extends AsyncTask<Void, Void, Void> { 
		private ProgressDialog dlg; 
		private int propertycount=0;
		Spinner spinner; 
		GetAgendaDatesTask(Context context,Spinner spinner){ 
			this.spinner=spinner; 
		} 
		@Override 
		protected void onPreExecute() { 
			dlg = new ProgressDialog(Survey.this); 
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		} 
		/**
		 * Makes up to four attempts and repeats only after a SocketException. Other failures,
		 * timeouts included, are printed and leave the lists as the last attempt left them.
		 */
		@Override 
		protected Void doInBackground(Void...voids) { 
			try{ 
				getAgendaDatesByConferenceId();
			}catch(SocketException e){
				try{
					getAgendaDatesByConferenceId();	
				}catch(SocketException el){
					try{
						getAgendaDatesByConferenceId();
					}catch(SocketException elo){
						try{
							getAgendaDatesByConferenceId();
						}
						catch(Exception ex){
							ex.printStackTrace();
						}
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return null; 

		} 
		void getAgendaDatesByConferenceId() throws Exception{
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME3); 
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId()); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request); 
			HttpTransportSE ht = new HttpTransportSE(AGENDA_URL); 
			ht.call("http://tempuri.org/GetAgendaDatesByConferenceId", envelope); 
			SoapObject response = new SoapObject(); 
			response = (SoapObject) envelope.bodyIn; 
			// The lists are cleared and seeded only after the call returns. If every call fails
			// they stay empty, so the next dialog fetches again.
			mdates.clear();
			mDisplayDates.clear();
			// Index 0 is the "All" entry in both lists; the Search button maps it to an empty date
			// filter.
			mdates.add("All");
			mDisplayDates.add("All");
			SoapObject  returnObj=(SoapObject)response.getProperty("GetAgendaDatesByConferenceIdResult"); 
			returnObj=(SoapObject)returnObj.getProperty(1); 
			returnObj=(SoapObject)returnObj.getProperty("NewDataSet"); 
			// Counts only the server rows, not the "All" entry; onPostExecute uses it to decide
			// whether the spinner can be opened.
			propertycount=returnObj.getPropertyCount();
			for(int i=0;i<returnObj.getPropertyCount();i++){
				SoapObject AgendaDates=(SoapObject)returnObj.getProperty(i); 
				mdates.add(AgendaDates.getPrimitivePropertySafelyAsString("NewsDate")); 
				mDisplayDates.add(AgendaDates.getPrimitivePropertySafelyAsString("DisplayAgendaDate")); 
			} 
		}
		/**
		 * Binds the cached display dates to the spinner passed in. With no server rows the spinner
		 * is made unclickable. Otherwise the applied date is selected, or "All" when none was
		 * applied.
		 */
		@Override 
		protected void onPostExecute(Void result) { 
			dlg.dismiss();
			ContextThemeWrapper wrapper = new ContextThemeWrapper(Survey.this, R.style.AlertDialogTheme); 
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mDisplayDates){ 
				@Override
				public View getView(int position, View convertView,ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v; 
				} 
				@Override
				public View getDropDownView(int position, View convertView,ViewGroup parent) { 
					View v = super.getDropDownView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v; 
				} 
			}; 
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
			// Assign adapter to spinner
			spinner.setAdapter(aa);
			if(propertycount!=0) { 
				spinner.setClickable(true); 
				if(advSearchDate.trim().length()==0)
					spinner.setSelection(0);
				else{
					// Assign previously selected values
					int index=mdates.indexOf(advSearchDate);
					spinner.setSelection(index);
				}    
			}else
				spinner.setClickable(false); 
		} 
	} 
	
	/**
	 * Fetches the conference's agenda tracks into mtrackId and mtrackName and binds the names to
	 * the dialog's track spinner, the same way GetAgendaDatesTask handles dates.
	 */
	private class GetAgendaTracksByConferenceIdTask extends AsyncTask<Void, Void, Void> { 
		private ProgressDialog dlg;
		private int propertycount=0; 
		Spinner spinner; 

		GetAgendaTracksByConferenceIdTask(Context context,Spinner spinner){ 
			this.spinner=spinner; 
		} 

		@Override 
		protected void onPreExecute() { 
			dlg = new ProgressDialog(Survey.this); 
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		} 
		/**
		 * Uses the same four-attempt retry on SocketException as the dates task; other failures
		 * are printed.
		 */
		@Override 
		protected Void doInBackground(Void...voids) { 
			try{ 
				getAgendaTracksByConferenceId();
			}catch(SocketException e){
				try{
					getAgendaTracksByConferenceId();	
				}catch(SocketException el){
					try{
						getAgendaTracksByConferenceId();
					}catch(SocketException elo){
						try{
							getAgendaTracksByConferenceId();
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return null; 
		}
		
		void getAgendaTracksByConferenceId() throws Exception{
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME4); 
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId()); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request); 
			HttpTransportSE ht = new HttpTransportSE(AGENDA_URL); 
			ht.call("http://tempuri.org/GetAgendaTracksByConferenceId", envelope); 
			SoapObject response = new SoapObject(); 
			response = (SoapObject) envelope.bodyIn; 
			// Both lists are cleared and seeded with id "0" and name "All" only after the call
			// returns, so they keep the same length.
			mtrackId.clear();
			mtrackName.clear();
			mtrackId.add("0");
			mtrackName.add("All");
			SoapObject  returnObj=(SoapObject)response.getProperty("GetAgendaTracksByConferenceIdResult"); 
			returnObj=(SoapObject)returnObj.getProperty(1); 
			returnObj=(SoapObject)returnObj.getProperty("NewDataSet"); 
			propertycount=returnObj.getPropertyCount();
			for(int i=0;i<returnObj.getPropertyCount();i++){
				SoapObject AgendaDates=(SoapObject)returnObj.getProperty(i); 
				mtrackId.add(AgendaDates.getPrimitivePropertySafelyAsString("Id")); 
				mtrackName.add(AgendaDates.getPrimitivePropertySafelyAsString("Name")); 
			} 
		} 
		@Override 
		protected void onPostExecute(Void result) { 
			dlg.dismiss();
			ContextThemeWrapper wrapper = new ContextThemeWrapper(Survey.this, R.style.AlertDialogTheme); 
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper, android.R.layout.simple_dropdown_item_1line, mtrackName){ 
				@Override
				public View getView(int position, View convertView,ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v; 
				} 
				@Override
				public View getDropDownView(int position, View convertView,ViewGroup parent) { 
					View v = super.getDropDownView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView)v);
					return v; 
				} 
			}; 
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
			// Assign adapter to spinner
			spinner.setAdapter(aa);
			// With server rows, the spinner can be opened and the position of the applied track id
			// is selected, where "0" gives "All". With no server rows, the spinner is made
			// unclickable.
			if(propertycount!=0) { 
				spinner.setClickable(true);
				int index = mtrackId.indexOf(advSearchTrackId);
				spinner.setSelection(index);
			}else
				spinner.setClickable(false); 
		} 
	}
}
