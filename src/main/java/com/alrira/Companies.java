/*
 * Lists the organizations of the logged-in user's conference, one page at a time, from a SOAP
 * company service, and lets the user narrow the list by keyword, by starting letter and through an
 * advanced search dialog. Every search path resets the page bounds and starts a CompaniesTask.
 * That task parses the reply on a background thread, merges the rows into mCompanies on the UI
 * thread and rebuilds the "Filter by" summary. onScroll asks for the next page of 15 once the last
 * row is visible. The row menu in Viewadapter leads to meetings, messages, favorites, notes and
 * likes. Most search criteria and lookup lists are static, so they outlive one instance of the
 * screen until onBackPressed or clearAllStaticValues resets them.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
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
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.asynctask.GetAllClassificationsTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.asynctask.ManageNotesTask;
import com.alrira.bo.Classification_BO;
import com.alrira.bo.Company_BO;
import com.alrira.dialog.MyDialog;
import com.alrira.dialog.SelectCountryDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.ClassifictionsAsyncDoneListener;
import com.alrira.listener.InterestSelDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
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

/**
 * The activity is its own scroll listener, because paging is driven from onScroll at the end of
 * the class. Criteria live in instance fields and in static fields that are shared with other
 * screens of the app.
 */
public class Companies extends BaseActivity implements OnScrollListener {
	/**
	 * Each request below builds a SoapObject from NAMESPACE and one METHOD_NAME, then calls the
	 * matching SOAP_ACTION on one of the service URLs. A method name and its action string belong
	 * together and must be changed as a pair.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	private final String COMPANYSERVICE_URL = "https://services.eventhub.example/CompanyService.asmx?wsdl";
	private final String METHOD_NAME = "GetAllCompanies";
	private final String METHOD_NAME5 = "GetFilterByOptions";
	private final String METHOD_NAME6 = "ManageCompanyFavorite";
	private final String SOAP_ACTION = "http://tempuri.org/GetAllCompanies";
	private final String SOAP_ACTION5 = "http://tempuri.org/GetFilterByOptions";
	private final String SOAP_ACTION6 = "http://tempuri.org/ManageCompanyFavorite";
	private final String PEOPLESERVICE_URL = "https://services.eventhub.example/Peopleservice.asmx?wsdl";
	private final String METHOD_NAME4 = "GetParticipationTypes";
	private final String SOAP_ACTION4 = "http://tempuri.org/GetParticipationTypes";
	
	/**
	 * Only GetTagsTask uses this service and METHOD_NAME9. Its SOAP action string is written
	 * inline in that task rather than kept as a constant here.
	 */
	private final String TAGSSERVICE_URL = "https://services.eventhub.example/TagsService.asmx?wsdl";
	private final String METHOD_NAME9 = "GetAllFavTagsByPersonId";

	private TextView title;
	private EditText adv;

	private ListView lv;
	private ImageView search_close, advsearch;
	private Viewadapter viewadapter;
	
	/**
	 * Spinner positions picked in the advanced search dialog. They only take effect when Search
	 * maps them through mPId, mmFilterOrgId and mTagsIds into partici, filter and tagId.
	 */
	int classificationIndex, participationIndex,FilterIndex;
	private String filterName;
	private String partiName;
	/**
	 * Total number of matches reported by the last GetAllCompanies reply. onScroll compares it
	 * with lastindex to decide whether another page exists.
	 */
	public static int totalcount;
	/**
	 * Rows shown by Viewadapter. A first page replaces the contents, later pages are appended, and
	 * it is only changed on the UI thread, in onPostExecute and the click handlers.
	 */
	private ArrayList<Company_BO> mCompanies = new ArrayList<Company_BO>();
	/**
	 * Parallel lists filled by FilterOptionsTask: the display name at index i belongs to the id at
	 * index i. filter holds one of these ids.
	 */
	private ArrayList<String> mFilterOrgName = new ArrayList<String>();
	private ArrayList<String> mmFilterOrgId = new ArrayList<String>();
	/**
	 * Static caches of lookup data, loaded on first use and reused by later instances of the
	 * screen. mPName/mPId start with "All"; mTagsList/mTagsIds start with "All"/"-1"; each pair is
	 * index-aligned.
	 */
	static ArrayList<Classification_BO> mClassifications = new ArrayList<Classification_BO>();
	static ArrayList<ArrayList<Classification_BO>> mClassificationLists = new ArrayList<ArrayList<Classification_BO>>();
	static ArrayList<String> mPName = new ArrayList<String>();
	static ArrayList<String> mPId = new ArrayList<String>();
	static ArrayList<String> mTagsList = new ArrayList<String>();
	static ArrayList<String> mTagsIds = new ArrayList<String>();
	
