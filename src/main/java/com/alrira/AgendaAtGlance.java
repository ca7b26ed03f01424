/*
 * Shows a conference agenda as a list grouped by date, with keyword search, printing and an
 * emailed copy, all loaded from a SOAP web service. onCreate wires the buttons and, when the
 * network check passes, starts AgendaTask, which fills Agenda_BO_Array off the main thread and
 * then sets a Viewadapter on the list. The list does not read Agenda_BO_Array row for row:
 * positions holds the array indexes of the visible rows, filled by getPositionsize or by
 * Viewadapter.filter, and each adapter works out its date headers from that list when it is built.
 * Printing renders every loaded row as an HTML table in an off-screen WebView and hands that page
 * to the print service once it has loaded.
 */
package com.alrira;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.GetSessionDetailsByIdTask;
import com.alrira.bo.Agenda_BO;
import com.alrira.model.UservaluesModel;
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

public class AgendaAtGlance extends BaseActivity{

	private ListView lv;
	private Viewadapter viewadapter;
	/**
	 * Rows parsed from the service response, kept in server order; AgendaTask clears and refills
	 * it, and the adapter, the filter and printSchedule read it by index.
	 */
	private ArrayList<Agenda_BO>Agenda_BO_Array=new ArrayList<Agenda_BO>();
	//For namespace
	private static final String NAMESPACE = "http://tempuri.org/";
	//For methodname
	private static final String METHOD_NAME = "mobile_GetSessionDetailsById";
	//For soapAction
	private static final String SOAP_ACTION = "http://tempuri.org/"+METHOD_NAME;
	//For retrieving Data.
	private static final String URL2 = "https://mservices.eventhost.example/AgendaService.asmx?wsdl";
	/**
	 * Namespace, method and SOAP action for the call that returns all agenda rows of the current
	 * conference; each action is the namespace followed by the method name.
	 */
	private static final String NAMESPACE2 = "http://tempuri.org/";
	private static final String METHOD_NAME2 = "GetAllAgendaByConferenceId";
	private static final String SOAP_ACTION2 = "http://tempuri.org/"+METHOD_NAME2;
	//For SendAsEmailAgenda
	private static final String URL3 = "https://mservices.eventhost.example/AgendaService.asmx?wsdl";
	/**
	 * Namespace, method and action for the call that asks the server to email the agenda; the
	 * reply text is shown to the user as it arrives.
	 */
	private static final String NAMESPACE3 = "http://tempuri.org/";
	private static final String METHOD_NAME3 = "SendAgendaAsEmail";
	private static final String SOAP_ACTION3 = "http://tempuri.org/"+METHOD_NAME3;
	private Button SendEmail;
	/**
	 * True while the search bar is shown; the search button flips it on each press.
	 */
	private boolean isSearchOpen = false;
	private RelativeLayout searchlayout;
	private EditText editsearch;
	private ImageView search_close;
	// Holds the print WebView so it stays reachable until its page has loaded.
	private WebView printWebView;
	
	static String videos = "";
	static int kvalue = 0;

	/**
	 * Maps each visible list row to an index in Agenda_BO_Array, so row 0 of a filtered list may
	 * be array row 5; filter and getPositionsize fill it, and the adapter constructor and getView
	 * read it.
	 */
	private ArrayList<Integer> positions = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{

			
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.agendaglancelayout);				
			

			this.searchlayout = (RelativeLayout)findViewById(R.id.searchlayout);
			this.search_close=(ImageView)findViewById(R.id.searchclose);
			this.editsearch=(EditText)findViewById(R.id.searchkeyword);
			editsearch.setVisibility(View.VISIBLE);
			editsearch.setHint("Enter keyword");
			editsearch.setImeOptions(EditorInfo.IME_ACTION_DONE);

