/*
 * Shows a paged list of conference attendees fetched from a SOAP service and lets the user tick
 * people. It then sends one business-card request for everyone ticked, with the number of ticks
 * capped by a limit that is 10 unless the service sends another. Each search path (the typed-name
 * box, the advanced dialog and the side A–Z index) resets the page window and starts PeopleTask.
 * PeopleTask fetches rows off the UI thread and merges them into mpeople in onPostExecute.
 * Scrolling to the end of a full page asks for the next 15 rows; scrollList and retryOnTouch keep
 * to one page request at a time and make a failed page wait for a new drag. Ticks live in the
 * static mSelected map keyed by person ID, which survives new searches and is emptied when the
 * screen is left or a request succeeds.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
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

import com.fedorvlasov.lazylist.ImageLoader;
import com.alrira.asynctask.GetCounts;
import com.alrira.bo.RequestedPeople_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener itself so the list's scroll callbacks drive paging; onCreate
 * registers this activity on the list.
 */
public class RequestBusineesCard extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Created by the first PeopleTask result and reused after that; later results only notify it
	 * of changed data.
	 */
	private Viewadapter viewadapter;

	/** AsyncTask network services */
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Called on URL with NAMESPACE plus this name as the SOAP action; the reply element read back
	 * is this name plus "Result".
	 */
	private static final String METHOD_NAME = "GetAllPeopleForBusinessCardRequest";
    /**
     * Sent to the same business-card endpoint as METHOD_NAME.
     */
    private static final String METHOD_NAME5 = "ManageBusinessCardRequest";
	private static final String URL = "https://mservices.example/BusinessCardService.asmx?wsdl";
    /**
     * Endpoint used only for the participation-type lookup.
     */
    private static final String PEOPLE_URL = "https://mservices.example/Peopleservice.asmx?wsdl";
	private static final String METHOD_NAME3 = "GetParticipationTypes";
    private static final String METHOD_NAME4 = "GetFilterByOptions";
    /**
     * Endpoint used only for the attendee filter options.
     */
    private static final String GROUPS_URL = "https://mservices.example/GroupService.asmx?wsdl";
    private static final String SOAP_ACTION3 = "http://tempuri.org/GetParticipationTypes";
    private static final String SOAP_ACTION4 = "http://tempuri.org/GetFilterByOptions";

	/** variable declarations */
	ArrayList<RequestedPeople_BO> mpeople = new ArrayList<RequestedPeople_BO>();
	/**
	 * Participation names and IDs are index-aligned: spinner position n shows mPName[n] and stands
	 * for mPId[n]. ParticipationTask puts "All" at position 0 of both.
	 */
	ArrayList<String> mPName = new ArrayList<String>();
    ArrayList<String> mPId = new ArrayList<String>();
    /**
     * Attendee filter option names and values, index-aligned the same way and filled by
     * FilterAttendeeTask, which adds no "All" entry of its own.
     */
    ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
    ArrayList<String> mFilterAttendeeId = new ArrayList<String>();
    /**
     * Spinner positions chosen in the advanced dialog. They follow each selection at once, while
     * partici and filterOption change only when Search is pressed.
     */
    int FilterIndex;
    int participationIndex;

	/**
	 * Selection state shared by every instance of this screen, keyed by person ID, true meaning
	 * ticked. Each fetched person gets an entry set to false unless one exists, so ticks survive a
	 * new search; clearAll and onBackPressed empty it.
	 */
	static HashMap<String, Boolean> mSelected = new HashMap<String, Boolean>();
	private EditText adv;
	/**
	 * Row window sent as startIndex and endIndex. Every new search resets it to 0 and 15, and each
	 * further page moves it on by 15: 16 to 30, then 31 to 45.
	 */
	int firstindex = 0;
	int lastindex = 15;
	private ImageLoader imageLoader;
	ListView lv;
    private TextView filterby_text;
    private ImageView search_close;
	int local_peoplecount = 0;
	private String advSearchCmpnyName = "";
	private String advSearchPersonName = "";
	private Button addToInviteList;
	/**
	 * TotalRecords taken from the fetched rows; onScroll asks for another page only while this
	 * exceeds lastindex. Static, so it is shared across instances.
	 */
	static int check_propertyCount;
	/**
	 * Letter chosen in the side index, or "All", which PeopleTask sends as an empty alphabet.
	 */
	private String advAlphabet = "All";
	private int listPosition = 0;
	/**
	 * Gate for onScroll: false while a PeopleTask runs and after a failed page, true once a load
	 * has finished cleanly.
	 */
	private boolean scrollList = false;
	/** A page failed to load: paging waits for the user's next scroll before it asks again. */
	private boolean retryOnTouch = false;
	static String tagId = "";
	static String tagType = "";
    /**
     * Participation ID filter sent to the service; "All" means no filter.
     */
    private String partici="All";
    /**
     * Attendee filter value sent as attendeesHaving; "0" is the default, which the filter bar
     * shows as All and the empty-list message counts as no filter.
     */
    private String filterOption="0";
    private LinearLayout indexLayout;
    private LinearLayout loadingLayout;
    private ArrayList<String> alphabetList = new ArrayList<>();
    /**
     * Most people that may be ticked at once; 10 until a fetched row carries a non-blank
     * RestrictedCount.
     */
    private int restrictedCount=10;

	/**
	 * Builds the screen inside the menu drawer, wires the search box, list, side index and
	 * buttons, then starts the first fetch. Any exception during setup is printed and the
	 * remaining setup is skipped.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
            // Sets the addmorepeople layout into the drawer; every findViewById below depends on
            // this running first.
            new MenudrawerSupport().intializeMenudrawer(this, R.layout.addmorepeople);
            ((TextView) findViewById(R.id.jujamatitle)).setText("Select People");

            loadingLayout=(LinearLayout) findViewById(R.id.loadingLayout);
            // Hidden until a scroll page loads; searches and the first load use a blocking
            // progress dialog instead.
            loadingLayout.setVisibility(View.GONE);

            filterby_text=(TextView)findViewById(R.id.filterby_text);
			adv = (EditText) findViewById(R.id.searchkeyword);
            adv.setHint("Enter Person Name");
            adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            adv.setSingleLine(true);
            // A keyboard search runs a name-only search: organization, participation type and
            // attendee filter are reset and the window goes back to 0..15, but the letter chosen
            // in the side index is kept.
            adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
											  KeyEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden for any editor action, not only search.
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						firstindex = 0;
						lastindex = 15;
						advSearchCmpnyName = "";
						advSearchPersonName = adv.getEditableText().toString();
                        partici="All";
                        filterOption="0";
                        participationIndex=0;
                        FilterIndex=0;
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new PeopleTask(true).execute();
                        } else {
                            Utils.showToast(getApplicationContext(), R.string.networkmessage);
                        }
                    }
					// Returning false leaves the editor's own handling of the action in place.
					return false;
				}
			});
			
			// Swaps the search icon for the close button while the box holds non-blank text.
			// search_close is assigned only further down, which works because this listener runs
			// on later edits.
			adv.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					if (s.toString().trim().length() > 0) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						search_close.setVisibility(View.VISIBLE);
					} else {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});

            // Closing empties the box and reloads only if the current results were filtered by a
            // typed name; advSearchPersonName then reads the empty box, and all other filters are
            // reset as in a keyboard search.
            search_close=(ImageView)findViewById(R.id.searchclose);
            search_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
                    search_close.setVisibility(View.GONE);
                    adv.setText("");
                    if (advSearchPersonName.trim().length() > 0) {
                        firstindex = 0;
                        lastindex = 15;
                        advSearchCmpnyName = "";
                        advSearchPersonName = adv.getEditableText().toString();
                        partici="All";
                        filterOption="0";
                        participationIndex=0;
                        FilterIndex=0;
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new PeopleTask(true).execute();
                        } else {
                            Utils.showToast(RequestBusineesCard.this,R.string.networkmessage);
                        }
                    }
                }
            });

            // Scroll events go to onScroll and onScrollStateChanged, which handle paging.
            lv = (ListView) findViewById(android.R.id.list);
			lv.setOnScrollListener(this);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
		    lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		    lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
			lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
			lv.setVerticalScrollBarEnabled(false);

			// With no rows held, the first page is fetched with the blocking dialog; otherwise the
			// rows already held are shown.
			if (mpeople.size() == 0) {
                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                    new PeopleTask(true).execute();
                } else {
                    Utils.showToast(this,R.string.networkmessage);
                }
            } else {
                lv.setAdapter(new Viewadapter(this));
            }

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
                    // Empties rows, selections and spinner lists before opening the home screen;
                    // this screen is not finished, so onRestart refetches when the user comes
                    // back.
                    clearAll();
                    if (viewadapter != null)
                        viewadapter.notifyDataSetChanged();
                    startActivity(new Intent(RequestBusineesCard.this,
							HomeScreen.class));
				}
			});

			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showAdvanceSearchDialog();
				}
			});
            // The side index is built from "All" plus A–Z and drawn with the current letter
            // highlighted.
            indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
            getIndexList();
            displayIndex();
            indexLayout.setVisibility(View.VISIBLE);

            // Cancel behaves like back: shared state is cleared and the screen finishes.
            findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
            addToInviteList.setText("REQUEST");
			addToInviteList.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    // Joins the ticked IDs with "~" for one call. For ticked IDs 12 and 34 the
                    // loop builds "12~34~", in HashMap order, and the substring below drops the
                    // last "~" to give "12~34".
                    String selectedIDs="";
                    if(mSelected.size()>0){
                        Iterator<String> i = mSelected.keySet().iterator();
                        while (i.hasNext()) {
                            String key = i.next();
                            Boolean value = mSelected.get(key);
                            if (value)
                                selectedIDs = selectedIDs + key + "~";
                        }
                    }
                    // Entries set to false do not count; with none true, no call is made and the
                    // user is asked to select someone.
                    if(mSelected.containsValue(true)){
                        selectedIDs=selectedIDs.substring(0,selectedIDs.lastIndexOf("~"));
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            new ManageBusinessCardRequestTask(RequestBusineesCard.this,selectedIDs).execute();
                        } else {
                            Utils.showToast(getApplicationContext(),R.string.networkmessage);
                        }
                    }else{
                        Utils.showToast(RequestBusineesCard.this,"Please select at least one person.");
                    }
                }
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Rebuilds the side index from alphabetList, one TextView per entry, blue for advAlphabet and
     * dark gray for the rest. It is called again after each change of letter so the highlight
     * moves.
     */
    private void displayIndex() {
        indexLayout.removeAllViews();
        for(int i=0;i<alphabetList.size();i++) {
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
                    // Compares references. After a tap, advAlphabet holds the very string from
                    // alphabetList, so tapping the chosen entry again does nothing. A different
                    // entry is stored only once the network check passes; it resets paging,
                    // redraws the index and reloads.
                    if (advAlphabet != str) {
                        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                            advAlphabet = str;
                            firstindex = 0;
                            lastindex = 15;
                            listPosition = 0;
                            displayIndex();
                            new PeopleTask(true).execute();
                        }else {
                            Utils.showToast(RequestBusineesCard.this,R.string.networkmessage);
                        }
                    }
                }
            });
            // Posted so it runs after layout, when getHeight is known. The height is split over 27
            // entries ("All" plus 26 letters); for example 810 px gives each entry 30 px.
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
     * Fills alphabetList with "All" followed by the single letters A to Z, 27 entries in all.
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
     * Resets every filter, the letter and the page window, redraws the index and reloads; the
     * advanced dialog's Cancel uses it.
     */
    void clearSearchCriteria(){
        adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
        search_close.setVisibility(View.GONE);
        adv.setText("");
        firstindex = 0;
        lastindex = 15;
        advSearchCmpnyName = "";
        advSearchPersonName = "";
        partici="All";
        filterOption="0";
        participationIndex=0;
        FilterIndex=0;
        advAlphabet="All";
        displayIndex();
        if (NetworkCheck.CheckNetwork(getApplicationContext())) {
            new PeopleTask(true).execute();
        } else {
            Utils.showToast(this,R.string.networkmessage);
        }
    }

	/**
	 * Opens a full-screen dialog for person name, organization, participation type and attendee
	 * filter. Spinners are filled from the cached lists, or by a task that fills them when the
	 * list is empty. Only Search applies the choices; Cancel clears all filters and reloads; the
	 * top button just closes.
	 */
	void showAdvanceSearchDialog() {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);
        ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
        ((TextView) dialog.findViewById(R.id.textname)).setText("Person Name:");
        ((TextView) dialog.findViewById(R.id.companytxtview)).setVisibility(View.GONE);
        ((EditText) dialog.findViewById(R.id.company)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.keywordtxtview)).setText("Organization:");
        // The phase label and spinner are reused here for the attendee filter.
        final TextView phase = (TextView) dialog.findViewById(R.id.phase);
        phase.setVisibility(View.VISIBLE);
        phase.setText("Filter Attendees:");
        final Spinner participationtype = (Spinner) dialog.findViewById(R.id.participationtype);
        final Spinner filterattendee = (Spinner) dialog.findViewById(R.id.phasespinner);
        filterattendee.setVisibility(View.VISIBLE);
        // Participation types are fetched once per screen; an empty list starts ParticipationTask,
        // which sets this spinner's adapter when it finishes.
        if (mPName.size() == 0) {
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new ParticipationTask(RequestBusineesCard.this,participationtype).execute();
            } else {
                Utils.showToast(getApplicationContext(),R.string.networkmessage);
            }
        }else{
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout, mPName) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    new CustomFont().overrideFonts(((TextView) v));
                    return v;
                }
                @Override
                public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                    View v = super.getDropDownView(position, cnvtView, prnt);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size));
                    ((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                    new CustomFont().overrideFonts(((TextView) v));
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            participationtype.setAdapter(spinnerArrayAdapter);
            // Moves the spinner to the applied participation ID, so reopening the dialog shows the
            // last applied choice; "All" is position 0.
            participationIndex=mPId.indexOf(partici.trim());
            if(participationtype.getAdapter().getCount()>participationIndex){
                participationtype.setSelection(participationIndex, true);
            }
        }

        // Same scheme for the attendee filter: FilterAttendeeTask fills the list and the spinner
        // when the list is empty.
        if (mFilterAttendeeName.size() == 0) {
            if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                new FilterAttendeeTask(RequestBusineesCard.this,filterattendee).execute();
            } else {
                Utils.showToast(getApplicationContext(),R.string.networkmessage);
            }
        }else{
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnerlayout, mFilterAttendeeName) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    new CustomFont().overrideFonts(((TextView) v));
                    return v;
                }
                @Override
                public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                    View v = super.getDropDownView(position, cnvtView, prnt);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size));
                    ((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                    new CustomFont().overrideFonts(((TextView) v));
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            filterattendee.setAdapter(spinnerArrayAdapter);
            // Moves the spinner to the position of the applied attendee filter value.
            FilterIndex=mFilterAttendeeId.indexOf(filterOption.trim());
            if(filterattendee.getAdapter().getCount()>FilterIndex){
                filterattendee.setSelection(FilterIndex, true);
            }
        }
		// The field labelled Organization is this keyword EditText and feeds advSearchCmpnyName;
		// both fields open holding the applied criteria.
		final EditText keyword = (EditText) dialog
				.findViewById(R.id.keyword);
		final EditText name = (EditText) dialog
				.findViewById(R.id.name);
		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

		name.setText(advSearchPersonName);
		keyword.setText(advSearchCmpnyName);

		ImageView dialogcancel = (ImageView) dialog
				.findViewById(R.id.homeButton);
		// The top button only closes the dialog; all criteria stay as they were.
		dialogcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button search = (Button) dialog.findViewById(R.id.search);

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				clearSearchCriteria();
			}
		});

		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the dialog. A spinner position becomes an ID only when it lies inside
				// the loaded list, so a spinner that was never filled keeps the previous value.
				// The quick-search box and the letter are reset, so only the dialog's criteria
				// apply, and the window goes back to 0..15.
				advSearchPersonName = name.getText().toString();
				advSearchCmpnyName = keyword.getText().toString();
                if (participationIndex >= 0 && participationIndex < mPId.size())
                    partici=mPId.get(participationIndex);
                if (FilterIndex >= 0 && FilterIndex < mFilterAttendeeId.size())
                    filterOption=mFilterAttendeeId.get(FilterIndex);
                adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
                search_close.setVisibility(View.GONE);
                adv.setText("");
                advAlphabet="All";
                displayIndex();
                firstindex = 0;
				lastindex = 15;
                listPosition = 0;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
                if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                    new PeopleTask(true).execute();
                } else {
                    Utils.showToast(RequestBusineesCard.this,R.string.networkmessage);
                }
            }
		});

        // Only the position is recorded here; it turns into an ID when Search is pressed.
        participationtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                participationIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });

        filterattendee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                FilterIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });

		// Makes the dialog fill the screen; the attributes are applied after show.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
        new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Rewrites the filter bar from the applied criteria. Name and Organization appear only when
     * set; Participation type and Attendees always appear, as All when unset. For name "ab", no
     * organization, partici "All" and filterOption "0" it reads "Filter by: Name: ab |
     * Participation type: All | Attendees: All".
     */
    void setFilterByText(){
        filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
        if(advSearchCmpnyName.trim().length()>0 || advSearchPersonName.trim().length()>0){
            if(advSearchPersonName.trim().length()>0){
                filterby_text.append(Html.fromHtml("<b>Name: </b>"));
                filterby_text.append(advSearchPersonName);
            }
            if(advSearchCmpnyName.trim().length()>0){
                // The separator goes in only when a name was already written.
                if(filterby_text.getText().toString().contains("Name:"))
                    filterby_text.append(" | ");
                filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
                filterby_text.append(advSearchCmpnyName);
            }
        }
        // Adds a separator before Participation type when any earlier part was written.
        if(filterby_text.getText().toString().contains("Name:")||
                filterby_text.getText().toString().contains("Organization:")||
                filterby_text.getText().toString().contains("Keyword:")){
            filterby_text.append(" | ");
        }
        filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
        if(!partici.equals("All")){
            if(mPId.size()>0){
                // Names come from this screen's lists once loaded. Before the dialog fetched them,
                // AlriraMain's lists supply the name.
                filterby_text.append(mPName.get(mPId.indexOf(partici)));
            }else{
                filterby_text.append(AlriraMain.partmembers.get(AlriraMain.participationids.indexOf(partici)));
            }
        }else{
            filterby_text.append("All");
        }

        // Participation type was just appended, so this check always holds and a separator always
        // comes before Attendees.
        if(filterby_text.getText().toString().contains("Name:")||
                filterby_text.getText().toString().contains("Organization:")||
                filterby_text.getText().toString().contains("Keyword:")||
                filterby_text.getText().toString().contains("Participation type:")){
            filterby_text.append(" | ");
        }
        filterby_text.append(Html.fromHtml("<b>Attendees: </b>"));
        if(!filterOption.equals("0")){
            // Shows the option's name, found by its value in the index-aligned lists.
            filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId.indexOf(filterOption.trim())));
        }else{
            filterby_text.append("All");
        }
        filterby_text.setVisibility(View.VISIBLE);
    }

	/**
	 * Refetches on return when no rows are held, for example after the home button cleared them.
	 * Without network nothing is fetched and no message is shown.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (mpeople.size() == 0 && NetworkCheck.CheckNetwork(getApplicationContext())) {
			new PeopleTask(true).execute();
		}
	}

	/**
	 * Leaving the screen empties all lists and the static selection map, so the next instance
	 * starts with nothing ticked.
	 */
	@Override
	public void onBackPressed() {
        clearAll();
        mSelected.clear();
		this.finish();
	}

    /**
     * Resets rows, selections, both spinner lists and the page window; the search criteria and the
     * letter are kept.
     */
    void clearAll(){
        mpeople.clear();
        mSelected.clear();
        mPName.clear();
        mPId.clear();
        mFilterAttendeeId.clear();
        mFilterAttendeeName.clear();
        firstindex = 0;
        lastindex = 15;
    }

    /**
     * Toggles the tick for the row at position and returns the new state, true only when the
     * person was just selected. The logged-in user and positions beyond mpeople are left alone and
     * give false. Ticking is refused at restrictedCount: with limit 10 and 10 already ticked, a
     * toast shows the limit and the row stays unticked. Exceptions are printed and give false.
     */
    boolean isPersonAddedorRemoved(int position){
        try {
            if (mpeople.size()>position && !mpeople.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
                if (mSelected.get(mpeople.get(position).getpKPersonId()).equals(false)) {
                    // Counts the true entries across all people in the map, not only the rows on
                    // screen.
                    int selectcount = 0;
                    Iterator<Boolean> itr = mSelected.values().iterator();
                    while (itr.hasNext()) {
                        if (itr.next())
                            selectcount = selectcount + 1;
                    }
                    if (selectcount < restrictedCount) {
                        mSelected.put(mpeople.get(position).getpKPersonId(), true);
                        return true;
                    } else {
                        Utils.showToast(RequestBusineesCard.this,String.format(getResources().getString(R.string.alert_businesscard_request_limit),restrictedCount));
                    }
                }else {
                    mSelected.put(mpeople.get(position).getpKPersonId(),false);
                    return false;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * Asks for the next page when the last row is visible, the list holds exactly lastindex rows,
	 * and the server total exceeds lastindex. For example, with 15 rows shown and TotalRecords 40,
	 * the window moves to 16..30 and a PeopleTask without a dialog appends those rows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page once the end of the list is reached
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
			// A page shorter than the window ends paging. Once the window has moved, lastindex no
			// longer equals the row count, and onPreExecute has set scrollList to false. Repeated
			// onScroll calls therefore start no second page.
			if (lastindex == totalItemCount
					&& (Integer.valueOf(check_propertyCount) > lastindex)) {
				if (scrollList) {
					firstindex = lastindex + 1;
					lastindex += 15;
					listPosition = firstindex;
                    if (NetworkCheck.CheckNetwork(getApplicationContext())) {
                        new PeopleTask(false).execute();
                    } else {
                        Utils.showToast(RequestBusineesCard.this,R.string.networkmessage);
                    }
                }
			}
		}
	}

	/**
	 * After a failed page, the next drag turns paging back on; with the window already stepped
	 * back, onScroll then asks for that same page again when the end is reached.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (retryOnTouch && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			retryOnTouch = false;
			scrollList = true;
		}
	}

	/**
	 * Binds mpeople rows to listrowwithcheckbox views, each with a tick drawn from mSelected.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		/**
		 * Each adapter builds a new ImageLoader and clears its cache before any row is drawn.
		 */
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(RequestBusineesCard.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {
			return mpeople.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are read from mpeople by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are reused through the ViewHolder tag; fonts and the company colour are set only
		 * when a view is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrowwithcheckbox,
						null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.number = (TextView) convertView
						.findViewById(R.id.companyName);
				holder.next = (TextView) convertView.findViewById(R.id.helpnote);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.jobTitle = (TextView) convertView
						.findViewById(R.id.jobTitle);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.next.setTypeface(StaticData.typeface_regular);
				holder.jobTitle.setTypeface(StaticData.typeface_italic);
				holder.number.setTextColor(getResources().getColor(
                        R.color.slate));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Errors while binding are printed, and the view is returned filled as far as binding
			// got.
			try {
				final CheckBox checkbox = (CheckBox) convertView
						.findViewById(R.id.check);				
				holder.text.setText(mpeople.get(position).getPersonName());
				
				if(mpeople.get(position).getCompanyName()!=null && mpeople.get(position).getCompanyName().trim().length()>0){
					holder.number.setText(mpeople.get(position)
							.getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				}else{
					holder.number.setVisibility(View.GONE);
				}
				if(mpeople.get(position).getJobTitle()!=null && mpeople.get(position).getJobTitle().trim().length()>0){
					holder.jobTitle.setText(mpeople.get(position)
							.getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				}else{
					holder.jobTitle.setVisibility(View.GONE);
				}
				
				imageLoader.DisplayImage(mpeople.get(position).getPhotoGUID(),
						RequestBusineesCard.this, holder.icon);

				// The logged-in user is shown with " (YOU)" and no checkbox, and
				// isPersonAddedorRemoved refuses that row as well.
				if (mpeople.get(position).getpKPersonId()
						.equals(UservaluesModel.getLoginUserValues().getUserId())) {
					
					checkbox.setVisibility(View.GONE);
					holder.text.setText(mpeople.get(position).getPersonName()+ " (YOU)");
					holder.next.setVisibility(View.GONE);
				}else {
					// A ReceivedCount that is non-blank and not "0" marks a person already asked.
					// The row stays selectable and shows a green note.
					if(mpeople.get(position).getReceivedCount()!=null && mpeople.get(position).getReceivedCount().trim().length()>0
							&& !mpeople.get(position).getReceivedCount().equals("0")){
						checkbox.setVisibility(View.VISIBLE);
						holder.next.setText("Business card already requested.");
						holder.next.setTextColor(getResources().getColor(R.color.green));
						holder.next.setVisibility(View.VISIBLE);
					}else{
						checkbox.setVisibility(View.VISIBLE);
						holder.next.setVisibility(View.GONE);
					}
				}
                // The tick is shown by the button drawable, not by the CheckBox's checked state.
                // It is set on every bind so that a recycled view shows its new row's state.
                if(mSelected.size()>0 && mSelected.get(mpeople.get(position).getpKPersonId()).equals(true)){
                    checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
                }else{
                    checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
                }
                // Listeners are replaced on every bind so they act on the current position;
                // tapping the box or anywhere on the row toggles in the same way.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isPersonAddedorRemoved(position)) {
                            checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
                        } else {
                            checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
                        }
                    }
                });

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
						try {
							CheckBox checkbox = (CheckBox) v
									.findViewById(R.id.check);
							if (checkbox != null) {
                                if (isPersonAddedorRemoved(position)) {
                                    checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
                                } else {
                                    checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
                                }
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
			TextView number;
			TextView next;
			TextView jobTitle;
		}
	}

	/** AsyncTask for retrieve people */
	private class PeopleTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Fetches one page of people in the background and merges it into mpeople on the UI
		 * thread. showDialog picks a blocking progress dialog (searches and first load) or the
		 * loadingLayout strip (scroll pages).
		 */
		ProgressDialog dlg;
        private boolean showDialog;
        /**
         * Set only when a response was parsed; onPostExecute treats false as a failed load.
         */
        private boolean loaded = false;
        /**
         * Captured before the call: a window of 0..15 means the result replaces the list instead
         * of being appended.
         */
        private boolean firstPage;
        /**
         * Rows from this call only, kept apart from mpeople until onPostExecute runs on the UI
         * thread.
         */
        private ArrayList<RequestedPeople_BO> fetched = new ArrayList<RequestedPeople_BO>();

		public PeopleTask(boolean showDialog) {
		    this.showDialog=showDialog;
		}

		@Override
		protected void onPreExecute() {
			// Turns paging off for the whole run so onScroll cannot start a second page;
			// onPostExecute turns it back on unless the page failed.
			scrollList = false;
			retryOnTouch = false;
			firstPage = firstindex == 0 && lastindex == 15;
			if(showDialog) {
                dlg = new ProgressDialog(RequestBusineesCard.this);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dlg.setMessage("Please wait....");
                dlg.show();
                new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
            }else{
                loadingLayout.setVisibility(View.VISIBLE);
            }
		}

		/**
		 * Tries up to four times while the call keeps failing with SocketException. Any other
		 * exception, or a fourth failure, is printed and leaves loaded false.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllPeopleToSendBusinessCard();
			} catch (SocketException e) {
				try {
					getAllPeopleToSendBusinessCard();
				} catch (SocketException e1) {
					try {
						getAllPeopleToSendBusinessCard();
					} catch (SocketException e2) {
						try {
							getAllPeopleToSendBusinessCard();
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
		 * Builds the request from the logged-in user, the page window and the current filters,
		 * calls the service and parses the rows into fetched.
		 */
		void getAllPeopleToSendBusinessCard() throws Exception {

			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			// IDs are parsed to Integer; a non-numeric ID throws NumberFormatException, which
			// doInBackground prints without retrying.
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues()
                    .getUserId()));
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues()
                    .getFkConferenceId()));
			request.addProperty("personName", advSearchPersonName);
			request.addProperty("companyName", advSearchCmpnyName);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex",lastindex);
			request.addProperty("orderby","LastName,FirstName");
            request.addProperty("participationType",partici);
            request.addProperty("attendeesHaving",filterOption);
            // "All" is sent as an empty alphabet.
            if(advAlphabet.equalsIgnoreCase("All")){
                request.addProperty("alphabet", "");
            }else {
                request.addProperty("alphabet", advAlphabet);
            }

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);

			// getResponse throws SoapFault when the body is a fault, so a fault ends the attempt
			// before any parsing and is not retried.
			envelope.getResponse();
			SoapObject response1 = (SoapObject) envelope.bodyIn;
			// Rows are gathered here and moved into mpeople on the UI thread. The list is cleared
			// only after a successful call and only for the first page. The old rows stay shown if
			// the call fails; later pages append.
			fetched.clear();

			SoapObject returnObj = (SoapObject) response1.getProperty(METHOD_NAME+ "Result");
			// Nobody found comes as a diffgram without a NewDataSet.
			if (!((SoapObject) returnObj.getProperty(1)).hasProperty("NewDataSet")) {
				loaded = true;
				return;
			}
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");
			if (returnObj2.getPropertyCount() != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					RequestedPeople_BO requestedPeople_bo = new RequestedPeople_BO();
					try {
						SoapObject details = (SoapObject) returnObj2
								.getProperty(i);

						// Every row is read for TotalRecords and the value from the last row read
						// is kept; a blank value gives 0.
						if (details.getPrimitivePropertySafelyAsString(
								"TotalRecords").trim().length() > 0) {
							check_propertyCount = Integer
									.parseInt(details
											.getPrimitivePropertySafelyAsString("TotalRecords")
											.trim());
						} else {
							check_propertyCount = 0;
						}
						requestedPeople_bo.setpKPersonId(details
								.getPrimitivePropertySafelyAsString("PKPersonId"));
						requestedPeople_bo
								.setPersonName(details
										.getPrimitivePropertySafelyAsString("PersonName"));
						requestedPeople_bo
								.setPhotoGUID(details
										.getPrimitivePropertySafelyAsString("PhotoGUID"));
						requestedPeople_bo.setCompanyName(details
								.getPrimitivePropertySafelyAsString("CompanyName"));
						requestedPeople_bo.setJobTitle(details
								.getPrimitivePropertySafelyAsString("JobTitle"));
                        requestedPeople_bo.setReceivedCount(details
                                .getPrimitivePropertySafelyAsString("ReceivedCount"));
                        // A blank RestrictedCount leaves the previous limit in place.
                        if (details.getPrimitivePropertySafelyAsString("RestrictedCount").trim().length() > 0) {
                            restrictedCount=Integer
                                    .parseInt(details.getPrimitivePropertySafelyAsString("RestrictedCount").trim());
                        }
						// New people get an unticked entry; ticks already in the map are kept.
						if (!mSelected.containsKey(details.getPrimitivePropertySafelyAsString("PKPersonId")))
                            mSelected.put(details.getPrimitivePropertySafelyAsString("PKPersonId"), false);
                        fetched.add(requestedPeople_bo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			loaded = true;
		}

		/**
		 * Runs on the UI thread: hides the progress indicator, merges or rolls back, refreshes the
		 * adapter, the filter bar and the empty-list message, then sets the paging gate.
		 */
		@Override
		protected void onPostExecute(Void b) {
			try {
				super.onPostExecute(b);
				if(showDialog){
					dlg.dismiss();
				}else{
					loadingLayout.setVisibility(View.GONE);
				}
				if (loaded) {
					if (firstPage)
						mpeople.clear();
					mpeople.addAll(fetched);
				} else {
					// A failed scroll page steps the window back one page so the same page can be
					// asked for again. lastindex 45 becomes 30 with firstindex 16, and 30 becomes
					// 15 with firstindex 0. A failed first page only shows the message.
					if (!firstPage) {
						lastindex -= 15;
						firstindex = lastindex == 15 ? 0 : lastindex - 14;
						retryOnTouch = true;
					}
					Utils.showToast(RequestBusineesCard.this, "Error in retrieving.");
				}

				// The adapter is created on the first result and only notified after that.
				if (viewadapter == null) {
					viewadapter = new Viewadapter(RequestBusineesCard.this);
					lv.setAdapter(viewadapter);
				} else {
					viewadapter.notifyDataSetChanged();
				}
                setFilterByText();
				if (mpeople.size() == 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
                    // A failed load says so. Otherwise "There are no people." only when no filter of
                    // any kind is applied; otherwise the empty result is blamed on the filters.
                    if (!loaded)
                        ((TextView) findViewById(R.id.nodataTextView)).setText("Error in retrieving.");
                    else if (advSearchCmpnyName.trim().length() <= 0 && advAlphabet.equalsIgnoreCase("All")
                            && advSearchPersonName.trim().length() <= 0
                            && partici.equalsIgnoreCase("All")
                            && filterOption.equals("0"))
                        ((TextView) findViewById(R.id.nodataTextView)).setText("There are no people.");
					else
						((TextView) findViewById(R.id.nodataTextView)).setText("No people found.");

				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
				}
				// Paging is re-enabled only here, after the list and adapter are updated (after a
				// failed page, once the user scrolls again).
				scrollList = !retryOnTouch;
			} catch (Exception e) {
                Utils.showToast(RequestBusineesCard.this, "Error in retrieving.");
			}
		}
	}

    /**
     * Sends the "~"-joined receiver IDs in one call. A non-blank reply is shown, counts are
     * refreshed, this screen's state is cleared and the business-card collections screen is
     * opened.
     */
    private class ManageBusinessCardRequestTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        Object result;
        String personslist="";

        public ManageBusinessCardRequestTask(Context context,String personslist) {
            this.personslist=personslist;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(RequestBusineesCard.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        /**
         * Same retry scheme as PeopleTask: up to four tries while SocketException repeats. The
         * returned Bundle is always empty.
         */
        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                sendBusinessVcard();
            } catch (SocketException e) {
                try {
                    sendBusinessVcard();
                } catch (SocketException e1) {
                    try {
                        sendBusinessVcard();
                    } catch (SocketException e2) {
                        try {
                            sendBusinessVcard();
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
            return b;
        }

        void sendBusinessVcard() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
            System.out.println(personslist);
            // SenderId is sent as the ID text, while conferenceId is parsed to Integer.
            request.addProperty("SenderId", UservaluesModel.getLoginUserValues().getUserId());
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
            request.addProperty("ReceiverIds", personslist);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            new MarshalBase64().register(envelope);
            envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(NAMESPACE + METHOD_NAME5, envelope);
            SoapObject response1 = (SoapObject) envelope.bodyIn;
            // The reply text is kept in result; a missing or blank value counts as failure in
            // onPostExecute.
            result = response1.getPrimitivePropertySafelyAsString(METHOD_NAME5 + "Result");
        }

        @Override
        protected void onPostExecute(Bundle b) {
            super.onPostExecute(b);
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            try {
                new TrackDetails(RequestBusineesCard.this,"Businesscard request sent");
                // Any non-blank reply counts as success, and its text is shown to the user
                // unchanged.
                if (result != null && result.toString().trim().length() > 0) {
                    Utils.showToast(RequestBusineesCard.this, result.toString());
                    if (NetworkCheck.CheckNetwork(RequestBusineesCard.this)) {
                        new GetCounts(RequestBusineesCard.this).execute();
                    }
                    clearAll();
                    // Sets MyBusinesscardCollections.from to "sent" before starting it; this
                    // screen then finishes.
                    MyBusinesscardCollections.from="sent";
                    startActivity(new Intent(RequestBusineesCard.this,
                            MyBusinesscardCollections.class));
                    finish();
                } else {
                    Utils.showToast(RequestBusineesCard.this,"There might be some problem while sending request. Please try again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(getApplicationContext(), "Error in operation.");
            }
        }
    }

    //Get Participation types for filter
    class ParticipationTask extends AsyncTask<Void, Void, Bundle> {
        /**
         * Loads the participation types for the advanced dialog's spinner and selects the applied
         * one.
         */
        ProgressDialog dlg;
        String summary;
        Bitmap userImage;
        int propertycount = 0;
        Spinner spinner;

        ParticipationTask(Context context,Spinner pType) {
            this.spinner=pType;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(RequestBusineesCard.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                getParticipationTypes();
            } catch (SocketException e) {
                try {
                    getParticipationTypes();
                } catch (SocketException e1) {
                    try {
                        getParticipationTypes();
                    } catch (SocketException e2) {
                        try {
                            getParticipationTypes();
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
            return b;
        }

        /**
         * The lists are cleared and given "All" at position 0 only after the call returns, so a
         * failed call leaves their earlier contents unchanged.
         */
        void getParticipationTypes() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
            request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues()
                    .getFkConferenceId()));
            request.addProperty("participationId",Integer.valueOf(UservaluesModel.getLoginUserValues()
                    .getPkParticipationId()));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(PEOPLE_URL);
            androidHttpTransport.call(SOAP_ACTION3, envelope);
            SoapObject response1 = (SoapObject) envelope.bodyIn;
            SoapObject returnObj = (SoapObject) response1.getProperty(METHOD_NAME3+ "Result");
            mPName.clear();
            mPId.clear();
            mPName.add("All");
            mPId.add("All");
            SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
                    .getProperty(1)).getProperty("NewDataSet");

            propertycount = returnObj2.getPropertyCount();

            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

                mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
                mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
            }
        }

        @Override
        protected void onPostExecute(Bundle b) {
            // The dialog is dismissed before binding, so it closes even if binding fails.
            dlg.dismiss();
            try {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(RequestBusineesCard.this, R.layout.spinnerlayout, mPName) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        new CustomFont().overrideFonts(((TextView) v));
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                        View v = super.getDropDownView(position, cnvtView, prnt);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        new CustomFont().overrideFonts(((TextView) v));
                        return v;
                    }
                };
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                spinner.setAdapter(spinnerArrayAdapter);

                // Selects the position of the applied partici; "All" is 0.
                int index=mPId.indexOf(partici.trim());
                if(spinner.getAdapter().getCount()>index){
                    spinner.setSelection(index, true);
                }

            } catch (Exception e) {
                Utils.showToast(getApplicationContext(), "Error in retrieving.");
            }
        }
    }

    //Get Filter Attendees
    class FilterAttendeeTask extends AsyncTask<Void, Void, Bundle> {
        /**
         * Loads the attendee filter options for the advanced dialog's spinner and selects the
         * applied value.
         */
        ProgressDialog dlg;
        String summary;
        Bitmap userImage;
        int propertycount = 0;
        Spinner spinner;

        FilterAttendeeTask(Context context,Spinner pType) {
            this.spinner=pType;
        }

        @Override
        protected void onPreExecute() {
            dlg = new ProgressDialog(RequestBusineesCard.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                getFilterByOptions();
            } catch (SocketException e) {
                try {
                    getFilterByOptions();
                } catch (SocketException e1) {
                    try {
                        getFilterByOptions();
                    } catch (SocketException e2) {
                        try {
                            getFilterByOptions();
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
            return b;
        }

        /**
         * conferenceId is sent here as trimmed text. Rows are read from the first child of the
         * diffgram, whatever its name, and no "All" entry is added.
         */
        void getFilterByOptions() throws Exception {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
            request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(GROUPS_URL);
            androidHttpTransport.call(SOAP_ACTION4, envelope);
            SoapObject response1 = (SoapObject) envelope.bodyIn;
            SoapObject returnObj = (SoapObject) response1.getProperty(METHOD_NAME4+ "Result");
            // Cleared only after a reply arrives, so a failed call keeps the earlier options.
            mFilterAttendeeName.clear();
            mFilterAttendeeId.clear();
            SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty(0);
            propertycount = returnObj2.getPropertyCount();

            for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
                SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
                mFilterAttendeeName.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
                mFilterAttendeeId.add(persondetails.getPrimitivePropertySafelyAsString("Value"));
            }
        }

        @Override
        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(RequestBusineesCard.this, R.layout.spinnerlayout, mFilterAttendeeName) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        new CustomFont().overrideFonts(((TextView) v));
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                        View v = super.getDropDownView(position, cnvtView, prnt);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_size));
                        ((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
                        new CustomFont().overrideFonts(((TextView) v));
                        return v;
                    }
                };
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                spinner.setAdapter(spinnerArrayAdapter);

                // Selects the position of the applied filterOption among the loaded values.
                int index=mFilterAttendeeId.indexOf(filterOption.trim());
                if(spinner.getAdapter().getCount()>index){
                    spinner.setSelection(index, true);
                }

            } catch (Exception e) {
                Utils.showToast(getApplicationContext(), "Error in retrieving.");
            }
        }
    }
}
