/*
 * Shows licensing entries (title and organization) fetched from a SOAP web service, with a quick
 * keyword search, an advanced search dialog and page-by-page loading on scroll. getTechnologies
 * picks one of two background tasks by the static comingFrom value: company-profile mode fetches
 * every entry for companyID in one call, otherwise a paged search sends the static search fields
 * and the firstindex/lastindex window. Both tasks fill the shared mtechList on the background
 * thread and then show it through TechnologiesAdapter, which reads mtechList directly. The
 * scrollList flag is false while a task runs, so onScroll starts no new page until onPostExecute
 * sets it back. comingFrom, companyID and advSearchCompany are static and are read in onCreate, so
 * they take whatever values are set before the activity is created.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alrira.asynctask.GetLicensingDetailsByIdTask;
import com.alrira.bo.TechnologyBO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TechnologiesActivity extends BaseActivity implements OnScrollListener{

	/**
	 * Start and end indices sent to the paged call; 0 and 15 mark the first page, and every reset
	 * writes exactly these values back, which the paged task checks to decide whether to clear the
	 * list before adding rows.
	 */
	int firstindex=0,lastindex=15;
	private ListView lv;
	private static final String SOAP_ACTION = "http://tempuri.org/ALRIRA_GetLicensingCenter";
	private static final String METHOD_NAME = "ALRIRA_GetLicensingCenter";
	private static final String NAMESPACE = "http://tempuri.org/";

	private TechnologiesAdapter viewadapter;

	/**
	 * Written by the tasks in doInBackground and read by the adapter on the UI thread; cleared by
	 * clearList.
	 */
	private ArrayList<TechnologyBO> mtechList=new ArrayList<TechnologyBO>();

	/**
	 * Set false in each task's onPreExecute and true at the end of onPostExecute; onScroll
	 * requests another page only while it is true.
	 */
	private boolean scrollList;
	/**
	 * Row selected after a company-mode load; onScroll sets it to the new page's firstindex and
	 * every reset puts it back to zero.
	 */
	private int listPosition = 0;
	
	/**
	 * Match count reported by the paged call's totalCount property; onScroll compares it with
	 * lastindex to decide whether more pages exist.
	 */
	private int totalcount;
	private TextView title;

	private ImageView advsearch;
	/**
	 * Static, so the criteria outlive one activity instance; the dialog pre-fills from them, the
	 * paged call sends them, and in company-profile mode advSearchCompany becomes the heading
	 * text.
	 */
	public static String advSearchTitle="",advSearchKeyword="",advSearchCompany="";
	/**
	 * "companyprofile" switches to the by-company call and hides the search controls; "home" hides
	 * the home button and makes back open HomeScreen. Both checks ignore case.
	 */
	public static String comingFrom = "";
	/**
	 * Sent as the companyId property in company-profile mode only.
	 */
	public static String companyID;

	private EditText adv;

	private ImageView search_close;
	private TextView filterby_text;

	/**
	 * Second operation, used only in company-profile mode; it shares the namespace and service URL
	 * with the paged call.
	 */
	private static final String METHOD_NAME1 = "GetLicensingByCompanyId";
	private static final String SOAP_ACTION1 = "http://tempuri.org/GetLicensingByCompanyId";
	private static final String PRODUCTSERVICE_URL = "https://mservices.vendor.example/ProductService.asmx?wsdl";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The drawer helper sets the content layout, so every findViewById below depends on
			// this call running first.
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profilesdisplay);
			new TrackDetails(this, "Technologies");

			title = (TextView) this.findViewById(R.id.jujamatitle);
			// Uses the configured tab display name when one exists, otherwise the literal title.
			if (Utils.getTabDPNameByTitle("Technologies") != null) {
				title.setText(Utils.getTabDPNameByTitle("Technologies"));
			} else {
				title.setText("Technologies");
			}
			
			filterby_text = (TextView) findViewById(R.id.filterby_text);
			filterby_text.setVisibility(View.GONE);
			
			RelativeLayout searchlayout = (RelativeLayout) findViewById(R.id.searchlayout);
			searchlayout.setVisibility(View.VISIBLE);

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter Keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);
			// The keyboard is hidden on any editor action, but only the search, null (enter key)
			// and no-enter-action values start a search; a quick search drops title and company
			// criteria and resets to the first page so the task clears the old rows.
			adv.setOnEditorActionListener(new OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL|| actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
						advSearchKeyword=adv.getEditableText().toString();
						advSearchTitle = "";
						advSearchCompany = "";
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						getTechnologies();
						handled = true;
					}
					return handled;
				}
			});
			
			// Whitespace-only text counts as empty: empty shows the trailing search icon and hides
			// the close button, any other text removes the icon and shows the close button.
			adv.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.toString().trim().length() > 0) {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						search_close.setVisibility(View.VISIBLE);
					} else {
						adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}

			});

			// Closing always empties the field, but reloads only when a submitted keyword is
			// active, so closing after typing without submitting makes no service call.
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");
					if (advSearchKeyword.trim().length() > 0) {
						advSearchTitle = "";
						advSearchKeyword="";
						advSearchCompany = "";
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						getTechnologies();
					}
				}
			});

			advsearch = (ImageView) findViewById(R.id.search);
			
			// Company-profile mode hides all search controls and turns the advsearch button into a
			// disabled, non-clickable heading showing advSearchCompany, its text size raised by 5
			// pixels.
			if (comingFrom.equalsIgnoreCase("companyprofile")) {
				advsearch.setVisibility(View.GONE);
				search_close.setVisibility(View.GONE);
				adv.setVisibility(View.GONE);
				filterby_text.setVisibility(View.GONE);
				Button company_name = (Button) findViewById(R.id.advsearch);
				company_name.setText(advSearchCompany);
				company_name.setTextColor(getResources().getColor(R.color.personNameColor));
				company_name.setBackgroundColor(getResources().getColor(R.color.fullwhite));
				company_name.setGravity(Gravity.LEFT);
				company_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,company_name.getTextSize() + 5);
				ViewGroup.LayoutParams params = company_name.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				company_name.setClickable(false);
				company_name.setEnabled(false);
				company_name.setVisibility(View.VISIBLE);
			}

			// The activity registers itself as scroll listener, so its onScroll drives paging.
			lv = (ListView) findViewById(android.R.id.list);
			lv.setSmoothScrollbarEnabled(true);
			lv.requestLayout();
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			// First load; the task runs asynchronously, so the listeners below are attached before
			// any result arrives.
			getTechnologies();
			
			// Reuses the people advanced-search layout, hiding its phase and participation
			// widgets, and pre-fills the three fields from the current criteria.
			advsearch.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					final Dialog dialog = new Dialog(TechnologiesActivity.this, R.style.full_screen_dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.peopleadvancedsearch);

					TextView page_name = (TextView) dialog.findViewById(R.id.jujamatitle);
					page_name.setText("Advanced Search");

					TextView phase = (TextView) dialog.findViewById(R.id.phase);
					phase.setVisibility(View.GONE);

					View partype = dialog.findViewById(R.id.partype);
					partype.setVisibility(View.GONE);

					Spinner participationtype = (Spinner) dialog.findViewById(R.id.participationtype);
					participationtype.setVisibility(View.GONE);

					Spinner phasespinner = (Spinner) dialog.findViewById(R.id.phasespinner);
					phasespinner.setVisibility(View.GONE);

					final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
					final EditText company=(EditText) dialog.findViewById(R.id.company);
					final EditText name=(EditText) dialog.findViewById(R.id.name);

					company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

					company.setText(advSearchCompany);
					name.setText(advSearchTitle);
					keyword.setText(advSearchKeyword);

					ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
					dialogcancel.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});

					Button search = (Button) dialog.findViewById(R.id.search);
					Button cancel = (Button) dialog.findViewById(R.id.cancel);
					
					// Cancel dismisses the dialog and then clears every criterion, which reloads
					// the unfiltered first page when the network check passes.
					cancel.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
							clearSearchCriteria();
						}
					});
					// Search replaces all three criteria with the dialog's values, empty fields
					// included, clears the quick-search field and resets to the first page before
					// loading.
					search.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
							search_close.setVisibility(View.GONE);
							adv.setText("");
							advSearchTitle=name.getText().toString();
							advSearchCompany=company.getText().toString();
							advSearchKeyword=keyword.getText().toString();
							firstindex=0;
							lastindex=15;
							listPosition = 0;
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
							getTechnologies();
						}
					});

					// Attributes are copied from the dialog's window and applied after show(), so
					// the dialog fills the screen.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					lp.height = WindowManager.LayoutParams.FILL_PARENT;

					CustomFont customf=new CustomFont();
					customf.overrideFonts(dialog.findViewById(android.R.id.content));

					dialog.show();
					dialog.getWindow().setAttributes(lp);

				}
			});
			
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			// Hidden when opened from home, since back already returns to HomeScreen in that case.
			if (comingFrom.equalsIgnoreCase("home")) {
				homeButton.setVisibility(View.GONE);
			}
			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// Clears criteria and list before leaving, so the static criteria do not carry
					// into a later visit.
					clearAllValues();
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the quick-search field, all criteria and the page window; it reloads only when
	 * NetworkCheck passes and otherwise shows the network toast.
	 */
	void clearSearchCriteria() {
		adv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		advSearchTitle="";
		advSearchKeyword="";
		advSearchCompany="";
		firstindex=0;
		lastindex=15;
		listPosition = 0;
		if (NetworkCheck.CheckNetwork(this)) {
			getTechnologies();
		} else {
			Utils.showToast(this, R.string.networkmessage);
		}
	}

	/**
	 * Routing rests only on comingFrom, so both initial loads and every paging or search reload go
	 * through the same mode.
	 */
	void getTechnologies() {
		if (comingFrom.equalsIgnoreCase("companyprofile")) {
			new GetLicensingByCompanyIdTask().execute();  
		}else {
			new GetLicensingCenterTask().execute();
		}
	}
	/**
	 * Loads all entries for companyID in one unpaged call, then rebuilds the adapter and restores
	 * listPosition.
	 */
	private class GetLicensingByCompanyIdTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scrollList = false;
			dlg = new ProgressDialog(TechnologiesActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
				// conferenceId is converted to Integer here, while the paged call sends the value
				// as returned.
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				request.addProperty("companyId", companyID);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Marks the envelope for .NET-style ASMX services, which the tempuri namespace and
				// asmx endpoint here use.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(PRODUCTSERVICE_URL);
				androidHttpTransport.call(SOAP_ACTION1, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;

				// The list is emptied only after the call returns, so an exception thrown by the
				// call leaves the earlier rows in place.
				clearList();
				SoapObject returnObj = (SoapObject) response.getProperty(METHOD_NAME1 + "Result");
				// A non-empty result holds the diffgram at property 1, whose NewDataSet children
				// are the rows; an empty result adds nothing and the no-data layout is shown.
				if (returnObj.getPropertyCount() != 0) {
					SoapObject diffgramObj = (SoapObject) returnObj.getProperty(1);
					SoapObject appnts = (SoapObject) diffgramObj.getProperty("NewDataSet");
					if (appnts.getPropertyCount() > 0) {
						for (int i = 0; i < appnts.getPropertyCount(); i++) {
							// Each row has its own try, so one unreadable row is skipped and the
							// remaining rows are still read.
							try {
								TechnologyBO technologyBO = new TechnologyBO();
								SoapObject persondetails = (SoapObject) appnts.getProperty(i);
								String licensingId = persondetails.getPropertySafelyAsString("PKLicensingId", "");
								String companyname = persondetails.getPropertySafelyAsString("CompanyName", "");
								String title = persondetails.getPropertySafelyAsString("Title", "");
								// Decodes three entities before convertHTMLTEXT: "R&amp;D" becomes
								// "R&D". Because &amp; is replaced first, "&amp;lt;" becomes
								// "&lt;" and then "<".
								if (title.contains("&amp;")) {
									title = title.replaceAll("&amp;", "&");
								}
								if (title.contains("&lt;")) {
									title = title.replaceAll("&lt;", "<");
								}
								if (title.contains("&gt;")) {
									title = title.replaceAll("&gt;", ">");
								}
								technologyBO.setId(licensingId);
								technologyBO.setTitle(Utils.convertHTMLTEXT(title).toString());
								technologyBO.setOrganization(companyname);
								mtechList.add(technologyBO);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				dlg.dismiss();
				// A new adapter is built each time; listPosition is selected only when it does not
				// exceed the adapter's row count.
				if (mtechList.size() > 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					viewadapter = new TechnologiesAdapter(TechnologiesActivity.this);
					lv.setAdapter(viewadapter);
					if (lv.getAdapter().getCount() >= listPosition) {
						lv.setSelection(listPosition);
					}
				} else {
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
				}
				scrollList = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Paged search: sends the criteria and index window, appends one page of rows, and updates the
	 * filter label and list.
	 */
	private class GetLicensingCenterTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			scrollList=false;
			dlg = new ProgressDialog(TechnologiesActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Empty strings are sent for criteria that are not set, which the paged call
				// receives as unfiltered.
				request.addProperty("title",advSearchTitle);
				request.addProperty("companyName",advSearchCompany);
				request.addProperty("conferenceId",UservaluesModel.getLoginUserValues().getFkConferenceId());
				request.addProperty("startIndex",firstindex);
				request.addProperty("endIndex",lastindex);
				request.addProperty("keyword",advSearchKeyword);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(PRODUCTSERVICE_URL);
				androidHttpTransport.call(SOAP_ACTION,envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				// Only the first page replaces the list; later pages are appended
				if(firstindex==0 && lastindex==15){
					clearList();
				}
				// totalCount sits beside the Result property in the response; if reading or
				// parsing it throws, the outer catch ends parsing and totalcount keeps its
				// previous value.
				SoapPrimitive matchCount = (SoapPrimitive) response.getProperty("totalCount");
				totalcount = Integer.valueOf(matchCount.toString());
				SoapObject dirobj = (SoapObject) response.getProperty(METHOD_NAME+"Result");
				// A zero total skips parsing, so on the first page the cleared list stays empty
				// and the no-data message appears.
				if(totalcount!=0){
					SoapObject diffgramObj = (SoapObject) dirobj.getProperty(1);
					SoapObject appnts = (SoapObject) diffgramObj.getProperty("NewDataSet");
					if(appnts.getPropertyCount()>0){
						for (int i = 0; i < appnts.getPropertyCount(); i++) {
							try{
								TechnologyBO technologyBO = new TechnologyBO();
								SoapObject persondetails = (SoapObject) appnts.getProperty(i);
								String licensingId = persondetails.getPrimitivePropertySafelyAsString("PKLicensingId");
								String companyname = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
								String title = persondetails.getPrimitivePropertySafelyAsString("Title");
								if(title.contains("&amp;")){
									title=title.replaceAll("&amp;", "&");
								}
								if(title.contains("&lt;")){
									title=title.replaceAll("&lt;", "<");
								}
								if(title.contains("&gt;")){
									title=title.replaceAll("&gt;", ">");
								}
								
								technologyBO.setId(licensingId);
								technologyBO.setTitle(Utils.convertHTMLTEXT(title).toString());
								technologyBO.setOrganization(companyname);
								mtechList.add(technologyBO);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}}catch(Exception e){
					e.printStackTrace();
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				dlg.dismiss();
				// Rebuilt from scratch on each load; " | " goes in only when an earlier part
				// exists, e.g. empty title, company "ABC", keyword "x" gives "Filter by:
				// Organization: ABC | Keyword: x".
				filterby_text.setText(Html.fromHtml("<b><font color=#31A4CC>Filter by: </font></b>"));
				if(advSearchCompany.trim().length()>0 || advSearchKeyword.trim().length()>0 || advSearchTitle.trim().length()>0){
					if(advSearchTitle.trim().length()>0){
						filterby_text.append(Html.fromHtml("<b>Title: </b>"));
						filterby_text.append(advSearchTitle);
					}
					if(advSearchCompany.trim().length()>0){
						if(filterby_text.getText().toString().contains("Title:")){
							filterby_text.append(" | ");
						}
						filterby_text.append(Html.fromHtml("<b>Organization: </b>"));
						filterby_text.append(advSearchCompany);
					}
					if(advSearchKeyword.trim().length()>0){
						if(filterby_text.getText().toString().contains("Title:") || filterby_text.getText().toString().contains("Organization:")){
							filterby_text.append(" | ");
						}
						filterby_text.append(Html.fromHtml("<b>Keyword: </b>")); 
						filterby_text.append(advSearchKeyword);
					}
				}
				if (mtechList.size() > 0) {
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					// The adapter is created once and later pages only notify it, so appended rows
					// appear without resetting the scroll position.
					if (viewadapter== null) {
						viewadapter = new TechnologiesAdapter(TechnologiesActivity.this);
						lv.setAdapter(viewadapter);
					}
					else {
						viewadapter.notifyDataSetChanged();
					}
					lv.setVisibility(View.VISIBLE);
				}
				else{
					// The empty message uses the tab display name lowercased in the default
					// locale, or the word "technologies" when no name is configured.
					lv.setVisibility(View.GONE);
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					if (Utils.getTabDPNameByTitle("Technologies") != null) {
						((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for an updated list of " + Utils.getTabDPNameByTitle("Technologies").toLowerCase(Locale.getDefault()) + ".");
					}
					else {
						((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for an updated list of technologies.");
					}
				}
				scrollList=true;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}



	@Override
	public void onBackPressed() {
		// Criteria and list are cleared before navigating in both branches.
		clearAllValues();
		if(comingFrom.equalsIgnoreCase("home")){
			startActivity(new Intent(getApplicationContext(),HomeScreen.class));
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right );
		}else{
			finish();
		}
	}

	/**
	 * Leaves firstindex and lastindex alone; they are instance fields, so a new activity instance
	 * starts again at 0 and 15.
	 */
	void clearAllValues(){
		advSearchTitle = "";
		advSearchKeyword = "";
		advSearchCompany = "";
		clearList();
	}

	void clearList() {
		mtechList.clear();
	}

	// Loads the next page of 15 items when the end of the list is reached
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Acts only once an adapter exists and the last row is visible; onScroll also fires during
		// layout, so this check can pass without the user scrolling.
		if ((view.getAdapter() != null) && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
			// The list must hold exactly lastindex rows, e.g. 15 rows, lastindex 15, totalcount 40
			// gives firstindex 16, lastindex 30, listPosition 16; a short page makes the counts
			// differ and stops further requests.
			if (lastindex == totalItemCount) {
				if (Integer.valueOf(totalcount) > lastindex && scrollList) {
					firstindex = lastindex + 1;
					lastindex += 15;
					listPosition=firstindex;
					getTechnologies();
				}
			}
		}
	}

	/**
	 * Required by OnScrollListener; paging depends only on onScroll.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Reads mtechList of the enclosing activity directly, so row count and content follow whatever
	 * the tasks have added.
	 */
	public class TechnologiesAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public TechnologiesAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mtechList.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the entry; clicks look up mtechList by position
			// themselves.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * New rows are inflated once with separator, address, icon and more-icon hidden and fonts
		 * set; recycled rows reuse the holder stored in the view tag.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			try {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.sponserslist, null);
					holder = new ViewHolder();
					holder.separator = (TextView) convertView.findViewById(R.id.separator);
					holder.separator.setVisibility(View.GONE);
					holder.text = (TextView) convertView.findViewById(R.id.viewedname); 
					holder.name = (TextView) convertView.findViewById(R.id.viewednameandstate);
					holder.address = (TextView) convertView.findViewById(R.id.viewednext);
					holder.address.setVisibility(View.GONE);
					holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
					holder.icon.setVisibility(View.GONE);
					convertView.findViewById(R.id.moreIcon).setVisibility(View.GONE);
					convertView.findViewById(R.id.listrow).setBackgroundColor(getResources().getColor(R.color.fullwhite));
					holder.text.setTypeface(StaticData.typeface_bold);
					holder.name.setTypeface(StaticData.typeface_regular);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				try {
					holder.text.setText(mtechList.get(position).getTitle());
					holder.name.setText(mtechList.get(position).getOrganization());
					// The listener is set on every bind and captures the current position, so a
					// recycled row opens the entry it now shows, fetched by id through
					// GetLicensingDetailsByIdTask when the network check passes.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (NetworkCheck.CheckNetwork(getApplicationContext())) {
								new GetLicensingDetailsByIdTask(TechnologiesActivity.this, mtechList.get(position).getId()).execute();
							}else{
								Utils.showNetworkOfFAlert(TechnologiesActivity.this);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		/**
		 * Caches the row's child views so recycled rows skip findViewById; separator, address and
		 * icon are kept only to be hidden.
		 */
		class ViewHolder {
			TextView separator, text, name, address;
			ImageView icon;
		}
	}
}
