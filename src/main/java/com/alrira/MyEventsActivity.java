/*
 * Shows the events tied to the logged-in user's email and switches the session to the event the
 * user taps. onCreate starts GetEventsByPersonEmailTask. That task fills the shared events list
 * over SOAP and then attaches MyEventsAdapter to the list. A row tap runs
 * GetDetailsToReloadSessionTask for that row's user name. If access is allowed, it stores the new
 * login values and either opens SplashScreen at once or first runs GetSplashUrl to download a
 * splash bitmap. The activity's dlg field is shown by the reload task and dismissed by whichever
 * step ends that chain, so one dialog stays up across both network calls.
 */
package com.alrira;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.bo.LoginUserValues;
import com.alrira.bo.MyEvent_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.MyDateUtils;
import com.alrira.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyEventsActivity extends BaseActivity {
	private ListView lv;
	/**
	 * Progress dialog for the session reload chain. GetDetailsToReloadSessionTask creates and
	 * shows it, and either that task's onPostExecute or GetSplashUrl.onPostExecute dismisses it.
	 * GetEventsByPersonEmailTask uses its own field of the same name instead.
	 */
	private ProgressDialog dlg;
	/**
	 * Filled on a background thread by getAllEvents and read by index in two places:
	 * MyEventsAdapter, and GetDetailsToReloadSessionTask through the tapped position.
	 * onBackPressed clears it.
	 */
	private ArrayList<MyEvent_BO> events = new ArrayList<MyEvent_BO>();

	/**
	 * The event lookup and the session reload share NAMESPACE and SERVICE_URL; only the conference
	 * URL lookup posts to URL5.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/GetEventsByPersonEmail";
	private static final String METHOD_NAME = "GetEventsByPersonEmail";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SERVICE_URL = "https://mservices.eventapp.example/LoginService.asmx?wsdl";
	private static final String SOAP_ACTION1 = "http://tempuri.org/GetDetailsToReloadSession";
	private static final String METHOD_NAME1 = "GetDetailsToReloadSession";
	private static final String SOAP_ACTION5 = "http://tempuri.org/GetConferenceUrls";
	private static final String METHOD_NAME5 = "GetConferenceUrls";
	private static final String URL5 = "https://mservices.eventapp.example/MobileConferenceUrlService.asmx?wsdl";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new MenudrawerSupport().intializeMenudrawer(MyEventsActivity.this, R.layout.profiles);
		// The event lookup starts only when a network is available; otherwise the list stays empty
		// and a toast explains why.
		if (NetworkCheck.CheckNetwork(getApplicationContext()))
			new GetEventsByPersonEmailTask(getApplicationContext()).execute();
		else
			Utils.showToast(MyEventsActivity.this, R.string.networkmessage);
		// A configured display name for the tab replaces the fixed title when one exists.
		if (Utils.getTabDPNameByTitle("My Events") != null)
			((TextView) findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("My Events"));
		else
			((TextView) findViewById(R.id.jujamatitle)).setText("My Events");
		new TrackDetails(MyEventsActivity.this, "MyEvents");
		ImageView back = (ImageView) findViewById(R.id.backButton);
		// The on-screen back button goes through onBackPressed, so it also empties the list and
		// returns to HomeScreen.
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// The help button is hidden with GONE, though its icon and its click target,
		// AlriraHelpAlert, are still set.
		ImageView help_view = (ImageView) findViewById(R.id.homeButton);
		help_view.setVisibility(View.GONE);
		help_view.setBackgroundResource(R.drawable.help_icon1);
		help_view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getApplicationContext(), AlriraHelpAlert.class));
			}
		});
		// lv is assigned after the task is started. This works because onPostExecute runs on the
		// main thread, which can only happen after onCreate has returned.
		lv = (ListView) findViewById(android.R.id.list);
	}

	/**
	 * Does not call super, so this activity is not finished here; HomeScreen is started instead
	 * with a slide-from-left animation. The list is emptied and the adapter notified first so the
	 * ListView does not keep rows for a cleared list.
	 */
	@Override
	public void onBackPressed()
	{
		events.clear();
		if (lv.getAdapter() != null)
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		startActivity(new Intent(MyEventsActivity.this, HomeScreen.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public class GetEventsByPersonEmailTask extends AsyncTask<Void, Void, Void> {
		/** progress dialog shown while the events are loading. */
		ProgressDialog dlg;
		Bitmap userImage;
		int propertycount = 0;
		/**
		 * Set only when a SocketTimeoutException ends the attempts. onPostExecute then shows the
		 * slow-network toast instead of the list or the empty message.
		 */
		private boolean timeOut = false;

		public GetEventsByPersonEmailTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(MyEventsActivity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		@Override
		protected Void doInBackground(Void... params) {
			// retried up to three more times on socket errors
			try {
				// Reset before each attempt so the attempt that ends the chain decides the flag. A
				// SocketTimeoutException is not a SocketException, so it stops the retries at
				// once. Any other exception is logged and leaves timeOut false.
				timeOut = false;
				getAllEvents();
			} catch (SocketException e1) {

				try {
					timeOut = false;
					getAllEvents();
				} catch (SocketException e2) {
					try {
						timeOut = false;
						getAllEvents();
					} catch (SocketException e3) {
						try {
							timeOut = false;
							getAllEvents();
						} catch (SocketTimeoutException e) {
							timeOut = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (SocketTimeoutException e) {
						timeOut = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (SocketTimeoutException e) {
					timeOut = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SocketTimeoutException e) {
				timeOut = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Sends the logged-in user's email and rebuilds events from the reply. events is cleared
		 * only after the call returns, so a call that fails before parsing keeps the earlier
		 * contents.
		 */
		void getAllEvents() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("email", UservaluesModel.getLoginUserValues().getEmail());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request the way .NET web services expect, with the
			// parameters qualified by the namespace.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;

			events.clear();
			SoapObject returnObj = (SoapObject) response
			.getProperty("GetEventsByPersonEmailResult");
			// The result's second child, at index 1, holds NewDataSet, and each child of
			// NewDataSet is one row.
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();

			for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
				MyEvent_BO bo = new MyEvent_BO();
				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

				// getPrimitivePropertySafelyAsString returns an empty string instead of throwing
				// when a field is missing, so a row with absent fields still produces an event.
				bo.setConfId(persondetails.getPrimitivePropertySafelyAsString("PKConferenceId"));
				bo.setConfName(persondetails.getPrimitivePropertySafelyAsString("ConferenceName"));
				bo.setDiaplayName(persondetails.getPrimitivePropertySafelyAsString("DisplayName"));
				bo.setUserName(persondetails.getPrimitivePropertySafelyAsString("UserName"));
				bo.setStartDate(persondetails.getPrimitivePropertySafelyAsString("StartDate"));

				events.add(bo);
			}


		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The dialog is dismissed first so it closes whatever the outcome.
				dlg.dismiss();
				if (timeOut)
					Utils.showToast(MyEventsActivity.this, R.string.networkSlowMessage);
				else {
					// An empty result shows a toast and leaves the list without an adapter. A
					// non-empty result gets a new adapter that reads the shared list directly.
					if (events.size() > 0)
						lv.setAdapter(new MyEventsAdapter(MyEventsActivity.this));
					else
						Utils.showToast(MyEventsActivity.this, "No events found.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads events directly rather than a copy, so clearing events and then calling
	 * notifyDataSetChanged empties the list.
	 */
	public class MyEventsAdapter extends BaseAdapter{

		ViewHolder holder;
		private LayoutInflater mInflater;

		public MyEventsAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the event; code that needs the event indexes events
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.dashtext = (TextView) convertView.findViewById(R.id.dashtext);
				// The dash, count and icon views of the shared row layout are hidden, leaving only
				// the display name.
				holder.dashtext.setVisibility(View.GONE);
				holder.number = (TextView) convertView.findViewById(R.id.listcount);
				holder.number.setVisibility(View.GONE);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.icon.setVisibility(View.GONE);
				holder.text.setTypeface(StaticData.typeface_bold);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.text.setText(events.get(position).getDiaplayName());

				// The listener is replaced on every bind so a recycled row carries its current
				// position. For example, a view first bound to row 0 and reused for row 7 starts
				// the reload for row 7.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetworkCheck.CheckNetwork(getApplicationContext()))
							new GetDetailsToReloadSessionTask(MyEventsActivity.this, position).execute();
						else
							Utils.showToast(MyEventsActivity.this, R.string.networkmessage);
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text, dashtext, number;
			ImageView icon;
			RelativeLayout rLayout;
		}
	}

	/**
	 * Reloads the session details for one event row and decides where to go next from the access
	 * and splash flags.
	 */
	private class GetDetailsToReloadSessionTask extends AsyncTask<Void, Void, Void> {
		/**
		 * allowUser and isFlashAvail take their values from the last row parsed. allowUser stays 0
		 * unless the server sends a non-empty IsUserAccess.
		 */
		private int propertycount = 0, allowUser = 0, isFlashAvail;
		private String userImageUrl = "", confUrl = "";
		/**
		 * Stays null when the reply has no rows, which onPostExecute reports as a retrieval error.
		 */
		private LoginUserValues userValues = null;
		private int position;

		public GetDetailsToReloadSessionTask(Context context, int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			// Uses the activity's dlg, not a field of the task, so GetSplashUrl can dismiss the
			// same dialog later.
			dlg = new ProgressDialog(MyEventsActivity.this);
			dlg.setMessage("Please wait....");
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();

			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// retried up to three more times on socket errors
			try {
				// Unlike the event lookup there is no timeout flag. Every failure is logged, and
				// onPostExecute decides only from whether userValues was set.
				getDetailsToReloadSession();
			} catch (SocketException e1) {
				try {
					getDetailsToReloadSession();
				} catch (SocketException e2) {
					try {
						getDetailsToReloadSession();
					} catch (SocketException e3) {
						try {
							getDetailsToReloadSession();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		void getDetailsToReloadSession() throws Exception {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			// wide screens are reported as tablets
			String device_type = "Android";
			// The screen's smallest width in density-independent pixels, so a phone held sideways
			// stays a phone.
			if (getResources().getConfiguration().smallestScreenWidthDp >= 600)
				device_type = "AndroidTablet";


			// Reads the tapped row from the shared list on the background thread; the trimmed user
			// name and the device type select the session to reload.
			request.addProperty("userName", events.get(position).getUserName().trim());
			request.addProperty("deviceType", device_type);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICE_URL);

			androidHttpTransport.call(SOAP_ACTION1, envelope);


			SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
			.getProperty("GetDetailsToReloadSessionResult");
			// Same reply layout as the event lookup: the NewDataSet under the result's child at
			// index 1 holds one row per child.
			SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();

			// Each row replaces userValues, so when there are several rows the last one wins.
			for (int i = 0; i < propertycount; i++) {
				userValues = new LoginUserValues();

				SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

				userValues.setUserId(persondetails.getPrimitivePropertySafelyAsString("UserId"));
				userValues.setUserName(persondetails.getPrimitivePropertySafelyAsString("UserName"));
				userValues.setUserRole(persondetails.getPrimitivePropertySafelyAsString("UserRole"));
				userValues.setName(persondetails.getPrimitivePropertySafelyAsString("Name"));
				userValues.setFkConferenceId(persondetails.getPrimitivePropertySafelyAsString("FKConferenceId"));
				userValues.setConferenceName(persondetails.getPrimitivePropertySafelyAsString("ConferenceName"));
				userValues.setParticipationName(persondetails.getPrimitivePropertySafelyAsString("ParticipationName"));
				userValues.setEmail(persondetails.getPrimitivePropertySafelyAsString("Email"));
				userValues.setFkCompanyId(persondetails.getPrimitivePropertySafelyAsString("FKCompanyId"));
				userValues.setLoginCount(persondetails.getPrimitivePropertySafelyAsString("LoginCount"));
				userValues.setConfCount(persondetails.getPrimitivePropertySafelyAsString("ConfCount"));
				// StartDate, EndDate and MeetingStartDate go through MyDateUtils.changeDateFormat;
				// LastLoginDate and DisplayMeetingDate are stored as received.
				userValues.setStartDate(MyDateUtils.changeDateFormat(persondetails.getPrimitivePropertySafelyAsString("StartDate")));
				userValues.setEndDate(MyDateUtils.changeDateFormat(persondetails.getPrimitivePropertySafelyAsString("EndDate")));
				userValues.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle1"));
				userValues.setInterest(persondetails.getPrimitivePropertySafelyAsString("Interest"));
				userValues.setCanRequestMeeting(persondetails.getPrimitivePropertySafelyAsString("CanRequestMeeting"));
				userValues.setPkParticipationId(persondetails.getPrimitivePropertySafelyAsString("PKParticipationId"));
				userValues.setEnableInternalMessaging(persondetails.getPrimitivePropertySafelyAsString("EnableInternalMessaging"));
				// An empty flag means false. Otherwise Boolean.parseBoolean returns true only for
				// "true" in any letter case, so "1" is stored as false.
				if (persondetails.getPrimitivePropertySafelyAsString("CanUploadDocument").trim().length() > 0)
					userValues.setCanUploadDocument(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("CanUploadDocument")));
				else
					userValues.setCanUploadDocument(false);
				if (persondetails.getPrimitivePropertySafelyAsString("CanUploadVideo").trim().length() > 0)
					userValues.setCanUploadVideo(Boolean.parseBoolean(persondetails.getPrimitivePropertySafelyAsString("CanUploadVideo")));
				else
					userValues.setCanUploadVideo(false);
				userValues.setSponsorRoom(persondetails.getPrimitivePropertySafelyAsString("SponsorRoom"));
				userValues.setNon_SponsorRoom(persondetails.getPrimitivePropertySafelyAsString("Non_SponsorRoom"));
				userValues.setPrivateRoom(persondetails.getPrimitivePropertySafelyAsString("PrivateRoom"));
				userValues.setSemi_PrivateRoom(persondetails.getPrimitivePropertySafelyAsString("Semi_PrivateRoom"));
				userValues.setTables(persondetails.getPrimitivePropertySafelyAsString("Tables"));
				userValues.setMeetingPoint(persondetails.getPrimitivePropertySafelyAsString("MeetingPoint"));
				userValues.setMeetingStartDate(MyDateUtils.changeDateFormat(persondetails.getPrimitivePropertySafelyAsString("MeetingStartDate")));
				userValues.setDisplayMeetingDate(persondetails.getPrimitivePropertySafelyAsString("DisplayMeetingDate"));
				userValues.setPersonWebsite(persondetails.getPrimitivePropertySafelyAsString("PersonWebsite"));
				userValues.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
				userValues.setConfWebsite(persondetails.getPrimitivePropertySafelyAsString("ConfWebsite"));
				userValues.setFloorPlanUrl(persondetails.getPrimitivePropertySafelyAsString("FloorPlanUrl"));
				userValues.setAllowAfterHours(persondetails.getPrimitivePropertySafelyAsString("AllowAfterHours"));
				userValues.setAllowCustomDuration(persondetails.getPrimitivePropertySafelyAsString("AllowCustomDuration"));
				userValues.setShowProfiles(persondetails.getPrimitivePropertySafelyAsString("ShowProfiles"));
				userValues.setShowMessages(persondetails.getPrimitivePropertySafelyAsString("ShowMessages"));
				userValues.setShowMeetings(persondetails.getPrimitivePropertySafelyAsString("ShowMeetings"));
				userValues.setShowRecentActivity(persondetails.getPrimitivePropertySafelyAsString("ShowRecentActivity"));
				userValues.setShowProspects(persondetails.getPrimitivePropertySafelyAsString("ShowProspects"));
				userValues.setShowSearch(persondetails.getPrimitivePropertySafelyAsString("ShowSearch"));
				userValues.setShowCommunityBoard(persondetails.getPrimitivePropertySafelyAsString("ShowCommunityBoard"));
				userValues.setIsResearchDataAvailable(persondetails.getPrimitivePropertySafelyAsString("IsResearchDataAvailable"));
				userValues.setIsGISBrowserAvailable(persondetails.getPrimitivePropertySafelyAsString("IsGISBrowserAvailable"));
				userValues.setLastLoginDate(persondetails.getPrimitivePropertySafelyAsString("LastLoginDate"));
				userValues.setIsCommunity(persondetails.getPrimitivePropertySafelyAsString("IsCommunity"));
				userValues.setConfEmail(persondetails.getPrimitivePropertySafelyAsString("ConfEmail"));
				userValues.setIsLicensingCenterAvailable(persondetails.getPrimitivePropertySafelyAsString("IsLicensingCenterAvailable"));
				userValues.setIsTravelPlanAvailable(persondetails.getPrimitivePropertySafelyAsString("IsTravelPlanAvailable"));
				userValues.setFkClientId(persondetails.getPrimitivePropertySafelyAsString("FKClientId"));
				userValues.setIsSurveysAvailable(persondetails.getPrimitivePropertySafelyAsString("IsSurveysAvailable"));
				userValues.setSuggestedLocation(persondetails.getPrimitivePropertySafelyAsString("SuggestedLocation"));
				userValues.setIsModeratedGroup(persondetails.getPrimitivePropertySafelyAsString("IsModeratedGroup"));
				userValues.setIsTestimonialsAvailable(persondetails.getPrimitivePropertySafelyAsString("IsTestimonialsAvailable"));
				userValues.setIsDinnersAvailable(persondetails.getPrimitivePropertySafelyAsString("IsDinnersAvailable"));
				userValues.setMeetingModule(persondetails.getPrimitivePropertySafelyAsString("MeetingModule"));
				// Keeps the text before the first 'T'; for example, "2020-01-02T10:00:00" keeps
				// "2020-01-02". A value without 'T' leaves the server date empty.
				String rawServerDate = persondetails.getPrimitivePropertySafelyAsString("ServerDateTime");
				final String ServerDateTime = rawServerDate.indexOf('T') < 0 ? null : rawServerDate.substring(0, rawServerDate.indexOf('T'));
				if (ServerDateTime != null)
					userValues.setServerDateTime(MyDateUtils.changeDateFormat(ServerDateTime));
				else
					userValues.setServerDateTime("");
				// An IsUserAccess of "1" sets allowUser to 1, which lets onPostExecute switch the
				// session. An empty value leaves allowUser unchanged.
				if (persondetails.getPrimitivePropertySafelyAsString("IsUserAccess").trim().length() > 0)
					allowUser = Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("IsUserAccess"));
				// The logo and photo values are kept in fields and also copied onto userValues.
				confUrl = persondetails.getPrimitivePropertySafelyAsString("ConferenceLogo");
				userImageUrl = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");

				userValues.setUserImageUrl(userImageUrl);
				userValues.setConfLogo(confUrl);
				// An empty flag means no splash image, so SplashScreen opens without one.
				if (persondetails.getPrimitivePropertySafelyAsString("IsSplashAvaiable").trim().length() > 0)
					isFlashAvail = Integer.parseInt(persondetails.getPrimitivePropertySafelyAsString("IsSplashAvaiable"));
				else
					isFlashAvail = 0;
				userValues.setPhone(persondetails.getPrimitivePropertySafelyAsString("Phone"));
				userValues.setCanSendMessage(persondetails.getPrimitivePropertySafelyAsString("CanSendMessage"));
				userValues.setCanDisplayCounts(persondetails.getPrimitivePropertySafelyAsString("CanDisplayCounts"));
				userValues.setIsLivecommentsApproved(persondetails.getPrimitivePropertySafelyAsString("IsLivecommentsApproved"));
				userValues.setIsSplashAvailable(persondetails.getPrimitivePropertySafelyAsString("IsSplashAvaiable"));
				// The offset text is stored with UTC renamed to GMT, so "UTC+05:30" becomes
				// "GMT+05:30".
				userValues.setTimeZone(persondetails.getPrimitivePropertySafelyAsString("OffsetValue").replace("UTC", "GMT"));
				userValues.setDashLogo(persondetails.getPrimitivePropertySafelyAsString("DashboardLogo"));
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Chooses among three outcomes: a successful switch, access denied when allowUser
				// is not 1, or a retrieval error when no row came back.
				if (userValues != null) {
					// The tracking ids are set before the TrackDetails call so the reload is
					// recorded under the new event and user.
					TrackDetails.conf_id = userValues.getFkConferenceId();
					TrackDetails.personId = userValues.getUserId();
					new TrackDetails(MyEventsActivity.this, "MyEventsSessionReload");

					if (allowUser == 1) {
						// Login values are replaced and the cached home photo and splash are
						// cleared before either next screen opens.
						UservaluesModel.setLoginUserValues(userValues, getApplicationContext());
						HomeScreen.userPhoto = null;
						SplashScreen.splashBitmap = null;
						if (isFlashAvail == 0) {
							// Without a splash image SplashScreen only loads the event's settings
							// and menu, then opens the home screen.
							dlg.dismiss();
							startActivity(new Intent(MyEventsActivity.this, SplashScreen.class));
						} else if (NetworkCheck.CheckNetwork(MyEventsActivity.this.getApplicationContext())) {
							new GetSplashUrl(MyEventsActivity.this).execute();
						} else {
							dlg.dismiss();
							Utils.showToast(MyEventsActivity.this, R.string.networkmessage);
						}
					} else
					{
						dlg.dismiss();
						Utils.showToast(MyEventsActivity.this, "Your access to the system has not started or it has expired.");
					}
				} else
				{
					dlg.dismiss();
					Utils.showToast(MyEventsActivity.this, "Error while retrieving..");
				}
			} catch (Exception e) {
				// Dismisses here as well so an exception in the branches above cannot leave the
				// blocking dialog on screen.
				dlg.dismiss();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks up the AndroidSplash URL for the current conference, decodes it into
	 * SplashScreen.splashBitmap, then opens the splash screen.
	 */
	private class GetSplashUrl extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays null until a row with KeyName AndroidSplash is found.
		 */
		String splashUrl;
		HashMap<String, String> alriraLinks = new HashMap<String, String>();

		public GetSplashUrl(Context context) {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reads the conference id from the login values the reload task has just stored,
				// so this task must run after setLoginUserValues.
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME5);
				// Integer.valueOf throws on a non-numeric conference id. The outer catch logs it
				// and SplashScreen opens without an image.
				request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
				request.addProperty("deviceType", "Android");
				request.addProperty("KeyName", "AndroidSplash");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL5);
				androidHttpTransport.call(SOAP_ACTION5, envelope);

				SoapObject returnObj = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty("GetConferenceUrlsResult");
				
				SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj.getProperty(1)).getProperty("NewDataSet");
				int propertycount = returnObj2.getPropertyCount();

				// Letter case is ignored when matching the key. If several rows match, the last
				// row's Value is used.
				for (int i = 0; i < propertycount; i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					if(persondetails.getPrimitivePropertySafelyAsString("KeyName").equalsIgnoreCase("AndroidSplash"))
						splashUrl = persondetails.getPrimitivePropertySafelyAsString("Value");
				}
				
				// A missing or blank URL skips the download, so SplashScreen.splashBitmap stays
				// null, as the reload task left it.
				if (splashUrl != null && splashUrl.trim().length() > 0)
				{

					Bitmap bmp;
					URL url = null;
					try {
						// Spaces are encoded as %20 so the URL can be opened.
						// BitmapFactory.decodeStream returns null for data it cannot decode, so
						// SplashScreen opens without an image.
						url = new URL(splashUrl.replaceAll(" ", "%20"));
						// Opens and reads the image on the background thread; a failure to connect
						// or read is logged and no bitmap is set.
						InputStream in = url.openStream();
						try {
							bmp = BitmapFactory.decodeStream(in);
						} finally {
							// The stream is closed in finally, so it is released even when
							// decoding throws.
							in.close();
						}
						SplashScreen.splashBitmap = bmp;
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent homeAction;
			try {
				// SplashScreen shows SplashScreen.splashBitmap when one was found, and loads the
				// event's settings and menu before the home screen opens.
				dlg.dismiss();
				homeAction = new Intent(MyEventsActivity.this,
						SplashScreen.class);
				startActivity(homeAction);
				// Runs only after startActivity succeeds; on an exception the catch below only
				// dismisses the dialog and logs.
				alriraLinks.clear();
			} catch (Exception e) {
				dlg.dismiss();
				e.printStackTrace();
			}

		}
	}

}
