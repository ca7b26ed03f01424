/*
 * Shows the people of the logged-in user's conference one page at a time from a SOAP group
 * service, lets the user tick people and sends one invitation request for the current group. Each
 * way of searching (the search box, the A to Z side index, the advanced search dialog and its
 * cancel) resets the paging window and the filter fields and then starts PeopleTask. PeopleTask
 * reads those fields on its background thread, and its onPostExecute merges the parsed rows into
 * groups and rebuilds the list adapter. Ticks live in the static mSelected map keyed by person id:
 * each fetched row is added as false, isPersonAddedorRemoved flips it, and the send button joins
 * the ticked ids with "~" for InvitePeople. The participation and attendee filter lists are
 * fetched by their own tasks the first time the dialog opens and are then kept until clearAll
 * empties them.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.bo.GroupMemberBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/*
 * This used for View the All Peoples and Also we can able to invite the people for groups.
 */
public class InvitePeopleForGroups extends BaseActivity implements  OnScrollListener {
	/**
	 * List of people rows, backed by groups through Viewadapter; the activity is its scroll
	 * listener so reaching the bottom can load the next page.
	 */
	private ListView lv;
	/**
	 * Quick search box; an IME search action copies its text into advSearchPersonName.
	 */
	private EditText adv;
	private Button addToInviteList;
	/**
	 * Replaced by a new adapter after every PeopleTask rather than notified of changes.
	 */
	private Viewadapter viewadapter;
	/**
	 * loadingLayout is shown inline while a scroll page loads; indexLayout holds the side index
	 * labels that displayIndex rebuilds.
	 */
	private LinearLayout loadingLayout,indexLayout;
	/**
	 * One-line summary of the active filters, written by setFilterByText after each load.
	 */
	private TextView filterby_text;
	/**
	 * Close button inside the search box, visible only while the box holds non-blank text.
	 */
	private ImageView  search_close;
	/**
	 * SOAP namespace shared by every request; each SOAP_ACTION below is this namespace followed by
	 * the method name.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * Endpoint for the people list, the attendee filter options and the invite call.
	 */
	private static final String URL = "https://services.example/GroupService.asmx?wsdl";


	/**
	 * Endpoint used only by ParticipationTask.
	 */
	private static final String PEOPLE_URL = "https://services.example/Peopleservice.asmx?wsdl";


	/**
	 * Method and action pair that loads participation types for the advanced search spinner.
	 */
	private static final String METHOD_NAME3 = "GetParticipationTypes";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetParticipationTypes";

	
	/**
	 * Method and action pair for the paged people list.
	 */
	private static final String METHOD_NAME = "GetAllPeopleForInvite";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllPeopleForInvite";

	/**
	 * Method and action pair that sends the invitations.
	 */
	private static final String METHOD_NAME1 = "InvitePeople";
	private static final String SOAP_ACTION1 = "http://tempuri.org/InvitePeople";
	
	/**
	 * Method and action pair for the attendee filter spinner options.
	 */
	private static final String METHOD_NAME2 = "GetFilterByOptions";
	private static final String SOAP_ACTION2 = "http://tempuri.org/GetFilterByOptions";

	/**
	 * Rows currently in the list, accumulated page by page; a list position is used directly as an
	 * index here by the adapter and by isPersonAddedorRemoved.
	 */
	private ArrayList<GroupMemberBO> groups = new ArrayList<GroupMemberBO>();
	static String tagId = "",tagType = "";
	
	/**
	 * groupId is sent as the group in both the people request and the invite request; being
	 * static, it is shared by every instance of this screen.
	 */
	static String userId,conferenceId,companyId,groupId;
	/**
	 * Total match count reported by the server as totalCount; onScroll loads another page only
	 * while this exceeds lastindex.
	 */
	static int check_propertyCount;
	/**
	 * Person id to ticked flag. It is static and is not cleared by a new search, so ticks survive
	 * filter changes and page loads until clearAll or onBackPressed empties it.
	 */
	static HashMap<String, Boolean> mSelected = new HashMap<String, Boolean>();

	/**
	 * Row count of the last parsed dataset; each of the three loading tasks overwrites it.
	 */
	private int propertycount;
	/**
	 * Parallel lists of participation names and ids for the spinner; index 0 is always "All" once
	 * loaded.
	 */
	private ArrayList<String> mPName = new ArrayList<String>();
	private ArrayList<String> mPId = new ArrayList<String>();
	/**
	 * Parallel lists of attendee filter names and ids, in the order the server returns them.
	 */
	private ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	private ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
	int exception =0;
	
	/**
	 * Row window sent as startIndex and endIndex. A fresh search uses 0 and 15; each scroll page
	 * moves it on by 15, for example to 16 and 30.
	 */
	private int firstindex = 0;
	private int lastindex = 15;

	/**
	 * Advanced search terms; blank means that field does not filter.
	 */
	private String advSearchCmpnyName = "";
	private String advSearchPersonName = "";
	/**
	 * Side index choice, either "All" or a single letter; "All" is sent as an empty alphabet.
	 */
	private String advAlphabet = "All";
	/**
	 * Row to select after the adapter is rebuilt, so a newly appended page does not jump the list
	 * back to the top.
	 */
	private int listPosition = 0;
	/**
	 * False while a PeopleTask runs and true after it finishes, so onScroll cannot start a second
	 * page load before the first completes.
	 */
	private boolean scrollList = false;

	/**
	 * partici is a participation id or "All"; filterOption is an attendee filter id where "0"
	 * means no filter.
	 */
	private String partici = "All",filterOption = "0";
	/**
	 * participationIndex and FilterIndex are spinner positions; restrictedCount is the maximum
	 * number of simultaneous ticks, taken from the rows and zero until a row supplies it, which
	 * blocks all ticking until then.
	 */
	int participationIndex,FilterIndex,restrictedCount= 0;
	/**
	 * "All" followed by A to Z, 27 entries, which is why each side label gets a 27th of the index
	 * height.
	 */
	private ArrayList<String> alphabetList = new ArrayList<String>();

