/*
 * Shows pending push alerts in a full-screen dialog without a title, hosted by an activity that
 * has no layout of its own, and routes a tap to the matching screen. onCreate reads the launching
 * intent, or, when several alerts were stored in SQLite, rebuilds one intent per stored JSON
 * record. readDatFromIntent turns each intent into a Push_alert_BO in the shared alerts list, and
 * showPopupDialog binds that list to ViewAdapter and sets the buttons. A receiver registered in
 * onCreate and removed in onDestroy appends alerts that arrive while the popup is open. Taps go
 * through handleNotificationOnclick or the five-argument openLinks, which choose among chat,
 * content, video, document and main screens.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrira.asynctask.DownloadPresentationFilesTask;
import com.alrira.asynctask.GetVideoDetailsByIdTask;
import com.alrira.asynctask.InsertTrackViewerTask;
import com.alrira.bo.ChatPeopleBO;
import com.alrira.bo.Push_alert_BO;
import com.alrira.bo.Videos_BO;
import com.alrira.chat.ChatActivity;
import com.alrira.db.DatabaseHandler;
import com.alrira.listener.AsyncDoneListener;
import com.alrira.listener.VideoDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import alrira.com.ngon.R;

import org.json.JSONObject;

public class ShowPopupDialog extends Activity {
	/**
	 * Built once in onCreate; the receiver, the click handlers and onDestroy all use this same
	 * instance.
	 */
	private Dialog dialog;
	private ListView lv;
	private Button showDetailsBtn, showCommentsBtn, cancelBtn;
	/**
	 * Raw JSON strings read from the notification table; used only while onCreate decides which
	 * intents to read.
	 */
	private ArrayList<String> notifDataList=new ArrayList<String>();
	/**
	 * One entry per received alert, appended by readDatFromIntent and cleared by
	 * clearAllValuesAndFinish; index 0 decides the button labels and what the detail and comment
	 * buttons open.
	 */
	private ArrayList<Push_alert_BO> alerts = new ArrayList<Push_alert_BO>();
	/**
	 * Message text of the intent read most recently; it is overwritten for each alert before being
	 * copied into it.
	 */
	private String data="";
	/**
	 * Set by the five-argument openLinks, with youtube and vimeo folded into Video, and read later
	 * inside the asynchronous callbacks.
	 */
	private String contentType;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		{
			dialog = new Dialog(ShowPopupDialog.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.show_popup_dialog);
			dialog.setCanceledOnTouchOutside(false);
			Window window = dialog.getWindow();
			
			// A transparent background means only the layout's own drawing shows around the
			// content.
			window.setBackgroundDrawable(new ColorDrawable(
			android.graphics.Color.TRANSPARENT));
			// These are fresh params, not the window's current ones; the size set here is replaced
			// by the setLayout call below, so full brightness is what remains.
			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

			wlp.screenBrightness = 1f;
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(wlp);
			// Back also finishes the hosting activity, otherwise the empty activity would stay
			// open behind the dismissed dialog; returning false still lets the dialog handle the
			// key.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int loc, KeyEvent arg2) {
					if (loc == KeyEvent.KEYCODE_BACK) {
						ShowPopupDialog.this.finish();
					}
					return false;
				}
			});
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Chat alerts take their header from the Chatter tab's display name when Utils has
			// one; other alerts get the app name plus Alert. showPopupDialog later replaces this
			// title from the alerts.
			if (intent.getStringExtra("Type") != null && intent.getStringExtra("Type")
			.equalsIgnoreCase("chat")) {
				if(Utils.getTabDPNameByTitle("Chatter")!=null)
					((TextView) dialog.findViewById(R.id.jujamatitle)).setText(Utils.getTabDPNameByTitle("Chatter"));
		else
					((TextView) dialog.findViewById(R.id.jujamatitle)).setText("Chatter");
			} else {
				((TextView) dialog.findViewById(R.id.jujamatitle)).setText(getString(R.string.app_name) + " Alert");	
			}
			
			showDetailsBtn = (Button) dialog.findViewById(R.id.showDetails);
			showCommentsBtn = (Button) dialog.findViewById(R.id.showComments);
			cancelBtn = (Button) dialog.findViewById(R.id.cancel);
			lv = (ListView) dialog.findViewById(android.R.id.list);
			// The action is the package name plus .extradata, so only broadcasts with that exact
			// action reach extraDataReceiver while the popup exists.
			IntentFilter extraDataFilter = new IntentFilter(getPackageName()
			+ ".extradata");
			// The RECEIVER_NOT_EXPORTED flag exists from API 33. It keeps broadcasts from other
			// apps out of this receiver; below it, the app's own signature permission does.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(extraDataReceiver, extraDataFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(extraDataReceiver, extraDataFilter, getPackageName() + ".permission.BROADCAST", null);
			}

			//if popup dialog already displayed, once chat notification is received it will not be displayed instead we will show chat notification only when we receive at background 
			if (intent.getStringExtra("Type") == null
			|| !intent.getStringExtra("Type").equalsIgnoreCase("chat")
			|| intent.getStringExtra("SID") == null
			|| UservaluesModel.getLoginUserValues() == null
			|| !intent.getStringExtra("SID").equals(UservaluesModel.getLoginUserValues().getUserId())
					
					) {
				
				//getting notif data list from sqlite which are saved
				notifDataList=new DatabaseHandler(this, null).getAllNotifData();
		
				//deleting
				DatabaseHandler db=new DatabaseHandler(this, null);
				// Stored records are deleted right after they are read, so the next launch does
				// not read them again.
				db.deleteNotifData();
				
				// With two or more stored records, each becomes its own alert and the launching
				// intent is ignored; with zero or one, only the launching intent is read. For
				// example, three stored records give three alerts, and one stored record gives
				// just the intent's alert.
				if(notifDataList.size()>1)
				{
					for (String notifdata: notifDataList) {
						Bundle bundl = new Bundle();

						try {
							// Every JSON key becomes a string extra, and optString turns numbers
							// and booleans into their text; a record that fails to parse leaves a
							// partly filled bundle that is still passed on.
							JSONObject object = new JSONObject(notifdata);
							Iterator<?> keys = object.keys();

							while (keys.hasNext()) {
								String keyString = (String) keys.next();
								String valueString = object.optString(keyString);
								bundl.putString(keyString, valueString);


							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// Wrapping the bundle in a bare intent sends stored records through the
						// same readDatFromIntent path as live ones.
						Intent intentManual = new Intent().putExtras(bundl);

						readDatFromIntent(intentManual);
					}

					showPopupDialog();	
				}
				else {

					readDatFromIntent(intent);
					showPopupDialog();	
				}
			}

		}
	}

	/**
	 * Converts one alert intent into a Push_alert_BO and appends it to alerts. The Type extra,
	 * compared without case, chooses the extras to copy: chat keeps the sender id and name and
	 * builds the text as SN plus says plus payload, so SN A with payload hi gives A says: hi;
	 * Video copies the video ids and type; MeetingComment copies the entity id and type; any other
	 * type uses only the payload. A null intent adds nothing.
	 */
	private void readDatFromIntent(Intent intntss) {
		if (intntss != null) {
			Push_alert_BO alert = new Push_alert_BO();
			if (intntss.getStringExtra("Type") != null
					&& intntss.getStringExtra("Type").equalsIgnoreCase("chat")) {
				data = intntss.getStringExtra("SN") + " says: "
						+ intntss.getStringExtra("payload");
				ChatPeopleBO peopleBO = new ChatPeopleBO();
				peopleBO.setPersonId(intntss.getExtras().getString("SID"));
				peopleBO.setPersonName(intntss.getExtras().getString("SN"));
				alert.setChatPpl(peopleBO);
			} else if (intntss.getStringExtra("Type") != null && intntss.getStringExtra("Type")
					.equalsIgnoreCase("Video")) {

				data = intntss.getStringExtra("payload");
				alert.setVideoId(intntss.getExtras().getString("VideoId"));
				alert.setStatusId(intntss.getExtras().getString("StatusId"));
				alert.setYoutubeId(intntss.getExtras().getString("YoutubeVideoId"));
				alert.setVideoType(intntss.getExtras().getString("VideoType"));
			} else if (intntss.getStringExtra("Type") != null
					&& intntss.getStringExtra("Type")
					.equalsIgnoreCase("MeetingComment")) {
				data = intntss.getStringExtra("payload").trim();
				alert.setEntityId(intntss.getExtras().getString("EntityId"));
				alert.setEntityType(intntss.getExtras().getString("EntityType"));
			} else {
				data=intntss.getExtras().getString("payload");
			}

			alert.setData(data);
			alert.setConfId(intntss.getExtras().getString("ConferenceId").trim());
			// A header that is missing, blank after trimming, or NA in any case falls back to the
			// app name plus Alert; this title is both the sort key and the grouping key in
			// ViewAdapter.
			if (intntss.getExtras().getString("PushAlertHeader") != null
					&& intntss.getExtras().getString("PushAlertHeader").trim().length() > 0&&
					!intntss.getExtras().getString("PushAlertHeader").equalsIgnoreCase("NA")) {
				alert.setAlertTitle(intntss.getExtras().getString("PushAlertHeader"));
			} else {
				alert.setAlertTitle(getString(R.string.app_name) + " Alert");
			}
			// A missing Type becomes Alerts, which is neither video nor chat, so in
			// handleNotificationOnclick it goes to Utils or to the main screen.
			if (intntss.getExtras().getString("Type") != null) {
				alert.setType(intntss.getExtras().getString("Type").trim());
			} else {
				alert.setType("Alerts");
			}
			// A missing IsPoll defaults to 0 and a missing PollURL to empty; both are forwarded
			// unchanged when the alert is opened.
			alert.setIsPoll(intntss.getExtras().getString("IsPoll")!=null?intntss.getExtras().getString("IsPoll").trim():"0");
			alert.setPollURL(intntss.getExtras().getString("PollURL")!=null?intntss.getExtras().getString("PollURL").trim():"");
			alerts.add(alert);
		}
	}

	@Override
	protected void onPause() {
	    super.onPause();    
	    StaticData.activityPaused();// On Pause notify the Application
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    StaticData.activityResumed();// On Resume notify the Application
	}
	/**
	 * Rebinds the whole list and recomputes the button roles from alerts, so it runs again after
	 * each broadcast. One video alert, or a list whose types all match and whose first is Video,
	 * gets a view button plus comments and no cancel; one non-video alert gets VIEW plus cancel;
	 * any other list shows only the cancel button, relabelled OK.
	 */
	void showPopupDialog() {
		if (!dialog.isShowing())
			dialog.show();
		// A new adapter each time makes ViewAdapter recompute sorting and separators for the
		// current list, and its sort can change which alert is at index 0 before the checks below.
		lv.setAdapter(new ViewAdapter());
		if (((alerts.size() == 1) && (alerts.get(0).getType().equalsIgnoreCase("Video")))
				|| ((checkListContainsSimilarType()) && (alerts.get(0).getType()
						.equalsIgnoreCase("Video")))) {
			showDetailsBtn.setText("VIEW VIDEO");
			// A document video type changes the label, and the click handler below compares that
			// label to decide what to open.
			if(alerts.get(0).getVideoType()!=null&&alerts.get(0).getVideoType().equalsIgnoreCase("document")){
				showDetailsBtn.setText("VIEW DOCUMENT");
			}else{
				showDetailsBtn.setText("VIEW VIDEO");
			}
			showCommentsBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
		} else if (alerts.size() == 1) {
			showDetailsBtn.setText("VIEW");
			cancelBtn.setVisibility(View.VISIBLE);
			showCommentsBtn.setVisibility(View.GONE);
		} else {
			cancelBtn.setText("OK");
			showDetailsBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.VISIBLE);
			showCommentsBtn.setVisibility(View.GONE);
		}
		
		// Always opens the first alert's comments; this button is made visible only in the video
		// case above.
		showCommentsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openLinks(alerts.get(0).getVideoId(), alerts.get(0).getYoutubeId(),
						alerts.get(0).getVideoType(),"videoComments",alerts.get(0).getConfId());
				
			}
		});

		showDetailsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The action follows the current label, compared without case: either video label
				// opens the first alert's details, VIEW handles the first alert like a row tap,
				// and any other label just finishes.
				if (showDetailsBtn.getText().toString().trim()
						.equalsIgnoreCase("View Video") 
						|| showDetailsBtn.getText().toString().trim()
						.equalsIgnoreCase("VIEW DOCUMENT")) {
					openLinks(alerts.get(0).getVideoId(), alerts.get(0).getYoutubeId(),
							alerts.get(0).getVideoType(),"videoDetails",alerts.get(0).getConfId());
				alerts.clear();
				}else  if (showDetailsBtn.getText().toString().trim()
						.equalsIgnoreCase("View")){
					handleNotificationOnclick(0);
				} else {
					clearAllValuesAndFinish();
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearAllValuesAndFinish();

			}
		});
		
		dialog.findViewById(R.id.homeButton).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearAllValuesAndFinish();
			}
		});
		// A single alert, or several that share one header, shows that header; mixed headers show
		// the app name plus Alert.
		if (alerts.size() == 1) {
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText(alerts.get(0).getAlertTitle());
		} else if((alerts.size() >1) && checkListContainsSimilarConf()){
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText(alerts.get(0).getAlertTitle());
		}else{
			((TextView) dialog.findViewById(R.id.jujamatitle)).setText(getString(R.string.app_name) + " Alert");
		}
		dialog.show();
	}
	
	public void clearAllValuesAndFinish(){
		alerts.clear();
		ShowPopupDialog.this.finish();
	}
	/**
	 * With a logged-in user who has menu items, the link is shown in FloorPlan through its static
	 * fields, which are set before the start; otherwise the link goes to whatever handles
	 * ACTION_VIEW. Either way the popup finishes.
	 */
	void openLinks(String link) {
		if (UservaluesModel.getLoginUserValues() != null
		&& UservaluesModel.getLoginUserValues().getMenuItems() != null) {
			{
				FloorPlan.am_count = 11;
				FloorPlan.headerString = "Alert Details";
				FloorPlan.pdf = link;
				FloorPlan.isShowHome = true;
				startActivity(new Intent(ShowPopupDialog.this,
						FloorPlan.class));
				finish();
			}
		} else {
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(link));
			startActivity(in);
			finish();
		}

	}

	/**
	 * Each broadcast is appended to alerts first, even when the display is skipped below, so a
	 * skipped chat alert still shows the next time showPopupDialog runs.
	 */
	BroadcastReceiver extraDataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			readDatFromIntent(intent);
			//if popup dialog already displayed, once chat notification is received it will not be displayed instead we will show chat notification only when we receive at background 
			if(intent.getStringExtra("Type") != null && intent.getStringExtra("Type")
			.equalsIgnoreCase("chat") && intent.getStringExtra("SID") != null
			&& UservaluesModel.getLoginUserValues() != null && intent.getStringExtra("SID")
			.equals(UservaluesModel.getLoginUserValues().getUserId()))
			{
			}
			else
			showPopupDialog();	
		}
	};

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; dismissing the dialog here keeps its window from
		// being leaked when the activity ends with it open.
		unregisterReceiver(extraDataReceiver);
		if (dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Lists alerts with header separators. When the headers differ, the list is sorted by header
	 * without case, and mSeparator gets 1 where a header differs from the previous row and 0 where
	 * it repeats; titles B, A, B sort to A, B, B and give 1, 1, 0.
	 */
	private class ViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ViewHolder holder;
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		/**
		 * True when all rows share one header; then no separators are drawn and the list keeps its
		 * arrival order.
		 */
		private boolean isSignleConf = false;

		public ViewAdapter() {
			if (alerts.size() == 1)
				isSignleConf = true;
			else if (alerts.size() > 1 && checkListContainsSimilarConf())
				isSignleConf = true;
			else {
				isSignleConf = false;
				// This sorts the shared alerts list itself, so alerts.get(0) in showPopupDialog
				// and in the button handlers refers to the first row after sorting.
				Collections.sort(alerts, new Comparator<Push_alert_BO>() {
					public int compare(Push_alert_BO a1, Push_alert_BO a2) {
						return a1.getAlertTitle().compareToIgnoreCase(
								a2.getAlertTitle());

					}
				});
			}

			if (!isSignleConf) {
				for (int i = 0; i < alerts.size(); i++) {
					String data = alerts.get(i).getAlertTitle();
					// The header is compared with case here, while the sort above ignores case, so
					// headers differing only in case each get their own separator.
					if (separatorValue.equals(data)) {
						separatorValue = data;
						mSeparator.add(0);
					} else {
						separatorValue = data;
						mSeparator.add(1);
					}
				}
			}

		}

		@Override
		public int getCount() {
			return alerts.size();
		}

		public Object getItem(int i) {
			return alerts.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call but is replaced by the tagged one when a row view
			// is recycled, so recycled rows keep their original text views.
			holder = new ViewHolder();
			if (convertView == null) {
				inflater = LayoutInflater.from(ShowPopupDialog.this);
				convertView = inflater.inflate(R.layout.popup_list_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				// Web URLs in the alert text become links.
				holder.text.setAutoLinkMask(Linkify.WEB_URLS);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(alerts.get(position).getData());
			
			// Video rows are disabled so their web links are not active.
			if (alerts.get(position) != null
					&& alerts.get(position).getType() != null
					&& alerts.get(position).getType().trim()
							.equalsIgnoreCase("video")) {
				holder.text.setLinksClickable(false);
				holder.text.setEnabled(false);
			} else {
				holder.text.setLinksClickable(true);
				holder.text.setEnabled(true);
			}
			

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handleNotificationOnclick(position);
				}
			});

			if (isSignleConf)
				holder.separator.setVisibility(View.GONE);
			else if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
				holder.separator.setVisibility(View.GONE);
			} else {
				holder.separator.setText(alerts.get(position).getAlertTitle());
				holder.separator.setVisibility(View.VISIBLE);

			}
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView separator;
		}
	}

	/**
	 * Videos go to openLinks. Alerts for the logged-in user's own conference open chat or go to
	 * Utils. Everything else restarts AlriraMain for that conference, or opens Events when there
	 * is no conference id.
	 */
	void handleNotificationOnclick(int position) {
		if (alerts.get(position) != null
				&& alerts.get(position).getType() != null
				&& alerts.get(position).getType()
						.equalsIgnoreCase("video")) {
			// Video alerts skip the conference check here; openLinks makes its own comparison
			// against the conference id.
			openLinks(alerts.get(position).getVideoId(),alerts.get(position).getYoutubeId(),alerts.get(position).getVideoType()
					,"videoDetails",alerts.get(position).getConfId());
		} else if (UservaluesModel.getLoginUserValues() != null
				&& UservaluesModel.getLoginUserValues().getMenuItems() != null
				&& alerts.get(position).getConfId() != null
				&& UservaluesModel.getLoginUserValues()
						.getFkConferenceId()
						.equals(alerts.get(position).getConfId())) {
			if (alerts.get(position) != null
					&& alerts.get(position).getType() != null
					&& alerts.get(position).getType()
							.equalsIgnoreCase("chat")) {
				// ChatActivity takes the selected person from this static, and its adapter static
				// is cleared; both are set before the start.
				ChatActivity.peopleBOGlobal = alerts.get(position).getChatPpl();
				ChatActivity.chatListAdapter=null;
				if(Utils.getTabDPNameByTitle("Chatter")!=null){
					TrackDetails.tabName=Utils.getTabDPNameByTitle("Chatter");
					Utils.CURRENT_MENU=Utils.checkTabExistsByTitle("Chatter");
				}
			else
					TrackDetails.tabName="Chatter";
				startActivity(new Intent(ShowPopupDialog.this, ChatActivity.class));
				clearAllValuesAndFinish();
			} else {
				// Utils decides the destination from the type, entity and poll fields; this branch
				// does not finish the popup.
				Utils.handleNotificationClick(this, alerts.get(position).getType(), alerts.get(position).getEntityId(),alerts.get(position).getEntityType(), 
						alerts.get(position).getIsPoll(), alerts.get(position).getPollURL());
			}
		} else {
			Intent intent;
			if (alerts.get(position).getConfId() != null
					&& alerts.get(position).getConfId().length() > 0) {
				// parseInt throws NumberFormatException when the conference id is not numeric.
				// AlriraMain reads this static and starts in a new, cleared task with the entity,
				// type and poll extras.
				AlriraMain.mConferenceId = Integer.parseInt(alerts.get(position).getConfId());
				intent = new Intent(ShowPopupDialog.this, AlriraMain.class);
				intent.putExtra("EntityId", alerts.get(position).getEntityId());
				intent.putExtra("EntityType", alerts.get(position).getEntityType());
				intent.putExtra("launchFor", alerts.get(position).getType());
				intent.putExtra("IsPoll", alerts.get(position).getIsPoll());
				intent.putExtra("PollURL", alerts.get(position).getPollURL());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				// With no conference id, the Events screen opens instead.
				intent = new Intent(this, Events.class);
			}
			startActivity(intent);
			clearAllValuesAndFinish();
		}
	}

	/**
	 * Opens a video or document alert; a blank videoId only shows No data found. For videoDetails
	 * with a network, content of the user's own conference opens locally by type and file suffix,
	 * while other conferences get a preview in Content_VideoPlayerActivity. Any other openFor with
	 * a logged-in user loads the item and opens its discussion tab; with nobody logged in,
	 * AlriraMain is restarted with the video extras.
	 */
	@SuppressLint("InlinedApi")
	void openLinks(String videoId, String youtubeId,String videotype,String openFor,String confId) {
		if(videoId != null && videoId.trim().length() >0){
			contentType = videotype;
			// youtube and vimeo become Video for the server calls, while videotype keeps its
			// original value for choosing the player.
			if (contentType.equalsIgnoreCase("youtube")||contentType.equalsIgnoreCase("vimeo")) {
				contentType = "Video";
			}
			if(openFor.equalsIgnoreCase("videoDetails")){
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					if (UservaluesModel.getLoginUserValues() != null
							&& UservaluesModel.getLoginUserValues().getFkConferenceId()
							.equals(confId)) {
						if(NetworkCheck.CheckNetwork(getApplicationContext())){
							if(youtubeId.trim().length() >0){
								if(videotype.equalsIgnoreCase("document")){
									// Only the .pdf test lowercases; the Office suffixes are
									// matched as written, so a name ending in .DOCX goes to
									// ReadDocument.
									if(youtubeId.trim().toLowerCase(Locale.getDefault()).endsWith(".pdf")){
										Utils.openPDFDocuments(ShowPopupDialog.this, "Content", youtubeId, true, true, false,videoId,false);
									}else if(youtubeId.trim().endsWith(".docx")||youtubeId.trim().endsWith(".xlsx")||youtubeId.trim().endsWith(".pptx")){
										DownloadPresentationFilesTask downloadPresentationFilesTask = new DownloadPresentationFilesTask(ShowPopupDialog.this, youtubeId, false);
										downloadPresentationFilesTask.execute();
									}else{
										ReadDocument.pdf = youtubeId;
										ReadDocument.am_count = 5;
										ReadDocument.headerString = "Content";
										ReadDocument.presentationId=videoId;
										ReadDocument.presentationType="Document";
										startActivity(new Intent(ShowPopupDialog.this, ReadDocument.class));
									}
								}else {
									// Only vimeo clears the flag; any other type that is not a
									// document goes to the player as a YouTube id.
									boolean isyoutube=true;
									if(videotype.equalsIgnoreCase("vimeo"))
										isyoutube=false;
									new LaunchVideoPlayer(ShowPopupDialog.this).launchPlayer(youtubeId.trim(),videoId.trim()
											, "Video", isyoutube, true,true);
								}
							} else {
								Utils.showToast(ShowPopupDialog.this, 
										R.string.video_link_not_found);
							}
						} else {
							Utils.showToast(this, R.string.networkmessage);
						}
						// The popup finishes after every local branch, including the error
						// ones.
						ShowPopupDialog.this.finish();
					} else {
						Content_VideoPlayerActivity.videoType = videotype;
						Content_VideoPlayerActivity.confId = confId;
						if(videotype.equalsIgnoreCase("document")){
							if(youtubeId.trim().endsWith(".docx")||youtubeId.trim().endsWith(".xlsx")||youtubeId.trim().endsWith(".pptx")){
								// Office files from another conference get a fixed sign-in message
								// instead of a preview; other documents go to an external viewer
								// URL, with the link encoded by Uri.encode.
								Content_VideoPlayerActivity.url = "<html><body align=\"center\" style=\"font-size: "+getResources().getInteger(R.integer.text_size)+"px; font-family: TrebuchetMS; background-color:gray;  margin-top:35%; \">"
										+ "<div style=\"width: 100%; padding: 2px;\"><span id='cphMain_lblDescription'><b> To view the content, please login. </b></span></div></body></html>";
							}else{
								Content_VideoPlayerActivity.url = "https://docs.google.com/gview?embedded=true&url="+Uri.encode(youtubeId);
							}
						} else {
							Content_VideoPlayerActivity.url = Utils.getEmbededUrl(youtubeId, videotype);
						}
						startActivity(new Intent(this, Content_VideoPlayerActivity.class));
						ShowPopupDialog.this.finish();
					}
				} else {
					Utils.showNetworkOfFAlert(this);
				}
			} else if (UservaluesModel.getLoginUserValues() != null) {
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					// Two chained tasks: first the item is fetched by id, then the view is
					// recorded, and only after that insert completes does ContentDetailActivity
					// open on its discussion tab. contentType is read inside the callbacks, so it
					// must stay set until they run.
					new GetVideoDetailsByIdTask(this,videoId, contentType, new VideoDoneListener() {

						@Override
						public void onComplete(Videos_BO video) {
							if(video != null){
								if(NetworkCheck.CheckNetwork(ShowPopupDialog.this)){
									new InsertTrackViewerTask(ShowPopupDialog.this, video.getVideoId(), contentType, 
											"Insert", new AsyncDoneListener() {

												@Override
												public void onComplete(String strRes) {
													ContentDetailActivity.video = video;
													ContentDetailActivity.selectTab = "discussion";
													startActivity(new Intent(ShowPopupDialog.this, ContentDetailActivity.class));
													ShowPopupDialog.this.finish();
												}
											}).execute();

								} else {
									Utils.showToast(ShowPopupDialog.this, R.string.networkmessage);
								}
							} else {
								// A null result from the fetch shows an alert and leaves the popup
								// open.
								Utils.showAlertDialog(ShowPopupDialog.this, "No data found.");
							}
						}
					}).execute();

				} else {
					Utils.showToast(this, R.string.networkmessage);
				}

			} else {
				// With nobody logged in, the video id, the normalised type and the purpose are
				// passed to AlriraMain, which starts in a new, cleared task.
				Intent intent = new Intent(ShowPopupDialog.this, AlriraMain.class);
				intent.putExtra("VideoId", videoId);
				intent.putExtra("VideoType", contentType);
				intent.putExtra("launchFor", openFor);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				ShowPopupDialog.this.finish();
			}
		}else{
			Utils.showAlertDialog(this, "No data found.");
		}
	}

	/**
	 * Catches every start called on this activity, including those from both openLinks methods.
	 * For a logged-in user with menu items, an ACTION_VIEW whose data does not end in docx, xlsx
	 * or pptx is shown in FloorPlan instead, and the popup finishes. The FloorPlan intent has no
	 * action, so the nested call goes to the platform rather than back into this branch.
	 */
	@Override
	public void startActivity(Intent intent) {
		if (UservaluesModel.getLoginUserValues() != null
				&& UservaluesModel.getLoginUserValues().getMenuItems() != null
				&& TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)
				&& intent.getDataString() != null && !intent.getDataString().trim().endsWith("docx")&&!intent.getDataString().trim().endsWith("xlsx")&&!intent.getDataString().trim().endsWith("pptx")) {
			{
				FloorPlan.am_count = 11;
				FloorPlan.headerString = "Alert Details";
				FloorPlan.pdf = intent.getDataString();
				FloorPlan.isShowHome = true;
				startActivity(new Intent(ShowPopupDialog.this,
						FloorPlan.class));
				finish();
			} 
		} else {
			super.startActivity(intent);
		}
	}
	
	/**
	 * True when every alert's type equals the first one's, ignoring case; the loop starts at 0, so
	 * the first alert is compared with itself. alerts.get(0) runs first, so the list must not be
	 * empty.
	 */
	boolean checkListContainsSimilarType() {
		boolean isSimilarType = true;
		String type = alerts.get(0).getType();
		for (int found = 0; found < alerts.size(); found++) {
			if (! type.equalsIgnoreCase(alerts.get(found)
					.getType())) {
				isSimilarType = false;
				break;
			}
		}
		return isSimilarType;
	}
	
	/**
	 * The same test as above applied to alert titles, so a list with one alert gives true;
	 * ViewAdapter and the title logic use it to decide whether there is a single header.
	 */
	boolean checkListContainsSimilarConf() {
		boolean isSimilarType = true;
		String type = alerts.get(0).getAlertTitle();
		for (int found = 0; found < alerts.size(); found++) {
			if (! type.equalsIgnoreCase(alerts.get(found)
					.getAlertTitle())) {
				isSimilarType = false;
				break;
			}
		}
		return isSimilarType;
	}
}
