package com.alrira;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.People_BO;
import com.alrira.bo.ProfileInterests_BO;
import com.alrira.listener.InterestSelDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lists people with search filters. The loaded rows, paging window and filter choices are static
 * fields.
 */
public class People extends BaseActivity  implements AbsListView.OnScrollListener {
	
	
	public static int check_propertyCount;
    public static String titleName;
    public static ArrayList<People_BO> peoples=new ArrayList<People_BO>();
    public static ArrayList<String> recentReqPeopleList = new ArrayList<String>();
    /**
     * Paging window. Each request covers lastindex minus firstindex rows, starting at 0..15.
     */
    public static int firstindex = 0;
    public static int lastindex = 15;
    public static String comingfrom = "";
    public static String subConfId = "0";
    public static int listClickPosition = -1;
    
    public static ArrayList<String> mPName = new ArrayList<String>();
	public static ArrayList<String> mPId = new ArrayList<String>();
	public static ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	public static ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
	public static ArrayList<String> mInterests_names = new ArrayList<String>();
	public static ArrayList<ProfileInterests_BO> mProfileInterests_BOs = new ArrayList<ProfileInterests_BO>();
	static ArrayList<ArrayList<ProfileInterests_BO>> mPFInterests = new ArrayList<ArrayList<ProfileInterests_BO>>();
	public static HashMap<String,String> advSelPFtypes = new HashMap<String,String>();
	static ArrayList<String> mTagsList = new ArrayList<String>();
	static ArrayList<String> mTagsIds = new ArrayList<String>();
	public HashMap<String,String> advPFtypes = new HashMap<String, String>();
	
	
	private ArrayList<String> mselectedInterestIds = new ArrayList<String>();
	private ArrayList<String> mselectedInterests = new ArrayList<String>();
	private int listPosition = 0;
	private boolean scrollList = false;
	ArrayList<Integer> mSeparator = new ArrayList<Integer>();
	
    public static String partici = "All";
    /**
     * "0" means no attendee filter.
     */
    static String filterOption = "0";
    
    public static String contextParam ="";
    /**
     * "-1" means all tags, which matches the "All" entry that heads mTagsList.
     */
    public static String tagId = "-1";
    
    public static String advSearchCmpnyName = "";
    public static String advSearchKeyword = "";
    public static String advSearchPersonName = "";
    public static String advSearchInterests = "";
    public static String interestsWithCap = "";
    public static String advSearchProfileInterests = "";
    public static String advSearchProfileInterestIds = "";
    public static String advAlphabet = "All";
    public static String advCountry = "All";
    public static String companyId = "0";
    public static boolean isInSearchCriteria = false;
    
    static String interestIdString = "";
    static String interestString = "";
    
    
    private EditText adv;
    private TextView filterby_text;
    
    void showProfileInterestDialog(ArrayList<ProfileInterests_BO> interests, final InterestSelDoneListener listener){
    	final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchkeyword).setVisibility(View.GONE);
		final ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		listView.setDividerHeight(1);
		listView.setAdapter(new ProfileInterestsAdapter(interests));
		
		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
		Button done=(Button)dialog.findViewById(R.id.addtoinvitelist);
		done.setText("DONE");
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// Both strings are static, so they are cleared before each build rather than
					// appended to.
					interestIdString = "";
					interestString = "";
					
					// mselectedInterestIds and mselectedInterests are read by the same index and
					// must stay the same length and order.
					for (int i = 0; i < mselectedInterestIds.size(); i++) {
						// For ids [4, 9] and names [Art, Music] this builds "4,9" and "Art,^
						// Music". Names are joined with ",^ " and ids with a plain comma.
						if (interestIdString.trim().length() > 0) {
							interestIdString += "," + mselectedInterestIds.get(i);
							interestString += ","+"^ "+ mselectedInterests.get(i);
						} else {
							interestIdString += mselectedInterestIds.get(i);
							interestString += mselectedInterests.get(i);
						}
					}
					
