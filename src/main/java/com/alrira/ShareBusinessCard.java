/*
 * Lets the signed-in user pick up to ten people from a searchable, paged list that comes from a
 * SOAP service, and share a business card with them. The search criteria are kept in fields: typed
 * name, organization, letter index, participation type and attendee filter. Together with the row
 * window firstindex–lastindex, they feed PeopleTask, which calls GetAllPeopleToSendBusinessCard
 * off the main thread and then merges the rows into the parallel lists mpeople and mIsCardShared
 * on the main thread. Viewadapter draws those lists and toggles selections in the static mSelected
 * map through isPersonAddedorRemoved, while onScroll requests the next 15-row window once the end
 * of the list is reached. The SHARE button joins the selected IDs and sends them with the static
 * cardId, through SendBusinessVcardTask or ManagePersonBusinessCardTask depending on isVcardShare.
 * Because static state outlives the activity, the back, home and successful-share paths call
 * clearAll first.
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

import com.alrira.asynctask.ManagePersonBusinessCardTask;
import com.alrira.bo.People_BO;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements the scroll listener itself so that onScroll and onScrollStateChanged can drive paging
 * and retry on the list set up in onCreate.
 */
public class ShareBusinessCard extends BaseActivity implements AbsListView.OnScrollListener {

	ListView lv;
	/**
	 * Namespace and SOAP actions are sent with every request and have to match what the ASMX
	 * services expect; .NET dispatches on the SOAPAction header.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Used both for the people query and for SendBusinessVcard.
	 */
	private static final String URL = "https://mservices.example/BusinessCardService.asmx?wsdl";
	/**
	 * Only used to fetch participation types.
	 */
	private static final String PEOPLE_URL = "https://mservices.example/Peopleservice.asmx?wsdl";
	private static final String METHOD_NAME = "GetAllPeopleToSendBusinessCard";
	private static final String METHOD_NAME2 = "ManagePersonBusinessCard_V2";
	private static final String METHOD_NAME3 = "GetParticipationTypes";
	/**
	 * Only used to fetch the attendee filter options.
	 */
	private static final String GROUPS_URL = "https://mservices.example/GroupService.asmx?wsdl";
	private static final String METHOD_NAME4 = "GetFilterByOptions";
	private static final String METHOD_NAME5 = "SendBusinessVcard";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllPeopleToSendBusinessCard";
	private static final String SOAP_ACTION2 = "http://tempuri.org/ManagePersonBusinessCard_V2";
	private static final String SOAP_ACTION3 = "http://tempuri.org/GetParticipationTypes";
	private static final String SOAP_ACTION4 = "http://tempuri.org/GetFilterByOptions";

	/**
	 * Rows shown in the list, kept parallel to mIsCardShared: index i in both refers to the same
	 * person, because PeopleTask appends to both lists together.
	 */
	ArrayList<People_BO> mpeople = new ArrayList<People_BO>();
	/**
	 * One flag string per row in mpeople; anything other than "no" (case-insensitive) shows the
	 * already-shared note.
	 */
	ArrayList<String> mIsCardShared = new ArrayList<String>();
	/**
	 * Selection state keyed by person ID string, with true meaning selected. It is static, so it
	 * survives new instances of this screen until clearAll or onBackPressed empties it. Every
	 * loaded person gets a false entry, and an existing entry is never overwritten on reload, so
	 * selections carry over when the search changes.
	 */
	static HashMap<String, Boolean> mSelected = new HashMap<String, Boolean>();
	/**
	 * Participation names and IDs as parallel lists; after ParticipationTask, index 0 is "All" in
	 * both, which means no filter.
	 */
	ArrayList<String> mPName = new ArrayList<String>();
	ArrayList<String> mPId = new ArrayList<String>();
	/**
	 * Attendee filter labels and their Value IDs as parallel lists, filled by FilterAttendeeTask
	 * and looked up by ID in setFilterByText.
	 */
	ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	ArrayList<String> mFilterAttendeeId = new ArrayList<String>();

	private Viewadapter viewadapter;

	/**
	 * Current request window of 15-row pages: the first page is 0..15, and each later page starts
	 * one past the last end, so 16..30, then 31..45. PeopleTask treats exactly (0, 15) as a fresh
	 * query that replaces the list.
	 */
	int firstindex = 0;
	int lastindex = 15;
	int local_peoplecount = 0;

	private EditText adv;
	private ImageView search_close;

	private Button addToInviteList;
	private TextView filterby_text;
	/**
	 * Total match count reported by the server in each row's Totalcount column; onScroll keeps
	 * paging only while it exceeds lastindex.
	 */
	static int check_propertyCount;
	String strRes;
	
	private LinearLayout indexLayout, loadingLayout;

	/**
	 * Organization and person-name criteria, sent as companyName and personName; an empty string
	 * means no filter.
	 */
	private String advSearchCmpnyName = "", advSearchPersonName = "";
	/**
	 * Letter chosen in the side index; "All" is sent as an empty alphabet.
	 */
	private String advAlphabet = "All";
	/**
	 * Chooses the SHARE path: true sends a vCard through SendBusinessVcardTask, false goes through
	 * ManagePersonBusinessCardTask.
	 */
	protected static boolean isVcardShare;