			// Each keystroke re-filters on the whole lower-cased text; nothing happens while
			// viewadapter is still null, that is before AgendaTask has built the first adapter.
			editsearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					
					if(viewadapter!=null){
						// The list is hidden while filter replaces its adapter and is shown again
						// afterwards.
						lv.setVisibility(View.GONE);
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						viewadapter.filter(text);
						lv.setVisibility(View.VISIBLE);

					}


				}


				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {


				}

				@Override
				public void afterTextChanged(Editable arg0) {


				}
			});
			
			new TrackDetails(AgendaAtGlance.this,
					"Agenda At Glance");

			((TextView)findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Agenda")+" At A Glance");
			//OnClickListener for Sending E-mail
			SendEmail = (Button)findViewById(R.id.email);
			SendEmail.setText("Email "+Utils.getTabDPNameByTitle("Agenda"));
			SendEmail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog=new AlertDialog.Builder(AgendaAtGlance.this);
					dialog.setMessage("Do you want to send "+Utils.getTabDPNameByTitle("Agenda")+" as Email?");
					dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The network is checked only after the user confirms, so choosing No
							// starts no request.
							if(NetworkCheck.CheckNetwork(AgendaAtGlance.this.getApplicationContext())){
								new SendAgendaAsEmailTask(AgendaAtGlance.this).execute();
							}else{
								Utils.showToast(AgendaAtGlance.this, R.string.networkmessage);
							}
							dialog.dismiss();

						}
					});
					dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

					Dialog d=dialog.show();
					// Fonts are overridden after show(), once the dialog's content views exist.
					new CustomFont().overrideFonts(d.findViewById(android.R.id.content));

				}
			});

			Button print = (Button) findViewById(R.id.print);
			print.setText("Print "+Utils.getTabDPNameByTitle("Agenda"));
			print.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// PrintManager and WebView.createPrintDocumentAdapter need API level 19, so
					// older devices get a message instead.
					if(Build.VERSION.SDK_INT >= 19){

						// Printing is offered only once rows have loaded; with none there is an
						// alert instead of a dialog.
						if (Agenda_BO_Array.size() > 0) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									AgendaAtGlance.this);
							builder.setMessage("Do you want to print the " +Utils.getTabDPNameByTitle("Agenda")+ "?");

							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {


										public void onClick(DialogInterface arg0,
												int arg1) {
											arg0.dismiss();
											printSchedule();
										}
									});
							builder.setNegativeButton("No",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							Dialog d =builder.show();
							new CustomFont().overrideFonts(d.findViewById(android.R.id.content));
						}

						else {
							Utils.showAlertDialog(
									AgendaAtGlance.this,
									"No "+Utils.getTabDPNameByTitle("Agenda")+" available to print.");
						}

						
					}else{
						Utils.showAlertDialog(
								AgendaAtGlance.this,
								"Your device doesn't support print");
					}
				}
			});

			findViewById(R.id.backButton)
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Goes through onBackPressed, which opens AgendaOptions instead of finishing
					// this screen.
					onBackPressed();
				}
			});
			ImageView home = (ImageView) findViewById(R.id.homeButton);
			home.setVisibility(View.VISIBLE);
			home.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(AgendaAtGlance.this,
							HomeScreen.class));

				}
			});
			//To close the search layout
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
					// Clearing the text fires onTextChanged with an empty keyword, which restores
					// the full list; the search bar itself stays visible.
					editsearch.setText("");

				}
			});

						Button search = (Button) findViewById(R.id.search);
			search.setText("Search "+Utils.getTabDPNameByTitle("Agenda"));
			search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {



					// The same button opens and closes the bar; closing also hides the keyboard,
					// opening focuses the keyword field.
					if (isSearchOpen) {
						searchlayout.setVisibility(View.GONE);

						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);

					} else {
						searchlayout.setVisibility(View.VISIBLE);
						search_close.setVisibility(View.VISIBLE);
						editsearch.requestFocus();
					}

					isSearchOpen = !isSearchOpen ? true : false;


				}
			});

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// List setup runs after the try block, so lv is set up even if something above threw,
		// before AgendaTask or the filter use it.
		lv = (ListView) findViewById(android.R.id.list);
		lv.setSmoothScrollbarEnabled(true);
		lv.requestLayout();
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(0);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		lv.setDrawSelectorOnTop(true);
		lv.setSelector(android.R.color.transparent);

		// Agendas are fetched only when the network check passes; otherwise viewadapter stays null
		// and typing in the search field does nothing.
		if (NetworkCheck.CheckNetwork(getApplicationContext())) {
			new AgendaTask(getApplicationContext()).execute();
		} else {

			Utils.showToast(AgendaAtGlance.this, R.string.networkmessage);
		}

	}
	
	/**
	 * Builds an HTML table from every loaded row, not just the filtered ones, and loads it into a
	 * new WebView; the print job is started from onPageFinished rather than here, so it is created
	 * from the loaded page.
	 */
	void printSchedule(){
		
		WebView wv = new WebView(this);
		// Keeps the WebView referenced from the activity while its page loads, since no layout
		// holds it.
		printWebView = wv;
		
		WebViewClient client = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning false lets the WebView handle any navigation itself.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The print adapter is created only now that the HTML has finished loading.
				createPrintJob(view);
			}

		};

		wv.setWebViewClient(client);

		
		
		
		String agendaTable = "";
		String date, sttime, endtime, time;

		String sDate = "";

		for (int i = 0; i < Agenda_BO_Array.size(); i++) {
			Agenda_BO ab = Agenda_BO_Array.get(i);
			date = ab.getDate();

			// A header row is added only when a row's date differs from the previous row's, so
			// each day gets one header only if the rows arrive grouped by date.
			if (sDate.equals(date)) {
				sDate = date;
			} else {
				sDate = date;
				agendaTable += "<tr><td colspan=\"2\"  bgcolor=\"#525252\"><font color=\"white\">"
						+ date + "</font></td></tr>";

			}
			time = ab.getTime();

			// The time string is built as "start - end", so for "9:30 AM - 10:00 AM" the start
			// becomes "9:30 AM" and the end "10:00 AM"; with an empty end time the second part
			// trims to "".
			sttime = time.toString().split("-")[0].trim();

			endtime = time.toString().split("-")[1].trim();

			// A one-digit hour is zero-padded: "9:30 AM" becomes "09:30 AM", while "10:00 AM" is
			// left as it is.
			if (sttime.contains(":")) {
				String sthrs = "";
				sthrs = sttime.split(":")[0];
				if (sthrs.trim().length() == 1) {
					sthrs = "0" + sthrs;
					sttime = sthrs + ":" + sttime.split(":")[1];
				}
			}

			if (endtime.contains(":")) {
				String endhrs = "";
				endhrs = endtime.split(":")[0];
				if (endhrs.trim().length() == 1) {
					endhrs = "0" + endhrs;
					endtime = endhrs + ":" + endtime.split(":")[1];
				}
			}

			// An empty end time prints just the start; otherwise start and end are stacked in the
			// cell with line breaks.
			if (!endtime.trim().equals("")) {
				time = sttime + "</br> - </br>" + endtime;
			} else {
				time = sttime;
			}

			agendaTable += "<tr><td bgcolor=\"#d0d0d0\" align=\"center\" width=\"80px\">"
					+ time + "</td>";
			agendaTable +="<td><b>"+ab.getTitle()+"</b>";
			// Each optional line is written only when its value is not empty; these getters must
			// not return null, since equals is called on their results.
			if(!ab.getLocation().equals("")){
				agendaTable += "</br><b> Location: </b>" + ab.getLocation();
			}
			if(!ab.getTrackName().equals("")){
				agendaTable += "</br><b> Track: </b>" + ab.getTrackName();
			}
			if(!ab.getSessionTypes().equals("")){
				agendaTable += "</br><b> Type(s): </b>" + ab.getSessionTypes();
			}
			if(!ab.getSessionLevels().equals("")){
				agendaTable += "</br><b> Level(s): </b>" + ab.getSessionLevels();
			}
			if(!ab.getSesisonAudience().equals("")){
				agendaTable += "</br><b> Audience: </b>" + ab.getSesisonAudience();
			}
			if(!ab.getSesisonCategories().equals("")){
				agendaTable += "</br><b> Category: </b>" + ab.getSesisonCategories();
			}
			if(!ab.getSesisonTags().equals("")){
				agendaTable += "</br><b> Tag(s) : </b>" + ab.getSesisonTags();
			}
			
			// Both branches close the cell and the row, so the table stays well formed whether or
			// not members are listed.
			if(!ab.getSessionMembers().equals(""))
				agendaTable += "</br>" + ab.getSessionMembers() + "</td></tr>";
			else
				agendaTable += "</td></tr>";
		}

		String eventLogo = "";
		
		// The conference logo from the login values heads the page as a full-width image.
		eventLogo = UservaluesModel.getLoginUserValues().getConfLogo();
		
		String html = "<html><body><img src=\"" + eventLogo
				+ "\" width=\"100%\"/>" + "<h3 margin=\"3\">" +Utils.getTabDPNameByTitle("Agenda")+ "</h3>"
				+ "<table frame=\"box\" rules=\"rows\" cellpadding=\"5\" cellspacing=\"3\">" + agendaTable
				+ "</table></body></html>";
		
		wv.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
		
	}
	
	/**
	 * The string "print" is the value of Context.PRINT_SERVICE; the job name is the app name
	 * followed by "Print", the agenda tab's display name and "Glance", with no space after the app
	 * name.
	 */
	@TargetApi(19)
	private void createPrintJob(WebView wv2) {

		PrintManager printManager = (PrintManager) getSystemService("print");
		PrintDocumentAdapter printAdapter = wv2.createPrintDocumentAdapter();
		String jobName = getString(R.string.app_name) + "Print "+Utils.getTabDPNameByTitle("Agenda")+" Glance ";
		printManager.print(jobName, printAdapter,
				new PrintAttributes.Builder().build());
	}
	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(),AgendaOptions.class));
	}

	/**
	 * Shows a blocking progress dialog, calls the email service on a background thread and then
	 * shows the server's reply, or a fallback text, in an alert; the constructor argument is not
	 * kept, and the enclosing activity is used as context.
	 */
	private class SendAgendaAsEmailTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String strRes;

		public SendAgendaAsEmailTask(Context con) {

		}

		@Override
		protected void onPreExecute() {

			dlg = new ProgressDialog(AgendaAtGlance.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Up to four calls are made: each of the first three failures with a SocketException
			// leads to another call, while any other exception, or any failure of the fourth call,
			// is only printed and leaves strRes null.
			try {

				serviceCallForEmail();

			} catch (SocketException e1) {

				try {

					serviceCallForEmail();

				} catch (SocketException e2) {

					try {

						serviceCallForEmail();

					} catch (SocketException e3) {

						try {

							serviceCallForEmail();

						} catch (Exception e4) {

							e4.printStackTrace();

						}
					} catch (Exception e3) {

						e3.printStackTrace();

					}
				} catch (Exception e2) {

					e2.printStackTrace();

				}
			} catch (Exception e1) {

				e1.printStackTrace();

			}

			return null;

		}

		/**
		 * Sends the conference id and the trimmed login email, and stores the reply's text in
		 * strRes for onPostExecute.
		 */
		void serviceCallForEmail() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE3, METHOD_NAME3);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("email", UservaluesModel.getLoginUserValues().getEmail().trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets ksoap2 to encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL3);
			androidHttpTransport.call(SOAP_ACTION3, envelope);

			Object response = envelope.getResponse();
			strRes = response.toString();
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {

				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}

				AlertDialog.Builder error = new AlertDialog.Builder(
						AgendaAtGlance.this);
				// A null strRes means every attempt failed before a reply arrived, so the fallback
				// message is shown.
				error.setMessage(strRes != null ? strRes : "Unable to send email. Please try again.");
				error.setNeutralButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});

				Dialog d = error.show();
				new CustomFont().overrideFonts(d.findViewById(android.R.id.content));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}


	}



	/**
	 * Adapter over the rows named by positions; size is passed in and must equal positions.size(),
	 * and the date headers are computed once in the constructor, so a new adapter is built
	 * whenever positions changes.
	 */
	private class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		private int size;
		String separatorValue = "";
		ArrayList<Integer>mSeparator=new ArrayList<Integer>();

		public Viewadapter(Context context, int len) {
			mInflater = LayoutInflater.from(context);
			size = len;

			// 1 marks the first row of a new date, 0 a row continuing the same date
			mSeparator.clear();
			separatorValue = "";
			// For visible rows dated A, A, B the list becomes 1, 0, 1; dates are compared as the
			// formatted strings set by AgendaTask.
			for(int i=0;i<positions.size();i++){
				Agenda_BO cd=Agenda_BO_Array.get(positions.get(i));
				String date=cd.getDate().toString();

				if(separatorValue.equals(date)){
					separatorValue=date;
					mSeparator.add(0);
				}else{
					separatorValue=date;
					mSeparator.add(1);
				}

			}
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row position itself, not the agenda row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;

			// Views are inflated, looked up and styled only when there is no recycled view; a
			// recycled view brings its ViewHolder back through its tag.
			if (view == null) {

				view = mInflater.inflate(R.layout.agendaglancenew, null);

				holder = new ViewHolder();

				holder.text = (TextView) view.findViewById(R.id.agendaname);
				holder.text.setTextColor(getResources().getColor(R.color.black));
				holder.location = (TextView) view.findViewById(R.id.location);
				holder.locationName = (TextView) view
						.findViewById(R.id.locationName);
				holder.track = (TextView) view.findViewById(R.id.track);
				holder.trackName = (TextView) view.findViewById(R.id.trackName);
				holder.speaker = (TextView) view.findViewById(R.id.speaker);
				holder.speakerName = (TextView) view
						.findViewById(R.id.speakersName);
				holder.separator = (TextView) view.findViewById(R.id.separator);

				holder.starttime = (TextView) view.findViewById(R.id.starttime);
				holder.starttime.setTextColor(getResources().getColor(R.color.black));

				holder.text
				.setTypeface(StaticData.typeface_bold);
				holder.location
				.setTypeface(StaticData.typeface_bold);
				holder.track
				.setTypeface(StaticData.typeface_bold);
				holder.speaker
				.setTypeface(StaticData.typeface_bold);

				holder.locationName
				.setTypeface(StaticData.typeface_regular);
				holder.trackName
				.setTypeface(StaticData.typeface_regular);
				holder.speakerName
				.setTypeface(StaticData.typeface_regular);

				// Secondary labels are set 1.5 pixels smaller than the title's measured size,
				// given in raw pixels so the value is not scaled for density again.
				float txtsize = (float) (holder.text.getTextSize() - 1.5);

				holder.location.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				holder.locationName.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				holder.track.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				holder.trackName.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				holder.speaker.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				holder.speakerName.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				
				view.findViewById(R.id.checkin_session).setVisibility(View.GONE);
				
				holder.moderator = (TextView) view.findViewById(R.id.moderator);
				holder.moderatorName = (TextView) view
						.findViewById(R.id.moderatorName);
				
				holder.moderator.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);
				holder.moderatorName.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, txtsize);

				holder.moderator
				.setTypeface(StaticData.typeface_bold);
				holder.moderatorName
				.setTypeface(StaticData.typeface_regular);
				
				holder.speaker.setTextColor(getResources().getColor(R.color.agendaglance_headercolor));
				holder.moderator.setTextColor(getResources().getColor(R.color.agendaglance_headercolor));
				
				holder.sessionType = (TextView) view.findViewById(R.id.sessiontype);
				holder.sessionLevel = (TextView) view.findViewById(R.id.sessionlevel);
				holder.sessionAudience = (TextView) view.findViewById(R.id.sessionaudience);
				holder.sessionCategory = (TextView) view.findViewById(R.id.sessioncategory);
				holder.sessionTag = (TextView) view.findViewById(R.id.sessiontag);
				holder.sessionMembers = (TextView) view.findViewById(R.id.sessionmembers);
				
				holder.sessionType.setTypeface(StaticData.typeface_regular);
				holder.sessionLevel.setTypeface(StaticData.typeface_regular);
				holder.sessionAudience.setTypeface(StaticData.typeface_regular);
				holder.sessionCategory.setTypeface(StaticData.typeface_regular);
				holder.sessionTag.setTypeface(StaticData.typeface_regular);
				holder.sessionMembers.setTypeface(StaticData.typeface_regular);

				view.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();
			}
			try {
				// The list row is turned into an array index through positions, so filtered lists
				// show the right rows.
				final Agenda_BO agenda_bo = Agenda_BO_Array.get(positions
						.get(position));

				Spanned title = Utils.convertHTMLTEXT(agenda_bo.getTitle());

				holder.text.setText(Utils.convertHTMLTEXT(title.toString()));

				String time = agenda_bo.getTime();
				String sttime = time.toString().split("-")[0].trim();
				// Uses the same split and zero-padding as printSchedule, except that the start and
				// end are stacked with newlines instead of HTML breaks.
				String endtime = time.toString().split("-")[1].trim();

				if (sttime.contains(":")) {
					String sthrs = "";
					sthrs = sttime.split(":")[0];
					if (sthrs.trim().length() == 1) {
						sthrs = "0" + sthrs;
						sttime = sthrs + ":" + sttime.split(":")[1];
					}
				}

				if (endtime.contains(":")) {
					String endhrs = "";
					endhrs = endtime.split(":")[0];
					if (endhrs.trim().length() == 1) {
						endhrs = "0" + endhrs;
						endtime = endhrs + ":" + endtime.split(":")[1];
					}
				}

				if (endtime.trim().length() > 0) {

					holder.starttime.setText(sttime + "\n - \n" + endtime);

				} else {
					holder.starttime.setText(sttime);

				}
				String loc = agenda_bo.getLocation();
				if (loc.trim().length() > 0) {
					holder.location.setVisibility(View.VISIBLE);
					holder.locationName.setVisibility(View.VISIBLE);
					holder.locationName.setText(Utils.convertHTMLTEXT(loc));
				} else {
					holder.location.setVisibility(View.GONE);
					holder.locationName.setVisibility(View.GONE);
				}
				String trackname = agenda_bo.getTrackName();

				if (trackname.trim().length() > 0) {
					holder.track.setVisibility(View.VISIBLE);
					holder.trackName.setVisibility(View.VISIBLE);
					holder.trackName.setText(Utils.convertHTMLTEXT(trackname));
				} else {
					holder.track.setVisibility(View.GONE);
					holder.trackName.setVisibility(View.GONE);
				}
				// AgendaTask stores empty speaker and moderator HTML, so for rows it loads these
				// labels stay hidden.
				String speaker = agenda_bo.getSpeakersHTML();
				if (speaker.trim().length() > 0) {
					holder.speaker.setVisibility(View.VISIBLE);
					holder.speakerName.setVisibility(View.VISIBLE);
					holder.speakerName.setText(Utils.convertHTMLTEXT(speaker));
				} else {
					holder.speaker.setVisibility(View.GONE);
					holder.speakerName.setVisibility(View.GONE);
				}
				String moderator = agenda_bo.getModeratorsHTML();
				if (moderator.trim().length() > 0) {
					holder.moderator.setVisibility(View.VISIBLE);
					holder.moderatorName.setVisibility(View.VISIBLE);
					holder.moderatorName.setText(Utils
							.convertHTMLTEXT(moderator));
				} else {
					holder.moderator.setVisibility(View.GONE);
					holder.moderatorName.setVisibility(View.GONE);
				}

				// The date header shows only on the first row of each date group, with the row's
				// display date as its text.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {

					holder.separator.setText(agenda_bo.getDisplayDate());
					holder.separator.setVisibility(View.VISIBLE);
				}

				if(agenda_bo.getSessionMembers().trim().length() > 0){
					holder.sessionMembers.setVisibility(View.VISIBLE);
					holder.sessionMembers.setText(Utils.convertHTMLTEXT(agenda_bo.getSessionMembers()));
				}
				else
					holder.sessionMembers.setVisibility(View.GONE);
				
				if(agenda_bo.getSessionTypes().trim().length() > 0){
					holder.sessionType.setVisibility(View.VISIBLE);
					holder.sessionType.setText(Html.fromHtml("<b>Type(s):</b> "+agenda_bo.getSessionTypes()));
				}
				else
					holder.sessionType.setVisibility(View.GONE);
				
				if(agenda_bo.getSessionLevels().trim().length() > 0){
					holder.sessionLevel.setVisibility(View.VISIBLE);
					holder.sessionLevel.setText(Html.fromHtml("<b>Level(s):</b> "+agenda_bo.getSessionLevels()));
				}
				else
					holder.sessionLevel.setVisibility(View.GONE);

				if(agenda_bo.getSesisonAudience().trim().length() > 0){
					holder.sessionAudience.setVisibility(View.VISIBLE);
					holder.sessionAudience.setText(Html.fromHtml("<b>Audience:</b> "+agenda_bo.getSesisonAudience()));
				}
				else
					holder.sessionAudience.setVisibility(View.GONE);
				
				if(agenda_bo.getSesisonCategories().trim().length() > 0){
					holder.sessionCategory.setVisibility(View.VISIBLE);
					holder.sessionCategory.setText(Html.fromHtml("<b>Category:</b> "+agenda_bo.getSesisonCategories()));
				}
				else
					holder.sessionCategory.setVisibility(View.GONE);

				if(agenda_bo.getSesisonTags().trim().length() > 0){
					holder.sessionTag.setVisibility(View.VISIBLE);
					holder.sessionTag.setText(Html.fromHtml("<b>Tag(s):</b> "+agenda_bo.getSesisonTags()));
				}
				else
					holder.sessionTag.setVisibility(View.GONE);
				
				// Adds bottom padding when the next row is in the same date group, so with flags
				// 1, 0, 1 only row 0 gets the gap; the last row and any row before a new date get
				// none.
				if(mSeparator.size()>position+1 && Integer.parseInt(mSeparator.get(position+1).toString()) == 0)
					view.findViewById(R.id.layout1).setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.divider_height));
				else
					view.findViewById(R.id.layout1).setPadding(0, 0, 0, 0);


				// Before fetching the session details, sets the static fields on AgendaDetails;
				// positioninArrayList gets the row position in the visible list, not the array
				// index.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							 AgendaDetails. cmgfrm="glance";
							AgendaDetails.sideListSelectedPosition=0;
							AgendaDetails.isAnotherActivityCalled=false;
							AgendaDetails.positioninArrayList=position;
							new GetSessionDetailsByIdTask(AgendaAtGlance.this, agenda_bo.getPkNewsAndEventsId(), false).execute();
						} else {

							Utils.showNetworkOfFAlert(AgendaAtGlance.this);

						}

					}

				});

			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		/**
		 * Child views of one row, looked up once per inflated view and reused through the view's
		 * tag.
		 */
		class ViewHolder {
			TextView text,location,locationName,track,trackName,speakerName,speaker,separator,moderator,moderatorName,starttime  ;
			ImageView icon;
			RelativeLayout rLayout;
			TextView sessionType, sessionLevel, sessionAudience, sessionCategory, sessionTag, sessionMembers;
		}

		/**
		 * Rebuilds positions from the keyword and replaces the activity's adapter, so the next
		 * keystroke calls filter on the new adapter.
		 */
		public void filter(String charText) {
			positions.clear();

			charText = charText.toLowerCase(Locale.getDefault());
			// An empty keyword restores every row through getPositionsize, which appends to the
			// list just cleared above.
			if (charText.length() == 0) {

				getPositionsize();

			} else {
				for (int i = 0; i < Agenda_BO_Array.size(); i++) {
					Agenda_BO pnDetails = Agenda_BO_Array.get(i);

					String loc = pnDetails.getLocation().toLowerCase(Locale.getDefault());
					String temp = charText.toLowerCase(Locale.getDefault());
					String title = pnDetails.getTitle().toLowerCase(Locale.getDefault());
					String des = pnDetails.getTime().toLowerCase(Locale.getDefault());
					String author = pnDetails.getDate().toLowerCase(Locale.getDefault());
					String track_name=pnDetails.getTrackName().toLowerCase(Locale.getDefault());
					String speakers=pnDetails.getSpeaker().toLowerCase(Locale.getDefault());
					String moderator=pnDetails.getModerator().toLowerCase(Locale.getDefault());

					// A row matches when any of location, title, time, formatted date, track,
					// speaker or moderator contains the keyword as a substring, case-insensitively
					// under the default locale.
					if (loc.contains(temp) || title.contains(temp)
							|| des.contains(temp) || author.contains(temp)||track_name.contains(temp)||speakers.contains(temp)||moderator.contains(temp)) {
						positions.add(i);
					}
				}
			}
			// The no-data panel is shown when nothing matches and hidden as soon as anything does.
			viewadapter = new Viewadapter(getApplicationContext(),
					positions.size());
			if(positions.size()==0)
				findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.nodataLayout).setVisibility(View.GONE);
			lv.setAdapter(viewadapter);
		}

	}



	/**
	 * Loads every agenda row for the conference behind a blocking progress dialog, then builds the
	 * list or reports a slow network.
	 */
	private class AgendaTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dlg;
		private int propertycount = 0;
		private boolean timeOut=false;

		public AgendaTask(Context con) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaAtGlance.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Retries on SocketException, up to four calls in all; a SocketTimeoutException is not
			// a SocketException, so it stops the retries at once and sets timeOut, which makes
			// onPostExecute show the slow-network toast instead of the list.
			try {
				timeOut=false;
				serviceCallForAgendas();

			} catch (SocketException e1) {
				try {
					timeOut=false;
					serviceCallForAgendas();
				} catch (SocketException e2) {
					try {
						timeOut=false;
						serviceCallForAgendas();
					} catch (SocketException e3) {
						try {
							timeOut=false;
							serviceCallForAgendas();
						} catch (SocketTimeoutException e5) {
							timeOut=true;
						}
						catch (Exception e6) {
							e6.printStackTrace();
						}
					} catch (SocketTimeoutException e4) {
						timeOut=true;
					}
					catch (Exception e5) {
						e5.printStackTrace();
					}
				}
				catch (SocketTimeoutException e2) {
					timeOut=true;
				}
				catch (Exception e3) {
					e3.printStackTrace();
				}
			}catch (SocketTimeoutException e) {
				timeOut=true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Calls the agenda service and parses each returned table row into an Agenda_BO appended
		 * to Agenda_BO_Array.
		 */
		void serviceCallForAgendas() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE2, METHOD_NAME2);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

			// The array is cleared only after the call has returned, so if parsing fails part way
			// it keeps the rows parsed so far.
			Agenda_BO_Array.clear();
			// The result is walked as a serialized DataSet: its second child holds NewDataSet, and
			// each child of that is one table row.
			SoapObject value = (SoapObject) resultsRequestSOAP.getProperty(METHOD_NAME2+"Result");
			SoapObject value1 = (SoapObject) value.getProperty(1);
			SoapObject value2 = (SoapObject) value1.getProperty("NewDataSet");

			propertycount = value2.getPropertyCount();
			for (int i = 0; i < value2.getPropertyCount(); i++) {

				Agenda_BO slides = new Agenda_BO();

				SoapObject person = (SoapObject) value2.getProperty(i);
				String Date=person.getPrimitivePropertySafelyAsString("Date");

				slides.setTitle(person.getPrimitivePropertySafelyAsString("Title"));
				slides.setTrackName(person
						.getPrimitivePropertySafelyAsString("TrackName"));
				// StartTime and Endtime are joined as "start - end", the form that the list and
				// print code later split on "-".
				slides.setTime(person
						.getPrimitivePropertySafelyAsString("StartTime")
						+ " - "
						+ person.getPrimitivePropertySafelyAsString("Endtime"));
				slides.setLocation(person.getPrimitivePropertySafelyAsString("Location"));
				slides.setPkNewsAndEventsId(person
						.getPrimitivePropertySafelyAsString("AgendaId"));
				// Speaker and moderator are stored empty, so search never matches on them and
				// those labels stay hidden.
				slides.setSpeaker("");
				slides.setModerator("");
				slides.setSpeakersHTML("");
				slides.setModeratorsHTML("");
				slides.setSessionTypes(person.getPrimitivePropertySafelyAsString("SessionTypes"));
				slides.setSessionLevels(person.getPrimitivePropertySafelyAsString("SessionLevels"));
				slides.setSesisonAudience(person.getPrimitivePropertySafelyAsString("SesisonAudience"));
				slides.setSesisonCategories(person.getPrimitivePropertySafelyAsString("SesisonCategories"));
				
				String strSesMembers = person.getPrimitivePropertySafelyAsString("SessionMembers");
				
				// One trailing ";" is removed, then separators become line breaks: "A; B;" becomes
				// "A; B" and then "A<br />B".
				if(strSesMembers.trim().endsWith(";"))
					strSesMembers = strSesMembers.trim().substring(0, strSesMembers.trim().length() - 1);
				slides.setSessionMembers(strSesMembers.replaceAll("; <br />", "<br />").replaceAll("; ", "<br />"));
				
				slides.setSesisonTags(person.getPrimitivePropertySafelyAsString("SesisonTags"));
				slides.setDisplayDate(person.getPrimitivePropertySafelyAsString("DisplayDate"));
				// Dates in the yyyy-MM-dd'T'HH:mm:ss form are reformatted as MMM dd, yyyy with the
				// month name in the device's default language; if parsing fails, the raw string is
				// kept.
				SimpleDateFormat form = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");
				String dateStr=Date;

				try {
					Date date=form.parse(Date);
					SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");
					dateStr=postFormater.format(date);
				} catch (ParseException e) {
					e.printStackTrace();}

				slides.setDate(dateStr);

				Agenda_BO_Array.add(slides);

			}

		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);

			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// After a timeout no adapter is set, so the list stays empty and search typing
				// does nothing.
				if(timeOut){
					Utils.showToast(AgendaAtGlance.this, R.string.networkSlowMessage);
				}else{
				// getPositionsize fills positions with every array index before the adapter reads
				// it.
				viewadapter = new Viewadapter(AgendaAtGlance.this,
						getPositionsize());
				lv.setAdapter(viewadapter);
				if(Agenda_BO_Array.size() == 0){
					findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.nodataTextView)).setText("Please check back soon for sessions.");
					// With no rows at all, the no-data message replaces the list and the email,
					// print and search actions are hidden.
					findViewById(R.id.actionslayout).setVisibility(View.GONE);
				}
				else
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
				}
			} catch (Exception e) {

				Utils.showToast(AgendaAtGlance.this,
						"Error in retrieving.");
			}

		}

	}

	/**
	 * Appends every index from 0 to Agenda_BO_Array.size() - 1 to positions and returns the list's
	 * size after appending; filter clears positions before calling it.
	 */
	public int getPositionsize() {
		for(int i = 0; i < Agenda_BO_Array.size(); i++)

		{
			positions.add(i);

		}
	
		return positions.size();
	}

}