					// If building the strings throws, the exception is only printed and the
					// listener is never called.
					listener.onComplete(interestString, interestIdString);

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		new CustomFont().overrideFonts(dialog.findViewById( android.R.id.content));
		dialog.show();
    }
   
    private boolean isInNtstaking = false;
    private String noteMsg, noteTargetId;
    
    void loadSeparatorValues(){
    	// mSeparator is rebuilt to match peoples index for index, so it must be reloaded whenever
    	// peoples changes.
    	mSeparator.clear();
    	String separatorValue = "";
    	for(int i=0;i<peoples.size();i++){
			final String data1 = peoples.get(i).getprofileInterests();
			
			// Marks 1 where a row's profile interest differs from the row before it and 0 where it
			// repeats. For example, A, A, B gives 1, 0, 1.
			if(separatorValue.equals(data1)){
				separatorValue = data1;
				mSeparator.add(0);
			}
			else{
				separatorValue = data1;
				mSeparator.add(1);
			}
		}
    }
    
    /**
     * Without a network connection, the note is not sent and only an alert is shown.
     */
    void addOrUpdateNote(boolean isFromOnStop){
    	if(NetworkCheck.CheckNetwork(getApplicationContext())){
    		new ManageNotesTask(this, "PERSON", "0", noteTargetId, noteMsg, isFromOnStop, null).execute();
    	}else{
    		Utils.showNetworkOfFAlert(this);
    	}
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	// Pending notes are saved on stop only while note-taking and only when the message is not
    	// blank.
    	if(isInNtstaking && noteMsg!=null && noteMsg.trim().length()>0){
    		addOrUpdateNote(true);
    	}
    }
  
    boolean hasSearchValues(){
		boolean htvalue = false;
		// Both branches test the same fields, except that the "partici_type" entry ignores the
		// participation type. The sub-conference id counts only when sub-conferences are enabled
		// and the list is not empty.
		if(comingfrom.equalsIgnoreCase("partici_type")){
			if(advSearchCmpnyName.trim().length() > 0 ||
					!advAlphabet.equalsIgnoreCase("All") ||
					advSearchKeyword.trim().length() > 0 ||
					advSearchPersonName.trim().length() > 0 ||
					!filterOption.equals("0") ||
					advSearchInterests.trim().length() > 0||
					advSearchProfileInterestIds.trim().length() > 0 ||
					!advCountry.equalsIgnoreCase("All") ||
					(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() &&
							UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null &&
							UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0 &&
							!subConfId.equals("0"))){
				htvalue = true;
			}else{
				htvalue = false;
			}
		}else{
			if(advSearchCmpnyName.trim().length() > 0 ||
					!advAlphabet.equalsIgnoreCase("All") ||
					advSearchKeyword.trim().length() > 0 ||
					advSearchPersonName.trim().length() > 0 ||
				!partici.equalsIgnoreCase("All") ||
				!filterOption.equals("0") ||
				advSearchInterests.trim().length() > 0||
				advSearchProfileInterestIds.trim().length() > 0||
				!advCountry.equalsIgnoreCase("All") ||
				(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled() &&
						UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null &&
						UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0 &&
						!subConfId.equals("0"))){
				htvalue = true;
			}else{
				htvalue = false;
			}
		}
    		
		return htvalue;
	}
    
   
    void setFilterByText(){
    	filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
    	
    	if(advSearchCmpnyName.trim().length() > 0 || advSearchKeyword.trim().length() > 0 || advSearchPersonName.trim().length() > 0){
    		if(advSearchPersonName.trim().length() > 0){
    			filterby_text.append(Html.fromHtml("<b>Name: </b>"));
    			filterby_text.append(advSearchPersonName);
    		}
    		if(advSearchCmpnyName.trim().length() > 0){
    			// A separator is added only when an earlier label is already in the text, which is
    			// found by searching for the label strings.
    			if(filterby_text.getText().toString().contains("Name:")){
    				filterby_text.append(" | ");
    			}
    			filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
    			filterby_text.append(advSearchCmpnyName);
    		}
    		if(advSearchKeyword.trim().length() > 0){
    			if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:")){
    				filterby_text.append(" | ");
    			}
    			filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
    			filterby_text.append(advSearchKeyword);
    		}
    	}
    	if(!comingfrom.equals("speakers")){
    		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:")){
    			filterby_text.append(" | ");
    		}
    		filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
    		if(!partici.equals("All")){
    			if(mPId.size() > 0){
    				// partici must be present in whichever id list is used. A miss makes indexOf
    				// return -1 and get(-1) throws. The local lists are used once loaded, and the
    				// AlriraMain lists are used otherwise.
    				filterby_text.append(mPName.get(mPId.indexOf(partici)));
    			}else{
    				filterby_text.append(AlriraMain.partmembers.get(AlriraMain.participationids.indexOf(partici)));
    			}
    		}else{
    			filterby_text.append("All");
    		}
    	}
    	
    	if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:") || filterby_text.getText().toString().contains("Participation type:")){
			filterby_text.append(" | ");
		}
    	filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
    	if(!filterOption.equals("0")){
    		// filterOption must be one of mFilterAttendeeId, or the lookup throws.
    		filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption.trim())));
    	}else{
    		filterby_text.append("All");
    	}
    	// The tag segment appears only for the prospects context entered from people.
    	if(contextParam.equalsIgnoreCase("peopleprospects") && comingfrom.equalsIgnoreCase("people")){
    		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:") || filterby_text.getText().toString().contains("Participation type:") || filterby_text.getText().toString().contains("Attendees:")){
    			filterby_text.append(" | ");
    		}
    		filterby_text.append(Html.fromHtml("<b>Tag: </b>"));
    		if(!tagId.equals("-1")){
    			// tagId must be present in mTagsIds.
    			filterby_text.append(mTagsList.get(mTagsIds.indexOf(tagId)));
    		}else{
    			filterby_text.append("All");
    		}	
    	}
    	if(!advCountry.equalsIgnoreCase("All")){
    		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:") || filterby_text.getText().toString().contains("Participation type:") || filterby_text.getText().toString().contains("Attendees:") || filterby_text.getText().toString().contains("Tag:")){
    			filterby_text.append(" | ");
    		}
    		filterby_text.append(Html.fromHtml("<b>Country: </b>"));
    		filterby_text.append(advCountry);
    	}
    	
    	
    	filterby_text.setVisibility(View.VISIBLE);
    	// The text is still built for these entry points but is not shown.
    	if(comingfrom.equalsIgnoreCase("company") || comingfrom.equalsIgnoreCase("companyprofile") || comingfrom.equals("myaccount")){
    		filterby_text.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void onBackPressed() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
     	if(adv != null){
	    	   imm.hideSoftInputFromWindow(adv.getWindowToken(),0);
     	}
		// This resets paging and search state before leaving. advCountry, tagId, subConfId and the
		// tag lists are kept, unlike in clearStaticValues.
		clearAllValues();
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		advSearchPersonName = "";
		advSearchInterests = "";
		interestsWithCap = "";
		advSearchProfileInterests = "";
		advSearchProfileInterestIds = "";
		interestIdString ="";
		interestString = "";
		partici = "All";
		filterOption = "0";
		isInSearchCriteria = false;
		advAlphabet = "All";

		mPName.clear();
		mPId.clear();
		mFilterAttendeeName.clear();
		mFilterAttendeeId.clear();
		mInterests_names.clear();
		mProfileInterests_BOs.clear();
		mPFInterests.clear();
		advSelPFtypes.clear();
		advPFtypes.clear();
		Intent p = null;
		if (comingfrom.equals("myaccount")) {
			finish();
			p = new Intent(getApplicationContext(), MyAccount.class);
			startActivity(p);
		} 		
		else if (comingfrom.equals("company")||comingfrom.equalsIgnoreCase("companyprofile")) {
			// Company entry points have no explicit target and return to the previous activity on
			// the stack.
			finish();
		} else if(comingfrom.equals("speakers") || comingfrom.equals("manageInterests")){
			finish();
			p = new Intent(getApplicationContext(), HomeScreen.class);
			startActivity(p);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}else{
			if(contextParam.equalsIgnoreCase("peopleprospects"))
				p = new Intent(getApplicationContext(), Prospects.class);
			else
				p = new Intent(getApplicationContext(), Profiles.class);
			finish();
			startActivity(p);
		}
		
		
	}
	
	/**
	 * Drops loaded rows and the clicked row before a new request, so stale positions do not point
	 * into the new list.
	 */
	void clearWhileServiceCall() {
		peoples.clear();
		listClickPosition = -1;
		
	}
	
	/**
	 * Also restarts paging at the first window, 0..15.
	 */
	void clearAllValues() {
		clearWhileServiceCall();
		recentReqPeopleList.clear();
		firstindex = 0;
		lastindex = 15;
	}
	
	/**
	 * These fields are static and outlive any single instance, so this resets them to defaults,
	 * including comingfrom "people".
	 */
	public static void clearStaticValues() {
		titleName = "People";
	    partici = "All";
	    comingfrom = "people";
	    contextParam = "";
	    advSearchCmpnyName = "";
	    advSearchKeyword = "";
	    advSearchPersonName = "";
	    advSearchInterests = "";
	    interestsWithCap = "";
	    interestIdString = "";
	    interestString = "";
	    advSearchProfileInterestIds = "";
	    advSearchProfileInterests = "";
	    companyId = "0";
	    filterOption = "0";
	    isInSearchCriteria = false;
	    peoples.clear();
	    listClickPosition = -1;
	    recentReqPeopleList.clear();
	    firstindex = 0;
		lastindex = 15;
		tagId = "-1";
		advAlphabet = "All";
		advCountry = "All";

		mPName.clear();
		mPId.clear();
		mFilterAttendeeName.clear();
		mFilterAttendeeId.clear();
		mInterests_names.clear();
		mProfileInterests_BOs.clear();
		mPFInterests.clear();
		advSelPFtypes.clear();
		mTagsIds.clear();
		mTagsList.clear();
		subConfId = "0";
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			// load the next page of 15 once the end of the list is reached
			if (view.getAdapter() != null) {
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					// Fires only when the list holds exactly lastindex rows. After lastindex is
					// raised the list is still short until the next page arrives, so repeated
					// scroll events cannot request the same page twice.
					if (lastindex == totalItemCount) {
						// Stops paging once lastindex reaches the total count reported for the
						// search.
						if (Integer.valueOf(check_propertyCount) > lastindex) {
							// A page is requested only while scrollList is set.
							if (scrollList) {
								// The window moves past the last loaded row. For example, with
								// 0..15 loaded and check_propertyCount 40, the next request asks
								// for 16..30.
								firstindex = lastindex + 1;
								lastindex = lastindex + 15;
								listPosition = firstindex;
								 if(comingfrom.equals("myaccount")){ 
									new GetPersonsIamFollowingTask(false).execute();
								 }else{
									new PeopleTask(false).execute();
								 }
							}

						}
					}
				}
			}
		} else {
			Utils.showToast(People.this, R.string.networkmessage);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public class GetTagsTask extends
	AsyncTask<Void, Void, Void> {

		Bitmap userImage;
		ProgressDialog dlg;
		String userdates;
		private Spinner tagSpinner;

		public GetTagsTask(Context context, Spinner tagSpinner){
			this.tagSpinner = tagSpinner;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts( dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// retried up to four times on socket errors
			try {
				getAllFavTagsByPersonId();	
			}catch (SocketException e) {
				try {
					getAllFavTagsByPersonId();	
				}catch (SocketException se) {
					try {
						getAllFavTagsByPersonId();	
					}catch (SocketException po) {
						try {
							getAllFavTagsByPersonId();	
						} catch (Exception t) {
							t.printStackTrace();
						}
					} catch (Exception m) {
						m.printStackTrace();
					}
				}catch (Exception u) {
					u.printStackTrace();
				}
			}catch (Exception l) {
				l.printStackTrace();
			}
			return null;
		}

		void getAllFavTagsByPersonId() throws Exception{
			String soap_action = "http://tempuri.org/GetAllFavTagsByPersonId";
			SoapObject response = null;
			String methodName = "GetAllFavTagsByPersonId";
			SoapObject request = new SoapObject("http://tempuri.org/",
					methodName);

			request.addProperty("currentUserId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			final HttpTransportSE transportSE = new HttpTransportSE(
					"https://mservices.example/TagsService.asmx?wsdl");
			transportSE.call(soap_action, envelope);
			envelope.getResponse();

			response = (SoapObject) envelope.bodyIn;
			// The lists are cleared only after the call returns, so a failed call keeps the
			// previous tags.
			mTagsList.clear();
			mTagsIds.clear();
			// "All" with id "-1" is always at index 0. The two lists stay parallel.
			mTagsList.add("All");
			mTagsIds.add("-1");
			SoapObject mres = (SoapObject) response.getProperty("GetAllFavTagsByPersonIdResult");
			// The rows sit in NewDataSet under the second child of the result.
			SoapObject mres1 = (SoapObject) mres.getProperty(1);

			SoapObject mList = (SoapObject) mres1.getProperty("NewDataSet");
			
			int pcount = mList.getPropertyCount();
			// An empty result leaves only the "All" entry.
			if(pcount != 0){
				for (int i1 = 0; i1 < pcount; i1++) {
					SoapObject persondetails = (SoapObject) mList.getProperty(i1);
					mTagsIds.add(persondetails.getPrimitivePropertySafelyAsString("TagId"));
					mTagsList.add(persondetails.getPrimitivePropertySafelyAsString("TagName"));
				}
			}
		}

		@Override
		protected void onPostExecute(Void re) {
			// The dialog is dismissed before the spinner is built, so it closes even if building
			// fails.
			dlg.dismiss();
			try{

			ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(People.this, R.style.AlertDialogTheme);
			final ArrayAdapter<String> aa = new ArrayAdapter<String>(contextThemeWrapper,android.R.layout.simple_dropdown_item_1line,mTagsList){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
				    View v = super.getView(position, convertView, parent);
				    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				    new CustomFont().overrideFonts( (TextView)v );
				    return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);
				    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
				    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
				    new CustomFont().overrideFonts( (TextView)v );
				    return v;
				}

			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			tagSpinner.setAdapter(aa);
			// Restores the current tag choice in the spinner.
			int index = mTagsIds.indexOf(tagId);
			tagSpinner.setSelection(index);

			}catch (Exception e) {
				Utils.showToast(People.this, "Error in retrieving.");
			}
		}
	}
}