	private int listPosition = 0;

	/**
	 * Gate for onScroll: only while this is true can a new page be requested, so overlapping loads
	 * are avoided.
	 */
	private boolean scrollList = false;
	/** A page failed to load: paging waits for the user's next scroll before it asks again. */
	private boolean retryOnTouch = false;
	
	private ArrayList<String> alphabetList = new ArrayList<String>();

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(ShareBusinessCard.this,
					R.layout.addmorepeople);
			((TextView) findViewById(R.id.jujamatitle))
					.setText("Select People");
			
			loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);
			
			filterby_text = (TextView) findViewById(R.id.filterby_text);

			// Quick-search box for person names; the search IME action triggers a query.
			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter Person Name");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);

			// A typed search keeps the current letter but clears organization, participation and
			// attendee filters and restarts at the first page. Returning false lets the editor
			// also do its default handling.
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// The keyboard is hidden for every editor action, not only for search.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						firstindex = 0;
						lastindex = 15;
						advSearchCmpnyName = "";
						advSearchPersonName = adv.getEditableText().toString();
						partici = "All";
						filterOption = "0";
						participationIndex = 0;
						FilterIndex = 0;

						// With no network the criteria are already changed but nothing is
						// reloaded, so the shown list no longer matches them until the next
						// successful query.
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
						new PeopleTask(true).execute();
						}else{
							Utils.showToast(getApplicationContext(),R.string.networkmessage);
						}
					}
					return false;
				}
			});

			// Toggles between the magnifier drawable and the clear icon as the box becomes empty
			// or non-empty. search_close is looked up below, which is in time because the watcher
			// only fires on later text changes.
			adv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.toString().trim().length() > 0) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						search_close.setVisibility(View.VISIBLE);
					} else {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			search_close = (ImageView) findViewById(R.id.searchclose);
			// Clears the quick-search box, and reloads only when a name search was in effect;
			// advSearchPersonName then reads the emptied box as "".
			search_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");
					if (advSearchPersonName.trim().length() > 0) {
						firstindex = 0;
						lastindex = 15;
						advSearchCmpnyName = "";
						advSearchPersonName = adv.getEditableText().toString();
						partici = "All";
						filterOption = "0";
						participationIndex = 0;
						FilterIndex = 0;

						if(NetworkCheck.CheckNetwork(getApplicationContext())){
						new PeopleTask(true).execute();
						}else{
							Utils.showToast(ShareBusinessCard.this,R.string.networkmessage);
						}
					}
				}
			});

			// List of people; the activity is registered as its scroll listener so that scrolling
			// to the bottom pages in more rows.
			lv = (ListView) findViewById(android.R.id.list);
			lv.setOnScrollListener(this);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.gray)));
			lv.setDividerHeight(getResources().getDimensionPixelSize(
					R.dimen.divider_height));
			lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
			lv.setVerticalScrollBarEnabled(false);

			// The first load uses the blocking progress dialog.
			if (mpeople.size() == 0) {
				
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					new PeopleTask(true).execute();
					}else{
						Utils.showToast(ShareBusinessCard.this,R.string.networkmessage);
					}
				
			} else {
				lv.setAdapter(new Viewadapter(this));
			}

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			// clearAll runs before going home so that the static selection map does not leak into
			// the next visit.
			ImageView homewButton = (ImageView) findViewById(R.id.homeButton);
			homewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearAll();
					Intent homeIntent = new Intent(ShareBusinessCard.this,
							HomeScreen.class);
					startActivity(homeIntent);
				}
			});

			ImageView advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAdvanceSearchDialog();
				}
			});
			
			// Builds the 27-entry letter index ("All" plus A to Z) and shows it.
			indexLayout = (LinearLayout) findViewById(R.id.indexLayout);
			getIndexList();
			displayIndex();
			indexLayout.setVisibility(View.VISIBLE);

			findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});

			// SHARE collects every ID mapped to true into a comma-separated string, for example
			// {"12":true,"7":false,"31":true} gives "12,31," and then "12,31"; HashMap order is
			// unspecified, so the order of IDs can vary.
			addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
			addToInviteList.setText("SHARE");
			addToInviteList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String selectedIDs = "";
					if (mSelected.size() > 0) {
						Iterator<String> i = mSelected.keySet().iterator();
						while (i.hasNext()) {
							String key = i.next();
							Boolean value = mSelected.get(key);
							if (value) {
								selectedIDs = selectedIDs + key + ",";
							}
						}
					}

					// containsValue(true) guarantees at least one trailing comma, so lastIndexOf
					// never returns -1 when cutting it off.
					if (mSelected.containsValue(true)) {
						selectedIDs = selectedIDs.substring(0,
								selectedIDs.lastIndexOf(","));

						if(NetworkCheck.CheckNetwork(getApplicationContext())){
						if (isVcardShare) {
							new SendBusinessVcardTask(ShareBusinessCard.this,
									selectedIDs).execute();
						} else {
							// Shares the card identified by cardId from the logged-in user to the
							// selected IDs; the listener gets the server reply as strRes.
							new ManagePersonBusinessCardTask(
									ShareBusinessCard.this,
									cardId, UservaluesModel.getLoginUserValues()
											.getUserId(), selectedIDs,
											new AsyncDoneListener() {
										@Override
										public void onComplete(String strRes) {
											//success
											new TrackDetails(
													ShareBusinessCard.this,"BusinesscardShared");
											// The reply may take the form "message@@extra": the
											// part before "@@" is shown as a toast, and a
											// non-blank part after it is passed to the
											// gamification alert.
											Utils.showToast(ShareBusinessCard.this, strRes.toString().split("@@")[0]);
											clearAll();
											startActivity(new Intent( ShareBusinessCard.this,
													BusinesscardActivity.class));
											
											if(strRes.contains("@@")){
												if(strRes.split("@@")[1]!=null && strRes.split("@@")[1].trim().length()>0){
													Utils.showGamificationAlert(ShareBusinessCard.this, strRes.split("@@")[1]);
												}
											}
											finish();
										}
									}).execute();
						}
						}else{
							Utils.showToast(getApplicationContext(),R.string.networkmessage);
						}
					} else {
						Utils.showToast(ShareBusinessCard.this,"Please select at least one person.");
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the side index from alphabetList: removes the old views, inflates one TextView per
	 * entry, and colours the active letter blue and the rest dark gray.
	 */
	private void displayIndex() {
		indexLayout.removeAllViews();

		for (int i = 0; i < alphabetList.size(); i++) {
			final String str = alphabetList.get(i);
			final TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.side_index_item, null);
			textView.setTypeface(StaticData.typeface_bold);
			textView.setText(str);
			if (advAlphabet.trim().length() > 0
					&& advAlphabet.equalsIgnoreCase(str))
				textView.setTextColor(getResources().getColor(R.color.blue));
			else
				textView.setTextColor(getResources().getColor(R.color.darkgray));

			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Compares references: advAlphabet always holds either one of alphabetList's
					// own strings or the literal "All", which is the same interned string added in
					// getIndexList, so tapping the active entry does nothing.
					if (advAlphabet != str) {
						
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
						// The letter changes only when a network is present, and it keeps the
						// name, organization, participation and attendee filters while resetting
						// to the first page.
						advAlphabet = str;
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						displayIndex();
						new PeopleTask(true).execute();
						}else{
							Utils.showToast(ShareBusinessCard.this,R.string.networkmessage);
						}
					}

				}
			});
			// Posted so that it runs after layout, once indexLayout has a real height; for a
			// 540-pixel layout each entry becomes 540 / 27 = 20 pixels high.
			indexLayout.post(new Runnable() {

				@Override
				public void run() {
					// 27 index entries: "All" plus A-Z
					int height = indexLayout.getHeight();
					textView.setHeight(height / 27);
				}
			});

			indexLayout.addView(textView);
		}
	}
	
	/**
	 * Fills alphabetList with "All" followed by the 26 capital letters, which are the 27 entries
	 * that displayIndex divides its height by.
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
	 * Resets every criterion, including the letter and the quick-search box, back to "All" or
	 * empty, then reloads the first page; it is used by the dialog's cancel button.
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview,
				0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex = 0;
		lastindex = 15;
		advSearchCmpnyName = "";
		advSearchPersonName = "";
		partici = "All";
		filterOption = "0";
		participationIndex = 0;
		FilterIndex = 0;
		advAlphabet = "All";
		displayIndex();
		if(NetworkCheck.CheckNetwork(getApplicationContext())){
		new PeopleTask(true).execute();
		}else{
			Utils.showToast(ShareBusinessCard.this,R.string.networkmessage);
		}
	}

	/**
	 * Shows a full-screen advanced search dialog with a person name field, an organization field
	 * and two filter spinners. Spinner contents come from the cached lists when they are filled,
	 * or else are fetched once by ParticipationTask or FilterAttendeeTask, which bind the spinner
	 * when they finish.
	 */
	void showAdvanceSearchDialog() {

		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peopleadvancedsearch);
		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Advanced Search");

		((TextView) dialog.findViewById(R.id.textname)).setText("Person Name:");
		((TextView) dialog.findViewById(R.id.companytxtview))
				.setVisibility(View.GONE);
		((EditText) dialog.findViewById(R.id.company)).setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.keywordtxtview))
				.setText("Organization:");

		TextView phase = (TextView) dialog.findViewById(R.id.phase);
		phase.setVisibility(View.VISIBLE);
		phase.setText("Filter Attendees:");

		final Spinner participationtype = (Spinner) dialog
				.findViewById(R.id.participationtype);
		final Spinner filterattendee = (Spinner) dialog
				.findViewById(R.id.phasespinner);
		filterattendee.setVisibility(View.VISIBLE);
		
		if (mPName.size() == 0) {
			if(NetworkCheck.CheckNetwork(getApplicationContext())){
			new ParticipationTask(ShareBusinessCard.this, participationtype)
					.execute();
			}else{
				Utils.showToast(getApplicationContext(),R.string.networkmessage);
			}
		} else {

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					ShareBusinessCard.this, R.layout.spinnerlayout, mPName) {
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
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources()
									.getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			participationtype.setAdapter(spinnerArrayAdapter);
			// Restores the spinner to the position of the currently applied participation ID.
			participationIndex = mPId.indexOf(partici.trim());
			if (participationtype.getAdapter().getCount() > participationIndex)
				participationtype.setSelection(participationIndex, true);
		}

		if (mFilterAttendeeName.size() == 0) {
			if(NetworkCheck.CheckNetwork(getApplicationContext())){
			new FilterAttendeeTask(ShareBusinessCard.this, filterattendee)
					.execute();
			}else{
				Utils.showToast(getApplicationContext(),R.string.networkmessage);
			}
		} else {

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					ShareBusinessCard.this, R.layout.spinnerlayout,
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
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources()
									.getDimensionPixelSize(R.dimen.text_size));
					((TextView) v.findViewById(android.R.id.text1))
							.setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};

			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterattendee.setAdapter(spinnerArrayAdapter);
			// Restores the spinner to the position of the currently applied attendee filter ID.
			FilterIndex = mFilterAttendeeId.indexOf(filterOption.trim());
			if (filterattendee.getAdapter().getCount() > FilterIndex)
				filterattendee.setSelection(FilterIndex, true);
		}

		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText name = (EditText) dialog.findViewById(R.id.name);

		name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// The fields are prefilled with the criteria that are in effect.
		name.setText(advSearchPersonName);
		keyword.setText(advSearchCmpnyName);

		ImageView dialogcancel = (ImageView) dialog
				.findViewById(R.id.homeButton);
		dialogcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		// Cancel does more than dismiss: it clears all criteria and reloads the unfiltered list.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				clearSearchCriteria();
			}
		});

		// Search copies the dialog values into the criteria fields and maps spinner positions to
		// IDs. Positions outside the lists, such as -1 or a position chosen while a list was still
		// empty, leave the previous ID unchanged. It then resets the letter to "All", empties the
		// quick-search box and reloads from the first page.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advSearchPersonName = name.getText().toString();
				advSearchCmpnyName = keyword.getText().toString();
				if (participationIndex >= 0 && participationIndex < mPId.size())
					partici = mPId.get(participationIndex);
				if (FilterIndex >= 0 && FilterIndex < mFilterAttendeeId.size())
					filterOption = mFilterAttendeeId.get(FilterIndex);

				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advAlphabet = "All";
				displayIndex();
				firstindex = 0;
				lastindex = 15;
				listPosition = 0;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);

				dialog.dismiss();
				
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
				new PeopleTask(true).execute();
				}else{
					Utils.showToast(ShareBusinessCard.this,R.string.networkmessage);
				}
			}
		});

		// Spinner selections only record positions here; they are turned into IDs when Search is
		// pressed.
		participationtype
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View selectedItemView, int position, long id) {
						participationIndex = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});

		filterattendee
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View selectedItemView, int position, long id) {
						FilterIndex = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});

		// Full-screen layout parameters are copied from the dialog window and applied after
		// show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Rebuilds the summary line from the applied criteria. For name "Ann" with no organization and
	 * both filters at their defaults, it gives "Filter by: Name: Ann | Participation type: All |
	 * Attendees: All".
	 */
	void setFilterByText() {
		filterby_text.setText(Html
				.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
		if (advSearchCmpnyName.trim().length() > 0
				|| advSearchPersonName.trim().length() > 0) {
			if (advSearchPersonName.trim().length() > 0) {
				filterby_text.append(Html.fromHtml("<b>Name: </b>"));
				filterby_text.append(advSearchPersonName);
			}
			if (advSearchCmpnyName.trim().length() > 0) {
				if (filterby_text.getText().toString().contains("Name:"))
					filterby_text.append(" | ");
				filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
				filterby_text.append(advSearchCmpnyName);
			}
		}

		// Adds the separator before the participation part only when a name or organization part
		// was written.
		if (filterby_text.getText().toString().contains("Name:")
				|| filterby_text.getText().toString().contains("Organization:"))
			filterby_text.append(" | ");
		filterby_text.append(Html
				.fromHtml("<b>Participation type: </b>"));

		// The participation name comes from the local lists once they are loaded, otherwise from
		// AlriraMain's lists, matched by ID.
		if (!partici.equals("All")) {
			if (mPId.size() > 0){
				filterby_text.append(mPName.get(mPId
						.indexOf(partici)));
			}else{
				filterby_text.append(AlriraMain.partmembers
						.get(AlriraMain.participationids.indexOf(partici)));
			}
		} else{
			filterby_text.append("All");
		}
		// Participation type is always written just above, so this separator is always added
		// before the attendee part.
		if (filterby_text.getText().toString().contains("Name:")
				|| filterby_text.getText().toString().contains("Organization:")
				|| filterby_text.getText().toString()
						.contains("Participation type:"))
			filterby_text.append(" | ");
		filterby_text.append(Html
				.fromHtml("<b>Attendees: </b>"));
		// A filterOption other than "0" is only set from mFilterAttendeeId in the dialog's search
		// handler, and its label is looked up in the parallel name list.
		if (!filterOption.equals("0"))
			filterby_text.append(mFilterAttendeeName.get(mFilterAttendeeId
					.indexOf(filterOption.trim())));
		else
			filterby_text.append("All");

		filterby_text.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		clearAll();

		mSelected.clear();
		Intent intent = new Intent(getApplicationContext(),
				BusinesscardActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Empties the loaded rows, the static selections and the cached spinner lists, and resets the
	 * window to the first page. The search strings and filter IDs are not reset here.
	 */
	void clearAll() {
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
	 * Clears both parallel row lists together so that their indexes stay aligned.
	 */
	void clearPeolpesAllValues() {
		mpeople.clear();
		mIsCardShared.clear();
	}

	/**
	 * Loads one window of people for the current criteria. showDialog true blocks the screen with
	 * a progress dialog for fresh queries; false shows the inline loading bar for paging. Rows are
	 * buffered in newPeople and newIsCardShared, and failed stays true unless the request and
	 * parsing finish.
	 */
	private class PeopleTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		private boolean showDialog;
		private boolean failed = true;
		private boolean replaceList;
		private ArrayList<People_BO> newPeople = new ArrayList<People_BO>();
		private ArrayList<String> newIsCardShared = new ArrayList<String>();

		public PeopleTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			// scrollList stays false while a load runs, so onScroll cannot start an overlapping
			// page request. onPostExecute sets it back to true only when the refresh finishes
			// without an exception (after a failed page, once the user scrolls again).
			scrollList = false;			
			// Any pending retry is cancelled because this load supersedes it.
			retryOnTouch = false;
			if(showDialog) {
			dlg = new ProgressDialog(ShareBusinessCard.this);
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
		 * Any non-socket exception ends the retries at once. All exceptions are swallowed, so a
		 * failure shows only through failed staying true.
		 */
		protected Void doInBackground(Void... params) {
			// Retry up to three more times on socket errors
			try {
				getAllPeopleToSendBusinessCard();
			} catch (SocketException s) {
				try {
					getAllPeopleToSendBusinessCard();
				} catch (SocketException s1) {
					try {
						getAllPeopleToSendBusinessCard();
					} catch (SocketException s2) {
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
		 * Builds and sends the SOAP query from the criteria fields and the window, then parses the
		 * diffgram into the buffers. Integer.valueOf on the user or conference ID throws for
		 * non-numeric values, which counts as a non-socket failure and is not retried.
		 */
		void getAllPeopleToSendBusinessCard() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("cardId", cardId);
			request.addProperty("personName", advSearchPersonName);
			request.addProperty("companyName", advSearchCmpnyName);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("orderby", "LastName,FirstName");
			request.addProperty("participationType", partici);
			request.addProperty("attendeesHaving", filterOption);
			if (advAlphabet.equalsIgnoreCase("All")) {
				request.addProperty("alphabet", "");
			} else
				request.addProperty("alphabet", advAlphabet);

			// SOAP 1.1 with dotNet set, which the ASMX service needs to read the parameters.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object result = envelope.getResponse();
			SoapObject response = (SoapObject) envelope.bodyIn;
			 strRes= result.toString();
			People_BO people_BO;
			// Only the first-page window (0, 15) marks a fresh query, so only then are the old
			// rows dropped; later pages are appended. Rows are gathered here and applied in
			// onPostExecute, so a request that throws leaves the previous rows in place.
			replaceList = firstindex == 0 && lastindex == 15;
			// The buffers are cleared on each attempt, so rows from an earlier failed attempt are
			// not kept.
			newPeople.clear();
			newIsCardShared.clear();

			// Property 1 of the result is the diffgram; property 0 is its schema.
			SoapObject returnObj = (SoapObject) ((SoapObject) response
					.getProperty("GetAllPeopleToSendBusinessCardResult"))
					.getProperty(1);
			// Nobody found comes as a diffgram without a NewDataSet.
			if (!returnObj.hasProperty("NewDataSet")) {
				failed = false;
				return;
			}
			SoapObject returnObj2 = (SoapObject) returnObj
					.getProperty("NewDataSet");
			if (returnObj2.getPropertyCount() != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					try {
						people_BO = new People_BO();
						SoapObject persondetails = (SoapObject) returnObj2
								.getProperty(i);
						// Every row repeats the total; the last parsed row's value is kept, and a
						// blank value becomes 0, which stops further paging.
						if (persondetails.getPrimitivePropertySafelyAsString("Totalcount").trim().length()>0)
							check_propertyCount = Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("Totalcount").trim());
						
						else
							check_propertyCount = 0;
						
						Object PKPersonId = persondetails.getPrimitivePropertySafelyAsString("PKPersonId");

						people_BO.setpKPersonId(PKPersonId.toString());
						people_BO.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
						people_BO.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
						Object personImage = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid").trim();

						people_BO.setPhotoGuid(personImage.toString());
						
						
						// A missing flag is stored as "No" so that the adapter shows no
						// already-shared note.
						if (persondetails.getPrimitivePropertySafelyAsString("IsCardShared").trim().length()>0)
							newIsCardShared.add(persondetails.getPrimitivePropertySafelyAsString("IsCardShared").trim());
						else
							newIsCardShared.add("No");

						
						people_BO.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle").trim());
						
						// A row that throws is skipped and the rest of the page is kept; the page
						// then holds fewer rows than its window, so onScroll's equality check
						// stops paging.
						newPeople.add(people_BO);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			failed = false;
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
			super.onPostExecute(b);
			
			if (showDialog)
				dlg.dismiss();
			else
				loadingLayout.setVisibility(View.GONE);
			if (!failed) {
				if (replaceList)
					clearPeolpesAllValues();
				for (People_BO person : newPeople) {
					// New IDs start unselected, and existing entries keep their state, so a person
					// selected under another search stays selected.
					if (!mSelected.containsKey(person.getpKPersonId()))
						mSelected.put(person.getpKPersonId(), false);
				}
				mpeople.addAll(newPeople);
				mIsCardShared.addAll(newIsCardShared);
			} else {
				Utils.showToast(ShareBusinessCard.this, "Error in retrieving.");
				// A failed page gives back its window so that scrolling can request it again.
				if (!(firstindex == 0 && lastindex == 15)) {
					lastindex = firstindex - 1;
					firstindex = lastindex == 15 ? 0 : lastindex - 14;
					retryOnTouch = true;
				}
			}
			setFilterByText();
			// The adapter is created once and afterwards only notified, because it reads mpeople
			// directly.
			if (viewadapter == null) {
				viewadapter = new Viewadapter(ShareBusinessCard.this);
				lv.setAdapter(viewadapter);
			} else
				viewadapter.notifyDataSetChanged();
			
			indexLayout.setVisibility(View.VISIBLE);
			adv.setVisibility(View.VISIBLE);
			
			// With no rows, the text distinguishes a failed load, a query with no criteria at all,
			// and a filtered query with no match. The no-criteria case also hides the index and
			// search box.
			if (mpeople.size() == 0) {
				findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				if (failed) {
					((TextView) findViewById(R.id.nodataTextView))
							.setText("Error in retrieving.");
				} else if (advSearchCmpnyName.trim().length() <= 0
						&& advAlphabet.equalsIgnoreCase("All")
						&& advSearchPersonName.trim().length() <= 0
						&& partici.equalsIgnoreCase("All")
						&& filterOption.equals("0")) {
					indexLayout.setVisibility(View.GONE);
					adv.setVisibility(View.GONE);
					((TextView) findViewById(R.id.nodataTextView))
							.setText("There are no people.");
				} else {
					((TextView) findViewById(R.id.nodataTextView))
							.setText("No people found.");
				}
			} else
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
		
			
			// After a failed page, paging stays disabled until onScrollStateChanged sees the user
			// start dragging.
			scrollList = !retryOnTouch;
			}catch (Exception e) {
				Utils.showToast(ShareBusinessCard.this,"Error in retrieving.");
			}
		}

		

	}

	/**
	 * Toggles the selection of the row at position and returns the new state, true meaning
	 * selected. The user's own row and positions past the list return false without change.
	 * Selecting is refused once ten IDs are already true across mSelected, which includes people
	 * from earlier searches; a person with no entry throws inside and also yields false.
	 */
	boolean isPersonAddedorRemoved(int position) {
		try {
	if (mpeople.size()>position && !mpeople.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())) {
			if (mSelected.get(mpeople.get(position).getpKPersonId()).equals(
					false)) {

				int selectcount = 0;
				Iterator<Boolean> itr = mSelected.values().iterator();
				while (itr.hasNext()) {
					if (itr.next())
						selectcount++;
				}
				// With ten already selected, a toast is shown using the
				// sharebusinesscardmorethan10 format with 10 as its argument, and the state stays
				// unselected.
				if (selectcount < 10) {
					mSelected.put(mpeople.get(position).getpKPersonId(), true);
					return true;
				} else {
					Utils.showToast(
							ShareBusinessCard.this,
							String.format(
									getResources()
											.getString(
													R.string.sharebusinesscardmorethan10),
									Integer.valueOf(10)));

					return false;
				}
			} else {
				mSelected.put(mpeople.get(position).getpKPersonId(), false);
				return false;
			}
	}
} catch (Exception e) {
	e.printStackTrace();
}
	
		return false;
		
	}

	/**
	 * Binds mpeople and mIsCardShared by position to row views that show a name, organization, job
	 * title, photo and checkbox. getItem returns the position, not the person.
	 */
	private class Viewadapter extends BaseAdapter {
		class ViewHolder {
			TextView text, number, next, jobTitle;
			
			ImageView icon;
		}

		/**
		 * Holds only the holder of the row currently being bound; each row view keeps its own
		 * holder in its tag.
		 */
		ViewHolder holder;
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mpeople.size();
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrowwithcheckbox, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.number = (TextView) convertView.findViewById(R.id.companyName);
				holder.next = (TextView) convertView.findViewById(R.id.helpnote);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.number.setTypeface(StaticData.typeface_regular);
				holder.next.setTypeface(StaticData.typeface_regular);
				holder.jobTitle.setTypeface(StaticData.typeface_italic);

				holder.number.setTextColor(getResources().getColor(R.color.slate));
				convertView.setTag(holder);
			} 
			else {
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			try {
				final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.check);
				holder.text.setText(mpeople.get(position).getPersonName());
				if (mpeople.get(position).getCompanyName()!=null && mpeople.get(position).getCompanyName().trim().length()>0){
					holder.number.setText(mpeople.get(position).getCompanyName());
					holder.number.setVisibility(View.VISIBLE);
				}
				else
					holder.number.setVisibility(View.GONE);
		
				if (mpeople.get(position).getJobTitle()!=null && mpeople.get(position).getJobTitle().trim().length()>0){
					holder.jobTitle.setText(mpeople.get(position).getJobTitle());
					holder.jobTitle.setVisibility(View.VISIBLE);
				}
				else
					holder.jobTitle.setVisibility(View.GONE);
		
				// Non-blank PhotoGuid values are passed to Picasso as the image path, and the
				// placeholder is also used on error.
				if (mpeople.get(position).getPhotoGuid().trim().length() > 0){
					Picasso.with(ShareBusinessCard.this).load(mpeople.get(position).getPhotoGuid())
							.placeholder(R.drawable.nophoto).error(R.drawable.nophoto).into(holder.icon);
				}
				else
					holder.icon.setImageResource(R.drawable.nophoto);
				
				// The user's own row has no checkbox and is marked " (YOU)", matching
				// isPersonAddedorRemoved, which refuses to toggle it.
				if(mpeople.get(position).getpKPersonId().equals(UservaluesModel.getLoginUserValues().getUserId())){
					checkbox.setVisibility(View.GONE);
					holder.text.setText(mpeople.get(position).getPersonName() + " (YOU)");
					holder.next.setVisibility(View.GONE);
				}
				else if (!mIsCardShared.get(position)
						.toLowerCase(Locale.getDefault()).equals("no")) {
					checkbox.setVisibility(View.VISIBLE);
					holder.next.setText("Business card already shared.");
					holder.next.setTextColor(getResources().getColor(R.color.green));
					holder.next.setVisibility(View.VISIBLE);
				} else {
					checkbox.setVisibility(View.VISIBLE);
					holder.next.setVisibility(View.GONE);
				}
				
				// The checkbox image is drawn from mSelected rather than the CheckBox's checked
				// state, so recycled views show the right state.
				if (mSelected.size() > 0 && mSelected.get(mpeople.get(position).getpKPersonId()).equals(true)) {
					checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
				} else {
					checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
				}
		
				// Listeners are recreated on every bind so that they capture the current position
				// of a recycled view. Both the checkbox and the whole row toggle through
				// isPersonAddedorRemoved and redraw the checkbox from its result.
				checkbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (isPersonAddedorRemoved(position))
							checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
						else
							checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
					}
				});
		
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							CheckBox rowCheckbox = (CheckBox) v.findViewById(R.id.check);
							if (rowCheckbox != null) {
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
		
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Identifies the card to share; it is sent as cardId in the query and the managed share, and
	 * as CardId in SendBusinessVcard.
	 */
	static String cardId;
	/**
	 * Spinner positions recorded while the dialog is open; they are mapped to IDs only when Search
	 * is pressed.
	 */
	int participationIndex, FilterIndex;
	/**
	 * "All" means no participation filter and is sent as participationType.
	 */
	private String partici = "All";
	/**
	 * "0" means no attendee filter and is sent as attendeesHaving.
	 */
	private String filterOption = "0";

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null) {
			if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && 
					lastindex == totalItemCount && 
					Integer.valueOf(check_propertyCount) > lastindex && 
					scrollList) {							
				firstindex = lastindex + 1;
				lastindex = lastindex + 15;
				listPosition = firstindex;
				
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
				new PeopleTask(false).execute();
				}else{
					Utils.showToast(ShareBusinessCard.this,R.string.networkmessage);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The user starting to drag re-arms paging after a failed page; the window was already
		// restored, so the next onScroll requests that page again.
		if (retryOnTouch && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			retryOnTouch = false;
			scrollList = true;
		}
	}

	static String tagId = "", tagType = "";

	/**
	 * Fetches the attendee filter options in the background, refilling the parallel lists, then
	 * binds them to the dialog's spinner and restores the applied option. If the fetch fails, the
	 * spinner is bound to whatever the lists hold.
	 */
	class FilterAttendeeTask extends AsyncTask<Void, Void, Bundle> {
		Bitmap userImage;
		String summary;
		int propertycount = 0;
		ProgressDialog dlg;
		Spinner spinner;

		FilterAttendeeTask(Context context, Spinner pType) {
			this.spinner = pType;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(ShareBusinessCard.this);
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
			}
			catch (SocketException s) {
				try {
					getFilterByOptions();
				} catch (SocketException s1) {
					try {
						getFilterByOptions();
					} catch (SocketException s2) {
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
		 * The conference ID is sent as a trimmed string here, where the other requests send it as
		 * an Integer. The diffgram's first child holds one row per option with Name and Value.
		 */
		void getFilterByOptions() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);

			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId().trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					GROUPS_URL);

			androidHttpTransport.call(SOAP_ACTION4, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			SoapObject returnObj = (SoapObject) response.getProperty("GetFilterByOptionsResult");
			// The lists are cleared before parsing so that a repeated fetch does not duplicate
			// options.
			mFilterAttendeeName.clear();mFilterAttendeeId.clear();
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty(0);
			propertycount = returnObj2.getPropertyCount();
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj2
						.getProperty(i);
				mFilterAttendeeName.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
				mFilterAttendeeId.add(persondetails.getPrimitivePropertySafelyAsString("Value"));
			}
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						ShareBusinessCard.this, R.layout.spinnerlayout,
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
						View v = super
								.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1))
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(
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

				spinner.setAdapter(spinnerArrayAdapter);
				int index = mFilterAttendeeId.indexOf(filterOption.trim());
						if (spinner.getAdapter().getCount() > index)
				spinner.setSelection(index, true);
			} catch (Exception e) {
				Utils.showToast(getApplicationContext(),"Error in retrieving.");
			}
		}
	}

	/**
	 * Fetches participation types in the background, refilling mPName and mPId, then binds them to
	 * the dialog's spinner and restores the applied type.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Bundle> {
		Bitmap userImage;
		String summary;
		int propertycount = 0;
		ProgressDialog dlg;
		Spinner spinner;

		ParticipationTask(Context context, Spinner pType) {
			this.spinner = pType;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(ShareBusinessCard.this);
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
			}
			catch (SocketException s) {
				try {
					getParticipationTypes();
				} catch (SocketException s1) {
					try {
						getParticipationTypes();
					} catch (SocketException s2) {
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

		void getParticipationTypes() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);

			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));

			request.addProperty("participationId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					PEOPLE_URL);

			androidHttpTransport.call(SOAP_ACTION3, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			SoapObject returnObj = (SoapObject) response.getProperty("GetParticipationTypesResult");
			// "All" is inserted first in both lists so that position 0 means no filter, matching
			// partici's default.
			mPName.clear();mPId.clear();
			mPName.add("All");
			mPId.add("All");
			// Each NewDataSet row gives a ParticipationName label and its PKParticipationId.
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
					.getProperty(1)).getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();
			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj2
						.getProperty(i);
				mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
				mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
			}
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						ShareBusinessCard.this, R.layout.spinnerlayout, mPName) {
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
								.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(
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

				spinner.setAdapter(spinnerArrayAdapter);
				int index = mPId.indexOf(partici.trim());
				if (spinner.getAdapter().getCount() > index)
					spinner.setSelection(index, true);
			} catch (Exception e) {
				Utils.showToast(getApplicationContext(),"Error in retrieving.");
						}
		}

	}

	/**
	 * Sends the card as a vCard from the logged-in user's name and email to the comma-separated
	 * person IDs, with socket errors retried like the other tasks. A positive numeric reply counts
	 * as success and closes this screen.
	 */
	private class SendBusinessVcardTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String personslist = "";
		Object result;

		public SendBusinessVcardTask(Context context, String personslist) {
			this.personslist = personslist;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ShareBusinessCard.this);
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
				sendBusinessVcard();
			} catch (SocketException s) {
				try {
					sendBusinessVcard();
				} catch (SocketException s1) {
					try {
						sendBusinessVcard();
					} catch (SocketException s2) {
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
			request.addProperty("CardId", cardId);
			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personIds", personslist);
			request.addProperty("name", UservaluesModel.getLoginUserValues()
					.getName());
			
			if(UservaluesModel.getLoginUserValues().getEmail().contains(",")){
				request.addProperty("email", UservaluesModel.getLoginUserValues()
						.getEmail().trim().split(",")[0]);
			}else{
				request.addProperty("email", UservaluesModel.getLoginUserValues()
						.getEmail());
			}
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Registers base64 marshalling on the envelope and sets SOAP encoding before the call.
			new MarshalBase64().register(envelope);

			envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call("http://tempuri.org/SendBusinessVcard", envelope);

			// result stays null if every attempt failed, which onPostExecute treats as a failed
			// share.
			result = envelope.getResponse();
		}

		@Override
		protected void onPostExecute(Bundle b) {
			super.onPostExecute(b);
			if (dlg != null && dlg.isShowing())
				dlg.dismiss();

			try {
				// TrackDetails is created with "VcardShared" before the result is checked, so it
				// also runs for failed sends.
				new TrackDetails(ShareBusinessCard.this,"VcardShared");
				
				// A non-numeric reply makes Integer.valueOf throw, which leads to the "Error in
				// operation." toast in place of the retry message.
				if (result != null && result.toString().trim().length()>0 && Integer.valueOf(result.toString()) > 0) {
					Utils.showToast(ShareBusinessCard.this,"Business Vcard shared successfully.");
					clearAll();
					startActivity(new Intent(ShareBusinessCard.this,BusinesscardActivity.class));
					finish();
				} else {
					Utils.showToast(ShareBusinessCard.this,"There might be some problem while sharing the Vcard. Please try again.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(),"Error in operation.");
			}
		}
	}

}
