/*
 * Lets the user pick extra people for a meeting invitation from a paged, filterable list fetched
 * from a SOAP web service. Every search path (the keyword box, the A–Z strip, the advanced search
 * dialog and its Cancel) resets the page window to 0–15 and starts PeopleTask. PeopleTask calls
 * the service on a background thread and moves the rows into the lists that Viewadapter reads on
 * the UI thread. Scrolling to the last loaded row asks for the next 15 while the server's total is
 * larger. Check marks live in the static mSelected map keyed by person id. On confirm that map is
 * copied into Requestmeeting.Selected_people and the chosen ids are returned; on back it is
 * emptied.
 */
package com.alrira;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import com.alrira.bo.People_BO;
import com.alrira.dialog.SelectCountryDialog;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddMorePeople extends BaseActivity implements OnScrollListener
{
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "GetAllPersonDetailsForRequestMeeting";
	private static final String METHOD_NAME2 = "GetParticipationTypes";
	private static final String METHOD_NAME5="GetFilterByOptions";
	/**
	 * Each SOAP action is the namespace followed by the method name, which is the form an ASMX
	 * .NET service expects in the SOAPAction header.
	 */
	private static final String SOAP_ACTION = NAMESPACE+METHOD_NAME;
	private static final String SOAP_ACTION2 = NAMESPACE+METHOD_NAME2;
	private static final String SOAP_ACTION5 = NAMESPACE+METHOD_NAME5;
	/**
	 * The people list is read from the meeting service, participation types from the people
	 * service, and attendee filter options from the group service.
	 */
	private static final String MEETING_URL = "https://services.conference.example/MeetingService.asmx?wsdl";
	private static final String URL2 = "https://services.conference.example/Peopleservice.asmx?wsdl";
	private static final String GROUPS_URL = "https://services.conference.example/GroupService.asmx?wsdl";
	/**
	 * Assigned outside this class. InviteId marks a person already chosen, and meetingDate and
	 * slotTime are sent with every people query.
	 */
	static String InviteId, meetingDate, slotTime,conferenceId,userId;
	/**
	 * When not null, the row whose id matches ignoring case shows "Organizer" and cannot be
	 * checked.
	 */
	public static String organizerId;
	/**
	 * Total number of matching people reported by the server with each page; onScroll compares it
	 * with lastindex to decide whether another page exists.
	 */
	static int check_propertyCount;
	private Viewadapter viewadapter;
	private TextView title,filterby_text;
	LinearLayout loadingLayout;
	private EditText adv;
	private ImageView search_close;
	/**
	 * Rows shown in the list. mAvailability holds the STATUS value for the row at the same index,
	 * so the two lists must grow and shrink together.
	 */
	private ArrayList<People_BO> mPeople = new ArrayList<People_BO>();
	private ArrayList<String> mAvailability = new ArrayList<String>();
	/**
	 * Participation type names and ids at matching positions. Index 0 is always the local "All"
	 * entry added by ParticipationTask.
	 */
	private ArrayList<String> mPName = new ArrayList<String>();
	private ArrayList<String> mPId = new ArrayList<String>();
	/**
	 * Attendee filter names and their service values at matching positions, filled only by
	 * FilterAttendeeTask.
	 */
	private ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	private ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
	private ListView lv;
	private Button addToInviteList;
	// To Maintain checkbox selected or not, even if moved up/down
	static HashMap<String, Boolean> mSelected = new HashMap<String, Boolean>();
	private int propertycount;
	/**
	 * Page window sent as startIndex and endIndex. The first page is 0–15 and each later one moves
	 * on by 15: 16–30, 31–45 and so on. participationIndex and FilterIndex hold the spinner
	 * positions chosen in the dialog.
	 */
	private int firstindex = 0, lastindex = 15,participationIndex,FilterIndex;
	/**
	 * "All" in advAlphabet or advCountry means no filter, and the request sends an empty string in
	 * its place.
	 */
	private String advSearchCmpnyName = "", advSearchKeyword = "",advSearchPersonName="",advAlphabet="All",advCountry="All";
	static String comingfrom = "";
	/**
	 * partici "All" and filterOption "0" are the no-filter values, checked both when building the
	 * filter label and when deciding what the empty-list message says.
	 */
	private String partici="All",filterOption="0";
	private int listPosition = 0;
	/**
	 * False while PeopleTask runs and true once its results are shown, so onScroll cannot start a
	 * second page load over a running one.
	 */
	private boolean scrollList = false;
	/**
	 * When not null, holds ids of people already invited; their rows show "Existing Participant"
	 * and hide the checkbox.
	 */
	public static ArrayList<String> alreadySent=null;
	private ArrayList<String> alphabetList = new ArrayList<String>();
	private LinearLayout indexLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// The layout is installed through the menu drawer helper first; every findViewById
			// below depends on it being in place.
			new MenudrawerSupport().intializeMenudrawer(this,R.layout.addmorepeople);
			title = (TextView)findViewById(R.id.jujamatitle);
			title.setText("Add More People");
			filterby_text=(TextView)findViewById(R.id.filterby_text);
			loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);
			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
			adv=(EditText)findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);
			// The keyboard is hidden on any editor action, but only the search action runs a query
			// and reports the event as handled.
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener()  {       
		        @Override       
		        public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {       
		         boolean handled = false;
		         InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
		         if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	 // Resets paging and every criterion except the letter, so a keyword search
		        	 // stays inside the letter currently picked on the index strip.
		        	 firstindex=0;lastindex=15;advSearchCmpnyName = "";advSearchPersonName="";
					 advCountry="All";advSearchKeyword=adv.getEditableText().toString();
					 partici="All";filterOption="0";participationIndex=0;FilterIndex=0;
					 if(NetworkCheck.CheckNetwork(AddMorePeople.this))
						 new PeopleTask(true).execute();
					 else Utils.showToast(AddMorePeople.this,R.string.networkmessage);
		          handled = true;        
		         }       
		         return handled;        
		        }      
		       });
			
			// Swaps the search icon for the close button while the box holds non-blank text.
			// search_close is looked up just below; that happens before any text can change.
			adv.addTextChangedListener(new TextWatcher() { 
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	                if(s.toString().trim().length()>0){
	                	adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	                	search_close.setVisibility(View.VISIBLE);
	                }else{
	                	adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
	                	search_close.setVisibility(View.GONE);
	                } 
	            } 
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
	            } 

	            public void afterTextChanged(Editable s) { 
	            } 
	        });
			
			search_close=(ImageView)findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
            		search_close.setVisibility(View.GONE);
            		adv.setText("");
            		// Queries again only if a keyword had already been applied. Clearing text that
            		// was never submitted makes no request. After setText("") the applied keyword
            		// becomes empty.
            		if(advSearchKeyword.trim().length()>0){
		        		 firstindex=0;lastindex=15;advSearchCmpnyName = "";advSearchPersonName="";
						 advCountry="All";advSearchKeyword=adv.getEditableText().toString();
						 partici="All";filterOption="0";participationIndex=0;FilterIndex=0;
						 if(NetworkCheck.CheckNetwork(AddMorePeople.this))
							 new PeopleTask(true).execute();
						 else Utils.showToast(AddMorePeople.this,R.string.networkmessage);
            		}
				}
			});
			
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setOnScrollListener(this);
			lv.setDrawSelectorOnTop(true);
			lv.setTextFilterEnabled(true);
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
			lv.setVerticalScrollBarEnabled(false);
			// The first load runs with the default criteria: every letter, every country, no
			// keyword, no type or attendee filter.
			if(mPeople.size() == 0)
				new PeopleTask(true).execute();
			else
			{
				viewadapter = new Viewadapter(this);
				lv.setAdapter(viewadapter);
			}
			
			findViewById(R.id.homeButton).setVisibility(View.GONE);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showAdvanceSearchDialog();
				}
			});
			
			indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
			// The 27 labels must exist before displayIndex builds a view for each one.
			getIndexList();
			displayIndex();
			indexLayout.setVisibility(View.VISIBLE);

			findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
			addToInviteList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm needs at least one checked entry in mSelected, including entries
					// from earlier searches that are no longer on screen.
					if (mSelected.containsValue(true)) {
						StringBuffer selectedIDs = new StringBuffer();

						// Builds a comma-separated id list with a trailing comma, for example
						// "7,12,". HashMap order is not defined, so the ids can come in any order.
						for (Iterator<String> i = mSelected.keySet().iterator(); i
								.hasNext();) {
							String key = i.next();// key = PK id of the persons -Ex: key=7
							Boolean value = mSelected.get(key);
							if (value) {
								selectedIDs.append(key);
								selectedIDs.append(",");
							}
						}
						if(selectedIDs.toString().trim().length()>0){
							// Copies the whole map, unchecked entries included, so the caller sees
							// false for people that were looked at but not picked.
							Requestmeeting.Selected_people.putAll(mSelected);
							clearAll();firstindex=0;lastindex=15;
							// A result is returned and the screen closed only when comingfrom
							// names one of these two screens.
							if (comingfrom.equals("Requestmeeting") || comingfrom.equals("MeetingDetails")) {
								Intent in = new Intent();
								in.putExtra("people", selectedIDs.toString());
								setResult(RESULT_OK, in);
								finish();
							}
						}else{clearAll();firstindex=0;lastindex=15;
						Intent in = new Intent();
						in.putExtra("people", "");
						setResult(RESULT_OK, in);
						finish();
						}
					} else {
						Utils.showAlertDialog(AddMorePeople.this,"Please select at least one person.");
					}
				}
			});
		}
		catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Rebuilds the letter strip from alphabetList and colours the current advAlphabet blue and the
	 * rest dark gray. It runs again after each letter tap, advanced search or reset, so the
	 * highlight follows the active filter.
	 */
	private void displayIndex() {

		indexLayout.removeAllViews();
		for (int i = 0; i < alphabetList.size(); i++) {

			final String str = alphabetList.get(i);
			final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
			textView.setTypeface(StaticData.typeface_bold);
			textView.setText(str);
			if(advAlphabet.trim().length()>0){
				if (advAlphabet.equalsIgnoreCase(str)) {
					textView.setTextColor(getResources().getColor(R.color.blue));
				}else{
					textView.setTextColor(getResources().getColor(R.color.darkgray));
				}
			}else{
				textView.setTextColor(getResources().getColor(R.color.darkgray));
			}
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Compares references. advAlphabet is only ever given a literal or an entry of
					// alphabetList, so tapping the letter that is already selected starts no
					// request.
					if (advAlphabet != str) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							advAlphabet = str;
							firstindex = 0;
							lastindex = 15;
							listPosition = 0;
							displayIndex();
							new PeopleTask(true).execute();
						} else {
							Utils.showToast(AddMorePeople.this,
									R.string.networkmessage);
						}
					}

				}
			});

			// The strip's height is known only after layout, so it is read in a posted task and
			// split into 27 equal parts, one for "All" and one for each letter. For example, an
			// 810 px strip gives each entry 30 px.
			indexLayout.post(new Runnable() {

				@Override
				public void run() {
					int height = indexLayout.getHeight();
					textView.setHeight(height / 27);
				}
			});

			indexLayout.addView(textView);

		}

	}

	/**
	 * Fills alphabetList with "All" followed by A to Z, 27 entries in all, which matches the
	 * divisor used for entry height.
	 */
	private void getIndexList() {
		alphabetList.clear();
		alphabetList.add("All");

		String sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for (int i = 0; i < sections.length(); i++) {
			String index = String.valueOf(sections.charAt(i));
			alphabetList.add(index);
		}

	}
	
	/**
	 * Full reset: empties the keyword box and clears every criterion, including letter and
	 * country. It then redraws the strip and reloads the first page.
	 */
	void clearSearchCriteria(){
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex=0;
		lastindex=15;
		advSearchCmpnyName = "";
	    advSearchKeyword = "";advSearchPersonName = "";partici="All";filterOption="0";
	    participationIndex=0;FilterIndex=0;advAlphabet = "All";advCountry="All";
	    displayIndex();
	    if(NetworkCheck.CheckNetwork(AddMorePeople.this))
	    	 new PeopleTask(true).execute();
		 else Utils.showToast(AddMorePeople.this,R.string.networkmessage);
	}
	
	/* Method to show Advance Search Dialog */
	void showAdvanceSearchDialog() {

		// Full-screen dialog that edits name, company, keyword, country, participation type and
		// attendee filter. The values reach the query only when Search is pressed.
		final Dialog dialog = new Dialog(AddMorePeople.this,R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);

		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		TextView phase = (TextView) dialog.findViewById(R.id.phase);
		phase.setVisibility(View.VISIBLE);
        phase.setText("Filter Attendees:");
        Spinner participationtype =(Spinner)dialog.findViewById(R.id.participationtype);
		final Spinner filterattendee =(Spinner)dialog.findViewById(R.id.phasespinner);
        filterattendee.setVisibility(View.VISIBLE);
		// Both spinner lists are fetched once per screen. While empty, the task loads them and
		// sets up the spinner itself; afterwards the cached lists are reused here.
		if(mPName.size()==0){
			if(NetworkCheck.CheckNetwork(AddMorePeople.this))
				 new ParticipationTask(AddMorePeople.this, participationtype).execute();
			 else Utils.showToast(this,R.string.networkmessage);
		}else{
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AddMorePeople.this,R.layout.spinnerlayout,mPName){
				@Override
			    public View getView(int position, View convertView, ViewGroup parent) {
			        View v = super.getView(position, convertView, parent);
			        new CustomFont().overrideFonts((TextView)v);
			        return v;
			    }
				@Override
			    public View getDropDownView(int position, View convertView, ViewGroup parent) {
			        View v = super.getDropDownView(position, convertView, parent);
			        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
			        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
			        new CustomFont().overrideFonts((TextView)v);
			        return v;
			    }
			};
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			participationtype.setAdapter(spinnerArrayAdapter);
			// mPName shares positions with mPId, so the position of the saved id in mPId also
			// selects its name in the spinner.
			int index= mPId.indexOf(partici.trim());
			participationIndex=index;
			if(participationtype.getAdapter().getCount()>index)
			   participationtype.setSelection(index,true);
		}
		
		if(mFilterAttendeeName.size()==0){
			if(NetworkCheck.CheckNetwork(AddMorePeople.this))
				 new FilterAttendeeTask(AddMorePeople.this, filterattendee).execute();
			 else Utils.showToast(this,R.string.networkmessage);
		}else{
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AddMorePeople.this,R.layout.spinnerlayout,mFilterAttendeeName){
				@Override
			    public View getView(int position, View convertView, ViewGroup parent) {
			        View v = super.getView(position, convertView, parent);
			        new CustomFont().overrideFonts((TextView)v);
			        return v;
			    }
				@Override
			    public View getDropDownView(int position, View convertView, ViewGroup parent) {
			        View v = super.getDropDownView(position, convertView, parent);
			        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
			        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
			        new CustomFont().overrideFonts((TextView)v);
			        return v;
			    }
			};
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterattendee.setAdapter(spinnerArrayAdapter);
			// Same position lookup for the attendee filter, using the saved service value in
			// filterOption.
			int index= mFilterAttendeeId.indexOf(filterOption.trim());
			FilterIndex=index;
			if(filterattendee.getAdapter().getCount()>index)
				filterattendee.setSelection(index,true);
		}
		
		final EditText keyword =(EditText)dialog.findViewById(R.id.keyword);
		final EditText company =(EditText)dialog.findViewById(R.id.company);
		final EditText name =(EditText)dialog.findViewById(R.id.name);
		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		// The country field starts with the current filter. It is not focusable, so a tap opens
		// the country picker instead of the keyboard, and the picked name is written back into the
		// field.
		final EditText countryEditText = (EditText) dialog.findViewById(R.id.country);
		countryEditText.setText(advCountry);
		TextView countryText= (TextView) dialog.findViewById(R.id.countryText);
		countryText.setText("Country:");
		countryText.setVisibility(View.VISIBLE);
		countryEditText.setVisibility(View.VISIBLE);
		countryEditText.setFocusable(false);
		countryEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final SelectCountryDialog countryDialog = new SelectCountryDialog(AddMorePeople.this,advCountry,
						new SelectCountryDialog.CountrySelectedListener() {

							@Override
							public void selectedCountry(String country) {
								countryEditText.setText(country);
							}

							@Override
							public void cancelled() {
							}
						});

				// The picker is stretched to fill the screen before it is shown.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(countryDialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;

				new CustomFont().overrideFonts(countryDialog.findViewById(android.R.id.content));
				countryDialog.getWindow().setAttributes(lp);
				countryDialog.show();
			}
		});
		
		// Only remembers the position. It is turned into an id when Search is pressed.
		participationtype.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView,int position, long id) {
            	participationIndex=position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
		
		filterattendee.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView,int position, long id) {
            	FilterIndex=position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
		
		// The header button closes the dialog and changes nothing.
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
						dialog.dismiss();
					}
				});
		
		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		// Unlike the header button, Cancel also clears all criteria and reloads the list through
		// clearSearchCriteria.
		cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
						dialog.dismiss();
						clearSearchCriteria();
					}
				});
		// Search empties the main keyword box, because the dialog's keyword replaces it, and
		// copies the dialog fields into the criteria.
		search.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
	            		search_close.setVisibility(View.GONE);
	            		adv.setText("");
						advSearchPersonName=name.getText().toString();
						advSearchCmpnyName = company.getText().toString();
						advSearchKeyword = keyword.getText().toString();
						advCountry=countryEditText.getText().toString().trim();
						// The spinner positions are mapped back to service ids here, when the lists
						// are loaded; otherwise the old value stays. The listeners above only store
						// positions.
						if(participationIndex<mPId.size())partici=mPId.get(participationIndex);
						if(FilterIndex<mFilterAttendeeId.size())filterOption=mFilterAttendeeId.get(FilterIndex);
						// An advanced search always spans all letters, and paging starts again
						// from the first window.
						advAlphabet="All";
						displayIndex();
						firstindex = 0;
						lastindex = 15;
						listPosition=0;
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
						dialog.dismiss();
						if(NetworkCheck.CheckNetwork(AddMorePeople.this))
							 new PeopleTask(true).execute();
						else Utils.showToast(AddMorePeople.this,R.string.networkmessage);
					}
				});
		
		// The full-screen size is applied to the window after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * Back discards every check mark, because mSelected is static and would otherwise carry over
	 * to the next visit, and reports RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() 
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
		mSelected.clear();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	@Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Drops the loaded rows but leaves mSelected alone; only back and confirm decide what
        // happens to selections.
        clearAll();
    }
	/**
	 * Clears both parallel lists together so that position i keeps describing the same person in
	 * each.
	 */
	void clearAll() 
	{
		mPeople.clear();
		mAvailability.clear();
	}
	
	/**
	 * Reads mPeople, mAvailability and mSelected directly from the activity, so any change to them
	 * must be followed by notifyDataSetChanged or a new adapter.
	 */
	private class Viewadapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
			
		}

		@Override
		public int getCount() 
		{
			return mPeople.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns the position itself; rows are looked up in mPeople by position, not through
			// getItem.
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and convertView is never reused, so each row's
			// state is set up from scratch and nothing carries over from a recycled view.
			View view = mInflater.inflate(R.layout.addmorelistview, null);
			
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.number = (TextView) view.findViewById(R.id.viewednameandstate);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			holder.jobTitle = (TextView) view.findViewById(R.id.jobTitle);
			holder.statusTxt = (TextView) view.findViewById(R.id.statusText);
			holder.checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
			
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.statusTxt.setTypeface(StaticData.typeface_regular);
			holder.jobTitle.setTypeface(StaticData.typeface_italic);
			
			view.setTag(holder);
			try 
			{
				People_BO peopleBo = mPeople.get(position);
				

				// An empty photo URL shows the placeholder directly; otherwise Picasso shows the
				// placeholder until the image loads and again on error.
				if (peopleBo.getPhotoGuid().trim().length() > 0)
				{
					Picasso.with(AddMorePeople.this).load(peopleBo.getPhotoGuid())
					.placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
				}
				else
				{
					holder.icon.setImageResource(R.drawable.nophoto);
				}

				// The signed-in user's own row says "(YOU)" and cannot be checked.
				if (peopleBo.getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) 
				{
					holder.checkbox.setVisibility(View.GONE);
					holder.text.setText(peopleBo.getPersonName() + " (YOU)");
					holder.statusTxt.setVisibility(View.GONE);
				}
				else 
				{
					holder.text.setText(peopleBo.getPersonName());

					// Status is chosen by the first rule that matches, in this order: already
					// invited, the InviteId person, the organizer, cannot receive requests, not
					// available. Only when none matches is the checkbox shown. For example, an
					// organizer who is also in alreadySent shows "Existing Participant".
					if(alreadySent!=null && isInAleadySentList(peopleBo.getpKPersonId()))
					{
						holder.checkbox.setVisibility(View.GONE);
						holder.statusTxt.setText("Existing Participant");
						holder.statusTxt.setTextColor(getResources().getColor(R.color.orange));
						holder.statusTxt.setVisibility(View.VISIBLE);
					}
					else if (peopleBo.getpKPersonId().equals(InviteId)) 
					{
						holder.checkbox.setVisibility(View.GONE);
						// For the InviteId person the label depends on the calling screen: from
						// MeetingDetails the person is already a participant; otherwise they were
						// chosen earlier in the request.
						if(comingfrom.equalsIgnoreCase("MeetingDetails"))
						{
							holder.statusTxt.setText("Existing Participant");
							holder.statusTxt.setTextColor(getResources().getColor(R.color.orange));
						}
						else
						{
							holder.statusTxt.setText("Already Selected");
					        holder.statusTxt.setTextColor(getResources().getColor(R.color.green));
						}
						holder.statusTxt.setVisibility(View.VISIBLE);
					}
					else if(organizerId!=null && peopleBo.getpKPersonId().equalsIgnoreCase(organizerId))
					{
						holder.checkbox.setVisibility(View.GONE);
						holder.statusTxt.setText("Organizer");
				        holder.statusTxt.setTextColor(getResources().getColor(R.color.green));
						holder.statusTxt.setVisibility(View.VISIBLE);
					}
					else
					{
						// CanReceiveMeetingRequest is compared as the literal text "false"
						// returned by the service.
						if(peopleBo.getCanReceiveMeetingRequest().equals("false")){
							holder.statusTxt.setText(getString(R.string.alertCannotSendMeeting));
					        holder.statusTxt.setTextColor(getResources().getColor(R.color.redcolor));
							holder.statusTxt.setVisibility(View.VISIBLE);
							holder.checkbox.setVisibility(View.GONE);
						}else{
							// mAvailability is kept parallel to mPeople: index i in both lists
							// describes the same person. Both are filled together in
							// PeopleTask's onPostExecute and cleared together in clearAll.
							if (mAvailability.get(position).equals("NotAvailable")) 
							{
								holder.statusTxt.setText("Not Available");
								holder.statusTxt.setTextColor(getResources().getColor(R.color.redcolor));
								holder.statusTxt.setVisibility(View.VISIBLE);
								holder.checkbox.setVisibility(View.GONE);
							}
							else 
							{
								holder.statusTxt.setVisibility(View.GONE);
								holder.checkbox.setVisibility(View.VISIBLE);
								
							}	
						}
					}
				}

				// Company and job title lines are hidden when missing or blank, so empty rows take
				// no space.
				if(peopleBo.getCompanyName()!=null && peopleBo.getCompanyName().trim().length()>0){
					holder.number.setText(peopleBo.getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				}else
					holder.number.setVisibility(View.GONE);
				
				if(peopleBo.getJobTitle()!=null && peopleBo.getJobTitle().trim().length()>0){
					holder.jobTitle.setText(peopleBo.getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				}else
					holder.jobTitle.setVisibility(View.GONE);
				
				// The drawable is set even for hidden checkboxes. If the entry is missing or
				// anything above throws, the empty catch returns the row as built so far.
				if (mSelected.get(peopleBo.getpKPersonId()).equals(true)) 
				{
					holder.checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
				}
				else 
				{
					holder.checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
				}  

				// Toggles the person in mSelected and redraws the box from the result, so a
				// selection refused because of the limit stays shown as unchecked.
				holder.checkbox.setOnClickListener(new OnClickListener()
				{ 
					@Override
					public void onClick(View v) 
					{
						CheckBox checkbox1 =(CheckBox) v.findViewById(R.id.checkBox1);
						if(checkbox1!=null){
							if(isPersonAddedorRemoved(position))checkbox1.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
							else checkbox1.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
						}
					}
				});
				// A tap anywhere on the row toggles as well, but only when the checkbox is
				// visible. That keeps self, existing, organizer and unavailable rows from being
				// selected.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox checkbox1 =(CheckBox) v.findViewById(R.id.checkBox1);
						if(checkbox1!=null && checkbox1.getVisibility() == View.VISIBLE)
						{
							if(isPersonAddedorRemoved(position))checkbox1.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
							else checkbox1.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
						}
					}
				});
				
			} catch (Exception e) 
			{
			}
			return view;
		}

		class ViewHolder
		{
			TextView text;TextView number;TextView statusTxt;TextView jobTitle;ImageView icon;	CheckBox checkbox;
		}
		
		
		/**
		 * Toggles the selection for the row and returns the new checked state. If the person was
		 * checked, it unchecks and returns false. If not, and a positive MaxMeetingsAllowed is
		 * set, it counts every true entry in mSelected (earlier searches included) and allows the
		 * check only while that count is below the limit minus one. With a limit of 5 and 3
		 * checked, 3 < 4 allows a fourth; with 4 checked it refuses and shows an alert.
		 */
		boolean isPersonAddedorRemoved(int position){
			boolean ischecked=true;
			if (mSelected.get(mPeople.get(position).getpKPersonId()).equals(false)) 
			{
				if(UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()>0){
					int selectcount=0;
					Iterator<Boolean> itr=mSelected.values().iterator();
					while(itr.hasNext()){
						if(itr.next())
							selectcount++;
					}
					
					if(selectcount<UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()-1){
					 mSelected.put(mPeople.get(position).getpKPersonId(), true);
					}
					else{
					 ischecked=false;
					 Utils.showAlertDialog(AddMorePeople.this, "You cannot send a meeting request to more than "+UservaluesModel.getLoginUserValues().getAppSettings().getMaxMeetingsAllowed()+" people at a time");
					}
				}else{
					 mSelected.put(mPeople.get(position).getpKPersonId(), true);
					}
			}
			else 
			{
				ischecked=false;
				mSelected.put(mPeople.get(position).getpKPersonId(), false);
			}
			return ischecked;
		}
		
		/**
		 * Linear, case-insensitive search of alreadySent. The caller checks that the list is not
		 * null first.
		 */
		boolean isInAleadySentList(String personId){
			boolean isInsent=false;
			for(int i=0;i<alreadySent.size();i++){
				if(alreadySent.get(i).equalsIgnoreCase(personId)){
					isInsent=true;
					break;
				}
			}
			return isInsent;
		}
	}
	
	/**
	 * Loads one page of people with the current criteria. A background thread does the service
	 * call and parsing into task-local lists; onPostExecute merges them into the adapter's lists,
	 * rebuilds the filter label and updates the empty-state views.
	 */
	private class PeopleTask extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog dlg;
		private boolean showDialog;
		// Rows read in the background. onPostExecute moves them into the adapter's lists on the
		// UI thread, after dropping the old rows when clearFirst is set.
		private boolean clearFirst, loaded;
		/**
		 * Kept inside the task so the adapter's lists are never changed off the UI thread.
		 */
		private ArrayList<People_BO> fetched = new ArrayList<People_BO>();
		private ArrayList<String> fetchedAvailability = new ArrayList<String>();

		public PeopleTask(boolean showDialog)
		{
			this.showDialog = showDialog;
			// Runs on the thread that creates the task, which is the UI thread for every caller in
			// this class.
			filterby_text.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Blocks paging until this load finishes. showDialog true shows a blocking progress
			// dialog; false, used for scroll paging, shows the inline loading row instead.
			scrollList = false;
			if (showDialog)
			{
				dlg = new ProgressDialog(AddMorePeople.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			}
			else
			{
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				// Makes up to four attempts in all, retrying only on SocketException. Any other
				// exception is printed and ends the load at once, and loaded stays false unless a
				// response had already arrived.
				servicecallForPeople();
			} 
			catch (SocketException e) 
			{
				try 
				{
					servicecallForPeople();
				} catch (SocketException e1) 
				{
					try 
					{
						servicecallForPeople();
					} catch (SocketException e2) 
					{
						try 
						{
							servicecallForPeople();
						} 
						catch (Exception e3) 
						{
							e3.printStackTrace();
						}
					}
					catch (Exception e2){e2.printStackTrace();}
				}
				catch (Exception e1) {e1.printStackTrace();}
			}
			catch (Exception e) {e.printStackTrace();}
			return null;
		}
		
		void servicecallForPeople() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The user, conference and participation ids go through Integer.valueOf, so a
			// non-numeric value throws NumberFormatException, which is not retried.
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("currentUserParticipationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			request.addProperty("personName",advSearchPersonName);
			request.addProperty("companyName", advSearchCmpnyName);
			request.addProperty("keyword", advSearchKeyword);
			request.addProperty("participationType",partici);
			request.addProperty("meetingDate", meetingDate);
			request.addProperty("slotTime", slotTime);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("attendeesHaving", filterOption);
			// The "All" values are sent as empty strings rather than as the word itself.
			if(advAlphabet.equalsIgnoreCase("All"))request.addProperty("alphabet","");
			else request.addProperty("alphabet",advAlphabet);
			if(advCountry.equalsIgnoreCase("All"))request.addProperty("country","");
			else request.addProperty("country",advCountry);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(MEETING_URL);
			aht.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// Set once a SoapObject body has arrived, before parsing. A fault body fails the cast
			// first, so loaded stays false and onPostExecute reports the error.
			loaded = true;
	
			// A new search always resets firstindex to 0 and lastindex to 15, and that pair is the
			// only signal that this is a first page. In that case the old rows are dropped before
			// the new ones are added. Any other pair appends. The clear is marked only after the
			// service call has returned, so a failed call leaves the list on screen unchanged.
			if (firstindex == 0 && lastindex == 15) 
			{
				clearFirst = true;
			}
	
			// totalCount is the full number of matches, not the size of this page; onScroll uses
			// it to decide whether to keep paging.
			SoapPrimitive count = (SoapPrimitive) response.getProperty("totalCount");
			check_propertyCount = Integer.valueOf(count.toString());
	
			
			SoapObject returnObj = (SoapObject) response.getProperty("GetAllPersonDetailsForRequestMeetingResult");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			// propertycount counts the properties of the result object, while the rows come from
			// the NewDataSet inside its second property.
			propertycount = returnObj.getPropertyCount();
			if(propertycount!=0){
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
				{
					// Each row is parsed inside its own try, so a row that fails to parse is
					// skipped and the rest of the page still loads.
					try 
					{
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						People_BO peopleBo = new People_BO();
						peopleBo.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName").trim());
						peopleBo.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName").trim());
						peopleBo.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle").trim());
						String personIds = persondetails.getPrimitivePropertySafelyAsString("PKPersonId").trim();
						peopleBo.setpKPersonId(personIds);
						// Spaces in the photo path are replaced with %20 so the string can be
						// loaded as a URL.
						peopleBo.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim().replaceAll(" ", "%20"));
						peopleBo.setCanReceiveMeetingRequest(persondetails.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest"));
						fetched.add(peopleBo);
						// The STATUS value is added right after its person, keeping mAvailability
						// aligned with mPeople.
						fetchedAvailability.add(persondetails.getPrimitivePropertySafelyAsString("STATUS"));
					}
					catch(Exception e){e.printStackTrace();}
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
				super.onPostExecute(result);
				// Closes whichever indicator onPreExecute opened.
				if (showDialog)dlg.dismiss();
				else loadingLayout.setVisibility(View.GONE);
				if (!loaded)Utils.showToast(AddMorePeople.this,"Error in retrieving.");
				// For a first page, old rows go only now, on the UI thread and after a response
				// arrived. A failed first-page load leaves clearFirst false, so the previous rows
				// stay on screen.
				if (clearFirst)clearAll();
				mPeople.addAll(fetched);mAvailability.addAll(fetchedAvailability);
				// New people start unchecked, but people already in mSelected keep their state, so
				// a check made before a new search still shows when the person appears again.
				for (People_BO peopleBo : fetched)
				{
					if (!mSelected.containsKey(peopleBo.getpKPersonId()))
					{
						mSelected.put(peopleBo.getpKPersonId(), false);
					}
				}
				// Rebuilds the filter summary from scratch. For a keyword "java" with nothing else
				// set it reads "Filter by: Keyword: java | Participation type: All | Attendees:
				// All". Each " | " is added only when an earlier label is already present.
				filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
				if(advSearchCmpnyName.trim().length()>0 || advSearchKeyword.trim().length()>0 || advSearchPersonName.trim().length()>0)
				{
					if(advSearchPersonName.trim().length()>0){
						filterby_text.append(Html.fromHtml("<b>Name: </b>"));
						filterby_text.append(advSearchPersonName);
					}
					if(advSearchCmpnyName.trim().length()>0){
					if(filterby_text.getText().toString().contains("Name:"))filterby_text.append(" | ");
					filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
					filterby_text.append(advSearchCmpnyName);}
					if(advSearchKeyword.trim().length()>0){
					if(filterby_text.getText().toString().contains("Name:")||filterby_text.getText().toString().contains("Organization:")) filterby_text.append(" | ");
					filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
					filterby_text.append(advSearchKeyword);}
				}
				if(filterby_text.getText().toString().contains("Name:")||filterby_text.getText().toString().contains("Organization:")||filterby_text.getText().toString().contains("Keyword:")) filterby_text.append(" | ");
				filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
				if(!partici.equals("All")){
					if(mPId.size()>0){
	        		   // Shows the name for partici from this screen's list. When that list has
	        		   // not been loaded yet, it falls back to the lists held in AlriraMain.
	        		   filterby_text.append(mPName.get(mPId.indexOf(partici)));
	        	  }else filterby_text.append(AlriraMain.partmembers.get(AlriraMain.participationids.indexOf(partici)));
				}else filterby_text.append("All");
				
				if(filterby_text.getText().toString().contains("Name:")||filterby_text.getText().toString().contains("Organization:")||filterby_text.getText().toString().contains("Keyword:")||filterby_text.getText().toString().contains("Participation type:")) filterby_text.append(" | ");
			    filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
			    // filterOption leaves "0" only through the dialog's Search, which takes it from a
			    // loaded mFilterAttendeeId, so the name list is present whenever this lookup runs.
			    if(!filterOption.equals("0"))
				filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption.trim())));
			    else filterby_text.append("All");
				
				// Country is shown only when filtered. Since the attendee label is always present
				// by now, a separator is always added first.
				if(!advCountry.equalsIgnoreCase("All")){
				if(filterby_text.getText().toString().contains("Name:")||filterby_text.getText().toString().contains("Organization:")||filterby_text.getText().toString().contains("Keyword:")||filterby_text.getText().toString().contains("Participation type:")||filterby_text.getText().toString().contains("Attendees:"))filterby_text.append(" | ");
				filterby_text.append(Html.fromHtml("<b>Country: </b>"));
				filterby_text.append(advCountry);
				}
				filterby_text.setVisibility(View.VISIBLE);
				// The adapter is created on the first finished load and only refreshed afterwards,
				// so the list keeps its scroll position while pages are appended.
				if(viewadapter==null)
				{
					viewadapter = new Viewadapter(AddMorePeople.this);
					lv.setAdapter(viewadapter);
				}
				else 
				{
					viewadapter.notifyDataSetChanged();
				}
				
				if(mPeople.size()==0){
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					// If any criterion is set, the empty result is blamed on the filters and the
					// letters and search box stay visible so they can be changed. If none is set,
					// nothing exists to search, so both are hidden. A failed load says so and keeps
					// both, so the search can be tried again.
					if(!loaded || advSearchCmpnyName.trim().length()>0 || !advAlphabet.equalsIgnoreCase("All") || !advCountry.equalsIgnoreCase("All") || advSearchKeyword.trim().length()>0 || advSearchPersonName.trim().length()>0 || !partici.equalsIgnoreCase("All") || !filterOption.equals("0")){
						((TextView) findViewById(R.id.nodataTextView)).setText(loaded ? "No people found." : "Error in retrieving.");
						indexLayout.setVisibility(View.VISIBLE);adv.setVisibility(View.VISIBLE);
					}
					else{
						indexLayout.setVisibility(View.GONE);adv.setVisibility(View.GONE);
						((TextView) findViewById(R.id.nodataTextView)).setText("There are no people.");
					}
				}else{indexLayout.setVisibility(View.VISIBLE);adv.setVisibility(View.VISIBLE);findViewById(R.id.nodataLayout).setVisibility(View.GONE);}
				// Set last, so if anything above throws, paging stays off until another load
				// completes.
				scrollList = true;
			}catch(Exception e)
			{
			    e.printStackTrace();
			    Utils.showToast(AddMorePeople.this,"Error in retrieving.");
			}
		}
	}
	
	/**
	 * Requests the next page when the last row is visible, the loaded row count equals lastindex,
	 * the server reports more matches and no load is running. With 40 matches, pages 0–15 and
	 * 16–30 each bring 15 rows and trigger the next request. After 31–45 brings 10 rows the count
	 * is 40, not 45, so paging stops. A page shorter than 15 also stops paging.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(view.getAdapter()!=null){
		if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && lastindex == totalItemCount && 
			Integer.valueOf(check_propertyCount) > lastindex && scrollList){
			// The next window starts one past the previous end and is 15 wide; the new rows are
			// appended because this pair is never 0 and 15.
			firstindex = lastindex + 1;
			lastindex = lastindex + 15;
			listPosition = firstindex;
			new PeopleTask(false).execute();
			}
		}
	}

	/**
	 * Required by OnScrollListener; paging is driven by onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Fetches participation types behind a blocking progress dialog, then builds the dialog's
	 * spinner from them and selects the saved type.
	 */
	private class ParticipationTask extends AsyncTask<Void, Void, Void> 
	{
		ProgressDialog dlg;Spinner spinner;
		ParticipationTask(Context context, Spinner pType)
		{
			super();
			spinner = pType;
		}

		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(AddMorePeople.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Same retry shape as PeopleTask: up to four attempts, repeated only on
			// SocketException.
			try 
			{
				serviceCallForPTypes();

			} catch (SocketException e) {
				try 
				{
					serviceCallForPTypes();

				} catch (SocketException e1) {
					try 
					{
						serviceCallForPTypes();

					} catch (SocketException e2) {

						try {
							serviceCallForPTypes();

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
		
		void serviceCallForPTypes() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("participationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(URL2);
			aht.call(SOAP_ACTION2, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject  returnObj = (SoapObject) response.getProperty("GetParticipationTypesResult");
			// Both lists are cleared and start with "All", so position 0 means no filter and
			// matches the default partici.
			mPName.clear();mPId.clear();
			mPName.add("All");
			mPId.add("All");
			SoapObject returnObj2 = (SoapObject)((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			// The rows are read from the NewDataSet inside the result's second property, each
			// adding a name and an id at the same position.
			propertycount = returnObj2.getPropertyCount();
			


			for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
			{
				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
				mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
				mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));

			}
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
		  // The dialog is closed before the spinner is built, so it also closes when the fetch
		  // failed.
		  dlg.dismiss();
		  try {
	        	 ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AddMorePeople.this,R.layout.spinnerlayout,mPName){
	     			@Override
	     		    public View getView(int position, View convertView, ViewGroup parent) {
	     		        View v = super.getView(position, convertView, parent);
	     		        new CustomFont().overrideFonts((TextView)v);
	     		        return v;
	     		    }
	     			public View getDropDownView(int position, View convertView, ViewGroup parent) {
	     			        View v = super.getDropDownView(position, convertView, parent);
	     			        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
	     			        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	     			        new CustomFont().overrideFonts((TextView)v);
	     			        return v;
	     			    }
	     		};
	        	spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	  	        spinner.setAdapter(spinnerArrayAdapter);
	  	        
	  	        // Selects the saved partici so reopening the dialog shows the current filter.
	  	        // participationIndex is not set here; it changes only when the spinner reports a
	  	        // selection.
	  	        int index= mPId.indexOf(partici.trim());
	  	        if(spinner.getAdapter().getCount()>index)
	  	        spinner.setSelection(index,true);
	          }catch(Exception e)
	          {
	        	  Utils.showAlertDialog(AddMorePeople.this,"Error in retrieving.");
	          }
		}

	}
	
	/**
	 * Fetches the attendee filter options behind a blocking progress dialog, then fills the
	 * dialog's second spinner and selects the saved option.
	 */
	private class FilterAttendeeTask extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog dlg;private Spinner spinner;
		FilterAttendeeTask(Context context, Spinner pType)
		{
			super();
			spinner = pType;
		}

		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(AddMorePeople.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Up to four attempts, repeated only on SocketException, as in the other tasks.
			try 
			{
				serviceCallForFilters();

			} catch (SocketException e) {
				try 
				{
					serviceCallForFilters();

				} catch (SocketException e1) {
					try 
					{
						serviceCallForFilters();

					} catch (SocketException e2) {

						try {
							serviceCallForFilters();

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
		
		void serviceCallForFilters() throws Exception
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
			// Unlike the other calls, the conference id is sent as a trimmed string, not as an
			// Integer.
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE aht = new HttpTransportSE(GROUPS_URL);
			aht.call(SOAP_ACTION5, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject  returnObj = (SoapObject) response.getProperty("GetFilterByOptionsResult");
			// No local entry is added to these lists, so position 0 is whatever the service sends
			// first.
			mFilterAttendeeName.clear();mFilterAttendeeId.clear();
			
			// The rows are taken from the first child of the result's second property rather than
			// looked up by name.
			SoapObject returnObj2 = (SoapObject)((SoapObject) returnObj.getProperty(1)).getProperty(0);
			propertycount = returnObj2.getPropertyCount();

			for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
			{
				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
				mFilterAttendeeName.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
				mFilterAttendeeId.add(persondetails.getPrimitivePropertySafelyAsString("Value"));
			}
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
		  // Closed first, whatever the outcome of the fetch.
		  dlg.dismiss();
		  try {
	        	 ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AddMorePeople.this,R.layout.spinnerlayout,mFilterAttendeeName){
	     			@Override
	     		    public View getView(int position, View convertView, ViewGroup parent) {
	     		        View v = super.getView(position, convertView, parent);
	     		        new CustomFont().overrideFonts((TextView)v);
	     		        return v;
	     		    }
	     			public View getDropDownView(int position, View convertView, ViewGroup parent) {
	     			        View v = super.getDropDownView(position, convertView, parent);
	     			        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size));
	     			        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
	     			        new CustomFont().overrideFonts((TextView)v);
	     			        return v;
	     			    }
	     		};
	        	spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	  	        spinner.setAdapter(spinnerArrayAdapter);
	  	        
	  	        // Selects the saved service value in filterOption. FilterIndex changes only
	  	        // through the spinner's listener.
	  	        int index= mFilterAttendeeId.indexOf(filterOption.trim());
	  	        if(spinner.getAdapter().getCount()>index)
	  	        spinner.setSelection(index,true);
	          }catch(Exception e)
	          {
	        	  Utils.showAlertDialog(AddMorePeople.this,"Error in retrieving.");
	          }
		}

	}
 }
