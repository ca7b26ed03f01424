/*
 * Shows the event's sponsors in a list fetched from a SOAP web service, optionally narrowed to one
 * sub conference. onCreate wires the header, footer and filter controls, then starts
 * GetSponsorsTask, which calls the service off the UI thread, builds Sponsor_BO rows and, back on
 * the UI thread, copies them into sponsorsList and installs one of two adapters chosen by an app
 * setting. The static subConfId and pageTitle carry the current sub conference across activity
 * instances; the filter dialog's MySubConfAdapter changes them and reruns the task. Row taps lead
 * to company details, sponsor details or the sponsor website, and the meeting option runs through
 * callReqMeeting and checkAndShowMeetingTypeAlert.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.asynctask.CheckMeetingAndMessageRestrictionsTask;
import com.alrira.asynctask.GetCompanyDetailsByIdTask;
import com.alrira.bo.Sponsor_BO;
import com.alrira.bo.SubConfBo;
import com.alrira.dialog.MyDialog;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.SubConfAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Sponsers extends BaseActivity {
	
	private  static final String URL = "https://services.eventapp.example/SponsorService.asmx?wsdl";
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * METHOD_NAME also builds the response property name read in getSponsers (METHOD_NAME +
	 * "Result"), so it must match the service operation exactly as spelled.
	 */
	private static final String METHOD_NAME = "GetAllSposors";
	private static final String SOAP_ACTION = "http://tempuri.org/GetAllSposors";
	/**
	 * Single source of rows for both sponsor adapters, the scroll listener and callReqMeeting. It
	 * is replaced only in onPostExecute and is cleared when leaving through the home button or the
	 * main-view back path.
	 */
	private ArrayList<Sponsor_BO> sponsorsList = new ArrayList<Sponsor_BO>();
	private Viewadapter viewadapter;
	/**
	 * Header label above the list that shows the sponsor type of the first visible row while
	 * scrolling.
	 */
	private TextView separator;
	private SponsorImageAdapter sponsorImageAdapter;
	
	/**
	 * Display name of the sponsors tab, falling back to "Sponsors". It is used in the title and
	 * appended to each sub conference name in the filter dialog.
	 */
	String sponsorDpName;
	/************* sub conf *******************/
	private ArrayList<SubConfBo> mSubConfs = new ArrayList<SubConfBo>();
	/**
	 * "0" means the main conference view. Because the field is static, the value survives new
	 * instances of this activity. It selects the title, the home, help and filter visibility and
	 * the back behaviour, and it is sent as subConferenceId in every sponsor request.
	 */
	public static String subConfId = "0";
	/**
	 * Set only when a sub conference is picked in the filter dialog. It is shown as the title
	 * whenever subConfId is not "0".
	 */
	public static String pageTitle="";
	private ListView lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			new MenudrawerSupport().intializeMenudrawer(Sponsers.this, R.layout.surveyhome);
			
			new TrackDetails(Sponsers.this, "Sponsers");
			// Looks up the tab display name and falls back to "Sponsors" when the lookup returns
			// null.
			if(Utils.getTabDPNameByTitle("Sponsors")!=null)
				sponsorDpName =	Utils.getTabDPNameByTitle("Sponsors");
			else
				sponsorDpName ="Sponsors";
			
			/************* header **************/
			if(subConfId.equalsIgnoreCase("0")){
				((TextView) findViewById(R.id.jujamatitle)).setText(sponsorDpName);
			}else{
				((TextView) findViewById(R.id.jujamatitle)).setText(pageTitle);
			}
			// The header back button goes through onBackPressed, so it follows the same main and
			// sub conference routing as the system back key.
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			/*******************sub conf Filter********************/
			if(UservaluesModel.getLoginUserValues().getAppSettings().isSubConfEnabled()&&
					UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList()!=null&&
					UservaluesModel.getLoginUserValues().getAppSettings().getSubConfList().size()>0){
				// Sub conferences are loaded only when the feature is enabled, the settings list
				// is non-empty and the network is up. Otherwise mSubConfs stays empty.
				if(NetworkCheck.CheckNetwork(Sponsers.this))
					Utils.loadSubConfs(Sponsers.this, "search", false, new SubConfAsyncDoneListener() {
						
						@Override
						public void onComplete(ArrayList<SubConfBo> subConfBos) {
							// Clearing before adding makes a repeated load replace the previous
							// entries rather than append to them.
							mSubConfs.clear();
							mSubConfs.addAll(subConfBos);
						}
					});
			}
			ImageView filter = (ImageView) findViewById(R.id.filter);
			filter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(Sponsers.this, R.style.dialog_options);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_listview);
					ListView listView = (ListView) dialog.findViewById(R.id.listView1);
					listView.setAdapter(new MySubConfAdapter(Sponsers.this, dialog));
					WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
					Rect rectf = new Rect();
					// The header's visible rectangle positions the dialog. With TOP|RIGHT gravity
					// and x = 0, a header that is 120 px tall puts the dialog's top edge 120 px
					// down, flush with the right edge, just under the header.
					findViewById(R.id.header).getLocalVisibleRect(rectf);
					wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
					wmlp.x = 0; // x position
					wmlp.y = rectf.bottom; // y position
					wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
					wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dialog.getWindow().setAttributes(wmlp);
					new CustomFont().overrideFonts(dialog
							.findViewById(android.R.id.content));
					dialog.show();
				}
			});
			
			/************** footer **************/
			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
			ImageView help_view = (ImageView) findViewById(R.id.help);
			// In the main view ("0") only help is offered. Inside a sub conference, home and the
			// filter appear and help is hidden.
			if (subConfId.equalsIgnoreCase("0")) {
				homeButton.setVisibility(View.GONE);
				help_view.setVisibility(View.VISIBLE);
				filter.setVisibility(View.GONE);
			} else {
				homeButton.setVisibility(View.VISIBLE);
				help_view.setVisibility(View.GONE);
				filter.setVisibility(View.VISIBLE);
			}
			homeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Empties the shared list before returning home. FLAG_ACTIVITY_CLEAR_TOP
					// brings back an existing HomeScreen instead of stacking a new one.
					sponsorsList.clear();
					startActivity(new Intent(getApplicationContext(), HomeScreen.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			findViewById(R.id.footer_profiles).setVisibility(View.VISIBLE);
			help_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Sponsers.this,AlriraHelpAlert.class));	
				}
			});
			
			/*********** main **************/
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// Without a network the task never runs, so the list keeps no adapter and only the
			// toast explains why.
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new GetSponsorsTask(Sponsers.this)
						.execute();
			} else {
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
			}
			// Initial empty-state text. onPostExecute replaces it when a load returns no sponsors.
			if(findViewById(R.id.nodataTextView)!=null)
				((TextView)findViewById(R.id.nodataTextView)).setText("No sponsors found.");
			
			/************* other **************/
			separator = (TextView) findViewById(R.id.separator);
			separator.setVisibility(View.GONE);
			
			lv.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// The size check stops get(firstVisibleItem) from throwing while the list is
					// empty. Otherwise the floating label shows the type of the top row, so row
					// 0's type appears here rather than inside the row.
					if (sponsorsList.size() == 0) {
						separator.setVisibility(View.GONE);
					} else {
						separator.setVisibility(View.VISIBLE);
						separator.setText(sponsorsList.get(firstVisibleItem).getType());
					}
				}
			});
		}catch(Exception e){
			// Any setup failure is only printed, which can leave the screen partly wired.
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a blocking progress dialog, fetches sponsors on a background thread into fetchedList,
	 * and applies the result to sponsorsList and the ListView on the UI thread in onPostExecute.
	 * Each filter change starts a new instance.
	 */
	private class GetSponsorsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		/**
		 * Row count from the most recent response.
		 */
		private int propertycount = 0;
		/**
		 * Set when a SocketTimeoutException ends the attempts. onPostExecute then shows the
		 * slow-network toast and leaves the current list untouched.
		 */
		private boolean timeOut = false;
		/**
		 * Stays null until a response has been received. Null tells onPostExecute to keep the
		 * current sponsorsList.
		 */
		private ArrayList<Sponsor_BO> fetchedList = null;

		/**
		 * The context argument is not stored; dialogs and views use the enclosing activity
		 * instead.
		 */
		public GetSponsorsTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Sponsers.this);
			// Both flags keep the user from dismissing the dialog while the call is running, so
			// they cannot start a second overlapping request from this screen.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A SocketException triggers another call, up to four attempts in total. A
			// SocketTimeoutException at any stage sets timeOut and stops. Any other exception,
			// including a SocketException on the fourth attempt, is printed and stops. For
			// example, if the first attempt fails with SocketException and the second succeeds,
			// timeOut stays false and fetchedList holds the rows.
			try {
				timeOut=false;
				getSponsers();
			} catch (SocketException se) {
				try {
					timeOut=false;
					getSponsers();
				} catch (SocketException e1) {
					timeOut=false;
						try {
							timeOut=false;
							getSponsers();
						} catch (SocketException e2) {
							timeOut=false;
								try {
									timeOut=false;
									getSponsers();
								} catch (SocketTimeoutException e3) {
									timeOut = true;
								} catch (Exception e4) {
									e4.printStackTrace();
								}
						} catch (SocketTimeoutException e3) {
							timeOut = true;
						} catch (Exception e4) {
							e4.printStackTrace();
						}
				} catch (SocketTimeoutException e2) {
					timeOut = true;
				} catch (Exception e3) {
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
		 * Sends conferenceId and the current subConfId to the service and maps each row of the
		 * returned NewDataSet to a Sponsor_BO. Network errors propagate to doInBackground's retry
		 * chain.
		 */
		void getSponsers() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("subConferenceId", subConfId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Tells ksoap2 to encode the request in the style .NET ASMX services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL);
			androidHttpTransport.call(SOAP_ACTION,envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			
			// A new list is started only after the call returns. A failed call therefore leaves the
			// previous sponsors in place, while a parse failure after this point leaves a partly
			// filled list.
			ArrayList<Sponsor_BO> loaded = new ArrayList<Sponsor_BO>();
			fetchedList = loaded;
				
			SoapObject resultObj = (SoapObject) response.getProperty(METHOD_NAME+"Result");
			// The rows sit under NewDataSet inside the second child (index 1) of the result
			// object. A different response shape throws here, and that exception falls into
			// doInBackground's handlers.
			SoapObject newDataSetObj = (SoapObject) ((SoapObject) resultObj.getProperty(1)).getProperty("NewDataSet");
			propertycount=newDataSetObj.getPropertyCount();
			// A response with zero rows still leaves fetchedList as an empty, non-null list, so
			// onPostExecute clears the shown sponsors and shows the empty message.
			if(propertycount!=0){
				for (int i = 0; i < newDataSetObj.getPropertyCount(); i++) {
					SoapObject sponserObj = (SoapObject) newDataSetObj.getProperty(i);
					
					Sponsor_BO sponsorBo = new Sponsor_BO();
						// getPrimitivePropertySafelyAsString yields an empty string for a missing
						// property, so the adapters' trim() and equals() calls on these fields
						// receive text.
						String type = sponserObj.getPrimitivePropertySafelyAsString("SponsorTypeName");
						sponsorBo.setType(type);
					// The website text is passed through Utils.convertHTMLTEXT and stored as plain
					// text.
					String str = Utils.convertHTMLTEXT(sponserObj.getPrimitivePropertySafelyAsString("Website")).toString();
					sponsorBo.setWebsite(str);
						sponsorBo.setsName(sponserObj.getPrimitivePropertySafelyAsString("Name"));
						sponsorBo.setAddress(sponserObj.getPrimitivePropertySafelyAsString("Address"));
						sponsorBo.setLogo(sponserObj.getPrimitivePropertySafelyAsString("Logo"));
						
						String cid = sponserObj.getPrimitivePropertySafelyAsString("CompanyId");
						sponsorBo.setcId(cid);
				
						sponsorBo.setDescription(sponserObj.getPrimitivePropertySafelyAsString("Description"));
						sponsorBo.setAdvertiseLogo(sponserObj.getPrimitivePropertySafelyAsString("AdvertiseLogo"));
						sponsorBo.setSpId(sponserObj.getPrimitivePropertySafelyAsString("ID"));
						loaded.add(sponsorBo);
					
					}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try{
			// Dismissed first so the dialog closes even if updating the list fails below.
			dlg.dismiss();
			if(timeOut){
				Utils.showToast(Sponsers.this, R.string.networkSlowMessage);
			}
			else
				{ if(fetchedList!=null){
					sponsorsList.clear();
					sponsorsList.addAll(fetchedList);
				}
				// The full-view setting picks SponsorImageAdapter, otherwise Viewadapter. A new
				// adapter is built each time so its separator flags match the new list.
				if(sponsorsList.size()>0){
					findViewById(R.id.nodataLayout).setVisibility(View.GONE);
					if(UservaluesModel.getLoginUserValues().getAppSettings().isDisplySponsorFullView()){
						sponsorImageAdapter = new SponsorImageAdapter(Sponsers.this);
						lv.setAdapter(sponsorImageAdapter);
					}else{
						viewadapter = new Viewadapter(Sponsers.this);
						lv.setAdapter(viewadapter);
					}
				}else
				{		
						// Removing the adapter clears rows left over from an earlier sub
						// conference that had sponsors.
						lv.setAdapter(null);
						findViewById(R.id.nodataLayout).setVisibility(View.VISIBLE);
						// The tab name is lowercased into the sentence. For example, a tab titled
						// "Partners" gives "Please check back soon for information about our
						// partners."
						if (Utils.getTabDPNameByTitle("Sponsors") != null)
							((TextView) findViewById(R.id.nodataTextView))
									.setText("Please check back soon for information about our "
											+ Utils.getTabDPNameByTitle("Sponsors")
													.toLowerCase(Locale.getDefault())
											+ ".");
						else
							((TextView) findViewById(R.id.nodataTextView))
									.setText("Please check back soon for information about our sponsors.");
				}
				}
			}catch(Exception e){
				// Any failure while applying the result is printed and reported with a generic
				// toast.
				e.printStackTrace();
				Utils.showToast(Sponsers.this, "Error in retrieving.");
				}
		}
	}
	
	/**
	 * The Class Viewadapter.
	 */
	private class Viewadapter extends BaseAdapter {
			
		/** The m inflater. */
		private LayoutInflater mInflater;
		/**
		 * Shared field that each getView call overwrites; it holds the holder of the row built
		 * most recently.
		 */
		ViewHolder holder;
		String separatorValue = "";
		/**
		 * One flag per position: 1 where the sponsor type differs from the previous row, 0 where
		 * it repeats. Types [Gold, Gold, Silver] give [1, 0, 1].
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Instantiates a new list adapter.
		 *
		 * @param context the context
		 */
		public Viewadapter(Context context) {
			// The flags are computed from sponsorsList once, at construction, so they stay correct
			// only because onPostExecute builds a new adapter whenever the list changes.
			mInflater = LayoutInflater.from(context);
			
			
			for (int i = 0; i < sponsorsList.size(); i++) {
				// The first row is flagged 1 because separatorValue starts empty, unless that
				// row's type is itself empty.
				String type = sponsorsList.get(i).getType().toString();
				if (separatorValue.equals(type)) {
					separatorValue = type;
					mSeparator.add(0);
				} else {
					separatorValue = type;
					mSeparator.add(1);
				}
			}
		}

		/**
		 * Gets the count.
		 *
		 * @return the count
		 */
		public int getCount() {
			return sponsorsList.size();
		}

		/**
		 * Gets the item.
		 *
		 * @param position the position
		 * @return the item
		 */
		public Object getItem(int position) {
			// Returns the position, not the Sponsor_BO; callers read sponsorsList directly.
			return position;
		}

		/**
		 * Gets the item id.
		 *
		 * @param position the position
		 * @return the item id
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call, so convertView is never reused and every row gets
		 * fresh listeners bound to its own sponsor.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			try{
				
				convertView = mInflater.inflate(R.layout.sponserslist, null);
				// Creates a ViewHolder and store references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.name = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.address = (TextView) convertView.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.moreView = (ImageView) convertView.findViewById(R.id.moreIcon);
				
				holder.arrow = (ImageView) convertView.findViewById(R.id.arrowicon);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.name.setTypeface(StaticData.typeface_regular);
				holder.address.setTypeface(StaticData.typeface_regular);

				// Tag: set the view tag as ViewHolder
				convertView.setTag(holder);

				

				try{	
				final Sponsor_BO bo = sponsorsList.get(position);
				
				holder.text.setText(bo.getsName());
				// The sponsor's address is shown in the name view, and the view named address is
				// always hidden.
				if(bo.getAddress().trim().length()>0){
					holder.name.setText(bo.getAddress());
					holder.name.setVisibility(View.VISIBLE);
				}else
					holder.name.setVisibility(View.GONE);
				holder.address.setVisibility(View.GONE);
				
				// Logos appear only when the setting allows them. resize(512, 216) with
				// onlyScaleDown and centerInside shrinks a large logo to fit inside 512×216 and
				// leaves a smaller one at its own size.
				if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&&UservaluesModel.getLoginUserValues().getAppSettings().isDisplaySponsorLogos()){
				if(bo.getLogo().trim().length()>0)
				{
					Picasso.with(Sponsers.this).load(bo.getLogo())
					.resize(512, 216).onlyScaleDown().centerInside()
					.placeholder(R.drawable.no_company).error(R.drawable.no_company)
					.into(holder.icon);
				}else{
					holder.icon.setImageResource(R.drawable.no_company);
				}
				holder.icon.setVisibility(View.VISIBLE);
				}else{
					holder.icon.setVisibility(View.GONE);
				}
			// An in-row header appears only where the type changes, never at row 0, whose type the
			// floating separator already shows. With [Gold, Gold, Silver] only row 2 shows
			// "Silver".
			if(Integer.parseInt(mSeparator.get(position).toString())!=0&&
					position!=0){
					holder.separator.setText(bo.getType());
					holder.separator.setVisibility(View.VISIBLE);
				}else{
					holder.separator.setVisibility(View.GONE);
				}
	
				// A company id of "0", "-1" or blank, or one equal to the user's own company,
				// offers no meeting menu. The arrow is shown only when there is a description or
				// website to open.
				if(bo.getcId().equals("0")||bo.getcId().equals("-1")||bo.getcId().trim().equals("")||
						bo.getcId().trim().equals(UservaluesModel.getLoginUserValues().getFkCompanyId())){
					holder.moreView.setVisibility(View.INVISIBLE);
					if(bo.getDescription().trim().length()>0||bo.getWebsite().trim().length()>0){
					holder.arrow.setVisibility(View.VISIBLE);
					}else{
						holder.arrow.setVisibility(View.INVISIBLE);
					}
				}
				else {
					// For a linked company the meetings setting decides: when it is off, the arrow
					// is shown; when it is on, the options icon replaces it.
					if(UservaluesModel.getLoginUserValues().getAppSettings()!=null&&
							!UservaluesModel.getLoginUserValues().getAppSettings().isMeetingsEnabled()){
						holder.moreView.setVisibility(View.INVISIBLE);
						holder.arrow.setVisibility(View.VISIBLE);
					}
					else{
						holder.moreView.setVisibility(View.VISIBLE);
						holder.arrow.setVisibility(View.INVISIBLE);
					}
				}
				holder.moreView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reuses the people options layout and hides every action except the
						// meeting request.
						final MyDialog dialog = new MyDialog(Sponsers.this,R.style.dialog_options);
						dialog.setTitle(sponsorsList.get(position).getsName());
						dialog.setContentView(R.layout.people_options);
						TextView requestMetting = (TextView) dialog.findViewById(R.id.requestMetting);
						dialog.findViewById(R.id.sendMessage).setVisibility(View.GONE);
						dialog.findViewById(R.id.fav).setVisibility(View.GONE);
						dialog.findViewById(R.id.follow).setVisibility(View.GONE);
						dialog.findViewById(R.id.note).setVisibility(View.GONE);
						dialog.findViewById(R.id.likeView).setVisibility(View.GONE);
						
						requestMetting.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								callReqMeeting(position);
							}
						});
						
						dialog.show();
					}
				});
				holder.icon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(bo.getWebsite().trim().length()>0){
							FloorPlan.am_count=1;
							FloorPlan.headerString=bo.getsName();
							if(bo.getWebsite().contains("http://")||bo.getWebsite().contains("https://"))
								FloorPlan.pdf = bo.getWebsite();
							else
								FloorPlan.pdf = "http://"+bo.getWebsite();
							FloorPlan.isShowHome=true;
							Intent homeAction = new Intent(Sponsers.this, FloorPlan.class);
							startActivity(homeAction);
						}
					}
				});
				// Row taps are routed in order: a linked company loads its details; otherwise a
				// real description opens SponserDetails; otherwise a website opens FloorPlan;
				// otherwise nothing happens.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!bo.getcId().equals("0")&&!bo.getcId().equals("-1")&&!bo.getcId().trim().equals("")){
							// These static flags are reset before the company task starts so that
							// the company screens are not affected by values left over from other
							// screens.
							CompnayProfile.removePros = false;
							if(NetworkCheck.CheckNetwork(getApplicationContext())){
								Companies.isExhibitors = false;
								new GetCompanyDetailsByIdTask(Sponsers.this,
										bo.getcId(), false, 10).execute();
							}
							else
								Utils.showToast(getApplicationContext(), R.string.networkmessage);
						}else{
							// Descriptions containing "anyType{}" are treated as having no
							// description.
							if(bo.getDescription().trim().length()>0&&!bo.getDescription().trim().contains("anyType{}")){
								SponserDetails.sponsor=bo;
								startActivity(new Intent(Sponsers.this, SponserDetails.class));
							}else if(bo.getWebsite().trim().length()>0){
								FloorPlan.am_count=1;
								FloorPlan.headerString=bo.getsName();
								if(bo.getWebsite().contains("http://")||bo.getWebsite().contains("https://"))
									FloorPlan.pdf = bo.getWebsite();
								else
									FloorPlan.pdf = "http://"+bo.getWebsite();
								FloorPlan.isShowHome=true;
								Intent homeAction = new Intent(Sponsers.this, FloorPlan.class);
								startActivity(homeAction);
							}
						}
					}
				});
				
			}catch(Exception e){
				// The inner catch covers binding for one sponsor; the outer catch covers inflation
				// and view lookups. Either way the row is still returned.
				e.printStackTrace();
			}
				
			}catch(Exception e){
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * The Class ViewHolder.
		 */
		class ViewHolder {
			
			/** The text. */
			TextView text;
			TextView separator;
			TextView name;
			TextView  address;
			ImageView moreView;

			/** The icon. */
			ImageView icon, arrow;

		}

	}
	
	
	/**
	 * Full-view variant of the sponsor list. It shows the website instead of the address, always
	 * shows a logo, and shows the options icon for any linked company regardless of the meetings
	 * setting or the user's own company.
	 */
	private class SponsorImageAdapter extends BaseAdapter {

		/** The m inflater. */
		private LayoutInflater mInflater;
		ViewHolder holder;
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Instantiates a new image adapter.
		 * 
		 * @param context
		 *            the context
		 */
		public SponsorImageAdapter(Context context) {
			// Builds the same change-of-type flags as Viewadapter, for example [1, 0, 1] for
			// [Gold, Gold, Silver].
			mInflater = LayoutInflater.from(context);

			for (int i = 0; i < sponsorsList.size(); i++) {
				String type = sponsorsList.get(i).getType().toString();
				if (separatorValue.equals(type)) {
					separatorValue = type;
					mSeparator.add(0);
				} else {
					separatorValue = type;
					mSeparator.add(1);
				}
			}
		}

		/**
		 * Gets the count.
		 * 
		 * @return the count
		 */
		public int getCount() {
			return sponsorsList.size();
		}

		/**
		 * Gets the item.
		 * 
		 * @param position
		 *            the position
		 * @return the item
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Gets the item id.
		 * 
		 * @param position
		 *            the position
		 * @return the item id
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			try {

				convertView = mInflater.inflate(R.layout.sponsers_image_row,
						null);
				// Creates a ViewHolder and store references to the child
				// views we want to bind data to.
				holder = new ViewHolder();

				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.address = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.moreView = (ImageView) convertView
						.findViewById(R.id.moreIcon);

				holder.text.setTypeface(StaticData.typeface_bold);
				holder.separator.setTypeface(StaticData.typeface_bold);
				holder.address.setTypeface(StaticData.typeface_regular);

				// Tag: set the view tag as ViewHolder
				convertView.setTag(holder);

				try {
					final Sponsor_BO bo = sponsorsList.get(position);

					holder.text.setText(bo.getsName());
					// The website line is hidden when the sponsor has no website.
					if (bo.getWebsite().trim().length() > 0) {
						holder.address.setText(bo.getWebsite());
						holder.address.setVisibility(View.VISIBLE);
					} else
						holder.address.setVisibility(View.GONE);

					if (bo.getLogo().trim().length() > 0) {
						Picasso.with(Sponsers.this).load(bo.getLogo())
								.resize(512, 216).onlyScaleDown().centerInside()
								.placeholder(R.drawable.no_company)
								.error(R.drawable.no_company)
								.into(holder.icon);
					} else {
						holder.icon.setImageResource(R.drawable.no_company);
					}
					// Same header rule as the list adapter: shown only where the type changes and
					// never at position 0.
					if (Integer.parseInt(mSeparator.get(position).toString()) != 0
							&& position != 0) {
						holder.separator.setText(bo.getType());
						holder.separator.setVisibility(View.VISIBLE);
					} else {
						holder.separator.setVisibility(View.GONE);
					}

					// Only the company id decides the options icon here. GONE removes it from the
					// row layout, unlike INVISIBLE in the other adapter.
					if (bo.getcId().equals("0")
							|| bo.getcId().equals("-1")
							|| bo.getcId().trim().equals("")
							) {
						holder.moreView.setVisibility(View.GONE);
					} else {
						holder.moreView.setVisibility(View.VISIBLE);
					}
					holder.moreView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final MyDialog dialog = new MyDialog(Sponsers.this,
									R.style.dialog_options);
							dialog.setTitle(sponsorsList.get(position)
									.getsName());
							dialog.setContentView(R.layout.people_options);
							TextView requestMetting = (TextView) dialog
									.findViewById(R.id.requestMetting);
							dialog.findViewById(R.id.sendMessage).setVisibility(
									View.GONE);
							dialog.findViewById(R.id.fav).setVisibility(
									View.GONE);
							dialog.findViewById(R.id.follow).setVisibility(
									View.GONE);
							dialog.findViewById(R.id.note).setVisibility(
									View.GONE);
							dialog.findViewById(R.id.likeView).setVisibility(
									View.GONE);

							requestMetting
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											callReqMeeting(position);
										}
									});

							dialog.show();
						}
					});
					// Routing matches the list adapter's row tap: company details, then
					// description, then website.
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (!bo.getcId().equals("0")
									&& !bo.getcId().equals("-1")
									&& !bo.getcId().trim().equals("")) {
								CompnayProfile.removePros = false;
								if (NetworkCheck
										.CheckNetwork(getApplicationContext())) {
									Companies.isExhibitors = false;
									new GetCompanyDetailsByIdTask(
											Sponsers.this, bo.getcId(),
											false,
											10)
											.execute();
								} else
									Utils.showToast(getApplicationContext(),
											R.string.networkmessage);
							} else {
								if (bo.getDescription().trim().length() > 0
										&& !bo.getDescription().trim()
												.contains("anyType{}")) {
									SponserDetails.sponsor = bo;
									startActivity(new Intent(
											Sponsers.this,
											SponserDetails.class));
								} else if (bo.getWebsite().trim().length() > 0) {
									FloorPlan.am_count = 1;
									FloorPlan.headerString = bo.getsName();
									if (bo.getWebsite().contains("http://")
											|| bo.getWebsite().contains(
													"https://"))
										FloorPlan.pdf = bo.getWebsite();
									else
										FloorPlan.pdf = "http://"
												+ bo.getWebsite();
									FloorPlan.isShowHome = true;
									Intent homeAction = new Intent(
											Sponsers.this,
											FloorPlan.class);
									startActivity(homeAction);
								}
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
		 * The Class ViewHolder.
		 */
		class ViewHolder {

			/** The text. */
			TextView text;
			TextView separator;
			TextView address;
			ImageView moreView;

			/** The icon. */
			ImageView icon;

		}

	}
	
	
	/**
	 * Prepares QuickMeetingSetUp through its static fields, then opens it. Clearing mSelected
	 * keeps a selection from an earlier meeting setup out of this one.
	 */
	void checkAndShowMeetingTypeAlert(int position) {
				QuickMeetingSetUp.meetingType = "during";
				QuickMeetingSetUp.companyId =sponsorsList.get(position).getcId();
				QuickMeetingSetUp.BaseComingFrom="sponsors";
				QuickMeetingSetUp.cmgfrm = "sponsors";
				QuickMeetingSetUp.groupmeeting = true;
				QuickMeetingSetUp.mSelected.clear();
				
				startActivity(new Intent(this, QuickMeetingSetUp.class));
	}
	
	/**
	 * Lets a meeting request go ahead only within the event's meeting window and only if the user
	 * may request meetings, then applies the optional server-side restriction check before opening
	 * the meeting setup.
	 */
	void callReqMeeting(final int position) {
		try {
			Date fromDate = null;
			Date toDate = null;
			Date currentDate = null;
			try {
				// All three stored date-times must match this pattern, for example "07/04/2024
				// 09:30:00 AM".
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.getDefault());
			    fromDate = sdf.parse(UservaluesModel.getLoginUserValues().getMeetingStartDate().trim());
			    toDate = sdf.parse(UservaluesModel.getLoginUserValues().getEndDate().trim());
			    currentDate = sdf.parse(UservaluesModel.getLoginUserValues().getServerDateTime().trim());

			    // Create a new SimpleDateFormat with the target format
			    SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy",Locale.getDefault());

			    // Passing the parsed date into format function as sdfdestination which returns string
			    fromDate=sdfDestination.parse(sdfDestination.format(fromDate));
			    toDate=sdfDestination.parse(sdfDestination.format(toDate));
			    currentDate=sdfDestination.parse(sdfDestination.format(currentDate));
			    
			    final SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
			    postFormater.format(fromDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A start day after today means the feature is not open yet. A start and an end both
			// before today means the event is over. Otherwise the permission flag must equal
			// "True", ignoring case.
			if(fromDate.compareTo(currentDate)==1){
				Utils.showAlertDialog(this, "This feature opens on "+UservaluesModel.getLoginUserValues().getDisplayMeetingDate());
			}else if(fromDate.compareTo(currentDate)==-1&&toDate.compareTo(currentDate)==-1){
				Utils.showAlertDialog(this, "This feature is available during the event dates.");
			}else if (UservaluesModel.getLoginUserValues().getCanRequestMeeting() != null
					&& UservaluesModel.getLoginUserValues().getCanRequestMeeting()
							.equalsIgnoreCase("True")) {
				
				// With restrictions on, the server decides: a non-empty reply is shown as the
				// reason, and an empty reply lets the setup open.
				if(UservaluesModel.getLoginUserValues().getAppSettings().isRestrictMeeting()){
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
						new CheckMeetingAndMessageRestrictionsTask(this, "Meeting", new AsyncDoneListener() {
							
							@Override
							public void onComplete(String strRes) {
								if(strRes.trim().length()>0){
									Utils.showAlertDialog(Sponsers.this, strRes);
								}else{
									checkAndShowMeetingTypeAlert(position);
								}
							}
						}).execute();
					}else{
						Utils.showNetworkOfFAlert(this);
					}
				}else{
					checkAndShowMeetingTypeAlert(position);
				}
			} else {
				Utils.showAlertDialog(this, R.string.alertCannotSendMeeting);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}

	/**
	 * Does not call super, so leaving happens only by starting another activity: home with a slide
	 * animation from the main view, or SponsorOptions with CLEAR_TOP from a sub conference.
	 */
	@Override
	public void onBackPressed() {
		if (subConfId.equalsIgnoreCase("0")) {
			sponsorsList.clear();
			startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else {
			startActivity(new Intent(getApplicationContext(),
					SponsorOptions.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
	/**
	 * Rows of the filter dialog, one per sub conference. Unlike the sponsor adapters, it reuses
	 * convertView through the view tag.
	 */
	public class MySubConfAdapter extends BaseAdapter {

		/** The m inflater. */
		private LayoutInflater mInflater;
		ViewHolder holder;
		String separatorValue = "";
		/**
		 * Dismissed whenever a row is tapped.
		 */
		MyDialog dialog;

		/**
		 * Instantiates a new sub conference adapter.
		 * 
		 * @param context
		 *            the context
		 */
		public MySubConfAdapter(Context context, MyDialog dialog) {
			mInflater = LayoutInflater.from(context);
			this.dialog = dialog;
		}

		/**
		 * Gets the count.
		 * 
		 * @return the count
		 */
		public int getCount() {
			return mSubConfs.size();
		}

		/**
		 * Gets the item.
		 * 
		 * @param position
		 *            the position
		 * @return the item
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Gets the item id.
		 * 
		 * @param position
		 *            the position
		 * @return the item id
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				// Creates a ViewHolder and store references to the child
				// views we want to bind data to.
				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.listicon);

				holder.text.setTypeface(StaticData.typeface_bold);

				// Tag: set the view tag as ViewHolder
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				if (mSubConfs.get(position).getLogo().trim().length() > 0) {
					Picasso.with(Sponsers.this).load(mSubConfs.get(position).getLogo())
							.placeholder(R.drawable.nologo2).error(R.drawable.nologo2)
							.into(holder.icon);
				} else {
					// Cancelling stops a Picasso load still pending for a recycled row from
					// replacing the placeholder with another sub conference's logo.
					Picasso.with(Sponsers.this).cancelRequest(holder.icon);
					holder.icon.setImageResource(R.drawable.nologo2);
				}
				// Labels each row as the sub conference name followed by the sponsors tab name.
				holder.text
						.setText(mSubConfs.get(position).getName()+" "+sponsorDpName);
				
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// reload only when a different sub conference is picked
						if (!TextUtils.equals(subConfId, mSubConfs.get(position).getSubConfId())) {
							if (NetworkCheck
									.CheckNetwork(getApplicationContext())) {
								// subConfId and the title change only when the network is
								// available, so a failed attempt keeps the previous selection.
								subConfId=mSubConfs.get(position).getSubConfId();
								pageTitle=mSubConfs.get(position).getName()+" "+sponsorDpName;
								((TextView) findViewById(R.id.jujamatitle)).setText(pageTitle);
								// The new task sends the updated subConfId and replaces the list
								// and adapter when it finishes.
								new GetSponsorsTask(
										Sponsers.this)
										.execute();
							} else
								Utils.showToast(getApplicationContext(),
										R.string.networkmessage);
						} 
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * The Class ViewHolder.
		 */
		class ViewHolder {

			/** The text. */
			TextView text;
			TextView number, separator, type;
			ImageView icon, arrow;
			RelativeLayout rLayout;

		}

	}

}
