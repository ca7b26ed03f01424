/*
 * Shows a paged list of conference abstracts, grouped under headers, fetched from a SOAP agenda
 * service, with a quick title search and a full-screen advanced search dialog. Every search path
 * resets paging to 0..15, writes the filters into the public static adv fields and starts
 * GetAbstracts. That task reads those fields and the paging indexes to build its request, then
 * merges the parsed rows into the static mAbstracts list on the UI thread. The adapter draws
 * mAbstracts using the parallel mSeparator flags, which must be rebuilt whenever the list changes.
 * Scrolling to the end requests the next 15-row window while the server's total exceeds lastindex.
 * The group and track spinner lists are fetched by their own tasks when empty and reused once
 * filled.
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
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrira.asynctask.GetAbstractDetailsByIdTask;
import com.alrira.bo.Abstract_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as its own scroll listener so onScroll can start next-page loads. The filter fields and
 * mAbstracts are static, so they outlive this instance and are shared by any other instance in the
 * same process.
 */
public class Abstracts extends BaseActivity implements AbsListView.OnScrollListener {
	
	/**
	 * Three operations on the same service: the abstract search, the track list and the group
	 * list. Each SOAPAction is the tempuri.org namespace followed by the method name.
	 */
	private static final String METHOD_NAME = "GetAllAbstracts_V2";
	private static final String METHOD_NAME2 = "GetAllAbstractTracks";
	private static final String METHOD_NAME3 = "GetAllAbstractGroups";
	private static final String AGENDASERVICE_URL = "https://mservices.eventapp.example/Agendaservice.asmx?wsdl";
	private ListView lv;
	private ImageView advsearch,search_close;
	/**
	 * Paging window sent as startIndex and endIndex. A fresh search uses 0 and 15, and each later
	 * page moves firstindex to lastindex + 1 and raises lastindex by 15, so 0..15 is followed by
	 * 16..30. totalcount holds the TotalCount read from the parsed rows. groupIndex and trackIndex
	 * are spinner positions, not ids.
	 */
	private int firstindex = 0,lastindex = 15,totalcount,listPosition = 0,groupIndex,trackIndex;
	/**
	 * Gates onScroll. It is cleared when any abstract load starts and set again only when a load
	 * finishes without a timeout or error, so a second page request cannot start while one is
	 * running.
	 */
	private boolean scrollList = false;
	private Viewadapter viewadapter;
	/**
	 * Current search filters. They are static, so they survive leaving and reopening the screen
	 * until clearAll or a new search overwrites them. Every search path sets all of them together
	 * with the group and track ids.
	 */
	public static String advTitle="",advAuthor="",advKeywords="",advAbstractNumber="",advpresentationNumber="",advposterBoardNumber="";
	private EditText adv;
	/**
	 * Rows shown by the list, kept index-aligned with mSeparator. Only onPostExecute of
	 * GetAbstracts changes it.
	 */
	static ArrayList<Abstract_BO> mAbstracts = new ArrayList<Abstract_BO>();
	LinearLayout loadingLayout;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profilesdisplay);
			new TrackDetails(this, "Abstracts");
			// Uses the configured display name for the Abstracts tab when one exists, otherwise
			// the literal title.
			if (Utils.getTabDPNameByTitle("Abstracts") != null) {
				((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Abstracts"));
			} else {
				((TextView) findViewById(R.id.jujamatitle)).setText("Abstracts");
			}
			loadingLayout=(LinearLayout)findViewById(R.id.loadingLayout);
			// The footer indicator stays hidden until a scroll-triggered page load shows it.
			loadingLayout.setVisibility(View.GONE);

			((RelativeLayout)findViewById(R.id.searchlayout)).setVisibility(View.VISIBLE);
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.fullwhite));
			lv.setDividerHeight(0);
			lv.setVerticalScrollBarEnabled(false);
			lv.setOnScrollListener(this);
			// The first load uses whatever static filters remain from an earlier visit. Paging
			// starts at this instance's defaults of 0 and 15, so the load counts as fresh and
			// replaces any rows left in the static list.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetAbstracts(true).execute();
			} else {
				Utils.showToast(this, R.string.networkmessage);
			}

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter Title");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setSingleLine(true);
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				// Runs a keyboard search by title only: it drops every advanced filter, sets group
				// and track back to "0", and restarts paging. IME_ACTION_UNSPECIFIED is accepted
				// as well, because a hardware Enter key reports that value.
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden for every editor action, including actions that
					// return false below.
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
						firstindex = 0;
						lastindex = 15;
						advTitle = adv.getEditableText().toString();
						advKeywords = "";
						advAuthor = "";
						advAbstractNumber = "";
						advpresentationNumber = "";
						advposterBoardNumber = "";
						advGroupdId = "0";
						advTrackId = "0";
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetAbstracts(true).execute();
						} else {
							Utils.showToast(Abstracts.this, R.string.networkmessage);
						}
						handled = true;
					}
					return handled;
				}
			});

			adv.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				// Shows the clear button and removes the right-hand drawable while the box holds
				// non-blank text, and restores both otherwise, so text made only of spaces counts
				// as empty. search_close is assigned just below this listener, before any later
				// edit can fire it.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.toString().trim().length()>0){
						adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
						search_close.setVisibility(View.VISIBLE);
					}
					else
					{
						adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0);
						search_close.setVisibility(View.GONE);
					}
				}
			});
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0);
					search_close.setVisibility(View.GONE);
					adv.setText("");
					// Reloads only when a title search was in effect. The box was emptied above,
					// so advTitle is read back as empty and, with the other filters reset, the
					// list returns to the unfiltered first page.
					if (advTitle.trim().length()>0) {
						firstindex = 0;
						lastindex = 15;
						advTitle = adv.getEditableText().toString();
						advKeywords = "";
						advAuthor = "";
						advAbstractNumber = "";
						advpresentationNumber = "";
						advposterBoardNumber = "";
						advGroupdId = "0";
						advTrackId = "0";
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new GetAbstracts(true).execute();
						} else {
							Utils.showToast(Abstracts.this, R.string.networkmessage);
						}
					}
				}
			});
			advsearch = (ImageView) findViewById(R.id.search);
			advsearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAdvanceSearchDialog();
				}
			});

			//initialize Back Button
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			//initialize Home Button
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			// The home button is hidden. Unlike onBackPressed, its handler also clears the static
			// filters through clearAll before returning home.
			homeButton.setVisibility(View.GONE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if(adv!=null)
						 imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					clearAll();
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Group and track ids sent to the service. "0" is the value paired with the "All" entry that
	 * the list tasks put at index 0.
	 */
	public static String advGroupdId = "0";
	public static String advTrackId = "0";
	/**
	 * Parallel id and name lists for the spinners: entry i of a name list labels entry i of the
	 * matching id list. An empty list means it has not been fetched yet, which makes the dialog
	 * start a fetch.
	 */
	private ArrayList<String> mGroupIds = new ArrayList<String>();
	private ArrayList<String> mGroupNames = new ArrayList<String>();
	private ArrayList<String> mTrackIds = new ArrayList<String>();
	private ArrayList<String> mTrackNames = new ArrayList<String>();
	
	/**
	 * Resets the quick search box, paging and every filter, then always reloads. The dialog's
	 * Cancel button uses it.
	 */
	void clearSearchCriteria(){
		adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0);
		search_close.setVisibility(View.GONE);
		adv.setText("");
		firstindex = 0;
		lastindex = 15;
		advKeywords = "";
		advTitle = "";
		advAuthor = "";
		advAbstractNumber = "";
		advpresentationNumber = "";
		advposterBoardNumber = "";
		advGroupdId = "0";
		advTrackId = "0";
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new GetAbstracts(true).execute();
		} else {
			Utils.showToast(Abstracts.this, R.string.networkmessage);
		}
	}
	
	/**
	 * Builds the advanced search dialog, prefilled from the static filters. Each spinner uses its
	 * cached list when present; otherwise a task fetches the list and binds the spinner when it
	 * finishes. Only Search writes the fields back: the back arrow drops the dialog's edits and
	 * Cancel clears everything.
	 */
	void showAdvanceSearchDialog() {		
		final Dialog dialog = new Dialog(Abstracts.this,R.style.full_screen_dialog);
		dialog.setContentView(R.layout.abstractadvancesearch);
		((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Advanced Search");
		final EditText title = (EditText) dialog.findViewById(R.id.title);
		final EditText author = (EditText) dialog.findViewById(R.id.author);
		final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
		final EditText abstractNumber = (EditText) dialog.findViewById(R.id.abstractNumber);
		final EditText presentationNumber = (EditText) dialog.findViewById(R.id.presentationNumber);
		final EditText posterBoardNumber = (EditText) dialog.findViewById(R.id.posterBoardNumber);
		final Spinner groupSpinner=(Spinner)dialog.findViewById(R.id.group_spinner);
		final Spinner trackSpinner=(Spinner)dialog.findViewById(R.id.track_spinner);
		title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		author.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		abstractNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		presentationNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		posterBoardNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
		title.setText(advTitle);
		author.setText(advAuthor);
		keyword.setText(advKeywords);
		abstractNumber.setText(advAbstractNumber);
		presentationNumber.setText(advpresentationNumber);
		posterBoardNumber.setText(advposterBoardNumber);
		
		// On first use the task fills mGroupIds and mGroupNames and sets the spinner's adapter
		// itself. Offline, the spinner stays empty for this dialog.
		if(mGroupIds.size()==0){
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetGroupsTask(groupSpinner).execute();
			} else {
				Utils.showToast(Abstracts.this, R.string.networkmessage);
			}
		}else{			
			ContextThemeWrapper wrapper = new ContextThemeWrapper(Abstracts.this,R.style.AlertDialogTheme);
			// This adapter restyles both the closed view and the dropdown rows with the app text
			// size, black text and the custom font. The same adapter shape is built in the tracks
			// branch and in both list tasks.
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mGroupNames) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			groupSpinner.setAdapter(aa);
			// indexOf maps the stored group id back to its spinner position. Storing it in
			// groupIndex lets Search keep the current group when the user leaves the spinner
			// alone.
			groupIndex = mGroupIds.indexOf(advGroupdId);
			groupSpinner.setSelection(groupIndex);
		}
		
		// Same fetch-or-reuse logic as the group spinner, applied to tracks.
		if(mTrackIds.size()==0){
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetTracksTask(trackSpinner).execute();
			} else {
				Utils.showToast(Abstracts.this, R.string.networkmessage);
			}
		}else{			
			ContextThemeWrapper wrapper = new ContextThemeWrapper(Abstracts.this,R.style.AlertDialogTheme);
			ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mTrackNames) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);
					((TextView) v.findViewById(android.R.id.text1)).setTextSize(
							TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
					((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
					new CustomFont().overrideFonts((TextView) v);
					return v;
				}
			};
			aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			trackSpinner.setAdapter(aa);
			trackIndex = mTrackIds.indexOf(advTrackId);
			trackSpinner.setSelection(trackIndex);
		}
		
		groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			// Only the position is recorded here. Search turns it into an id.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				groupIndex = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		trackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				trackIndex = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//Return Back Button
		ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
		
		//Return Back Button on Click
		dialogcancel.setOnClickListener(new View.OnClickListener() {
			// Closes the dialog without touching the filters, so edits made in the dialog are
			// dropped.
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(posterBoardNumber.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		
		Button search = (Button) dialog.findViewById(R.id.search);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		// Cancel resets every filter and reloads the full list, unlike the back arrow, which only
		// closes.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(posterBoardNumber.getWindowToken(), 0);
				dialog.dismiss();
				clearSearchCriteria();
			}
		});
		// Search empties the quick search box, because the title now comes from the dialog. It
		// copies every field into the static filters, turns spinner positions into ids and
		// restarts at the first page. Each size check skips the id lookup when that list was never
		// loaded, so the previous id stays.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adv.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.whoview, 0);
				search_close.setVisibility(View.GONE);
				adv.setText("");
				advTitle = title.getText().toString();
				advAuthor = author.getText().toString();
				advKeywords = keyword.getText().toString();
				advAbstractNumber = abstractNumber.getText().toString();
				advpresentationNumber = presentationNumber.getText().toString();
				advposterBoardNumber = posterBoardNumber.getText().toString();
				if(mGroupIds.size()>groupIndex)
					advGroupdId = mGroupIds.get(groupIndex);
				if(mTrackIds.size()>trackIndex)
					advTrackId = mTrackIds.get(trackIndex);
				firstindex = 0;
				lastindex = 15;
				listPosition = 0;
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(posterBoardNumber.getWindowToken(), 0);
				dialog.dismiss();
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetAbstracts(true).execute();
				} else {
					Utils.showToast(Abstracts.this, R.string.networkmessage);
				}
			}
		});
		// Starts from the dialog window's own attributes, so only width and height change when
		// they are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}
	
	ArrayList<Integer> mSeparator = new ArrayList<Integer>();
	/**
	 * Rebuilds mSeparator with one flag per row of mAbstracts: 1 where the trimmed group name
	 * differs from the row before, 0 otherwise. Groups A, A, B give 1, 0, 1. The first row is
	 * compared with an empty string, so a first row with a blank group name gets no header. Rows
	 * are not sorted here, so a group that appears again after another group gets a second header.
	 */
	void intializeSeparatorsForViewAdapter(){
		String separatorValue = "";
		mSeparator.clear();
		for (int i = 0; i < mAbstracts.size(); i++) {
			if (separatorValue.equals(mAbstracts.get(i).getGroupName().trim())) {
				separatorValue = mAbstracts.get(i).getGroupName().trim();
				mSeparator.add(0);
			} else {
				separatorValue = mAbstracts.get(i).getGroupName().trim();
				mSeparator.add(1);
			}
		}
	}
	
	/**
	 * Fetches one page of abstracts for the current filters and paging window. showDialog chooses
	 * between a blocking progress dialog, used for new searches, and the in-list loading footer,
	 * used for scroll-triggered pages. Rows are parsed on the worker thread into loadedRows and
	 * merged into mAbstracts only in onPostExecute, on the UI thread.
	 */
	private class GetAbstracts extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String state, country, addr, city;
		/**
		 * timeOut is set as soon as any attempt times out, since timeouts are not retried. It
		 * makes onPostExecute show the slow-network toast instead of updating the list.
		 */
		private boolean timeOut = false,showDialog=false;
		private ArrayList<Abstract_BO> loadedRows;
		private boolean freshLoad;
		
		public GetAbstracts(boolean showDialog){
			this.showDialog = showDialog;
		}
		@Override
		protected void onPreExecute() {
			// Blocks further page requests from onScroll until this load completes successfully.
			scrollList = false;
			if(showDialog)
			{
				dlg = new ProgressDialog(Abstracts.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
				new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
			}else
			{
				loadingLayout.setVisibility(View.VISIBLE);
			}
			
		}

		/**
		 * Makes up to four attempts. Each SocketException triggers another call. A
		 * SocketTimeoutException at any attempt stops retrying and sets timeOut. Any other
		 * exception, including a SocketException on the fourth attempt, is only logged. Each retry
		 * rebuilds the request from the current fields.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread thread = Thread.currentThread();
				thread.setPriority(Thread.MAX_PRIORITY);
				timeOut = false;
				serviceCallForAbstracts();
			} catch (SocketException e) {
				try {
					timeOut = false;
					serviceCallForAbstracts();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						serviceCallForAbstracts();
					} catch (SocketException e3) {
						try {
							timeOut = false;
							serviceCallForAbstracts();
						} catch (SocketTimeoutException e4) {
							timeOut = true;
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (SocketTimeoutException e3) {
						timeOut = true;
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Builds the GetAllAbstracts_V2 request from the static filters and the paging window,
		 * sends it with ksoap2 over SOAP 1.1, and parses the result into a new list. It runs on
		 * the worker thread and may be called up to four times per task.
		 */
		void serviceCallForAbstracts() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("title", advTitle);
			request.addProperty("keywords", advKeywords);
			request.addProperty("author", advAuthor);
			request.addProperty("startIndex", firstindex);
			request.addProperty("endIndex", lastindex);
			request.addProperty("abstractNumber", advAbstractNumber);
			request.addProperty("presentationNumber", advpresentationNumber);
			request.addProperty("posterBoardNumber", advposterBoardNumber);
			request.addProperty("groupId", advGroupdId);
			request.addProperty("trackId", advTrackId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialize the request in the form a .NET ASMX service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					AGENDASERVICE_URL);

			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME,
					envelope);
			SoapObject response1 = (SoapObject) envelope.bodyIn;
			SoapObject returnObj = (SoapObject) response1.getProperty(METHOD_NAME + "Result");
			// Only a fresh search (0..15) empties the shared list, and only after the service call
			// has returned. Later pages append. If the call throws, the old rows stay. Rows are
			// collected here and applied to the shared list in onPostExecute.
			ArrayList<Abstract_BO> rows = new ArrayList<Abstract_BO>();
			// freshLoad is decided after the call returns: a 0..15 window replaces the list and
			// any other window appends. loadedRows is assigned before parsing, so a failure later
			// in this method still applies the rows gathered so far; on a fresh load that clears
			// the list.
			freshLoad = firstindex == 0 && lastindex == 15;
			loadedRows = rows;
			// A result with at most one child carries no rows. Otherwise the rows are the children
			// of the first child of the second child, one abstract each.
			if (returnObj.getPropertyCount() > 1) {
				SoapObject resultSet = (SoapObject) returnObj.getProperty(1);
				if(resultSet.getPropertyCount()>0){
					SoapObject returnObj2 = (SoapObject)resultSet.getProperty(0);
					for (int i = 0; i <returnObj2.getPropertyCount(); i++) {
						// A row that fails to parse is logged and skipped. totalcount is parsed
						// before the add, so a row whose TotalCount is not an integer is dropped
						// too. totalcount ends as the value from the last row parsed.
						try{
							Abstract_BO abstract_BO = new Abstract_BO();
							SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
							abstract_BO.setId(persondetails.getPrimitivePropertySafelyAsString("Id"));
							abstract_BO.setAbstractType(persondetails.getPrimitivePropertySafelyAsString("AbstractType"));
							// Title, author and keywords pass through Utils.convertHTMLTEXT and
							// are stored as strings. The abstract text is stored as received.
							abstract_BO.setTitle(Utils.convertHTMLTEXT(persondetails.getPrimitivePropertySafelyAsString("Title")).toString());
							abstract_BO.setAuthor(Utils.convertHTMLTEXT(persondetails.getPrimitivePropertySafelyAsString("Author")).toString());
							abstract_BO.setAbstractNumber(persondetails.getPrimitivePropertySafelyAsString("AbstractNumber"));
							abstract_BO.setPresentationNumber(persondetails.getPrimitivePropertySafelyAsString("PresentationNumber"));
							abstract_BO.setPosterBoardNumber(persondetails.getPrimitivePropertySafelyAsString("PosterBoardNumber"));
							abstract_BO.setKeywords(Utils.convertHTMLTEXT(persondetails.getPrimitivePropertySafelyAsString("Keywords")).toString());
							abstract_BO.setAbstractText(persondetails.getPrimitivePropertySafelyAsString("Abstract"));
							abstract_BO.setCreationMoment(persondetails.getPrimitivePropertySafelyAsString("CreatedDate"));
							abstract_BO.setAgendaCount(persondetails.getPrimitivePropertySafelyAsString("AgendaCount"));
							abstract_BO.setGroupName(persondetails.getPrimitivePropertySafelyAsString("GroupName"));
							abstract_BO.setTrackName(persondetails.getPrimitivePropertySafelyAsString("TrackName"));
							totalcount = Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("TotalCount"));
							rows.add(abstract_BO);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		}

		/**
		 * Runs on the UI thread. It hides whichever indicator onPreExecute showed, then on success
		 * merges loadedRows into mAbstracts and refreshes the adapter. On a timeout the list is
		 * left unchanged and scrollList stays false, so paging stays blocked until a later search
		 * load succeeds.
		 */
		@Override
		protected void onPostExecute(Void result) {
			try{
				super.onPostExecute(result);
	              if(showDialog)
						dlg.dismiss();
					else
						loadingLayout.setVisibility(View.GONE);
				if (timeOut) {
					Utils.showToast(Abstracts.this,R.string.networkSlowMessage);
				} else {
					
					// loadedRows is null only when no attempt got past the service call and result
					// lookup, and the list is then left unchanged.
					if (loadedRows != null) {
						if (freshLoad)
							mAbstracts.clear();
						mAbstracts.addAll(loadedRows);
					}
					if (mAbstracts.size() > 0) {
						// The first successful load creates the adapter, whose constructor
						// computes the separators. Later loads must rebuild them before notifying,
						// or getView would read flags sized for the old row count.
						if (viewadapter == null) {
							viewadapter = new Viewadapter(Abstracts.this);
							lv.setAdapter(viewadapter);
						} else {
							intializeSeparatorsForViewAdapter();
							viewadapter.notifyDataSetChanged();
						}
						findViewById(R.id.nodataLayout).setVisibility(View.GONE);
						adv.setVisibility(View.VISIBLE);
					} else {
						// An empty result still refreshes an existing adapter, so rows from the
						// previous search disappear and the no-data panel shows.
						if (viewadapter != null) {
							intializeSeparatorsForViewAdapter();
							viewadapter.notifyDataSetChanged();
						}
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					}
					scrollList = true;
				}
			}catch(Exception e){
				// Any failure while updating the UI leaves scrollList false, so scrolling cannot
				// start another page until a new search completes.
				e.printStackTrace();
				Utils.showToast(Abstracts.this,"Error in retrieving.");
			}
		}
	}
	
	/**
	 * Loads the group list for the advanced search spinner behind a blocking progress dialog. It
	 * then binds the list to the given spinner and selects the group currently in effect.
	 */
	public class GetGroupsTask extends AsyncTask<Void, Void, Void>{
		ProgressDialog dlg;
		private Spinner spinner;
		
		public GetGroupsTask(Spinner spinner){
			this.spinner = spinner;
		}
		
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Abstracts.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		
		/**
		 * Uses the same retry pattern as GetAbstracts, up to four attempts on SocketException.
		 * Timeouts are only logged and no flag is kept, so onPostExecute always binds whatever the
		 * lists hold.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllFavTagsByPersonId();
			} catch (SocketException e) {
				try {
					getAllFavTagsByPersonId();
				} catch (SocketException e2) {
					try {
						getAllFavTagsByPersonId();
					} catch (SocketException e3) {
						try {
							getAllFavTagsByPersonId();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Calls GetAllAbstractGroups and refills the group lists with "All"/"0" first, then one
		 * entry per group. The lists are cleared only after the response arrives, so a failed
		 * first call leaves them empty and the next dialog opening fetches again. A failure while
		 * reading the data set after the clear leaves only the All entry, which then counts as
		 * loaded.
		 */
		void getAllFavTagsByPersonId() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME3);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					AGENDASERVICE_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME3,
					envelope);
			envelope.getResponse();
			SoapObject response1 = (SoapObject) envelope.bodyIn;
			mGroupIds.clear();
			mGroupNames.clear();
			mGroupNames.add("All");
			mGroupIds.add("0");
			SoapObject returnObj = (SoapObject) response1.getProperty(METHOD_NAME3 + "Result");
			// Group rows are the children of the NewDataSet element inside the result's second
			// child.
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			if (returnObj2.getPropertyCount() != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					mGroupIds.add(persondetails.getPrimitivePropertySafelyAsString("Id"));
					mGroupNames.add(persondetails.getPrimitivePropertySafelyAsString("GroupName"));
				}
			}
		}
		
		/**
		 * Binds a fresh adapter over mGroupNames and selects the position whose id equals
		 * advGroupdId, so the dialog shows the group already in effect. Errors here show a toast,
		 * and the progress dialog is dismissed first either way.
		 */
		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(Abstracts.this,R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mGroupNames) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
				};
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
				spinner.setSelection(mGroupIds.indexOf(advGroupdId));
			}catch(Exception e){
				Utils.showToast(Abstracts.this,"Error in retrieving.");
			}
		}
		
	}
	
	/**
	 * Mirrors GetGroupsTask for tracks: GetAllAbstractTracks fills mTrackIds and mTrackNames with
	 * "All"/"0" first and binds them to the given spinner.
	 */
	public class GetTracksTask extends AsyncTask<Void, Void, Void>{
		ProgressDialog dlg;
		private Spinner spinner;
		
		public GetTracksTask(Spinner spinner){
			this.spinner = spinner;
		}
		
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Abstracts.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAllFavTagsByPersonId();
			} catch (SocketException e) {
				try {
					getAllFavTagsByPersonId();
				} catch (SocketException e2) {
					try {
						getAllFavTagsByPersonId();
					} catch (SocketException e3) {
						try {
							getAllFavTagsByPersonId();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Same parsing as the group call, reading Id and TrackName from each NewDataSet row. The
		 * lists are cleared only after the response arrives.
		 */
		void getAllFavTagsByPersonId() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME2);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					AGENDASERVICE_URL);
			androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME2,
					envelope);
			envelope.getResponse();
			SoapObject response1 = (SoapObject) envelope.bodyIn;
			mTrackIds.clear();
			mTrackNames.clear();
			mTrackNames.add("All");
			mTrackIds.add("0");
			SoapObject returnObj = (SoapObject) response1.getProperty(METHOD_NAME2 + "Result");
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			if (returnObj2.getPropertyCount() != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					mTrackIds.add(persondetails.getPrimitivePropertySafelyAsString("Id"));
					mTrackNames.add(persondetails.getPrimitivePropertySafelyAsString("TrackName"));
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(Abstracts.this,R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line, mTrackNames) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
					@Override
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v.findViewById(android.R.id.text1)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
						((TextView)v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.black));
						new CustomFont().overrideFonts((TextView) v);
						return v;
					}
				};
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
				// Selects the spinner position whose id equals advTrackId.
				spinner.setSelection(mTrackIds.indexOf(advTrackId));
			}catch(Exception e){
				Utils.showToast(Abstracts.this,"Error in retrieving.");
			}
		}
		
	}
	
	
	/**
	 * Returns to HomeScreen with CLEAR_TOP and finishes this screen. The static filters are kept,
	 * so the next visit loads with the same search.
	 */
	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if(adv!=null)
			 imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
		startActivity(new Intent(getApplicationContext(),
				HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
	
	/**
	 * Resets the filters only. The paging indexes are instance fields and start fresh with each
	 * new activity.
	 */
	public static void clearAll(){
		advKeywords = "";
		advTitle = "";
		advAuthor = "";
		advAbstractNumber = "";
		advpresentationNumber = "";
		advposterBoardNumber = "";
		advGroupdId = "0";
		advTrackId = "0";
	}
	
	/**
	 * Draws one row per entry of mAbstracts and shows a group header above rows flagged 1 in
	 * mSeparator. Tapping a row opens its details through GetAbstractDetailsByIdTask.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			intializeSeparatorsForViewAdapter();
		}
		@Override
		public int getCount() {
			return mAbstracts.size();
		}
		/**
		 * Returns the position itself, not the Abstract_BO. The code here reads rows from
		 * mAbstracts directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * A single holder field, reassigned in every getView call from the new or recycled row's
		 * tag, so it holds the right row only during that call.
		 */
		ViewHolder holder;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				// The layout's count and icon views are hidden once, when a row is inflated.
				// Recycled rows keep that state.
				convertView.findViewById(R.id.listcount).setVisibility(View.GONE);
				convertView.findViewById(R.id.listicon).setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.text.setSingleLine(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Errors while binding are swallowed, and the row then keeps whatever a recycled view
			// last showed.
			try {
				holder.text.setText(mAbstracts.get(position).getTitle());
				// Flag 0 hides the header, so a run of rows in one group shows its name once,
				// above the first row.
				if(Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					holder.separator.setText(mAbstracts.get(position).getGroupName());
					holder.separator.setVisibility(View.VISIBLE);
				}
				
				// A new listener is set on every bind and captures this position, so a recycled
				// view opens the row it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(NetworkCheck.CheckNetwork(Abstracts.this)) {
							new GetAbstractDetailsByIdTask(Abstracts.this,
									mAbstracts.get(position).getId(), 0).execute();
						} else {
							Utils.showNetworkOfFAlert(Abstracts.this);
						}
					}
				});
			} catch (Exception e) {
			}
			return convertView;

		}

		class ViewHolder {
			TextView text,separator;
		}

	}

	/**
	 * Requests the next page when the last row is visible, the list holds exactly lastindex rows,
	 * the server total exceeds lastindex, and no load is running. From the first window 0..15, a
	 * list of 15 rows with totalcount 40 moves the window to 16..30 and loads it with the footer
	 * indicator. Any other row count starts no request.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& lastindex == totalItemCount) {
			if (totalcount > lastindex && scrollList == true) {
				firstindex = lastindex + 1;
				lastindex = lastindex + 15;
				listPosition=firstindex;
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new GetAbstracts(false).execute();
				} else {
					Utils.showToast(Abstracts.this, R.string.networkmessage);
				}
			}
		}
	}
	
	/**
	 * Scroll state changes need no handling, since paging is driven from onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}

}