	/**
	 * Page bounds sent as startIndex and endIndex. The first page is 0 to 15, and each later page
	 * moves both bounds by 15 in onScroll.
	 */
	private int firstindex = 0, lastindex = 15,listPosition=0;
	LinearLayout loadingLayout;
	private LinearLayout indexLayout;
	/**
	 * Gate for paging. CompaniesTask clears it before loading and sets it again only after a load
	 * that did not time out, so onScroll cannot start a second page while one is still in flight.
	 */
	private boolean scrollList=false;
	/**
	 * Participation type id sent to the service, "All" for no restriction. classi is only ever set
	 * to "All" in this class, yet it is still sent and checked.
	 */
	private String partici="All";
	private String classi="All";
	/**
	 * Static search criteria, read directly by CompaniesTask when it builds the request. "All" and
	 * "-1" mean no restriction; a non-"All" letter or country is sent as is, "All" as an empty
	 * string.
	 */
	static String advSearchCmpnyName = "";
	static String advSearchKeyword = "";
	static String tagId = "-1";
	static String contextParam ="";
	static String advAlphabet ="All";
	static String advCountry ="All";
	static String advSelClassifIds ="", advSelClassiNames ="";
	/**
	 * Id of the organization filter, with "0" as the default, as hasSearchValues treats it.
	 */
	private String filter="0";
	private TextView filterby_text;
	/**
	 * Hand-off flags for returning from another screen. A row click or the add-to-favorites path
	 * records selectedPosition and sets isAnotherActivityCalled. onResume then applies
	 * companyListProspectValue to that row, provided isProspectAddedOrRemoved is set. This class
	 * only resets the last two flags and never sets them to true.
	 */
	public static boolean isAnotherActivityCalled =false;
	public static int selectedPosition=0;
	public static boolean isProspectAddedOrRemoved =false;
	public static boolean companyListProspectValue =false;
	public static boolean isExhibitors = false;
	/**
	 * Like action last sent by callLike: "INSERT" to like, "DELETE" to unlike.
	 */
	private String action="INSERT";
	private ArrayList<String> alphabetList = new ArrayList<String>();
	/**
	 * Committed classification picks per group when classifications use separate dropdowns. Keys
	 * are the group name plus "_SEL_IDS" or "_SEL_NAMES". advClsftypes is the working copy that
	 * the open dialog edits.
	 */
	public static HashMap<String, String> advSelClsftypes = new HashMap<String, String>();

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.profilesdisplay);
			new TrackDetails(this, "Companies");

			title = (TextView) findViewById(R.id.jujamatitle);
			
			// The title depends on the entry context. contextParam "companyprospects" means the
			// user's favorite organizations. Exhibitors mode uses the tab's display name when
			// Utils has one, and "Exhibitors" otherwise.
			if(contextParam.equalsIgnoreCase("companyprospects")){
				title.setText("Favorite Organizations");
			}else if(isExhibitors){
				if((Utils.getTabDPNameByTitle("Exhibitors"))!=null)
					((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Exhibitors"));
				else
					((TextView) findViewById(R.id.jujamatitle)).setText("Exhibitors");
			}else
				title.setText("Organizations");
					
			filterby_text = (TextView) findViewById(R.id.filterby_text);
			
			loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);
			findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
			
			 // The list is its own scroll listener target, so the paging in onScroll starts as
			 // soon as an adapter is set.
			 lv = (ListView) findViewById(android.R.id.list);
		        lv.setCacheColorHint(0);
		        lv.setTextFilterEnabled(true);
		        lv.setDrawSelectorOnTop(true);
		        lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
		        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		        lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
		        lv.setVerticalScrollBarEnabled(false);
		        lv.setOnScrollListener(this);
		        
		        // The first load uses the blocking progress dialog. Without a network, the alert
		        // is shown and the list stays empty.
		        if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new CompaniesTask(true).execute();
				else
					Utils.showNetworkOfFAlert(this);
				
			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);
			adv.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					// IME_NULL is accepted as well as the search action, so an Enter key that
					// reports no action also runs the search. Any other action returns false and
					// leaves the key to the framework.
					if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)) {
						// A keyword search starts a fresh query. It drops every advanced criterion
						// (company name, classifications, participation, filter, tag and country)
						// and keeps only the typed keyword and the current starting letter.
						firstindex = 0;
						lastindex = 15;
						advSearchKeyword = adv.getEditableText().toString();
						advSearchCmpnyName = "";
						classi="All";
						advSelClassifIds = "";
						advClassiIds = "";
						advClassiNames = "";
						advSelClassiNames = "";
						advSelClsftypes.clear();
						advClsftypes.clear();
						partici = "All";
						filter = "0";
						tagId = "-1";
						classificationIndex=0;
						participationIndex=0;
						FilterIndex=0;
						tagIndex=0;
						advCountry ="All";
						if (NetworkCheck.CheckNetwork(getApplicationContext()))
							new CompaniesTask(true).execute();
						else
							Utils.showToast(Companies.this,
									R.string.networkmessage);
						return true;
					}
					return false;
				}
			});
			
			// Shows the clear button instead of the search icon drawable while the box holds
			// non-blank text. A text of only spaces counts as empty.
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
			
			// search_close is read by the text watcher above. It is assigned here, before the user
			// can type.
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");
					// The list is reloaded only if a keyword was actually applied. Clearing text
					// that was typed but never searched just empties the box. advSearchKeyword
					// becomes empty here because the box was cleared two lines earlier.
					if (advSearchKeyword.trim().length() > 0) {
						firstindex = 0;
						lastindex = 15;
						advSearchKeyword = adv.getEditableText().toString();
						advSearchCmpnyName = "";
						classi="All";
						advSelClassifIds = "";
						advSelClassiNames ="";
						advClassiIds = "";
						advClassiNames = "";
						advSelClsftypes.clear();
						advClsftypes.clear();
						partici = "All";
						filter = "0";
						tagId = "-1";
						classificationIndex=0;
						participationIndex=0;
						FilterIndex=0;
						tagIndex=0;
						advCountry ="All";
						if (NetworkCheck.CheckNetwork(getApplicationContext()))
							new CompaniesTask(true).execute();
						else
							Utils.showToast(Companies.this,
									R.string.networkmessage);
					}
				}
			});
			
			advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The classification lists are fetched once and cached in the statics, then
					// the dialog opens. Separate dropdown mode needs mClassificationLists, one
					// sub-list per group; otherwise mClassifications, one flat list, is checked.
					// Either way the task's callback fills both fields.
					if(UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateClassificationDropdowns()){
						if (mClassificationLists.size() <= 0) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())){
								new GetAllClassificationsTask(Companies.this,
										new ClassifictionsAsyncDoneListener() {
											@Override
											public void onComplete(
													ArrayList<Classification_BO> classi_bos, ArrayList<ArrayList<Classification_BO>>subclsLists) {
												mClassifications = classi_bos;
												mClassificationLists = subclsLists;
												showAdvanceSearchDialog();
											}
										}).execute();
							}else
								Utils.showNetworkOfFAlert(Companies.this);
						} else
							showAdvanceSearchDialog();
					}else {
						if (mClassifications.size() <= 0) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())){
								new GetAllClassificationsTask(Companies.this,
										new ClassifictionsAsyncDoneListener() {
											@Override
											public void onComplete(
													ArrayList<Classification_BO> classi_bos, ArrayList<ArrayList<Classification_BO>>subclsLists) {
												mClassifications = classi_bos;
												mClassificationLists = subclsLists;
												showAdvanceSearchDialog();
											}
										}).execute();
							}else
								Utils.showNetworkOfFAlert(Companies.this);
						} else
							showAdvanceSearchDialog();
					}
				}
			});
			
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			
			// In exhibitors mode the home shortcut is hidden. Otherwise it clears the row list and
			// flags and returns to the home screen with CLEAR_TOP.
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			if(isExhibitors){
				homeButton.setVisibility(View.GONE);
			}
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (adv != null)
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					clearAll();
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			
			// The side index is built once here: "All" plus 26 letters, with the current
			// advAlphabet highlighted.
			indexLayout = (LinearLayout) findViewById(R.id.indexLayout); 
				getIndexList();
				displayIndex();
				indexLayout.setVisibility(View.VISIBLE);
				
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the whole side index from alphabetList each time, so the highlight follows
	 * advAlphabet after a tap or a reset.
	 */
	private void displayIndex() {
		indexLayout.removeAllViews();
		for (int i = 0; i < alphabetList.size(); i++) {
			final String label = alphabetList.get(i);
			final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
			textView.setTypeface(StaticData.typeface_bold);
			textView.setText(label);
			// Only the entry equal to advAlphabet, ignoring case, is drawn blue. With the default
			// "All", the first entry is highlighted.
			if(advAlphabet.trim().length() > 0 && advAlphabet.equalsIgnoreCase(label))
				textView.setTextColor(getResources().getColor(R.color.blue));
			else
				textView.setTextColor(getResources().getColor(R.color.darkgray));
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on a different letter resets paging to the first page and sets
					// viewadapter to null. CompaniesTask therefore builds and attaches a fresh
					// adapter for the filtered result. Without a network, the old letter stays
					// selected.
					if (advAlphabet != label) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())){
							advAlphabet = label;
							firstindex=0;
							lastindex=15;
							listPosition=0;
							
							displayIndex();
							viewadapter = null;
							new CompaniesTask(true).execute();
						}
						else
							Utils.showToast(Companies.this, R.string.networkmessage);
					}
				}
			});
			// The height is set after layout, because indexLayout reports 0 before it is measured.
			// The layout is split into 27 equal slots, one per label: for example 810 px gives 30
			// px per label.
			indexLayout.post(new Runnable() {
		        @Override
		        public void run() {
		            int indexHeight = indexLayout.getHeight();
		            textView.setHeight(indexHeight / 27);
		        }
		    });
			indexLayout.addView(textView);
		}
	}
	
	/**
	 * Produces 27 labels in order: "All" at index 0, then A to Z.
	 */
	private void getIndexList() {
		alphabetList.clear();
		alphabetList.add("All");
		String sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for (int i = 0; i < sections.length(); i++) {
			final String index = String.valueOf(sections.charAt(i));
			alphabetList.add(index);
		}
	}
	
	/**
	 * Applies a favorite change made on another screen to the row at selectedPosition, then
	 * redraws it. Nothing happens unless this screen recorded that it started that other screen.
	 */
	protected void onResume() {
		super.onResume();
		if (isAnotherActivityCalled) {
			isAnotherActivityCalled = false;
			if (isProspectAddedOrRemoved) {
				isProspectAddedOrRemoved = false;
				if (companyListProspectValue) {
					mCompanies.get(selectedPosition).setProspect("yes");
				} else {
					mCompanies.get(selectedPosition).setProspect("no");
				}
				viewadapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Resets every criterion, including the starting letter and country, redraws the index and
	 * reloads the first page. The Cancel button of the advanced search dialog calls it.
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex = 0;
		lastindex = 15;
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		classi = "All";
		advSelClassifIds = "";
		advSelClassiNames = "";
		advClassiIds = "";
		advClassiNames = "";
		advSelClsftypes.clear();
		advClsftypes.clear();
		partici = "All";
		filter = "0";
		tagId = "-1";
		classificationIndex = 0;
		participationIndex = 0;
		FilterIndex = 0;
		tagIndex = 0;
		advAlphabet = "All";
		displayIndex();
		advCountry ="All";
		if (NetworkCheck.CheckNetwork(getApplicationContext()))
			new CompaniesTask(true).execute();
		else
			Utils.showToast(this, R.string.networkmessage);
	}

	int tagIndex;
	/**
	 * Builds the advanced search dialog from the cached lookup lists. It loads lists that are
	 * missing and keeps each edit in working fields, which Search copies into the criteria used by
	 * CompaniesTask.
	 */
	void showAdvanceSearchDialog() {
		
		final Dialog dialog;
		dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.setContentView(R.layout.advancessearch);

		((TextView) dialog.findViewById(R.id.jujamatitle))
				.setText("Advanced Search");

		// The single classification widget of the layout is hidden. Classifications are shown
		// instead as rows added to classif_layout below.
		dialog.findViewById(R.id.classification).setVisibility(View.GONE);
		dialog.findViewById(R.id.classifiText).setVisibility(View.GONE);

		final Spinner participationtype = (Spinner) dialog.findViewById(R.id.participationtype);
		final Spinner filterOptions = (Spinner) dialog.findViewById(R.id.filetrSpinner);
		final Spinner tagSpinner = (Spinner) dialog.findViewById(R.id.tagspinner);
		
		filterOptions.setVisibility(View.VISIBLE);
		TextView filetrtext = (TextView) dialog.findViewById(R.id.filetrtext);
		filetrtext.setVisibility(View.VISIBLE);
		
		TextView countryText = (TextView) dialog.findViewById(R.id.countryText);
		countryText.setText("Country:");
		// The country box is not focusable, so it can only be changed through SelectCountryDialog.
		// A pick only changes the text, and advCountry is read from it when Search is pressed.
		final EditText countryEditText = (EditText) dialog.findViewById(R.id.country);
		countryEditText.setText(advCountry);
		
		countryText.setVisibility(View.VISIBLE);
		countryEditText.setVisibility(View.VISIBLE);
		countryEditText.setFocusable(false);
		countryEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCountryDialog countryDialog = new SelectCountryDialog(Companies.this, advCountry,
						new SelectCountryDialog.CountrySelectedListener() 
					{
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
		
		final LinearLayout classif_layout = (LinearLayout) dialog.findViewById(R.id.classif_layout);
		// Separate dropdown mode adds one row per classification group. Each row edits its own
		// "_SEL_IDS"/"_SEL_NAMES" pair in advClsftypes.
		if(UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateClassificationDropdowns()){
			if (mClassificationLists.size() > 0) {
				classif_layout.setVisibility(View.VISIBLE);
				// The working map starts as a copy of the committed picks. Closing the dialog
				// without Search leaves advSelClsftypes unchanged.
				advClsftypes.clear();
				advClsftypes.putAll(advSelClsftypes);   
				classif_layout.removeAllViews();
				for(int i=0; i<mClassificationLists.size(); i++){
					final int position = i;
					View view = LayoutInflater.from(this).inflate(R.layout.adv_profileinterests_row, null);
					TextView interestsText = (TextView) view.findViewById(R.id.interestsText);
					// The group label comes from the first item of each sub-list, so every
					// sub-list must hold at least one classification.
					interestsText.setText(mClassificationLists.get(i).get(0).getGrpName()+":");
					final EditText interests = (EditText) view.findViewById(R.id.interests);
					interests.setFocusable(false);
					interests.setClickable(true);
					// Names are stored joined by ",^ " so that names containing commas survive a
					// split. For display ",^" becomes ",": "Food,^ Tech" shows as "Food, Tech".
					interests.setText((advClsftypes.get(mClassificationLists.get(i).get(0).getGrpName()+"_SEL_NAMES")!=null) ? advClsftypes.get(mClassificationLists.get(i).get(0).getGrpName()+"_SEL_NAMES").replaceAll("\\,\\^", "\\,"):"");
					interests.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mselectedClassIds.clear();
							mselectedClassfications.clear();

							// Ids were joined with "," and names with ",^ " by
							// showClassificationsDialog, so each string is split on its own
							// separator. With nothing stored, both arrays hold a single empty
							// string.
							String[] profileInterestIdsArray = ((advClsftypes.get(mClassificationLists.get(position).get(0).getGrpName()+"_SEL_IDS")!=null)? advClsftypes.get(mClassificationLists.get(position).get(0).getGrpName()+"_SEL_IDS"):"").split("\\,");
							String[] profileInterestsArray = ((advClsftypes.get(mClassificationLists.get(position).get(0).getGrpName()+"_SEL_NAMES")!=null)? advClsftypes.get(mClassificationLists.get(position).get(0).getGrpName()+"_SEL_NAMES"):"").split("\\,\\^");
							
							// The loop walks the names array and takes the id at the same
							// position, so both strings must hold the same number of entries. Ids
							// "3,7" with names "Food,^ Tech" give ids [3, 7] and names [Food,
							// Tech] after the trim.
							if (profileInterestIdsArray != null
									&& profileInterestIdsArray.length > 0) {
								for (int j = 0; j < profileInterestsArray.length; j++) {
									mselectedClassIds.add(profileInterestIdsArray[j]);
									mselectedClassfications.add(profileInterestsArray[j].trim());
								}
							}
							// The dialog edits the shared lists mselectedClassIds and
							// mselectedClassfications, which were just seeded. Its callback writes
							// the joined result back under this group's keys.
							showClassificationsDialog(mClassificationLists.get(position), 
									new InterestSelDoneListener() {
										@Override
										public void onComplete(String selInterestNames, String selInterestIds) {
											advClsftypes.put(mClassificationLists.get(position).get(0).getGrpName()+"_SEL_IDS", selInterestIds);
											advClsftypes.put(mClassificationLists.get(position).get(0).getGrpName()+"_SEL_NAMES", selInterestNames);
											interests.setText(selInterestNames.replaceAll("\\,\\^", "\\,"));
										}
									});
						}
					});
					classif_layout.addView(view);
				}
			}else
				classif_layout.setVisibility(View.GONE);
		}else{
			if (mClassifications.size() > 0) {
				classif_layout.setVisibility(View.VISIBLE);
				// The flat-list mode follows the same pattern with two strings: advClassiIds and
				// advClassiNames are working copies of the committed advSelClassifIds and
				// advSelClassiNames.
				advClassiIds = advSelClassifIds;
				advClassiNames = advSelClassiNames;
				classif_layout.removeAllViews();
				View view = LayoutInflater.from(this).inflate(R.layout.adv_profileinterests_row, null);
				TextView interestsText = (TextView) view.findViewById(R.id.interestsText);
				interestsText.setText("Classifications:");
				final EditText interests = (EditText) view.findViewById(R.id.interests);
				interests.setFocusable(false);
				interests.setClickable(true);
				interests.setSingleLine(true);
				interests.setText(advClassiNames.replaceAll("\\,\\^", "\\,"));
				interests.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mselectedClassIds.clear();
						mselectedClassfications.clear();

						// Same split as in the grouped mode. The names use ",\^" so that commas
						// inside a name are not treated as separators.
						String[] profileInterestIdsArray = advClassiIds.split("\\,");
						String[] profileInterestsArray = advClassiNames.split("\\,\\^");
						if (profileInterestIdsArray != null
								&& profileInterestIdsArray.length > 0) {
							for (int j = 0; j < profileInterestsArray.length; j++) {
								mselectedClassIds.add(profileInterestIdsArray[j]);
								mselectedClassfications.add(profileInterestsArray[j].trim());
							}
						}
						showClassificationsDialog(mClassifications, 
								new InterestSelDoneListener() {
									@Override
									public void onComplete(String selInterestNames, String selInterestIds) {
										advClassiIds = selInterestIds;
										advClassiNames = selInterestNames;
										interests.setText(selInterestNames.replaceAll("\\,\\^", "\\,"));
									}
								});
					}
				});
				classif_layout.addView(view);
			}else
				classif_layout.setVisibility(View.GONE);
		}

		// Participation types are fetched once. While they load, ParticipationTask fills the
		// spinner itself when it finishes; otherwise the cached list is shown right away.
		if (mPName.size() == 0) {
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new ParticipationTask(this, participationtype).execute();
			else
				Utils.showToast(this, R.string.networkmessage);
		} else {
			ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
			ArrayAdapter<String> adapter = 
					new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mPName) {
						@Override
						 public View getView(int position, View convertView, ViewGroup parent) {
					         View v = super.getView(position, convertView, parent);
					         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					         new CustomFont().overrideFonts((TextView) v);
					         return v;
					     }

					     public View getDropDownView(int position, View convertView, ViewGroup parent) {
					         View v = super.getDropDownView(position, convertView, parent);
					         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					 		new CustomFont().overrideFonts((TextView) v);
					         return v;
					     }
					};
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			participationtype.setAdapter(adapter);
			// The current partici is shown as selected. mPId starts with "All", so the default
			// selects position 0.
			int index = mPId.indexOf(partici.trim());
			participationIndex=index;
			participationtype.setSelection(index, true);
		}

		// Filter options are loaded the same way. No "All" entry is added to this list, so the
		// default filter "0" is looked up among the ids the service returned.
		if (mFilterOrgName.size() == 0) {
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
				new FilterOptionsTask(this, filterOptions).execute();
			else
				Utils.showToast(this, R.string.networkmessage);
		} else {
			ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
			ArrayAdapter<String> adapter = 
					new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mFilterOrgName) {
						@Override
						 public View getView(int position, View convertView, ViewGroup parent) {
					         View v = super.getView(position, convertView, parent);
					         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					         new CustomFont().overrideFonts((TextView) v);
					         return v;
					     }

					     public View getDropDownView(int position, View convertView, ViewGroup parent) {
					         View v = super.getDropDownView(position, convertView, parent);
					         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					 		new CustomFont().overrideFonts((TextView) v);
					         return v;
					     }
					};
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			filterOptions.setAdapter(adapter);
			int index = mmFilterOrgId.indexOf(filter.trim());
			FilterIndex=index;
			filterOptions.setSelection(index, true);
		}
		
		// The tag filter exists only in the favorites context. Elsewhere the tag spinner stays
		// hidden and Search leaves tagId unchanged.
		if(contextParam.equalsIgnoreCase("companyprospects")){
			tagSpinner.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.tagtext).setVisibility(View.VISIBLE);
			
			if (mTagsList.size() == 0) {
				if (NetworkCheck.CheckNetwork(this))
					new GetTagsTask(this, tagSpinner).execute();
				else
					Utils.showToast(this, R.string.networkmessage);
			} else {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.AlertDialogTheme);
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mTagsList) {
							@Override
							 public View getView(int position, View convertView, ViewGroup parent) {
						         View v = super.getView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						         new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }

						     public View getDropDownView(int position, View convertView, ViewGroup parent) {
						         View v = super.getDropDownView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						 		new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }
						};
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				tagSpinner.setAdapter(adapter);
				// mTagsIds starts with "-1", so the default tagId selects the leading "All" entry.
				tagIndex = mTagsIds.indexOf(tagId);
				tagSpinner.setSelection(tagIndex);
			}
		}

		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText company = (EditText) dialog.findViewById(R.id.company);

		company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

		company.setText(advSearchCmpnyName);
		keyword.setText(advSearchKeyword);

		// The spinner listeners only record positions. Nothing is applied until Search, so a
		// dismissed dialog changes no criteria.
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

		
		filterOptions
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
		
		tagSpinner
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				tagIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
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
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				// Cancel here means clear the search: the dialog closes and clearSearchCriteria
				// reloads the list with every criterion reset.
				clearSearchCriteria();
			}
		});

		// Commits the dialog. It copies the texts and working classification picks into the static
		// criteria, maps spinner positions to ids, resets paging and the letter index, and loads
		// the first page.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advSearchCmpnyName = company.getText().toString();
				advSearchKeyword = keyword.getText().toString();
				advCountry = countryEditText.getText().toString().trim();
				// partici is kept if the participation list never loaded, so mPId.size() >
				// participationIndex fails.
				partiName = partici;
				if (mPId.size() > participationIndex)
					partiName = mPId.get(participationIndex);
				
				// In grouped mode, the committed id string is rebuilt from every group's picks by
				// Utils.getSelClassifIds. In flat mode the working strings are copied directly.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateClassificationDropdowns()){
					advSelClsftypes.clear();
					advSelClsftypes.putAll(advClsftypes);   
					advSelClassifIds = Utils.getSelClassifIds(advSelClsftypes, mClassificationLists);
				}else{
					advSelClassifIds = advClassiIds;
					advSelClassiNames = advClassiNames;
				}
				
				// Same fallback for the filter: the old value is kept when mmFilterOrgId is too
				// short for FilterIndex.
				filterName = filter;
				if (mmFilterOrgId.size() > FilterIndex)
					filterName = mmFilterOrgId.get(FilterIndex);
				
				if(contextParam.equalsIgnoreCase("companyprospects")){
					if (mTagsIds.size() > tagIndex)
						tagId = mTagsIds.get(tagIndex);
				}
				
				// An advanced search always starts from page one and returns the letter index to
				// "All". A letter picked earlier does not narrow the new result.
				firstindex = 0;
				lastindex = 15;
				partici = partiName;
				filter = filterName;
				listPosition=0;
				advAlphabet ="All";
				displayIndex();
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				dialog.dismiss();
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new CompaniesTask(true).execute();
				else
					Utils.showToast(Companies.this, R.string.networkmessage);
			}
		});
		// The window is stretched to full screen. The attributes are applied after show.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}


	/**
	 * Sends the note in noteMsg for the company in noteTargetId through ManageNotesTask.
	 * isFromOnStop is passed on to the task, so it knows the save comes from leaving the screen.
	 */
	void addOrUpdateNote(boolean isFromOnStop)
	{
		if (NetworkCheck.CheckNetwork(getApplicationContext()))
			new ManageNotesTask(Companies.this, "company", "0", noteTargetId, noteMsg, isFromOnStop, null).execute();
		else
			Utils.showNetworkOfFAlert(Companies.this);
	}

	private String noteTargetId, noteMsg;
	private boolean isInNtstaking = false;

	@Override
	protected void onStop() {
		super.onStop();
		// A note that is still open with non-blank text is saved when the activity stops.
		// isInNtstaking is true only while the note dialog is showing.
		if(isInNtstaking && noteMsg != null && noteMsg.trim().length() > 0)
			addOrUpdateNote(true);
	}
	
	/**
	 * Any filter away from its default counts as a search, a picked tag (tagId other than "-1") too.
	 */
	boolean hasSearchValues() {
		return (advSelClassifIds.trim().length() > 0 
				|| advSearchCmpnyName.trim().length() > 0 
				|| !advAlphabet.equalsIgnoreCase("All") 
				|| advSearchKeyword.trim().length() > 0 
				|| !partici.equalsIgnoreCase("All") 
				|| !classi.equalsIgnoreCase("All") 
				|| !filter.equals("0") 
				|| !advCountry.equalsIgnoreCase("All")
				|| !tagId.equals("-1"));
	}

	/**
	 * Back does not call the parent implementation. It clears the rows and the cached lookups and
	 * criteria so the next visit fetches them again, then starts the screen that fits the context:
	 * Prospects for favorites, HomeScreen for exhibitors, Profiles otherwise. contextParam and
	 * advCountry are left as they are.
	 */
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(adv!=null)
		imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
		clearAll();
		mFilterOrgName.clear();
		mmFilterOrgId.clear();
		mClassifications.clear();
		mClassificationLists.clear();
		advSelClassifIds = "";
		advSelClassiNames = "";
		advSelClsftypes.clear();
		advClsftypes.clear();
		mPName.clear();
		mPId.clear();
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		advAlphabet ="All";
		Intent intent;
		if(contextParam.equalsIgnoreCase("companyprospects")){
			intent = new Intent(getApplicationContext(), Prospects.class);
		}else{
			if(isExhibitors){
				intent = new Intent(getApplicationContext(), HomeScreen.class);
			}else{
				intent = new Intent(getApplicationContext(), Profiles.class);
			}
		}
		startActivity(intent);
	}

	/**
	 * Clears the rows and the return-from-detail flags. CompaniesTask calls it before adding a
	 * first page, so a new search never mixes with old rows.
	 */
	void clearAll() {
		mCompanies.clear();
		isAnotherActivityCalled = false;
		selectedPosition = 0;
		isProspectAddedOrRemoved = false;
		companyListProspectValue = false;
	}
	
	/**
	 * Static reset for other screens to call. It clears the shared criteria, context and
	 * classification caches but not the participation, filter or tag lists.
	 */
	public static void clearAllStaticValues() {
		
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		isAnotherActivityCalled = false;
		selectedPosition = 0;
		isProspectAddedOrRemoved = false;
		companyListProspectValue = false;
		tagId = "-1";
		contextParam ="";
		advAlphabet ="All";
		advCountry ="All";
		mClassifications.clear();
		mClassificationLists.clear();
		advSelClassifIds = "";
		advSelClassiNames = "";
		advSelClsftypes.clear();
		isExhibitors = false;
	}

	/**
	 * Adapter over mCompanies that draws each row and hosts every per-row action: options menu,
	 * floor plan, details, meeting, message, favorite, like and note.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		boolean showOptions=false;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// showOptions is true when at least one of the five row actions is enabled in the app
			// settings. Only then does a row get the options button.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null) {
				if (UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled() || UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled() || UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled() || UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled() || UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()){
					showOptions=true;
				}
			}
		}

		@Override
		public int getCount() {
			return mCompanies.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Company_BO. Callers index mCompanies
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView map,icon,more;
			TextView text, next,number,likeCount;
		}

		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView. holder therefore always points
			// at the row being built, and the listeners capture this call's final position.
			View view = mInflater.inflate(R.layout.companylist, null);
			holder = new ViewHolder();
			
			holder.text = (TextView) view.findViewById(R.id.viewedname);
			holder.next = (TextView) view.findViewById(R.id.viewednext);
			holder.number = (TextView) view.findViewById(R.id.viewednameandstate);
			holder.icon = (ImageView) view.findViewById(R.id.viewedimage);
			holder.map = (ImageView) view.findViewById(R.id.exhibitorMap);
			holder.likeCount = (TextView) view.findViewById(R.id.likeCount);
			holder.more = (ImageView) view.findViewById(R.id.arrowicon);
			holder.more.setImageResource(R.drawable.more);
			holder.more.setPadding(getResources().getDimensionPixelSize(R.dimen.padding), 
					getResources().getDimensionPixelSize(R.dimen.padding), 
					getResources().getDimensionPixelSize(R.dimen.padding), 
					getResources().getDimensionPixelSize(R.dimen.padding));
			holder.text.setTypeface(StaticData.typeface_bold);
			holder.next.setTypeface(StaticData.typeface_regular);
			holder.number.setTypeface(StaticData.typeface_regular);
			holder.likeCount.setTypeface(StaticData.typeface_regular);
			
			
			view.findViewById(R.id.followperson).setVisibility(View.GONE);
			view.findViewById(R.id.followView).setVisibility(View.GONE);
			
			
			view.findViewById(R.id.listrow).setBackgroundColor(
					getResources().getColor(R.color.fullwhite));

			view.setTag(holder);
			try {
				
				// The options dialog is built on each tap, so its labels reflect the company's
				// current favorite and like state.
				holder.more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyDialog dialog = new MyDialog(Companies.this, R.style.dialog_options);
						dialog.setTitle(mCompanies.get(position).getCompanyName());
						dialog.setContentView(R.layout.people_options);
						TextView requestMetting = (TextView) dialog.findViewById(R.id.requestMetting);
						TextView sendMessage = (TextView) dialog.findViewById(R.id.sendMessage);
						TextView favView = (TextView) dialog.findViewById(R.id.fav);
						TextView addNoteView = (TextView) dialog.findViewById(R.id.note);
						final TextView likeView = (TextView) dialog.findViewById(R.id.likeView);
						dialog.findViewById(R.id.follow).setVisibility(View.GONE);
						if (mCompanies.get(position).getProspect() != null && mCompanies.get(position).getProspect().trim().equalsIgnoreCase("yes")) {
							favView.setText(R.string.remove_favorites_list);
							favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_remove_fav, 0, 0, 0);
						} else {
							favView.setText(R.string.add_favorites_list);
							favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_add_fav, 0, 0, 0);
						}
						
						if (mCompanies.get(position).isLike()) {
							likeView.setText("Unlike");
							likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_like, 0, 0, 0);
						} else {
							likeView.setText("Like");
							likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_unlike, 0, 0, 0);
						}

						requestMetting.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callReQMeeting(position);
								
							}
						});
						sendMessage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								 callSendMsg(position);
							}
						});

						favView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callAddToFav(position);
							}
						});
						addNoteView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								 showAlertForAddNotes(mCompanies.get(position).getCompanyId());
							}
						});
						
						likeView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callLike(position);
							}
						});
						
						// The dialog is shown only if some action is enabled and the row is not
						// the user's own company. Each disabled action is then hidden one by one.
						if(showOptions && !mCompanies.get(position).getCompanyId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getFkCompanyId()))
							dialog.show();

						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMessagesEnabled()) {
							sendMessage.setVisibility(View.GONE);
						}
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()) {
							requestMetting.setVisibility(View.GONE);
						}
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isFavoritesEnabled()) {
							favView.setVisibility(View.GONE);
						}
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isNotesEnabled()) {
							addNoteView.setVisibility(View.GONE);
						}
						if (UservaluesModel.getLoginUserValues().getAppSettings() != null && !UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()) {
							likeView.setVisibility(View.GONE);
						}
					}
				});
				
				// Same condition as the dialog: the options icon is cleared for the user's own
				// company and when no action is enabled.
				if(showOptions && !mCompanies.get(position).getCompanyId().trim().equalsIgnoreCase(UservaluesModel.getLoginUserValues().getFkCompanyId()))
					holder.more.setImageResource(R.drawable.more);
				else
					holder.more.setImageResource(0);
				
				// The floor plan button appears only in exhibitors mode, with the interactive
				// floor plan setting on, and when the company has both a booth number and a map
				// value.
				if(isExhibitors){
					if (UservaluesModel.getLoginUserValues().getAppSettings()!= null && UservaluesModel.getLoginUserValues().getAppSettings().isHasInteractiveFloorPlan()){
						if(mCompanies.get(position).getBoothNumber().trim().length() >0 && mCompanies.get(position).getViewMap().trim().length() >0)
							holder.map.setVisibility(View.VISIBLE);
						else
							holder.map.setVisibility(View.GONE);
					}else
						holder.map.setVisibility(View.GONE);
				}else
					holder.map.setVisibility(View.GONE);
				
				holder.map.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(mCompanies.get(position).getViewMap().trim().length()>0){
							if(NetworkCheck.CheckNetwork(getApplicationContext())){
								FloorPlan.pdf = mCompanies.get(position).getViewMap();
								FloorPlan.am_count=11;
								FloorPlan.headerString = mCompanies.get(position).getCompanyName()+" Floor Plan";
								FloorPlan.isShowHome = true;
								startActivity(new Intent(Companies.this,FloorPlan.class));
							}else
								Utils.showToast(Companies.this, R.string.networkmessage);
						
						}
					}
				});
				
				// The booth line appears only for exhibitors that have a booth number.
				if(isExhibitors && mCompanies.get(position).getBoothNumber().trim().length() >0){
					holder.next.setText("Booth Number: "+mCompanies.get(position).getBoothNumber());
					holder.next.setVisibility(View.VISIBLE);
				}else{
					holder.next.setVisibility(View.GONE);
				}
				
				holder.text.setText(mCompanies.get(position).getCompanyName());
				// In exhibitors mode logos show only when the setting allows them. Elsewhere,
				// Picasso loads the logo, and the no_company image is used while loading, on error
				// and for an empty LogoGuid.
				if(isExhibitors && (UservaluesModel.getLoginUserValues()==null || UservaluesModel.getLoginUserValues().getAppSettings()==null || !UservaluesModel.getLoginUserValues().getAppSettings().isDisplayExhibitorLogos()))
					holder.icon.setVisibility(View.GONE);
				else{
					if (mCompanies.get(position).getImageUrl().trim().length() > 0)
						Picasso
						.with(Companies.this)
						.load(mCompanies.get(position).getImageUrl())
						.placeholder(R.drawable.no_company)
						.error(R.drawable.no_company)
						.into(holder.icon);
					else
						holder.icon.setImageResource(R.drawable.no_company);
					
					holder.icon.setVisibility(View.VISIBLE);
				}
				
				// The address was built in CompaniesTask. An empty address hides the line.
				if(mCompanies.get(position).getAddress().trim().length()>0){
					holder.number.setText(mCompanies.get(position).getAddress());
					holder.number.setVisibility(View.VISIBLE);
				}else{
					holder.number.setVisibility(View.GONE);
				}
				
				int color = getResources().getColor(R.color.slate);
				holder.number.setTextColor(color);
				
				// The like count shows only when likes are enabled and the count is positive. 1
				// shows "1 Like" and 2 shows "2 Likes".
				if(UservaluesModel.getLoginUserValues().getAppSettings().isLikesEnabled()){
					if(mCompanies.get(position).getLikeCount()>0){
					if(mCompanies.get(position).getLikeCount()>1)
						holder.likeCount.setText(mCompanies.get(position).getLikeCount() +" Likes");
					else
						holder.likeCount.setText(mCompanies.get(position).getLikeCount() +" Like");
					holder.likeCount.setVisibility(View.VISIBLE);
					}else{
						holder.likeCount.setVisibility(View.GONE);
					}
				}else{
					holder.likeCount.setVisibility(View.GONE);
				}
				
				
				// A tap records the row and the return flag before GetCompanyDetailsByIdTask runs,
				// so onResume knows which row to update on return.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())){
							selectedPosition = position;
							isAnotherActivityCalled = true;
							new GetCompanyDetailsByIdTask(
								Companies.this, 
								mCompanies.get(position).getCompanyId(), 
								false, 0).execute();
						}
						else
							Utils.showToast(Companies.this, R.string.networkmessage);
					}
				});
			} catch (Exception exception) {

			}
			return view;
		}
		
		/**
		 * Decides whether a meeting can be requested today, then applies the permission and
		 * restriction checks. If any of the three date strings fails to parse, it returns without
		 * a message.
		 */
		void callReQMeeting(final int position){
			SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.getDefault());
			Date from = null,to = null,present= null;
			try {
				Date dateFrom = form.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
				Date dateTo = form.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
				Date datePresent = form.parse(UservaluesModel.getLoginUserValues().getServerDateTime().trim());

				// Each date goes through "MM-dd-yyyy" and back, which drops the time of day. The
				// comparisons below are by calendar day only.
				SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
				from = sdfDestination.parse(sdfDestination.format(dateFrom));
				to = sdfDestination.parse(sdfDestination.format(dateTo));
				present = sdfDestination.parse(sdfDestination.format(datePresent));

				SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
				@SuppressWarnings("unused")
				String from1 = postFormater.format(from);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			// Date.compareTo returns -1, 0 or 1. The first branch covers a meeting start after
			// today. The second covers a start and an end both before today, meaning the event is
			// over. A start on or before today with an end today or later goes on to the
			// permission check.
			if (from.compareTo(present) == 1)
				Utils.showAlertDialog(Companies.this, "This feature opens on "+UservaluesModel.getLoginUserValues().getDisplayMeetingDate());
			else if (from.compareTo(present) == -1 && to.compareTo(present) == -1)
				Utils.showAlertDialog(Companies.this, "This feature is available during the event dates.");
			else if(UservaluesModel.getLoginUserValues().getCanRequestMeeting()!=null && UservaluesModel.getLoginUserValues().getCanRequestMeeting().equalsIgnoreCase("True")){
				
				// With restriction on, the task returns a message. Non-empty text is shown as a
				// refusal and empty text lets the request continue.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()){
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
						new CheckMeetingAndMessageRestrictionsTask(Companies.this, "Meeting", 
						new AsyncDoneListener() {
							@Override
							public void onComplete(String strRes) {
								if(strRes.trim().length()>0 ){
									Utils.showAlertDialog(Companies.this, strRes);
								}else{
									checkAndShowMeetingTypeAlert(position);
								}
							}
						}).execute();
					}else{
						Utils.showNetworkOfFAlert(Companies.this);
					}
				}else{
					checkAndShowMeetingTypeAlert(position);
				}
			}else{
				Utils.showAlertDialog(Companies.this, "You cannot request a meeting.");
			}
			
		}
		
		/**
		 * When after-hours meetings are allowed, the user picks the meeting type. Otherwise
		 * QuickMeetingSetUp is primed for a "during" meeting with this company and started
		 * directly.
		 */
		void checkAndShowMeetingTypeAlert(int position){
			if(UservaluesModel.getLoginUserValues().getAllowAfterHours()!=null && UservaluesModel.getLoginUserValues().getAllowAfterHours().equalsIgnoreCase("true"))
				showMeetingTypeAlert(position);
			else{
				QuickMeetingSetUp.meetingType = "during";
				QuickMeetingSetUp.companyId = mCompanies.get (position).getCompanyId();
				QuickMeetingSetUp.BaseComingFrom = "company";
				QuickMeetingSetUp.cmgfrm = "company";
				QuickMeetingSetUp.mSelected.clear();
				startActivity(new Intent(Companies.this, QuickMeetingSetUp.class));
			}
		}
		
		/**
		 * Same pattern as meetings without the date window: the permission flag, then an optional
		 * restriction check whose empty reply means the message may be sent.
		 */
		void callSendMsg(final int position){
			if(UservaluesModel.getLoginUserValues().getCanSendMessage().equalsIgnoreCase("true")){
				if(UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMsg()){
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
						new CheckMeetingAndMessageRestrictionsTask(Companies.this,"Message", 
							new AsyncDoneListener() {
								@Override
								public void onComplete(String strRes) {
									if(strRes.trim().length()>0){
										Utils.showAlertDialog(Companies.this, strRes);
									}else{
										startSendMsgActivity(position);
									}
								}
						}).execute();
					}else{
						Utils.showNetworkOfFAlert(Companies.this);
					}
				}else{
					startSendMsgActivity(position);
				}
			}else{
				Utils.showAlertDialog(Companies.this, getString(R.string.alertCannotSendMessage));
			}
		}
		
		void startSendMsgActivity(int position){
			PeopleAdapter2.companyId = mCompanies.get(position).getCompanyId();
			PeopleAdapter2.cmgfrm = "company";
			PeopleAdapter2.BaseComingFrom = "company";
			startActivity(new Intent(Companies.this, PeopleAdapter2.class));
		}
		
		/**
		 * Removing a favorite asks for confirmation, then calls the service through
		 * RemoveProspectsTask. Adding one opens AddtoProspects with the company's data, which is
		 * refused for the user's own company.
		 */
		void callAddToFav(final int position){
			if (mCompanies.get(position).getProspect().trim().equalsIgnoreCase("yes")) {
				AlertDialog.Builder error = new AlertDialog.Builder(Companies.this);
				error.setMessage("Are you sure you want to remove from favorites?");
				error.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								if (NetworkCheck.CheckNetwork(getApplicationContext()))
									new RemoveProspectsTask(
											Companies.this,
											mCompanies.get(position).getCompanyId(),
											position).execute();
								else
									Utils.showToast(Companies.this, R.string.networkmessage);
							}
						});
				error.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				Dialog dialog = error.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			} else {
				// selectedPosition and isAnotherActivityCalled are set before leaving, so onResume
				// can apply the favorite state set on return.
				if (!UservaluesModel.getLoginUserValues().getFkCompanyId().equals(mCompanies.get(position).getCompanyId())) {
					selectedPosition = position;
					isAnotherActivityCalled = true;
					AddtoProspects.logoUrl = mCompanies
							.get(position).getImageUrl();
					AddtoProspects.InviteId = mCompanies
							.get(position).getCompanyId();
					AddtoProspects.cmngFrom = "company";
					AddtoProspects.company_BO = mCompanies
							.get(position);
					AddtoProspects.imageUser = null;
					Intent displayIntent = new Intent(
							Companies.this,
							AddtoProspects.class);
					startActivity(displayIntent);

				} else {
					Utils.showToast(Companies.this, "You cannot add your company to your favorites.");
				}
			}
		}
		
		/**
		 * Toggles the like. The next action comes from the row's current flag, and a final copy is
		 * taken for the callback. The callback does not read strRes: it flips the flag and moves
		 * the count by one, then redraws.
		 */
		void callLike(final int position){
			if(mCompanies.get(position).isLike()){
				action="DELETE";
			}else{
				action="INSERT";
			}
			final String likeAction = action;
			if(NetworkCheck.CheckNetwork(getApplicationContext()))
				new InsertTrackViewerTask(Companies.this, mCompanies.get(position).getCompanyId(), 
						"CompanyLike", likeAction, new AsyncDoneListener() {
							
							@Override
							public void onComplete(String strRes) {
								if(likeAction.equals("INSERT")){
									mCompanies.get(position).setLike(true);
									mCompanies.get(position).setLikeCount(mCompanies.get(position).getLikeCount()+1);
								}else{
									mCompanies.get(position).setLike(false);
									mCompanies.get(position).setLikeCount(mCompanies.get(position).getLikeCount()-1);
								}
								viewadapter.notifyDataSetChanged();
								
							}
						}).execute();
			else
				Utils.showNetworkOfFAlert(Companies.this);
			
		}
		
		/**
		 * Opens a full-screen note editor for one company. noteTargetId and noteMsg are outer
		 * fields, so onStop can still save the text if the user leaves while the dialog is open.
		 */
		void showAlertForAddNotes(String companyId){
			
			noteTargetId = companyId;
			final Dialog dialog = new Dialog(Companies.this, R.style.full_screen_dialog);
			dialog.setContentView(R.layout.updatepopdialog);
	
			final EditText notesText = (EditText) dialog.findViewById(R.id.descriptionedit); 
			notesText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// noteMsg follows every edit, so onStop and the save prompt use the latest text,
			// untrimmed.
			notesText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					noteMsg = s.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			Button update = (Button) dialog.findViewById(R.id.update);
			
			Button delete = (Button) dialog.findViewById(R.id.delete);
			delete.setVisibility(View.GONE);
			
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Add Note");
			notesText.setText("");
			notesText.setHint("Enter note.");
			update.setText("ADD");
			
			// ADD accepts only non-blank text. It clears isInNtstaking first, so a later onStop
			// does not save the same note again.
			update.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (notesText.getText().toString().trim().length() > 0) {
						isInNtstaking = false;
	
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
	
						noteMsg = notesText.getText().toString().trim();
						addOrUpdateNote(false);
	
						dialog.dismiss();
	
					} else
						Utils.showToast(Companies.this, "Please enter note.");
				}
			});
			// Closing through home, Cancel or back ends note-taking. Non-blank text leads to a
			// prompt that can still save it.
			ImageView homeButton = (ImageView) dialog.findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
	
					checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
	
					checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notesText.getWindowToken(), 0);
	
					checkAndshowSaveNotesDialog(notesText.getText().toString().trim());
					isInNtstaking = false;
					dialog.dismiss();
				}
			});
			new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.setAttributes(wlp);
	
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.show();
			// isInNtstaking is set only after the dialog is showing. From then on onStop treats
			// the text as an unsaved note.
			isInNtstaking = true;
		}
		
		/**
		 * Asks before discarding a non-empty note. OK saves through addOrUpdateNote using noteMsg;
		 * Cancel discards it.
		 */
		void checkAndshowSaveNotesDialog(String notes){
			if(notes.length() > 0){
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Companies.this);
				builder.setMessage(getString(R.string.prompt_save_notes_before_cancel));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						addOrUpdateNote(false);
					}});
				builder.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}});
				Dialog dialog = builder.show();
				new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
			}
		}
	}

	/**
	 * Removes one company from the user's favorites and updates the list on success. It shows a
	 * progress dialog that cannot be cancelled.
	 */
	private class RemoveProspectsTask extends AsyncTask<Void, Void, Void> {
		private Activity context;
		ProgressDialog dlg;
		String strRes, companyId;
		int selPosition;

		public RemoveProspectsTask(Activity context, String companyId, int selPosition) {
			this.context = context;
			this.companyId = companyId;
			this.selPosition = selPosition;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(context);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException is retried, up to four attempts in all. Any other exception, or a
			// failure of the last attempt, is only printed, and strRes keeps whatever it held.
			try {
				serviceCallForRemoveFav();
			} catch (SocketException socketException) {
				try {
					serviceCallForRemoveFav();
				} catch (SocketException socketException1) {
					try {
						serviceCallForRemoveFav();
					} catch (SocketException socketException2) {
						try {
							serviceCallForRemoveFav();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		void serviceCallForRemoveFav() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME6);
			request.addProperty("favoriteCompanyId",Integer.valueOf(companyId));
			request.addProperty("personId",Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			// Action 2 with tag 0 is the request shape used for removal. Company, person and
			// conference ids must be numeric strings, or Integer.valueOf throws and the call is
			// not sent.
			request.addProperty("action", 2);
			request.addProperty("tagId",Integer.valueOf(0));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(COMPANYSERVICE_URL);
			ht.call(SOAP_ACTION6, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = response;
			strRes = returnObj.getPrimitivePropertySafelyAsString("ManageCompanyFavoriteResult");
		}

		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try {
				Utils.showToast(Companies.this, strRes);
				// The reply text is shown as is. Success is recognized when it contains "success",
				// ignoring case. In the favorites context the row is removed and the empty state
				// appears when none remain; elsewhere only the row's flag turns to "no". A null
				// strRes ends in the catch block.
				if (strRes.toLowerCase(Locale.getDefault()).contains("success")) {
					if(contextParam.equalsIgnoreCase("companyprospects")){
						 mCompanies.remove(selPosition);
						 if(mCompanies.size()==0){
							findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.nodataTextView)).setText(getResources()
				            		.getString(R.string.nodata_text_favorite_organizations));			         
				            ((TextView) findViewById(R.id.tipTextView)).setText(getResources()
				            		.getString(R.string.tip_favorite_organizations));
				            findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
						 }
					}else{
						mCompanies.get(selPosition).setProspect("no");
					}
					viewadapter.notifyDataSetChanged();
				}

			} catch (Exception exception) {
				Utils.showToast(Companies.this,"Error in retrieving.");
			} 

		}

	}
	
	/**
	 * Loads the organization filter options into mFilterOrgName/mmFilterOrgId in the background,
	 * then binds them to the spinner passed in.
	 */
	private class FilterOptionsTask extends AsyncTask<Void, Void, Void> {
		Spinner spinner;

		public FilterOptionsTask(Context context, Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForFilters();
			} catch (SocketException socketException) {
				try {
					serviceCallForFilters();
				} catch (SocketException socketException1) {
					try {
						serviceCallForFilters();
					} catch (SocketException socketException2) {
						try {
							serviceCallForFilters();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		void serviceCallForFilters() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
			request.addProperty("conferenceId", UservaluesModel
					.getLoginUserValues().getFkConferenceId().trim());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(COMPANYSERVICE_URL);
			ht.call(SOAP_ACTION5, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty("GetFilterByOptionsResult");

			mFilterOrgName.clear();
			mmFilterOrgId.clear();

			// The rows are read from property 1 of the result, then its property 0. Each row gives
			// a Name for display and a Value that becomes a filter id. The lists are cleared
			// first, so a retry does not duplicate entries.
			SoapObject nodeobject1 = (SoapObject) returnObj.getProperty(1);
			SoapObject returnObj6 = (SoapObject) nodeobject1.getProperty(0);

			for (int i = 0; i < returnObj6.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj6.getProperty(i);
				mFilterOrgName.add(persondetails.getPrimitivePropertySafelyAsString("Name"));
				mmFilterOrgId.add(persondetails.getPrimitivePropertySafelyAsString("Value"));
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(Companies.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,  mFilterOrgName) {
							@Override
							 public View getView(int position, View convertView, ViewGroup parent) {
						         View v = super.getView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						         new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }

						     public View getDropDownView(int position, View convertView, ViewGroup parent) {
						         View v = super.getDropDownView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						 		new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }
						};
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(adapter);
				int index = mmFilterOrgId.indexOf(filter.trim());
				spinner.setSelection(index, true);
			} catch (Exception exception) {
				Utils.showToast(Companies.this, "Error in retrieving.");
			}
		}
	}

	/**
	 * Loads participation types for the conference and the user's own participation id, then binds
	 * them to the given spinner. The retries work as in FilterOptionsTask.
	 */
	private class ParticipationTask extends AsyncTask<Void, Void, Void> {
		Spinner spinner;

		public ParticipationTask(Context context, Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serviceCallForParticipations();
			} catch (SocketException socketException) {
				try {
					serviceCallForParticipations();
				} catch (SocketException socketException1) {
					try {
						serviceCallForParticipations();
					} catch (SocketException socketException2) {
						try {
							serviceCallForParticipations();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		void serviceCallForParticipations() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME4);
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("participationId",Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(PEOPLESERVICE_URL);
			ht.call(SOAP_ACTION4, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response.getProperty("GetParticipationTypesResult");

			// "All" is inserted at index 0 of both lists, so the default partici maps to the first
			// spinner entry and the display lookup in CompaniesTask finds it.
			mPName.clear();
			mPId.clear();
			mPName.add("All");
			mPId.add("All");

			SoapObject nodeobject1 = (SoapObject) returnObj.getProperty(1);
			returnObj = (SoapObject) nodeobject1.getProperty("NewDataSet");

			for (int i = 0; i < returnObj.getPropertyCount(); i++) {
				SoapObject persondetails = (SoapObject) returnObj.getProperty(i);

				mPName.add(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
				mPId.add(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(Companies.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,  mPName) {
							@Override
							 public View getView(int position, View convertView, ViewGroup parent) {
						         View v = super.getView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						         new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }

						     public View getDropDownView(int position, View convertView, ViewGroup parent) {
						         View v = super.getDropDownView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						 		new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }
						};
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(adapter);
				int index = mPId.indexOf(partici.trim());
				spinner.setSelection(index, true);
			} catch (Exception exception) {
				Utils.showToast(getApplicationContext(), "Error in retrieving.");
			}
		}
	}

	/**
	 * Loads the user's favorite tags for the tag spinner in the favorites context. Retries work as
	 * in the other tasks.
	 */
	public class GetTagsTask extends AsyncTask<Void, Void, Void> {
		String userdates;
		private Spinner tagSpinner;
		
		public GetTagsTask(Context context, Spinner spinner) {
			tagSpinner = spinner;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllFavTagsByPersonId();
			} catch (SocketException socketException) {
				try {
					getAllFavTagsByPersonId();
				} catch (SocketException socketException1) {
					try {
						getAllFavTagsByPersonId();
					} catch (SocketException socketException2) {
						try {
							getAllFavTagsByPersonId();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		void getAllFavTagsByPersonId() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME9);
			request.addProperty("currentUserId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(TAGSSERVICE_URL);
			ht.call("http://tempuri.org/GetAllFavTagsByPersonId", envelope);
			envelope.getResponse();
			SoapObject response = (SoapObject) envelope.bodyIn;
			
			mTagsList.clear();
			mTagsIds.clear();
			mTagsList.add("All");
			mTagsIds.add("-1");
			
			SoapObject returnObj =  (SoapObject) response.getProperty("GetAllFavTagsByPersonIdResult");
			SoapObject nodeobject1 = (SoapObject) returnObj.getProperty(1);
			SoapObject returnObj6 = (SoapObject) nodeobject1.getProperty("NewDataSet");
			
			// An empty data set leaves just the "All"/"-1" entry. Ids and names are added in the
			// same loop, which keeps them index-aligned.
			if(returnObj6.getPropertyCount()!=0){
				SoapObject persondetails = null;
				for (int i = 0; i < returnObj6.getPropertyCount(); i++) {
					persondetails = (SoapObject) returnObj6.getProperty(i);
					mTagsIds.add(persondetails.getPrimitivePropertySafelyAsString("TagId"));
					mTagsList.add(persondetails.getPrimitivePropertySafelyAsString("TagName"));
				}
			}
			
		}


		@Override
		protected void onPostExecute(Void result) {
			try {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(Companies.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> adapter = 
						new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mTagsList) {
							@Override
							 public View getView(int position, View convertView, ViewGroup parent) {
						         View v = super.getView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						         new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }

						     public View getDropDownView(int position, View convertView, ViewGroup parent) {
						         View v = super.getDropDownView(position, convertView, parent);
						         ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						         ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						 		new CustomFont().overrideFonts((TextView) v);
						         return v;
						     }
						};
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				tagSpinner.setAdapter(adapter);
				int index = mTagsIds.indexOf(tagId);
				tagSpinner.setSelection(index);
			} catch (Exception exception) {
				Utils.showToast(Companies.this, "Error in retrieving.");
			}
		}

	}
	
	/**
	 * Fetches one page of companies for the current criteria and updates the list, the "Filter by"
	 * summary and the empty state. showDialog true is used for new searches with a blocking
	 * dialog; false is used for paging with the footer spinner.
	 */
	private class CompaniesTask extends AsyncTask<Void, Void, Void> {
		private String addr;
		private String city, state, country;
		private ProgressDialog dlg;
		private boolean timeOut = false, showDialog=false;
		private ArrayList<Company_BO> pageCompanies = new ArrayList<Company_BO>();
		private boolean replaceList = false;
		/**
		 * The summary line is made visible when the task is created, on the caller's thread,
		 * before the load starts.
		 */
		public CompaniesTask(boolean showDialog){
			this.showDialog = showDialog;
			filterby_text.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onPreExecute() {
			// Paging is blocked while this load runs, so onScroll cannot start an overlapping
			// page.
			scrollList=false;
			if(showDialog){
				dlg = new ProgressDialog(Companies.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			}else
				loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A SocketException is retried, up to four attempts in all. A SocketTimeoutException
			// is not a SocketException, so a timeout at any attempt stops the retries and sets
			// timeOut, which onPostExecute reports.
			try {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				timeOut=false;
				serviceCallForCompanies();
			} catch (SocketException socketException) {
				try {
					timeOut=false;
					serviceCallForCompanies();
				} catch (SocketException socketException1) {
					try {
						timeOut=false;
						serviceCallForCompanies();
					} catch (SocketException socketException2) {
						try {
							timeOut=false;
							serviceCallForCompanies();
						} catch (SocketTimeoutException socketTimeoutException) {
							timeOut=true;
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					} catch (SocketTimeoutException socketTimeoutException) {
						timeOut=true;
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} catch (SocketTimeoutException socketTimeoutException) {
					timeOut=true;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (SocketTimeoutException socketTimeoutException) {
				timeOut=true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}
		void serviceCallForCompanies() throws Exception{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("personId", Integer.valueOf(UservaluesModel.getLoginUserValues().getUserId()));
			request.addProperty("currentUserParticipationId", Integer.valueOf(UservaluesModel.getLoginUserValues().getPkParticipationId()));
			request.addProperty("companyName", advSearchCmpnyName);
			request.addProperty("participationType",partici);
			request.addProperty("updatesFrom", "");
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("classification", classi);
			request.addProperty("classifications", advSelClassifIds);
			request.addProperty("keyword", advSearchKeyword);
			request.addProperty("contextParam", contextParam);
			request.addProperty("tagId", tagId);
			request.addProperty("orderBy", "CompanyName");
			request.addProperty("companiesHaving",filter);
			// The service receives an empty string for "All" in both the letter and the country
			// fields, and the real value otherwise.
			if(advAlphabet.equalsIgnoreCase("All")){
				request.addProperty("alphabet", "");
			}else{
				request.addProperty("alphabet", advAlphabet);
			}
			if(advCountry.equalsIgnoreCase("All")){
				request.addProperty("country", "");
			}else{
				request.addProperty("country", advCountry);
			}
			request.addProperty("isExhibitors",isExhibitors);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE ht = new HttpTransportSE(COMPANYSERVICE_URL);
			ht.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			SoapPrimitive primitive = (SoapPrimitive) response.getProperty("totalCount");
			totalcount = Integer.valueOf(primitive.toString());
			SoapObject returnObj = (SoapObject) response.getProperty("GetAllCompaniesResult");
			
			// A fresh first page replaces the current list once it reaches the UI thread
			pageCompanies.clear();
			if(firstindex==0 && lastindex==15)
				replaceList = true;
			
			// A zero totalCount skips parsing. If this was a first page, the list is then
			// cleared, so the empty state shows.
			if (totalcount != 0) {
				SoapObject nodeobject1 = (SoapObject) returnObj.getProperty(1);
				returnObj = (SoapObject) nodeobject1.getProperty("NewDataSet");
				for (int i = 0; i < returnObj.getPropertyCount(); i++) {
					try {
						Company_BO company = new Company_BO();
						SoapObject persondetails = (SoapObject) returnObj.getProperty(i);
						city = persondetails.getPrimitivePropertySafelyAsString("City");
						state = persondetails.getPrimitivePropertySafelyAsString("State");
						country = persondetails.getPrimitivePropertySafelyAsString("Country");

						company.setCompanyId(persondetails.getPrimitivePropertySafelyAsString("PKCompanyId"));
						company.setImageUrl(persondetails.getPrimitivePropertySafelyAsString("LogoGuid"));
						company.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
						company.setProspect(persondetails.getPrimitivePropertySafelyAsString("Prospect"));
						company.setWebsite(persondetails.getPrimitivePropertySafelyAsString("Website"));
						company.setBoothNumber(persondetails.getPrimitivePropertySafelyAsString("BoothNumber"));
						company.setViewMap(persondetails.getPrimitivePropertySafelyAsString("ViewMAP"));
						
						// A positive IsCompanyLike marks the row as liked. A non-numeric value
						// throws, and the row is skipped by the catch around this loop body.
						String isLike = persondetails.getPrimitivePropertySafelyAsString("IsCompanyLike");
						if(isLike.trim().length()>0 && Integer.parseInt(isLike)>0)
							company.setLike(true);
						else
							company.setLike(false);
						
						// An empty LikesCount becomes 0. A non-numeric one drops the row in the
						// same way.
						String likes = persondetails.getPrimitivePropertySafelyAsString("LikesCount");
						if(likes.trim().length()>0)
							company.setLikeCount(Integer.parseInt(likes));
						else
							company.setLikeCount(0);
						
						// Builds "City, State" and then the country on a new line. For example,
						// city "Lyon", empty state and country "France" first gives "Lyon, ", the
						// trailing comma is trimmed to "Lyon", and the result is "Lyon\nFrance".
						// With only a country, the address is that country.
						addr = "";
						if(city.trim().length() > 0)
							addr += city+", ";
						
						if(state.trim().length() > 0)
							addr += state;
						 
						if(addr.trim().endsWith(","))
							addr = addr.trim().substring(0, addr.trim().length()-1);
						
						if(country.trim().length() > 0){
							if(addr.trim().length() > 0)
								addr += "\n" + country;
							else
								addr = country;
						}
						
						if(addr.trim().length() > 0)
							company.setAddress(addr);
						else
							company.setAddress("");
						
						pageCompanies.add(company);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				// Rows are buffered in pageCompanies on the background thread and merged here on
				// the UI thread. A first page clears the old rows first, and later pages append.
				if(replaceList)
					clearAll();
				mCompanies.addAll(pageCompanies);
				// The adapter currently attached, if any, is told about the change even when
				// viewadapter was set to null for a letter change.
				if (lv.getAdapter() instanceof BaseAdapter)
					((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
				if(showDialog)
					dlg.dismiss();
				else
					loadingLayout.setVisibility(View.GONE);
				
				// On timeout the summary is hidden and scrollList stays false, so no further page
				// is requested until another load completes.
				if(timeOut){
					filterby_text.setVisibility(View.GONE);
					Utils.showToast(Companies.this, R.string.networkSlowMessage);
				}else{
					
					// Builds the summary piece by piece. A " | " separator is added only when an
					// earlier label is already in the text. Participation type and Organizations
					// are always listed; Tag only in the favorites context; Country only when one
					// is set.
					filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
					if (advSearchCmpnyName.trim().length() > 0 || advSearchKeyword.trim().length() > 0){
						if(advSearchCmpnyName.trim().length()>0){
							filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
							filterby_text.append(advSearchCmpnyName);
						}
						
						if(advSearchKeyword.trim().length()>0){
							if(filterby_text.getText().toString().contains("Organization:"))
								filterby_text.append(" | ");
							
							filterby_text.append(Html.fromHtml("<b>Keyword: </b>"));
							filterby_text.append(advSearchKeyword);
						}
					}
					
					if(filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:")|| filterby_text.getText().toString().contains("Classification:"))
						filterby_text.append(" | ");
					filterby_text.append(Html.fromHtml("<b>Participation type: </b>"));
					// Ids are turned back into display names through the parallel lists: the index
					// of partici in mPId gives the name in mPName, and the filter and tag use
					// their own pairs in the same way.
					if (!partici.equals("All"))
						filterby_text.append(mPName.get(mPId.indexOf(partici)));
					else
						filterby_text.append("All");
					
					if(filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:")|| filterby_text.getText().toString().contains("Classification:") || filterby_text.getText().toString().contains("Participation type:"))
						filterby_text.append(" | ");
					filterby_text.append(Html.fromHtml("<b>Organizations: </b>"));
					if (!filter.equals("0"))
						filterby_text.append(mFilterOrgName.get(mmFilterOrgId.indexOf(filter.trim())));
					else
						filterby_text.append("All");
					
					if(contextParam.equalsIgnoreCase("companyprospects")){
						if(filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:")|| filterby_text.getText().toString().contains("Classification:") || filterby_text.getText().toString().contains("Participation type:") || filterby_text.getText().toString().contains("Organizations:"))
							filterby_text.append(" | ");
						filterby_text.append(Html.fromHtml("<b>Tag: </b>"));
						if (!tagId.equals("-1"))
							filterby_text.append(mTagsList.get(mTagsIds.indexOf(tagId)));
						else
							filterby_text.append("All");
					}
					
					if (!advCountry.equalsIgnoreCase("All")){
						if(filterby_text.getText().toString().contains("Organization:") || filterby_text.getText().toString().contains("Keyword:")|| filterby_text.getText().toString().contains("Classification:") || filterby_text.getText().toString().contains("Participation type:") || filterby_text.getText().toString().contains("Organizations:") || filterby_text.getText().toString().contains("Tag:"))
							filterby_text.append(" | ");
						filterby_text.append(Html.fromHtml("<b>Country: </b>"+advCountry));
					}
					
					filterby_text.setVisibility(View.VISIBLE);

					// A null viewadapter means a new list was requested, such as after a letter
					// tap, so a new adapter is attached. Otherwise the existing one is refreshed.
					if (mCompanies.size() > 0) {
						if (viewadapter == null) {
							viewadapter = new Viewadapter(Companies.this);
							lv.setAdapter(viewadapter);
						} else {
							viewadapter.notifyDataSetChanged();
						}
						
						findViewById(R.id.nodataLayout).setVisibility( View.GONE);
						adv.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.nodataLayout).setVisibility( View.VISIBLE);
						
						// With criteria in effect, an empty result keeps the search box and index
						// so the user can change them. Without criteria, the screen has nothing to
						// search, so both are hidden and a message fitting the context is shown.
						if (hasSearchValues()) {
				            ((TextView) findViewById(R.id.nodataTextView)).setText("No organizations found.");
				            findViewById(R.id.layout_tip).setVisibility(View.GONE);
				            adv.setVisibility(View.VISIBLE);
				            indexLayout.setVisibility(View.VISIBLE);
						} else {
							adv.setVisibility(View.GONE);
							indexLayout.setVisibility(View.GONE);
							
							if(contextParam.equalsIgnoreCase("companyprospects")){
				            	((TextView) findViewById(R.id.nodataTextView)).setText(getResources()
					            		.getString(R.string.nodata_text_favorite_organizations));			         
				            	((TextView) findViewById(R.id.tipTextView)).setText(getResources()
					            		.getString(R.string.tip_favorite_organizations));
				            	findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
				            }else{
				            	if(isExhibitors){
				            		if((Utils.getTabDPNameByTitle("Exhibitors"))!=null)
				            			((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for an updated list of "+Utils.getTabDPNameByTitle("Exhibitors").toLowerCase(Locale.getDefault())+".");
				            		else
				            			((TextView) findViewById(R.id.nodataTextView)).setText("Please check back soon for an updated list of exhibitors.");
				            	}else{
				            		((TextView) findViewById(R.id.nodataTextView)).setText(getString(R.string.alert_init_no_company));
				            	}
				            	findViewById(R.id.layout_tip).setVisibility(View.GONE);
				            }
						}
					}
					
					// Paging is re-enabled only here, after a load that did not time out has been
					// applied.
					scrollList=true;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				Utils.showToast(Companies.this, "Error in retrieving.");
			}
		}

	}
	/**
	 * Lets the user choose between a meeting during the event and one after hours. Both buttons
	 * prime QuickMeetingSetUp's static fields with this company before starting it, and the
	 * "after" choice also clears mSelPeople.
	 */
	private void showMeetingTypeAlert(final int position) {
        
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.meetingcategory);
        ((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Select Meeting Type");
 
        Button duringMeeting = (Button) dialog.findViewById(R.id.takePhoto);

        duringMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    QuickMeetingSetUp.meetingType = "during";
                    QuickMeetingSetUp.companyId = mCompanies.get (position).getCompanyId();
        			QuickMeetingSetUp.BaseComingFrom = "company";
        			QuickMeetingSetUp.cmgfrm = "company";
        			QuickMeetingSetUp.mSelected.clear();
                    startActivity(new Intent(Companies.this, QuickMeetingSetUp.class));
                }
        });

        Button afterMeeting = (Button) dialog.findViewById(R.id.useFromGallery);
        afterMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    QuickMeetingSetUp.meetingType = "after";
                    QuickMeetingSetUp.companyId = mCompanies.get (position).getCompanyId();
        			QuickMeetingSetUp.BaseComingFrom = "company";
        			QuickMeetingSetUp.cmgfrm = "company";
        			QuickMeetingSetUp.mSelPeople=null;
        			QuickMeetingSetUp.mSelected.clear();
                    startActivity(new Intent(Companies.this, QuickMeetingSetUp.class));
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
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    	new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
        dialog.show();
        dialog.getWindow().setAttributes(params);
	}
	
	
	
	/**
	 * Shared selection state for showClassificationsDialog and ClassificationAdapter: ids and
	 * names are kept index-aligned, and callers seed them before opening the dialog.
	 */
	private ArrayList<String> mselectedClassIds = new ArrayList<String>();
	private ArrayList<String> mselectedClassfications = new ArrayList<String>();
	private String advClassiIds = "", advClassiNames = "";
	/**
	 * Working copy of the grouped picks while the advanced search dialog is open. Search copies it
	 * into advSelClsftypes.
	 */
	public HashMap<String, String> advClsftypes = new HashMap<String, String>();
	
	// To show All added Classifications for user
	void showClassificationsDialog(final ArrayList<Classification_BO> interestsBos, final InterestSelDoneListener listener) {
		// One dialog serves both modes: the caller passes either a single group's list or the full
		// list, plus a listener that receives the joined result.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addmorepeople);
		
		dialog.findViewById(R.id.header).setVisibility(View.GONE);
		dialog.findViewById(R.id.searchkeyword).setVisibility(View.GONE);

		ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		listView.setDividerHeight(1);
		
		listView.setAdapter(new ClassificationAdapter(interestsBos));

		dialog.findViewById(R.id.cancel).setVisibility(View.GONE);

		Button done = (Button) dialog.findViewById(R.id.addtoinvitelist);
		done.setText("DONE");

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String interstNames = "";
				String interestIds = "";
				try {

					// Joins the picks in selection order: ids with "," and names with ",^ ". For
					// example, ids [3, 7] and names [Food, Tech] give "3,7" and "Food,^ Tech".
					for (int i = 0; i < mselectedClassIds.size(); i++) {
						if (interestIds.trim().length() > 0) {
							interestIds += "," + mselectedClassIds.get(i);
							interstNames += ",^ " + mselectedClassfications.get(i);
						} else {
							interestIds += mselectedClassIds.get(i);
							interstNames += mselectedClassfications.get(i);
						}
					}
					listener.onComplete(interstNames, interestIds);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
	}

	/**
	 * Checkbox list over the classifications passed in. It toggles entries in mselectedClassIds
	 * and mselectedClassfications, and in flat mode it shows a group header above the first item
	 * of each group.
	 */
	class ClassificationAdapter extends BaseAdapter {
		private String separatorValue="";
		private LayoutInflater mInflater = LayoutInflater.from(Companies.this);
		private ViewHolder holder;
		private ArrayList<Classification_BO> interestsBos;
		private ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		
		public ClassificationAdapter(
				ArrayList<Classification_BO> interestsBos) {
			this.interestsBos = interestsBos;
			
			// Mark the first item of each group so its group header is shown
			if(!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateClassificationDropdowns()){
				for (Classification_BO bo : interestsBos) {
					if(separatorValue.equalsIgnoreCase(bo.getGrpName())){
						separatorValue = bo.getGrpName();
						mSeparator.add(0);
					}else{
						separatorValue = bo.getGrpName();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the ViewHolder. The check state is therefore set from the
			// shared selection on every bind, not left from the row's earlier use.
			if (convertView == null) { 
				convertView = mInflater.inflate( R.layout.listrowwithcheckbox_foralert, null);
				holder = new ViewHolder();

				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				holder.interest = (TextView) convertView.findViewById(R.id.interest);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				final Classification_BO classification_bo = interestsBos.get(position);
				holder.interest.setText(classification_bo.getName());

				// An item counts as picked when its id is in mselectedClassIds. A name is only
				// ever added together with its id.
				if (mselectedClassIds != null && mselectedClassIds.contains(classification_bo.getId())) 
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);

				if(!UservaluesModel.getLoginUserValues().getAppSettings().isHasSeparateClassificationDropdowns()){
				
				// mSeparator is filled only in flat mode, which is also the only mode that reads
				// it. For groups A, A, B the marks are 1, 0, 1, so headers show above the first A
				// and the B.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0)
					holder.separator.setVisibility(View.GONE);
				else{
					holder.separator.setText(classification_bo.getGrpName());
					holder.separator.setVisibility(View.VISIBLE);
				}
				}else{
					holder.separator.setVisibility(View.GONE);
				}
				
				// The checkbox and the whole row toggle the same selection. findViewById on a view
				// returns the view itself when its id matches, so here it reaches the clicked
				// checkbox.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (mselectedClassIds.contains(classification_bo.getId())) {
							int index = mselectedClassIds.indexOf(classification_bo.getId());
							if (index >= 0) {
								mselectedClassIds.remove(index);
								mselectedClassfications.remove(index);
								((CheckBox) v.findViewById(R.id.check)).setChecked(false);
							}
						} else {
							mselectedClassIds.add(classification_bo.getId());
							mselectedClassfications.add(classification_bo.getName());
							((CheckBox) v.findViewById(R.id.check)).setChecked(true);
						}
					}
				});
				
				// On the row, v is the row layout, so findViewById finds its checkbox. The removal
				// uses one index in both lists, which keeps ids and names aligned.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (mselectedClassIds.contains(classification_bo.getId())) {
							int index = mselectedClassIds.indexOf(classification_bo.getId());
							if (index >= 0) {
								mselectedClassIds.remove(index);
								mselectedClassfications.remove(index);
								((CheckBox) v.findViewById(R.id.check)).setChecked(false);
							}
						} else {
							mselectedClassIds.add(classification_bo.getId());
							mselectedClassfications.add(classification_bo.getName());
							((CheckBox) v.findViewById(R.id.check)).setChecked(true);
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView interest,separator;
			CheckBox checkBox;
		}
	}
	
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Load the next page once the end of the list is reached
		if(view.getAdapter()!=null){
			// A new page is requested only when the last row is visible, the row count equals
			// lastindex (the previous page came back full), more rows exist, and no load is
			// running. For example, with 15 rows and totalcount 40, the bounds become 16 and 30. A
			// short page leaves the row count below lastindex, which stops paging.
			if((firstVisibleItem + visibleItemCount) >= totalItemCount && lastindex==totalItemCount && totalcount>lastindex && scrollList) {
				firstindex=lastindex+1;
				lastindex=lastindex+15;
				listPosition=firstindex;
				if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new CompaniesTask(false).execute();
				else
					Utils.showToast(Companies.this,R.string.networkmessage);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}
}