	/**
	 * Builds the screen through the menu drawer helper, wires the search box, side index, advanced
	 * search and send buttons, and starts the first load. The whole setup sits in one try block,
	 * so an exception stops the wiring at that point and is only printed.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		// Inflates this screen's layout inside the drawer; every findViewById call below depends
		// on it.
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.quickmeetingsetup);
		((TextView)findViewById(R.id.jujamatitle)).setText("Invite People");
		
		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
		loadingLayout.setVisibility(View.GONE);
		filterby_text = (TextView) findViewById(R.id.filterby_text);
	
		findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
		adv = (EditText)findViewById(R.id.searchkeyword);
		adv.setHint("Enter Person Name");
		// Shows a search key on the keyboard, which reaches the action listener below as
		// IME_ACTION_SEARCH.
		adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		adv.setSingleLine(true);
		// Hides the keyboard on any action but reloads only on search. It resets paging, the
		// company term and both dialog filters while keeping the chosen side letter; returning
		// false leaves the default action handling in place.
		adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					firstindex = 0;
					lastindex = 15;
					listPosition = 0;
					advSearchCmpnyName = "";
					advSearchPersonName = adv.getEditableText().toString();
					partici = "All";
					filterOption = "0";
					participationIndex = 0;
					FilterIndex = 0;
					if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this))
						new PeopleTask(InvitePeopleForGroups.this,true).execute();
					else
					     Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);	
				}
				return false;
			}
		});
		// Swaps the search icon for the close button when the trimmed text is non-empty; text of
		// only spaces counts as empty and keeps the icon.
		adv.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				if (s.toString().trim().length() > 0){
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					search_close.setVisibility(View.VISIBLE);
				}
				else{
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});

		// Assigned after the watcher above is attached; the watcher reads it only when the text
		// changes, which happens after setup.
		search_close = (ImageView)findViewById(R.id.searchclose);
		// Clears the box and reloads with the name filter removed, but only when a name search was
		// actually active.
		search_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				if (advSearchPersonName.trim().length() > 0) {
					firstindex = 0;
					lastindex = 15;
					listPosition = 0;
					advSearchCmpnyName = "";
					// The box was just emptied, so this sets the name filter to "".
					advSearchPersonName = adv.getEditableText().toString();
					partici = "All";
					filterOption = "0";
					participationIndex = 0;
					FilterIndex = 0;
					if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this))
						new PeopleTask(InvitePeopleForGroups.this,true).execute();
					else
					     Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);
				}
			}
		});
		findViewById(R.id.checkLayout).setVisibility(View.GONE);
		lv = (ListView)findViewById(android.R.id.list);
		// onScroll below drives paging for this list.
		lv.setOnScrollListener(this);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setVerticalScrollBarEnabled(false);
		
		lv.setVerticalScrollBarEnabled(false);
		// Loads the first page when no rows are held; otherwise the held rows are shown without a
		// request.
		if(groups.size() == 0){
			if(NetworkCheck.CheckNetwork(this))
				new PeopleTask(InvitePeopleForGroups.this,true).execute();
			else
			     Utils.showToast(this, R.string.networkmessage);
		}
		else{
			lv.setAdapter(new Viewadapter(this));
		}

		indexLayout = (LinearLayout)findViewById(R.id.indexLayout);
		// The index list must be filled before displayIndex draws it.
		getIndexList();
		displayIndex();

		indexLayout.setVisibility(View.VISIBLE);
		ImageView backButton = (ImageView)findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		((ImageView)findViewById(R.id.homeButton)).setVisibility(View.GONE);

		ImageView advsearch = (ImageView)findViewById(R.id.search);
		advsearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showAdvanceSearchDialog();
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		addToInviteList = (Button)findViewById((R.id.addtoinvitelist));
		addToInviteList.setText("SEND INVITATION");
		// Collects ticked ids into one "~" separated string and starts InvitePeople, or asks the
		// user to pick someone.
		addToInviteList.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Built with a trailing separator, for example ticks on ids 12 and 40 give
				// "12~40~" in the map's iteration order.
				String selectedIDs = "";				
				if(mSelected.size() > 0){
					Iterator<String> i = mSelected.keySet().iterator();	
					while (i.hasNext()){
						String key = i.next();
						Boolean value = mSelected.get(key);
						if(value.equals(true)){
							selectedIDs = selectedIDs+key+"~";
						}
					}
				}				
				// A true value guarantees at least one "~" was appended, so the substring below
				// stays in range and turns "12~40~" into "12~40".
				if (mSelected.containsValue( true )){
					if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this)){
						selectedIDs = selectedIDs.substring(0, selectedIDs.lastIndexOf("~"));
						new InvitePeople(InvitePeopleForGroups.this,selectedIDs).execute();
					}
					else
					     Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);	
				}
				else			
					Utils.showToast(InvitePeopleForGroups.this, "Please select at least one person.");
			}
		});
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

     /**
      * Rebuilds every side index label from alphabetList and colours the current advAlphabet blue
      * and the rest dark gray. Clicking a different label sets it as the letter filter, resets
      * paging, redraws the labels to move the highlight and reloads from the first page; clicking
      * the current label does nothing.
      */
     private void displayIndex() {
		indexLayout.removeAllViews();
        for (int i = 0; i < alphabetList.size(); i++) {
            final String str = alphabetList.get(i);
            final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setTypeface(StaticData.typeface_bold);
            textView.setText(str);
            if(advAlphabet.trim().length() > 0 && advAlphabet.equalsIgnoreCase(str))
           	 textView.setTextColor(getResources().getColor(R.color.blue));
            else
           	 textView.setTextColor(getResources().getColor(R.color.darkgray));

            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	if(advAlphabet != str){
            		if(NetworkCheck.CheckNetwork(getApplicationContext())){
    				  advAlphabet = str;
    				  firstindex = 0;
    			      lastindex = 15;
    			      listPosition = 0;
    			      displayIndex();
    			      new PeopleTask(InvitePeopleForGroups.this,true).execute();
            	    } 	
            		else
            			Utils.showToast(InvitePeopleForGroups.this,R.string.networkmessage);	
                	}
                }
            });
           // Posted so it runs after layout, when getHeight returns the measured size; for example
           // a 540 pixel column gives each of the 27 labels 20 pixels.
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
     * Fills alphabetList with "All" then the 26 letters; clearing first keeps repeated calls from
     * duplicating entries.
     */
    private void getIndexList() {
	  String sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	  alphabetList.clear();
	  alphabetList.add("All");
      for (int i = 0; i < sections.length(); i++){
          String index=String.valueOf(sections.charAt(i));
          alphabetList.add(index);
      }
    }
	
	/**
	 * Resets the quick search box, paging, both search terms, the side letter and both dialog
	 * filters to their defaults, redraws the index and reloads; the advanced search dialog's
	 * cancel button calls it.
	 */
	void clearSearchCriteria(){
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex = 0;
		lastindex = 15;
		listPosition = 0;
		advSearchCmpnyName = "";
		advSearchPersonName = "";
		advAlphabet = "All";
		displayIndex();
		partici = "All";
		 filterOption = "0";
		 participationIndex = 0;
		 FilterIndex = 0;
		 if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this))
		new PeopleTask(InvitePeopleForGroups.this,true).execute();
		 else
		     Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);
	}

	/**
	 * Opens a full-screen advanced search dialog with a person name field, an organization field
	 * (the keyword view) and two spinners for participation type and attendee filter. Spinner
	 * contents come from the cached lists or, when those are empty, from ParticipationTask and
	 * FilterAttendeeTask. Search copies the fields and spinner positions into the filter state and
	 * reloads; cancel resets everything through clearSearchCriteria; the header button only
	 * closes.
	 */
	void showAdvanceSearchDialog(){
		final Dialog dialog = new Dialog(this,R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);
		
		((TextView)dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		((TextView)dialog.findViewById(R.id.textname)).setText("Person Name:");
		((TextView)dialog.findViewById(R.id.companytxtview)).setVisibility(View.GONE);
		((EditText)dialog.findViewById(R.id.company)).setVisibility(View.GONE);
		((TextView)dialog.findViewById(R.id.keywordtxtview)).setText("Organization:");
	    TextView phase = (TextView)dialog.findViewById(R.id.phase);
	    phase.setVisibility(View.VISIBLE);
	    phase.setText("Filter Attendees:");
	    final Spinner participationtype = (Spinner)dialog.findViewById(R.id.participationtype);
	    final Spinner filterattendee = (Spinner)dialog.findViewById(R.id.phasespinner);
	    
	    filterattendee.setVisibility(View.VISIBLE);
	    
	    // First opening fetches the participation types; the task fills this spinner when it
	    // finishes.
	    if(mPName.size() == 0){
	    	if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this))
	     	       new ParticipationTask(InvitePeopleForGroups.this,participationtype).execute();
	    	 else
	     		 Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);
	    	    
		}
		else{
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InvitePeopleForGroups.this, R.layout.spinnerlayout, mPName){
				 @Override
			        public View getView(int position, View convertView, android.view.ViewGroup parent) {
			           View v = super.getView(position, convertView, parent);
			            new CustomFont().overrideFonts((TextView)v);
			            return v;
		        	}

		        @Override
		    		public View getDropDownView(int position, View convertView,ViewGroup parent) {
		    		       View v = super.getDropDownView(position, convertView, parent);
		    		       ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
		    		       ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
		    		       new CustomFont().overrideFonts((TextView)v);
		    		       return v;
		    		}
			 };			
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			participationtype.setAdapter(spinnerArrayAdapter);
			// Restores the spinner to the participation id already in force.
			int index = mPId.indexOf(partici.trim());
			 if(participationtype.getAdapter().getCount() > index)
			 participationtype.setSelection(index, true);
			// Keeps participationIndex in step so pressing Search without touching the spinner
			// keeps the same id.
			participationIndex = index;
		}
	    if(mFilterAttendeeName.size() == 0){
		     if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this))
	            new FilterAttendeeTask(InvitePeopleForGroups.this,filterattendee).execute();
	    	else
	     		Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);
	        
		}
		else{
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InvitePeopleForGroups.this, R.layout.spinnerlayout, mFilterAttendeeName){
				 @Override
			        public View getView(int position, View convertView, android.view.ViewGroup parent) {
			           View v = super.getView(position, convertView, parent);
			            new CustomFont().overrideFonts((TextView)v);
			            return v;
		        	}
		        @Override
		    		public View getDropDownView(int position, View convertView,ViewGroup parent) {
		    		       View v = super.getDropDownView(position, convertView, parent);
		    		       ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
		    		       ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
		    		       new CustomFont().overrideFonts((TextView)v);
		    		       return v;
		    		}
			 };	
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterattendee.setAdapter(spinnerArrayAdapter);
			// Restores the spinner to the attendee filter already in force and records that
			// position for Search.
			int index = mFilterAttendeeId.indexOf(filterOption.trim());
			 if(filterattendee.getAdapter().getCount() > index)
			filterattendee.setSelection(index, true);
			 FilterIndex = index;
		}
		// The keyword view is the field labelled Organization; it feeds advSearchCmpnyName.
		final EditText keyword = (EditText)dialog.findViewById(R.id.keyword);
		final EditText name = (EditText)dialog.findViewById(R.id.name);		
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Pre-fills both fields with the terms already in force.
		name.setText(advSearchPersonName);
		keyword.setText(advSearchCmpnyName);
		
		ImageView dialogcancel = (ImageView)dialog.findViewById(R.id.homeButton);
		// Closes the dialog without changing any filter.
		dialogcancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    		imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);    	     	        	         
				dialog.dismiss();
			}
		});

		Button search = (Button)dialog.findViewById(R.id.search);
		Button cancel = (Button)dialog.findViewById(R.id.cancel);
		// Closes the dialog and resets every filter, which also triggers a reload.
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);    	     	        	         
				dialog.dismiss();
				clearSearchCriteria();
			}
		});

		// Applies the dialog: clears the quick search box, takes both terms, maps the spinner
		// positions to ids, resets the side letter to "All" and paging to the first page, then
		// reloads.
		search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advSearchPersonName = name.getText().toString();
				advSearchCmpnyName = keyword.getText().toString();
				
				// participationIndex and FilterIndex hold spinner positions set by the listeners
				// below and are mapped back to ids here. A list that failed to load leaves its
				// current value.
				if(mPId.size() > participationIndex)
					partici = mPId.get(participationIndex);
				if(mFilterAttendeeId.size() > FilterIndex)
					filterOption = mFilterAttendeeId.get(FilterIndex);
				advAlphabet = "All";
				displayIndex();
				firstindex = 0;
				lastindex = 15;
				listPosition = 0;
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);    	     	        	         
				dialog.dismiss();
				if(NetworkCheck.CheckNetwork(InvitePeopleForGroups.this))
					new PeopleTask(InvitePeopleForGroups.this,true).execute();
				else
				    Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);
			}
		});

		// The listeners only record positions; they are turned into ids when Search is pressed, so
		// closing the dialog any other way discards spinner changes.
		participationtype.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,View selectedItemView, int position, long id) {
				participationIndex = position;
			}
			public void onNothingSelected(AdapterView<?> parentView) {				
			}
		});
		
		filterattendee.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,View selectedItemView, int position, long id) {
				FilterIndex = position;
			}
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		// Full-width and full-height parameters copied from the dialog window and applied after
		// show() so they reach the shown window.
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	
	/**
	 * Writes the filter summary in a fixed order: Name, Organization, Participation type and
	 * Attendees, separated by " | ". For example, name "Ann" with no other filter gives "Filter
	 * by: Name: Ann | Participation type: All | Attendees: All", and no filter at all gives
	 * "Filter by: Participation type: All | Attendees: All".
	 */
	void setFilterByText(){
		filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
		if(advSearchCmpnyName.trim().length() > 0 || advSearchPersonName.trim().length() > 0){
			if(advSearchPersonName.trim().length() > 0){
				filterby_text.append(Html.fromHtml("<b>Name: </b>"));
				filterby_text.append(advSearchPersonName);
			}
			if(advSearchCmpnyName.trim().length() > 0){
				// Adds a separator only when a name part precedes the organization part.
				if(filterby_text.getText().toString().contains("Name:"))
					filterby_text.append(" | ");
				filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
				filterby_text.append(advSearchCmpnyName);
			}
		}
		// Separator before the participation part whenever a name or organization part was
		// written.
		if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:"))
			filterby_text.append(" | ");
		
		   filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));	
		   if(!partici.equals("All")){
			// The local lists stay empty until the advanced search dialog has loaded them, so in
			// that case the name comes from AlriraMain's lists.
			if(mPId.size() > 0)
			  filterby_text.append(mPName.get(mPId.indexOf(partici)));
			else
		      filterby_text.append(AlriraMain.partmembers.get(AlriraMain.participationids.indexOf(partici)));
		   }
		   else 
			   filterby_text.append("All");
		   // "Participation type:" has just been appended, so this condition holds every time and
		   // the attendee part is always preceded by a separator.
		   if(filterby_text.getText().toString().contains("Name:") || filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Participation type:"))
				filterby_text.append(" | ");
			
			   filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
			   // Shows the attendee filter's display name from the local list; "0" is shown as
			   // All.
			   if(!filterOption.equals("0"))
				  filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption.trim())));
			   else
				   filterby_text.append("All");
		filterby_text.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties rows, ticks and cached spinner lists and then starts GroupDetails;
	 * super.onBackPressed is not called, so leaving happens only through that new activity.
	 */
	public void onBackPressed(){
		clearAll();
		mSelected.clear();
		Intent  intent = new Intent(this, GroupDetails.class);
		startActivity(intent);
	}
	public void onResume() {
		super.onResume();	
	}
	
	/**
	 * Resets everything this screen loaded: rows, ticks, both cached spinner lists (so the next
	 * dialog opening fetches them again) and the paging window. The search terms, side letter and
	 * listPosition are left as they are.
	 */
	void clearAll(){
		clearPeolpesAllValues();
		mSelected.clear();		
		mPName.clear();
		mPId.clear();
		mFilterAttendeeId.clear();
		mFilterAttendeeName.clear();
	    firstindex = 0;
		lastindex = 15;
	}
	/**
	 * Drops the rows only; ticks in mSelected are kept.
	 */
	void clearPeolpesAllValues(){
		groups.clear();
	}

	 /**
	  * Toggles the tick for the row at position and returns true only when that row became ticked.
	  * The logged-in user's own row and rows that have a status are ignored and return false, as
	  * does unticking. A new tick is refused with a toast once the ticked count reaches
	  * restrictedCount; for example with a limit of 5 and 5 ticked, a sixth click only shows the
	  * message. A row id missing from mSelected throws inside the try and also returns false.
	  */
	 boolean isPersonAddedorRemoved(int position){  
		try{
	    if(groups.size() > position && !groups.get(position).getPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())  && groups.get(position).getPersonStatus().equals("")){
		if(mSelected.get(groups.get(position).getPersonId()).equals(false)){
			int selectcount = 0;
			// Counts ticks across every page and every earlier search, since mSelected is not
			// cleared when filters change.
			for (Iterator<Boolean> itr = mSelected.values().iterator(); itr.hasNext();){
				if (itr.next().equals( true ))
				selectcount++;
			}
			if(selectcount < restrictedCount){
				mSelected.put(groups.get(position).getPersonId(), true);
				return true;
			}
			else{  	     
			   Utils.showToast(InvitePeopleForGroups.this, getResources().getString(R.string.groupinvitationmorethanRestricetedCount)+" "+restrictedCount+" people at a time");
		    }
		}
		else
			mSelected.put(groups.get(position).getPersonId(), false);
	    }
		}catch(Exception e){
			e.printStackTrace();
		}
	    return false;
	}
	 
	 /**
	  * Starts the next page when the last row is visible, the list holds exactly lastindex rows,
	  * the server total is larger and no load is running. For example, after the first page of 15
	  * rows with a total of 40, reaching the bottom requests rows 16 to 30.
	  */
	 @Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			 if(view.getAdapter() != null && firstVisibleItem+visibleItemCount >= totalItemCount && lastindex == totalItemCount && Integer.valueOf(check_propertyCount) > lastindex && scrollList){
				 // Returns without moving the window, so the same page is requested again on a
				 // later scroll.
				 if(!NetworkCheck.CheckNetwork(InvitePeopleForGroups.this)){
					 Utils.showToast(InvitePeopleForGroups.this, R.string.networkmessage);
					 return;
				 }
				 firstindex = lastindex + 1;
				 lastindex = lastindex + 15;
				 // Targets a row just above the old bottom, 14 for the example above, so the
				 // rebuilt list opens where the user was.
				 listPosition = firstindex - 2;
				 new PeopleTask(InvitePeopleForGroups.this,false).execute();
			 }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/* This Async class used for to execute Service Response and parse the response
	 * 			  
	 */
	private class PeopleTask extends AsyncTask<Void,Void,Void>{
		/**
		 * Blocking progress dialog, created only when showDialg is true.
		 */
		ProgressDialog dlg;
		/**
		 * True for a fresh search, which blocks with a progress dialog; false for a scroll page,
		 * which shows loadingLayout inline.
		 */
		private boolean showDialg;
		private Context ctx = null;
		/**
		 * Rows parsed on the background thread and merged into groups only in onPostExecute.
		 */
		private ArrayList<GroupMemberBO> newGroups = new ArrayList<GroupMemberBO>();
		/**
		 * Set when the request was for the first window, so onPostExecute replaces the rows
		 * instead of appending.
		 */
		private boolean clearGroups = false;
		public PeopleTask(Context context,boolean showDialg){
			ctx = context;
			this.showDialg = showDialg;
		}
		/**
		 * Disables scroll paging first so onScroll cannot start another load while this one runs.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scrollList = false;
			if(showDialg){
				dlg = new ProgressDialog(ctx);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			}
			else
				loadingLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs the request up to four times while it fails with SocketException; any other
		 * exception stops the attempts. Every failure is only printed and onPostExecute still runs
		 * with whatever rows were parsed.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try{
				serviceCallForPeoples();	
			}
			catch (SocketException e) {
				try{	
					serviceCallForPeoples();
				}
				catch (SocketException e1) {
					try{	
						serviceCallForPeoples();
					}
					catch (SocketException e2) {
						try{	
							serviceCallForPeoples();
						}
						catch (Exception e3) {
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
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		
		/**
		 * Builds the people request from the current filter fields and paging window and parses
		 * the reply into newGroups, totalCount into check_propertyCount, and RestrictedCount into
		 * restrictedCount. The fields are read on the background thread, at the moment the call is
		 * built.
		 */
		void serviceCallForPeoples() throws Exception{
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("personId",UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("currentUserParticipationId",UservaluesModel.getLoginUserValues().getPkParticipationId());
			request.addProperty("personName",advSearchPersonName);
			request.addProperty("companyName",advSearchCmpnyName);
			request.addProperty("GroupID",groupId);
			request.addProperty("startIndex",firstindex);
			request.addProperty("endIndex",lastindex);
			// Sort order is fixed to last name then first name.
			request.addProperty("orderby","LastName,FirstName");
			request.addProperty("participationType",partici);
			request.addProperty("attendeesHaving",filterOption);
			if(advAlphabet.equalsIgnoreCase("All")){
		    	request.addProperty("alphabet","");
		    }
		    else{
		    	request.addProperty("alphabet",advAlphabet);
		    }

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialise the request the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Only a fresh search (0 to 15) drops the old rows; later pages are appended. The
			// rows are applied on the UI thread after the call has returned, so a failed request
			// leaves the current list as it was.
			if(firstindex == 0  && lastindex == 15){
				clearGroups = true;
			}
			// The server total that onScroll compares with lastindex.
			SoapPrimitive count = (SoapPrimitive)response.getProperty("totalCount");	
		    check_propertyCount = Integer.valueOf(count.toString());
		     SoapObject persons = (SoapObject) response.getProperty("GetAllPeopleForInviteResult");
			 // The rows sit under the NewDataSet element of the result's second property.
			 SoapObject returnObj2 = (SoapObject) ((SoapObject) persons.getProperty(1)).getProperty("NewDataSet");
			 propertycount =returnObj2.getPropertyCount();
			if(propertycount != 0){				
			for(int i1=0;i1<returnObj2.getPropertyCount();i1++){
				// Each row is parsed in its own try, so one bad row is skipped while the others
				// are kept.
				try{
					GroupMemberBO group_BO = new GroupMemberBO();
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i1);
					String PKPersonId = persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
					// Any row carrying a non-blank RestrictedCount overwrites the limit, so the
					// last such row in the reply wins.
					if(persondetails.getPrimitivePropertySafelyAsString("RestrictedCount").trim().length() > 0)
				      restrictedCount = Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("RestrictedCount"));
					group_BO.setPersonId(PKPersonId);
					group_BO.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
					// Trimmed so the adapter's blank check sends rows without a photo to the
					// placeholder image.
					group_BO.setPhotoId(persondetails.getPrimitivePropertySafelyAsString("PhotoGUID").trim());
					group_BO.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));	
					group_BO.setPersonStatus(persondetails.getPrimitivePropertySafelyAsString("PersonStatus"));
					group_BO.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
					// Only unknown ids are added as false, so ticks made on earlier pages or
					// searches stay as they were.
					if(!mSelected.containsKey(PKPersonId.toString())){
						mSelected.put(PKPersonId.toString(), false);
					}					
					newGroups.add(group_BO);
				}
				catch(Exception e){
				  e.printStackTrace();
				}
			  }
			 }
		}

		/**
		 * Replaces or appends rows, dismisses whichever progress indicator was shown, refreshes
		 * the summary, rebuilds the adapter and restores listPosition, then shows the empty state
		 * when no rows are held. Any exception here shows a retrieval error toast.
		 */
		@Override
		protected void onPostExecute(Void b) {
			try{
			super.onPostExecute(b);
			if(clearGroups)
				clearPeolpesAllValues();
			groups.addAll(newGroups);
			// A page that added no rows rolls lastindex back so onScroll can request it again.
			if(!showDialg && groups.size() < firstindex)
				lastindex = firstindex - 1;
			if(showDialg)
				dlg.dismiss();
			else
				loadingLayout.setVisibility(View.GONE);
			setFilterByText();
			// A new adapter each time; the list reads groups directly, so it shows the merged
			// rows.
			viewadapter = new Viewadapter(InvitePeopleForGroups.this);
			lv.setAdapter(viewadapter);
			if(lv.getAdapter().getCount() > listPosition)
				lv.setSelection(listPosition);
			indexLayout.setVisibility(View.VISIBLE);
			adv.setVisibility(View.VISIBLE);
			if(groups.size() == 0){
				findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				// "There are no people." and hiding the index and search box apply only when no
				// filter of any kind is active; with a filter the message is "No people found."
				// and the controls stay so the filter can be changed.
				if(advSearchCmpnyName.trim().length()<= 0 && advAlphabet.equalsIgnoreCase("All") && advSearchPersonName.trim().length() <= 0 && partici.equalsIgnoreCase("All") && filterOption.equals("0")){
				 indexLayout.setVisibility(View.GONE);
				 adv.setVisibility(View.GONE);
				 ((TextView)findViewById(R.id.nodataTextView)).setText("There are no people.");
				}
				else
					((TextView)findViewById(R.id.nodataTextView)).setText("No people found.");
			}
			else{
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
			}
			// An exception before this line leaves scrollList false, so scroll paging stays off
			// until a later PeopleTask completes.
			scrollList = true;
			}
			catch(Exception e){
				Utils.showToast(InvitePeopleForGroups.this, "Error in retrieving.");
			}
		}
	}

	/* This adapter class used for set the data into View.
	 * 			  
	 */
	private class Viewadapter extends BaseAdapter { 

		/**
		 * Created from the activity context and used to inflate each row.
		 */
		private LayoutInflater mInflater;
		ViewHolder holder;
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * The row count follows groups, so the rows shown always match the held list.
		 */
		public int getCount() {
			return groups.size();
		}

		/**
		 * Returns the position itself; callers index groups with it.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and fills name, organization, job title and photo,
		 * hiding the organization and job title lines when blank. The checkbox is hidden for the
		 * logged-in user and for anyone with a status, whose status is shown as coloured text
		 * instead. A tick is shown by swapping the checkbox image according to mSelected, and both
		 * the checkbox and the whole row toggle through isPersonAddedorRemoved.
		 */
		public  View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.addmorelistview, null);
			holder = new ViewHolder();			
			holder.text = (TextView)view.findViewById(R.id.viewedname);
			holder.number = (TextView)view.findViewById(R.id.viewednameandstate);
			holder.next = (TextView)view.findViewById(R.id.viewednext);
			holder.icon = (ImageView)view.findViewById(R.id.viewedimage);
			holder.statusTxt = (TextView) view.findViewById(R.id.statusText);
			holder.jobTitle = (TextView)view.findViewById(R.id.jobTitle);
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.statusTxt.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);
			view.setTag(holder);
			try{
				final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.text.setText(groups.get(position).getPersonName());			
			if(groups.get(position).getCompanyName() != null && groups.get(position).getCompanyName().trim().length() > 0){
			holder.number.setText(groups.get(position).getCompanyName());
			holder.number.setVisibility(View.VISIBLE);
			}
			else
				holder.number.setVisibility(View.GONE);
			
			if(groups.get(position).getJobTitle() != null && groups.get(position).getJobTitle().trim().length() > 0){
				holder.jobTitle.setText(groups.get(position).getJobTitle());
				holder.jobTitle.setVisibility(View.VISIBLE);
				}
				else
					holder.jobTitle.setVisibility(View.GONE);
			
			// Loads the PhotoGUID value through Picasso, with the no-photo image used while
			// loading and on error; a blank value uses the no-photo image directly.
			if(groups.get(position).getPhotoId().trim().length() > 0)
			Picasso.with(InvitePeopleForGroups.this).load(groups.get(position).getPhotoId())
			.placeholder(R.drawable.nophoto)
			.error(R.drawable.nophoto)
			.into(holder.icon);
			else
				holder.icon.setImageResource(R.drawable.nophoto);
			
			// The user's own row cannot be ticked and is marked "(YOU)".
			if(groups.get(position).getPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())){
				checkbox.setVisibility(View.GONE);
				holder.text.setText(groups.get(position).getPersonName()+" (YOU)");				
			}
			else if(!groups.get(position).getPersonStatus().equals(""))	{
				checkbox.setVisibility(View.GONE);	
				if(groups.get(position).getPersonStatus().equals("Invited")){
					holder.statusTxt.setText("Invited");
					holder.statusTxt.setTextColor(Color.parseColor("#FF9A00"));
				}
				else if(groups.get(position).getPersonStatus().equals("Declined")){
					holder.statusTxt.setText("Declined");
					holder.statusTxt.setTextColor(getResources().getColor(R.color.redcolor));
				}
				else if (groups.get(position).getPersonStatus().equals("Pending")){
					holder.statusTxt.setText("Pending");
					holder.statusTxt.setTextColor(Color.rgb(209, 13, 210));
				}
				else if (groups.get(position).getPersonStatus().equals("Approved")){
					holder.statusTxt.setText("Joined");
					holder.statusTxt.setTextColor(Color.rgb(74, 170, 78));
				}
				holder.statusTxt.setVisibility(View.VISIBLE);
			}
			else{
				holder.statusTxt.setVisibility(View.GONE);
				checkbox.setVisibility(View.VISIBLE);
			}
			// Picks the ticked or unticked image from mSelected; a row id missing from the map
			// throws and is caught below, leaving the rest of the row unbound.
			if(mSelected.size() > 0 && mSelected.get(groups.get(position).getPersonId()).equals(true)){
				checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
			}
			else{
			  checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
			}
			    // The drawable swap, not the CheckBox checked state, is what shows the tick, so
			    // the image follows the method's result.
			    checkbox.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						if(isPersonAddedorRemoved(position))
							checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
						else
							checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
					}
				});
			    		
			    // Clicking anywhere on the row does the same toggle; for rows without a selectable
			    // checkbox the method returns false and the image stays unticked.
			    view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try{
						CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
						if(checkbox != null){
						if(isPersonAddedorRemoved(position))
							checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
						else
							checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
						}
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Holds the row views and is stored as the row's tag; getView still inflates a fresh row
		 * each time.
		 */
		class ViewHolder {
			TextView text,next,statusTxt,jobTitle;
			TextView number;			
			ImageView icon;
		
		}
	} 
	
	/**
	 * Fetches participation types into mPName and mPId with "All" first, then fills the given
	 * spinner and restores the current selection. It runs only while the lists are empty, so one
	 * successful load serves later dialog openings until clearAll.
	 */
	private class ParticipationTask extends AsyncTask<Void,Void,Void>{
		ProgressDialog dlg;
		Spinner spinner;
		private Context ctx = null;
		ParticipationTask(Context context,Spinner pType){
			spinner = pType;
			ctx = context;
		}
		@Override
		protected void onPreExecute() {
			// Blocks input over the open dialog until the types arrive.
			dlg = new ProgressDialog(ctx);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();	
		 new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Up to four attempts on SocketException, the same pattern as PeopleTask; other failures
		 * are printed and the spinner is still set up.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try{
				serviceCallForParticipations();
			}
			catch(SocketException e1){
				try{
					serviceCallForParticipations();
				}
				catch(SocketException e2){
					try{
						serviceCallForParticipations();
					}
					catch(SocketException e3){
						try{
							serviceCallForParticipations();
						}
						catch(Exception e4){
							e4.printStackTrace();
						}
					}
					catch(Exception e3){
						e3.printStackTrace();
					}
				}
				catch(Exception e2){
					e2.printStackTrace();
				}
			}
			catch(Exception e1){
				e1.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Sends both ids as integers, so a non-numeric id fails with NumberFormatException, which
		 * is not retried.
		 */
		void serviceCallForParticipations() throws Exception{
		
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("participationId",Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
			androidHttpTransport.call(SOAP_ACTION3, envelope);
			SoapObject persons = (SoapObject) envelope.bodyIn;
			SoapObject returnObj= (SoapObject) persons.getProperty("GetParticipationTypesResult");
			// Cleared and re-seeded so index 0 is "All" and matches partici's default of "All".
			mPName.clear();	
			mPId.clear();
			mPName.add("All");
			mPId.add("All");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");		
			propertycount =returnObj2.getPropertyCount();
		for(int i1=0;i1<returnObj2.getPropertyCount();i1++){
				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i1);
				String name = persondetails.getPrimitivePropertySafelyAsString("ParticipationName");
				String id = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");
			    mPName.add(name);
			    mPId.add(id);
			}
	  }
		/**
		 * Builds the spinner adapter even after a failed call; if the lists stayed empty, the next
		 * dialog opening fetches them again because the dialog checks for size 0.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try{
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InvitePeopleForGroups.this, R.layout.spinnerlayout, mPName){
					 @Override
				        public View getView(int position, View convertView, android.view.ViewGroup parent) {
				           View v = super.getView(position, convertView, parent);
				            new CustomFont().overrideFonts((TextView)v);
				            return v;
			        	}
		          @Override
			    		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			    		       View v = super.getDropDownView(position, convertView, parent);
			    		       ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
			    		       ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
			    		       new CustomFont().overrideFonts((TextView)v);
			    		       return v;
			    		}
				 };	
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(spinnerArrayAdapter);
				// Restores the participation id already in force.
				int index = mPId.indexOf(partici.trim());
				 if(spinner.getAdapter().getCount() > index)
				spinner.setSelection(index, true);
			}
			catch (Exception e) {
				Utils.showToast(InvitePeopleForGroups.this,"Error in retrieving.");
			}
		}
	}	
	/**
	 * Fetches the attendee filter options into mFilterAttendeeName and mFilterAttendeeId and fills
	 * the given spinner, restoring filterOption's position. No "All" entry is added here; the
	 * options come from the server as returned, and "0" is treated as no filter elsewhere.
	 */
	private class FilterAttendeeTask extends AsyncTask<Void,Void,Void>{
		ProgressDialog dlg;
		Spinner spinner;
		private Context ctx = null;
		FilterAttendeeTask(Context context,Spinner pType){
			spinner = pType;
			ctx = context;
		}
		@Override
		protected void onPreExecute() {
			// Blocks input over the open dialog until the options arrive.
			dlg = new ProgressDialog(ctx);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();	
			 new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		/**
		 * Up to four attempts on SocketException, as in the other tasks; other failures are
		 * printed and the spinner is still set up.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try{
				serviceCallForFliters();
			}
			catch (SocketException e) {
				try{		
					serviceCallForFliters();
				}
				catch (SocketException e1) {
					try{		
						serviceCallForFliters();
					}
					catch (SocketException e2) {
						try{		
							serviceCallForFliters();
						}
						catch (Exception e3) {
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
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * The conference id is sent as a trimmed string, unlike the participation request, which
		 * sends integers.
		 */
		void serviceCallForFliters() throws Exception{

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId().trim());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Uses the group service endpoint, not PEOPLE_URL.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION2, envelope);
			SoapObject returnObj= (SoapObject)((SoapObject) envelope.bodyIn).getProperty("GetFilterByOptionsResult");
			mFilterAttendeeName.clear();	
			mFilterAttendeeId.clear();
			// The option rows are the first child of the result's second property, not a
			// NewDataSet looked up by name.
			SoapObject returnObj2 =(SoapObject) ((SoapObject)returnObj.getProperty(1)).getProperty(0);		
			propertycount = returnObj2.getPropertyCount();
		for(int i1=0;i1<returnObj2.getPropertyCount();i1++){
				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i1);
				String name = persondetails.getPrimitivePropertySafelyAsString("Name");
				String id = persondetails.getPrimitivePropertySafelyAsString("Value");
			   
				mFilterAttendeeName.add(name);
				mFilterAttendeeId.add(id);
			}
	  }
		/**
		 * Fills the spinner from the parsed lists and restores the attendee filter already in
		 * force; any error shows a retrieval toast.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try{
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InvitePeopleForGroups.this, R.layout.spinnerlayout, mFilterAttendeeName){
					 @Override
				        public View getView(int position, View convertView, android.view.ViewGroup parent) {
				           View v = super.getView(position, convertView, parent);
				            new CustomFont().overrideFonts((TextView)v);
				            return v;
			        	}
			      @Override
		    		public View getDropDownView(int position, View convertView,ViewGroup parent) {
		    		       View v = super.getDropDownView(position, convertView, parent);
		    		       ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
		    		       ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
		    		       new CustomFont().overrideFonts((TextView)v);
		    		       return v;
		    		}
			    };	
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(spinnerArrayAdapter);
				int index = mFilterAttendeeId.indexOf(filterOption.trim());
				 if(spinner.getAdapter().getCount() > index)
				spinner.setSelection(index, true);
			}
			catch (Exception e) {
				Utils.showToast(InvitePeopleForGroups.this,"Error in retrieving.");
			}
		}
	}
	
	/**
	 * This Async task for service call for Inviting the peoples for group
	 */	
	private class InvitePeople extends AsyncTask<Void,Void,Void>{
		ProgressDialog dlg;
		private Context ctx = null;
		/**
		 * Server reply shown as the toast message; it stays null when every attempt failed, which
		 * makes onPostExecute take its error branch.
		 */
		Object result;
		/**
		 * Ticked ids joined by "~" without a trailing separator, for example "12~40".
		 */
		String personslist ="";

		public InvitePeople(Context context,String personslist){
			ctx = context;
			this.personslist = personslist;	
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ctx);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();	
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				serviceCallForInvitePeople();
			}
			catch(SocketException e){
				try{
					serviceCallForInvitePeople();
				}
				catch(SocketException e1){
					try{
						serviceCallForInvitePeople();
					}
					catch(SocketException e2){
						try{
							serviceCallForInvitePeople();
						}
						catch (Exception e3) {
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
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Sends group, ids and conference id, with the conference id converted to an integer; the
		 * MarshalBase64 registration and SOAP encoding style apply to this request only.
		 */
		void serviceCallForInvitePeople() throws Exception{
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);				
			request.addProperty("GroupId",groupId);
			request.addProperty("PersonIDs",personslist);
			request.addProperty("ConferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			new MarshalBase64().register(envelope); 
			envelope.encodingStyle = SoapEnvelope.ENC;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION1, envelope);
			 result = envelope.getResponse();
		}
		/**
		 * On a reply, creates a TrackDetails with this screen's name, shows the server's message,
		 * clears all state and replaces this screen with GroupDetails. If result is null or any
		 * step throws, the user sees "Invitations could not be sent." and stays on this screen
		 * with ticks intact.
		 */
		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			try{
				new TrackDetails(InvitePeopleForGroups.this,"InvitePeopleForGroups");
				Utils.showToast(InvitePeopleForGroups.this, result.toString());
				// Clearing first means mSelected is empty when GroupDetails or a later invite
				// screen starts.
				clearAll();
				finish();
				startActivity(new Intent(InvitePeopleForGroups.this, GroupDetails.class));
			}
			catch(Exception e){
				e.printStackTrace();
				Utils.showToast(InvitePeopleForGroups.this, "Invitations could not be sent.");
			}
			
		}
	}
}
