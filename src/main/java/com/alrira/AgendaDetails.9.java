package com.alrira;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.alrira.bo.Agenda_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AgendaDetails extends BaseFragmentActivity {
	/**
	 * This must be set before the screen starts, because the schedule, favorite and poll code
	 * reads it directly.
	 */
	public static Agenda_BO agenda_BO = null;
	private TabHost tabHost;
	private ArrayList<Videos_BO> mVideos;
	private LinearLayout lv;
	private TextView title, no_results;
	private Button  addToFavorite, addToSchedule,setReminder;
	private boolean isCalendarPermissionEnabled;
	
	private String noteId ;
	/**
	 * This is read in onResume to restore the tab after returning from another activity.
	 */
	public static int sideListSelectedPosition=0;
	/**
	 * Set when a sub activity (Video Player/Webview/Vimeo Activity) is called.
	 * When the user comes back to this screen, the previously selected tab is
	 * restored instead of resetting it.
	 **/
	public static boolean isAnotherActivityCalled = false;

	/** Check if user has added agenda as Reminder **/
	private boolean isReminderAdded=false;
	
	private ArrayList<String> mReminders = new ArrayList<String>();
	
	/** @desc Bind videos to UI **/
	void bindVideos() {
		// Views are removed first, so binding again does not duplicate rows.
		lv.removeAllViews();
		for (int i = 0; i < mVideos.size(); i++) {
			// The listeners below need a final copy of the index.
			final int position = i;
			View convertView = LayoutInflater.from(this).inflate(R.layout.videorow, null);
			convertView.setBackgroundColor(getResources().getColor(R.color.fullwhite));
			TextView text = (TextView) convertView.findViewById(R.id.viewedname);
			TextView number = (TextView) convertView.findViewById(R.id.viewednameandstate);
			TextView type = (TextView) convertView.findViewById(R.id.viewednext);
			ImageView icon = (ImageView) convertView.findViewById(R.id.listicon);
			ImageView thumbnail = (ImageView) convertView.findViewById(R.id.viewedimage);
			TextView viewcount = (TextView) convertView.findViewById(R.id.viewcount);
			TextView date = (TextView) convertView.findViewById(R.id.date);

			text.setTypeface(StaticData.typeface_bold);
			number.setTextColor(getResources().getColor(R.color.blue));
			number.setTypeface(StaticData.typeface_regular);
			type.setTypeface(StaticData.typeface_regular);
			viewcount.setTypeface(StaticData.typeface_regular);
			date.setTypeface(StaticData.typeface_regular);

			/** Hide this views as not needed here for Videos **/
			type.setVisibility(View.GONE);
			number.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			viewcount.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);

			text.setText(mVideos.get(position).getVideoTitle());
			if (mVideos.get(position).getThumbnailImage().trim().length() > 0) {
				if (mVideos.get(position).getThumbnailImage().contains("mqdefault")) {
					Picasso.with(this)
							.load(mVideos.get(position).getThumbnailImage())
							.placeholder(R.drawable.video_empty)
							.error(R.drawable.video_empty).into(thumbnail);
				} else {
					// Every occurrence of "default" in the URL is replaced. For example,
					// ".../default.jpg" becomes ".../mqdefault.jpg". URLs that already contain
					// "mqdefault" are loaded unchanged above.
					Picasso.with(this)
							.load(mVideos.get(position).getThumbnailImage().toString().replace("default", "mqdefault"))
							.placeholder(R.drawable.video_empty)
							.error(R.drawable.video_empty).into(thumbnail);
				}
			} else {
				thumbnail.setImageResource(R.drawable.video_empty);
			}
			thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						if (mVideos.get(position).getVideoId().trim().length() > 0) {
							boolean isYoutubeVideo = false;
							// The flag counts as true when it is "true" in any case, or "1". Any
							// other value, including an empty one, means not YouTube.
							if (mVideos.get(position).getIsYoutubeVideo().trim().equalsIgnoreCase("true") 
									|| mVideos.get(position).getIsYoutubeVideo().trim().equals("1")){
								isYoutubeVideo = true;
							}
							new LaunchVideoPlayer(AgendaDetails.this).launchPlayer(mVideos.get(position).getYoutubeId().trim(), 
									mVideos.get(position).getVideoId().trim(),mVideos.get(position).getVideoTitle().trim(),
									isYoutubeVideo, true,false);
						} else {
							Utils.showAlertDialog( AgendaDetails.this,getString(R.string.video_link_not_found));
						}
					} else {
						Utils.showNetworkOfFAlert(AgendaDetails.this);
					}
				}
			});
			// Tapping the row passes the whole video object. Tapping the thumbnail passes its
			// separate IDs and checks for an empty video ID first.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( NetworkCheck.CheckNetwork(getApplicationContext())){
						new LaunchVideoPlayer(AgendaDetails.this).launchPlayer(mVideos.get(position), "AgendaDetails", true);
					}else{
						Utils.showNetworkOfFAlert(AgendaDetails.this);
					}
				}
			});
			lv.addView(convertView);
			View view1 = new View(this);
			// A divider follows every row, including the last one.
			view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.divider_height)));
			view1.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.addView(view1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isAnotherActivityCalled) {
			isAnotherActivityCalled = false;
			int position = sideListSelectedPosition;
			// TabHost ignores a request for the tab that is already current, so switching to tab 0
			// first makes the switch to the saved position take effect and fire the tab change. If
			// the saved position is 0, neither call changes anything.
			tabHost.setCurrentTab(0);
			tabHost.setCurrentTab(position);
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Every ACTION_VIEW intent with a data string, except "mailto:" links, is rerouted into
		// the FloorPlan screen. All other intents go through unchanged.
		if(TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) && intent.getDataString() != null && 
				!intent.getDataString().startsWith("mailto:")){
			// Show viewed links inside the app's FloorPlan screen
			FloorPlan.am_count = 16;
			FloorPlan.pdf = intent.getDataString();
			// The header uses this screen's title when the title view is present, and a fixed
			// label otherwise.
			if (findViewById(R.id.jujamatitle) != null) {
				FloorPlan.headerString = ((TextView) findViewById(R.id.jujamatitle)).getText().toString();
			} else {
				FloorPlan.headerString = "Session Details";
			}
			FloorPlan.isShowHome = true;
			// The new Intent names a class and has no action, so this call reaches
			// super.startActivity instead of being redirected again.
			startActivity(new Intent(AgendaDetails.this, FloorPlan.class));
		} else {
			super.startActivity(intent);
		}
	}
	/**
	 * @class GetGetAgendaVideosTask
	 * @description call webservice to get videos list of specific agenda
	 */
	private class GetGetAgendaVideosTask extends AsyncTask<Void, Void, Void> {
		private String agendaId;
		private int propertycount;

		public GetGetAgendaVideosTask(String agendaId) {
			this.agendaId = agendaId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The call is tried up to four times, but only while each failure is a
			// SocketException. Any other exception ends the retries at once. A failure on the
			// fourth attempt is only printed.
			try {
				callServiceForGetAgendaVideos();
			} catch (SocketException e) {
				try {
					callServiceForGetAgendaVideos();
				} catch (SocketException e1) {
					try {
						callServiceForGetAgendaVideos();
					} catch (SocketException e2) {
						try {
							callServiceForGetAgendaVideos();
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
		 * @description Call webservice for getting Videos List
		 * @throws Exception
		 */
		void callServiceForGetAgendaVideos() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetAgendaVideos");
			request.addProperty("conferenceId", Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("agendaId", agendaId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// These are .asmx services, and ksoap2 needs the .NET flag to encode the request the
			// way they expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://services.example/AgendaService.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/" + "GetAgendaVideos", envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			/* clear the videos list if it already added */
			mVideos.clear();
			SoapObject returnObj = (SoapObject) response.getProperty("GetAgendaVideosResult");
			// The first child of the result is skipped, and the rows are read from the second
			// child.
			SoapObject valueObj = (SoapObject) returnObj.getProperty(1);
			SoapObject returnObj2 = (SoapObject) valueObj.getProperty("NewDataSet");
			propertycount = returnObj2.getPropertyCount();
			if (propertycount != 0) {
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					// Only children whose first attribute contains "AgendaVideos" become videos.
					// Any other rows in the set are skipped.
					if (persondetails.getAttributeAsString(0).toString().contains("AgendaVideos")) {
						Videos_BO videos_BO = new Videos_BO();
						// Only Id and Title are trimmed here. The other fields are stored raw and
						// are trimmed where they are used.
						videos_BO.setVideoId(persondetails.getPrimitivePropertySafelyAsString("Id").trim());
						videos_BO.setVideoTitle(persondetails.getPrimitivePropertySafelyAsString("Title").trim());
						videos_BO.setDescription(persondetails.getPrimitivePropertySafelyAsString("Description"));
						videos_BO.setVideoPath(persondetails.getPrimitivePropertySafelyAsString("VideoPath"));
						videos_BO.setThumbnailImage(persondetails.getPrimitivePropertySafelyAsString("ThumbnailPath"));
						videos_BO.setYoutubeId(persondetails.getPrimitivePropertySafelyAsString("YouVideoId"));
						videos_BO.setIsYoutubeVideo(persondetails.getPrimitivePropertySafelyAsString("IsYouTubeVideo"));
						mVideos.add(videos_BO);
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// This runs whether or not the service call succeeded. A failed call with an empty
				// list shows "No Videos found."
				if (mVideos.size() == 0) {
					no_results.setText("No Videos found.");
					no_results.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					lv.setVisibility(View.VISIBLE);
					no_results.setText("");
					no_results.setVisibility(View.GONE);
					/** Bind data to UI **/
					bindVideos();
				}
				// This runs in both branches, including when there are no videos.
				moveToSPecificPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @class GetSessionPollTask
	 * @description call webservice to get the poll of specific agenda
	 */
	private class GetSessionPollTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String responseString;
		private String agendaId;

		public GetSessionPollTask(String agendaId) {
			this.agendaId = agendaId;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
			// The fonts are overridden after show(), so the dialog's content view exists by then.
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				callServiceForPoll();
			} catch(SocketException e) {
				try{
					callServiceForPoll();
				} catch(SocketException e1) {
					try{
						callServiceForPoll();
					} catch(SocketException e2) {
						try{
							callServiceForPoll();
						} catch(Exception e3) {
							e3.printStackTrace();
						}
					} catch(Exception e2){
						e2.printStackTrace();
					}
				} catch(Exception e1) {
					e1.printStackTrace();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * @description Call webservice for getting the session poll
		 * @throws Exception
		 */
		void callServiceForPoll() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetSessionPoll");
			request.addProperty("conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId());
			request.addProperty("personId", UservaluesModel.getLoginUserValues().getUserId());
			request.addProperty("agendaid", agendaId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://services.example/PollingService.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/" + "GetSessionPoll", envelope);
			responseString = ((SoapObject) envelope.bodyIn).getProperty("GetSessionPollResult").toString();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// Every "~" is removed from the response before it is checked for a link.
				if (responseString.contains("~")) {
					responseString = responseString.replaceAll("~", "");
				}
				// A response without a link is a message for the user
				if (!responseString.contains("http")) {
					Utils.showToast(AgendaDetails.this, responseString);
				} else {
					// PollWebView reads these static fields, so they must be set before the
					// activity is started.
					PollWebView.pdf = responseString;
					PollWebView.am_count = 16;
					PollWebView.title = Utils.convertHTMLTEXT(agenda_BO.getTitle()).toString();
					Intent intent = new Intent(AgendaDetails.this, PollWebView.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* Display reminder on UI */
	void updateReminderView() {
		if (isReminderAdded) {
			setReminder.setText("- Reminder");
			setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_remove, 0, 0);
		} else {
			setReminder.setText("Set a Reminder");
			setReminder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alert_add, 0, 0);
		}
	}
	
	/* Display schedule button on UI */
	void updateScheduleView(){
		// The session counts as scheduled if it is either added or waiting in the schedule queue.
		if(agenda_BO.getIsAddedSchedule() > 0 || agenda_BO.getIsAddedtoScheduleQueue() > 0){
			addToSchedule.setText("- Schedule");
			addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_personalagenda, 0, 0);
		} else {
			addToSchedule.setText("Add to Schedule");
			addToSchedule.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.add_personal_agenda, 0, 0);
		}
	}
	
	/* Display favorite button on UI */
	void updateFavoriteView(){
		// Only exactly "1" counts as a favorite.
		if(agenda_BO.getIsAddedToFav().equals("1")){
			addToFavorite.setText("- Favorites");
			addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_remove_fav, 0, 0);
		} else {
			addToFavorite.setText("Add to Favorites");
			addToFavorite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.people_add_fav, 0, 0);
		}
	}

	/**
	 * Check the status of Calendar Permission
	 * @param req_code int
	 */
	void checkCalendarPermissionEnabled(int req_code){
		try{
			// check whether calendar permission is granted
			if(ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED){
				// Both calendar permissions are requested, but only WRITE_CALENDAR is checked.
				// When the permission is still missing, the action continues in
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},
						req_code);
			} else {
				isCalendarPermissionEnabled = true;
				// 131 means add or remove the session in the calendar, and 141 means add or remove
				// a reminder. Any other code only records that the permission is granted.
				if(req_code == 131){
					showAlerttForCalenderAddorRemove();
				} else if(req_code == 141){
					showAlerttForReminderAddorRemove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Callback received  for any permission request here
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 131://request code: add/remove the session in the calendar
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					isCalendarPermissionEnabled = true;
					showAlerttForCalenderAddorRemove();
				}
				break;
			case 141://request code: add/remove a reminder
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					isCalendarPermissionEnabled = true;
					showAlerttForReminderAddorRemove();
				}
				break;
 		}
	}
	
	/**
	 * Get the status whether User has enabled calendar permission
	 */
	void checkIsCalPermissionEnabled(){
		// Before Marshmallow, permissions are granted at install time, so the permission is
		// treated as enabled.
		if (Utils.hasMarshmallow()) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				isCalendarPermissionEnabled = true;
			} else {
				isCalendarPermissionEnabled = false;
			}
		} else { 
			isCalendarPermissionEnabled = true;
		}
	}

/*************** Code for NOTE ********************/
	
	/**
	 * @class DeleteSessionNotesTask
	 * @description to delete session note from database
	 */
	class DeleteSessionNotesTask extends AsyncTask<Void, Void, Void> {
		private String strRes;
		private Context ctx;
		private ProgressDialog dlg;
		private String noteId;  

		public DeleteSessionNotesTask(Context ctx,String noteId) {
			this.ctx = ctx;
			this.noteId = noteId;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AgendaDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				callServiceForDeleteNote();
			} catch(SocketException e) {
				try{
					callServiceForDeleteNote();
				} catch(SocketException e1) {
					try{
						callServiceForDeleteNote();
					} catch(SocketException e2) {
						try{
							callServiceForDeleteNote();
						} catch(Exception e3) {
							e3.printStackTrace();
						}
					} catch(Exception e2){
						e2.printStackTrace();
					}
				} catch(Exception e1) {
					e1.printStackTrace();
				}	  
			} catch(Exception e) {  
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * @descrpition Call webservice to delete Note
		 * @throws Exception
		 */
		void callServiceForDeleteNote() throws Exception {
			SoapObject request = new SoapObject("http://tempuri.org/","DeleteNotes");
			// A noteId that is not numeric throws NumberFormatException. That is not a
			// SocketException, so the call is not retried.
			request.addProperty("noteId", Integer.valueOf(noteId));
			request.addProperty("conferenceId",Integer.valueOf(UservaluesModel.getLoginUserValues().getFkConferenceId()));
			request.addProperty("type", "Session");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://services.example/Notesservice.asmx?wsdl");
			androidHttpTransport.call("http://tempuri.org/" + "DeleteNotes",envelope);
			Object result = (Object) envelope.getResponse();
			strRes = result.toString();
		}

		@Override
		protected void onPostExecute(Void b) {
			super.onPostExecute(b);
			try {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
				// The notes are reloaded whatever the delete returned. The result toast is shown
				// after the reload has been started.
				if (NetworkCheck.CheckNetwork(ctx)) {
					new GetSessionNotesTask(ctx,agenda_BO.getPkNewsAndEventsId(), false).execute();
				} else {
					Utils.showToast(AgendaDetails.this,R.string.networkmessage);
				}
 				// "-1" means the delete failed. Any other result text is shown to the user as it
 				// is.
 				if (!strRes.equalsIgnoreCase("-1")) {
 					Utils.showToast(AgendaDetails.this,strRes);
				} else {
					Utils.showToast(AgendaDetails.this,"Error while deleting notes.Please try agian.");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
/*****************End *************************/
	
	/*******************************************************
	 * To add/ remove the sessions as reminder
	 *******************************************************/
	
	/* Display reminders in a list */
	class ReminderViewadapter extends BaseAdapter{
		private LayoutInflater mInflater;
		ViewHolder holder;
		public ReminderViewadapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mReminders.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the position, not the reminder text.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
 				holder.text = (TextView) convertView.findViewById(R.id.listname);
 				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
 				// GONE removes the icon from the layout. INVISIBLE, used for icon1 below, keeps
 				// its space.
 				holder.icon.setVisibility(View.GONE);
 				
 				holder.icon1 = (ImageView)convertView.findViewById(R.id.icon);
 				holder.icon1.setVisibility(View.INVISIBLE);
 				convertView.findViewById(R.id.divider).setVisibility(View.GONE);
 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setTypeface(StaticData.typeface_bold);
 			holder.text.setText(mReminders.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
			TextView number;
			ImageView icon1;
		}
	}
	
}
